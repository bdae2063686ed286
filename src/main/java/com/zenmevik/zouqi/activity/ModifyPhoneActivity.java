/*
 * Lets the user edit the phone number on their profile and sends it to the server's user update
 * endpoint. initView binds the verifying phone field and a counter label, and setListener and
 * initValue both rely on those fields. setListener keeps the counter in step with each edit.
 * initValue fills the field from the "phone" intent extra and adds a save button to the title bar.
 * Saving posts userId and phone, and on a 200 code it returns the new number to the caller in a
 * "phone" extra with RESULT_OK.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.edittext.VerifyEditText;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

public class ModifyPhoneActivity extends BaseActivity {

    private VerifyEditText vet_phone;
    private TextView tv_word_count;

    @Override
    protected void initView( View view ) {

        vet_phone = ( VerifyEditText ) view.findViewById( R.id.vet_phone );

        tv_word_count = ( TextView ) view.findViewById( R.id.tv_word_count );

    }

    @Override
    protected void setListener() {

        vet_phone.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including the setText in initValue, so the counter shows
                // the length of the prefilled number from the start; the length is filled into the
                // word_count_11 string resource.
                tv_word_count.setText( getString( R.string.word_count_11, s.length() ) );

            }
        });

    }

    @Override
    protected void initValue() {

        setTopTitle( R.string.phone );

        String phone = getIntent().getStringExtra("phone");

        vet_phone.setText( phone );

        TextView tv_top_save = ViewUtil.buildTopTextView(
                LeftRightEnum.RIGHT,
                context,
                R.string.save,
                R.color.c1,
                16.0F,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        requestModifyPhone();

                    }
                });
        getTopRightLinearLayout().addView( tv_top_save );

    }

    private void requestModifyPhone() {

        // verify() on the field gates the request; when it returns false nothing is sent.
        if(vet_phone.verify()) {

            Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);

            Map<String, String> map = UrlParamsUtil.getSortMap();
            // Needs a logged-in user in the application, since the id is read from it.
            map.put("userId", getMyApplication().getLoggedInUser().getUserId());
            map.put("phone", vet_phone.getString() );
            UrlParamsUtil.buildParams(context, request, map);

            request.execute(new SignJsonCallback<CommonBean>( context, CommonBean.class, true ) {
                @Override
                public void onSuccess(CommonBean bean) {
                    if (bean.getCode() == 200) {

                        PopUtil.toast(context, R.string.modify_success);

                        Intent intent = new Intent();
                        // The number is read from the field again when the response arrives, so
                        // the result carries what the field holds at that moment.
                        intent.putExtra("phone", vet_phone.getString() );
                        setResult(RESULT_OK, intent);

                        finish();

                    } else {
                        PopUtil.toast(context, bean.getMessage());
                    }
                }
            });

        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_modify_phone;
    }

}
