/*
 * Receives new and previous horizontal and vertical scroll offsets from a scrolling view.
 */
package com.drasalin.listener;

public interface ScrollViewListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
