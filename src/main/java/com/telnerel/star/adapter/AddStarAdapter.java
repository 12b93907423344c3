/*
 * Feeds tiles of T_SpecialThemeInfo items, where the final entry acts as an "add" tile and each
 * tap is reported through a StarClickActionCallback. getView inflates or reuses a row, then hands
 * the item and position to the ImageAndTextClass holder, which picks the tile's drawable and
 * attaches the click listener. Position 0 shows the icon drawable, the last position shows the add
 * drawable, and the rest load their cover URL through a T_ImageLoader. The inner holder reads the
 * adapter's info field directly, so its checks use whichever list the adapter holds at that
 * moment.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.StarClickActionCallback;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddStarAdapter extends BaseAdapter {


    private List<T_SpecialThemeInfo> info = new ArrayList<T_SpecialThemeInfo>();
    private int count = 0;

    private Context mContext;

    /**
     * Shared across calls; each getView overwrites it with the holder of the row being bound.
     */
    ImageAndTextClass viewCache = null;

    private int screenW;

    public ImageFetcher mImageFetcher;
    private int mImageThumbSize;

    private T_SpecialThemeInfo searchInfo01,searchInfo02;

    public T_ImageLoader imageLoader;

    private StarClickActionCallback callback;


    public AddStarAdapter(Context context, List<T_SpecialThemeInfo> infos,StarClickActionCallback call) {
        this.mContext = context;
        this.info = infos;
        this.callback = call;
        screenW = T_StaticMethod.getScreenWidth(context);

        imageLoader = new T_ImageLoader(context);
        imageLoader.setIsInHome(2);
    }

    /**
     * Appends a placeholder named "add" to the caller's own list, not a copy, and adopts that
     * list; the holder draws whatever sits last as the add tile, so this append is what puts the
     * placeholder in that slot.
     */
    public void setAllGroup(List<T_SpecialThemeInfo> infos) {
        T_SpecialThemeInfo i = new T_SpecialThemeInfo();
        i.setSpecialName("add");
        infos.add(i);
       info = infos;
    }

    public List<T_SpecialThemeInfo> getGroup() {
        return info;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Exceptions and OutOfMemoryError are only printed, so the view built so far, possibly
        // still null, is returned.
        try {

            if(view!=null){
                viewCache = (ImageAndTextClass) view.getTag();

            }else{
                view = LayoutInflater.from(mContext).inflate(R.layout.addstar_grid_item_layout,null);
                viewCache = new ImageAndTextClass();
                viewCache.imageView01 = (RecyclingImageView) view.findViewById(R.id.market_cate_item_imageview);
                viewCache.labelText01 = (RelativeLayout) view.findViewById(R.id.image_wrapper);
                view.setTag(viewCache);
            }
            // The bounds check skips binding when position falls outside the list, leaving a
            // recycled row with its previous content and listener.
            if (info != null && info.size() > 0 && position<info.size())  {
                searchInfo01 = info.get(position);
                viewCache.DisplayFirstImage(searchInfo01,position,viewCache.labelText01);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Splits the screen into four columns; params and params2 are the same LayoutParams object, so
     * the later values stand: on a 1080-pixel-wide screen the image and the wrapper both become
     * 270 by 240 (270*8/9).
     */
    private void setLayoutParams(RecyclingImageView imageview,RelativeLayout rl){
        int m = 4;
        int mImageViewWdith = screenW/m;

        ViewGroup.LayoutParams params = imageview.getLayoutParams();
        params.width = (int) (mImageViewWdith*0.97);
        params.height = (int) (mImageViewWdith*0.8)*8/9;

        ViewGroup.LayoutParams params2 = imageview.getLayoutParams();
        params2.width = mImageViewWdith;
        params2.height = mImageViewWdith*8/9;

        ViewGroup.LayoutParams params1 = rl.getLayoutParams();
        params1.width = mImageViewWdith;
        params1.height = mImageViewWdith*8/9;
    }

    /**
     * Shows the marker only when a file named by the item's resid plus ".jpg" exists in the
     * theme's wallpaper directory; otherwise it is taken out of layout with GONE.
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

    public class ImageAndTextClass {

        public ExtendsImageView imageView1;
        public RecyclingImageView imageView01, imageView02;
        public ImageView downoadImg01, downoadImg02;
        public TextView newNum1;
        public TextView cateName1, cateName2;

        public RelativeLayout labelText01, labelText02;

        private T_SpecialThemeInfo searchInfo01, searchInfo02;
        private int position01, position02;

        private void DisplayImage(T_SpecialThemeInfo specialThemeInfo,int position2,RelativeLayout rl2) {
            this.searchInfo02 = specialThemeInfo;
            // Maps a row index to the second item of a pair, so row 3 gives position 7.
            this.position02 = position2*2+1;
            rl2.setOnClickListener(MyOnClickListener2);
        }

        private void DisplayFirstImage(T_SpecialThemeInfo specialThemeInfo,int position,RelativeLayout rl) {
            this.searchInfo01 = specialThemeInfo;
            this.position01 = position;

            // the last item is the "add" entry
            if(position == info.size()-1){
                labelText01.setBackgroundResource(R.drawable.mxstar_addlastbg);
                imageView01.setImageResource(R.drawable.addstar_add_bg);
                imageView01.setScaleType(ImageView.ScaleType.CENTER);
            }else{
                try {
                    // Clearing the background and resetting the scale type undoes what a recycled
                    // add tile left behind, before the icon or cover is set.
                    labelText01.setBackgroundResource(0);
                    imageView01.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if(position==0){
                        imageView01.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon));
                    }else {
                        imageLoader.DisplayImageByContext(
                                this.searchInfo01.getCoverUrl(), mContext, imageView01);
                    }
                } catch (Exception e) {
                }
            }

            rl.setOnClickListener(MyOnClickListener1);
        }

        private View.OnClickListener MyOnClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps whose stored position no longer fits the list, and without network
                // shows a toast instead of calling back.
                if(position01<info.size()){
                    if(T_StaticMethod.checkNet(mContext))
                    callback.clickItemCallback(searchInfo01,position01);
                    else
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.moxiu_addstar_nonet_noenter),
                                Toast.LENGTH_SHORT).show();
                    }
            }

        };

        private View.OnClickListener MyOnClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by position01 rather than position02, then reports searchInfo02 with its
                // paired position.
                if(position01<info.size())
                    callback.clickItemCallback(searchInfo02,position02);

            }
        };

    }

}
