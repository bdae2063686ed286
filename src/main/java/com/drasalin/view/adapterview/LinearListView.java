/*
 * Vertical LinearLayout that creates one child for each adapter item and rebuilds them all
 * whenever the adapter reports a change, which suits short lists inside a ScrollView.
 */
package com.drasalin.view.adapterview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 竖直排列适配器全部条目的LinearLayout（不滚动，适合放在ScrollView中）
 */
public class LinearListView extends LinearLayout {
    private Adapter adapter;
    /**
     * Both notifications lead to a full rebuild.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so that its changes no longer rebuild this layout.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so nothing is recycled between refreshes.
            addView(adapter.getView(i, null, this));
        }
    }
}
