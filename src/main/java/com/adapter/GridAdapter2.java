/*
 * Identical to GridAdapter: it only passes the context and the items through.
 */
package com.adapter;

import android.content.Context;

import com.bean.GridItem;

import java.util.ArrayList;

/**
 * 第二页的宫格适配器，与 GridAdapter 相同。
 */
public class GridAdapter2 extends GridAdapter {
	public GridAdapter2(Context context, ArrayList<GridItem> gridData) {
		super(context, gridData);
	}
}
