/*
 * Runs the home screen that shows a star's background picture and up to six content shortcuts, and
 * changes the picture on each tap. Online, a tap takes the next SearchInfo row cached in the local
 * database. When that cache is empty, GetNetWorkInfo fetches one JSON page, saves its rows and its
 * next-page link, and donload saves a thumbnail as a .jpg, deletes its row and applies it.
 * Offline, or after a failure, the three changeStarLogo methods cycle through pictures already on
 * external storage, using a counter kept in preferences and posting messages to handler. Choosing
 * another star saves the old name and info, shows a progress dialog with an 8 second timeout, and
 * then either commits the new star when its first picture arrives or restores the old one.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.resource.GetThemeResource;
import com.telnerel.star.update.CheckUpdate;
import com.telnerel.star.util.AsyncImageLoader;
import com.telnerel.star.util.BdHeZuoUtil;
import com.telnerel.star.util.LocalMemory;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.T_ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are built only after MSG_INIT_VIEW reaches handler, so fields such as finalDb, http,
 * mNormalImageView and mProgressDialog are null until then; the click and touch listeners are
 * attached in that same step, right after finalDb and http are created.
 */
public class ThemeMain extends Activity {

	/**
	 * Set back to true once a downloaded picture has been applied in donload.
	 */
	public boolean isFinish = true;
	private ProgressBar mprogress;
	private FrameLayout mainframelayout;
	private LinearLayout mianlayout;
	
	/**
	 * Action of the broadcast sent by the apply-wallpaper branch of changeImage; its int extra
	 * "wallpaper" carries the value chosen there.
	 */
	public static final String wallpaperaction = "com.moxiu.star.addcreen.wallgundong";
	/**
	 * Static, so it outlives this activity; GetDataTask stores the online star list here and
	 * returns it, so a run that is offline or fails returns whatever an earlier run left, or null.
	 */
	public static List<T_SpecialThemeInfo> allstars = null;
	private int newAlpha;
	/**
	 * Action of the last DOWN seen by bgWallpaperTouch; MOVE events are only counted while it
	 * equals ACTION_DOWN.
	 */
	private int mAction;
	/**
	 * Snapshot of every SearchInfo row in finalDb, reloaded before each use; those rows form the
	 * queue of pictures not yet downloaded for the current star.
	 */
	private List<SearchInfo> all;
	public T_ImageLoader imageLoader;
	/**
	 * Handle of the picture download in flight; changeMainBgImage reads its status so a tap does
	 * not start a second download while one is running or pending.
	 */
	private HttpHandler<File> download;
	private ProgressDialog mProgressDialog;
	
	private float mMouseX; // 更新后的x坐标  
    private float mMouseY; // 更新后的y坐标  
    private float mMouseX_Sum; // 总移动量  
    private float mMouseY_Sum; // 总移动量
    
	private View themeView;
	private View mHeaderView;
	private TextView titleview;
	private ImageView morestar;
	private ImageView moreinfos;
	private RelativeLayout mianlayoutmm;
	private TextView mTextView01;
	private TextView mTextView02;
	private TextView mTextView03;
	private TextView mTextView04;
	private TextView mTextView05;
	private TextView mTextView06;
	private ImageView mImageView01;
	private ImageView mImageView02;
	private ImageView mImageView03;
	private ImageView mImageView04;
	private ImageView mImageView05;
	private ImageView mImageView06;
	private LinearLayout mlinearlayout01;
	private LinearLayout mlinearlayout02;
	private LinearLayout mlinearlayout03;
	private LinearLayout mlinearlayout04;
	private LinearLayout mlinearlayout05;
	private LinearLayout mlinearlayout06;
	private ImageView mNormalImageView;
	private ImageView mimageview;
	private Button btnChangeWallpaper;
	private ImageView mBlurredImageView;
	private int mLastDampedScroll;
	private boolean mFirstGlobalLayoutPerformed;
	private VelocityTracker mVelocityTracker;
	private FrameLayout topPart;
	private Intent huiintent;
	/**
	 * Request code of the star picker; onActivityResult reacts only to this code together with
	 * RESULT_OK.
	 */
	private static final int REQUEST_CURRENTSTAR = 0xA001;
	
	/**
	 * Static cursor into wallpaperlist for the STAR_WALLPAPER_SUCESS case of handler, so its
	 * position is kept across new instances of this screen.
	 */
	public static int GetwallPaperPosition = 0;
	/**
	 * Codes that getWallpaperJsonInfo sends once its worker thread has a non-empty list, or has
	 * nothing.
	 */
	public static final int STAR_WALLPAPER_SUCESS = 0x1001;
	public static final int STAR_WALLPAPER_FAIL = 0x1002;
	/**
	 * Assigned on the worker thread in getWallpaperJsonInfo before the message is sent, then read
	 * on the main thread by handler.
	 */
	private List<SearchInfo> wallpaperlist;
	private ImageView imageToSetting;//设置
	private int mHeaderHeight = -1;
	
	private Boolean isfirstComeIn = true;
	
	private ImageView applywallpaper;  //显示 应用壁纸
	
	/**
	 * Content info for the star on screen; null until GetCurrentStarDataTask returns, and the
	 * background tap retries the fetch while it stays null.
	 */
	private T_SpecialThemeInfo currentStarInfos = null;
	/**
	 * Snapshot of the previous star's info and name, taken in onActivityResult; every rollback
	 * path copies these back when a switch fails, times out or is cancelled with back.
	 */
	private T_SpecialThemeInfo preSStarInfos = null;
	
	private String currentStarName = "";
	private String preStarName = "";
	/**
	 * Chooses the offline fallback: true uses changeStarLogoByDefaultStar, false uses
	 * changeStarLogoByNoNet. changeMainBgImage sets it to false when the title shows another
	 * star's name.
	 */
	private Boolean isDefaultStar = true;
	/**
	 * Keeps the background tap from starting a second GetCurrentStarDataTask; cleared in
	 * onPostExecute.
	 */
	private Boolean isloadingStarInfo = false;
	
	
	/**
	 * Both are created in initDataInface, where http gets an 8000 ms timeout; GetNetWorkInfo and
	 * donload use http.
	 */
	private FinalDb finalDb;
	private FinalHttp http;
	/**
	 * Handled by handler, which builds the screen on the main thread.
	 */
	private static final int MSG_INIT_VIEW = 0x0a00;
	/**
	 * Also the what code of the timeout message; mainHandler treats 0 as the signal to close the
	 * progress dialog.
	 */
	private final int CLOSE_ALERTDIALOG = 0;
	private final int CLOSE_SAMPLE_VIEW = 0;
	
	private T_InfoMationInfo infophoto;
	private T_InfoMationInfo infovedio;
	private T_InfoMationInfo infomusic;
	private T_InfoMationInfo infonews;
	private T_InfoMationInfo webinfo;
	private T_InfoMationInfo urlinfo;
	
	private int scrolledX = 0;  
    private int scrolledY = 0; 
	
	private float xDown;
	private float xMove;
	
	private Boolean isNoChangeMainBg = false;
	private T_SpecialThemeInfo huistar = null;
	/**
	 * True from choosing a new star until its first picture arrives. While it is true, a download
	 * success commits the new star, and any failure, timeout or back press restores preStarName
	 * and preSStarInfos.
	 */
	private Boolean isLoadNewStarWallpaper = false;
	/**
	 * Task that closes the progress dialog 8 seconds after a star switch starts; on each new
	 * switch the old one is cancelled and replaced.
	 */
	private DelayCloseController delayCloseController = null;
	
	/**
	 * Sends taps from the background picture, the two corner buttons and the apply-wallpaper
	 * button to their actions by view id.
	 */
	private View.OnClickListener changeImage = new View.OnClickListener() {
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.onlinedetailviewpaper:
				MobclickAgent.onEvent(ThemeMain.this, "staradd_changebg_count_402");
				// A special build cycles its local pictures. Any other build goes through the
				// download queue, and errors from it are swallowed here, so a failed tap changes
				// nothing.
				if(T_StaticConfig.getIsSpecialStar(ThemeMain.this)){
					changeStarLogoDingZhi(ThemeMain.this);
				}else{
					try {
						changeMainBgImage();
					} catch (Exception e) {
					}
				}
				
				// Retries loading the star's content info on a tap while it is still missing.
				// isloadingStarInfo stops taps made during the task's 1 second wait from starting
				// more tasks.
				if(currentStarInfos == null&&T_StaticMethod.checkNet(ThemeMain.this)&&!isloadingStarInfo){
					Log.i("xx", "currentStarInfos===================");
					isloadingStarInfo = true;
					new GetCurrentStarDataTask().execute();
				}
			break;
			case R.id.more_star:
				// The star picker needs the network; its result comes back through
				// onActivityResult with REQUEST_CURRENTSTAR.
				if(T_StaticMethod.checkNet(ThemeMain.this)){
					Intent intent = new Intent();
					intent.setClass(ThemeMain.this, MainTopLeftDialog.class);
					startActivityForResult(intent, REQUEST_CURRENTSTAR);
				}else{
					Toast.makeText(ThemeMain.this, getString(R.string.moxiu_addstar_nonet_noenter), Toast.LENGTH_SHORT).show();
				}
			
			break;
			case R.id.more_infos:
				MobclickAgent.onEvent(ThemeMain.this, "staradd_tosetting_count_402");
				MobclickAgent.onEvent(ThemeMain.this, "staradd_righttopbtn_403");
				Intent intent = new Intent();
				intent.setClass(ThemeMain.this, MainTopRightDialog.class);
				startActivity(intent);
				break;
		case R.id.w_applywallpaper:
			try {
				MobclickAgent.onEvent(ThemeMain.this, "staradd_applywallpaperbtn_403");
				Bitmap b = null;
				TypedArray ar;
				// Picks the bundled image array of the special or normal build; the saved default
				// index is used only when it is below the array's length.
				if(T_StaticConfig.getIsSpecialStar(ThemeMain.this)){
					ar = getResources().obtainTypedArray(R.array.sample_firstimages_special); 
				}else{
					ar = getResources().obtainTypedArray(R.array.sample_firstimages); 
				}
				String mmnowwallpapertype = ThemeConfigHelper.getMainBgType(ThemeMain.this);
				String mystarwallpaperpath = ThemeConfigHelper.getMainBgThemeImagePath(ThemeMain.this);
				int defaultSelect = ThemeConfigHelper.getMainBgDefaultPosition(ThemeMain.this);
				File file = new File(mystarwallpaperpath);
				// Value sent in the broadcast extra; it starts at 1, and the starload branch
				// changes it to 2 when isLandWallpaper returns false for the saved file.
				int mWallpaper = 1;
				// The "default" type uses the bundled image at the saved index, for example index
				// 2 of a 5-entry array. An index of 5 or more falls through, and the fail toast is
				// shown.
				if (mmnowwallpapertype.equals("default") && defaultSelect < ar.length()) {
					if(T_StaticConfig.getIsSpecialStar(ThemeMain.this)){
						mWallpaper = T_StaticMethod.getDefaultWallpaperDingZhi(ThemeMain.this, ar.length(),defaultSelect);
					}else{
						mWallpaper = T_StaticMethod.getDefaultWallpaper(ThemeMain.this, ar.length(),defaultSelect);
					}
					
					Intent wallpaperindent = new Intent(wallpaperaction);
					Bundle mwallpaperbundle = new Bundle();
					mwallpaperbundle.putInt("wallpaper", mWallpaper);
					wallpaperindent.putExtras(mwallpaperbundle);
					// The broadcast is sent before the bitmap is obtained, so it still goes out
					// when the decode that follows fails and the fail toast is shown.
					sendBroadcast(wallpaperindent);
					try {
						Drawable dd = ar.getDrawable(defaultSelect);
						b = ((BitmapDrawable) dd).getBitmap();
					} catch (Exception e) {
					}
				}else if (mmnowwallpapertype.equals("starload")&& mystarwallpaperpath.length() > 0 && file.exists()) {
					
					if(!T_StaticMethod.isLandWallpaper(ThemeMain.this, mystarwallpaperpath, 0)){
						mWallpaper = 2;
					}
					Intent wallpaperindent = new Intent(wallpaperaction);
					Bundle mwallpaperbundle = new Bundle();
					mwallpaperbundle.putInt("wallpaper", mWallpaper);
					wallpaperindent.putExtras(mwallpaperbundle);
					sendBroadcast(wallpaperindent);
					try {
						b = T_StaticMethod.decodeFile(file,ThemeMain.this);
					} catch (Exception e) {
					}
				}
				// A null bitmap, from an unknown type or a failed decode, ends with the fail toast
				// and leaves the system wallpaper untouched.
				if (b != null) {
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(ThemeMain.this);
					try {
						T_StaticMethod.setVetialAndLoadWallPaperShiPei(ThemeMain.this,b, defaultSelect,wallpaperManager);
						Toast.makeText(ThemeMain.this,getString(R.string.moxiu_setwallpaper_success), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ThemeMain.this, getString(R.string.moxiu_setwallpaper_fail), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(ThemeMain.this, getString(R.string.moxiu_setwallpaper_fail), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e1) {
			}
		break;
			}
		}
	};
	
	/**
	 * Opens the content behind a shortcut slot, using the T_InfoMationInfo that displayPinDaoByTag
	 * stored as the view's tag. The type string picks the target, and an unknown type does
	 * nothing.
	 */
	private View.OnClickListener changeWeiDuByTag = new View.OnClickListener() {
		@SuppressLint("NewApi")
		public void onClick(View v) {
			T_InfoMationInfo infos  =  (T_InfoMationInfo) v.getTag();
			if(infos.getCateTypes().equals("photo")){
				MobclickAgent.onEvent(ThemeMain.this, "staradd_tujibtn_403");
				Intent intent = new Intent(ThemeMain.this, CateDetail.class);
				Bundle mbundle = new Bundle();
				if (infos != null) {
					mbundle.putParcelable("content", infos);
					intent.putExtras(mbundle);
				}
				// The static field is written before each photo, news, video and music start; the
				// url and webview branches leave it unchanged.
				CateDetail.cateType = "landscape";
				startActivity(intent);
			}else if(infos.getCateTypes().equals("news")){
				MobclickAgent.onEvent(ThemeMain.this, "staradd_newbtn_403");
				try {
					Intent intent = new Intent(ThemeMain.this, StarNeiRongCate.class);
					Bundle mbundle = new Bundle();
					if (infos != null) {
						mbundle.putParcelable("content", infos);
						intent.putExtras(mbundle);
					}
					CateDetail.cateType = "landscape";
					startActivity(intent);
				} catch (Exception e) {
				}
			}else if(infos.getCateTypes().equals("vedio")){
				MobclickAgent.onEvent(ThemeMain.this, "staradd_vediobtn_403");
				try {
					Intent intent = new Intent(ThemeMain.this, StarNeiRongCate.class);
					Bundle mbundle = new Bundle();
					if (infos != null) {
						mbundle.putParcelable("content", infos);
						intent.putExtras(mbundle);
					}
					CateDetail.cateType = "landscape";
					startActivity(intent);
				} catch (Exception e) {
				}
			}else if(infos.getCateTypes().equals("music")){
				MobclickAgent.onEvent(ThemeMain.this, "staradd_musicbtn_403");
				try {
					Intent intent = new Intent(ThemeMain.this, StarNeiRongCate.class);
					Bundle mbundle = new Bundle();
					if (infos != null) {
						mbundle.putParcelable("content", infos);
						intent.putExtras(mbundle);
					}
					CateDetail.cateType = "landscape";
					startActivity(intent);
				} catch (Exception e) {
				}
			}else if(infos.getCateTypes().equals("url")){
				MobclickAgent.onEvent(ThemeMain.this, "staradd_urlbtn_403");
				try {
					// When the named app package is installed, it is launched directly and the
					// entry's URL is ignored; otherwise the URL is passed to BdHeZuoUtil.
					Boolean isInstalledGwa = T_StaticMethod.isApkInstall(ThemeMain.this, "com.gewara");  
					if(isInstalledGwa){
						ThemeMain.this.startActivity(getPackageManager().getLaunchIntentForPackage("com.gewara"));
					}else{
						if(infos != null){
							String weburl = infos.getCateDataUrl();
							BdHeZuoUtil.startTheBaiDuLiulanqi(ThemeMain.this, weburl);
						}
					}
				} catch (Exception e) {
					
				}
			}else if(infos.getCateTypes().equals("webview")){
				MobclickAgent.onEvent(ThemeMain.this, "staradd_webviewbtn_403");
				try {
					Intent refer = new Intent(ThemeMain.this, Refer.class);
					Bundle mbundle = new Bundle();
					if (infos != null) {
						mbundle.putParcelable("content", infos);
						refer.putExtras(mbundle);
					}
					startActivity(refer);
				} catch (Exception e) {
					
				}
			}
		}
	};
	
	/**
	 * Sets up analytics, the feedback sync and the image loader, and records the default star
	 * name, then hands building the screen to handler. The views are not touched here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		overridePendingTransition(R.anim.theme_star_in_from_left,
				R.anim.theme_star_out_to_right);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onEvent(this, "staradd_enter_count_402");
		T_StaticMethod.setDisplay(this);
		imageLoader = new T_ImageLoader(this);
		imageLoader.setIsInHome(2);
		
		// Only on the very first launch is the saved star name seeded with the default name, so
		// later reads find a value.
		if(ThemeConfigHelper.getIsFirstComeName(this)){
			ThemeConfigHelper.setIsFirstComeName(this, false);
			ThemeConfigHelper.setCurrentStarName(this, getString(R.string.moxiu_star_starname));
		}
		
		currentStarName = getString(R.string.moxiu_star_starname);
		
		
		// The thread does no work of its own; it only queues MSG_INIT_VIEW, so initDataInface and
		// initViewData run on the main thread after onCreate returns.
		new Thread(){
			public void run() {
				super.run();
				initLoadData();
			};
		}.start();
		
		// The update check runs at most once per calendar day. It runs only when today's date
		// string differs from the saved one, and the new date is saved before it starts.
		String upsavetime = ThemeConfigHelper.getUpSaveDate(this);
		String dqTime = T_StaticMethod.getCurrenTimeDate();
		if(!dqTime.equals(upsavetime)){
			ThemeConfigHelper.setUpSaveDate(this, dqTime);
			final CheckUpdate cu = new CheckUpdate(this, 0);
			cu.setIscomezidong(true);
			cu.autoCheckUpdateSoft(0);
		}
		if (!T_StaticMethod.checkNet(this)) {
			Toast.makeText(this, getString(R.string.moxiu_net_findmoredip),
					Toast.LENGTH_SHORT).show();
		}
		T_ActivityTaskManager.getInstance().closeSpecialActivityExceptOne("wvfzgbdq");
		T_ActivityTaskManager.getInstance().closeAllActivity();
	}
	
	/**
	 * Binds the views and listeners, starts the content fetch for the default star, seeds the
	 * next-page record and restores the saved background. It needs initDataInface to have run,
	 * because the listeners it attaches lead to finalDb and http; handler calls the two in that
	 * order.
	 */
	private void initViewData(){
		mNormalImageView = (ImageView) findViewById(R.id.onlinedetailviewpaper);
		mNormalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mNormalImageView.setOnClickListener(changeImage);
		moreinfos = (ImageView) findViewById(R.id.more_infos);
		moreinfos.setOnClickListener(changeImage);
		mlinearlayout01 = (LinearLayout) findViewById(R.id.btn01);
		mImageView01 = (ImageView) findViewById(R.id.channel_image1);
		mTextView01 = (TextView) findViewById(R.id.channel_image_text1);
		
		mlinearlayout02 = (LinearLayout) findViewById(R.id.btn02);
		mImageView02 = (ImageView) findViewById(R.id.channel_image2);
		mTextView02 = (TextView) findViewById(R.id.channel_image_text2);
		
		mlinearlayout03 = (LinearLayout) findViewById(R.id.btn03);
		mImageView03 = (ImageView) findViewById(R.id.channel_image3);
		mTextView03 = (TextView) findViewById(R.id.channel_image_text3);
		
		mlinearlayout04 = (LinearLayout) findViewById(R.id.btn04);
		mImageView04 = (ImageView) findViewById(R.id.channel_image4);
		mTextView04 = (TextView) findViewById(R.id.channel_image_text4);
		
		mlinearlayout05 = (LinearLayout) findViewById(R.id.btn05);
		mImageView05 = (ImageView) findViewById(R.id.channel_image5);
		mTextView05 = (TextView) findViewById(R.id.channel_image_text5);
		
		mlinearlayout06 = (LinearLayout) findViewById(R.id.btn06);
		mImageView06 = (ImageView) findViewById(R.id.channel_image6);
		mTextView06 = (TextView) findViewById(R.id.channel_image_text6);
		
		
		applywallpaper = (ImageView) findViewById(R.id.w_applywallpaper);
		applywallpaper.setOnClickListener(changeImage);
		
		mNormalImageView.setOnTouchListener(bgWallpaperTouch);
		
		morestar = (ImageView) findViewById(R.id.more_star);
		morestar.setOnClickListener(changeImage);
		// The star picker button and the title start hidden; the title is shown only after a star
		// switch commits or is rolled back.
		morestar.setVisibility(View.GONE);
		titleview = (TextView) findViewById(R.id.detail_title);	
		
		titleview.setVisibility(View.GONE);
		
		currentStarName = getString(R.string.moxiu_star_starname);
		//大明星数据
		new GetCurrentStarDataTask().execute();
		// For a normal build, makes sure a next-page record exists. If none can be read, one is
		// saved with the default star name and the first-page URL built from that name plus the
		// device information string; changeMainBgImage fetches it later.
		if(!T_StaticConfig.getIsSpecialStar(this)){
			T_SpecialThemeInfo bb = null;
			try {
				bb = ThemeConfigHelper.getSaveStarWallNext(this);
			} catch (Exception e) {
			}
			if(bb == null){
				bb = new T_SpecialThemeInfo();
				bb.setSpecialName(currentStarName);
				bb.setCoverUrl("http://util.themes.example/extra.php?do=Star.Wallpaper&star="+currentStarName+T_StaticMethod.getMobileSimpleInformation(this));
				ThemeConfigHelper.setSaveStarWallNext(this, bb);
			}
			
		}
		try {
			setMainBgByJiYI();
		} catch (Exception e) {

		}
		// The dialog is created last. onActivityResult shows it, so a star switch depends on this
		// step having run.
		initProgressDialog();
	}
	
	/**
	 * Called from the worker thread started in onCreate; sending to handler moves the setup of the
	 * screen onto the main thread.
	 */
	private void initLoadData(){
		handler.sendEmptyMessage(MSG_INIT_VIEW);
	}
	
	/**
	 * Creates the local database and the HTTP client with an 8000 ms timeout; if an exception is
	 * thrown, they stay null.
	 */
	private void initDataInface(){
		try {
			finalDb = FinalDb.create(this);
			http = new FinalHttp();
			http.configTimeout(8000);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the background saved in ThemeConfigHelper without using the network. The "default"
	 * type with an index inside the bundled array uses that bundled image, and "starload" with an
	 * existing file decodes the file. "starload" with a missing file only resets the saved star
	 * name to the default, and any other type leaves the image as it is.
	 */
	private void setMainBgByJiYI(){
		TypedArray ar;
    	if(T_StaticConfig.getIsSpecialStar(this)){
    		ar = getResources().obtainTypedArray(R.array.sample_firstimages_special);
    	}else{
    		ar = getResources().obtainTypedArray(R.array.sample_firstimages);
    	}
    	String nowWallpaperType = ThemeConfigHelper.getMainBgType(this);
		String mystarwallpaperpath = ThemeConfigHelper.getMainBgThemeImagePath(this);
		int defaultSteon = ThemeConfigHelper.getMainBgDefaultPosition(this);
		File mycf = new File(mystarwallpaperpath);
		if(nowWallpaperType.equals("default") && defaultSteon < ar.length() ){
			try {
				if(T_StaticConfig.getIsSpecialStar(this)){
					T_StaticMethod.initDingZhiHomeBgImage(this, ar, defaultSteon,mNormalImageView);
				}else{
					Drawable mdrawbod = ar.getDrawable(defaultSteon);
				    DisplayMetrics dm1	= getResources().getDisplayMetrics();
					int width1 = dm1.widthPixels;
					// On screens narrower than 480 px, the bundled bitmap is cropped from the top
					// to the screen's aspect ratio: height = bitmap width × screen height / screen
					// width. A 480 px wide bitmap on a 320×480 screen keeps 480×480/320 = 720
					// rows; if the bitmap is shorter than that, createBitmap throws and the catch
					// leaves the image unchanged.
					if(width1 < 480){
						Bitmap b = ((BitmapDrawable) mdrawbod).getBitmap();
						int newheight = (b.getWidth() * dm1.heightPixels)/ width1;
						final Bitmap cc = Bitmap.createBitmap(b,0, 0, b.getWidth(), newheight);
						mNormalImageView.setImageBitmap(cc);
					}else{
						Bitmap cc = ((BitmapDrawable) mdrawbod).getBitmap();
						mNormalImageView.clearFocus();
						mNormalImageView.setImageBitmap(cc);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(nowWallpaperType.equals("starload") && mystarwallpaperpath.length()>0 && mycf.exists()){
			try {
				Bitmap spath = T_StaticMethod.decodeFile(mycf, this);
				mNormalImageView.setImageBitmap(spath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(nowWallpaperType.equals("starload") && mystarwallpaperpath.length()>0 && !mycf.exists()){
			ThemeConfigHelper.setCurrentStarName(this, getString(R.string.moxiu_star_starname));
		}
	}
	
	/**
	 * Reads the height in pixels of the default display through the given context's window
	 * manager.
	 */
	public int getDisplayHeight(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
	}
	
	/**
	 * Chooses the slot icon by the entry's type string and looks it up by name in the current
	 * theme through GetThemeResource. A normal build uses the name with a trailing 2, a special
	 * build the plain name. The entry is stored as the view's tag for changeWeiDuByTag even when
	 * its type is unknown, and then the icon is left unchanged.
	 */
	private void displayPinDaoByTag(T_InfoMationInfo infos,LinearLayout mlinelay,ImageView imgeview){
		if(infos.getCateTypes().equals("photo")){
			if(!T_StaticConfig.getIsSpecialStar(this)){
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "gallery2", "drawable", this.getPackageName(), true));
			}else{
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "gallery", "drawable", this.getPackageName(), true));
			}
		}else if(infos.getCateTypes().equals("news")){
			if(!T_StaticConfig.getIsSpecialStar(this)){
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "messenger2", "drawable", this.getPackageName(), true));
			}else{
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "messenger", "drawable", this.getPackageName(), true));
			}
		}else if(infos.getCateTypes().equals("vedio")){
			if(!T_StaticConfig.getIsSpecialStar(this)){
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "youtube2", "drawable", this.getPackageName(), true));
			}else{
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "youtube", "drawable", this.getPackageName(), true));
			}
		}else if(infos.getCateTypes().equals("music")){
			if(!T_StaticConfig.getIsSpecialStar(this)){
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "music2", "drawable", this.getPackageName(), true));
			}else{
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "music", "drawable", this.getPackageName(), true));
			}
		}else if(infos.getCateTypes().equals("url")){
			if(!T_StaticConfig.getIsSpecialStar(this)){
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "whatsapp2", "drawable", this.getPackageName(), true));
			}else{
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "whatsapp", "drawable", this.getPackageName(), true));
			}
		}else if(infos.getCateTypes().equals("webview")){
			if(!T_StaticConfig.getIsSpecialStar(this)){
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "lines2", "drawable", this.getPackageName(), true));
			}else{
				imgeview.setImageDrawable(GetThemeResource.getCurrentThemeResource(
						this, "lines", "drawable", this.getPackageName(), true));
			}
		}
		mlinelay.setTag(infos);
		mlinelay.setOnClickListener(changeWeiDuByTag);
	}

	/**
	 * Fills the six fixed slots in list order: all are hidden first, and a slot is shown only when
	 * its entry exists. A list of 3 shows slots 1 to 3, and entries past the sixth are ignored. An
	 * empty list hides every slot, and a null list throws, which the callers catch.
	 */
	public void setDataToDuiXiangByType(List<T_InfoMationInfo> list){
		mlinearlayout01.setVisibility(View.GONE);
		mlinearlayout02.setVisibility(View.GONE);
		mlinearlayout03.setVisibility(View.GONE);
		mlinearlayout04.setVisibility(View.GONE);
		mlinearlayout05.setVisibility(View.GONE);
		mlinearlayout06.setVisibility(View.GONE);
		  for (int i = 0; i < list.size(); i++) {
			if(i == 0){
				T_InfoMationInfo infos  =  list.get(i);
				mlinearlayout01.setVisibility(View.VISIBLE);
				mTextView01.setText(infos.getCatename());
				displayPinDaoByTag(infos, mlinearlayout01, mImageView01);
			}else if(i == 1){
				T_InfoMationInfo infos  =  list.get(i);
				mlinearlayout02.setVisibility(View.VISIBLE);
				mTextView02.setText(infos.getCatename());
				displayPinDaoByTag(infos, mlinearlayout02, mImageView02);
			}else if(i == 2){
				T_InfoMationInfo infos  =  list.get(i);
				mlinearlayout03.setVisibility(View.VISIBLE);
				mTextView03.setText(infos.getCatename());
				displayPinDaoByTag(infos, mlinearlayout03, mImageView03);
			}else if(i == 3){
				T_InfoMationInfo infos  =  list.get(i);
				mlinearlayout04.setVisibility(View.VISIBLE);
				mTextView04.setText(infos.getCatename());
				displayPinDaoByTag(infos, mlinearlayout04, mImageView04);
			}else if(i == 4){
				T_InfoMationInfo infos  =  list.get(i);
				mlinearlayout05.setVisibility(View.VISIBLE);
				mTextView05.setText(infos.getCatename());
				displayPinDaoByTag(infos, mlinearlayout05, mImageView05);
			}else if(i == 5){
				T_InfoMationInfo infos  =  list.get(i);
				mlinearlayout06.setVisibility(View.VISIBLE);
				mTextView06.setText(infos.getCatename());
				displayPinDaoByTag(infos, mlinearlayout06, mImageView06);
			}
		}
	}

	private void tanKuangkk(){
		MobclickAgent.onEvent(this, "staradd_tosetting_count_402");
		Intent intent = new Intent();
		intent.setClass(this, ThemeSetting.class);
		startActivity(intent);
	}

	/**
	 * Acts only when currentStarName is empty. It reads the saved name, falls back to the default
	 * when that is null or shorter than two characters, and sets isDefaultStar by comparing the
	 * result with the default name.
	 */
	private void ininCurrentStar(){
		if(currentStarName == null || currentStarName.equals("") || currentStarName.length() == 0){
			currentStarName = ThemeConfigHelper.getCurrentStarName(this);
			if(currentStarName == null || currentStarName.length() < 2){
				currentStarName = getResources().getString(R.string.moxiu_star_starname);
			}
			try {
				if(!currentStarName.equals(getString(R.string.moxiu_star_starname))){
					isDefaultStar = false;
				}else{
					isDefaultStar = true;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Main-thread handler shared by the background threads and delayed runnables of this class.
	 * Codes 3, 4 and 6 apply a local picture chosen by the three changeStarLogo methods, and 5
	 * shows a toast. The STAR_WALLPAPER codes come from getWallpaperJsonInfo, and MSG_INIT_VIEW
	 * builds the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by changeStarLogoByDefaultStar: the picture's path, the length of the bundled
			// array, and the picture's index in the filtered list.
			case 3:
				String path = msg.getData().getString("path");
				int default1 = msg.getData().getInt("default");
				int poisition = msg.getData().getInt("poisition");
				T_StaticMethod.setMXWallpaper(ThemeMain.this,path, poisition,mNormalImageView, default1);
				break;
			// Sent by changeStarLogoByNoNet, which sends no default count; the position is read
			// here, but only the path is passed on.
			case 4:
				String path1 = msg.getData().getString("path");
				int poisition1 = msg.getData().getInt("poisition");
				T_StaticMethod.setMXWallpaperNoDefaultNonet(ThemeMain.this, path1, mNormalImageView);
				break;
			case 5:
				Toast.makeText(ThemeMain.this, R.string.mx_no_request_onlyone,Toast.LENGTH_SHORT).show();
				break;
			// Sent by changeStarLogoDingZhi, with the same bundle keys as case 3.
			case 6:
				String pathh = msg.getData().getString("path");
				int defaultSelect = msg.getData().getInt("default");
				poisition = msg.getData().getInt("poisition");
				T_StaticMethod.setMXWallpaperBgDingZhi(ThemeMain.this, pathh, poisition,mNormalImageView, defaultSelect);
				break;
			case STAR_WALLPAPER_SUCESS:
				// Shows the next portrait from wallpaperlist. If the cache folder under
				// LocalMemory.PORTRAIT, named after the package, holds <id>.jpg, that file is
				// decoded; otherwise the item goes to AsyncImageLoader with that folder. Offline,
				// nothing happens in this case, and an empty list falls back to local pictures.
				if(wallpaperlist != null && wallpaperlist.size() >0){
					
					String packagenamepp = getPackageName();
					String headimages = LocalMemory.PORTRAIT+packagenamepp+"/";
					
					if (T_StaticMethod.checkNet(ThemeMain.this)) {
						
						if(T_StaticMethod.checkNet(ThemeMain.this)){
							
							File filelie  = new File(headimages);
							if(!filelie.exists()){
								filelie.mkdirs();
							}
							
							// GetwallPaperPosition advances while it is below size − 1; otherwise
							// it resets to 0 and shows item 0 without advancing. With three items,
							// the indices shown run 0, 1, 0, 0, 1, 0, and so on.
							if(GetwallPaperPosition < (wallpaperlist.size() - 1)){
								
								SearchInfo info = wallpaperlist.get(GetwallPaperPosition);
								
								if (info != null) {
									String filepath = headimages + String.valueOf(info.getId())
											+ ".jpg";
									final File file = new File(filepath);
									if (file.exists()) {
										FileInputStream f = null;
										try {
											f = new FileInputStream(file);
											Bitmap bb1 = T_StaticMethod.decodeFile(file, ThemeMain.this);
											mNormalImageView.setImageBitmap(bb1);
											f.close();
										} catch (IOException e) {
											e.printStackTrace();
											try {
												if (isDefaultStar) {
													changeStarLogoByDefaultStar(ThemeMain.this, true);
												} else {
													changeStarLogoByNoNet(ThemeMain.this, false);
												}
											} catch (Exception ex) {
											}
										}
									}else{
										try {
											AsyncImageLoader.getInstance().loadPortrait(info.getId(),info.getUrl(), mNormalImageView,headimages);
										} catch (Exception e) {
											if (isDefaultStar) {
												changeStarLogoByDefaultStar(ThemeMain.this, true);
											} else {
												changeStarLogoByNoNet(ThemeMain.this, false);
											}
										}
									}
								}
								
								GetwallPaperPosition = GetwallPaperPosition+1;
							}else{
								GetwallPaperPosition = 0;
								SearchInfo info = wallpaperlist.get(GetwallPaperPosition);
								
								if (info != null) {
									String filepath = headimages + String.valueOf(info.getId())
											+ ".jpg";
									final File file = new File(filepath);
									if (file.exists()) {
										FileInputStream f = null;
										try {
											f = new FileInputStream(file);
											Bitmap bb1 = T_StaticMethod.decodeFile(file, ThemeMain.this);
											mNormalImageView.setImageBitmap(bb1);
											f.close();
										} catch (IOException e) {
											e.printStackTrace();
											if (isDefaultStar) {
												changeStarLogoByDefaultStar(ThemeMain.this, true);
											} else {
												changeStarLogoByNoNet(ThemeMain.this, false);
											}
										}
									}else{
										try {
											AsyncImageLoader.getInstance().loadPortrait(info.getId(),info.getUrl(), mNormalImageView,headimages);
										} catch (Exception e) {
											if (isDefaultStar) {
												changeStarLogoByDefaultStar(ThemeMain.this, true);
											} else {
												changeStarLogoByNoNet(ThemeMain.this, false);
											}
										}
									}
								}
							}
						}
					}
				}else{
					if (isDefaultStar) {
						changeStarLogoByDefaultStar(ThemeMain.this, true);
					} else {
						changeStarLogoByNoNet(ThemeMain.this, false);
					}
				}
			break;
			case STAR_WALLPAPER_FAIL:
				if (isDefaultStar) {
					changeStarLogoByDefaultStar(ThemeMain.this, true);
				} else {
					changeStarLogoByNoNet(ThemeMain.this, false);
				}
			break;
			case MSG_INIT_VIEW:
				try {
					initDataInface();
					initViewData();
					Log.i("xx", "currentStarName============MSG_INIT_VIEW====="+currentStarName);
				} catch (Exception e2) {
				}
			break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Closes the screen on a leftward swipe over the background. DOWN and UP return false, so the
	 * view's own click handling still sees them, while MOVE returns true. MOVE events are tracked
	 * only after a DOWN has been recorded in mAction.
	 */
	View.OnTouchListener bgWallpaperTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					mAction = event.getAction();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {  
					        mMouseX = event.getX();// 获取 x 坐标  
					        mMouseY = event.getY();// 获取 y 坐标  
					  
					        mMouseX_Sum = 0; // 总差值清零  
					        mMouseY_Sum = 0; // 总差值清零  
					}
				} catch (Exception e) {
					
				}
				return false;
			case MotionEvent.ACTION_UP:
				return false;
			case MotionEvent.ACTION_MOVE:
				try {
					if (mAction == MotionEvent.ACTION_DOWN) {  
					        float x = event.getX();// 获取现在的 x 坐标  
					        float y = event.getY();// 获取现在的 y 坐标  
					  
					        // 获取移动的 x 坐标的差值  
					        float disX = x - mMouseX;  
					        float disY = y - mMouseY;  
					        if (disX != 0) {
					        	// 叠加x y坐标  
					        	mMouseX_Sum += disX;  
					        	mMouseY_Sum += disY;  
					  
					        	// 向左滑动超过控件宽度的十分之一时关闭页面
					        	if (Math.abs(mMouseX_Sum) > (v.getWidth() / 10) && Math.abs(mMouseX_Sum) > Math.abs(mMouseY_Sum) && !(disX > 0)) {  
					        		MobclickAgent.onEvent(ThemeMain.this, "staradd_feed_count_402");
					        		try {
					        			finish();
					        			overridePendingTransition(R.anim.theme_star_in_from_right,
					        					R.anim.theme_star_out_to_left);
					        		} catch (Exception e) {
					        		}
					        	}  
					        }
					  
					        // 把当前坐标设为未更新之前的坐标  
					        mMouseX = x;  
					        mMouseY = y;
					}
				} catch (Exception e) {
					
				}
			break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Shows the next online picture for currentStarName. Online with cached rows, it downloads the
	 * first row, unless a download is already running or pending or the tap is a fast repeat.
	 * Online with no rows, it fetches a JSON page: the saved next-page link when that belongs to
	 * the current star, otherwise the first page. Offline, it uses the local picture cycle.
	 */
	public void changeMainBgImage(){
		T_SpecialThemeInfo bb = null;
		if(currentStarName == null||currentStarName.equals("")){
			currentStarName = getString(R.string.moxiu_star_starname);
		}
		if(finalDb == null){
			finalDb = FinalDb.create(this);
		}
		all = finalDb.findAll(SearchInfo.class);
		if(T_StaticMethod.checkNet(this)){
			if (all != null && all.size() > 0) {
				// While a download is running or pending, a second tap does not start another. A
				// slow repeat only drops the handle, so the tap after it can start a new download
				// while the old one carries on.
				if ((download != null) && ((download.getStatus() == AsyncTask.Status.RUNNING) || (download.getStatus() == AsyncTask.Status.PENDING))) {
					if(T_StaticMethod.isFastOthreDoubleClick()){
						Toast.makeText(this, getString(R.string.moxiu_net_clickfast_dip), Toast.LENGTH_SHORT).show();
					}else{
						download = null;
						Toast.makeText(this, getString(R.string.moxiu_net_loadimage), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (T_StaticMethod.isFastOthreDoubleClick()) {
						Toast.makeText(this, getString(R.string.moxiu_net_clickfast_dip), Toast.LENGTH_SHORT).show();
					} else{

						Log.i("pww", "getCoverUrl=====999======");
							donload(all.get(0),currentStarName);
					}
					
				} 
			}else{
				try {
					bb = ThemeConfigHelper.getSaveStarWallNext(this);
				} catch (Exception e) {
				}
				
				if(bb != null){
					// The saved link is used only for the same star and only when it is non-empty,
					// so after a star switch the first page is fetched instead. If fetching the
					// saved link throws, the first page is tried.
					if(bb.getSpecialName()!= null&&bb.getSpecialName().equals(currentStarName) && bb.getCoverUrl()!= null&&!bb.getCoverUrl().equals("")){
						Log.i("pww", "getCoverUrl=====777======"+bb.getCoverUrl());
						try {
							GetNetWorkInfo(http,bb.getCoverUrl(),false);
						} catch (Exception e) {
							GetNetWorkInfo(http,"http://util.themes.example/extra.php?do=Star.Wallpaper&star="+currentStarName+T_StaticMethod.getMobileSimpleInformation(this),false);
						}
					}else{
						Log.i("pww", "getCoverUrl=====666======");
						GetNetWorkInfo(http,"http://util.themes.example/extra.php?do=Star.Wallpaper&star="+currentStarName+T_StaticMethod.getMobileSimpleInformation(this),false);
					}
				}else{
					Log.i("pww", "getCoverUrl=====2======");
					GetNetWorkInfo(http,"http://util.themes.example/extra.php?do=Star.Wallpaper&star="+currentStarName+T_StaticMethod.getMobileSimpleInformation(this),false);
				}
			}
		}else{
			// Offline, a title showing a name other than the default marks the star as
			// non-default, so changeStarLogoByNoNet cycles that star's own folder.
			String shuruname = titleview.getText().toString();
			
			if(shuruname != null&&(!shuruname.equals(""))&&(!shuruname.equals(getString(R.string.moxiu_star_starname)))){
				isDefaultStar = false;
			}
			if (isDefaultStar) {//有默认星
				changeStarLogoByDefaultStar(this, true);
			} else {
				changeStarLogoByNoNet(this, false);
			}
		}
	}
	
	/**
	 * Starts loading pictures for a newly chosen star. Every cached SearchInfo row is deleted
	 * first, because those rows belong to the previous star, and then the first JSON page for
	 * currentStarName is fetched. GetNetWorkInfo then downloads the first new row, and donload
	 * commits the switch. Offline, it only shows a toast.
	 */
	public void changeMainBgBySelectStar(){
		if(finalDb == null){
			finalDb = FinalDb.create(this);
		}
		all = finalDb.findAll(SearchInfo.class);
		if (all != null && all.size() > 0) {
			for (SearchInfo model : all) {
				finalDb.delete(model);
			}
		}
		if(T_StaticMethod.checkNet(this)){
			GetNetWorkInfo(http,"http://util.themes.example/extra.php?do=Star.Wallpaper&star="+currentStarName+T_StaticMethod.getMobileSimpleInformation(this),false);
		}else{
			T_StaticMethod.showToast(ThemeMain.this, R.string.mx_no_net);
		}
	}
	
	/**
	 * Cycles the special build's pictures, listed by T_StaticMethod's filter method for the
	 * bundled array length and the wallpaper folder from T_StaticConfig. External storage must be
	 * mounted; otherwise only a toast is shown. The choice runs 500 ms later and, when there are
	 * at least two pictures, is sent to handler as message 6.
	 */
	public void changeStarLogoDingZhi(final Context context) {
		TypedArray ar = context.getResources().obtainTypedArray(R.array.sample_firstimages_special);
		final int qq = ar.length();
		final String mystarname = T_StaticConfig.getWallpaperByThemePackageName(this);
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			T_StaticMethod.showToast(context, R.string.mx_no_sd);
			finalfinish(500);
			return;
		} else {
			final Message message = new Message();
			all = finalDb.findAll(SearchInfo.class);
			
			handler.sendEmptyMessage(1);
			handler.postDelayed(new Runnable() {
				public void run() {
					// The counter changedNum in the "star_wallpaper" preferences is shared by all
					// three changeStarLogo methods. The stored value is the index to show, and
					// index + 1 is stored after use. When stored + 1 exceeds the list size, the
					// counter restarts at 0. With three pictures, stored 0 shows 0 and stores 1,
					// then 1 and 2 follow; stored 3 gives 4 > 3, so index 0 is shown and 1 is
					// stored.
					ArrayList<SearchInfo> listall = T_StaticMethod.getFilterMoxiuWallpers(context, qq, mystarname,true);
					if (listall != null && listall.size() > 1) {
						if (listall.size() > 0) {
							SharedPreferences mappshareprence = context.getSharedPreferences("star_wallpaper", Context.MODE_WORLD_READABLE);
							int lastI = mappshareprence.getInt("changedNum", 0);
							int i = lastI+1;
							if(i >= 0){
								if (i>listall.size()) {
									mappshareprence.edit().putInt("changedNum", 0).commit();
									int lastI1 = mappshareprence.getInt("changedNum", 0);
									int k = lastI1+1;
									if(lastI1 < listall.size()){
										try {
											DisplayMetrics dm1	= context.getResources().getDisplayMetrics();
											int width1 = dm1.widthPixels;
											int height1 = dm1.heightPixels;
											
											mappshareprence.edit().putInt("changedNum", k).commit();
											
											String path = listall.get(lastI1).getFile_path();
											Bundle  mbundle = new Bundle();
											mbundle.putString("path", path);
											mbundle.putInt("default", qq);
											mbundle.putInt("poisition", lastI1);
											message.setData(mbundle);
											message.what = 6;
											handler.sendMessage(message);
										} catch (Exception e) {
										}
									}
								}else{
									
									DisplayMetrics dm1	= context.getResources().getDisplayMetrics();
									int width1 = dm1.widthPixels;
									int height1 = dm1.heightPixels;
									
									mappshareprence.edit().putInt("changedNum", i).commit();

									try {
										String path = listall.get(lastI).getFile_path();
										Log.i("pww","path========changeMainBgImage==========" + path);
										
										Bundle  mbundle = new Bundle();
										mbundle.putString("path", path);
										mbundle.putInt("default", qq);
										mbundle.putInt("poisition", lastI);
										message.setData(mbundle);
										message.what = 6;
										handler.sendMessage(message);
									} catch (Exception e) {
									}
								}
							}
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}, 500);
		}
	}
	
	/**
	 * Cycles the pictures in the star's own folder, the wallpaper folder plus currentStarName, as
	 * listed by the filter method with the bundled count and isdef. It uses the same
	 * mounted-storage check, 500 ms delay and shared changedNum counter as changeStarLogoDingZhi.
	 * It needs at least two pictures and sends its choice as message 3.
	 */
	public void changeStarLogoByDefaultStar(final Context context,final Boolean isdef) {
		TypedArray ar = context.getResources().obtainTypedArray(R.array.sample_firstimages);
		final int qq = ar.length();
		final String mystarname = T_StaticConfig.getWallpaperByThemePackageName(this)+currentStarName+"/";
		 if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			 T_StaticMethod.showToast(context, R.string.mx_no_sd);
			 finalfinish(500);
			 return;
		 } else {
			 final Message message = new Message();
			 
			 handler.sendEmptyMessage(1);
				handler.postDelayed(new Runnable() {
					public void run() {
						ArrayList<SearchInfo> listall = T_StaticMethod.getFilterMoxiuWallpers(context, qq, mystarname,isdef);
						if (listall != null && listall.size() > 1) {
							if (listall.size() > 0) {
								SharedPreferences mappshareprence = context.getSharedPreferences("star_wallpaper", Context.MODE_WORLD_READABLE);
								int lastI = mappshareprence.getInt("changedNum", 0);
								int i = lastI+1;
								if(i >= 0){
									if (i>listall.size()) {
										mappshareprence.edit().putInt("changedNum", 0).commit();
										int lastI1 = mappshareprence.getInt("changedNum", 0);
										int k = lastI1+1;
										if(lastI1 < listall.size()){
											try {
												DisplayMetrics dm1	= context.getResources().getDisplayMetrics();
												int width1 = dm1.widthPixels;
												int height1 = dm1.heightPixels;
												
												mappshareprence.edit().putInt("changedNum", k).commit();
												String path = listall.get(lastI1).getFile_path();
												Bundle  mbundle = new Bundle();
												mbundle.putString("path", path);
												mbundle.putInt("default", qq);
												mbundle.putInt("poisition", lastI1);
												message.setData(mbundle);
												message.what = 3;
												handler.sendMessage(message);
											} catch (Exception e) {
											}
										}
									}else{
										
										DisplayMetrics dm1	= context.getResources().getDisplayMetrics();
										int width1 = dm1.widthPixels;
										int height1 = dm1.heightPixels;
										
										mappshareprence.edit().putInt("changedNum", i).commit();

										// No bounds check is needed here: this branch runs only
										// when lastI + 1 ≤ size, so lastI is at most size − 1.
										String path = listall.get(lastI).getFile_path();
										Bundle  mbundle = new Bundle();
										mbundle.putString("path", path);
										mbundle.putInt("default", qq);
										mbundle.putInt("poisition", lastI);
										message.setData(mbundle);
										message.what = 3;
										handler.sendMessage(message);
									}
								}
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}, 500);
		}
	}

	/**
	 * Cycles the local pictures of the star's folder, as listed by getFilterWallpersLocalNoNet,
	 * accepting even a single picture, and sends its choice as message 4. The folder name uses
	 * currentStarName as it is when the method is called.
	 */
	public void changeStarLogoByNoNet(final Context context,final Boolean isdef) {
		final String mystarname = T_StaticConfig.getWallpaperByThemePackageName(this)+currentStarName+"/";
		 if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			 T_StaticMethod.showToast(context, R.string.mx_no_sd);
			 finalfinish(500);
		 } else {
			 final Message message = new Message();
			 
			 handler.sendEmptyMessage(1);
				handler.postDelayed(new Runnable() {
					public void run() {
						ArrayList<SearchInfo> listall = T_StaticMethod.getFilterWallpersLocalNoNet(context,mystarname,isdef);
						if (listall != null && listall.size() >= 1) {
							if (listall.size() > 0) {
								SharedPreferences mappshareprence = context.getSharedPreferences("star_wallpaper", Context.MODE_WORLD_READABLE);
								int lastI = mappshareprence.getInt("changedNum", 0);
								int i = lastI+1;
								if(i >= 0){
									if (i>listall.size()) {
										Log.i("daid","lastI00000========path========i======="+i+"======lastI==="+lastI);
										mappshareprence.edit().putInt("changedNum", 0).commit();
										Log.i("daid","lastI11111========path========i=======0======lastI==="+lastI);
										int lastI1 = mappshareprence.getInt("changedNum", 0);
										int k = lastI1+1;
										if(lastI1 < listall.size()){
											try {
												DisplayMetrics dm1	= context.getResources().getDisplayMetrics();
												int width1 = dm1.widthPixels;
												int height1 = dm1.heightPixels;
												
												mappshareprence.edit().putInt("changedNum", k).commit();
												
												String path = listall.get(lastI1).getFile_path();
												Log.i("daid","lastI22222========path========i=======0======lastI==="+lastI);
												Bundle  mbundle = new Bundle();
												mbundle.putString("path", path);
												mbundle.putInt("poisition", lastI1);
												message.setData(mbundle);
												message.what = 4;
												handler.sendMessage(message);
											} catch (Exception e) {
											}
										}
										// The restart branch returns here, so with a single
										// picture the toast below appears on alternate taps.
										// Stored 0 shows index 0, stores 1 and toasts; stored 1
										// gives 2 > 1 and restarts without a toast.
										return;
									}
									
									DisplayMetrics dm1	= context.getResources().getDisplayMetrics();
									int width1 = dm1.widthPixels;
									int height1 = dm1.heightPixels;
									
									mappshareprence.edit().putInt("changedNum", i).commit();

									String path = listall.get(lastI).getFile_path();
									Bundle  mbundle = new Bundle();
									mbundle.putString("path", path);
									mbundle.putInt("poisition", lastI);
									message.setData(mbundle);
									message.what = 4;
									handler.sendMessage(message);
								}
								
								if(listall.size() == 1){
									// the message above is still queued, so send a fresh one
									handler.sendEmptyMessage(5);
								}
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}, 500);
		}
	}

	/**
	 * Inflates the layout named maintest01 from another installed package's resources, using a
	 * package context created with that package's code and the ignore-security flag, and sizes it
	 * to fill its parent. It returns null when the package or the layout cannot be found, because
	 * the exception is caught.
	 */
	private View LoadThemeStarMain(Context context, String cname) {
		View view = null;
		Context mcontext = null;
		try {
			mcontext = context.createPackageContext(cname,
					Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);

			int maintest01 = mcontext.getResources().getIdentifier("maintest01",
					"layout", cname);
			LayoutInflater layoutInflater = LayoutInflater.from(mcontext);
			view = layoutInflater.inflate(maintest01, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	
	/**
	 * Fetches one JSON page of pictures for the current star, and on a network failure falls back
	 * to the local picture cycle. On success, the body is parsed on the main thread: each list
	 * entry becomes a SearchInfo row, the page's next link is saved with currentStarName for the
	 * following fetch, and, when isinitDb is false, the first row is downloaded.
	 */
	private void GetNetWorkInfo(FinalHttp http,String Url,final Boolean isinitDb){
		http.get(Url,new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (isDefaultStar) {
					changeStarLogoByDefaultStar(ThemeMain.this, true);
				} else {
					changeStarLogoByNoNet(ThemeMain.this, false);
				}
			};
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println(count + "");
			}
			
			// Parsing, database writes and the download that follows are posted to handler, which
			// runs them on the main thread.
			public void onSuccess(final Object bb) {
				super.onSuccess(bb);
				handler.post(new Runnable() {
					public void run() {
						ParseJSON(bb);
					}
				});
			
			}
			
			@SuppressWarnings("unchecked")
			private void ParseJSON(Object bb){
				// Expects an object with a code string and a data object that holds a list array
				// and a page object with next. Rows are saved only when code is "200", but the
				// next link is saved whatever the code is. A list entry missing any key throws
				// JSONException, which ends the loop and the rest of this method, and leaves the
				// entries saved before it in place.
				if (bb != null) {
					try {
						JSONObject jsonObj;
						jsonObj = new JSONObject(bb.toString());
						if (jsonObj != null) {
							
							String code = jsonObj.getString("code");
							String dataob_string = jsonObj.getString("data");
							JSONObject jdataob = new JSONObject(
									dataob_string);
							
							if (code != null && code.equals("200")) {
								String dataob_string1 = jdataob.getString("list");
								JSONArray jsonArray = new JSONArray(dataob_string1);
								if (jsonArray != null && jsonArray.length()>0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										SearchInfo info = new SearchInfo();
										info.setCate_id(jsonObject.getString("cate_id"));
										info.setResid(jsonObject.getString("resid"));
										info.setTag(jsonObject.getString("tag"));
										info.setDesc(jsonObject.getString("desc"));
										info.setUsername(jsonObject.getString("username"));
										info.setIs_dyn(jsonObject.getString("is_dyn"));
										info.setDownnum(jsonObject.getString("downnum"));
										info.setThumb(jsonObject.getString("thumb"));
										info.setUrl(jsonObject.getString("url"));
										info.setStyle_id(jsonObject.getString("style_id"));
										info.setMood_id(jsonObject.getString("mood_id"));
										info.setPeriod(jsonObject.getString("period"));
										info.setWeboid(jsonObject.getString("weiboid"));
										info.setTitle(jsonObject.getString("title"));
										info.setCreate_time(jsonObject.getString("create_time"));
										info.setCollect_num(jsonObject.getString("collect_num"));
										finalDb.save(info);
									}
								}
							}
							
							// The next link is stored with the current star name, so
							// changeMainBgImage can tell whether it still applies after a star
							// switch.
							try {
								JSONObject dataob_string1 = jdataob.getJSONObject("page");
								if(dataob_string1 != null){
									String Linkurl = dataob_string1.getString("next");
									T_SpecialThemeInfo bb1 = new T_SpecialThemeInfo();
									bb1.setSpecialName(currentStarName);
									bb1.setCoverUrl(Linkurl);
									Log.i("store","store=======bb.getSpecialName()==="+currentStarName+"========"+Linkurl);
									ThemeConfigHelper.setSaveStarWallNext(ThemeMain.this,bb1);
								}
							} catch (Exception e) {
							}
							
							// Every caller in this class passes false, so each page parsed without
							// error is followed by downloading its first cached row.
							if(!isinitDb){
								List<SearchInfo> all = finalDb.findAll(SearchInfo.class);
								if (T_StaticMethod.checkNet(ThemeMain.this) && (all != null && all.size() > 0)) {
									try {
										donload(all.get(0),currentStarName);
									} catch (Exception e) {
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Spinner dialog shown during a star switch; back can cancel it, but touches outside it
	 * cannot.
	 */
	private void initProgressDialog() {
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setOwnerActivity(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getResources().getString(R.string.moxiu_changestar_progressing));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
	
	}
	
	/**
	 * Loads a portrait list from the URL on a new thread and reports to handler:
	 * STAR_WALLPAPER_SUCESS for a non-empty list, STAR_WALLPAPER_FAIL for a null or empty one.
	 */
	private void getWallpaperJsonInfo(final Context context, final String url) {
		
		new Thread(new Runnable() {
			public void run() {
				
				wallpaperlist = T_StaticMethod.getWallpaperListByJson(context, url);
				
				Message msg = new Message();
				if(wallpaperlist!=null && wallpaperlist.size()>0){
					msg.what = STAR_WALLPAPER_SUCESS;
					handler.sendMessage(msg);
				}else{
					msg.what = STAR_WALLPAPER_FAIL;
					handler.sendMessage(msg);
					
				}
			}
		}).start();
	}
	
	class ChildHolder {
		ImageView imageView;
		TextView textName;
		TextView textAge;
		TextView textAddress;
	}
	class GroupHolder {
		TextView textView;
		ImageView imageView;
	}

	/**
	 * Downloads one queued row's thumb image into the star's folder as <resid>.tmp. On success it
	 * renames the file to .jpg, deletes the row so the next tap takes the following one, and
	 * passes the file to setMXWallpaper with the background view. It needs http to have been set
	 * by initDataInface, and it keeps the returned handle in download for changeMainBgImage.
	 */
	public void donload(final SearchInfo info,String starName) {
		final String path = T_StaticConfig.getWallpaperByThemePackageName(this)+starName+"/";
		if (T_StaticMethod.checkNet(this)) {
			File file = new File(path);
			
			if(!file.exists()){
				file.mkdirs();
			}
			
			Log.i("pww", "onSuccess========file==========" + file.toString());
			http.configTimeout(8000);
			download = http.download(
					
					info.getThumb(),
					path + info.getResid()+ ".tmp", false,
					new AjaxCallBack<File>() {
						private File myfile;
						
						public void onStart() {
						};
						
						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						};
						
						@Override
						public AjaxCallBack<File> progress(boolean progress, int rate) {
							Log.i("daid", ""+rate);
							return super.progress(progress, rate);
						}

						
						public void onSuccess(File t) {
							super.onSuccess(t);
							Log.i("pww", "onSuccess==================");
							try {
								if (t.exists()) {
									if(info != null){
										myfile = new File(path + info.getResid()+ ".tmp");
									}
									if(myfile != null&&myfile.exists()){
										// The file is renamed to .jpg only after the download
										// succeeds, so a partial download never carries the .jpg
										// name that is passed on below.
										myfile.renameTo(new File(path + info.getResid()+ ".jpg"));
									}
									finalDb.delete(info);
									
									
									
									try {
										Log.i("xx", "setMXWallpaper===========1=");
										T_StaticMethod.setMXWallpaper(ThemeMain.this,path + info.getResid()+ ".jpg",100,mNormalImageView, 100);
									} catch (Exception e) {
									}
									
									// When this download finishes a star switch, the switch is
									// committed: the slots are refilled from currentStarInfos, the
									// flag is cleared and the timeout is cancelled. A normal build
									// also saves and shows the new name and closes the dialog.
									if(isLoadNewStarWallpaper){
										Log.i("xx", "setMXWallpaper===========2=");
										if(!T_StaticConfig.getIsSpecialStar(ThemeMain.this)){
											titleview.setVisibility(View.VISIBLE);
											ThemeConfigHelper.setCurrentStarName(ThemeMain.this,currentStarName);
											titleview.setText(currentStarName);
											if(mProgressDialog != null&&mProgressDialog.isShowing()){
												mProgressDialog.dismiss();
											}
										}
										try {
											setDataToDuiXiangByType(currentStarInfos.getSpecialIdThemeList());
										} catch (Exception e) {
										}
										isLoadNewStarWallpaper = false;
										if (delayCloseController != null) {
											delayCloseController.timer.cancel();
										}
									}
									if(myfile != null&&myfile.exists()){
										myfile.deleteOnExit();
									}
									isFinish = true;
									finalfinish(200);
								}
							} catch (Exception e) {
								if(isLoadNewStarWallpaper){
									currentStarInfos = preSStarInfos;
									currentStarName = preStarName;
									isLoadNewStarWallpaper = false;
									
									if(mProgressDialog != null&&mProgressDialog.isShowing()){
										mProgressDialog.dismiss();
									}
									Toast.makeText(ThemeMain.this, getString(R.string.moxiu_net_changestar_fail), Toast.LENGTH_SHORT).show();
								}
							} catch (OutOfMemoryError e) {
								
								if(isLoadNewStarWallpaper){
									currentStarInfos = preSStarInfos;
									currentStarName = preStarName;									
									isLoadNewStarWallpaper = false;
									if(mProgressDialog != null&&mProgressDialog.isShowing()){
										mProgressDialog.dismiss();
									}
									Toast.makeText(ThemeMain.this, getString(R.string.moxiu_net_changestar_fail), Toast.LENGTH_SHORT).show();
								}
							}
						};

						// A failed download rolls back a pending switch and then shows a local
						// picture instead.
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							if(isLoadNewStarWallpaper){
								currentStarInfos = preSStarInfos;
								currentStarName = preStarName;								
								isLoadNewStarWallpaper = false;
								if(mProgressDialog != null&&mProgressDialog.isShowing()){
									mProgressDialog.dismiss();
								}
								Toast.makeText(ThemeMain.this, getString(R.string.moxiu_net_changestar_fail), Toast.LENGTH_SHORT).show();
							}
							if (isDefaultStar) {
								changeStarLogoByDefaultStar(ThemeMain.this,true);
							} else {
								changeStarLogoByNoNet(ThemeMain.this, false);
							}
							if(myfile != null&&myfile.exists()){
								myfile.delete();
							}
						};
					});
		}
	}
	
	private void finalfinish(long dd) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
			}
		}, dd);
	}
	
	void initData() {
	}
	
	/**
	 * Back with the progress dialog open cancels a pending star switch: the dialog is closed, the
	 * previous name and info are restored, the saved background is shown again, and the screen
	 * stays. Otherwise back closes the screen with a slide and, if the named launcher package is
	 * installed but not running, launches it. Any error still closes the screen, and other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean ret = false;  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {    
	        	try {
	        		if(mProgressDialog != null && mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
						if(isLoadNewStarWallpaper){
							currentStarInfos = preSStarInfos;
							currentStarName = preStarName;
							isLoadNewStarWallpaper = false;
							if(!T_StaticConfig.getIsSpecialStar(ThemeMain.this)){
								titleview.setVisibility(View.VISIBLE);
								titleview.setText(currentStarName);
							}
							setMainBgByJiYI();
						}
					}else{
						finish();
						overridePendingTransition(R.anim.theme_star_in_from_right,
								R.anim.theme_star_out_to_left);
						if(!T_StaticMethod.isRunning(ThemeMain.this, "com.moxiu.launcher")){
							Boolean isInstalledPecall2 = T_StaticMethod.isApkInstall(ThemeMain.this, "com.moxiu.launcher"); 
							if(isInstalledPecall2){
								ThemeMain.this.startActivity(ThemeMain.this.getPackageManager().getLaunchIntentForPackage("com.moxiu.launcher"));
							}
						}
					}
				} catch (Exception e) {
					finish();
					overridePendingTransition(R.anim.theme_star_in_from_right,
							R.anim.theme_star_out_to_left);
				}   
	            
	            ret = true;    
	        } else {    
	            ret = super.onKeyDown(keyCode, event);    
	        }    
	        return ret; 
	}

	/**
	 * The analytics session calls in onResume and onPause pair with each other.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
    }
	
	/**
	 * Waits 2 seconds, then, when online, loads the online star list for the default star name
	 * into the static allstars and returns it.
	 */
	private class GetDataTask extends android.os.AsyncTask<Void, Void, List> {
		@Override
		protected List doInBackground(Void... params) {
			try {
				Thread.sleep(2000);//默认延迟2秒后执行
			} catch (InterruptedException e) {
			}
			
			String starName = getResources().getString(R.string.moxiu_star_starname);
			
			try {
				if (T_StaticMethod.checkNet(ThemeMain.this)) {
					allstars = T_StaticMethod.getOnLineStarsInfors(ThemeMain.this, 0,starName);
				}
			} catch (Exception e) {
			}
			return allstars;//Null获取不了数据
		}

		@Override
		protected void onPostExecute(List allstarlist) {
			super.onPostExecute(allstarlist);
		}

	}
	
	/**
	 * Loads content info for a star after a 1 second wait. starName is read from currentStarName
	 * when the task is constructed on the main thread, so each task keeps the star it was started
	 * for.
	 */
	private class GetCurrentStarDataTask extends android.os.AsyncTask<Void, Void, T_SpecialThemeInfo> {
		private final String starName = currentStarName;

		@Override
		protected T_SpecialThemeInfo doInBackground(Void... params) {
			try {
				Thread.sleep(1000);//默认延迟1秒后执行
			} catch (InterruptedException e) {
			}
			try {
				 return T_StaticMethod.getCurrentStarByName(ThemeMain.this, 0,starName);
			} catch (Exception e) {
			}
			return null;//Null获取不了数据
		}

		@Override
		protected void onPostExecute(T_SpecialThemeInfo currentstarl) {
			// Cleared first, so a later tap can retry even when this result is discarded or null.
			isloadingStarInfo = false;
			if (!starName.equals(currentStarName)) {
				return;// 切换已取消，丢弃该明星的数据
			}
			// A null result also replaces the current info; during a switch nothing more happens
			// then, and the 8 second timeout rolls the switch back.
			currentStarInfos = currentstarl;
			if (currentstarl != null) {
				try {
					if(currentstarl.getSpecialIdThemeList().size() > 0){
						List<T_InfoMationInfo> list = currentstarl.getSpecialIdThemeList();
						// Outside a switch, the slots are filled at once. During a switch, they
						// are refilled only when donload applies the new star's first picture, so
						// the old star's slots stay until the switch commits.
						if(!isLoadNewStarWallpaper){
							setDataToDuiXiangByType(list);
						}
						if(isLoadNewStarWallpaper){
							changeMainBgBySelectStar();
						}
					}
				} catch (Exception e) {
				}
			}
			super.onPostExecute(currentstarl);
		}
	}
	
	/**
	 * Starts a star switch from the picker's "currentstar" result. A non-empty name that differs
	 * from the current one saves the current name and info for rollback, marks the switch as
	 * pending, shows the dialog, restarts the 8 second timeout and starts GetCurrentStarDataTask.
	 * An empty or unchanged name only shows a failure toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CURRENTSTAR:
				try {
					huistar = (T_SpecialThemeInfo) data.getExtras().getParcelable("currentstar");
					String mstarname = huistar.getSpecialName();
					if(mstarname!=null && mstarname.length()>0&&(!mstarname.equals(currentStarName))){
						preStarName = currentStarName;
						preSStarInfos = currentStarInfos;
						// The name must change before the task below is created, because the task
						// captures currentStarName; an older task still running for the previous
						// name then discards its result.
						currentStarName = mstarname;
						isLoadNewStarWallpaper = true;
						mProgressDialog.show();
						
						try {
							if (delayCloseController != null) {
								delayCloseController.timer.cancel();
							}
							// A TimerTask can be scheduled only once, so each switch gets a new
							// controller with its own Timer after the old one is cancelled.
							delayCloseController = new DelayCloseController();
							delayCloseController.setCloseFlags(CLOSE_ALERTDIALOG);
							delayCloseController.timer.schedule(delayCloseController, 8000);
						} catch (Exception e) {
							Log.i("xx", "Exception=================e.toString===="+e.toString());
						}
						
						new GetCurrentStarDataTask().execute();
					}else{
						Toast.makeText(ThemeMain.this, getString(R.string.moxiu_addstar_change_fail), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Receives the timeout from DelayCloseController on the main thread. If the dialog is still
	 * open when it fires, the switch has not committed, so the previous star is restored, its
	 * background shown again and a timeout toast shown. If donload has already closed the dialog,
	 * the message does nothing.
	 */
	private Handler mainHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case CLOSE_ALERTDIALOG:
                    if(mProgressDialog!=null && mProgressDialog.isShowing()){
                    	mProgressDialog.dismiss();
                    	if(isLoadNewStarWallpaper){
							currentStarInfos = preSStarInfos;
							currentStarName = preStarName;
							isLoadNewStarWallpaper = false;
							if(!T_StaticConfig.getIsSpecialStar(ThemeMain.this)){
								titleview.setVisibility(View.VISIBLE);
								titleview.setText(currentStarName);
							}
							setMainBgByJiYI();
						}
                    	Toast.makeText(ThemeMain.this, getString(R.string.moxiu_net_request_timeout), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;  
            }   
        }
    };
    
	/**
	 * Timer task paired with its own Timer. When it runs on the timer's thread, it sends
	 * actionFlags as the message code to mainHandler and cancels its timer, so each controller
	 * fires at most once.
	 */
	private class DelayCloseController extends TimerTask {
        private Timer timer = new Timer();
        private int actionFlags = 0;
        public void setCloseFlags(int flags) {
            actionFlags = flags;
        }

        public void run() {
            Message message = new Message();
            message.what = actionFlags;
            mainHandler.sendMessage(message);
            timer.cancel();
        }
    }
}
