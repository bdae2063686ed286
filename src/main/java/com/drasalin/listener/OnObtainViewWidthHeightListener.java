/*
 * Callback delivering a view's width and height once both are known.
 */
package com.drasalin.listener;

/**
 * 当获取到view的宽高值的时候会回调此接口
 * 
 */
public interface OnObtainViewWidthHeightListener {
	void onObtainViewWidthHeight(int width, int height);
}
