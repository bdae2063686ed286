/*
 * Argument-free callback signalling that the selection is no longer complete.
 */
package com.drasalin.listener;

/**
 * 不是全选的监听事件 listView当所有item都不是全选状态时就会回调
 */
public interface NotAllSelectedListener {
    void onNotAllSelected();
}
