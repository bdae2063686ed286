/*
 * Three argument-free hooks marking the start, end and ongoing steps of scrolling.
 */
package com.drasalin.listener;

/**
 * 在ScrollView移动到底部以后，继续拉动就会回调的接口
 * 
 */
public interface OnScrollListener {
	void onBegin();

	void onEnd();

	void onScroll();
}
