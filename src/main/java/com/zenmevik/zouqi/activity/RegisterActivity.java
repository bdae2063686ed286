/*
 * Registers a new account from a phone number, an SMS code and a password, then hands the new user
 * to the shared post-login step. The code control sends an SMS request for the entered number and
 * is started only when the server answers 200. The register button runs all three field checks and
 * posts the account, the hashed password and the code. On success it shows a toast and calls
 * ProjectUtil.afterLogin with the returned user and the phone number. The code control is also
 * given its teardown call in onDestroy.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.util.PopUtil;
import com.drasalin.view.edittext.VerifyEditText;
import com.drasalin.view.textview.VerifyCodeTextView;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.bean.UserBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

public class RegisterActivity extends BaseActivity {

    private VerifyEditText vet_phone;
    private VerifyEditText vet_verification_code;
    /**
     * Sends no request itself; onClick triggers requestSMS, which starts this control on success.
     */
    private VerifyCodeTextView verifyCodeTextView;
    private VerifyEditText vet_password;
    private TextView tv_register;

    @Override
    protected void initView(View view) {

        vet_phone = (VerifyEditText) view.findViewById(R.id.vet_phone);
        vet_verification_code = (VerifyEditText) view.findViewById(R.id.vet_verification_code);
        verifyCodeTextView = (VerifyCodeTextView) view.findViewById(R.id.verifyCodeTextView);
        vet_password = (VerifyEditText) view.findViewById(R.id.vet_password);
        tv_register = (TextView) view.findViewById(R.id.tv_register);

    }

    @Override
    protected void setListener() {

        verifyCodeTextView.setOnClickListener(this);
        tv_register.setOnClickListener(this);

    }

    @Override
    protected void initValue() {

        setTopTitle( R.string.register );

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.verifyCodeTextView:
                // The phone must pass its check before any code is requested.
                if(vet_phone.verify()) {
                    requestSMS();
                }
                break;
            case R.id.tv_register:
                requestRegister();
                break;
        }

    }

    private void requestSMS() {

        if(vet_phone.verify()) {

            Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api//public/sendSmsCaptcha").tag(this);

            Map<String, String> map = UrlParamsUtil.getSortMap();
            map.put("mobile", vet_phone.getString() );
            UrlParamsUtil.buildParams(context, request, map);

            request.execute(new SignJsonCallback<CommonStringBean>( context, CommonStringBean.class, false ) {
                @Override
                public void onSuccess(CommonStringBean bean) {
                    if (bean.getCode() == 200) {
                        // Started only after a 200 reply; on any other code the server message is
                        // shown and the control is left as it is.
                        verifyCodeTextView.start();
                    } else {
                        PopUtil.toast(context, bean.getMessage());
                    }
                }
            });

        }

    }

    private void requestRegister() {

        // The && chain stops at the first field that fails, so later fields are not checked in
        // that pass.
        if(vet_phone.verify()
                && vet_verification_code.verify()
                && vet_password.verify()) {

            Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/register").tag(this);

            Map<String, String> map = UrlParamsUtil.getSortMap();
            map.put("account", vet_phone.getString() );
            // Only the output of MD5Encryption.getPassword32 is sent, never the typed password
            // itself.
            map.put("password", MD5Encryption.getPassword32( vet_password.getString() ) );
            map.put("smsCaptcha", vet_verification_code.getString() );
            UrlParamsUtil.buildParams(context, request, map);

            request.execute(new SignJsonCallback<UserBean>( context, UserBean.class, true ) {
                @Override
                public void onSuccess(UserBean bean) {
                    if (bean.getCode() == 200) {

                        PopUtil.toast(context, R.string.registered_successfully);

                        // The phone number is read from the field when the response arrives and
                        // passed along with the returned user.
                        ProjectUtil.afterLogin( RegisterActivity.this, bean.getResult(), vet_phone.getString() );

                    } else {
                        PopUtil.toast(context, bean.getMessage());
                    }
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        verifyCodeTextView.onDestroy();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Gives the code control its teardown call when the activity is destroyed.
        verifyCodeTextView.onDestroy();

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_register;
    }

}
