/*
 * Lets the user choose between two gender options and saves the choice to their profile. The
 * current value arrives in the sex intent extra and shows the matching option's mark. Tapping an
 * option moves the mark and updates the sex field, and the top-right save view posts that field to
 * the user update endpoint. On a 200 response the saved value goes back to the caller as the sex
 * extra with RESULT_OK, and the screen closes.
 */
package com.zenmevik.zouqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 标识 com.zenmevik.zouqi.activity.GenderActivity
 */

public class GenderActivity extends BaseActivity {

    private LinearLayout ll_sex_1;
    private ImageView ic_sex_1;
    private LinearLayout ll_sex_2;
    private ImageView ic_sex_2;
    /**
     * Starts as the intent's value and is replaced on each option tap, so saving without tapping
     * resends the original value.
     */
    private String sex;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_gender;
    }

    @Override
    protected void initView(View rootView) {
        ll_sex_1 = (LinearLayout) rootView.findViewById(R.id.ll_sex_1);
        ic_sex_1 = (ImageView) rootView.findViewById(R.id.ic_sex_1);
        ll_sex_2 = (LinearLayout) rootView.findViewById(R.id.ll_sex_2);
        ic_sex_2 = (ImageView) rootView.findViewById(R.id.ic_sex_2);
    }

    @Override
    protected void setListener() {
        ll_sex_1.setOnClickListener(this);
        ll_sex_2.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.gender);
        sex = getIntent().getStringExtra("sex");

        // Any value other than the two option strings leaves both marks hidden.
        switch (sex) {
            case "男":
                ic_sex_1.setVisibility(View.VISIBLE);
                break;
            case "女":
                ic_sex_2.setVisibility(View.VISIBLE);
                break;
        }

        // The save view goes into the top bar's right-hand layout and runs the request directly,
        // not through onClick.
        TextView tv_save = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT, context, R.string.save, R.color.c1, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestModifySex();
            }
        });
        getTopRightLinearLayout().addView(tv_save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sex_1:
                // Hides the other mark first so that at most one option shows as selected.
                if (ic_sex_2.getVisibility() == View.VISIBLE) {
                    ic_sex_2.setVisibility(View.GONE);
                }
                ic_sex_1.setVisibility(View.VISIBLE);
                sex = "男";
                break;
            case R.id.ll_sex_2:
                if (ic_sex_1.getVisibility() == View.VISIBLE) {
                    ic_sex_1.setVisibility(View.GONE);
                }
                ic_sex_2.setVisibility(View.VISIBLE);
                sex = "女";
                break;
        }
    }

    private void requestModifySex() {
        // Stops the save when no value is set or the value equals the a_secret string, for example
        // when the screen opened with that value and no option was tapped.
        if (TextUtils.isEmpty(sex) || TextUtils.equals(sex, getString(R.string.a_secret))) {
            PopUtil.toast(context, R.string.please_select_a_gender);
            return;
        }

        Request<CommonBean, ? extends Request> request = OkGo.<CommonBean>post("http://203.0.113.1:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
        paramsMap.put("sex", sex);
        UrlParamsUtil.buildParams(context, request, paramsMap);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 200) {
                    PopUtil.toast(context, R.string.modify_success);

                    Intent intent = new Intent();
                    // Puts the saved value in the result so the calling screen receives the new
                    // choice.
                    intent.putExtra("sex", sex);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });
    }

}
