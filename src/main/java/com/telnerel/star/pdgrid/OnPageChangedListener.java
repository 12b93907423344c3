package com.telnerel.star.pdgrid;

/**
 * Interface notified when the view pages of the grid have changed.
 * 
 */
public interface OnPageChangedListener {
	/**
	 * Called when the grid's view pages have been changed.
	 * 
	 * @param grid
	 *            The grid that changed
	 * @param newPageCount
	 *            The new count of pages in the changed grid
	 */
	public void onPageChanged(PagedDragDropGrid grid, int newPageCount);
}
