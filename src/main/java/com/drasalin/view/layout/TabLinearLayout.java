/*
 * Treats each direct child as a tab: every added child gets a shared click listener that selects
 * it by its index among the children. setCurrentTab sets the selected state of every child and
 * calls the listener only when notify is true and the index differs from the previous one.
 * currentTab starts at -1, meaning no tab is selected, and an out-of-range index likewise leaves
 * every child unselected.
 */
package com.drasalin.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部标签栏：直接子View即各个标签，点击选中（setSelected），选中项改变时通知监听
 */
public class TabLinearLayout extends LinearLayout {
    private int currentTab = -1;
    private OnMyTabSelectionChanged selectionChangedListener;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setCurrentTab(indexOfChild(v), true);
        }
    };

    public TabLinearLayout(Context context) {
        super(context);
    }

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(tabClickListener);
        child.setSelected(indexOfChild(child) == currentTab);
    }

    /**
     * @param index  要选中的标签
     * @param notify 选中项改变时是否通知监听
     */
    public void setCurrentTab(int index, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        boolean changed = index != currentTab;
        currentTab = index;
        if (notify && changed && selectionChangedListener != null) selectionChangedListener.onTabSelectionChanged(index);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setSelectionChangedListener(OnMyTabSelectionChanged selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    public interface OnMyTabSelectionChanged {
        void onTabSelectionChanged(int index);
    }
}
