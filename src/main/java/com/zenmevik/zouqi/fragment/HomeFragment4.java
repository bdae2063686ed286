/*
 * Drives the account tab: it binds seven menu rows, opens a screen or starts a request on each
 * tap, and checks once during setup whether a newer app version exists. setListener attaches
 * listeners to fields that initView fills, so initView has to run first. The startup check and the
 * version-update row both call the same update endpoint with the installed versionCode, and a code
 * of 200 means an update is available. The startup check answers with a red dot, while the row
 * opens a confirmation dialog. The share row asks the server for a string and passes it to
 * ShareManager.
 */
package com.zenmevik.zouqi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.AppUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.view.dialog.CustomDialog;
import com.zenmevik.umengsocialshare.common.ShareManager;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.AboutActivity;
import com.zenmevik.zouqi.activity.FeedbackActivity;
import com.zenmevik.zouqi.activity.IParticipateInActivitiesActivity;
import com.zenmevik.zouqi.activity.IReleaseActivityActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.bean.AppUpdateBean;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

public class HomeFragment4 extends BaseFragment {

    /**
     * Menu rows looked up in initView; onClick tells them apart only by view id, so a row added
     * here also needs a case there.
     */
    private LinearLayout ll_personal_center, ll_i_release_activity, ll_i_participate_in_activities, ll_share_the_app_download_address, ll_feedback, ll_version_update, ll_about;
    /**
     * Made visible only when the startup check gets code 200; nothing in this class hides it
     * again.
     */
    private ImageView iv_red_dot;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_fragment4;
    }

    @Override
    protected void initView(View view) {
        ll_personal_center = (LinearLayout) view.findViewById(R.id.ll_personal_center);
        ll_i_release_activity = (LinearLayout) view.findViewById(R.id.ll_i_release_activity);
        ll_i_participate_in_activities = (LinearLayout) view.findViewById(R.id.ll_i_participate_in_activities);
        ll_share_the_app_download_address = (LinearLayout) view.findViewById(R.id.ll_share_the_app_download_address);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_version_update = (LinearLayout) view.findViewById(R.id.ll_version_update);
        iv_red_dot = (ImageView) view.findViewById(R.id.iv_red_dot);
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
    }


    @Override
    protected void setListener() {
        ll_personal_center.setOnClickListener(this);
        ll_i_release_activity.setOnClickListener(this);
        ll_i_participate_in_activities.setOnClickListener(this);
        ll_share_the_app_download_address.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_version_update.setOnClickListener(this);
        ll_about.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // Runs the version check once per setup; its result only toggles iv_red_dot and never
        // opens the update dialog.
        requestCheckAppNewVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personal_center:
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                // The user id is read from the logged-in user before doOrLogin runs, so
                // getLoggedInUser() is called even on a tap made while logged out.
                intent.putExtra("user_id", getMyApplication().getLoggedInUser().getUserId());
                doOrLogin(intent);
                break;
            case R.id.ll_i_release_activity:
                doOrLogin(new Intent(context, IReleaseActivityActivity.class));
                break;
            case R.id.ll_i_participate_in_activities:
                doOrLogin(new Intent(context, IParticipateInActivitiesActivity.class));
                break;
            case R.id.ll_share_the_app_download_address:
                // The share and version rows start network requests instead of opening a screen;
                // their results arrive in the callbacks below.
                requestAppShare();
                break;
            case R.id.ll_feedback:
                doOrLogin(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.ll_version_update:
                requestAppUpdate();
                break;
            // About is the one destination opened with startActivity directly instead of through
            // doOrLogin.
            case R.id.ll_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
        }
    }


    private void requestCheckAppNewVersion() {
        // Tagged with this fragment, so OkGo can cancel it together with other requests that share
        // the tag.
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/app/update")
                .tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        // The installed version code is sent as a string (12 becomes "12") and is put into the map
        // before buildParams receives it.
        map.put("versionCode", String.valueOf(AppUtil.getVersionCode(context)));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<AppUpdateBean>(context, AppUpdateBean.class, false) {
            @Override
            public void onSuccess(AppUpdateBean result) {
                // Any other code is ignored, so a failed or up-to-date check leaves the dot as it
                // was and shows no message.
                if (result.getCode() == 200) {
                    iv_red_dot.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void requestAppShare() {
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/app/share")
                .tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("versionCode", String.valueOf(AppUtil.getVersionCode(context)));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonStringBean>(context, CommonStringBean.class, false) {
            @Override
            public void onSuccess(CommonStringBean result) {
                if (result.getCode() == 200) {
                    // Shares through the hosting activity rather than the context, using the app
                    // name, the share_content text, the launcher icon and the server's result
                    // string as the last argument.
                    ShareManager.share(abstractBaseActivity,
                            getString(R.string.app_name),
                            getString(R.string.share_content),
                            R.mipmap.ic_launcher,
                            result.getResult());
                } else {
                    // A non-200 answer shares nothing and shows the server's message as a toast.
                    PopUtil.toast(context, result.getMessage());
                }
            }
        });
    }

    private void requestAppUpdate() {
        // Same endpoint and parameters as the startup check, but here a 200 answer leads to an
        // offer to update.
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/app/update")
                .tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("versionCode", String.valueOf(AppUtil.getVersionCode(context)));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<AppUpdateBean>(context, AppUpdateBean.class, false) {
            @Override
            public void onSuccess(AppUpdateBean result) {
                if (result.getCode() == 200) {
                    // Assumes a 200 answer carries a non-null result object holding the version
                    // name and the download address.
                    showCustomDialog(result.getResult().getName(), result.getResult().getUrl());
                } else {
                    PopUtil.toast(context, result.getMessage());
                }
            }
        });
    }


    /**
     * The parameters are final because the confirm listener below captures appUrl.
     */
    private void showCustomDialog(final String versionName, final String appUrl) {
        // Each id passed to the builder must exist in the inflated dialog_content_confirm_cancel
        // layout, so that the content, confirm and cancel views can be wired.
        CustomDialog dialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm_cancel))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        // versionName is substituted into the detected_a_new_version_whether_to_update format
        // string.
        dialog.setContent(getString(R.string.detected_a_new_version_whether_to_update, versionName));
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Only the confirm button starts the download; this method sets no cancel
                // listener.
                AppUtil.updateApk(context, appUrl);
            }
        });
        dialog.show();
    }

}
