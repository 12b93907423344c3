/*
 * Builds the download URL and the external-storage folders and file names used to fetch a launcher
 * APK and a theme update APK, each with a temporary and a final name. DownloadUtils relies on two
 * forms of each folder agreeing: a relative form handed to DownloadManager as the destination, and
 * an absolute form used to create the folder, delete or rename files and open the installer.
 * Alongside these are checks for a non-empty file and an active network, a reflective lookup of
 * the status bar height, and builders for lists of app market entries that are keyed by package
 * name.
 */
package com.telnerel.wvfzgbdq;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonUnits {
	/**
	 * Used to query which installed activities can view a market link.
	 */
	public static final Uri MARKET_URI = Uri.parse("market://details?id=com.moxiu.launcher");  
	public final static  String CHANNEL_NORMAL="j-tfboys";
	
	/**
	 * MX最新版Launcher URL
	 * **/
	public final static  String MX_NEWEST_URL="http://soft.vendor.example/bd/launcher/latest/";
	public static final String DOWNLOAD_FILE_NAME ="mxStarLauncher.apk";
	public static final String DOWNLOAD_FILE_NAME_TEMP ="mxStarLauncherTmp.apk";
	public static final String DOWNLOAD_FOLDER_NAME = "mxstar/";
	
	/**
	 * Static path fields are computed once when the class loads, so they reflect the external
	 * storage directory at that moment rather than at each call.
	 */
	public static final String APK_PATH= new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME).toString();
	public static final String APK_FILENAME = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME).
	append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
	public static final String APK_FILENAME_TEMP = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME).
	append(File.separator).append(DOWNLOAD_FILE_NAME_TEMP).
	toString();
	
	
	
	
	/**
	 * 应用市场升级下载后存在原始的文件夹地址
	 * **/
	public static final String APK_UPDATE_APK_PATH = "/mxstar/update";
	public static final String APK_UPDATE_FILE_NAME ="updatetheme.apk";
	public static final String APK_UPDATE_FILE_NAME_TEMP ="updatethemetemp.apk";
	
	/**
	 * 
	 * 获取下载推出桌面路径
	 * **/
	public final static  String getDownLauncher(Context context){
		// Appends a string resource to the fixed base URL, so the download address changes with
		// that resource.
		String url = MX_NEWEST_URL+context.getString(R.string.moxiustar_child);
		Log.i("pww", "url=====kkk==========="+url);
		return url;
	};
	
	/**
	 * 
	 * 取得存放推出Launcher文件夹
	 * **/
	public static final String getLauncherApkFold(Context context){
		// Relative to the external storage root, for example "mxstar/" plus the app package gives
		// "mxstar/com.example.theme"; download() passes this to DownloadManager and builds the
		// absolute folder from it, so both point at the same directory.
		String url = DOWNLOAD_FOLDER_NAME+context.getPackageName().toString();
		Log.i("pww", "url================"+url);
		return url;
	}
	public static final String getLauncherApk_Path(Context context){
		// Absolute folder: storage root, separator, then the relative folder above; download()
		// creates it with mkdirs before it enqueues.
		String url = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(  getLauncherApkFold(context)).toString();
		Log.i("pww", "url================"+url);
		return url;
	}
	
	public static final String getLauncherApk_FileName(Context context){
		// Final APK path; the completion receiver renames the temp file to this name, and
		// checkNormal treats a non-empty file here as already downloaded.
		String url = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(  getLauncherApkFold(context)).
		append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
		Log.i("pww", "url================"+url);
		return url;
	}
	
	public static final String getLauncherApk_FileNameTemp(Context context){
		// Temp path that matches where DownloadManager writes, since download() sets the same
		// folder and the temp file name as the destination.
		String url = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(  getLauncherApkFold(context)).
		append(File.separator).append(DOWNLOAD_FILE_NAME_TEMP).
		toString();
		Log.i("pww", "url================"+url);
		return url;
	}
	
	
	/**
	 * 应用市场升级下载后存在原始的文件夹地址
	 * **/
	public static final String getUpdateApkPath(Context context){
		// Absolute update folder under the storage root, with one subfolder per package name, so
		// each app keeps its own update files.
		String packageName=context.getPackageName();
		String  mPackageNameFile =new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).
		append(APK_UPDATE_APK_PATH).append(File.separator).append(packageName).toString();
		
		return mPackageNameFile;
	}
	
	public static final String getUpdateApkName(Context context){
		String packageName=context.getPackageName();
		// Final update APK path; the update receiver renames the temp file to this name and then
		// opens the installer on it.
		String  mPackeFileName =new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(APK_UPDATE_APK_PATH).
		append(File.separator).append(packageName).append(File.separator).append(APK_UPDATE_FILE_NAME).toString();
		
		return mPackeFileName;
	}
	
	public static final String getUpdateApkNameTemp(Context context){
		String packageName=context.getPackageName();
		// Temp update path; downloadUpdateTheme deletes any old file here before it enqueues a new
		// download.
		String  mPackeFileName =new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(APK_UPDATE_APK_PATH).
		append(File.separator).append(packageName).append(File.separator).append(APK_UPDATE_FILE_NAME_TEMP).toString();
		
		return mPackeFileName;
	}
	
	public static final String getUpdateByPackageName(Context context){
		// Relative form of the update folder, passed to DownloadManager as the destination
		// directory in downloadUpdateTheme.
		String packageName=APK_UPDATE_APK_PATH+File.separator+context.getPackageName();
		
		return packageName;
	}

	public static boolean isFileExist(String path) {
		if (path != null) {
			File mF = new File(path);
			// A file of zero length counts as absent, so an empty or partly created file is not
			// mistaken for a finished download; a null path also returns false.
			if (mF != null && mF.length() > 0 && mF.exists() && mF.isFile()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	public static boolean isConnectedNetwork(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, which the check below treats as not connected.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {

			return true;
		} else {
			return false;
		}
	}
	/**
	 * 获取状体栏高度
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {

		int result = 0;

		try {

			// Reads the framework's internal dimen resource id by reflection; any failure (class
			// or field missing, access denied, parse error) is caught and leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a resource id, which is then turned into a pixel size for the
			// current display.
			int x = Integer.parseInt(field.get(o).toString());
			result = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}
	/**
	 * Single-entry map from a market package name to its channel name.
	 */
	private static HashMap<String, String> getMap(String packagename,String channelName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(packagename, channelName);
		return map;
	}

	/**
	 * The "icon" value is an Integer resource id when mResolveInfo is null and a Drawable
	 * otherwise, so readers of this map must handle both types; "resolve_info" may be null.
	 */
	private static HashMap<String, Object> getMarketInfoMap(Context context,String packagename,String channelName,ResolveInfo mResolveInfo) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("package_name", packagename);
		map.put("channel_name", channelName);
		if(null==mResolveInfo){
			map.put("icon", R.drawable.mxguanwang);
			map.put("name", "示例官网");
		}else{
			map.put("icon", mResolveInfo.loadIcon(context.getPackageManager()));
			map.put("name", mResolveInfo.loadLabel(context.getPackageManager()));
		}

		map.put("resolve_info", mResolveInfo);

		return map;
	}

	/**
	 * 
	 * 同意渠道名+包名的配置方式
	 * **/
	public static List<HashMap<String,String>> marketAndChannelList(){
		// Insertion order is kept, so the markets are listed in the order they were added.
		List<HashMap<String,String>> list= new ArrayList<HashMap<String,String>>();
		list.add(getMap("com.wandoujia.phoenix2", "E-wandoujia"));	//豌豆荚
		list.add(getMap("com.baidu.appsearch", "A-baidu"));			//百度
		list.add(getMap("cn.goapk.market", "A-goapk"));				//安智市场
		list.add(getMap("com.eoemobile.netmarket", "A-eoemarket"));	//EOE市场
		list.add(getMap("com.lenovo.leos.appstore", "B-lenovo"));	//联想应用商店
		list.add(getMap("com.xiaomi.market", "A-xiaomi"));	//小米应用商店
		return list;
	}

	public static ArrayList<HashMap<String, Object>> configMarketsList(Context context) {
		List<HashMap<String,String>> marketList=marketAndChannelList();
		ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
		// The first entry has no ResolveInfo, so it takes the bundled icon and the fixed name.
		mArrayList.add(getMarketInfoMap(context, "com.moxiu.www", context.getString(R.string.moxiustar_child), null));
		Intent mIntent = new Intent("android.intent.action.VIEW",MARKET_URI);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> data = packageManager.queryIntentActivities(
				mIntent, 0);
		return mArrayList;
	}
	
	
	public static void logMarketApps(Context context){
		Intent mIntent = new Intent("android.intent.action.VIEW",MARKET_URI);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> data = pm.queryIntentActivities(mIntent, 0);
		
		// Logs one line per matching activity; when activityInfo is null the package and label are
		// logged as null.
		for (int i = 0; i < data.size(); i++) {
			String pkgName = null, appLabel = null;
			ResolveInfo mResolveInfo = data.get(i);
			if (mResolveInfo.activityInfo != null) {
				pkgName = mResolveInfo.activityInfo.packageName.toLowerCase();
				appLabel = mResolveInfo.loadLabel(context.getPackageManager()).toString();
			}
			Log.i("etest", "包名:"+pkgName+"名字"+appLabel);
		}
		
	}
}
