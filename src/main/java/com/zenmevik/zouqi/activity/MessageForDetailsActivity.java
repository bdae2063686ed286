/*
 * Shows a single message. initValue reads the message id from the launching intent and requests
 * that message from the server. On code 200 the reply fills the sender avatar, name, time and
 * content views from the one result. Other reply codes only toast the server's message and leave
 * the views as laid out, and the screen has no click handling.
 */
package com.zenmevik.zouqi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.MessageInfoBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

public class MessageForDetailsActivity extends BaseActivity {

    private ImageView iv_head;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_content;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_message_for_details;
    }

    @Override
    protected void initView(View view) {
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.message_for_details);
        // The id comes from the "message_id" extra and goes unchanged into the request parameters.
        requestMessageInfo(getIntent().getStringExtra("message_id"));
    }

    @Override
    public void onClick(View view) {

    }

    private void requestMessageInfo(String messageId) {
        String url = "http://203.0.113.10:8080/zouqi/api/v1_0_0/message/info";
        final Request request = OkGo.get(url).tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("messageId", messageId);
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<MessageInfoBean>(context, MessageInfoBean.class, false) {
                            @Override
                            public void onSuccess(MessageInfoBean messageInfoBean) {
                                if (messageInfoBean.getCode() == 200) {
                                    // The avatar URL and the sender id go together to
                                    // ProjectUtil.setHeadAndJump. The nickname view gets both the
                                    // nickname and the account through setAccountIfNull.
                                    ProjectUtil.setHeadAndJump(context, iv_head, messageInfoBean.getResult().getSendUserHeadPicUrl(), messageInfoBean.getResult().getSendUserId());
                                    ProjectUtil.setAccountIfNull(tv_nickname, messageInfoBean.getResult().getSendUserNickname(), messageInfoBean.getResult().getSendUserAccount());
                                    // createTime is formatted as "yyyy-MM-dd HH:mm" before it is
                                    // shown.
                                    tv_time.setText(DateTimeUtil.formatDate(messageInfoBean.getResult().getCreateTime(), "yyyy-MM-dd HH:mm"));
                                    tv_content.setText(messageInfoBean.getResult().getContent());
                                } else {
                                    PopUtil.toast(context, messageInfoBean.getMessage());
                                }
                            }
                        }
        );
    }

}
