/*
 * Signs a user in. The saved account prefills the phone field, and both fields must pass their own
 * verify() before a login request carries the phone and an MD5-hashed password. A code-200 reply
 * hands the user result and the phone to ProjectUtil.afterLogin, and the onLogin callback closes
 * this screen. Other codes show the server's message.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.util.PopUtil;
import com.drasalin.view.edittext.VerifyEditText;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.UserBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

public class LoginActivity extends BaseActivity {
    private VerifyEditText vet_phone;
    private VerifyEditText vet_password;
    private TextView tv_login;
    private TextView tv_go_to_register;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View view) {
        vet_phone = (VerifyEditText) view.findViewById(R.id.vet_phone);
        vet_password = (VerifyEditText) view.findViewById(R.id.vet_password);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_go_to_register = (TextView) view.findViewById(R.id.tv_go_to_register);
    }

    @Override
    protected void setListener() {
        tv_login.setOnClickListener(this);
        tv_go_to_register.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.login);
        // The value saved under "account" is put back into the phone field. An empty value leaves
        // the field as the layout defines it.
        String phone = ZSharedPreferences.getInstance().getString("account", "");
        if (!TextUtils.isEmpty(phone)) {
            vet_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                requestLogin();
                break;
            case R.id.tv_go_to_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
        }
    }

    private void requestLogin() {
        // Each field runs its own check, phone first. A failing check stops the request before
        // anything is sent.
        if (!vet_phone.verify()) {
            return;
        }
        if (!vet_password.verify()) {
            return;
        }
        String url = "http://203.0.113.10:8080/zouqi/api/v1_0_0/user/login";
        final Request request = OkGo.post(url).tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("account", vet_phone.getString());
        // Only the 32-character MD5 form of the password goes into the parameters, never the typed
        // text.
        map.put("password", MD5Encryption.getPassword32(vet_password.getString()));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<UserBean>(context, UserBean.class, true) {
                            @Override
                            public void onSuccess(UserBean userBean) {
                                if (userBean.getCode() == 200) {
                                    PopUtil.toast(context, R.string.login_successful);
                                    ProjectUtil.afterLogin(LoginActivity.this, userBean.getResult(), vet_phone.getString());
                                } else {
                                    PopUtil.toast(context, userBean.getMessage());
                                }
                            }
                        }
        );
    }

    /**
     * Closes this screen whenever the login callback is delivered.
     */
    @Override
    public void onLogin(Intent intent) {
        finish();
    }
}
