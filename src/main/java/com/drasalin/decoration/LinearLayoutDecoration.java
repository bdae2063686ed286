/*
 * Draws a 1-pixel #E5E5E5 line between neighbouring items of a RecyclerView. getItemOffsets
 * reserves a gap after every item except the last, and onDraw fills that gap. Both ask hasDivider,
 * so the reserved space and the drawn line agree. The orientation passed in decides whether the
 * gap is on the right or below.
 */
package com.drasalin.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.enums.OrientationEnum;

/**
 * 线性RecyclerView的分割线：相邻两项之间1px的线
 */
public class LinearLayoutDecoration extends RecyclerView.ItemDecoration {

    private final OrientationEnum orientation;
    private final Paint paint = new Paint();

    public LinearLayoutDecoration(Context context, OrientationEnum orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Views being removed report NO_POSITION. The last item, at count minus one, gets no
        // divider, so with 5 items only positions 0 to 3 have one.
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == OrientationEnum.HORIZONTAL) {
            outRect.set(0, 0, 1, 0);
        } else {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == OrientationEnum.HORIZONTAL) {
                // The line starts just past the child's right margin, inside the 1-pixel offset,
                // and spans the parent's height between its top and bottom padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + 1, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            }
        }
    }

}
