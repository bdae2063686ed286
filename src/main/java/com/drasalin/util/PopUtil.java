/*
 * Shows a short message through the pop implementation PopStrategy returns; the resource-id
 * variant resolves the string first.
 */
package com.drasalin.util;

import android.content.Context;

import com.drasalin.strategy.PopStrategy;

/**
 * 提示：按 PopStrategy 中设置的策略显示
 */
public class PopUtil {

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    public static void toast(Context context, String text) {
        PopStrategy.getBasePop().pop(context, text);
    }
}
