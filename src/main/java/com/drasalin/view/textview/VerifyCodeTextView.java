/*
 * Countdown button for requesting a verification code. start() saves the label, disables the view
 * and runs a main-thread Handler tick that rewrites the text once a second. onDestroy() cancels
 * the pending tick and restores the saved label and clickability; the tick calls it on its own
 * when the count runs out.
 */
package com.drasalin.view.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drasalin.R;

/**
 * 获取验证码按钮：start() 后 60 秒内不可点，显示剩余秒数，结束后恢复
 */
public class VerifyCodeTextView extends TextView {
    private static final int LENGTH = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private CharSequence originalText;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                setText(getContext().getString(R.string.zbase_view_verify_code_countdown, count));
                handler.postDelayed(this, 1000);
            } else {
                onDestroy();
            }
        }
    };

    public VerifyCodeTextView(Context context) {
        super(context);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Only a first start saves the label, so a restart in the middle of a countdown keeps the
        // real label, not a countdown string.
        if (originalText == null) originalText = getText();
        handler.removeCallbacks(tick);
        // One above LENGTH because the tick decrements first: the shown values run from 60 to 1,
        // and the tick after that (count 0) restores the button.
        count = LENGTH + 1;
        setEnabled(false);
        tick.run();
    }

    /** 停止倒计时，恢复原文字并可点 */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (originalText != null) {
            setText(originalText);
            originalText = null;
        }
        setEnabled(true);
    }
}
