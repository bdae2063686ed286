/*
 * Callback receiving the string record list after it has changed.
 */
package com.drasalin.listener;

import java.util.List;

/**
 * 当List集合发生变化的时候的接口回调
 */
public interface RecordChangeListener {
    void onRecordChange(List<String> recordList);
}
