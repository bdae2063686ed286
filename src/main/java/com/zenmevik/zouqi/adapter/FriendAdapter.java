/*
 * Binds friends into a grouped list in which each row shows a first-letter group header, a head
 * image and a name. BaseGroupQuickLocationAdapter supplies setFirstLetterTextView, which receives
 * the header view, the row position and the item. The holder type is still declared against
 * ZBaseAdapterAdvance.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.adapter.BaseGroupQuickLocationAdapter;
import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.FriendListBean;
import com.zenmevik.zouqi.util.ProjectUtil;

public class FriendAdapter extends BaseGroupQuickLocationAdapter<FriendListBean.Result> {

    public FriendAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_friend;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    public class MyViewHolder extends ZBaseAdapterAdvance<FriendListBean.Result>.ViewHolder {

        private TextView tv_first_letter;
        private ImageView iv_head;
        private TextView tv_nickname;

        @Override
        protected void findView(View v) {
            tv_first_letter = (TextView) v.findViewById(R.id.tv_first_letter);
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, FriendListBean.Result item) {
            // The header call gets the position as well as the item, so the header decision can
            // depend on where the row sits in the list.
            setFirstLetterTextView(tv_first_letter, position, item);
            ProjectUtil.setHeadAndJump(context, iv_head, item.getHeadPicUrl(), item.getUserId());
            // The nickname and account are both passed, and ProjectUtil decides what the name view
            // shows.
            ProjectUtil.setAccountIfNull(tv_nickname, item.getNickname(), item.getAccount());
        }

    }

}
