package com.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract between a table view and its data: row and column counts, pixel sizes, cell views and
 * view types for reuse. SampleTableAdapter also gets row -1 and treats it as the header row.
 */
public interface TableAdapter {

	/**
	 * Value is used to ignore cell in formatting map.
	 */
	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

	/**
	 * Returns number of data rows.
	 * 
	 * @return Number of data rows.
	 */
	public int getRowCount();

	/**
	 * Returns number of data columns.
	 * 
	 * @return Number of data columns.
	 */
	public int getColumnCount();

	/**
	 * Returns width in pixels for provided column number.
	 * 
	 * @param column
	 *            User specific column number.
	 * @return width Width in pixels for provided column.
	 */
	public int getWidth(int column);

	/**
	 * Return height in pixels for provided row number.
	 * 
	 * @param row
	 *            User specific row number.
	 * @return height Height in pixels for provided row.
	 */
	public int getHeight(int row);

	/**
	 * Returns root component for row/column position.
	 * 
	 * @param row
	 *            User specific row number.
	 * @param column
	 *            User specific column number.
	 * @param converView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 * @see #getItemViewType(int, int)
	 * @see #getViewTypeCount()
	 */
	public View getView(int row, int column, View converView, ViewGroup parent);

	/**
	 * Return view type for reusing purpose of formatting map, or
	 * {@code IGNORE_ITEM_VIEW_TYPE} to ignore the cell.
	 * 
	 * @param row
	 *            User specific row number.
	 * @param column
	 *            User specific column number.
	 * @return Integer value starting at 0. Or value provided by constant
	 *         IGNORE_ITEM_VIEW_TYPE, to ignore processing.
	 * 
	 * @see #getViewTypeCount()
	 */
	public int getItemViewType(int row, int column);

	/**
	 * Return possible view types for the whole adapter.
	 * 
	 * @return View type number.
	 * @see #getItemViewType(int, int)
	 */
	public int getViewTypeCount();

}
