/*
 * Countdown text that shows LENGTH seconds and counts down once per second on the main looper,
 * calling the end listener when it reaches 0. Example: start() shows 3, then 2, 1 and 0 at
 * one-second steps, and the listener fires together with the 0.
 */
package com.drasalin.view.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drasalin.R;
import com.drasalin.listener.OnTimeEndListener;

/**
 * 倒计时（秒）文本，显示剩余秒数，到 0 时回调 OnTimeEndListener
 */
public class TimerTextView extends TextView {
    private static final int LENGTH = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private OnTimeEndListener onTimeEndListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            showCount();
            if (count > 0) {
                handler.postDelayed(this, 1000);
            } else if (onTimeEndListener != null) {
                onTimeEndListener.onTimeEnd();
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
        this.onTimeEndListener = onTimeEndListener;
    }

    public void start() {
        // Removing any pending tick first keeps a restart from running two countdowns at once.
        stop();
        count = LENGTH;
        showCount();
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        // Stops posting ticks and drops the listener, so no end callback runs after the owner is
        // gone.
        stop();
        onTimeEndListener = null;
    }

    private void showCount() {
        setText(getContext().getString(R.string.zbase_view_timer_skip, count));
    }
}
