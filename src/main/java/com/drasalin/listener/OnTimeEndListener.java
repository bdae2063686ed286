/*
 * Argument-free callback fired when a countdown reaches its end.
 */
package com.drasalin.listener;

/**
 * 倒计时结束时的接口
 */
public interface OnTimeEndListener {
    void onTimeEnd();
}
