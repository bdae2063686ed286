/*
 * Lists the people who agreed to or applied for an activity, with head image, name and phone, plus
 * delete and approval controls. Three flags set by the caller decide what appears. isMyself shows
 * the phone and the controls, state 0 enables deletion, and isApply also shows the approval
 * button. Taps on either control go to the inherited onClickListener, with the row position stored
 * under each view's id.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.ActivityDetailsBean;
import com.zenmevik.zouqi.util.ProjectUtil;

public class AgreeOrApplyPeopleAdapter extends ZBaseAdapterAdvance<ActivityDetailsBean.Result.AgreeOrApplyPeople> {

    /**
     * Defaults to true, so phones and controls show unless the caller calls setMyself(false).
     */
    private boolean isMyself = true;
    /**
     * Only the value 0 is tested; any other value hides the delete button.
     */
    private int state;
    /**
     * On each bind this flag is also copied into the delete button's unkeyed tag, so whatever
     * handles the click can read it.
     */
    private boolean isApply;//true为审核，false为删除

    public AgreeOrApplyPeopleAdapter(Context context) {
        super(context);
    }

    public boolean isMyself() {
        return isMyself;
    }

    public void setMyself(boolean myself) {
        isMyself = myself;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_agree_or_apply_people;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<ActivityDetailsBean.Result.AgreeOrApplyPeople>.ViewHolder {

        private ImageView iv_head;
        private TextView tv_nickname;
        private TextView tv_phone;
        private TextView tv_approval;
        private ImageView iv_delete;

        @Override
        protected void findView(View v) {
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
            tv_phone = (TextView) v.findViewById(R.id.tv_phone);
            tv_approval = (TextView) v.findViewById(R.id.tv_approval);
            iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        }

        @Override
        protected void setListener(int position) {
            // Position goes in a keyed tag and isApply in the unkeyed tag, so both values sit on
            // the same view without overwriting each other.
            iv_delete.setTag(R.id.iv_delete, position);
            iv_delete.setTag(isApply);
            iv_delete.setOnClickListener(onClickListener);
            tv_approval.setTag(R.id.tv_approval, position);
            tv_approval.setOnClickListener(onClickListener);
        }

        @Override
        protected void initValue(int position, ActivityDetailsBean.Result.AgreeOrApplyPeople item) {
            ProjectUtil.setHeadAndJump(context, iv_head, item.getHeadPicUrl(), item.getApplyPeopleId());
            ProjectUtil.setAccountIfNull(tv_nickname, item.getNickname(), item.getAccount());
            tv_phone.setText(item.getPhone());

            // Worked cases: isMyself true, state 0 and isApply false show the phone and delete but
            // hide approval; state 1 hides delete; isMyself false only hides the phone.
            if (isMyself) {
                tv_phone.setVisibility(View.VISIBLE);
                if (state == 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                    if (isApply) {
                        tv_approval.setVisibility(View.VISIBLE);
                    } else {
                        tv_approval.setVisibility(View.GONE);
                    }
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            } else {
                tv_phone.setVisibility(View.GONE);
            }
        }

    }

}
