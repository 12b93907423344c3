/*
 * Shows a weekly-hot list where each row pairs two wallpaper thumbnails side by side. Row p binds
 * items 2p and 2p+1 of the list, and getCount returns half the list size. Thumbnails load through
 * an ImageFetcher whose memory and disk cache live in the theme's cache folder and store PNGs.
 * Each half of a row has a download marker, set by whether the wallpaper's jpg exists on disk. It
 * also has a click listener that clears CateDetail.cateType and hands the item and its list index
 * to the ClickActionCallback.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.CateDetail;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeekHotAdapter extends BaseAdapter {

	/**
	 * Last pair bound by getView. These persist between calls, so searchInfo01 keeps its old value
	 * when a row has no left item.
	 */
	private SearchInfo searchInfo01;
	private SearchInfo searchInfo02;
	private List<SearchInfo> info=new ArrayList<SearchInfo>();
	private int count = 0;

	ImageAndTextClass viewCache = null;
	private Context mContext;
	private int screenW;
	//图片缓存管理类
	public ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	public T_ImageLoader imageLoader;
	private ClickActionCallback callback;


	/**
	 * The context must be a FragmentActivity, because the image cache is attached through its
	 * support fragment manager.
	 */
	public WeekHotAdapter(Context context,List<SearchInfo> lists,ClickActionCallback clickActionCallback){
        Log.i("pww","=====WeekHotAdapter========");
		this.mContext=context;
		this.info=lists;
		this.callback=clickActionCallback;
		this.screenW = T_StaticMethod.getScreenWidth(context);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, T_StaticConfig.getCacheByThemePackageName(context));
		// 为缓存分配一些内存大小
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheDir = new File(T_StaticConfig.getCacheByThemePackageName(context));
		cacheParams.diskCacheEnabled = true;
		// The memory cache may use 0.25 of the memory budget, and disk entries are written as PNG.
		cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
		// 设置可以使用的手机内存的百分比
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageThumbSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		mImageFetcher = new ImageFetcher(context, mImageThumbSize);
		mImageFetcher.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), cacheParams);


	}
	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged; a null
	 * list fails in the log call that follows.
	 */
	public void setAllGroup(List<SearchInfo> info) {
		this.info = info;
        Log.i("pww","=====setAllGroup=====info==="+this.info.size());
	}

	public List<SearchInfo> getGroup() {
		return this.info;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Failures while inflating or binding are caught, including OutOfMemoryError, which is an
		// Error and not an Exception, so a failing row still returns whatever view it has.
		try {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.wp_week_hot_item, null);
                viewCache = new ImageAndTextClass();
                //第一个框
                viewCache.imageView01 = (RecyclingImageView) convertView.findViewById(R.id.weekhot_image_view);
                viewCache.downoadImg01 = (ImageView) convertView
                        .findViewById(R.id.week_hotisdownload);
                viewCache.labelText01 = (RelativeLayout) convertView
                        .findViewById(R.id.image_hot_layout01);
                //这是第二个框
                viewCache.imageView02 = (RecyclingImageView) convertView.findViewById(R.id.weekhot_image_view02);
                viewCache.downoadImg02 = (ImageView) convertView
                        .findViewById(R.id.week_hotisdownload02);
                viewCache.labelText02 = (RelativeLayout) convertView
                        .findViewById(R.id.image_hot_layout02);
                // Both halves get the same size: half the screen wide, and 8/9 of that high; a
                // 1080-pixel screen gives 540 by 480.
                setLayoutParams(viewCache.imageView01,viewCache.labelText01);
                setLayoutParams(viewCache.imageView02,viewCache.labelText02);

                convertView.setTag(viewCache);
            } else {
                viewCache = (ImageAndTextClass) convertView.getTag();
            }
            if (info != null && info.size() > 0) {
                if(position<info.size()) {
                    // Row p pairs items 2p and 2p+1, so with six items row 2 shows items 4 and 5.
                    if(position*2<info.size()) {
                        searchInfo01 = info.get(position * 2);
                    }

                    if(position*2+1<info.size()) {
                        searchInfo02 = info.get(position * 2 + 1);
                        viewCache.imageView02.setVisibility(View.VISIBLE);
                    } else {
                        searchInfo02 = null;
                        viewCache.imageView02.setVisibility(View.GONE);
                    }
                    // Both halves are bound together, so a row is filled only when it has two
                    // items.
                    if (searchInfo01 != null && searchInfo02 != null) {
                        viewCache.DisplayImage(searchInfo01, searchInfo02, position);
                    }
                }
            }
        }catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
        if(convertView==null){
            Log.i("pww","1=====window======");
        }else{
            Log.i("pww","2=====window======");
        }

        return convertView;
	}
    private void setLayoutParams(RecyclingImageView image,RelativeLayout layout){
        int firstColumnW = screenW/2;
        ViewGroup.LayoutParams linearParams3 = image
                .getLayoutParams();
        linearParams3.width = (int) (firstColumnW * 0.97);
        linearParams3.height = (int) (firstColumnW * 0.8) * 8 / 9;

        linearParams3 = image
                .getLayoutParams();
        linearParams3.width = firstColumnW;
        linearParams3.height = firstColumnW*8 / 9;

        ViewGroup.LayoutParams linearParams4 = layout
                .getLayoutParams();
        linearParams4.width = firstColumnW;
        linearParams4.height = firstColumnW*8 / 9;
    }
	@Override
	public int getCount() {
		// Rows hold two items each, so the count is half the list size with integer division; six
		// items give three rows.
		count = info.size()/2;
		return count;
	}
	/**
	 * Holder attached to each row view. It keeps the items and list indices last bound to the row,
	 * so its listeners report them at click time.
	 */
	public class ImageAndTextClass {
		public RecyclingImageView imageView01;
		public RecyclingImageView imageView02;
		public ImageView downoadImg01;
		public ImageView downoadImg02;
		public TextView cateName1;
		public TextView newNum1;
		public RelativeLayout labelText01;
		public RelativeLayout labelText02;
		public ExtendsImageView imageView1;
		private SearchInfo searchInfo01;
		private SearchInfo searchInfo02;
		private int position01;
		private int position02;

		/**
		 * Reads searchInfo01 and position01 when clicked, so a recycled row reports the item it
		 * was most recently bound to.
		 */
		private View.OnClickListener MyOnClickListener1=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.i("pww","MyOnClickListener1==========");

			// cateType is cleared before the callback, so the callback runs with an empty category
			// type.
			CateDetail.cateType = "";

            callback.clickItemCallback(searchInfo01,position01);

			}
		};
		private View.OnClickListener MyOnClickListener2=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.i("pww","MyOnClickListener2==========");
				CateDetail.cateType = "";
                callback.clickItemCallback(searchInfo02,position02);

			}
		};

		/**
		 * Binds both halves. It sets each image's tag to its thumb, loads the category thumbnail
		 * URL, updates the download marker, and records indices 2p and 2p+1 for the listeners.
		 */
		private void DisplayImage(SearchInfo searchInfo01, SearchInfo searchInfo02,int position) {
			this.searchInfo01 = searchInfo01;
			this.searchInfo02 = searchInfo02;
			this.imageView01.setTag(this.searchInfo01.getThumb());
			String picUrl = T_StaticMethod.getCateThumbUrlNew(mContext, this.searchInfo01.getThumb());
			position01 = position * 2;
			mImageFetcher.loadWpImage(picUrl, imageView01, 4,null,null);
			checkIsDownload(this.searchInfo01,downoadImg01);

			labelText01.setOnClickListener(MyOnClickListener1);
			this.imageView02.setTag(this.searchInfo02.getThumb());
			String picUrl1 = T_StaticMethod.getCateThumbUrlNew(mContext, this.searchInfo02.getThumb());
			mImageFetcher.loadWpImage(picUrl1, imageView02, 4,null,null);
			checkIsDownload(this.searchInfo02,downoadImg02);


			position02 = position * 2 + 1;

			labelText02.setOnClickListener(MyOnClickListener2);
		}
		/**
		 * Single-item variant that loads the detail thumbnail URL instead and records index 2p+1.
		 */
		private void DisplayImage(SearchInfo searchInfo01,int position){
			this.searchInfo01 = searchInfo01;
			this.imageView01.setTag(this.searchInfo01.getThumb());
			String picUrl = T_StaticMethod.getThumbDtailUrlNew(mContext, this.searchInfo01.getThumb());
			mImageFetcher.loadWpImage(picUrl, imageView01, 4,null,null);
			checkIsDownload(this.searchInfo01,downoadImg01);

			position01 = position * 2 + 1;

			labelText01.setOnClickListener(MyOnClickListener1);
		}
	}
	/**
	 * Shows the marker when resid plus .jpg exists in the theme's wallpaper folder and hides it
	 * otherwise, so recycled rows do not keep an old marker.
	 */
	public void checkIsDownload(SearchInfo searchInfo,ImageView view){
		File brushfFile = new File(T_StaticConfig.getWallpaperByThemePackageName(mContext)+
				searchInfo.getResid()+".jpg");
		if(brushfFile!=null&&brushfFile.exists()){
			//已经下载过该图片
			view.setVisibility(View.VISIBLE);
		}
		else{
			view.setVisibility(View.GONE);
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the left item of the row, at index 2p.
		return info.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
