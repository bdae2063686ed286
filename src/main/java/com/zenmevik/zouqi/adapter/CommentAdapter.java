/*
 * Binds evaluation results into a RecyclerView as message rows showing the commenter's head image,
 * name, creation time and text. setListener is empty, so the adapter adds no per-row click
 * handling of its own.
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
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.EvaluationBean;
import com.zenmevik.zouqi.util.ProjectUtil;

public class CommentAdapter extends ZBaseRecyclerAdapter<EvaluationBean.Result> {

    public CommentAdapter(Context context, OrientationEnum orientationEnum) {
        super(context, orientationEnum);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Rows use the adapter_the_message layout, and the orientation passed to the constructor
        // goes unchanged to ZBaseRecyclerAdapter.
        return new MyViewHolder(inflate(R.layout.adapter_the_message, parent));
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<EvaluationBean.Result>.ItemViewHolder {

        private ImageView iv_head;
        private TextView tv_nickname;
        private TextView tv_time;
        private TextView tv_content;

        public MyViewHolder(View view) {
            super(view);
            // Views are resolved once when the holder is created and reused on every later bind.
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        protected void initValue(int position, EvaluationBean.Result item) {
            ProjectUtil.setHeadAndJump(context, iv_head, item.getHeadPicUrl(), item.getUserId());
            ProjectUtil.setAccountIfNull(tv_nickname, item.getNickname(), item.getAccount());
            // createTime is shown exactly as the bean returns it, with no formatting here.
            tv_time.setText(item.getCreateTime());
            tv_content.setText(item.getContent());
        }

        @Override
        protected void setListener(int position) {

        }

    }

}
