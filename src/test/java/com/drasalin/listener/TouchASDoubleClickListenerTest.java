package com.drasalin.listener;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TouchASDoubleClickListenerTest {

    private final List<Integer> doubles = new ArrayList<>();
    private View view;
    private int taps;

    /** Waits (the listener reads the wall clock), then taps (down and up) the view. */
    private void tapAfter(long ms) throws InterruptedException {
        Thread.sleep(ms);
        long now = SystemClock.uptimeMillis();
        taps++;
        // The listener does not consume the down event.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void twoTapsWithin500msAreADoubleClick() throws InterruptedException {
        view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        TouchASDoubleClickListener listener = new TouchASDoubleClickListener();
        // Records which tap, counted from 1, completed each double click.
        listener.setDoubleClickListener(v -> doubles.add(taps));
        view.setOnTouchListener(listener);
        tapAfter(0);
        tapAfter(0);     // tap 2: double
        tapAfter(0);     // the pair is used up: a new one starts
        // 600 ms is past the 500 ms window.
        tapAfter(600);   // too slow: this tap starts a new pair
        tapAfter(0);     // tap 5: double
        assertEquals(Arrays.asList(2, 5), doubles);
    }
}
