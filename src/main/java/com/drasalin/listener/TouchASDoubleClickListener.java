/*
 * Detects a double tap from raw touch events by counting ACTION_DOWN presses and timing each
 * second press against the first one.
 */
package com.drasalin.listener;

import android.view.MotionEvent;
import android.view.View;

public class TouchASDoubleClickListener implements View.OnTouchListener {

	/**
	 * 点击次数
	 * */
	private int count = 0;
	/**
	 * 第一次点击时间
	 * */
	private long firstClick = 0;
	/**
	 * 最后一次点击时间
	 * */
	private long lastClick = 0;

	private DoubleClickListener doubleClickListener;

	public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
		this.doubleClickListener = doubleClickListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press more than 500 ms after the first starts a new count, so presses at 0 and 700
			// ms count as a single press at 700.
			if (firstClick != 0
					&& System.currentTimeMillis() - firstClick > 500) {
				count = 0;
			}
			count++;
			if (count == 1) {
				firstClick = System.currentTimeMillis();
			} else if (count == 2) {
				lastClick = System.currentTimeMillis();
				if (lastClick - firstClick < 500) {
					doubleClickListener.onDoubleClick(v);
				}
				clear();
			}
		}
		// Returning false leaves the event unconsumed, so the view's other touch handling still
		// runs.
		return false;
	}

	private void clear() {
		count = 0;
		firstClick = 0;
		lastClick = 0;
	}

}
