/*
 * RecyclerView adapter for private messages. onCreateItemViewHolder inflates the message row, and
 * MyViewHolder binds the sender's avatar, nickname, send time and content. MyViewHolder is public
 * and non-final so SystemMessageAdapter can subclass it and add views.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.util.DateTimeUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.MessageListBean;
import com.zenmevik.zouqi.util.ProjectUtil;

/**
 * 普通消息（私信）列表
 */
public class TheMessageAdapter extends ZBaseRecyclerAdapter<MessageListBean.Result> {

    public TheMessageAdapter(Context context, OrientationEnum orientationEnum) {
        super(context, orientationEnum);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_the_message, parent));
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<MessageListBean.Result>.ItemViewHolder {

        private ImageView iv_head;
        private TextView tv_nickname;
        private TextView tv_time;
        private TextView tv_content;

        public MyViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        protected void initValue(int position, MessageListBean.Result item) {
            // The sender's user id goes to ProjectUtil along with the picture URL and the avatar
            // view.
            ProjectUtil.setHeadAndJump(context, iv_head, item.getSendUserHeadPicUrl(), item.getSendUserId());
            // The account is passed alongside the nickname; ProjectUtil decides which one appears.
            ProjectUtil.setAccountIfNull(tv_nickname, item.getSendUserNickname(), item.getSendUserAccount());
            // createTime is formatted to minute precision with the pattern shown.
            tv_time.setText(DateTimeUtil.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            tv_content.setText(item.getContent());
        }

        @Override
        protected void setListener(int position) {

        }

    }

}
