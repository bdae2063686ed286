/*
 * Adds single and multiple selection to the popup text rows. singlePosition holds the single
 * choice and selectList holds one flag per row; a row is highlighted when either one marks it.
 * Every multi-select change refreshes the list, then fires either the all-selected or the
 * not-all-selected listener.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;

import com.drasalin.interfaces.ISelectPosition;
import com.drasalin.listener.AllSelectedListener;
import com.drasalin.listener.NotAllSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 筛选弹窗的文字行，可单选或多选，选中行高亮
 */
public class ListViewTitlePopupWindowAdapter extends ListViewPopupWindowAdapter implements ISelectPosition {

    /**
     * -1 means no single choice.
     */
    private int singlePosition = -1;
    private final List<Boolean> selectList = new ArrayList<>();
    private AllSelectedListener allSelectedListener;
    private NotAllSelectedListener notAllSelectedListener;

    public ListViewTitlePopupWindowAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean isSelected(int position) {
        // The two kinds of choice are independent, so a row is lit if it is the single choice or
        // its flag is set.
        return position == singlePosition || getSelectList().get(position);
    }

    @Override
    public void setSelectPositionSingle(int position) {
        singlePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getSingleSelectedPosition() {
        return singlePosition;
    }

    @Override
    public void setSelectPositionMulti(int position) {
        // Toggles one flag. getSelectList first pads with false or trims from the end to match the
        // item count; e.g. 3 flags and 5 items gain two false flags.
        getSelectList().set(position, !selectList.get(position));
        afterMultiChanged();
    }

    /**
     * 多选状态，长度与列表一致
     */
    @Override
    public List<Boolean> getSelectList() {
        while (selectList.size() < getCount()) selectList.add(false);
        while (selectList.size() > getCount()) selectList.remove(selectList.size() - 1);
        return selectList;
    }

    @Override
    public void setAllSelect() {
        setAll(true);
    }

    @Override
    public void resetAllSelect() {
        setAll(false);
    }

    @Override
    public void reverseAllSelected() {
        // If any row is unselected, all rows become selected; otherwise all are cleared.
        setAll(getSelectList().contains(false));
    }

    @Override
    public void setAllSelectedListener(AllSelectedListener l) {
        allSelectedListener = l;
    }

    @Override
    public void setNotAllSelectedListener(NotAllSelectedListener l) {
        notAllSelectedListener = l;
    }

    private void setAll(boolean selected) {
        Collections.fill(getSelectList(), selected);
        afterMultiChanged();
    }

    private void afterMultiChanged() {
        notifyDataSetChanged();
        // An empty list counts as not all selected, so the not-all listener fires.
        boolean all = !selectList.isEmpty() && !selectList.contains(false);
        if (all && allSelectedListener != null) {
            allSelectedListener.onAllSelected();
        } else if (!all && notAllSelectedListener != null) {
            notAllSelectedListener.onNotAllSelected();
        }
    }
}
