/*
 * Adapter whose items are label groups, each shown as a row of RadioButtons built in initValue. A
 * click stores that label's id in labelIds at the row's position and unchecks the row's other
 * buttons by hand, because they sit in a LinearLayout, not a RadioGroup. Only the first two rows
 * have a slot in labelIds. In type 0 every change also tells LaunchEventActivity whether to show
 * the per-person cost field.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.LaunchEventActivity;
import com.zenmevik.zouqi.bean.LabelListBean;

import java.util.Arrays;
import java.util.List;

/**
 * 活动标签：每行一组标签，每组单选
 * type 0 发布活动（选中自费标签时显示人均消费），1 筛选活动列表
 */
public class LaunchTheLabelAdapter extends ZBaseAdapterAdvance<List<LabelListBean.Result>> {

    /**
     * 每组选中的标签id，下标为组的位置
     */
    public String[] labelIds = new String[2];
    /**
     * 0 for launching an event and 1 for filtering; only 0 drives the cost field.
     */
    private int type;

    public LaunchTheLabelAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_launch_the_label;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    /**
     * 清空所有组的选择
     */
    public void clearRadioButton() {
        Arrays.fill(labelIds, null);
        notifyDataSetChanged();
        // Re-evaluates the cost field, so clearing hides it when a self-pay label had been chosen.
        updateConsumptionVisibility();
    }

    /**
     * 确认筛选后不清空：保留当前选择，各行按其重新显示
     */
    public void cancelClearRadioButton() {
        notifyDataSetChanged();
    }

    private String getLabelId(int position) {
        // Rows past the array count as having no selection instead of throwing.
        return position < labelIds.length ? labelIds[position] : null;
    }

    /**
     * 发布活动时，选中了自费标签才需填写人均消费
     */
    private void updateConsumptionVisibility() {
        // Walks every group and shows the field if any group's chosen id equals the id of a
        // self-pay label in that group.
        if (type != 0) return;
        // The cast below requires a LaunchEventActivity context whenever type is 0.
        boolean selfPay = false;
        for (int i = 0; i < getCount(); i++) {
            for (LabelListBean.Result label : getItem(i)) {
                if (label.isSelfPay() && label.getId().equals(getLabelId(i))) selfPay = true;
            }
        }
        ((LaunchEventActivity) context).setConsumptionVisibility(selfPay ? View.VISIBLE : View.GONE);
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<List<LabelListBean.Result>>.ViewHolder {

        private LinearLayout ll_label_group;

        @Override
        protected void findView(View v) {
            ll_label_group = (LinearLayout) v.findViewById(R.id.ll_label_group);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(final int position, List<LabelListBean.Result> item) {
            // The row is rebuilt on every bind because a recycled view still holds the previous
            // group's buttons.
            ll_label_group.removeAllViews();
            for (final LabelListBean.Result label : item) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(label.getName());
                radioButton.setChecked(label.getId().equals(getLabelId(position)));
                // Rows at index 2 or later get disabled buttons, since labelIds has no slot to
                // store their choice.
                radioButton.setEnabled(position < labelIds.length);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        labelIds[position] = label.getId();
                        LinearLayout group = (LinearLayout) v.getParent();
                        // Manual single choice: only the clicked child stays checked.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            ((RadioButton) group.getChildAt(i)).setChecked(group.getChildAt(i) == v);
                        }
                        updateConsumptionVisibility();
                    }
                });
                ll_label_group.addView(radioButton);
            }
        }
    }
}
