/*
 * Takes feedback text and contact details from the user and posts them to the server under the
 * logged-in user's id. A text watcher keeps a character counter current and enables the submit
 * view only while the feedback field holds text. Tapping submit sends the request; a 200 response
 * shows a success toast and closes the screen.
 */
package com.zenmevik.zouqi.activity;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 标识 com.zenmevik.zouqi.activity.FeedbackActivity
 */
public class FeedbackActivity extends BaseActivity {

    private EditText et_feedback;
    private TextView tv_word_count;
    private EditText et_contact;
    private TextView tv_submit;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(View rootView) {
        et_feedback = (EditText) rootView.findViewById(R.id.et_feedback);
        tv_word_count = (TextView) rootView.findViewById(R.id.tv_word_count);
        et_contact = (EditText) rootView.findViewById(R.id.et_contact);
        tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListener() {
        tv_submit.setOnClickListener(this);
        et_feedback.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length through the word_count_200 format string; for example,
                // 37 typed characters formats that string with 37.
                tv_word_count.setText(getString(R.string.word_count_200, s.length()));

                // Uses the raw length, so text made only of spaces still enables submit even
                // though requestFeedback trims it to an empty string.
                if (s.length() == 0) {
                    tv_submit.setEnabled(false);
                } else {
                    tv_submit.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.feedback);
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is registered on this activity, in setListener.
        switch (v.getId()) {
            case R.id.tv_submit:
                requestFeedback();
                break;
        }
    }

    private void requestFeedback() {
        Request<CommonBean, ? extends Request> request = OkGo.<CommonBean>post("http://203.0.113.1:8080/zouqi/api/v1_0_0/feedback/submit").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        // Reads the logged-in user from the application, so a user must be logged in before this
        // screen submits.
        paramsMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
        // Both fields are trimmed before sending; an empty contact field is sent as an empty
        // string.
        paramsMap.put("content", et_feedback.getText().toString().trim());
        paramsMap.put("contact", et_contact.getText().toString().trim());
        UrlParamsUtil.buildParams(context, request, paramsMap);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean bean) {
                // Any code other than 200 keeps the screen open and shows the server's message, so
                // the entered text is kept for another try.
                if (bean.getCode() == 200) {
                    PopUtil.toast(context, R.string.feedback_success);
                    finish();
                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });
    }

}
