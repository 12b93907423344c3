/*
 * Lists SearchInfo entries of one information category, where the category string of the
 * T_InfoMationInfo given to the constructor fixes a single row layout for the whole adapter: news,
 * video or music. getView takes the item at the position and passes it to getViewByconvertView,
 * which inflates or reuses a row, fills its texts and image and hands the item to an
 * ImageAndTextClass holder. The holder attaches listeners that clear CateDetail.cateType and
 * report the item and its position to a ClickActionCallback. The constructor also builds an
 * ImageFetcher backed by memory and disk caches, used for video thumbnails and for the
 * paired-image binding.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.CateDetail;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.resource.GetThemeResource;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentItemAdapter extends BaseAdapter {


    private List<SearchInfo> info = new ArrayList<SearchInfo>();
    private int count = 0;

    /**
     * Case labels in the switch below need these to be compile-time constants; the three values
     * run consecutively from STAR_YELE_ITEM.
     */
    public final static int STAR_NEWS_ITEM = T_StaticConfig.STAR_YELE_ITEM;
    public final static int STAR_SHIPIN_ITEM = STAR_NEWS_ITEM + 1;
    public final static int STAR_YINYUE_ITEM = STAR_NEWS_ITEM + 2;

    /**
     * Stays at the news type when the category string equals none of "news", "vedio" or "music";
     * the match is exact and case-sensitive.
     */
    private int contenttype = STAR_NEWS_ITEM;

    private Context mContext;

    /**
     * One holder field per layout; each is overwritten by the row currently being bound.
     */
    private ImageAndTextClass viewCacheXinWen;
    private ImageAndTextClass viewCacheShiPin = null;
    private ImageAndTextClass viewCacheYinYue = null;
    ImageAndTextClass viewCache = null;

    private int screenW;

    public ImageFetcher mImageFetcher;
    private int mImageThumbSize;

    private SearchInfo searchInfo01, searchInfo02;
    private T_InfoMationInfo ttcurrentinfo;


    private ClickActionCallback callback;


    public ContentItemAdapter(Context context, List<SearchInfo> infos,
                              ClickActionCallback call, T_InfoMationInfo info) {
        this.mContext = context;
        this.info = infos;
        this.ttcurrentinfo = info;
        if (ttcurrentinfo.getCateTypes().equals("news")) {
            contenttype = STAR_NEWS_ITEM;
        } else if (ttcurrentinfo.getCateTypes().equals("vedio")) {
            contenttype = STAR_SHIPIN_ITEM;
        } else if (ttcurrentinfo.getCateTypes().equals("music")) {
            contenttype = STAR_YINYUE_ITEM;
        }

        this.callback = call;
        screenW = T_StaticMethod.getScreenWidth(context);

        // The disk cache lives in the theme package's cache path and entries are written as PNG.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
                T_StaticConfig.getCacheByThemePackageName(context));

        cacheParams.memoryCacheEnabled = true;
        cacheParams.diskCacheDir = new File(
                T_StaticConfig.getCacheByThemePackageName(context));
        cacheParams.diskCacheEnabled = true;
        cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
        // app memory

        mImageThumbSize = context.getResources().getDimensionPixelSize(
                R.dimen.image_thumbnail_size);
        mImageFetcher = new ImageFetcher(context, mImageThumbSize);
        // Registers the cache through the support fragment manager, so the context must be a
        // FragmentActivity or the cast throws.
        mImageFetcher.addImageCache(
                ((FragmentActivity) context).getSupportFragmentManager(),
                cacheParams);

    }

    /**
     * Swaps in a new list by reference, with no placeholder added.
     */
    public void setAllGroup(List<SearchInfo> infos) {
        info = infos;
    }

    public List<SearchInfo> getGroup() {
        return info;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        try {

            // searchInfo01 is a field, so for an out-of-range position it still holds the item
            // fetched by an earlier call and the row is bound to that item.
            if (info != null && info.size() > 0 && position < info.size()) {
                searchInfo01 = info.get(position);
                // 设置资源数据

            }
            // Any exception while building the row is swallowed, leaving v null.
            v = getViewByconvertView(convertView, contenttype, searchInfo01, position);
        } catch (Exception ex) {
        }
        return v;

    }

    /**
     * Because contenttype never changes after construction, every recycled view carries a holder
     * created for this same layout, which is what the tag cast relies on.
     */
    private View getViewByconvertView(View convertView, int type,
                                      SearchInfo info, int position) {
        View view = convertView;
        switch (type) {
            case STAR_NEWS_ITEM:

                if (view != null) {
                    viewCacheXinWen = (ImageAndTextClass) view.getTag();
                } else {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.main_yule_itemchild_wei, null);
                    viewCacheXinWen = new ImageAndTextClass();
                    viewCacheXinWen.imageView01 = (RecyclingImageView) view
                            .findViewById(R.id.moxiu_xinwen_logo);
                    viewCacheXinWen.newNum1 = (TextView) view
                            .findViewById(R.id.TextView_catetitle);
                    viewCacheXinWen.cateName1 = (TextView) view
                            .findViewById(R.id.TextView_catetitle_dres);
                    viewCacheXinWen.LinearLayout01 = (LinearLayout) view
                            .findViewById(R.id.moxiu_star_cate01);
                    view.setTag(viewCacheXinWen);
                }

                // Title and release text sit in their own try, so a failure there still lets the
                // logo and click binding below run.
                try {
                    viewCacheXinWen.newNum1.setText(info.getTitle());
                    viewCacheXinWen.cateName1.setText(mContext.getResources()
                            .getString(R.string.moxiu_star_infomation_realse)
                            + info.getCreate_time());
                } catch (Exception e) {
                }

                try {

                    // The logo is a themed drawable looked up by the name "instagram"; the
                    // single-item DisplayImage then binds the row click.
                    viewCacheXinWen.imageView01
                            .setImageDrawable(GetThemeResource
                                    .getCurrentThemeResource(mContext,
                                            "instagram", "drawable", mContext.getPackageName(), false));

                    viewCacheXinWen.DisplayImage(info, position);
                } catch (Exception ex) {
                }
                break;
            case STAR_SHIPIN_ITEM:

                if (view != null) {
                    viewCacheShiPin = (ImageAndTextClass) view.getTag();
                } else {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.main_shipin_itemchild_wei, null);
                    viewCacheShiPin = new ImageAndTextClass();
                    viewCacheShiPin.imageView01 = (RecyclingImageView) view
                            .findViewById(R.id.moxiu_xinwen_logo);
                    viewCacheShiPin.newNum1 = (TextView) view
                            .findViewById(R.id.TextView_catetitle);

                    viewCacheShiPin.cateName1 = (TextView) view
                            .findViewById(R.id.TextView_cate_long);
                    viewCacheShiPin.newNum2 = (TextView) view
                            .findViewById(R.id.TextView_cate_realse);

                    viewCacheShiPin.LinearLayout01 = (LinearLayout) view
                            .findViewById(R.id.moxiu_star_cate01);

                    view.setTag(viewCacheShiPin);
                }

                // Unlike the other texts these two lines are not wrapped, so an exception here
                // propagates to getView's catch and no row is returned.
                viewCacheShiPin.cateName1.setText(mContext.getString(
                        R.string.moxiu_star_infomation_shipinlong)
                        + info.getCateTimeLong());
                viewCacheShiPin.newNum2.setText(mContext.getString(R.string.
                        moxiu_star_infomation_realse) + info.getCreate_time());

                try {
                    viewCacheShiPin.newNum1.setText(info.getTitle());
                    // Unless the special-star flag is set, the thumbnail URL is loaded through the
                    // fetcher; with the flag the themed "twitter" drawable is shown instead.
                    if (!T_StaticConfig.getIsSpecialStar(mContext)) {
                        mImageFetcher.loadWpImage(info.getThumb(),
                                viewCacheShiPin.imageView01,
                                4, null, null);
                    } else {
                        viewCacheShiPin
                                .imageView01
                                .setImageDrawable(GetThemeResource
                                        .getCurrentThemeResource(mContext,
                                                "twitter", "drawable", mContext.getPackageName(), false));
                    }
                } catch (Exception ex) {
                }
                // Bound even when the title or image step failed, since it sits after that try.
                viewCacheShiPin.DisplayImage(info, position);
                break;

            case STAR_YINYUE_ITEM:
                if (view != null) {
                    viewCacheYinYue = (ImageAndTextClass) view.getTag();
                } else {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.main_yinyue_itechild_wei, null);
                    viewCacheYinYue = new ImageAndTextClass();
                    viewCacheYinYue.imageView01 = (RecyclingImageView) view
                            .findViewById(R.id.moxiu_yinyue_logo);
                    viewCacheYinYue.newNum1 = (TextView) view
                            .findViewById(R.id.TextView_catetitle);
                    viewCacheYinYue.newNum2 = (TextView) view
                            .findViewById(R.id.TextView_catetitle_dres);
                    viewCacheYinYue.LinearLayout01 = (LinearLayout) view
                            .findViewById(R.id.moxiu_star_cate01);
                    view.setTag(viewCacheYinYue);
                }

                try {
                    // The outer try covers the texts; the inner one covers the "facebook" logo and
                    // the click binding, which is skipped if the logo lookup throws.
                    viewCacheYinYue.newNum1.setText(info.getTitle());
                    viewCacheYinYue.newNum2.setText(info.getDesc());
                    try {

                        viewCacheYinYue.imageView01
                                .setImageDrawable(GetThemeResource
                                        .getCurrentThemeResource(mContext,
                                                "facebook", "drawable", mContext.getPackageName(), false));
                        viewCacheYinYue.DisplayImage(info, position);
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                }
                break;

        }
        return view;
    }


    /**
     * Two columns here: on a 1080-pixel screen the width becomes 540 and the height 480, and since
     * params and params2 are the same object the later values apply.
     */
    private void setLayoutParams(RecyclingImageView imageview, RelativeLayout rl) {
        int m = 2;
        int mImageViewWdith = screenW / m;

        ViewGroup.LayoutParams params = imageview.getLayoutParams();
        params.width = (int) (mImageViewWdith * 0.97);
        params.height = (int) (mImageViewWdith * 0.8) * 8 / 9;

        ViewGroup.LayoutParams params2 = imageview.getLayoutParams();
        params2.width = mImageViewWdith;
        params2.height = mImageViewWdith * 8 / 9;

        ViewGroup.LayoutParams params1 = rl.getLayoutParams();
        params1.width = mImageViewWdith;
        params1.height = mImageViewWdith * 8 / 9;
    }

    @Override
    public int getCount() {
        // Records the size in count on every call.
        count = info.size();
        return count;
    }

    /**
     * Toggles the downloaded marker by whether resid plus ".jpg" exists in the wallpaper
     * directory.
     */
    public void checkIsDownload(SearchInfo info, ImageView img) {
        File file = new File(T_StaticConfig.getWallpaperByThemePackageName(
                mContext) + info.getResid() + ".jpg");
        if (file != null && file.exists()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View holder stored as each row's tag; it also remembers the items and callback positions
     * that its listeners report.
     */
    public class ImageAndTextClass {

        public LinearLayout LinearLayout01;

        public ExtendsImageView imageView1;

        public RecyclingImageView imageView01, imageView02;

        public ImageView downoadImg01, downoadImg02;

        public TextView newNum1;
        public TextView newNum2;

        public TextView cateName1, cateName2;

        public RelativeLayout labelText01, labelText02;

        private SearchInfo searchInfo01, searchInfo02;
        private int position01, position02;

        /**
         * Binds two items to one row: row p reports positions 2p+1 and 2p+2, so row 3 gives 7 and
         * 8. Each image is tagged with its raw thumb string, loaded from the URL built by
         * getCateThumbUrlNew, and its downloaded marker is updated.
         */
        private void DisplayImage(SearchInfo downloadImageInfo01,
                                  SearchInfo downloadImageInfo02, int position) {
            this.searchInfo01 = downloadImageInfo01;
            this.searchInfo02 = downloadImageInfo02;

            imageView01.setTag(this.searchInfo01.getThumb());

            String url = T_StaticMethod.getCateThumbUrlNew(mContext,
                    this.searchInfo01.getThumb());

            this.position01 = (position * 2) + 1;
            mImageFetcher.loadWpImage(url, imageView01,
                    4, null, null);

            checkIsDownload(this.searchInfo01, downoadImg01);
            labelText01.setOnClickListener(MyOnClickListener1);

            imageView02.setTag(this.searchInfo02.getThumb());

            String url2 = T_StaticMethod.getCateThumbUrlNew(mContext,
                    this.searchInfo02.getThumb());
            mImageFetcher.loadWpImage(url2, imageView02,
                    4, null, null);

            checkIsDownload(this.searchInfo02, downoadImg02);
            this.position02 = (position * 2) + 2;
            labelText02.setOnClickListener(MyOnClickListener2);
            labelText01.setOnLongClickListener(MyLongClickListener1);
            labelText02.setOnLongClickListener(MyLongClickListener2);
        }

        /**
         * Single-item binding used by all three layouts: the position is reported unchanged and
         * only LinearLayout01 gets a click listener.
         */
        private void DisplayImage(SearchInfo downloadImageInfo,
                                  int position) {
            this.searchInfo01 = downloadImageInfo;
            this.position01 = position;
            LinearLayout01.setOnClickListener(MyOnClickListener1);
        }

        private View.OnClickListener MyOnClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CateDetail.cateType is reset to an empty string before every item callback.
                CateDetail.cateType = "";
                callback.clickItemCallback(searchInfo01, position01);
            }
        };

        private View.OnClickListener MyOnClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateDetail.cateType = "";
                callback.clickItemCallback(searchInfo02, position02);
            }
        };

        /**
         * Returning true consumes the long press, so the plain click listener does not also fire;
         * the item and its marker image are passed to clickCallback.
         */
        private View.OnLongClickListener MyLongClickListener1 = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.clickCallback(searchInfo01, downoadImg01);
                return true;
            }
        };

        private View.OnLongClickListener MyLongClickListener2 = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.clickCallback(searchInfo02, downoadImg02);
                return true;
            }
        };
    }

}
