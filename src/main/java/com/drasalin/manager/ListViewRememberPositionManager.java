/*
 * Records a ListView's scroll position each time scrolling stops and restores it on request. The
 * constructor installs the list's scroll listener, which on SCROLL_STATE_IDLE stores the first
 * visible position and, in EXACT mode, that row's top offset; recoverPosition later replays these
 * values with setSelectionFromTop or setSelection.
 */
package com.drasalin.manager;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drasalin.enums.AlignmentEnum;

/**
 * ListView滚动停止的时候保存第一个可见view的位置，调用recoverPosition时重新设置位置
 */
public class ListViewRememberPositionManager {

    private ListView listView;
    private AlignmentEnum alignmentEnum;

    /**
     * Both stay 0 until the first idle event, so recovering before any scroll goes to the top.
     */
    private int position;
    private int top;

    public ListViewRememberPositionManager(ListView listView,
                                           AlignmentEnum alignmentEnum) {
        this.listView = listView;
        this.alignmentEnum = alignmentEnum;
        init();
    }

    private void init() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    switch (alignmentEnum) {
                        case EXACT:
                            position = listView.getFirstVisiblePosition();
                            View v = listView.getChildAt(0);
                            // With no children the offset falls back to 0; a first row scrolled 30
                            // px out of view gives top -30, restoring the same partial scroll.
                            top = (v == null) ? 0 : v.getTop();
                            break;
                        case ALIGNING:
                            // Only the row index is kept, so restoring aligns that row with the
                            // list's top edge.
                            position = listView.getFirstVisiblePosition();
                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 恢复上一次保存的listView position
     */
    public void recoverPosition() {
        switch (alignmentEnum) {
            case EXACT:
                listView.setSelectionFromTop(position, top);
                break;
            case ALIGNING:
                listView.setSelection(position);
                break;
            default:
                break;
        }
    }

}
