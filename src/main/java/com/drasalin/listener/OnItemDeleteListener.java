/*
 * Callback receiving the adapter position of the item to remove.
 */
package com.drasalin.listener;

public interface OnItemDeleteListener {
	/**
	 * ListView,GridView存在时，右滑删除，这时候可能需要根据指定的position去获取相应位置的对象，
	 * 需要提供position
	 */
	void onItemDelete(int position);

}
