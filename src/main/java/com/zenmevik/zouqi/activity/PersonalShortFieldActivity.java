/*
 * Serves as one editor for several short profile fields, chosen by the integer "type" extra, with
 * the title and starting text taken from the "title" and "content" extras. The text field drives
 * both a counter and the visibility of a clear control, which empties the field when tapped.
 * Saving trims the text, refuses it if empty, and maps type to one server key before posting to
 * the user update endpoint. On a 200 code it returns the trimmed text and the same type to the
 * caller, so one result handler can tell which field changed.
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

public class PersonalShortFieldActivity extends BaseActivity {

    private EditText et_content;
    private TextView tv_word_count;
    private TextView iv_clear;

    /**
     * Set from the intent in initValue and read both when building the request and when returning
     * the result; defaults to 0, the nickname case, when the extra is absent.
     */
    private int type;

    @Override
    protected void initView(View view) {

        et_content = ( EditText ) view.findViewById( R.id.et_content );

        tv_word_count = ( TextView ) view.findViewById( R.id.tv_word_count );
        iv_clear = ( TextView ) view.findViewById( R.id.iv_clear );

    }

    @Override
    protected void setListener() {

        iv_clear.setOnClickListener( this );

        et_content.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {

                // The count is the raw length, before the trim that is applied on save.
                tv_word_count.setText( getString( R.string.word_count_10, s.length() ) );

                // Hides the clear control whenever the field is empty, including after a clear,
                // since setText("") also fires this watcher.
                if( s.length() == 0 ) {
                    iv_clear.setVisibility( View.GONE );
                } else {
                    iv_clear.setVisibility( View.VISIBLE );
                }

            }
        });

    }

    @Override
    protected void initValue() {

        setTopTitle( getIntent().getStringExtra("title") );

        String content = getIntent().getStringExtra("content");
        et_content.setText( content );

        type = getIntent().getIntExtra("type", 0);

        TextView tv_top_save = ViewUtil.buildTopTextView(
                LeftRightEnum.RIGHT,
                context,
                R.string.save,
                R.color.c1,
                16.0F,
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {

                        requestModifyPersonalShortField();

                    }
                });
        getTopRightLinearLayout().addView( tv_top_save );

    }

    @Override
    public void onClick(View v) {

        // Only the clear control is routed here; clearing goes through setText so the counter and
        // the clear control's visibility update through the watcher.
        if( v.getId() == R.id.iv_clear ) {
            et_content.setText( "" );
        }

    }

    private void requestModifyPersonalShortField() {

        // Whitespace-only input counts as empty, so no request is sent.
        if(TextUtils.isEmpty(et_content.getText().toString().trim())) {
            PopUtil.toast(context, R.string.content_cant_be_empty);
            return;
        }

        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);

        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());

        // type selects which profile field is updated
        switch( type ) {
            // For example, type 3 sends the text under hobby; a type outside 0 to 6 matches no
            // case, so the request carries userId alone.
            case 0:{
                map.put("nickname", et_content.getText().toString().trim() );
                break;
            }
            case 1:{
                map.put("occupation", et_content.getText().toString().trim() );
                break;
            }
            case 2:{
                map.put("industry", et_content.getText().toString().trim() );
                break;
            }
            case 3:{
                map.put("hobby", et_content.getText().toString().trim() );
                break;
            }
            case 4:{
                map.put("hometown", et_content.getText().toString().trim() );
                break;
            }
            case 5:{
                map.put("movementArea", et_content.getText().toString().trim() );
                break;
            }
            case 6:{
                map.put("affectiveState", et_content.getText().toString().trim() );
                break;
            }
        }

        UrlParamsUtil.buildParams(context, request, map);

        request.execute(new SignJsonCallback<CommonBean>( context, CommonBean.class, true ) {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 200) {

                    PopUtil.toast(context, R.string.modify_success);

                    Intent intent = new Intent();
                    intent.putExtra("content", et_content.getText().toString().trim() );
                    intent.putExtra("type", type);
                    setResult(RESULT_OK, intent);

                    finish();

                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_personal_short_field;
    }

}
