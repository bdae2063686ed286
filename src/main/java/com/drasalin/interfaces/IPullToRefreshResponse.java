package com.drasalin.interfaces;

import java.util.List;

/**
 * 下拉刷新，上拉加载的接口
 */
public interface IPullToRefreshResponse<T> {

	/**
	 * 获取列表list
	 */
	public List<T> getList();
}
