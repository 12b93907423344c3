/*
 * Supplies banner views for an AdapterView from a T_Group of SearchInfo items, in one of two modes
 * chosen by the type passed to the constructor. With type 0 the adapter reports Integer.MAX_VALUE
 * rows and hands back the position as the item, so the list is never read; any other type uses the
 * list size and loads each item's thumb URL into the row's image through a T_ImageLoader. Each new
 * row is inflated once, sized from the screen and kept with its T_ImageAndTextClass holder as the
 * view tag for reuse.
 */
package com.telnerel.star.adapter;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.util.T_ImageAndTextClass;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.RecyclingImageView;

public class A_BannerImageAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by setCateListData; only read when the type is not 0.
     */
    public T_Group<SearchInfo> bannerInfoList = new T_Group<SearchInfo>();

    private Context mContext;
    private int mtype;

    private LayoutInflater mInflater;

    public T_ImageLoader imageLoader;

    private T_ImageAndTextClass viewCache = null;


    public A_BannerImageAdapter(Context context, T_Group<SearchInfo> list,
                                 int type) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mtype = type;

        bannerInfoList = list;

        imageLoader = new T_ImageLoader(mContext.getApplicationContext());
        imageLoader.setIsInHome(4);

    }

    public void setCateListData(T_Group<SearchInfo> list) {
        bannerInfoList = list;
    }

    @Override
    public int getCount() {
        return mtype==0?Integer.MAX_VALUE:bannerInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // In type 0 the position itself is the item, which matches the unbounded count.
        return mtype==0?position:bannerInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public  View getView(int position, View convertView, ViewGroup parent){
        View view;

        if(convertView==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.w_hot_header,parent,false);
            viewCache = new T_ImageAndTextClass();

            viewCache.reimageView = (RecyclingImageView) view.findViewById(R.id.cate_hot_recommend_img);
            ViewGroup.LayoutParams params = viewCache.reimageView.getLayoutParams();
            // Sizing runs only when a row is first inflated and needs mContext to be an Activity;
            // on a 1080x1920 display the image gets 1080 wide and 960 high.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenW = dm.widthPixels;
            int screenH = dm.heightPixels;

            params.width = screenW *1;
            params.height = screenH /2;

            view.setTag(viewCache);
        }else {
            view = convertView;
            // Recycled rows reuse the holder stored as the tag, so the size set at inflation
            // carries over.
            viewCache = (T_ImageAndTextClass) convertView.getTag();
        }

        if(mtype==0){
            viewCache.reimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else {
            // Any failure, such as a position past the list end, is caught and the row is returned
            // without a new image request.
            try {
                String url = bannerInfoList.get(position).getThumb();
                imageLoader.DisplayImage(url, (Activity)mContext, viewCache.reimageView);

            } catch (Exception e) {
            }
        }

        return view;
    }

}
