/*
 * Callback receiving the view that was held down long enough.
 */
package com.drasalin.listener;

import android.view.View;

/**
 * 自定义限定一定时间类型的长按事件
 *
 */
public interface OnActionDownLongListener {
	void onActionDownLong(View v);
}
