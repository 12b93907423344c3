/*
 * Feeds the followed-stars list to a PagedDragDropGrid as one page of three columns. Tapping an
 * item removes it and hands it to ServiceColumnAdapter.addMyAddItems, and a long-press drag swaps
 * two items. After each removal or swap, the list is saved through
 * ThemeConfigHelper.setSaveYesStar; the list is shared with the caller and changed in place. The
 * grid must then rebuild its views: the tap handler calls notifyDataSetChanged itself, and the
 * grid does so after a swap.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.pdgrid.PagedDragDropGrid;
import com.telnerel.star.pdgrid.PagedDragDropGridAdapter;
import com.telnerel.star.util.T_Elog;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.RecyclingImageView;

import java.util.Collections;
import java.util.List;

/**
 * 已关注的明星：点击取消关注（还给未关注列表），长按拖动排序，变化后保存
 */
public class DragDropGridAdapter implements PagedDragDropGridAdapter {

	private Context context;
	private PagedDragDropGrid gridview;
	private List<T_SpecialThemeInfo> list;
	private ServiceColumnAdapter serviceAdapter;
	private T_ImageLoader imageLoader;

	public DragDropGridAdapter(Context context, PagedDragDropGrid gridview, List<T_SpecialThemeInfo> list,
			ServiceColumnAdapter serviceAdapter) {
		this.context = context;
		this.gridview = gridview;
		this.list = list;
		this.serviceAdapter = serviceAdapter;
		imageLoader = new T_ImageLoader(context);
		imageLoader.setIsInHome(2);
	}

	@Override
	public int itemCountInPage(int page) {
		// All items sit on page 0, so the page argument is ignored.
		return list.size();
	}

	@Override
	public int pageCount() {
		return 1;
	}

	@Override
	public View view(final int page, final int index) {
		T_SpecialThemeInfo info = list.get(index);
		View view = LayoutInflater.from(context).inflate(R.layout.column_edit_items, null);
		((TextView) view.findViewById(R.id.column_tv_newstitle)).setText(info.getSpecialName());
		imageLoader.DisplayImageByContext(info.getCoverUrl(), context,
				(RecyclingImageView) view.findViewById(R.id.market_cate_item_imageview));
		view.findViewById(R.id.isselect).setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index was captured when this view was built; it stays correct only because
				// notifyDataSetChanged below rebuilds every view with fresh indexes right after
				// the removal.
				deleteItem(page, index);
				gridview.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public int rowCount() {
		return AUTOMATIC;
	}

	@Override
	public int columnCount() {
		return 3;
	}

	@Override
	public int deleteDropZoneLocation() {
		return BOTTOM;
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	@Override
	public void printLayout() {
		for (T_SpecialThemeInfo info : list) {
			T_Elog.i("DragDropGridAdapter", info.getSpecialName());
		}
	}

	@Override
	public void swapItems(int page, int i, int j) {
		// i and j can be used directly as list indexes because there is only one page.
		Collections.swap(list, i, j);
		ThemeConfigHelper.setSaveYesStar(context, list);
	}

	/**
	 * Nothing to move, since pageCount is always 1.
	 */
	@Override
	public void moveItemToNextPage(int page, int i) {
	}

	@Override
	public void moveItemToPreviousPage(int page, int i) {
	}

	@Override
	public void deleteItem(int page, int i) {
		serviceAdapter.addMyAddItems(list.remove(i));
		ThemeConfigHelper.setSaveYesStar(context, list);
	}
}
