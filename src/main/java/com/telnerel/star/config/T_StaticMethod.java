/*
 * Gathers static helpers for a theme app: screen queries, wallpaper loading and setting, bitmap
 * decoding and cropping, network-state checks, HTTP fetching with JSON parsing into bean lists,
 * and building image and request URLs. Local wallpaper files come from a filtered directory
 * listing, are sorted newest first by quickSort and are wrapped in SearchInfo beans. A chosen
 * image passes through isLandWallpaper and setLandWallpaper before it is shown in a view or
 * written to WallpaperManager. Network calls go through getContent, whose text the JSON parsers
 * accept only when it is longer than 10 characters and carries code 200. Static fields act as
 * process-wide caches: the Display and the device-parameter suffix are filled on first use, the
 * network type once it is found nonzero, and both debounce checks share lastClickTime.
 */
package com.telnerel.star.config;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.util.T_Elog;
import com.telnerel.star.util.Wallpaper_DataSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 宗旨：
 * 		此类为工具类，项目所需要的些常用的方法全写在此中，以便于提取使用
 * 该类介绍：
 * 1 SET('屏幕参数')
 * 2 IMG(‘图片操作的方法’)
 * 3 WALLPA_M(‘给当前的mainMainland设置壁纸’)
 * 4 NETWORK(‘当前网络状态’)
 * 5 NETURL(‘网络路径请求这里要管理起来’)
 * 6 RESOLVE_JSON(‘返回集合’)
 * 7 CMEHTOD('其他一些方法')
 *
 */
public class T_StaticMethod{
	public static final boolean RUNDEBUG = true;
	
	/**
	 * Filled from the first Activity passed to getDisplay and returned to every later caller;
	 * nothing shown resets it.
	 */
	private static Display display = null;   //屏幕分辨率一次获取，下次使用即可
	
	/**
	 * Query suffix of device parameters, built lazily by getDownloadDataUrl; the empty string
	 * means it has not been built yet. getMobileSimpleInformation declares a local of the same
	 * name and does not touch this field.
	 */
	private static String httpParams = "";
	
	/**----------屏幕相关*-----------**/
	public static void CopyStream(final InputStream is, final OutputStream os) throws IOException{
		try
		{
			final byte[] buffer = new byte[1024];
			while (true)
			{
				int count = is.read(buffer, 0, 1024);
				if (count == -1) break;
				os.write(buffer, 0, count);
			}
		} catch (final Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Only the first call needs an Activity context (otherwise the cast throws); later calls
	 * ignore the context and return the cached display.
	 */
	public static Display getDisplay(Context context)
	{
		if (display == null)
		{
			display = ((Activity)context).getWindowManager().getDefaultDisplay();
		}
		return display;
	}
	
	/**
	 * Unlike getDisplay, this reads fresh metrics on every call, and the context must be an
	 * Activity.
	 */
	public static int getScreenWidth(Context context){
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		return dm.widthPixels;
	}
	
	/**
	 * Resolves the string resource first and then shows it as a long toast.
	 */
	public static void showToast(Context context ,int stringId){
		Toast.makeText(context, context.getResources().getString(stringId), Toast.LENGTH_LONG).show();
	}
	
	/**----------首屏相关*-----------**/
	
	public static final FileFilter MOXIU_WALLPAPER_FILTER = new FileFilter()
	{
		// Accepts names that are non-empty and contain none of "._", ".tmp" or ".crdownload". As a
		// side effect it deletes any file whose name ends in .tmp, so a listFiles call with this
		// filter changes the directory.
		public boolean accept(final File file)
		{
			final String filename = file.getName();
			if(filename.endsWith(".tmp")){file.delete();}
			return filename != null && !filename.equals("") && !filename.contains("._") 
				&& !filename.contains(".tmp") && !filename.contains(".crdownload");
		}
	};
	/**
	 * 1、获取首屏的系统默认壁纸数据
	 * @param localCount 首屏壁纸默认数量
	 */
	public static ArrayList<SearchInfo> getFilterMoxiuWallpers(Context context,
			int localCount,String wallpaperPath,Boolean RunDebug) {
		// Returns localCount placeholder entries when external storage is not mounted, or when
		// RunDebug is true; with storage mounted and RunDebug false the list comes back empty. For
		// example, localCount 3 with no mounted storage gives three SearchInfo items whose file
		// path is "default".
		long start = System.currentTimeMillis();
		ArrayList<SearchInfo> infos = new ArrayList<SearchInfo>();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			infos = defaultWallpapers(context, infos, localCount);// 设置默认的智能壁纸
		} else if (RunDebug) {
			Log.i("pww", "getExternalStorageState==================");
			infos = defaultWallpapers(context, infos, localCount);// 设置默认的智能壁纸
		}
		return infos;
	}
	
	/**
	 * Set to true by getNetWorkForWifiOrG when it first finds a mobile connection; nothing shown
	 * resets it.
	 */
	private static boolean openMobleModel = false;
	/**
	 * Cached result of getNetWorkForWifiOrG: 1 for wifi, 2 for mobile, and 0 while not yet found.
	 * Once it is nonzero it is returned without querying again, so a later switch between wifi and
	 * mobile is not seen.
	 */
	private static int networkNum = 0;
	/**
	 * Returns the versionCode of one fixed package name, or 0 when that package is not installed
	 * or the lookup throws.
	 */
	public static int getVersion(Context ctx) {
		int versioncCode = 0;
		try {
			versioncCode = ctx.getPackageManager().getPackageInfo(
					"com.moxiu.launcher", 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versioncCode;
	}
	
	/**
	 * Lists the wallpaper directory and orders the files newest first. Empty files are deleted,
	 * paths containing a fixed package name are skipped, and each remaining file becomes a
	 * SearchInfo with its file name as title and its absolute path as file path.
	 */
	public static ArrayList<SearchInfo> getFilterWallpersLocalNoNet(Context context,String wallpaperPath,Boolean RunDebug) {
		long start = System.currentTimeMillis();
		ArrayList<SearchInfo> infos = new ArrayList<SearchInfo>();
		ArrayList<File> totalFiles = new ArrayList<File>();
		ArrayList<File> sdcardFiles = getMoxiuLocalWallpaper(wallpaperPath);
		if(sdcardFiles != null && !sdcardFiles.isEmpty()){
			totalFiles.addAll(sdcardFiles);
		}
		// Runs even on an empty list: tail is -1, which is not greater than head 0, so quickSort
		// returns at once.
		quickSort(totalFiles, 0, totalFiles.size() - 1);
		for(final File file : totalFiles){
			final String filePath = file.getAbsolutePath();
			try{
				if(filePath.contains("com.moxiu.launcher")){continue;}
			}catch(final ArrayIndexOutOfBoundsException out){}
			catch(final Exception other){}
			// Zero-length files are removed from disk, not only left out of the result.
			if(file.length() == 0){
				file.delete();
				continue;
			}
			SearchInfo info = new SearchInfo();
			info.setFrom(null);
			// Keeps the text after the last slash, so /sdcard/wp/a.jpg yields a.jpg.
			String name = filePath.substring(filePath.lastIndexOf("/") + 1);
			Log.i("pww", "11========isWifi=====filePath=====" + filePath + "=========name======" + name);
			info.setTitle(name);
			info.setFile_path(filePath);
			infos.add(info);
		}
		long end = System.currentTimeMillis();
		return infos;
	}
	
	/**
	 * Sorts in place over the inclusive index range [head, tail] in descending lastModified order,
	 * so the newest file comes first, with the middle element as pivot. i moves right past files
	 * newer than the pivot and j moves left past older ones, then the two are swapped; afterwards
	 * [head, j] and [i, tail] are sorted recursively. A range with tail <= head returns without
	 * work.
	 */
	public static void quickSort(ArrayList<File> fileList,int head,int tail){
		
		if(tail > head)
		{
		   int i = head;
		   int j = tail;
		   // The pivot File is captured once, so later comparisons use its timestamp even after
		   // swaps move it to another index.
		   File sortFile = fileList.get((head + tail) / 2);
		   while(i <= j){
			   // The bound i < tail keeps the scan inside the range even when every later file is
			   // newer than the pivot.
			   while(i < tail && fileList.get(i).lastModified() > sortFile.lastModified()){
			   i++;
			   }
		   while(j > head && fileList.get(j).lastModified() < sortFile.lastModified()){
		    j--;
		   }
		   if(i <= j)
		   {
		    File temp = fileList.get(i);
		    fileList.set(i, fileList.get(j));
		    fileList.set(j, temp);
		    i++;
		    j--;
		   }
		  }
		   if(head < j){
		    quickSort(fileList,head,j);
		  }
		  if(i < tail){
		   quickSort(fileList,i,tail);
		   }
		}
	}
	
	/**
	 * 1、设置默认的壁纸图片,首次引导的壁纸images8
	 * 
	 * @param context
	 * @param path
	 * @param position
	 * @param view
	 * @param localCount
	 */
	public static void setMXWallpaper(final Context context, final String path, int position,ImageView view,int localCount) {
		// Positions below localCount take a bundled image from the sample_firstimages array; any
		// other position loads the file at path. On success the source is stored through
		// ThemeConfigHelper, either as type "default" with its index or as "starload" with its
		// path. A failure to open the array returns before anything is shown; later errors,
		// including OutOfMemoryError, are swallowed and leave the view unchanged.
		TypedArray a = null;
		Drawable d = null;
		try {
			a = context.getResources().obtainTypedArray(R.array.sample_firstimages);
		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}
		if (position < localCount) {
			try {
				d = a.getDrawable(position);
				//判断是否需要智能切换，320*480分辨率的
				DisplayMetrics dm = new DisplayMetrics(); 
				dm = context.getResources().getDisplayMetrics(); 
				Log.i("daid", "wwwwwwwwwwwwwww=====w=====" + dm.widthPixels + "=======h===" + dm.heightPixels);
				// Screens at most 320 pixels wide get a top crop whose height is image width ×
				// screen height ÷ screen width, which keeps the screen's aspect ratio. For
				// example, a 640-wide image on a 320×480 screen gives 640×480/320 = 960 rows. If
				// that exceeds the image height, createBitmap throws and the catch below absorbs
				// it.
				if(dm.widthPixels < 321){
					// The array entry must be a BitmapDrawable; any other drawable type throws
					// ClassCastException, which is caught below.
					Bitmap bm=((BitmapDrawable)d).getBitmap();
					int hight = bm.getWidth()*dm.heightPixels/dm.widthPixels;
					Log.i("daid", "wwwwwwwwwwwwwww=====w=====" + dm.widthPixels + "=======h===" + dm.heightPixels + "===kk=====" +bm.getWidth() + "===hight====" + hight);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), hight);
					view.setImageBitmap(bm);
				}else{
					view.setImageDrawable(d);
				}
				ThemeConfigHelper.setMainBgType(context,"default");
				ThemeConfigHelper.setMainBgDefaultPosition(context,position);
			} catch (final OutOfMemoryError e) {

			} catch (final Exception e) {

			}
		} else {
			try {
				final File localFile = new File(path);
				if (localFile.exists()) Log.i("daid", "1==========file.exists()=========");
				Log.i("daid", "2==========file.exists()=========" + path);
				// Before decoding, the wallpaper manager is told the desired size: 1 for a
				// landscape image (double width) or 2 for a portrait one (screen size).
				setLandWallpaper(context,isLandWallpaper(context, path, 0) ? 1 : 2);
				// decodeFile returns null on any failure, and passing null clears the view's
				// image.
				view.setImageBitmap(decodeFile(localFile,context));
				ThemeConfigHelper.setMainBgType(context,"starload");
				ThemeConfigHelper.setMainBgThemeImagePath(context,path);
			} catch (final OutOfMemoryError e) {

			} catch (final Exception e) {

			}
		}
	}
	
	/**
	 * Follows the same flow as setMXWallpaper but reads the sample_firstimages_special array and
	 * hands bundled images to initDingZhiHomeBgImage, which covers more screen sizes.
	 */
	public static void setMXWallpaperBgDingZhi(final Context context, final String path, int position,ImageView view,int localCount) {
		TypedArray a = null;
		try {
			a = context.getResources().obtainTypedArray(R.array.sample_firstimages_special);
		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}
		if (position < localCount) {
			initDingZhiHomeBgImage(context, a, position, view);
		} else {
			try {
				final File localFile = new File(path);
				if (localFile.exists()) Log.i("daid", "1==========file.exists()=========");
				Log.i("daid", "2==========file.exists()=========" + path);
				setLandWallpaper(context,isLandWallpaper(context, path, 0) ? 1 : 2);
				view.setImageBitmap(decodeFile(localFile,context));
				ThemeConfigHelper.setMainBgType(context,"starload");
				ThemeConfigHelper.setMainBgThemeImagePath(context,path);
			} catch (final OutOfMemoryError e) {

			} catch (final Exception e) {

			}
		}
	}
	
	/**
	 * Chooses a scaling path from the screen metrics, with the checks running top to bottom and
	 * the first match winning. Screens up to 320 wide get a top crop, and 321–480 wide screens or
	 * exactly 540×960 get a stretched bitmap; other sizes show the drawable unchanged. The
	 * position is recorded only when no exception occurs.
	 */
	public static void initDingZhiHomeBgImage(Context context, TypedArray a, int position, ImageView view) {
		try {
			Drawable d = a.getDrawable(position);
			DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
			Bitmap bm=((BitmapDrawable)d).getBitmap();
			if(dm.widthPixels < 321){
				int hight = bm.getWidth()*dm.heightPixels/dm.widthPixels;
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), hight);
				view.setImageBitmap(bm);
			}else if(dm.widthPixels < 481){
				// resizeImage stretches the bitmap to 10 pixels under each screen dimension; for
				// example, a 480×800 screen yields a 470×790 bitmap, and the view is given the
				// bitmap held in bm.
				bm = ((BitmapDrawable)resizeImage(bm, dm.widthPixels-10, dm.heightPixels-10)).getBitmap();
				centerSquareScaleBitmap(bm, dm.widthPixels);
				view.setImageBitmap(bm);
			}else if(dm.widthPixels == 540 && dm.heightPixels== 960){
				bm = ((BitmapDrawable)resizeImage(bm, dm.widthPixels-10, dm.heightPixels-10)).getBitmap();
				centerSquareScaleBitmap(bm, dm.widthPixels);
				view.setImageBitmap(bm);
			}else if(dm.widthPixels == 320 && dm.heightPixels== 480){
				// Adds 40 before the integer division, so a 640-wide image becomes
				// (640×480+40)/320 = 960 rows. centerSquareScaleBitmap then cuts a 320-pixel
				// square from it.
				int hight = (bm.getWidth()*dm.heightPixels + 40)/dm.widthPixels;
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), hight);
				bm = centerSquareScaleBitmap(bm, dm.widthPixels);
				view.setImageBitmap(bm);
			}else{
				view.setImageDrawable(d);
			}
			// Reached only when nothing above threw; stores the bundled-image mode and its index
			// through ThemeConfigHelper.
			ThemeConfigHelper.setMainBgType(context,"default");
			ThemeConfigHelper.setMainBgDefaultPosition(context,position);
		} catch (final OutOfMemoryError e) {
		} catch (final Exception e) {
		}
	}

	/**
	 * 设置特殊处理的壁纸，有三种，已经适配好机型的，有广告的，不做处理的
	 * @param context 
	 * @param bm
	 * @param position
	 * @param wm
	 */
	public static void setVetialAndLoadWallPaperShiPei(Context context,Bitmap bm,int position,WallpaperManager wm){
		//判断是否需要智能切换，320*480分辨率的
		DisplayMetrics dm = new DisplayMetrics(); 
		// When T_StaticConfig.getIsSpecialStar is false, the bitmap is set as it is. Otherwise
		// screens up to 480 wide and exactly 540×960 get a stretched bitmap passed through
		// centerSquareScaleBitmap, 1440×2560 gets a cover crop from BitmapToDisplaySizeNew, and
		// every other size falls back to the bundled resource at position. All exceptions are
		// swallowed.
		dm = context.getResources().getDisplayMetrics(); 
		try{
			if (!T_StaticConfig.getIsSpecialStar(context)) {
				wm.setBitmap(bm);
				return;
			}
			Log.i("xx", "pww===========display.widthPixels==" + dm.widthPixels + 
					"=========display.heightPixels==" + dm.heightPixels);
			// The first match wins, so every screen up to 480 wide takes this branch.
			if (dm.widthPixels < 481) {
				bm = ((BitmapDrawable)resizeImage(bm, dm.widthPixels - 10, dm.heightPixels - 10)).getBitmap();
				bm = centerSquareScaleBitmap(bm, dm.widthPixels);
				wm.setBitmap(bm);
			} else if (dm.widthPixels == 540 && dm.heightPixels== 960) {
				bm = ((BitmapDrawable)resizeImage(bm, dm.widthPixels - 10, dm.heightPixels - 10)).getBitmap();
				bm = centerSquareScaleBitmap(bm, dm.widthPixels);
				wm.setBitmap(bm);
			} else if (dm.widthPixels == 320 && dm.heightPixels== 480){
				int hight = (bm.getWidth()*dm.heightPixels + 40)/dm.widthPixels;
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), hight);
				bm = centerSquareScaleBitmap(bm, dm.widthPixels);
				wm.setBitmap(bm);
			} else if (dm.widthPixels == 1440 && dm.heightPixels== 2560){
				// Half the width is passed because BitmapToDisplaySizeNew doubles it for its
				// canvas, so 720 becomes 1440 again and the canvas matches the 1440×2560 screen.
				bm = BitmapToDisplaySizeNew(bm, dm.widthPixels/2, dm.heightPixels);
				wm.setBitmap(bm);
			} else {
				try {
					// For other resolutions, bm is not used; the bundled special image at position
					// is set instead.
					setVerticalMXWallpaper(context,position,0);
				} catch (Exception e) {
				}
			}
		}catch(Exception ee){
		}
	}
	
	/**
	 * 1 seti设置壁纸图片
	 * 
	 * @param context
	 * @param path
	 */
	public static void setMXWallpaperNoDefaultNonet(final Context context,
			final String path,ImageView view) {
		// Path-only variant: it sizes the wallpaper hint from the image's orientation, shows the
		// decoded file and stores "starload" with the path. Only Exception is caught here, so an
		// OutOfMemoryError reaches the caller.
		try {
			final File localFile = new File(path);
			if (localFile.exists()) Log.i("daid", "1==========file.exists()=========");
			Log.i("daid", "2==========file.exists()=========" + path);
			setLandWallpaper(context,isLandWallpaper(context, path, 0) ? 1 : 2);
			view.setImageBitmap(decodeFile(localFile,context));
			ThemeConfigHelper.setMainBgType(context,"starload");
			ThemeConfigHelper.setMainBgThemeImagePath(context,path);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Broadcasts the orientation (1 for landscape, 2 for portrait) in the "wallpaper" extra, then
	 * applies the file as the system wallpaper. setLandWallpaper first suggests dimensions, then
	 * setStream writes the file and closes it. Any sw other than 1 shows a success toast; if an
	 * exception is thrown, it is printed and no toast appears.
	 */
	public static void setMXWallpaper(final Context context, final String path, final int sw) {
		int landOrPortrait = 0;
		try {
			
			landOrPortrait = isLandWallpaper(context, path, 0) ? 1 : 2;
			
			final Intent it = new Intent("com.moxiu.star.addcreen.wallgundong");
			final Bundle b = new Bundle();
			b.putInt("wallpaper", landOrPortrait);
			it.putExtras(b);
			context.sendBroadcast(it);

			final WallpaperManager manager = WallpaperManager.getInstance(context);

			landOrPortrait = isLandWallpaper(context, path, 0) ? 1 : 2;
			setLandWallpaper(context,landOrPortrait);
			InputStream is = null;
			is = new FileInputStream(path);
			// setStream closes the FileInputStream in its finally block, so no close is needed
			// here.
			setStream(manager, is);
			if (sw != 1) Toast.makeText(context, "设置壁纸成功", Toast.LENGTH_LONG).show();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Returns null for a null file or any decoding failure; otherwise returns a full-size RGB_565
	 * bitmap from setBitmapOption.
	 */
	public static Bitmap decodeFile(File f,Context context) {
		if (f == null) return null;
		try {
			return setBitmapOption(f, context);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 以RGB_565方式解码图片文件
	 * @param file
	 * @param context
	 * @return
	 */
	private static Bitmap setBitmapOption(File file ,Context context){
		// Reads the file twice. The first pass, with inJustDecodeBounds, only fills outWidth and
		// outHeight for logging and returns no bitmap. The second decodes at full size
		// (inSampleSize 1) in RGB_565, 2 bytes per pixel, with purgeable input and a 200 KB temp
		// buffer. Any failure, including OutOfMemoryError, gives null.
		Bitmap bm = null;
		try {
			// The preferences are read only to log the screen size stored by setDisplay; they
			// don't change the decoding.
			SharedPreferences prefs = context.getSharedPreferences("moxiu_theme_config", Context.MODE_WORLD_READABLE);
			Log.d("moxiu", "screenWidth = " + prefs.getInt("moble_screen_width", 320) + ", screenHeight = " + prefs.getInt("moble_screen_heigth", 480));
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(file);
			bm = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
			Log.d("moxiu", "picWidth = " + opt.outWidth + ", picHeight = " + opt.outHeight);
			opt.inSampleSize = 1;
			Log.d("moxiu", "opt.inSampleSize = " + opt.inSampleSize);
			opt.inJustDecodeBounds = false;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inDither = false;
			opt.inTempStorage = new byte[200 * 1024];
			FileInputStream fs1 = new FileInputStream(file);
			bm = BitmapFactory.decodeFileDescriptor(fs1.getFD(), null, opt);
			fs1.close();
		} catch (final OutOfMemoryError oom) {
		} catch (Exception ex) {
		}
		return bm;
	}
	
	/**
	 * Reads the bounds through a file descriptor, then decodes a sampled RGB_565 bitmap through
	 * the same descriptor. If the full decode runs out of memory it retries once with sample size
	 * 2, because calculateInSampleSize returns 1 for limits of Integer.MAX_VALUE. Returns null
	 * when every attempt fails.
	 */
	private static Bitmap setBitmapOptionDemo(File file ,Context context){
		Bitmap soureBitmap = null;
		try {
			Display display =((Activity)context).getWindowManager().getDefaultDisplay();
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
        	newOpts.inJustDecodeBounds = true;
        	newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream fis = null;
			
			try {
				fis = new FileInputStream(file);
				FileDescriptor fd = fis.getFD();
				try {
					BitmapFactory.decodeFileDescriptor(fd, null, newOpts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (display.getWidth() < 720) {
					// On screens under 720 wide, the sample size is half of computeSampleSize's
					// target of about 16384 pixels. For a 1080×1920 image, sqrt(1080×1920/16384) ≈
					// 11.25, which is ceiled to 12 and halved to 6.
					newOpts.inSampleSize = (int) (0.5 * computeSampleSize(newOpts, Integer.MAX_VALUE, Integer.MAX_VALUE));
				}
				// Halving a sample size of 1 gives (int)0.5 = 0, and wide screens skip the
				// computation and keep the default 0; both cases are set to 1 here.
				if (newOpts.inSampleSize == 0) {
					newOpts.inSampleSize = 1;
				}
				newOpts.inJustDecodeBounds = false;
				try {
					soureBitmap = BitmapFactory.decodeFileDescriptor(fd, null, newOpts);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					newOpts.inSampleSize = 2 * calculateInSampleSize(newOpts, Integer.MAX_VALUE, Integer.MAX_VALUE);
					try {
						soureBitmap = BitmapFactory.decodeFileDescriptor(fd, null, newOpts);
					} catch (OutOfMemoryError ee) {
					}
				}
			} catch (FileNotFoundException e) {
			}
		} catch (final OutOfMemoryError oom) {
		} catch (Exception ex) {
		}
		return soureBitmap;
	}
	
	/**
	 * 传入的边长与像素数参数不参与计算，固定按最多16384像素计算采样率
	 */
	public static int computeSampleSize(BitmapFactory.Options options,  
			int minSideLength, int maxNumOfPixels) {  
			// With minSideLength -1 and a cap of 16384, the result is ceil(sqrt(w×h/16384)); for
			// example, a 256×1024 image gives sqrt(16) = 4.
			int initialSize = computeInitialSampleSize(options, -1, 16384);  
			Log.d("tag", "inSampleSize==============" + initialSize);
			return initialSize;
		}
	
	/**
	 * The lower bound is the smallest factor that keeps w×h/size² within maxNumOfPixels; the upper
	 * bound is the largest factor that keeps both sides at least minSideLength. A value of -1
	 * disables a limit, making the bound 1 or 128. If the bounds cross, the lower bound wins. With
	 * no limits the result is 1, with only the pixel cap it is the lower bound, and otherwise it
	 * is the upper bound, e.g. 3 for a 1000×1000 image with minSideLength 300.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,  
			int minSideLength, int maxNumOfPixels) {  
			double w = options.outWidth;  
			double h = options.outHeight;  
			Log.d("tag", "inSampleSize==========w===="+w+"h=="+h);
			int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w  
			* h / maxNumOfPixels));  
			int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math  
			.floor(w / minSideLength), Math.floor(h / minSideLength));  
			if (upperBound < lowerBound) {  
			// return the larger one when there is no overlapping zone.  
				return lowerBound;  
			}  
			if((minSideLength == -1) && (maxNumOfPixels == -1)){
				return 1;
			}else if(minSideLength == -1){
				return lowerBound;
			}
			return upperBound;  
	} 
	
	/**
	 * Doubles the factor while both half dimensions divided by it still exceed the request, then
	 * keeps doubling while the pixel estimate exceeds twice the requested area. Trace for a
	 * 4000×3000 image requested at 1000×750: the first loop stops at 2, the estimate is
	 * 12,000,000/2 = 6,000,000 against a cap of 1,500,000, and halving three times... in fact
	 * twice, to 1,500,000, gives 8.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if(height > reqHeight || width > reqWidth) {
            int halfHeight = height /2;
            int halfWidth = width /2;
            while((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            long totalPixels = width * height / inSampleSize;
            long totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
	
	/**
	 * 1、根据设置的路径判断壁纸是否是横壁纸、横竖壁纸
	 * 
	 * @param context
	 * @param imgPath
	 * @param resId
	 * @return
	 */
	public static boolean isLandWallpaper(final Context context, final String imgPath, final int resId) {
		// Reads only the bounds: from the path when it is non-null, then from resId when it is
		// positive, so the resource overrides the file if both are given. Returns false only when
		// width < height. A square image, an undecodable file or no source leaves the two
		// dimensions equal and reports true.
		boolean flag = true;
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; // 设置该属性为true的话，则decode时，不加载图片，只获得图片大小(outWidth和outHeight)
			if (imgPath != null) BitmapFactory.decodeFile(imgPath, options);
			if (resId > 0) BitmapFactory.decodeResource(context.getResources(), resId, options);
			if (options.outWidth < options.outHeight) flag = false;
		} catch (final Exception e) {

		}
		return flag;
	}
	
	/**
	 * 3 检测当前网络是否打开
	 * @param context
	 * @return
	 */
	public static boolean checkNet(Context context){
		// True only when an active network is both available and connected; a missing service or
		// any exception gives false.
		try {
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cwjManager != null) {
                NetworkInfo info = cwjManager.getActiveNetworkInfo();
                return (info != null && info.isAvailable() && info.isConnected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
	}
	
	/**
	 * Checks only the type of the active network, not whether it is connected.
	 */
	public static boolean isWifi(Context ctx) {
		final ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) { return true; }
		return false;
	}
	
	/**
	 * 2、设置手机壁纸的最大尺寸
	 * 
	 * @param context
	 * @param isLand
	 */
	@SuppressLint("ServiceCast") public static void setLandWallpaper(final Context context, final int isLand) {
		// a is always the shorter screen side and b the longer one, whatever the current rotation.
		// isLand 1 suggests (2a, b) and 2 suggests (a, b), so a 720×1280 screen gets 1440×1280 or
		// 720×1280. A value of 0, any other value or a null context suggests nothing.
		if(isLand == 0 || context == null) return;
		final WallpaperManager manager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		boolean land = false;
		if (dm.widthPixels < dm.heightPixels) land = true;
		int a = 0;
		int b = 0;
		if (land) a = dm.widthPixels;
		else a = dm.heightPixels;
		if (land) b = dm.heightPixels;
		else b = dm.widthPixels;
		if (isLand == 1) manager.suggestDesiredDimensions(a * 2, b);
		else if (isLand == 2) manager.suggestDesiredDimensions(a, b);
	}
	
	/**
	 * 3、设置壁纸异常
	 * 
	 * @param context
	 * @param manager
	 * @param resid
	 * @throws IOException
	 * @throws android.content.res.Resources.NotFoundException
	 */
	public static synchronized void setResource(final Context context, final WallpaperManager manager, final int resid)
			throws Resources.NotFoundException, IOException {
		// Streams the raw resource into the wallpaper manager, then requests a GC and sleeps 100
		// ms. setResource and setStream are both synchronized on the class, so only one of them
		// writes a wallpaper at a time. IOException and InterruptedException are caught and
		// printed here.
		try {
			final InputStream is = context.getResources().openRawResource(resid);
			manager.setStream(is);
			is.close();
			System.gc();
			Thread.sleep(100);
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 4、设置壁纸异常
	 * 
	 * @param manager
	 * @param is
	 * @throws IOException
	 */
	public static synchronized void setStream(final WallpaperManager manager, final InputStream is) throws IOException {
		// Writes the stream as wallpaper, requests a GC and sleeps 100 ms. The finally block
		// always closes the caller's stream, so the stream can't be reused afterwards, and an
		// IOException from that close is the only one that reaches the caller.
		try {
			manager.setStream(is);
			System.gc();
			Thread.sleep(100);
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		} finally {
			is.close();// 请记得关闭输入流
		}
	}
	/**
	 * Returns the filtered directory entries as a list, or null when storage isn't mounted, the
	 * path can't be listed (listFiles gives null) or no file passes the filter. Listing runs the
	 * filter, which deletes .tmp files.
	 */
	public static ArrayList<File> getMoxiuLocalWallpaper(final String path) {
		final boolean IConfig = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (IConfig) {
			final File[] files = new File(path).listFiles(MOXIU_WALLPAPER_FILTER);
			if (files != null && files.length > 0) {
				final ArrayList<File> tmpList = new ArrayList<File>();
				for (final File file : files) {
					tmpList.add(file);
				}
				return tmpList.size() > 0 ? tmpList : null;

			}
		}
		return null;
	}
	
	/**
	 * 1、设置是否有网络的默认显示
	 */
	public static ArrayList<SearchInfo> defaultWallpapers(Context asynContext, ArrayList<SearchInfo> infos, int localCount) {
		// Clears the given list and refills it in place with localCount placeholders whose file
		// path is "default", then returns the same list; a localCount of 0 or less leaves it
		// empty.
		infos.clear();
		SearchInfo info = null;
		for (int i = 0; i < localCount; i++) {
			info = new SearchInfo();
			info.setFile_path("default");
			infos.add(info);
		}
		return infos;
	}
	
	/**
	 * 获取当前用户所关注的所有E话
	 * @param context
	 * @return 集合
	 */
	public static List<T_SpecialThemeInfo> getOnLineStarsInfors(Context context,int type,String cateid) {
		// Appends the device-parameter suffix to the list endpoint and parses the reply with
		// getCurrentAllStars. The result is null for a short reply or a thrown exception, and an
		// empty list when code is 200 but no item could be read.
		List<T_SpecialThemeInfo> temp = null;
		String url = "http://api.themestore.example/extra.php?do=Star.List" + T_StaticMethod.getMobileSimpleInformation(context);
		try {
			temp = getCurrentAllStars(context, url);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 获取当前选择的E话名称
	 * @param context 当前上下文
	 * @param type 数据类型 
	 * @param starName 当前E话的
	 * @return 集合
	 */
	public static T_SpecialThemeInfo getCurrentStarByName(Context context,int type,String starName) {
		// Builds the detail URL from starName plus the device-parameter suffix and returns
		// getCurrentSelectStarByStr's result, or null if it throws.
		T_SpecialThemeInfo temp = null;
		String url = "http://api.themestore.example/extra.php?do=Star.Get&star="+starName+T_StaticMethod.getMobileSimpleInformation(context);
		try {
			temp = getCurrentSelectStarByStr(context, url);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * 通过平台获取相应的壁纸集合
	 * @param context
	 * @return 集合
	 */
	public static List<SearchInfo> getWallpaperListByJson(Context context,String name) {
		// Unlike the two requests above, no device parameters are appended. Any exception,
		// including one item lacking a field, makes the whole result null.
		List<SearchInfo> temp = null;
		String url = "http://api.themestore.example/extra.php?do=Star.Wallpaper&star=" + name;
		Log.i("pww", "getWallpaperListByJson=======kk====" + url);
		try {
            temp = getWallpaerByJson(context, url);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 获得所有分类的基本信息，这个里面的分类是每个分类的子功能
	 * @param context
	 * @param cateUrl
	 * @return
	 * @throws Exception
	 */
	public static List<T_SpecialThemeInfo> getCurrentAllStars(Context context, String cateUrl) throws Exception {
		// Network errors leave result empty, which fails the length check and returns null. A
		// longer reply must be a JSON object with an integer code; for 200, each entry of
		// data.list supplies type, name and cover. A parse error inside the list stops the loop
		// quietly and keeps the items already added, while bad top-level JSON throws to the
		// caller.
		Log.i("pww", "getCurrentAllStars======url=======" + cateUrl);
		String result = "";
		List<T_SpecialThemeInfo> data = null;
		try{
			result = getContent(cateUrl);
		}catch(Exception e){}
		if(result.length() > 10){
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			JSONObject dateJson = null;
			if(code == 200){
				data = new ArrayList<T_SpecialThemeInfo>();
				dateJson = json.getJSONObject("data");
				try {
					JSONArray jsonArray = dateJson.getJSONArray("list");
					JSONObject j = null;
					if (jsonArray != null && jsonArray.length() > 0) {
						T_SpecialThemeInfo special = null;
						for (int i = 0; i < jsonArray.length(); i++) {
							special = new T_SpecialThemeInfo();
							j = jsonArray.getJSONObject(i);
							special.setSpecialType(j.getString("type"));
							special.setSpecialName(j.getString("name"));
							special.setCoverUrl(j.getString("cover"));
							data.add(special);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return data;
	}
	
	/**
	 * 获取当前选择的E话详情
	 * @param context 当前上下文
	 * @param cateUrl 请求地址
	 * @throws Exception
	 */
	public static T_SpecialThemeInfo getCurrentSelectStarByStr(Context context, String cateUrl) throws Exception {
		Log.i("pww", "getCurrentSelectStarByStr======url=======" + cateUrl);
		// Returns null for a reply of 10 characters or fewer, or for a code other than 200. For
		// 200 with a non-empty data object it builds a fresh info whose only field set here is the
		// feature list (type, title, cover, dataurl); a parse error partway through leaves that
		// list unset. An empty data object returns the blank info created here.
		T_SpecialThemeInfo data = new T_SpecialThemeInfo();
		String result = "";
		try{
			result = getContent(cateUrl);
		}catch(Exception e){}
		if(result.length() > 10){
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if(code == 200){
				JSONObject dateJson = json.getJSONObject("data");
				if(dateJson != null && dateJson.length() > 0){
					try {
						data = new T_SpecialThemeInfo();
						JSONArray jsonArray = dateJson.getJSONArray("feature");
						JSONObject j = null;
						T_Group<T_InfoMationInfo> specialItemList = new T_Group<T_InfoMationInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							j = jsonArray.getJSONObject(i);
							T_InfoMationInfo infor = new T_InfoMationInfo();
							infor.setCateTypes(j.getString("type"));
							infor.setCatename(j.getString("title"));
							infor.setCateLogoUrl(j.getString("cover"));
							infor.setCateDataUrl(j.getString("dataurl"));
							specialItemList.add(infor);
						}
						data.setSpecialIdThemeList(specialItemList);
					} catch (Exception e) {
					}
				}
			}else{
				data = null;
			}
		}else{
			data = null;
		}
		return data;
	}
	/**
	 * 解析获取的json串
	 * @param context
	 * @param cateUrl
	 * @throws Exception
	 */
	public static List<SearchInfo> getWallpaerByJson(Context context, String cateUrl) throws Exception {
		// Network errors are not caught here, but getContent swallows them and returns an empty
		// string, so the result is null. data is read as a string and parsed before code is
		// checked, so a reply without data throws. For code 200, each item must have all sixteen
		// listed keys or getString throws.
		List<SearchInfo> data = null;
		String result = "";
		result = getContent(cateUrl);
		if(result.length() > 10){
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			String dateJson = json.getString("data");
			JSONObject j = null;
			JSONObject dataObject = new JSONObject(dateJson);
			if(code == 200){
				data = new ArrayList<SearchInfo>();
				dateJson = dataObject.getString("list");
				JSONArray jsonData = new JSONArray(dateJson);
				if (jsonData != null && jsonData.length() > 0) {
					SearchInfo search = null;
					for (int i = 0; i < jsonData.length(); i++) {
						j = (JSONObject) jsonData.get(i);
						search = new SearchInfo();
						search.setCate_id(j.getString("cate_id"));
						search.setResid(j.getString("resid"));
						search.setTag(j.getString("tag"));
						search.setDesc(j.getString("desc"));
						search.setUsername(j.getString("username"));
						search.setIs_dyn(j.getString("is_dyn"));
						search.setDownnum(j.getString("downnum"));
						search.setThumb(j.getString("thumb"));
						search.setUrl(j.getString("url"));
						search.setStyle_id(j.getString("style_id"));
						search.setMood_id(j.getString("mood_id"));
						search.setPeriod(j.getString("period"));
						search.setWeboid(j.getString("weiboid"));
						search.setTitle(j.getString("title"));
						search.setCreate_time(j.getString("create_time"));
						search.setCollect_num(j.getString("collect_num"));
						data.add(search);
					}
				}
				Log.i("pww", "cate_Channels=======kk====" + data.size());
			}
		}
		return data;
	}
	
	/** 
	 * 1：、获取网络接口的返回内容
	 * @param surl
	 * @return String
	 */
	public static String getContent(String surl) {
		// Performs a blocking GET with a 10 s connect timeout and an 8 s socket timeout, so
		// Android does not allow it on the main thread. Only a 200 reply with an entity is read,
		// as UTF-8 line by line with "\n" after each line. Any failure is printed and returns what
		// was read so far, possibly an empty string; the connection manager is shut down in every
		// case.
		final StringBuilder sbMsg = new StringBuilder();
		InputStream is;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams hp = httpClient.getParams();
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(hp, 10000);
			// 请求超时
			HttpConnectionParams.setSoTimeout(hp, 8000);
			HttpGet httpGet = new HttpGet(surl);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entityT = null;
			entityT = response.getEntity();
			if (response.getStatusLine().getStatusCode() == 200 && entityT != null) {
				is = entityT.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8 * 1024);
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						sbMsg.append(line + "\n");
					}
					reader.close();
					reader = null;
				} catch (Exception e) {
				}
			}
        } catch (final SocketTimeoutException e) {
			e.printStackTrace();
        } catch (final ClientProtocolException e) {
			e.printStackTrace();
        } catch (final IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
        	e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return sbMsg.toString();
	}

	public static String getThemeCateURL(Context context, String cateName, String type) {
		return null;
	}
	
	/**
	 * 给屏幕赋值
	 * @param con
	 */
	public static void setDisplay(Context con) {
		// Stores the Activity's display width and height in the shared config preferences under
		// the keys setBitmapOption logs; commit writes them synchronously.
		Display mDisplay = ((Activity)con).getWindowManager().getDefaultDisplay();
		int screenWidth =  mDisplay.getWidth();
		int screenHeight =  mDisplay.getHeight();
		SharedPreferences mPrefs = null;
		try {
			mPrefs = con.getApplicationContext().getSharedPreferences("moxiu_theme_config", Context.MODE_WORLD_READABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPrefs.edit().putInt("moble_screen_width", screenWidth).putInt("moble_screen_heigth", screenHeight).commit();
	}
	
	/**
	 * 竖壁纸设置
	 */
	public static void setVerticalMXWallpaper(final Context context, final int position,final int sw) {
		try {
			// Sets the bundled special image at position as the system wallpaper through
			// setResource. The second argument of getResourceId is the fallback returned when the
			// entry has no resource id, here the array length.
			final WallpaperManager manager = WallpaperManager.getInstance(context);
			final TypedArray a = context.getResources().obtainTypedArray(R.array.sample_firstimages_special);
			setResource(context, manager, a.getResourceId(position, a.length()));
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 快速设置默认壁纸
	 */
	public static int getDefaultWallpaper(final Context context, final int sw, final int iPos) {
		// Returns 1 when the bundled image for iPos is landscape, 2 when it is portrait, and 0 for
		// any iPos other than 0 or 1; only the bounds are decoded.
		int landOrPortrait = 0;
		switch (iPos) {
		case 0:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first01) ? 1 : 2;
			break;
		case 1:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first02) ? 1 : 2;
			break;
		default:
			break;
		}
		return landOrPortrait;
	}
	
	/**
	 * 定制版首页默认背景设置
	 * @param context
	 * @param sw
	 * @param iPos
	 * @return
	 */
	public static int getDefaultWallpaperDingZhi(final Context context, final int sw, final int iPos) {
		// Same as getDefaultWallpaper but covers iPos 0 to 5, each mapped to its own bundled
		// image; other values give 0.
		int landOrPortrait = 0;
		switch (iPos) {
		case 0:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first01) ? 1 : 2;
			break;
		case 1:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first02) ? 1 : 2;
			break;
		case 2:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first03) ? 1 : 2;
			break;
		case 3:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first04) ? 1 : 2;
			break;
		case 4:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first05) ? 1 : 2;
			break;
		case 5:
			landOrPortrait = isLandWallpaper(context, null, R.drawable.first06) ? 1 : 2;
			break;
		default:
			break;
		}
		return landOrPortrait;
	}
	
	/**
	 * 1、拼接请求所需的手机基本信息参数
	 */
	public static String getMobileSimpleInformation(Context context) {
		// Builds a query suffix starting with & from the screen size, model, OS release, app
		// version, subscriber and device ids and two string resources, then removes every space.
		// An Activity context is needed for the display. A lookup that fails leaves a placeholder,
		// or null, which is written as the text "null".
		String httpParams = null;
		
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Written as width X height, e.g. 720X1280.
		String dpi = String.valueOf(width) + "X" + String.valueOf(height);// 分辨率
		String model = Build.MODEL;// 机型
		
		String release = setReplace(Build.VERSION.RELEASE);// android版本
		String encodedModel = null;
		try {
			// URLEncoder turns spaces into "+", so the model keeps its word breaks as plus signs.
			encodedModel = URLEncoder.encode(model, "utf-8");
			encodedModel = setReplace(encodedModel);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Each outcome leaves its own placeholder: "none1103" for a null or empty id, "none1102"
		// for a non-security exception, and "none1101" kept when a SecurityException is thrown.
		String imsi = "none1101";
		try {
			String subscriberId = telephonyManager.getSubscriberId();
			imsi = (subscriberId == null || subscriberId.equals("")) ? "none1103" : subscriberId;
		} catch (SecurityException e) {
		} catch (Exception e) {
			imsi = "none1102";
		}
		String imei = null;
		try {
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
		} catch (Exception e) {
		}
		// 取不到设备号时依次用MAC地址、本地保存的随机号代替
		if (TextUtils.isEmpty(imei)) {
			try {
				String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
				if (!TextUtils.isEmpty(macAddress)) {
					imei = "rmac" + macAddress + model + release;
				} else {
					imei = ThemeConfigHelper.getMobileRandImei(context);
					// A stored value of two characters or fewer counts as missing; a new one is
					// generated and saved, so later calls reuse it.
					if (imei.length() <= 2) {
						final int min = (int) Math.pow(10, 14);
						// (int) of 10^14 saturates to Integer.MAX_VALUE, 2147483647, and the +
						// here joins text rather than adding. A random value of 42 therefore gives
						// "rrand422147483647".
						imei = "rrand" + new Random().nextInt(min) + min;
						ThemeConfigHelper.setMobileRandImei(context, imei);
					}
				}
			} catch (Exception e) {
			}
		}
		String ver = null;// 版本名
		int verCode = 0;// 版本号
		try {
			// Version name and code of this app; if the lookup fails they stay null and 0.
			PackageInfo packinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ver = packinfo.versionName;
			verCode = packinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String technic = "moxiulauncher";
		try {
			technic = context.getResources().getString(R.string.moxiustar_child);
		} catch (Exception e) {
		}
		
		String starid = "0";//关注的Starid
		try {
			starid = context.getResources().getString(R.string.moxiu_star_starname_id);
		} catch (Exception e) {
		}
		
		try {
			// Parameter order is fixed here, and the & at the front means callers append this
			// suffix to a URL that already has a query.
			httpParams = "&starid=" + starid + "&from=jiapin&model=" + encodedModel + "&dpi=" + dpi 
					+ "&ver=" + ver + "&vcode=" + verCode + "&imsi=" + imsi + "&imei=" + imei + "&release=" + release + "&child=" + technic;
		}catch(Exception exc){
			
		}
		// Removes spaces left in any part, such as the version name or the resource strings.
		return setReplace(httpParams);
	}
	
	/**
	 * Removes every space; a null content throws NullPointerException.
	 */
	public static String setReplace(String content){
		return content.replace(" ", "");
	}
	
	/**
	 * @{ruturn} 4种网络状态之一，一种是都没有在外面单独处理
	 */
	public enum NetStatus{
		/**
		 * Numeric codes 0 to 3 are exposed through getValue; getCurNetWorkForWifiOrG returns one
		 * of these constants.
		 */
		noNetStatus(0),wifiNetStatus(1),threeGNetStatus(2),twoGNetStatus(3);
		private int value;
		private NetStatus(int v){
			this.value = v;
		}
		public int getValue(){
			return value;
		}
	}
	
	/**
	 * @method 获取当前网络的状态，有两种，wifi  2g/3g   如果都没有，那么外面单独处理
	 * @param context
	 * @return
	 */
    public static NetStatus getCurNetWorkForWifiOrG(Context context){
        // Wifi comes first: a connected wifi network returns wifiNetStatus even when mobile is
        // also up. A connected mobile network is classed by isFastMobileNetwork as threeG (fast)
        // or twoG. Only CONNECTED counts here, whereas getNetWorkForWifiOrG also accepts
        // CONNECTING; errors give noNetStatus.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //判断wifi或者2g3g状态
        if(manager != null){
        	try {
        		 NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                 if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                     return NetStatus.wifiNetStatus;
                 }
                 NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                 if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
                     if(isFastMobileNetwork(context)){
                     	return NetStatus.threeGNetStatus;
                     }else{
                     	return NetStatus.twoGNetStatus;
                     }
                 }
			} catch (Exception e) {
			}
        }
        return NetStatus.noNetStatus;
    }
    
    /**
     * 1xRTT, CDMA, EDGE, GPRS, iDEN, unknown and unlisted types count as slow; EVDO 0/A/B, HSDPA,
     * HSPA, HSUPA, HSPA+, UMTS, eHRPD and LTE count as fast.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }
	
	/**
	 * Appends the version code, the channel from manifest meta-data, auto_update (true only for id
	 * 1), the package name and the SDK level to the update endpoint. Steps in the try block run in
	 * order, so a failure keeps the defaults for later fields: with no meta-data bundle the
	 * channel read throws and sys_ver_code is sent as 0.
	 */
	public static String getUpdateURLAndParam(Context context,int id) {
		String versionurl = getUpdateUrl();
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		int versionCode = 0;
		String channel="default";
		String imei = null;
		int sysverCode = 0;
		T_Elog.i("nimei", versionurl);
		try {
			 PackageInfo packageInfo=packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			if (packageInfo==null) {
				T_Elog.i("nimei", "notine===");
			}
			versionCode=packageInfo.versionCode;
			ApplicationInfo app = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null, sent as "channel=null", when the bundle exists but lacks the key.
			channel = app.metaData.getString("UMENG_CHANNEL");
			sysverCode = android.os.Build.VERSION.SDK_INT;
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
			imei = telephonyManager.getDeviceId();
			// Only when getDeviceId returns null is a value generated, from int arithmetic with
			// min = (int)10^14, which is Integer.MAX_VALUE.
			if (imei == null) {
				int iImei = 14;
				final int min = (int) Math.pow(10, iImei);
				imei = "" + (min + new Random().nextInt(min));
			}
		} catch (PackageManager.NameNotFoundException e) {
			T_Elog.i("nimei", sysverCode+"===="+e.toString());
			e.printStackTrace();
		}catch (Exception e) {
			T_Elog.i("nimei", sysverCode+"====="+e.toString());
		}
		String params = versionurl+"&version_code="+versionCode+"&channel="+channel+"&auto_update="+(id==1?true:false)+"&packagename="+context.getPackageName()+"&sys_ver_code="+sysverCode;
		T_Elog.i("nimei", params);
		Log.i("daid", "url=======update=======" + params);
		return params;
	}
	
	/**
	 * Base update endpoint; its query is already started, so getUpdateURLAndParam adds &-separated
	 * parameters.
	 */
	public static String getUpdateUrl(){
		return "http://api.themestore.example/extra.php?do=Update";
	}
	
	/**
	 * 4、将assets中的文件imgName复制到appName路径
	 * 
	 * @param context
	 * @param imgName
	 * @param appName
	 */
	public static boolean copyApkFromAssets(Context context, String imgName, String appName) {
		// Copies the asset named imgName to the file path appName, creating the file if it is
		// missing and overwriting what was there. Returns true only after the whole copy; on
		// IOException, including a missing parent directory, it returns false and may leave a
		// partial file. Closing again in finally covers the failure path.
		boolean copyIsFinish = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(imgName);
			File file = new File(appName);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			copyIsFinish = false;
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
		
		return copyIsFinish;
	}
	
	/**
	 * 1、传递过来一个图片的path，返回拼装好大小等的path
	 * @param cateLogoPath
	 * @return
	 */
	public static String getCateThumbUrlNew(Context context ,String cateLogoPath){
		// Requests a width of half the screen below 720 pixels wide, otherwise a third, capped at
		// 480 on mobile data. For example, a 1080-wide screen on mobile gives 360, under the cap,
		// and path/360__90; a 1600-wide screen gives 533, which is capped to 480.
		int m_display_width = T_StaticMethod.getDisplay(context).getWidth();
		int width = 0;
		if(m_display_width<720){
			width = m_display_width/2;
		}else{
			width = m_display_width/3;
		}
		int imgWidth = width;
		int netStauts = T_StaticMethod.getNetWorkForWifiOrG(context);
		if(netStauts == 2 && width > 480){
			imgWidth = 480;
		}
		String imgUrl = cateLogoPath + "/" + imgWidth + "__90";
		return imgUrl;
	}
	/**
	 * 网络的判断，结果在首次判断后缓存
	 * @param con
	 * @return 0为无网络   1为wifi   2为移动网络
	 */
	public static int getNetWorkForWifiOrG(Context con) {
		// Checks wifi and then mobile, counting CONNECTING as connected. A nonzero answer is
		// stored in networkNum and returned by every later call without querying again. No network
		// is never stored, so it is checked again on each call. Mobile also sets openMobleModel.
		if (networkNum == 0) {
			ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null) {
					NetworkInfo.State wifi = wifiInfo.getState();
					if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) return networkNum = 1;
				}
				NetworkInfo mobleInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobleInfo != null) {
					NetworkInfo.State moble = mobleInfo.getState();
					if (moble == NetworkInfo.State.CONNECTED || moble == NetworkInfo.State.CONNECTING) {
						networkNum = 2;
						openMobleModel = true;
						return networkNum;
					}
				}
			}
		} else return networkNum;
		return 0;
	}
	
	/**
	 * 2G/3G判断
	 * @param context
	 * @return
	 */
	public static boolean is2G(Context context) {
		// True only for an active network whose subtype is GPRS, CDMA or EDGE.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
				|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
				|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)) { return true; }
		return false;
	}
	
	/**
	 * 1、传递过来一个图片的path，返回拼装好大小等的path
	 * @param thumbUrl
	 * @return
	 */
	public static String getThumbDtailUrlNew(Context context ,String thumbUrl){
		// Same width rule and mobile-data cap as getCateThumbUrlNew, applied to thumbUrl.
		int m_display_width = T_StaticMethod.getDisplay(context).getWidth();
		int width = 0;
		if(m_display_width<720){
			width = m_display_width/2;
		}else{
			width = m_display_width/3;
		}
		int imgWidth = width;
		int netStauts = T_StaticMethod.getNetWorkForWifiOrG(context);
		if(netStauts == 2 && width > 480){
			imgWidth = 480;
		}
		String imgUrl = thumbUrl + "/" + imgWidth + "__90";
		return imgUrl;
	}
	
	/**
	 * 1、获取下载的文件地址
	 * @param urlPath
	 * @return
	 */
	public static String getDownUrlForDisplayNew(String urlPath,Context context){
		// Requests twice the screen width by the screen height, with no mobile-data cap; a
		// 720×1280 screen gives path/1440_1280___1.
		String imgUrl = "";
		Display m_Display = getDisplay(context);
		String heightStr = ""+m_Display.getHeight();
		String widthStr = ""+2*(m_Display.getWidth());
		imgUrl = urlPath + "/" + widthStr + "_" + heightStr + "___1";
		return imgUrl;
	}
	
	/**
	 * 1、扫描刷新手机文件插件
	 */
	public static void scanPhotos(String path, Context context) {
		Intent modelSacn = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri temp = Uri.parse("file://" + path);

		modelSacn.setData(temp);
		context.sendBroadcast(modelSacn);
	}
	
	
	/**
	 * 1、在下载数据地址后拼接手机信息参数
	 */
	public static String getDownloadDataUrl(Context context , String downloadDataUrl) {
		// Builds the device-parameter suffix once per process and appends it to every later URL.
		// If building throws, the field stays empty and the next call tries again. Because the
		// suffix starts with &, downloadDataUrl must already contain a query.
		if(httpParams.equals("")){
			try {
				httpParams = T_StaticMethod.getMobileSimpleInformation(context);
			} catch (Exception e) {
			}
		}
		downloadDataUrl = downloadDataUrl + httpParams;
		return downloadDataUrl;
	}
	
	/**
	 * 1、传递过来一个图片的path，返回拼装好大小等的path
	 * @param urlPath
	 * @return
	 */
	public static String getTopImageUrl(Context context ,String urlPath){
		// Requests the screen width minus 20 by half the screen height; on mobile data, a width
		// over 480 becomes a fixed 480×400. A 720×1280 screen on wifi gives path/700_640__90.
		Display m_Display = getDisplay(context);
		int width = m_Display.getWidth() - 20;
		int height = m_Display.getHeight()/2;
		int netStauts = getNetWorkForWifiOrG(context);
		if(netStauts == 2 && width > 480){
			width = 480;
			height = 400;
		}
		String imgUrl = urlPath + "/" + width + "_" + height + "__90";
		return imgUrl;
	}
	
	/**
	 * 获取Imei
	 * @param ctx
	 * @return
	 */
	public static String getImeiFromPreOrDiver(Context ctx) {
		// Reads a cached id from the private user_info preferences. When it is absent, the device
		// id is used, or a generated number if that id is null, and the result is saved so later
		// calls return the same value. A SecurityException from getDeviceId is not caught here.
		SharedPreferences prefs = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String imei = prefs.getString("imei", "");
		if (imei.equals("")) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			if (imei == null) {
				int iImei = 14;
				final int min = (int) Math.pow(10, iImei);
				imei = "" + (min + new Random().nextInt(min));
			}
			prefs.edit().putString("imei", imei).commit();
		}
		return imei;
	}
	/**
	 * 1、根据不同的标示返回对应的type
	 * @param cname
	 * @return
	 */
	public static int getContentWeiDuByTag(String cname){
		// "vedio" and "music" map to their own item types; null, empty, "news" or any other tag
		// give STAR_YELE_ITEM.
		int type = T_StaticConfig.STAR_YELE_ITEM;
		if(cname==null || cname.length()<=0 || cname.equals("news")){
			type = T_StaticConfig.STAR_YELE_ITEM;
		}else if(cname.equals("vedio")){
			type = T_StaticConfig.STAR_SHIPIN_ITEM;
		}else if(cname.equals("music")){
			type = T_StaticConfig.STAR_YINYUE_ITEM;
		}
		return type;
	}
	/**
	 * 1、根据不同的标示返回对应的type
	 * @param context
	 * @param cidType
	 * @return
	 */
	public static String getContentWeiDuUrl(Context context,int cidType,String cateId){
		// Every branch, and the assignment after the switch, build the same URL: the news endpoint
		// plus the current star name plus the device suffix.
		String url = "";
		switch (cidType) {
		case T_StaticConfig.STAR_YELE_ITEM:
			url = getDownloadDataUrl(context, T_StaticConfig.MOXIU_THEME_STAR_NEWS + ThemeConfigHelper.getCurrentStarName(context));
			break;
		case T_StaticConfig.STAR_SHIPIN_ITEM:
			url = getDownloadDataUrl(context, T_StaticConfig.MOXIU_THEME_STAR_NEWS + ThemeConfigHelper.getCurrentStarName(context));
			break;
		case T_StaticConfig.STAR_YINYUE_ITEM:
			url = getDownloadDataUrl(context, T_StaticConfig.MOXIU_THEME_STAR_NEWS + ThemeConfigHelper.getCurrentStarName(context));
			break;
		default:
			url = getDownloadDataUrl(context, T_StaticConfig.MOXIU_THEME_STAR_NEWS + ThemeConfigHelper.getCurrentStarName(context));
			break;
		}
		url = getDownloadDataUrl(context, T_StaticConfig.MOXIU_THEME_STAR_NEWS + ThemeConfigHelper.getCurrentStarName(context));
		return url;
	}
	
	/**
	 * Shared by both debounce checks, so a click accepted by one also shortens the window seen by
	 * the other.
	 */
	private static long lastClickTime;
	/**
	 * 1、只防抖一次动作 ==》是否有快速双击的监听
	 * @return
	 */
	public static boolean isFastDoubleClick() {
	    // Returns true for a call within 400 ms of the last accepted one and does not update the
	    // timestamp, so a burst is timed from its first click. For example, after a click accepted
	    // at 1000 ms, a call at 1300 returns true and a call at 1450 returns false and is
	    // recorded. A clock that moves backwards (timeD <= 0) counts as not fast.
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;   
	    if ( 0 < timeD && timeD < 400) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	
	/**
	 * 1、只防抖一次动作 ==》是否有快速双击的监听
	 * @return
	 */
	public static boolean isFastOthreDoubleClick() {
	    // Same as isFastDoubleClick with a 600 ms window.
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;   
	    if ( 0 < timeD && timeD < 600) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	
	/**
	 * 1、传递过来一个图片的path，返回拼装好大小等的path
	 * @param imagePath
	 * @return
	 */
	public static String getDetailImageUrl(Context context,String imagePath){
		// Requests twice the screen width by the full height. The width is doubled before the cap
		// check, so on mobile data any screen wider than 240 gets 480×400.
		Display m_Display = getDisplay(context);
		int width = 2*m_Display.getWidth();
		int height = m_Display.getHeight();
		
		int netStauts = getNetWorkForWifiOrG(context);
		if(netStauts == 2 && width > 480){
			width = 480;
			height = 400;
		}
		String imgUrl = imagePath + "/" + width + "_" + height + "__90";
		return imgUrl;
	}
	
	/**
	 * Requests the screen size, capped to 480×720 on mobile data for screens wider than 480; no
	 * quality suffix is added.
	 */
	public static String getDownUrlForVerticalPreview(String urlPath,Context context){
		String imgUrl = "";
		Display display = getDisplay(context);
		int width = display.getWidth();
		int height = display.getHeight();
		
		int netStauts = getNetWorkForWifiOrG(context);
		if(netStauts == 2 && width > 480){
			width = 480;
			height = 720;
		}
		imgUrl = urlPath + "/" + width + "_" + height;
		return imgUrl;
	}
	
	/**
	 * 1、获取下载的文件地址
	 * @param urlPath
	 * @return
	 */
	public static String getDownUrlForspecialDisplay(String urlPath,Context context){
		// Builds a height-only request of the form path/_height; on mobile data with a screen
		// wider than 480, the height becomes 400.
		String imgUrl = "";
		Display display = getDisplay(context);
		int height = display.getHeight();
		int gap = 0;
		int m_display_width = display.getWidth();
		int netStauts = getNetWorkForWifiOrG(context);
		if(netStauts == 2 && m_display_width > 480) {
			height = 400;
		}
		imgUrl = urlPath + "/_" + (height-gap);
		return imgUrl;
	}
	
	/**
	 * 删除对应分类下的缓存集合
	 * @param cateId
	 */
	public static void deleteCateSingerCache(Context context,String cateId){
		// Looks up the cached page for cateId in the Wallpaper_DataSet singleton and removes its
		// SearchInfos entries from its newest list; errors are ignored.
		try {
			WallpaperPageInfoBean wallStuff = Wallpaper_DataSet.getInstance().getWallpaperSearchCollection(cateId);
			if(wallStuff!=null && wallStuff.getNewestInfos()!=null && wallStuff.getNewestInfos().size()>0){
				wallStuff.getNewestInfos().removeAll(wallStuff.SearchInfos);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 1、获取yyyy-MM-dd格式的当前日期
	 * @return
	 */
	public static String getCurrenTimeDate(){
		// Uses the default locale and time zone.
		String type = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		String StrDate = sdf.format(new Date(System.currentTimeMillis()));
		return StrDate;
	}
	
	/**
	 * 监听指定包名的应用是否安装 以及 安装的相关信息
	 * @param context
	 * @param packageName 包名中 的 例如 :com.moxiu.launcher
	 * @return
	 */
	public static boolean isApkInstall(Context context,String packageName){
		// The GET_UNINSTALLED_PACKAGES flag also finds packages removed with their data kept; a
		// missing package throws NameNotFoundException, mapped to false.
		boolean isInstall = false;
		try {
			if(context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)!=null){
				isInstall = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			isInstall = false;
		}
		return isInstall;
	}
	
	/**
	 * 	1、底切bitmap，裁剪为指定尺寸
		 * @param srcBitmap
		 * @param width
		 * @param height
		 * @return
		 */
		public static Bitmap BitmapToDisplaySizeNew(Bitmap srcBitmap,
				int width, int height) {
			// Cover-crops the source onto a canvas of 2×width by height, cutting equal margins
			// from both ends of the side that is too long. A source wider than the target ratio
			// but shorter than the canvas shrinks the canvas to the source height. A narrower
			// source that is also thinner shrinks it to the source width. A source larger in both
			// directions keeps the full canvas and is scaled down while drawing. Null input,
			// errors and OutOfMemoryError give null.
			Bitmap bitmap = null;
			try{
				if(srcBitmap!=null){
					int bitmapW = srcBitmap.getWidth();
					int bitmapH = srcBitmap.getHeight();
					int cavansW = 2*width;
					int cavansH = height;
					int cutW = 0;
					int cutH = 0;
					//stone计算
					float srcBili = ((float)bitmapW)/bitmapH;
					float dstBili = cavansW*1.0f/cavansH;
					T_Elog.i("diushi","1======"+width+"=====height===="+height+"==bitmapW==="+bitmapW+"=====bitmapH===="+bitmapH);
					if(srcBili >= dstBili){
						if(bitmapH < cavansH){
							// Example: a 1440×2560 canvas with a 2000×1000 source has a source
							// ratio of 2.0 ≥ 0.5625 and a height under 2560, so the canvas width
							// becomes 1440×1000/2560 = 562, cutW = (2000−562)/2 = 719, and the
							// canvas height becomes 1000.
							cavansW = cavansW*bitmapH/cavansH;
							cutW = (bitmapW-cavansW)/2;
							cavansH = bitmapH;
						}else if(bitmapH > cavansH){
							if(bitmapW > cavansW){
								cutW = (bitmapW - cavansW*bitmapH/cavansH)/2;
							}
						}
					}else{
						if(bitmapW < cavansW){
							// Example: a 1000×3000 source on a 1440×2560 canvas gives cutH = (3000
							// − 2560×1000/1440)/2 = (3000 − 1777)/2 = 611, and the canvas becomes
							// 1000×1777.
							cutH = (bitmapH - cavansH*bitmapW/cavansW)/2;
							cavansH = cavansH*bitmapW/cavansW;
						    cavansW = bitmapW;
						}else if(bitmapW > cavansW){
							if(bitmapH > cavansH){
								cutH = (bitmapH - bitmapW*cavansH/cavansW)/2;
							}
						}
					}
					// RGB_565 has no alpha channel, so any transparent source pixels are drawn
					// opaque.
					bitmap = Bitmap.createBitmap(cavansW, cavansH
							, Bitmap.Config.RGB_565);
					Rect src = new Rect();
					Rect dst = new Rect();
					src.set(cutW, cutH, bitmapW-cutW
							, bitmapH-cutH);
					dst.set(0, 0, cavansW, cavansH);
					T_Elog.i("diushi","8======"+cavansW+"=====cavansH===="+cavansH +
							"bitmapW - cutW"+(bitmapW - cutW)+"bitmapH - cutH"+(bitmapH - cutH));
					Canvas c = new Canvas();
					Paint paint = new Paint();
					paint.setDither(true) ;
					// Bitmap filtering smooths scaled pixels and is turned on only when width is
					// below 480.
					if(width < 480){
						paint.setFilterBitmap(true) ;
					}
					c.setBitmap(bitmap);
					c.drawBitmap(srcBitmap, src, dst, paint);
					// Detaches the bitmap from the canvas, only on API level 14 and above.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					    c.setBitmap(null);
					}
				}
			}catch(OutOfMemoryError e){
				bitmap = null;
			}catch(Exception e){
				bitmap = null;
			}
			return bitmap;
		}
		/**
		 * Stretches the bitmap to exactly w×h with separate x and y factors, so the aspect ratio
		 * is not kept; 1080×1920 to 470×790 scales by about 0.435 and 0.411.
		 */
		public static Drawable resizeImage(Bitmap bitmap, int w, int h){ 
			int width = bitmap.getWidth(); 
			int height = bitmap.getHeight(); 
			Log.v("pww", String.valueOf(width));
			Log.v("pww", String.valueOf(height));
			Log.v("pww", String.valueOf(w));
			Log.v("pww", String.valueOf(h));
			Matrix matrix = new Matrix(); 
			float scaleWidht = ((float)w / width); 
			float scaleHeight = ((float)h / height); 
			matrix.postScale(scaleWidht, scaleHeight); 
			Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
			return new BitmapDrawable(newbmp); 
			} 
		/**
		 * 
		 * 两边都大于length时缩放并居中裁剪为边长length的正方形，否则原样返回
		 * @param srcbitmap
		 * @param length
		 * @return 失败或参数无效时为null
		 */
	public static Bitmap centerSquareScaleBitmap(Bitmap srcbitmap,int length) {  
		Bitmap drawn = null;
		if(srcbitmap==null ||length <= 0){
			return  drawn;
		}
		int srcwidth = srcbitmap.getWidth(); 
		int srcheight = srcbitmap.getHeight();
		int scalededge,scalededgeWidth,scalededgeHeight;
		if(srcwidth > length && srcheight > length){//both side > ,scale
			// The short side is scaled to length and the long side in proportion. For example,
			// 800×1200 with length 480 gives 1200×480/800 = 720, so the scaled size is 480×720 and
			// the crop is taken at x 0, y (720−480)/2 = 120.
			scalededge = Math.max(srcwidth, srcheight)*length/Math.min(srcwidth, srcheight);
			if(srcwidth > srcheight) {
				scalededgeWidth = scalededge;
				scalededgeHeight = length;
			} else{
				scalededgeWidth = length;
				scalededgeHeight = scalededge;
			}
			try {
				drawn = Bitmap.createScaledBitmap(srcbitmap, scalededgeWidth, scalededgeHeight, true);
			} catch (Exception e) {
				return null;
			}
			int x,y;
			x = (scalededgeWidth - length)/2;
			y = (scalededgeHeight - length)/2;
			try {
				srcbitmap = Bitmap.createBitmap(drawn, x, y, length, length);
				drawn.recycle();
			} catch (Exception e) {
				srcbitmap = null;
			}
		} 
		return srcbitmap;  
	}
	/**
	 * Compares className with each running process name, not with class names, and stops at the
	 * first exact match.
	 */
	public static boolean isRunning(final Context mContext,final String className){
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
		mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList =activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			if(appProcess.processName.equals(className)){
				isRunning = true;
				break;
			}
		}
        return isRunning;
	}
	
	/**
	 * Reads the resource id of status_bar_height from the internal dimen class by reflection, then
	 * converts it to pixels; any failure, such as the class or field being unavailable, gives 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// 获取status_bar_height资源的ID
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
