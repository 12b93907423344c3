/*
 * Feeds a grid of wallpaper thumbnails from a list of SearchInfo items, one cell per item. When
 * built with position 1, the adapter hides the list's first entry: getCount, getItem and getView
 * all shift indices by one, so these three must stay in step. Each cell sizes its image to half
 * the screen width and loads the thumbnail through a shared ImageFetcher backed by a memory and
 * disk cache. It shows a marker when the wallpaper's jpg already exists in the theme's wallpaper
 * folder.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.beans.CateInfo;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Handler handler;
    /**
     * Offset mode: 1 makes every index read one item further along the list, hiding element 0, and
     * any other value maps rows to items directly. Only the three-argument constructor sets it, so
     * it is otherwise 0.
     */
    int pos;
    //图片缓存管理类
    public ImageFetcher mImageFetcher;
    List<SearchInfo> info=null;
    private int mImageThumbSize;
    private Context mContext;
    /**
     * Holder for the row being bound. getView sets it from a new inflation or from the recycled
     * view's tag before reading it, so it only means something within one getView call.
     */
    ImageAndTextClass viewCache = null;
    private int screenW;
    private SearchInfo cateItemInfo;
    private T_Group<CateInfo> tempDatas;

    public SearchAdapter(Context context,List<SearchInfo> lists){
        this.mContext=context;
        this.info=lists;
        this.screenW = T_StaticMethod.getScreenWidth(context);
        handler=new Handler();
        CreateFetcher(context);
    }
    public SearchAdapter(Context context,List<SearchInfo> lists,int position){
        this.mContext=context;
        this.info=lists;
        this.screenW = T_StaticMethod.getScreenWidth(context);
        handler=new Handler();
        CreateFetcher(context);
        this.pos=position;
    }
    /**
     * Builds the image pipeline: a memory cache sized at 0.1 of the memory budget, plus a disk
     * cache in the theme picture folder. The context must be a FragmentActivity, because the cache
     * is attached through its support fragment manager, and any other context fails the cast here.
     */
    public void CreateFetcher(Context context){
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, T_StaticConfig.MOXIU_SINGERSTAR_THEME_PIC);
        // 为缓存分配一些内存大小
        cacheParams.memoryCacheEnabled = true;
        cacheParams.diskCacheDir = new File(T_StaticConfig.MOXIU_SINGERSTAR_THEME_PIC);
        cacheParams.diskCacheEnabled = true;
        // 设置可以使用的手机内存的百分比
        cacheParams.setMemCacheSizePercent(0.1f);
        mImageThumbSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        mImageFetcher = new ImageFetcher(context, mImageThumbSize);
        mImageFetcher.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), cacheParams);
        mImageFetcher.setISLoad(false);
    }
    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must request the
     * refresh.
     */
    public void setAllGroup(List<SearchInfo> info) {
        this.info = info;
    }

    public T_Group<CateInfo> getGroup() {
        return this.tempDatas;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are half the screen wide with an 8:9 height ratio; on a 720-pixel screen that is
        // 360 by 320, since 360*8/9 is 320 with integer division.
        int allScreenW = screenW;
        int columnW = allScreenW / 2;
        try {
            // Layout params are set only when a cell is first inflated, so recycled cells keep the
            // size they were given then.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_grid_item_layout, null);
                viewCache = new ImageAndTextClass();
                viewCache.imageView = (RecyclingImageView) convertView.findViewById(R.id.market_cate_item_imageview);
                ViewGroup.LayoutParams linearParams = viewCache.imageView.getLayoutParams();
                linearParams.width = columnW;
                linearParams.height = columnW * 8 / 9;
                viewCache.labelText = (RelativeLayout) convertView.findViewById(R.id.image_wrapper);
                viewCache.imageView1 = (ImageView)convertView.findViewById(R.id.isdownload);
                ViewGroup.LayoutParams linearParams2 = viewCache.labelText.getLayoutParams();
                linearParams2.width = columnW;
                linearParams2.height = columnW * 8 / 9;
                convertView.setTag(viewCache);
            } else {
                viewCache = (ImageAndTextClass) convertView.getTag();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Binding errors, including an index past the end of the list, are swallowed, so the row
        // view is still returned with whatever content recycling left in it.
        try {
            if (viewCache != null) {
                // With pos 1, row 0 shows item 1: for a five-item list getCount returns 4 and rows
                // 0 to 3 read items 1 to 4.
                if(pos==1){
                    cateItemInfo = info.get(position+1);
                }
                else{
                    cateItemInfo = info.get(position);
                }

                if(pos==1){
                    // The marker shows when a file named after the item's resid plus .jpg exists
                    // in the theme's wallpaper folder.
                    File brushfFile = new File(T_StaticConfig.getWallpaperByThemePackageName(mContext)+
                            cateItemInfo.getResid()+".jpg");
                    if(brushfFile!=null&&brushfFile.exists()){
                        //已经下载过该图片
                        viewCache.imageView1.setVisibility(View.VISIBLE);
                    }
                    else{
                        viewCache.imageView1.setVisibility(View.GONE);
                    }
                }
                else{
                    File brushfFile = new File(T_StaticConfig.getWallpaperByThemePackageName(mContext)+
                            cateItemInfo.getResid()+".jpg");
                    if(brushfFile!=null&&brushfFile.exists()){
                        //已经下载过该图片
                        viewCache.imageView1.setVisibility(View.VISIBLE);
                    }
                    else{
                        viewCache.imageView1.setVisibility(View.GONE);
                    }
                }
                String picUrl = T_StaticMethod.getThumbDtailUrlNew(mContext, cateItemInfo.getThumb());
                // The URL is stored as the view's tag before the load starts, tying the image view
                // to the URL it was last asked to show.
                viewCache.imageView.setTag(picUrl);
                mImageFetcher.loadWpImage(picUrl, viewCache.imageView, 4, null, viewCache.labelText);

            }
        } catch (IndexOutOfBoundsException e) {

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Per-cell view references kept in the convert view's tag; getView fills only imageView,
     * labelText and imageView1.
     */
    public class ImageAndTextClass {

        public RecyclingImageView imageView;

        public TextView cateName;

        public TextView newNum1;

        public ImageView anxia;

        public RelativeLayout labelText;


        public TextView cateName1;

        public RelativeLayout labelText1;

        public ImageView imageView1;
    }

    static class CateAndTextClass {

        public TextView cateName;
        public CateInfo info;

        public CateAndTextClass(TextView cateName, CateInfo info) {
            this.cateName = cateName;
            this.info = info;
        }
    }


    @Override
    public int getCount() {

        // Must match the offset used in getView and getItem; with pos 1 the list shows one item
        // fewer.
        if (pos == 1) {
            return info.size()-1;
        }
        return info.size();
    }


    @Override
    public Object getItem(int position) {
        return info.get(pos == 1 ? position + 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
