/*
 * Holds the app-wide toast strategy that PopUtil uses. setBasePop replaces it, and getBasePop
 * creates a PopOne on first use if none has been set.
 */
package com.drasalin.strategy;

import android.content.Context;

/**
 * 提示策略：PopUtil 通过这里设置的策略显示提示
 */
public abstract class PopStrategy {

    private static PopStrategy basePop;

    public static void setBasePop(PopStrategy pop) {
        basePop = pop;
    }

    /** 未设置时用 PopOne */
    public static PopStrategy getBasePop() {
        if (basePop == null) basePop = new PopOne();
        return basePop;
    }

    public abstract void pop(Context context, String text);
}
