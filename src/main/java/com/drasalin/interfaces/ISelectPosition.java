/*
 * Declares a selection contract for list items with a single mode tracked by one position and a
 * multi mode tracked by a per-item Boolean list, plus bulk select, deselect and toggle, and
 * callbacks for the all-selected and not-all-selected states.
 */
package com.drasalin.interfaces;

import com.drasalin.listener.AllSelectedListener;
import com.drasalin.listener.NotAllSelectedListener;

import java.util.List;

public interface ISelectPosition {
	/**
	 * 单选时设置position
	 */
	void setSelectPositionSingle(int position);

	/**
	 * 多选时设置position
	 */
	void setSelectPositionMulti(int position);

	/**
	 * 单选时获取position
	 */
	int getSingleSelectedPosition();

	/**
	 * 多选时获取状态列表
	 */
	List<Boolean> getSelectList();

	/**
	 * 全选
	 */
	void setAllSelect();

	/**
	 * 取消全选
	 */
	void resetAllSelect();

	/**
	 * 全选与全不选功能切换
	 */
	void reverseAllSelected();

	/**
	 * 设置全选时的监听事件
	 */
	void setAllSelectedListener(AllSelectedListener l);

	/**
	 * 设置当不是全选的时候的监听事件
	 */
	void setNotAllSelectedListener(NotAllSelectedListener l);
}
