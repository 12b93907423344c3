/*
 * Reads and writes the star theme's settings in one private SharedPreferences file, and every
 * setter commits synchronously. Simple values include the background type, path and position, a
 * saved random IMEI string, the current star name, a first-visit flag and a wifi auto-download
 * switch. Lists of T_SpecialThemeInfo are flattened into single strings: each record is prefixed
 * with ==&&== and its fields are joined with |. The matching getters split that string back and
 * drop records with the wrong field count.
 */
package com.telnerel.star.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.update.UpdateApkParamBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeConfigHelper {

	/***************************Name***********************************/
	public static final String PARM_UPDATE_WHEN_WIFI = "when_wifi"; //定时
	public static final String PARM_UPDATE_WHEN_WIFI_AND_DESK_CHECK="when_wifi_and_user_check";//用户手动拉出桌面时检测
	public static final String PARM_THREE_MARKET_UPDATE = "three_market_update";//第三方市场更新
	/**
	 * Key under which setUpdateDataParam stores the server version as an int.
	 */
	public static final String PARM_UPDATE_SERVICE_VER = "update_service_ver";//服务器开关
	public static final String PARM_UPDATE_SERVICE_TYPE = "update_service_type" ;//更新服务器走wifi或 走流量
	public static final String PARM_UPDATE_SERVICE_DOWN_URL= "update_service_url" ;//更新包下载地址
	public static final String PARM_UPDATE_SERVICE_DOWN_NOTICE= "update_service_notification" ;//更新内容摘要
	public static final String PARM_UPDATE_MD5="apk_md5";
	
	/**
	 * Name of the preferences file every method here opens. OperateConfigFun opens a different
	 * file, so values stored there are not visible through this class and the reverse.
	 */
	private static final String MOXIU_STARTHEME = "moxiu.launcher.startheme.preferences";
	
	/**
	 * 获取preference
	 * @param ctx
	 * @return
	 */
	public static SharedPreferences getMoxiuSharePreference(Context ctx) {
		// Private mode restricts the file to this app's own user id.
		SharedPreferences sp = ctx.getSharedPreferences(MOXIU_STARTHEME,
				Activity.MODE_PRIVATE);
		return sp;
	}
	
	/**
	 * 获取主题的preference编辑器
	 * @param ctx
	 * @return
	 */
	public static Editor getMoxiuSharePreferenceEditor(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(MOXIU_STARTHEME,
				Activity.MODE_PRIVATE);
		// Each call returns a new Editor, and its changes are kept only if commit or apply is
		// called on that same editor, as setUpdateDataParam does by chaining.
		return sp.edit();
	}
	
	/***************************主题背景信息配置******************************************/
	/**
	 * 获取用户的壁纸类型
	 * @param ctx
	 * @return
	 */
	public static String getMainBgType(Context ctx){
		// Returns the text default when no background type has been saved.
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getString("bgtype", "default");
	}
	/**
	 * 保存用户的壁纸类型
	 * @param ctx
	 */
	public static void setMainBgType(Context ctx , String type){
		Editor editor =  ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		editor.putString("bgtype", type);
		editor.commit();
	}
	/**
	 * 获取用户保存的主题中图片的路径
	 * @return
	 */
	public static String getMainBgThemeImagePath(Context ctx){
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getString("bgpath", "");
	}
	/**
	 * 保存用户设置的主题内的图片地址
	 */
	public static void setMainBgThemeImagePath(Context ctx,String path){
		Editor editor =  ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		editor.putString("bgpath", path);
		editor.commit();
	}
	
	/**
	 * 获取壁纸位置
	 * @param ctx
	 * @return
	 */
	public static int getMainBgDefaultPosition(Context ctx){
		// Defaults to 0, so callers cannot tell an unset position from a saved 0.
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getInt("deposition", 0);
	}
	/**
	 * 根据位置保存壁纸位置
	 * @param ctx
	 * @return
	 */
	public static void setMainBgDefaultPosition(Context ctx,int position ){
		Editor editor =  ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		editor.putInt("deposition", position);
		editor.commit();
	}
	/***************************主题信息存储instance******************************************/
	/**
	 * 获取保存的随机IMEI
	 * @param ctx
	 * @return
	 */
	public static String getMobileRandImei(Context ctx ){
		// An empty string means nothing was saved. The value is only what setMobileRandImei stored
		// and is not read from the device.
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getString("themeImeiName", "");
	}
	/**
	 * 保存随机IMEI
	 * @param ctx
	 */
	public static void setMobileRandImei(Context ctx,String name){
		Editor editor =  ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		editor.putString("themeImeiName", name);
		editor.commit();
	}
	
	public static void setUpdateDataParam(Context ctx , UpdateApkParamBean param){
		// Only the bean's version number is persisted, under PARM_UPDATE_SERVICE_VER; its other
		// fields are not stored. A null param throws NullPointerException.
		getMoxiuSharePreferenceEditor(ctx).putInt(PARM_UPDATE_SERVICE_VER, param.getI_version()).commit();
	}
	/**
	 * 获取wifi下是否自动下载的开关值
	 * @param ctx
	 * @return
	 */
	public static  int getPreferenceParamWifiAuto(Context ctx){
		int res = -1;
		SharedPreferences sp = getMoxiuSharePreference(ctx);
		// Three-state result: -1 if never saved, otherwise 1 for true and 0 for false, as written
		// by the setter below.
		res = sp.getInt("wifiStateAutoDW", -1);
		return res;
	}
	/**
	 * 保存wifi下是否自动下载的开关值
	 * @param ctx
	 * @param value
	 */
	public static  void setPreferenceParamWifiAuto(Context ctx , boolean value){
		// The boolean is stored as an int so that the getter can keep -1 for never set.
		int repValue = 0;
		if(value){
			repValue = 1;
		}
		getMoxiuSharePreference(ctx).edit().putInt("wifiStateAutoDW",repValue).commit();
	}

	public static String getCurrentStarName(Context ctx) {
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getString("currentstarname", "");
	}
	public static void setCurrentStarName(Context ctx, String currentstarname) {
		Editor editor = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		editor.putString("currentstarname", currentstarname);
		editor.commit();
	}
	
	public static Boolean getIsFirstComeName(Context ctx) {
		// Defaults to true, so a first visit is reported until something stores false.
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getBoolean("firstcome", true);
	}
	public static void setIsFirstComeName(Context ctx, Boolean firstcome) {
		Editor editor = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		editor.putBoolean("firstcome", firstcome);
		editor.commit();
	}
	
	/**
	 * 保存已经存储本地未设置关注的明星信息
	 * 
	 */
	public static void setSaveNoStar(Context ctx, List<T_SpecialThemeInfo> specialThemeInfosList) {
		Editor editor = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		// Each record is written as the separator followed by type|name|cover. For records (a,b,c)
		// and (d,e,f) the result is ==&&==a|b|c==&&==d|e|f. Null fields are written as the text
		// null, and an empty list produces an empty string.
		StringBuffer allAppsBuffer = new StringBuffer();
		for (int i = 0; i < specialThemeInfosList.size(); i++) {
			allAppsBuffer.append("==&&==" + specialThemeInfosList.get(i).getSpecialType() + "|"
					+ specialThemeInfosList.get(i).getSpecialName() + "|"
					+ specialThemeInfosList.get(i).getCoverUrl());
		}
		if(allAppsBuffer != null)
		{
		// Replaces the whole stored list. Storing an empty string makes getSaveNoStar return null
		// rather than an empty list.
		editor.putString("noguanstars", allAppsBuffer.toString());
		editor.commit();
		}
	}

	/**
	 * 获取之前未设置关注的明星信息集合
	 * 
	 */
	public static List<T_SpecialThemeInfo> getSaveNoStar(Context ctx) {
		SharedPreferences shardPreferences = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE);
		List<T_SpecialThemeInfo> appInfos = null;
		String allAppString = shardPreferences.getString("noguanstars", "");
		// Returns null, not an empty list, when nothing or an empty string is stored.
		if (!allAppString.equals("") && allAppString.length() > 0) {
			appInfos = new ArrayList<T_SpecialThemeInfo>();
			try {
				// Because each record starts with the separator, the first element of the split is
				// empty. Splitting it on | gives one part, so the length check drops it.
				String[] apps = allAppString.split("==&&==");
				if (apps != null && apps.length > 0) {
					for (int i = 0; i < apps.length; i++) {
						String[] appInfoStrings = apps[i].split("\\|");
						// Only records with exactly three parts survive. A field containing |
						// gives more parts, and an empty cover URL gives two, because split drops
						// trailing empty strings: a|b| splits to [a, b].
						if (appInfoStrings.length == 3) {
							T_SpecialThemeInfo appInfo = new T_SpecialThemeInfo();
							appInfo.setSpecialType(appInfoStrings[0]);
							appInfo.setSpecialName(appInfoStrings[1]);
							appInfo.setCoverUrl(appInfoStrings[2]);
							appInfos.add(appInfo);
						}
					}
				}
			} catch (Exception e) {
			}
		}

		// May be an empty list if every stored record was malformed.
		return appInfos;
	}

	
	/**
	 * 保存以及设置已经已经关注的明星信息
	 * 
	 */
	public static void setSaveYesStar(Context ctx, List<T_SpecialThemeInfo> specialThemeInfosList) {
		Editor editor = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		StringBuffer allAppsBuffer = new StringBuffer();
		for (int i = 0; i < specialThemeInfosList.size(); i++) {
			allAppsBuffer.append("==&&==" + specialThemeInfosList.get(i).getSpecialType() + "|"
					+ specialThemeInfosList.get(i).getSpecialName() + "|"
					+ specialThemeInfosList.get(i).getCoverUrl());
		}
		if(allAppsBuffer != null)
		{
		// Same format as setSaveNoStar but under the key yesguanstars, so the followed and
		// not-followed lists are stored independently.
		editor.putString("yesguanstars", allAppsBuffer.toString());
		editor.commit();
		}
	}

	/**
	 * 获取之前已以及设置关注的明星信息集合
	 * 
	 */
	public static List<T_SpecialThemeInfo> getSaveYesStar(Context ctx) {
		SharedPreferences shardPreferences = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE);
		List<T_SpecialThemeInfo> appInfos = null;
		String allAppString = shardPreferences.getString("yesguanstars", "");
		if (!allAppString.equals("") && allAppString.length() > 0) {
			// Logs the whole stored string at info level.
			Log.i("pww", "getSaveYesStar=======haveSaveAppInformation===" + allAppString);
			appInfos = new ArrayList<T_SpecialThemeInfo>();
			try {
				String[] apps = allAppString.split("==&&==");
				if (apps != null && apps.length > 0) {
					for (int i = 0; i < apps.length; i++) {
						String[] appInfoStrings = apps[i].split("\\|");
						// Same three-part rule as getSaveNoStar; records failing it are skipped
						// silently.
						if (appInfoStrings.length == 3) {
							T_SpecialThemeInfo appInfo = new T_SpecialThemeInfo();
							appInfo.setSpecialType(appInfoStrings[0]);
							appInfo.setSpecialName(appInfoStrings[1]);
							appInfo.setCoverUrl(appInfoStrings[2]);
							appInfos.add(appInfo);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		if(appInfos != null)
		{
			Log.i("pww", "getSaveYesStar=======updateApkParamBeans===" + appInfos.size());
		}
		

		// Null when nothing is stored under yesguanstars.
		return appInfos;
	}
	
	/**
	 * 保存用户开机壁纸信息
	 * 
	 */
	public static void setSaveStarWallNext(Context ctx, T_SpecialThemeInfo specialThemeInfosList) {
		Editor editor = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		// Stores name|cover with no type. A null argument throws inside this try, and the
		// exception is swallowed, so nothing is written.
		try
		{
		StringBuffer allAppsBuffer = new StringBuffer();
		allAppsBuffer.append(specialThemeInfosList.getSpecialName()+ "|"
					+ specialThemeInfosList.getCoverUrl());
		if(allAppsBuffer != null && allAppsBuffer.length() > 0)
		{
		editor.putString("starwallnext", allAppsBuffer.toString());
		editor.commit();
		}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * 获取之前用户的开机壁纸信息
	 * 
	 */
	public static T_SpecialThemeInfo getSaveStarWallNext(Context ctx) {
		SharedPreferences shardPreferences = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE);
		Log.i("pww", "getCoverUrl=====kkk======");
		T_SpecialThemeInfo appInfos = null;
		String allAppString = shardPreferences.getString("starwallnext", "");
		if (!allAppString.equals("") && allAppString.length() > 0) {
			Log.i("pww", "getSaveYesStar=======haveSaveAppInformation===" + allAppString);
			try {
				String[] appInfoStrings = allAppString.split("\\|");
				
					// Requires exactly two parts, so a name or URL containing |, or an empty URL,
					// makes this return null. setSpecialType is not called on the result.
					if (appInfoStrings.length == 2) {
							
							appInfos = new T_SpecialThemeInfo();
							appInfos.setSpecialName(appInfoStrings[0]);
							appInfos.setCoverUrl(appInfoStrings[1]);
							
								
						
					}
				
			} catch (Exception e) {
			}
		}

		return appInfos;
	}
	
	//上次保存统计的日期
	public static void setUpSaveDate(Context ctx ,String date){
		Editor editor = ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).edit();
		// The date string is stored exactly as given, without parsing. getUpSaveDate returns an
		// empty string until this has been called once.
		editor.putString("lastdate", date);
		editor.commit();
	}
	public static String getUpSaveDate(Context ctx){
		return ctx.getSharedPreferences(MOXIU_STARTHEME, Activity.MODE_PRIVATE).getString("lastdate", "");
	}
}
