/*
 * Binds followed users into a RecyclerView with a head image, a name and a cancel-follow button.
 * The isMyself flag is fixed at construction: when true the button shows on every row, and when
 * false it is hidden on every row. Button taps go to the inherited onClickListener, and the row
 * position is stored in a tag keyed by the button's id.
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
import com.zenmevik.zouqi.bean.FansOrAttentionsListBean;
import com.zenmevik.zouqi.util.ProjectUtil;

public class FocusOnAdapter extends ZBaseRecyclerAdapter<FansOrAttentionsListBean.Result> {

    /**
     * The constructor argument always overwrites the initial value of true.
     */
    private boolean isMyself = true;

    public FocusOnAdapter(Context context, OrientationEnum orientationEnum, boolean myself) {
        super(context, orientationEnum);
        this.isMyself = myself;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_focus_on, parent));
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<FansOrAttentionsListBean.Result>.ItemViewHolder {

        private ImageView iv_head;
        private TextView tv_nickname;
        private TextView tv_cancel_the_attention;

        public MyViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_cancel_the_attention = (TextView) view.findViewById(R.id.tv_cancel_the_attention);
        }

        @Override
        protected void setListener(int position) {
            // The tag is set on every bind, so a recycled holder carries its current position
            // rather than the one it was created for.
            tv_cancel_the_attention.setTag(R.id.tv_cancel_the_attention, position);
            tv_cancel_the_attention.setOnClickListener(onClickListener);
        }

        @Override
        protected void initValue(int position, FansOrAttentionsListBean.Result item) {
            ProjectUtil.setHeadAndJump(context, iv_head, item.getHeadPicUrl(), item.getUserId());
            ProjectUtil.setAccountIfNull(tv_nickname, item.getNickname(), item.getAccount());
            // Visibility is set in both branches, so a recycled row never keeps the other state.
            if (isMyself) {
                tv_cancel_the_attention.setVisibility(View.VISIBLE);
            } else {
                tv_cancel_the_attention.setVisibility(View.GONE);
            }
        }

    }

}
