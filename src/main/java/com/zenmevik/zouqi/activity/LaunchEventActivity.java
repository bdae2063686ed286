/*
 * Lets a logged-in user publish an event. The screen collects text fields, three date-times from
 * wheel popups built on first use, a category picked on another screen, two labels from a list
 * loaded from the server, and the device position. initValue starts the location client and the
 * label request: a location fix fills lng and lat, the label reply attaches the adapter, and the
 * category result sets categoryId. requestPublishActivity reads all of this shared state and
 * validates it in a fixed order, stopping at the first failure with a toast. Only then does it
 * send the release request, and it closes the screen on success.
 */
package com.zenmevik.zouqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZLog;
import com.drasalin.enums.DateTimeLimitEnum;
import com.drasalin.enums.DateTimeModelEnum;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.adapterview.LinearListView;
import com.drasalin.view.popupwindow.DateTimeWheelViewPopupWindow;
import com.zenmevik.baidumap.BaseBaiduLocation;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.LaunchTheLabelAdapter;
import com.zenmevik.zouqi.bean.CategoryListBean;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.bean.LabelListBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 发布活动 Activity
 */

public class LaunchEventActivity extends BaseActivity {

    private EditText et_activity_title;
    private EditText et_active_content;
    private TextView tv_word_count;
    private EditText et_activity_site;
    private EditText et_collection_site;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_set_time;
    private EditText et_call_the_number;
    private LinearLayout ll_per_capita_consumption;
    private EditText et_per_capita_consumption;
    private TextView tv_release;
    /**
     * Each of the three popups stays null until its time field is first tapped. The publish check
     * relies on this, since a built popup is the only source of a date-time it can compare.
     */
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindowBegin;
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindowEnd;
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindowSet;
    private LinearListView linearListView;
    private LaunchTheLabelAdapter launchTheLabelAdapter;
    /**
     * Server id of the chosen sub-category. It is null until a result for request code 7 comes
     * back, and publishing is refused while it is empty.
     */
    private String categoryId;
    /**
     * Location listener that takes the first non-null fix, stops further updates so the
     * coordinates are not overwritten, and stores them in lng and lat.
     */
    private BaseBaiduLocation baiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation bdLocation) {
            if (null != bdLocation) {
                baiduLocation.stopLocation();
                lng = bdLocation.getLongitude();
                lat = bdLocation.getLatitude();
                ZLog.d("lng=" + lng);
                ZLog.d("lat=" + lat);
            }
        }
    };
    /**
     * Device coordinates. They keep Java's default 0.0 if no fix has arrived by the time of
     * publishing, and are sent as they are.
     */
    private double lng;
    private double lat;
    private TextView topRightTextView;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_launch_event;
    }

    @Override
    protected void initView(View view) {
        et_activity_title = (EditText) view.findViewById(R.id.et_activity_title);
        et_active_content = (EditText) view.findViewById(R.id.et_active_content);
        tv_word_count = (TextView) view.findViewById(R.id.tv_word_count);
        et_activity_site = (EditText) view.findViewById(R.id.et_activity_site);
        et_collection_site = (EditText) view.findViewById(R.id.et_collection_site);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_set_time = (TextView) view.findViewById(R.id.tv_set_time);
        et_call_the_number = (EditText) view.findViewById(R.id.et_call_the_number);
        ll_per_capita_consumption = (LinearLayout) view.findViewById(R.id.ll_per_capita_consumption);
        et_per_capita_consumption = (EditText) view.findViewById(R.id.et_per_capita_consumption);
        tv_release = (TextView) view.findViewById(R.id.tv_big_button);
        linearListView = (LinearListView) view.findViewById(R.id.linearListView);
        // The adapter is created empty here but attached to the list only after the label request
        // succeeds, so the list shows nothing until then. Its labelIds are read at publish time.
        launchTheLabelAdapter = new LaunchTheLabelAdapter(context, 0);
    }

    @Override
    protected void setListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_set_time.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        // Refreshes the counter after each edit with the current character count. For example, 12
        // typed characters put 12 into the word_count_500 string.
        et_active_content.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                tv_word_count.setText(getString(R.string.word_count_500, editable.length()));
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.launch_event);
        // Builds a title-bar text on the right that opens the category picker with type 1 under
        // request code 7. The same view later shows the chosen category name.
        topRightTextView = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT, context, R.string.category,
                R.color.c1, 16.0F, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ActivityCategoriesActivity.class);
                        intent.putExtra("category_type", 1);
                        startActivityForResult(intent, 7);
                    }
                });
        getTopRightLinearLayout().addView(topRightTextView);
        // Location must be initialised with the application before it starts. Updates run until
        // the listener or onDestroy stops them.
        baiduLocation.init(getMyApplication());
        baiduLocation.startLocation();
        requestLabelList();
    }

    /**
     * Loads the label groups. On code 200 the result fills the adapter, which is then set on the
     * list view; otherwise the server message is toasted and the list stays empty.
     */
    private void requestLabelList() {
        String url = "http://203.0.113.10:8080/zouqi/api/v1_0_0/label/groupList";
        final Request request = OkGo.get(url).tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<LabelListBean>(context, LabelListBean.class, false) {
                            @Override
                            public void onSuccess(LabelListBean labelListBean) {
                                if (labelListBean.getCode() == 200) {
                                    launchTheLabelAdapter.setList(labelListBean.getResult());
                                    linearListView.setAdapter(launchTheLabelAdapter);
                                } else {
                                    PopUtil.toast(context, labelListBean.getMessage());
                                }
                            }
                        }
        );
    }

    /**
     * Lets other code show or hide the per-capita cost row. That visibility decides whether cost
     * is required and sent when publishing.
     */
    public void setConsumptionVisibility(int visibility) {
        this.ll_per_capita_consumption.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                showDateTimeWheelViewPopupWindowBegin();
                break;
            case R.id.tv_end_time:
                showDateTimeWheelViewPopupWindowEnd();
                break;
            case R.id.tv_set_time:
                showDateTimeWheelViewPopupWindowCollection();
                break;
            case R.id.tv_big_button:
                requestPublishActivity();
                break;
        }
    }

    /**
     * Builds the meeting-time popup on first use and reuses it afterwards, so its wheel keeps the
     * last chosen value. Confirming writes the value into tv_set_time in the form "yyyy-MM-dd
     * HH:mm".
     */
    private void showDateTimeWheelViewPopupWindowCollection() {
        if (null == dateTimeWheelViewPopupWindowSet) {
            View pwView = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindowSet = (DateTimeWheelViewPopupWindow) new DateTimeWheelViewPopupWindow.Builder(
                    context, pwView).setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_complete)
                    .setCancelTextViewId(R.id.tv_cancel).build();
            dateTimeWheelViewPopupWindowSet.setOnConfirmClickListener(new OnConfirmClickListener() {

                @Override
                public void onConfirmClick(View v) {
                    tv_set_time.setText(dateTimeWheelViewPopupWindowSet
                            .getFormatDateTimeString("yyyy-MM-dd HH:mm"));
                }
            });
            // This setup sits inside the null check, so the limit and the year-to-minute mode are
            // applied to the wheel only once.
            dateTimeWheelViewPopupWindowSet.initDateTime(
                    DateTimeLimitEnum.NO_BEFORE,
                    DateTimeModelEnum.YEAR_MONTH_DAY_HOUR_MIN, true);
        }
        dateTimeWheelViewPopupWindowSet.showAtBottom(this);
    }

    /**
     * Uses the same build-once-and-reuse pattern as the meeting-time popup, writing the confirmed
     * value into tv_start_time.
     */
    private void showDateTimeWheelViewPopupWindowBegin() {
        if (null == dateTimeWheelViewPopupWindowBegin) {
            View pwView = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindowBegin = (DateTimeWheelViewPopupWindow) new DateTimeWheelViewPopupWindow.Builder(
                    context, pwView).setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_complete)
                    .setCancelTextViewId(R.id.tv_cancel).build();
            dateTimeWheelViewPopupWindowBegin.setOnConfirmClickListener(new OnConfirmClickListener() {

                @Override
                public void onConfirmClick(View v) {
                    tv_start_time.setText(dateTimeWheelViewPopupWindowBegin
                            .getFormatDateTimeString("yyyy-MM-dd HH:mm"));
                }
            });
            dateTimeWheelViewPopupWindowBegin.initDateTime(
                    DateTimeLimitEnum.NO_BEFORE,
                    DateTimeModelEnum.YEAR_MONTH_DAY_HOUR_MIN, true);
        }
        dateTimeWheelViewPopupWindowBegin.showAtBottom(this);
    }

    /**
     * Uses the same pattern again, writing the confirmed value into tv_end_time.
     */
    private void showDateTimeWheelViewPopupWindowEnd() {
        if (null == dateTimeWheelViewPopupWindowEnd) {
            View pwView = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindowEnd = (DateTimeWheelViewPopupWindow) new DateTimeWheelViewPopupWindow.Builder(
                    context, pwView).setMainViewId(R.id.multiWheelView)
                    .setConfirmTextViewId(R.id.tv_complete)
                    .setCancelTextViewId(R.id.tv_cancel).build();
            dateTimeWheelViewPopupWindowEnd.setOnConfirmClickListener(new OnConfirmClickListener() {

                @Override
                public void onConfirmClick(View v) {
                    tv_end_time.setText(dateTimeWheelViewPopupWindowEnd
                            .getFormatDateTimeString("yyyy-MM-dd HH:mm"));
                }
            });
            dateTimeWheelViewPopupWindowEnd.initDateTime(
                    DateTimeLimitEnum.NO_BEFORE,
                    DateTimeModelEnum.YEAR_MONTH_DAY_HOUR_MIN, true);
        }
        dateTimeWheelViewPopupWindowEnd.showAtBottom(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return is handled. Cancelling the picker leaves categoryId and the
        // title-bar text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // The picker returns the chosen sub-category as a serializable extra. Its id
                    // becomes categoryId and its name replaces the title-bar text.
                    final CategoryListBean.Result.Children children = (CategoryListBean.Result.Children) data.getSerializableExtra("sub_category");
                    categoryId = children.getId();
                    topRightTextView.setText(children.getName());
                    break;
            }
        }
    }

    /**
     * Validates in this order: category, title, content, activity site, meeting site, meeting
     * time, start time, end time, time ordering, labels, headcount, then per-capita cost when its
     * row is visible. The first failure toasts and returns without sending anything. Text fields
     * are trimmed, so input of only whitespace counts as empty.
     */
    private void requestPublishActivity() {
        if (TextUtils.isEmpty(categoryId)) {
            PopUtil.toast(context, R.string.please_select_a_category);
            return;
        }
        if (TextUtils.isEmpty(et_activity_title.getText().toString().trim())) {
            PopUtil.toast(context, R.string.activity_title_cannot_be_empty);
            return;
        }
        if (TextUtils.isEmpty(et_active_content.getText().toString().trim())) {
            PopUtil.toast(context, R.string.content_cannot_be_empty);
            return;
        }
        if (TextUtils.isEmpty(et_activity_site.getText().toString().trim())) {
            PopUtil.toast(context, R.string.activity_site_cannot_be_empty);
            return;
        }
        if (TextUtils.isEmpty(et_collection_site.getText().toString().trim())) {
            PopUtil.toast(context, R.string.collection_site_cannot_be_empty);
            return;
        }
        // Checking the popup for null as well as the text means getDateTime below is never called
        // on a popup that was never built.
        if (null == dateTimeWheelViewPopupWindowSet || TextUtils.isEmpty(tv_set_time.getText())) {
            PopUtil.toast(context, R.string.please_select_a_collection_time);
            return;
        }
        if (null == dateTimeWheelViewPopupWindowBegin || TextUtils.isEmpty(tv_start_time.getText())) {
            PopUtil.toast(context, R.string.please_select_start_time);
            return;
        }
        if (null == dateTimeWheelViewPopupWindowEnd || TextUtils.isEmpty(tv_end_time.getText())) {
            PopUtil.toast(context, R.string.please_select_the_end_of_time);
            return;
        }

        // before() is strict, so equal times pass. With a meeting time of 09:00, a start of 09:00
        // is accepted and 08:30 is rejected.
        if (dateTimeWheelViewPopupWindowBegin.getDateTime().before(dateTimeWheelViewPopupWindowSet.getDateTime())) {
            PopUtil.toast(context, R.string.start_time_must_be_later_than_the_set_time);
            return;
        }

        // The same strict comparison applies here: an end equal to the start is allowed, while an
        // end one minute earlier is refused.
        if (dateTimeWheelViewPopupWindowEnd.getDateTime().before(dateTimeWheelViewPopupWindowBegin.getDateTime())) {
            PopUtil.toast(context, R.string.end_time_must_be_later_than_start_time);
            return;
        }

        // The first two label slots must both be filled. They are joined as "a,b" for labelIds
        // further down.
        if (TextUtils.isEmpty(launchTheLabelAdapter.labelIds[0]) || TextUtils.isEmpty(launchTheLabelAdapter.labelIds[1])) {
            PopUtil.toast(context, R.string.please_select_a_label);
            return;
        }

        if (TextUtils.isEmpty(et_call_the_number.getText().toString().trim())) {
            PopUtil.toast(context, R.string.call_the_number_cannot_be_empty);
            return;
        }

        String url = "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/release";
        final Request request = OkGo.post(url).tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        // The cost check comes after the request object is created but before execute. A failure
        // here still returns with nothing sent.
        if (ll_per_capita_consumption.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(et_per_capita_consumption.getText().toString().trim())) {
                PopUtil.toast(context, R.string.at_his_own_expense_activity_reference_per_capita_consumption_can);
                return;
            }
            map.put("cost", et_per_capita_consumption.getText().toString().trim());
        }
        // userId and areaId come from the application's current logged-in user. areaId is turned
        // into a string by concatenating it with an empty string.
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        map.put("title", et_activity_title.getText().toString().trim());
        map.put("content", et_active_content.getText().toString().trim());
        map.put("categoryId", categoryId);
        map.put("activitySite", et_activity_site.getText().toString().trim());
        // Coordinates are converted to strings by ProjectUtil. If no fix arrived, they carry 0.0.
        map.put("longitude", ProjectUtil.changeLngOrLatToString(lng));
        map.put("latitude", ProjectUtil.changeLngOrLatToString(lat));
        map.put("areaId", "" + getMyApplication().getLoggedInUser().getAreaId());
        // Time fields are sent as the displayed "yyyy-MM-dd HH:mm" text, not taken from the
        // popups' date objects.
        map.put("beginTime", tv_start_time.getText().toString());
        map.put("endTime", tv_end_time.getText().toString());
        map.put("meetingPoint", et_collection_site.getText().toString().trim());
        map.put("meetingTime", tv_set_time.getText().toString());
        map.put("callPeopleCount", et_call_the_number.getText().toString().trim());
        map.put("labelIds", launchTheLabelAdapter.labelIds[0] + "," + launchTheLabelAdapter.labelIds[1]);
        // Every parameter must be in the map before buildParams applies them to the request.
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonStringBean>(context, CommonStringBean.class, true) {
                            @Override
                            public void onSuccess(CommonStringBean commonStringBean) {
                                // On code 200 the screen sends the refresh_homepage_activity_list
                                // broadcast and then closes. Any other code toasts the server
                                // message and keeps the form filled for another try.
                                if (commonStringBean.getCode() == 200) {
                                    PopUtil.toast(context, R.string.release_success);
                                    sendCommonBroadcast("refresh_homepage_activity_list");
                                    finish();
                                } else {
                                    PopUtil.toast(context, commonStringBean.getMessage());
                                }
                            }
                        }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped here as well, which covers the case where no non-null fix arrived
        // and the listener never stopped it.
        baiduLocation.stopLocation();
    }

}
