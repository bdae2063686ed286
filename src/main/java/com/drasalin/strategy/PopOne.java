/*
 * Shows toasts one at a time: a new message cancels the one still on screen, and the application
 * context is used.
 */
package com.drasalin.strategy;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一时刻只显示一个 Toast，新的替换旧的
 */
public class PopOne extends PopStrategy {

    private Toast toast;

    @Override
    public void pop(Context context, String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
