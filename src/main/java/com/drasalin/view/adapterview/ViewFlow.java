/*
 * Horizontal pager that holds at most three child views, for the positions before, at and after
 * currentPosition, laid out at minus one, zero and one view widths. A drag scrolls the content. On
 * release, snapTo animates through the Scroller to the neighbour or back, and finishSnap then
 * resets the scroll and moves currentPosition. fillViews then reuses or rebinds the three slots.
 * Auto flow reposts autoFlowRunnable every timeSpan and pauses while a finger is down.
 */
package com.drasalin.view.adapterview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.drasalin.interfaces.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动、可自动轮播的AdapterView（广告条）。
 * 只保留当前条目及左右各一个条目的View；配合无限循环的适配器（BaseViewFlowAdapter）使用时，
 * setSideBuffer(真实条目数) 让轮播从中间位置的第一个真实条目开始，指示器也按真实条目数画点。
 */
public class ViewFlow extends AdapterView<Adapter> {
    private static final int SNAP_DURATION = 400;
    private Adapter adapter;
    private FlowIndicator flowIndicator;
    private View[] views = new View[3];// 当前条目的前一个、当前、后一个
    private int currentPosition;
    private int shownPosition;// views 所对应的当前位置
    private int sideBuffer;// 真实条目数
    private boolean isAutoFlow;
    /**
     * True only while auto flow is both enabled and started, so that reattaching or a touch
     * release can resume it.
     */
    private boolean autoFlowStarted;
    private long timeSpan = 3000;
    /**
     * Pending snap: 1 for forward, -1 for back, and 0 for back to current or none. finishSnap
     * applies it and clears it.
     */
    private int snapDirection;
    /**
     * Set once horizontal movement passes the touch slop; while it is true, this view owns the
     * gesture.
     */
    private boolean dragging;
    private float downX, lastX;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final int touchSlop, snapVelocity;
    /**
     * Main-looper handler for both the snap animation frames and the auto-flow timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A pending snap is applied first, then the position is clamped into the new count; an
            // empty adapter gives 0.
            finishSnap();
            int count = adapter.getCount();
            currentPosition = Math.max(0, Math.min(currentPosition, count - 1));
            // true drops every old slot assignment, so all views are rebound to the new data.
            fillViews(true);
            if (flowIndicator != null) flowIndicator.onSwitched(getSelectedView(), currentPosition);
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                handler.postDelayed(this, 16);
            } else finishSnap();
        }
    };

    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances only when idle and not on the last item, but always reposts itself, so the
            // timer keeps running until it is removed.
            if (!dragging && snapDirection == 0 && adapter != null && currentPosition < adapter.getCount() - 1)
                snapTo(1);
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        snapVelocity = (int) (600 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so that its changes no longer rebuild this view, and
        // everything is reset to position 0.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        finishSnap();
        removeAllViewsInLayout();
        views = new View[3];
        currentPosition = 0;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fillViews(true);
        if (flowIndicator != null) flowIndicator.onSwitched(getSelectedView(), currentPosition);
    }

    @Override
    public View getSelectedView() {
        return views[1];
    }

    @Override
    public int getSelectedItemPosition() {
        return currentPosition;
    }

    @Override
    public void setSelection(int position) {
        finishSnap();
        // Any pending snap is settled first. The position is clamped to the adapter range, or set
        // to 0 when there is no adapter.
        setCurrent(adapter == null ? 0 : Math.max(0, Math.min(position, adapter.getCount() - 1)));
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        flowIndicator.setViewFlow(this);
    }

    public void setIsAutoFlow(boolean isAutoFlow) {
        this.isAutoFlow = isAutoFlow;
        if (!isAutoFlow) {
            // Disabling also stops a running timer; enabling alone does not start one.
            autoFlowStarted = false;
            handler.removeCallbacks(autoFlowRunnable);
        }
    }

    /**
     * 自动轮播的间隔（毫秒）
     */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * 真实条目数：指示器的点数；无限循环的适配器从中间的第一个真实条目开始
     */
    public void setSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        int count = adapter == null ? 0 : adapter.getCount();
        // Starts at the largest multiple of sideBuffer that is not above the middle. 1000 items
        // with 3 real ones gives 500 / 3 = 166, times 3 = 498. When the middle is below
        // sideBuffer, it starts at 0.
        setSelection(sideBuffer > 0 && count / 2 >= sideBuffer ? count / 2 / sideBuffer * sideBuffer : 0);
    }

    /**
     * 指示器要画的点数（真实条目数）
     */
    public int getViewsCount() {
        return sideBuffer;
    }

    public void startAutoFlowTimer() {
        handler.removeCallbacks(autoFlowRunnable);
        // Starts only if auto flow is enabled, and first clears any earlier schedule so that
        // timers never stack.
        autoFlowStarted = isAutoFlow;
        if (autoFlowStarted) handler.postDelayed(autoFlowRunnable, timeSpan);
    }

    public void destoryView() {
        autoFlowStarted = false;
        // Removes every pending callback, snap frames included, and detaches the adapter; a later
        // setAdapter is needed before items show again.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = null;
    }

    private void setCurrent(int position) {
        currentPosition = position;
        // false lets fillViews keep views that are still within one step of the new position.
        fillViews(false);
        if (flowIndicator != null) flowIndicator.onSwitched(getSelectedView(), currentPosition);
    }

    /**
     * 取当前条目及左右条目的View，能复用的复用
     */
    private void fillViews(boolean dataChanged) {
        View[] old = views;
        views = new View[3];
        List<View> spare = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (old[i] == null) continue;
            // Slot shift: moving from shownPosition 5 to 6 sends old slot 1 to 0 and slot 2 to 1,
            // while slot 0 falls out and becomes spare for position 7. A jump of three or more, or
            // a data change, makes every old view spare.
            int k = dataChanged ? -1 : i + shownPosition - currentPosition;
            if (k >= 0 && k < 3) views[k] = old[i];
            else spare.add(old[i]);
        }
        shownPosition = currentPosition;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int k = 0; k < 3; k++) {
            int p = currentPosition - 1 + k;
            // Slots before 0 or past the end stay null, so the first and last items have only one
            // neighbour.
            if (views[k] != null || p < 0 || p >= count) continue;
            views[k] = adapter.getView(p, spare.isEmpty() ? null : spare.remove(0), this);
        }
        removeAllViewsInLayout();
        for (View v : views) {
            if (v == null) continue;
            LayoutParams lp = v.getLayoutParams();
            addViewInLayout(v, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every child is exactly as wide as this view, and the height follows the tallest child.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int k = 0; k < 3; k++) {
            View v = views[k];
            // Slot k spans from k - 1 to k widths, so with width 1000 the previous view sits at
            // -1000 to 0 and the next at 1000 to 2000. Scrolling by plus one width shows the next
            // view.
            if (v != null) v.layout((k - 1) * width, 0, k * width, v.getMeasuredHeight());
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (flowIndicator != null) flowIndicator.onScrolled(h, v, oldh, oldv);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch pauses auto flow. Release or cancel restarts a full interval, but only if auto
        // flow was started.
        if (action == MotionEvent.ACTION_DOWN) handler.removeCallbacks(autoFlowRunnable);
        else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoFlowStarted) {
            handler.removeCallbacks(autoFlowRunnable);
            handler.postDelayed(autoFlowRunnable, timeSpan);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a snap jumps it to its end at once.
                if (snapDirection != 0 || !scroller.isFinished()) finishSnap();
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Children keep the events until a horizontal drag begins; after that this view takes
        // them.
        return dragging;
    }

    private void startDragIfMoved(float x) {
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            lastX = x;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With nothing to show, the event is declined and goes to the parent.
        if (adapter == null || adapter.getCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snapDirection != 0 || !scroller.isFinished()) finishSnap();
                downX = lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(x);
                if (dragging) {
                    // Limits the drag to one width each way, and to zero toward a side that has no
                    // item.
                    int min = currentPosition > 0 ? -width : 0;
                    int max = currentPosition < adapter.getCount() - 1 ? width : 0;
                    scrollTo(Math.max(min, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int scrollX = getScrollX();
                // Going forward needs a real drag, a release rather than a cancel, either a
                // leftward fling or more than half a width, and content actually scrolled forward;
                // width 1000 with scroll 600 snaps to the next item. Anything else that left the
                // content off zero springs back.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (velocity < -snapVelocity || scrollX > width / 2) && scrollX > 0) snapTo(1);
                else if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (velocity > snapVelocity || scrollX < -width / 2) && scrollX < 0) snapTo(-1);
                else if (scrollX != 0) snapTo(0);
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * 滑到下一个(1)、上一个(-1)或回到当前(0)条目
     */
    private void snapTo(int direction) {
        snapDirection = direction;
        // Distance still to go: width 1000, scroll 600 and direction 1 give 400, while direction 0
        // gives -600.
        int dx = direction * getWidth() - getScrollX();
        if (dx == 0) {
            finishSnap();
            return;
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        handler.removeCallbacks(snapRunnable);
        handler.post(snapRunnable);
    }

    private void finishSnap() {
        handler.removeCallbacks(snapRunnable);
        scroller.abortAnimation();
        // Cleared before moving so that a second call, from a touch or a data change, does not
        // move again.
        int direction = snapDirection;
        snapDirection = 0;
        scrollTo(0, 0);
        if (direction != 0 && adapter != null) setCurrent(currentPosition + direction);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer only if it had been started before detaching.
        if (autoFlowStarted) startAutoFlowTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer but keeps autoFlowStarted, so reattaching resumes it.
        handler.removeCallbacks(autoFlowRunnable);
    }

    public interface ViewSwitchListener {
        /**
         * 切换到新条目时调用
         *
         * @param view     新的当前View
         * @param position 它在适配器中的位置
         */
        void onSwitched(View view, int position);
    }
}
