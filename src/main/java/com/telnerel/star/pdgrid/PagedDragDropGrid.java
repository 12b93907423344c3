/*
 * Lays out the adapter's views in pages placed side by side, each page as wide as the grid,
 * filling cells row by row. A long click marks that child as dragged, and the grid then takes the
 * touch stream, moves the child with the finger and, on release over another child of the same
 * page, asks the adapter to swap them and rebuilds every view. dragged holds the index of the
 * child being dragged, or -1 when none is.
 */
package com.telnerel.star.pdgrid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按页排列适配器的格子（每页宽为整个控件宽）；长按一个格子后可拖到另一个格子的位置与之交换
 */
public class PagedDragDropGrid extends ViewGroup implements View.OnLongClickListener {

	private PagedDragDropGridAdapter adapter;
	private int dragged = -1;
	/**
	 * Position of the last ACTION_DOWN, used as the origin of the drag offset.
	 */
	private float downX, downY;

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Any drag is dropped because child indexes change when the views are rebuilt.
		dragged = -1;
		removeAllViews();
		for (int page = 0; page < adapter.pageCount(); page++) {
			for (int i = 0; i < adapter.itemCountInPage(page); i++) {
				View v = adapter.view(page, i);
				v.setOnLongClickListener(this);
				addView(v);
			}
		}
		requestLayout();
	}

	private int columns() {
		int c = adapter.columnCount();
		return c > 0 ? c : 4;
	}

	private int rows(int page) {
		int r = adapter.rowCount();
		// With no row count from the adapter, rows come from ceiling division: 7 items in 3
		// columns gives (7 + 2) / 3 = 3 rows.
		return r > 0 ? r : (adapter.itemCountInPage(page) + columns() - 1) / columns();
	}

	/** 第 child 个子控件所在的页与页内位置 */
	private int[] position(int child) {
		int page = 0;
		// Subtracts each page's item count until child falls inside a page: with pages of 5 and 4
		// items, child 7 becomes page 1, position 2.
		while (page < adapter.pageCount() && child >= adapter.itemCountInPage(page)) {
			child -= adapter.itemCountInPage(page++);
		}
		return new int[] { page, child };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = width / columns();
		int cellHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
		}
		int rows = 0;
		if (adapter != null) {
			for (int page = 0; page < adapter.pageCount(); page++) {
				rows = Math.max(rows, rows(page));
			}
		}
		setMeasuredDimension(width, resolveSize(rows * cellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int cellWidth = width / columns();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int[] pos = position(i);
			// Pages are offset by whole grid widths: with width 900 and 3 columns, position 4 on
			// page 0 goes to left 300 and one child height down.
			int left = pos[0] * width + (pos[1] % columns()) * cellWidth;
			int top = (pos[1] / columns()) * child.getMeasuredHeight();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		dragged = indexOfChild(v);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		// After a long click has marked a child, the following events are taken away from the
		// children and handled by this grid's onTouchEvent.
		return dragged != -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragged == -1) {
			return super.onTouchEvent(event);
		}
		View v = getChildAt(dragged);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			v.setTranslationX(event.getX() - downX);
			v.setTranslationY(event.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
			int target = -1;
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).getHitRect(rect);
				// Hit rects and event coordinates are both in this grid's space; if several
				// children contain the point, the last one wins.
				if (i != dragged && rect.contains((int) event.getX(), (int) event.getY())) {
					target = i;
				}
			}
			v.setTranslationX(0);
			v.setTranslationY(0);
			int[] from = position(dragged);
			dragged = -1;
			// A drop onto another page or onto empty space changes nothing; the view just snaps
			// back.
			if (target != -1 && position(target)[0] == from[0]) {
				adapter.swapItems(from[0], from[1], position(target)[1]);
				notifyDataSetChanged();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setTranslationX(0);
			v.setTranslationY(0);
			dragged = -1;
			break;
		}
		return true;
	}
}
