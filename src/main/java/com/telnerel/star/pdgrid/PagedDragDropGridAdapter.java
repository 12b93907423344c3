package com.telnerel.star.pdgrid;

import android.view.View;

/**
 * Supplies PagedDragDropGrid with pages, item views and grid size, and carries out the swap, move
 * and delete actions the grid reports.
 */
public interface PagedDragDropGridAdapter {

	public static final int AUTOMATIC = -1;

	/**
	 * Values returned by deleteDropZoneLocation.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = 2;

	/** Get the count of items in a single page */
	public int itemCountInPage(int page);

	/** Get the count of pages */
	public int pageCount();

	/**
	 * Create a view for a specific page and item index.
	 */
	public View view(int page, int index);

	/** Get the number of rows in the grid */
	public int rowCount();

	/** Get the number of columns in the grid */
	public int columnCount();

	/** Get the location of the delete drop zone. Can be TOP, BOTTOM */
	public int deleteDropZoneLocation();

	/** Returns a boolean if the remove drop zone should be shown. */
	public boolean showRemoveDropZone();

	/** Print a description of the layout */
	public void printLayout();

	/**
	 * Swap (reorder) two items within a specific page.
	 * 
	 * @param page
	 *            The page containing both items
	 * @param i
	 *            The index of the first item
	 * @param j
	 *            The index of the second item
	 */
	public void swapItems(int page, int i, int j);

	/**
	 * Move an item of the given page to the next page.
	 * 
	 * @param page
	 *            The page the item is on.
	 * @param i
	 *            The index of the item.
	 */
	public void moveItemToNextPage(int page, int i);

	/**
	 * Move an item of the given page to the previous page.
	 * 
	 * @param page
	 *            The page the item is on.
	 * @param i
	 *            The index of the item.
	 */
	public void moveItemToPreviousPage(int page, int i);

	/**
	 * Remove an item from the given page.
	 * 
	 * @param page
	 *            The page the item is on.
	 * @param i
	 *            The index of the item.
	 */
	public void deleteItem(int page, int i);

}
