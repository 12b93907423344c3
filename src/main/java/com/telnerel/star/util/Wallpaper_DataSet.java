/*
 * Keeps a single process-wide instance holding page caches of wallpaper results keyed by integer
 * category id and by search key, plus one untyped object slot. Lookups create an empty
 * WallpaperPageInfoBean on first access, so category getters return a non-null page and later
 * calls share that instance; addWallpaperCollection appends a fetched page's items to it and
 * copies its previous and next page URLs.
 */
package com.telnerel.star.util;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存的集合类
 * 
 */
public class Wallpaper_DataSet {
	private Map<Integer, WallpaperPageInfoBean> wallpaperCachePool;
	private Map<String, WallpaperPageInfoBean> SearchCachePool;
	/**
	 * Created eagerly when the class loads; getInstance only returns it.
	 */
	private static Wallpaper_DataSet wallpaperDataSet = new Wallpaper_DataSet();
	private Object object;

	private Wallpaper_DataSet() {
		wallpaperCachePool = new HashMap<Integer, WallpaperPageInfoBean>();
		SearchCachePool = new HashMap<String, WallpaperPageInfoBean>();
	}
	
	public static Wallpaper_DataSet getInstance(){
		return wallpaperDataSet;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public WallpaperPageInfoBean getWallpaperCollection(int wallpaperCateId) {
		WallpaperPageInfoBean wallpaperPageInfo = wallpaperCachePool
				.get(wallpaperCateId);
		if (wallpaperPageInfo == null) {
			wallpaperCachePool.put(wallpaperCateId, new WallpaperPageInfoBean());
			wallpaperPageInfo = wallpaperCachePool.get(wallpaperCateId);
		}
		return wallpaperPageInfo;
	}

	public WallpaperPageInfoBean getWallpaperSearchCollection(
			String wallpaperCateId) {
		WallpaperPageInfoBean wallpaperPageInfo = SearchCachePool
				.get(wallpaperCateId);
		if (wallpaperPageInfo == null) {
			SearchCachePool.put(wallpaperCateId, new WallpaperPageInfoBean());
			wallpaperPageInfo = SearchCachePool.get(wallpaperCateId);
		}
		return wallpaperPageInfo;
	}

	/**
	 * Returns null when the page has no list or itemIndex is not below its size; with 5 items,
	 * index 5 gives null.
	 */
	public SearchInfo getSoftItemFromCache(int wallpaperTagId, int itemIndex) {
		WallpaperPageInfoBean pageWallpaper = getWallpaperCollection(wallpaperTagId);
		if (pageWallpaper == null || pageWallpaper.getSearchInfos() == null) {
			return null;
		}

		if (pageWallpaper.getSearchInfos().size() > 0
				&& pageWallpaper.getSearchInfos().size() > itemIndex) {
			return pageWallpaper.getSearchInfos().get(itemIndex);
		} else {
			return null;
		}
	}

	/**
	 * Counting also creates an empty page for an unseen tag as a side effect.
	 */
	public int getWallpaperByTagCacheCount(int wallpaperTagId) {
		WallpaperPageInfoBean wallpaperPageInfo = getWallpaperCollection(wallpaperTagId);
		return wallpaperPageInfo != null ? wallpaperPageInfo.getSearchInfos()
				.size() : 0;
	}

	/**
	 * Returns 1 on both paths, so the result carries no status; when the cached page has no list,
	 * nothing is merged.
	 */
	public int addWallpaperCollection(int wallpaperTagId,
			WallpaperPageInfoBean page) {
		WallpaperPageInfoBean pageInfo = getWallpaperCollection(wallpaperTagId);
		if (pageInfo.getSearchInfos() == null)
			return 1;

		// Items are appended, so adding the same page twice duplicates them; page URLs are
		// replaced by the newest page's.
		pageInfo.getSearchInfos().addAll(page.getSearchInfos());
		pageInfo.prePageUrl = page.prePageUrl;
		pageInfo.nextPageUrl = page.nextPageUrl;
		return 1;
	}
}
