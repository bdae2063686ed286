/*
 * Dot indicator for a ViewFlow: it draws one outlined dot for each item reported by
 * getViewsCount() and one filled dot placed at the current item plus a fractional scroll offset.
 * onSwitched and onScrolled update those two values and redraw. A change in item count also
 * requests a new layout, because onMeasure sizes the view from that count.
 */
package com.drasalin.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasalin.interfaces.FlowIndicator;
import com.drasalin.view.adapterview.ViewFlow;

/**
 * ViewFlow的圆点指示器：每个真实条目一个空心点，当前条目为实心点（随滑动移动）
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private ViewFlow viewFlow;
    private int current;// 当前真实条目
    private float offset;// 滑动中的偏移（条目宽度的比例）
    private int lastCount;
    private final float radius, spacing;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, radius is 7 px and spacing between centres is 14 + 12 = 26 px.
        radius = 3.5F * density;
        spacing = 2 * radius + 6 * density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        // The scroll value divided by the flow's width gives the offset in item widths; a zero
        // width or missing flow gives 0 instead of dividing by zero.
        offset = viewFlow == null || viewFlow.getWidth() == 0 ? 0 : (float) h / viewFlow.getWidth();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        int count = getCount();
        // Wraps the position onto the real items, e.g. position 7 with 3 items selects dot 1; an
        // empty flow selects 0 without a modulo by zero.
        current = count == 0 ? 0 : position % count;
        offset = 0;
        if (count != lastCount) {
            lastCount = count;
            requestLayout();
        }
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Spans first to last centre plus one diameter: 3 dots at radius 7 and spacing 26 give
        // 2*26 + 14 = 66 px plus padding, and the +1 absorbs the int truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count == 0 ? 0 : (count - 1) * spacing + 2 * radius) + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * spacing) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, strokePaint);
        }
        // The clamp keeps the filled dot on the row when the offset pushes past the first or last
        // item.
        float position = Math.max(0, Math.min(count - 1, current + offset));
        canvas.drawCircle(startX + position * spacing, y, radius, fillPaint);
    }
}
