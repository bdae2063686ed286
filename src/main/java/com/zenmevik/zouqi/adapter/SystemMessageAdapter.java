/*
 * System-message list built on the private-message adapter. It inflates its own layout and reuses
 * TheMessageAdapter's binding for avatar, name, time and content. It adds agree and refuse
 * buttons, which carry the row position as a tag and share one click listener.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalin.enums.OrientationEnum;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.MessageListBean;

/**
 * 系统消息列表，待处理的好友申请可同意或拒绝
 */
public class SystemMessageAdapter extends TheMessageAdapter {

    public SystemMessageAdapter(Context context, OrientationEnum orientationEnum) {
        super(context, orientationEnum);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new SystemViewHolder(inflate(R.layout.adapter_system_message, parent));
    }

    public class SystemViewHolder extends MyViewHolder {

        private TextView tv_agreed_to;
        private TextView tv_refused_to;

        public SystemViewHolder(View view) {
            super(view);
            tv_agreed_to = (TextView) view.findViewById(R.id.tv_agreed_to);
            tv_refused_to = (TextView) view.findViewById(R.id.tv_refused_to);
        }

        @Override
        protected void setListener(int position) {
            // Each tag is keyed by the button's own id, so the shared listener can tell the
            // buttons apart and still recover the row position.
            tv_agreed_to.setTag(R.id.tv_agreed_to, position);
            tv_agreed_to.setOnClickListener(onClickListener);
            tv_refused_to.setTag(R.id.tv_refused_to, position);
            tv_refused_to.setOnClickListener(onClickListener);
        }

        @Override
        protected void initValue(int position, MessageListBean.Result item) {
            // The base class binds the shared fields first; this override only adds button
            // visibility.
            super.initValue(position, item);
            //好友申请（type 3）未处理时显示同意、拒绝
            int visibility = item.getType() == 3 && item.getState() == 0 ? View.VISIBLE : View.GONE;
            // Both buttons share one visibility value, so they always appear or hide together.
            tv_agreed_to.setVisibility(visibility);
            tv_refused_to.setVisibility(visibility);
        }
    }
}
