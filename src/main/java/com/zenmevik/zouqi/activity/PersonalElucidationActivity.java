/*
 * Edits the free-text personal statement and saves it through the same user update endpoint as the
 * other profile screens. The text arrives in the "personal_elucidation" intent extra, a live
 * counter follows its length, and a save button in the title bar starts the request. Input is
 * trimmed before both the empty check and sending, so whitespace-only text is refused with a
 * toast. On a 200 code the trimmed text goes back to the caller under the same extra key with
 * RESULT_OK and the screen closes; any other code shows the server message and keeps the screen
 * open.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

public class PersonalElucidationActivity extends BaseActivity {

    private EditText et_introduce_myself;
    private TextView tv_word_count;

    @Override
    protected void initView(View view) {

        et_introduce_myself = (EditText) view.findViewById(R.id.et_introduce_myself);

        tv_word_count = ( TextView ) view.findViewById( R.id.tv_word_count );

    }

    @Override
    protected void setListener() {

        et_introduce_myself.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {

                // The count uses the untrimmed length, so leading or trailing spaces are counted
                // here even though they are dropped when saving; for example "  hi " shows 5 but
                // sends "hi".
                tv_word_count.setText( getString( R.string.word_count_200, s.length() ) );

            }
        });

    }

    @Override
    protected void initValue() {

        setTopTitle( R.string.personal_elucidation );

        String personal_elucidation = getIntent().getStringExtra("personal_elucidation");

        et_introduce_myself.setText( personal_elucidation );

        TextView tv_top_save = ViewUtil.buildTopTextView(
                LeftRightEnum.RIGHT,
                context,
                R.string.save,
                R.color.c1,
                16.0F,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        requestModifyPersonalElucidation();

                    }
                });
        getTopRightLinearLayout().addView( tv_top_save );

    }

    private void requestModifyPersonalElucidation() {

        // Trimming first means input like "   " counts as empty, so no request is made.
        if(TextUtils.isEmpty(et_introduce_myself.getText().toString().trim())) {
            PopUtil.toast(context, R.string.content_cant_be_empty);
            return;
        }

        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);

        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        // The server key is personalStatement while the intent key is personal_elucidation; only
        // the former is sent in the request.
        map.put("personalStatement", et_introduce_myself.getText().toString().trim() );
        UrlParamsUtil.buildParams(context, request, map);

        request.execute(new SignJsonCallback<CommonBean>( context, CommonBean.class, true ) {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 200) {

                    PopUtil.toast(context, R.string.modify_success);

                    Intent intent = new Intent();
                    intent.putExtra("personal_elucidation", et_introduce_myself.getText().toString().trim() );
                    setResult(RESULT_OK, intent);

                    finish();

                } else {
                    // The server's message is shown and the activity stays open so the user can
                    // try again.
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_personal_elucidation;
    }

}
