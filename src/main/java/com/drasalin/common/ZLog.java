/*
 * Writes debug log lines only while the application reports debug mode; a null message is printed
 * as the text null.
 */
package com.drasalin.common;

import android.util.Log;

/**
 * 日志：应用为调试模式时输出
 */
public class ZLog {

    private static final String TAG = "ZLog";

    public static void d(String msg) {
        BaseApplication app = BaseApplication.instance;
        if (app != null && app.getDebugMode()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
