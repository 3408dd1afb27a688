/*
 * Turns two parallel arrays into GridItem entries so that these list rows look and bind exactly
 * like grid cells.
 */
package com.adapter;

import android.content.Context;

import com.bean.GridItem;

import java.util.ArrayList;

/**
 * 入口列表适配器：每行一个图标和名称（与九宫格同样的格子）。
 */
public class CommonListviewAdapter extends GridAdapter {

	public CommonListviewAdapter(Context context, int[] imgList, String[] item) {
		super(context, toGridItems(imgList, item));
	}

	/**
	 * Pairs item[i] with imgList[i]. The names array sets the length, so a shorter imgList throws
	 * ArrayIndexOutOfBoundsException and any extra images are ignored.
	 */
	private static ArrayList<GridItem> toGridItems(int[] imgList, String[] item) {
		ArrayList<GridItem> gridData = new ArrayList<GridItem>();
		for (int i = 0; i < item.length; i++) {
			GridItem gridItem = new GridItem();
			gridItem.setGridName(item[i]);
			gridItem.setGridImgDrawable(imgList[i]);
			gridData.add(gridItem);
		}
		return gridData;
	}
}
