/*
 * Shows a wallpaper full screen for preview, taking the Drawable stored in the Wallpaper_DataSet
 * singleton. The image sits inside a HorizontalScrollView sized to the display. A transparent
 * three-page ViewPager lies on top. As the pages are swiped, onPageScrolled converts the pager
 * offset into a horizontal scroll of the wallpaper, unless the category is "portrait". The pager
 * starts on the middle page and the scroll starts centred, so both match. Tapping any page, its
 * background or the pager, or pressing back, finishes the activity, and onDestroy clears the
 * shared wallpaper reference.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.T_Utils;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WallpaerFullScren extends FragmentActivity {

  private LinearLayout bg1,bg2,bg3;

    private Display display;
    private TouchImageView imageView;
    private RelativeLayout allLayout;
    private int mImageThumbSize;
    private ArrayList<Drawable> list;
    private ImageFetcher mImageFetcher;
    private GridView one,two,third;
    /**
     * Holds the three inflated page views in pager order; ViewPaperAdapter serves these same
     * instances.
     */
    private List<View> lists=new ArrayList<View>();
    private ViewPager paper;
    private HorizontalScrollView scroll;
    View.OnClickListener finish=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private int picWidth;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be inflated the activity finishes at once, and the return skips all
        // view setup.
        try{
            setContentView(R.layout.w_wallpaperfullscreen);
        }catch(Exception e){
            finish();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        display = getWindowManager().getDefaultDisplay();
        View view= inflater.inflate(R.layout.w_fullone, null);
        View view1=inflater.inflate(R.layout.w_fullsecond,null);
        View view3=inflater.inflate(R.layout.w_fullthird,null);



        MobclickAgent.onEvent(this,"mx\u00ad_wallpaper_inyulan_apply");
        lists.add(view);
        lists.add(view1);
        lists.add(view3);

        one=(GridView)view.findViewById(R.id.w_firstgridview);
        two=(GridView)view1.findViewById(R.id.w_secondgridview);
        third=(GridView)view3.findViewById(R.id.w_thirdgridview);
        paper=(ViewPager)findViewById(R.id.viewpaperfullscreen);
        paper.setAdapter(new ViewPaperAdapter());
        scroll = (HorizontalScrollView)findViewById(R.id.scroll);
        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MobclickAgent.onEvent(this, "WallpaerFullScren");
        imageView = (TouchImageView)findViewById(R.id.w_fullscreen_Image);
        // Read once from the shared singleton; used for the initial image and for the centring
        // scroll posted below.
        final Drawable wallpaper= (Drawable) Wallpaper_DataSet.getInstance().getObject();
        view.setOnClickListener(finish);
        view1.setOnClickListener(finish);
        view3.setOnClickListener(finish);

        paper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Map the pager's scroll position onto the wide wallpaper's scrollable range
                float scrollTotalX=paper.getWidth() *3;
                float xx=  imageView.getWidth();
                float scrollRangeX=scrollTotalX-paper.getWidth();
               // Example: pager width 720 and image width 1440 give scrollTotalX 2160,
               // scrollRangeX 1440 and scale (1440-720)/1440 = 0.5. Swiping across the whole pager
               // then pans over exactly the wallpaper's extra width.
               float scale=(xx-paper.getWidth()) / scrollRangeX ;

                // Absolute pager scroll in pixels: page 1 at offset 0 gives 720, which scales to
                // 360.
                float parX1=paper.getWidth() * position + positionOffsetPixels;

               // Portrait wallpapers are not panned.
               if(CateDetail.cateType==null||!CateDetail.cateType.equals("portrait"))
                scroll.scrollTo((int) (scale*parX1),scroll.getScrollY());

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public  void onPageScrollStateChanged(int state) {

            }
        });
        // Starting on the middle page lets the user swipe either way. With the numbers above it
        // maps to scroll 360, the same centre set by the posted runnable.
        paper.setCurrentItem(1);

       paper.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });



         int   width = display.getWidth();
         int   height = display.getHeight();


       allLayout=(RelativeLayout)findViewById(R.id.alldialog);

        bg1=(LinearLayout)view.findViewById(R.id.w_fullbg1);
        bg2=(LinearLayout)view1.findViewById(R.id.w_fullbg2);
        bg3=(LinearLayout)view3.findViewById(R.id.w_fullbg3);


        // Replaces the default window animation with a fast fade.
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);

        one.setSelector(new ColorDrawable(0));
        two.setSelector(new ColorDrawable(0));
        third.setSelector(new ColorDrawable(0));

        // The three page grids are never shown; only each page's background receives taps.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
        // Created on the main thread, so handleMessage runs there. A message with what == 1 hides
        // the alldialog layout and swaps in the drawable field.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1) {
                    allLayout.setVisibility(View.GONE);
                    imageView.setImageDrawable(drawable);

                }
            }
        };
        float density=this.getResources().getDisplayMetrics().density ;
        // setScaleX and setScaleY exist only from Honeycomb onward, hence the version check and
        // the NewApi suppression.
        if (T_Utils.hasHoneycomb()) {
            imageView.setScaleX(1);
            imageView.setScaleY(1);


        }
        // The image is sized to the full display in pixels, and FIT_XY stretches the drawable to
        // those bounds whatever its aspect ratio.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width= width;
        lp.height= height;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(wallpaper);

        // Posted so it runs after layout, when paper.getWidth() is no longer 0. Example: intrinsic
        // width 1440 and pager 720 scroll to 360, the centre. An exception, such as a null
        // wallpaper, is only printed.
        scroll.post(new Runnable() {
            @Override
            public void run() {

                try {
                    scroll.scrollTo((wallpaper.getIntrinsicWidth() -paper.getWidth()) /2, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		T_ActivityTaskManager.getInstance().putActivity("WallpaerFullScren", this);
    }
    /**
     * Serves the prebuilt page views. Each view is added to the container when instantiated and
     * removed when destroyed. Because the view is also the key object, isViewFromObject is a plain
     * identity check.
     */
    class ViewPaperAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View  view=lists.get(position);
            container.addView(view,0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(lists.get(position));
        }
    }

    /**
     * Chooses a slice of the outer drawable list by type: 1 copies indices 0-3, 2 takes the
     * subList view of indices 4-11, and any other value takes 13-14. If any of these throws, it
     * falls back to indices 0-7.
     */
    class MyAdapter extends BaseAdapter{
        int type;
        public MyAdapter(int index){
            this.type=index;
            try{
            if(type==1){
                lists.add(list.get(0));
                lists.add(list.get(1));
                lists.add(list.get(2));
                lists.add(list.get(3));
            }else if(type==2){
                lists=list.subList(4,12);
            }else {
                lists=list.subList(13,15);
            }
            }catch (Exception e){
                lists=list.subList(0,8);
            e.printStackTrace();
            }

        }
      /**
       * This field shadows the outer lists. Its initializer runs before the constructor body, so
       * the adds for type 1 go into this fresh list.
       */
      List<Drawable> lists=new ArrayList<Drawable>();
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    /**
     * Sends a GET with a 5-second connect timeout, reads the whole body into memory and decodes
     * it. The stream and connection are closed in finally even when reading throws. BitmapFactory
     * returns null for data it cannot decode.
     */
    public static Bitmap getImage(String path) throws Exception{
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5 * 1000);
        InputStream inStream = conn.getInputStream();
        try {
            byte[] data = getBytes(inStream);
            Bitmap bitmap =   BitmapFactory.decodeByteArray(data, 0,data.length);
            return bitmap;
        } finally {
            inStream.close();
            conn.disconnect();
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream
     * itself, before the caller's own close.
     */
    public static byte[] getBytes(InputStream is) throws Exception {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while((len = is.read(buffer)) != -1){
            outstream.write(buffer, 0, len);
        }
        is.close();
        outstream.flush();
        return outstream.toByteArray();
    }
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back finishes explicitly, then the event is still passed to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onResume() {
        super.onResume();
        // Resumes image-fetcher work only when a fetcher has been assigned.
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    private Bitmap bitmap;
    private BitmapDrawable drawable;
    private Handler handler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imageView is set only once onCreate gets past setContentView. Clearing the singleton and
        // the view releases the shared wallpaper drawable once the preview is gone.
        if(imageView!=null) {
            Wallpaper_DataSet.getInstance().setObject(null);
            imageView.setImageDrawable(null);
        }
    }
}
