/*
 * Holds only a sort key string, which stays null until setSortLetter is called.
 */
package com.bean;

/**
 * 按拼音首字母排序的条目（PinyinComparator 比较 sortLetter）。
 */
public class TrainningItem {
	private String sortLetter;

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
