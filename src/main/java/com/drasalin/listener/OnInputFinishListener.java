/*
 * Callback receiving the entered text once input is complete.
 */
package com.drasalin.listener;

public interface OnInputFinishListener {
    void onInputFinish(String content);
}
