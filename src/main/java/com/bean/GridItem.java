/*
 * Holds one grid cell's name, image link and image resource number, each read and written through
 * a plain getter and setter with no checks.
 */
package com.bean;

public class GridItem {
	// grid项目名称
	private String gridName;
	// grid项目图片链接
	private String gridImgUrl;
	// grid项目图片
	private int gridImgDrawable;
	public String getGridName() {
		return gridName;
	}
	public void setGridName(String gridName) {
		this.gridName = gridName;
	}
	public String getGridImgUrl() {
		return gridImgUrl;
	}
	public void setGridImgUrl(String gridImgUrl) {
		this.gridImgUrl = gridImgUrl;
	}
	/**
	 * This field is a primitive int, so it reads as 0 when never set.
	 */
	public int getGridImgDrawable() {
		return gridImgDrawable;
	}
	public void setGridImgDrawable(int gridImgDrawable) {
		this.gridImgDrawable = gridImgDrawable;
	}
	
	
}
