/*
 * Stores a view type code and its title with plain getters and setters.
 */
package com.drasalin.interfaces;

/**
 * ListView的时候，可能会有多种数据类型，那么就会根据viewType来判断viewHoder
 * 需要这些类型的时候，数据类实体继承本类
 */
public class IViewType {
	/**
	 * Stays 0, and the title stays null, until the matching setter runs.
	 */
	private int viewType;

	private String viewTypeTitle;

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getViewTypeTitle() {
		return viewTypeTitle;
	}

	public void setViewTypeTitle(String viewTypeTitle) {
		this.viewTypeTitle = viewTypeTitle;
	}

}
