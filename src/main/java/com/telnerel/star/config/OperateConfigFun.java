package com.telnerel.star.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 处理配置文件信息的类
 * 
 */
public class OperateConfigFun {
	/**
	 * Every method in this class uses this one preferences file, which is separate from the file
	 * ThemeConfigHelper uses, so keys in the two never collide.
	 */
	private static String strPreferName = "com.moxiu";
	public static String isFirstin = "Firstin";
	public static String isfirstset = "isfirstset";

	/**
	 * 写入用户设置信息
	 * 
	 * @param key
	 * @param value
	 * @param ctx
	 */
	public static void writeStrConfig(String key, String value, Context ctx) {
		// commit blocks until the change is written to disk before returning.
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putString(key, value);
		spEditor.commit();
	}

	/**
	 * 获取String类型的配置项
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static String readStrConfig(String key, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		// A missing key reads as the empty string, so a stored "" and an absent key look the same.
		return sp.getString(key, "");
	}

	/**
	 * 获取String类型的配置项
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static String readStrConfig(String key, Context ctx, String defval) {
		SharedPreferences sp = getSharedPreferences(ctx);
		return sp.getString(key, defval);
	}

	/**
	 * 写入长整型的配置项
	 * 
	 * @param key
	 * @param value
	 * @param ctx
	 */
	public static void writeLongConfig(String key, Long value, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		// value must not be null, because it is unboxed for putLong.
		spEditor.putLong(key, value);
		spEditor.commit();
	}

	/**
	 * 获取长整型的配置项的值
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static Long readLongConfig(String key, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		// A missing key reads as 0.
		return sp.getLong(key, 0l);
	}

	/**
	 * 获取长整型的配置项的值
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static Long readLongConfig(String key, Context ctx, Long defval) {
		SharedPreferences sp = getSharedPreferences(ctx);
		return sp.getLong(key, defval);
	}

	/**
	 * 获取Int类型的配置项的值
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static int readIntConfig(String key, Context ctx, int defval) {
		SharedPreferences sp = getSharedPreferences(ctx);
		return sp.getInt(key, defval);
	}

	/**
	 * 写入Int类型的配置项的值
	 * 
	 * @param key
	 * @param value
	 * @param ctx
	 */
	public static void writeIntConfig(String key, int value, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putInt(key, value);
		spEditor.commit();
	}

	/**
	 * 写入配置项的布尔值
	 * 
	 * @param key
	 * @param value
	 * @param ctx
	 */
	public static void writeBoolConfig(String key, Boolean value, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		// value must not be null, because it is unboxed for putBoolean.
		spEditor.putBoolean(key, value);
		spEditor.commit();
	}

	/**
	 * 读取配置项的布尔值
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static Boolean readBoolConfig(String key, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		Boolean value = false;
		// A missing key reads as false.
		value = sp.getBoolean(key, value);
		return value;
	}

	/**
	 * 读取配置项的布尔值
	 * 
	 * @param key
	 * @param ctx
	 * @return
	 */
	public static Boolean readBoolConfig(String key, Context ctx, boolean defBoee) {
		SharedPreferences sp = getSharedPreferences(ctx);
		Boolean value = defBoee;
		value = sp.getBoolean(key, value);
		return value;
	}

	/**
	 * 获取共享参数对象
	 * 
	 * @param ctx
	 * @return
	 */
	private static SharedPreferences getSharedPreferences(Context ctx) {
		// MODE_PRIVATE limits the file to this app's own user id.
		SharedPreferences sp = ctx.getSharedPreferences(strPreferName,
				Activity.MODE_PRIVATE);
		return sp;
	}

	/**
	 * 删除配置项
	 * 
	 * @param key
	 * @param ctx
	 */
	public static void RemoveStrConfig(String key, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.remove(key);
		spEditor.commit();
	}

	/**
	 * 获取版本号
	 * 
	 * @param ctx
	 * @return
	 */
	public static int readversionCode(Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		// "versioncode" is stored as an int. Each key must keep one type, because writing it
		// through writeStrConfig would make this getInt throw ClassCastException.
		return sp.getInt("versioncode", 0);
	}

	/**
	 * 保存版本号
	 * 
	 * @param versionCode
	 * @param ctx
	 */
	public static void writeVersionCode(int versionCode, Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putInt("versioncode", versionCode);
		spEditor.commit();
	}
	
	/**
	 * 写入本地删除标记
	 * */
	public static void writeBoolDelete(Boolean value, Context ctx){
		SharedPreferences sp = getSharedPreferences(ctx);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putBoolean("localdelete", value);
		spEditor.commit();
		
	}
	
	
	
	public static Boolean readBoolDelete(Context ctx) {
		SharedPreferences sp = getSharedPreferences(ctx);
		Boolean value = false;
		// An absent flag reads as false. "localdelete" shares the file with the generic methods,
		// so it must only ever be written as a boolean.
		value = sp.getBoolean("localdelete", false);
		return value;
	}
	
	
}
