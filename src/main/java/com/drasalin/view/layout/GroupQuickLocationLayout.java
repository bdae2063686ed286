/*
 * Pairs a ListView with a 24dp-wide letter bar on its right. Touching or dragging on the bar maps
 * the finger's height to one of 27 labels and scrolls the list to that label's first row.
 * Scrolling goes through selectLetter, which asks the adapter for the row, if the adapter
 * implements SectionIndexer, and shifts it by the list's header count.
 */
package com.drasalin.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 分组快速定位：左边列表，右边A–Z、#字母条；触摸字母跳到该字母的第一项
 * 适配器须实现SectionIndexer（getPositionForSection(字母) 无此字母时返回-1）
 */
public class GroupQuickLocationLayout extends LinearLayout {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final ListView listView;
    private SectionIndexer sectionIndexer;

    public GroupQuickLocationLayout(Context context) {
        this(context, null);
    }

    public GroupQuickLocationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupQuickLocationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(new LetterBar(context), new LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        // Any other adapter clears the indexer; after that selectLetter returns -1 and never
        // scrolls.
        sectionIndexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 跳到该字母的第一项
     *
     * @return 该项的位置，没有该字母时-1（不跳）
     */
    public int selectLetter(char letter) {
        // The char is widened to its code, so the indexer receives 65 for 'A' as its section, not
        // an index into LETTERS.
        int position = sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(letter);
        // setSelection counts header views but the adapter's positions do not, hence the offset.
        if (position != -1) listView.setSelection(position + listView.getHeaderViewsCount());
        return position;
    }

    /**
     * 竖直字母条
     */
    private class LetterBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int touchIndex = -1;

        LetterBar(Context context) {
            super(context);
            paint.setColor(0xFF666666);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every label gets an equal cell, and the text is capped at 12sp and at 80% of a cell.
            // Example: a height of 540 gives a 20px cell, so the text is at most 16px.
            float cell = (float) getHeight() / LETTERS.length();
            paint.setTextSize(Math.min(12 * getResources().getDisplayMetrics().scaledDensity, cell * 0.8F));
            for (int i = 0; i < LETTERS.length(); i++) {
                canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2F, cell * i + (cell + paint.getTextSize()) / 2 - 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Example: height 540 and y 100 give 100/540*27 = 5, which is 'F'. Touches
                    // above or below the bar are clamped to 'A' or '#'.
                    int index = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length());
                    index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                    // The list scrolls only when the finger enters a new cell, so moving within
                    // one cell does not repeat the jump.
                    if (index != touchIndex) {
                        touchIndex = index;
                        setBackgroundColor(0x22000000);
                        selectLetter(LETTERS.charAt(index));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchIndex = -1;
                    setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            // Returning true keeps the gesture, so the bar goes on receiving MOVE and UP events
            // after DOWN.
            return true;
        }
    }
}
