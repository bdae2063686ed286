/*
 * Argument-free callback run when every item has become selected.
 */
package com.drasalin.listener;

/**
 * 全选的监听事件
 */
public interface AllSelectedListener{
    void onAllSelected();
}
