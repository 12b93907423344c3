/*
 * Lists special theme columns, each row showing the column's name, its cover image loaded by a
 * T_ImageLoader, and a fixed state icon. Rows are backed by one list that can be replaced
 * wholesale or appended to, and each change calls notifyDataSetChanged. Every getItem call also
 * saves the whole current list through ThemeConfigHelper, so reading an item has a persistence
 * side effect.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceColumnAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private ClickActionCallback mcallback;
    private List<T_SpecialThemeInfo> list;
    public T_ImageLoader imageLoader;
    public ServiceColumnAdapter(Context context,ClickActionCallback callback,List<T_SpecialThemeInfo> list){
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mcallback = callback;
        this.list = list;
        // A null list becomes an empty one, so getCount and getView work before any data arrives.
        if(this.list == null)
        {
            this.list = new ArrayList<T_SpecialThemeInfo>();
        }

        imageLoader = new T_ImageLoader(context);
        imageLoader.setIsInHome(2);
    }
    /**
     * Holds the given list object itself rather than a copy, so later edits to the caller's list
     * show up here too.
     */
    public void addItems(List<T_SpecialThemeInfo> searchInfos) {
        this.list = searchInfos;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held, which may be the caller's own list passed to
     * the constructor or to addItems.
     */
    public void addMyAddItems(T_SpecialThemeInfo searchInfos) {
        this.list.add(searchInfos);

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // Runs before the lookup on each call, so the saved state reflects the list as it stands
        // whenever any item is read, even for a position that then throws.
        ThemeConfigHelper.setSaveNoStar(context, list);

        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        T_SpecialThemeInfo searchInfo = list.get(position);
        ImageAndTextClass viewCache = null;
        // Views are looked up once on inflation and reused from the tag on recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.column_edit_items, null);
            viewCache = new ImageAndTextClass();
            viewCache.cateName1=(TextView) convertView.findViewById(R.id.column_tv_newstitle);
            viewCache.imageView01 = (RecyclingImageView)convertView.findViewById(R.id.market_cate_item_imageview);
            viewCache.imageView02 = (RecyclingImageView)convertView.findViewById(R.id.isselect);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ImageAndTextClass) convertView.getTag();
        }
        viewCache.cateName1.setText(searchInfo.getSpecialName());
        String url = searchInfo.getCoverUrl();
        imageLoader.DisplayImageByContext(url, context, viewCache.imageView01);
        // Reset on every bind, so every row shows the mxstar_no drawable whatever its item.
        viewCache.imageView02.setImageResource(R.drawable.mxstar_no);

        return convertView;
    }
    /**
     * Row holder stored in each view's tag; getView uses only cateName1, imageView01 and
     * imageView02.
     */
    public class ImageAndTextClass {

        public RecyclingImageView imageView01;
        public RecyclingImageView imageView02;
        public ImageView downoadImg01;
        public ImageView downoadImg02;
        public LinearLayout LinearLayout01;
        public TextView cateName1;
        public TextView newNum1;
        public TextView newNum2;
        public RelativeLayout labelText01;
        public RelativeLayout labelText02;
        public ExtendsImageView imageView1;
        private T_SpecialThemeInfo searchInfo01;

        private SearchInfo searchInfo02;
        private int position01;
        private int position02;

        /**
         * Only records the item; it loads no image.
         */
        private void DisplayImage(T_SpecialThemeInfo searchInfo, int position){
            this.searchInfo01 = searchInfo;
        }
    }

}
