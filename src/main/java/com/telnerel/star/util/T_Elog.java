/*
 * Sends debug output to android.util.Log or System.out only while the static isDebug switch is
 * true, so all logging can be silenced at once.
 */
package com.telnerel.star.util;

import android.util.Log;

public class T_Elog {
	// 打印信息配置
	static boolean isDebug = true;// Log日志打印开关，true为开false为关

	public static void i(String msg1, String msg2) {
		if (isDebug) {
			Log.i(msg1, msg2);
		}
	}

	public static void e(String msg1, String msg2) {
		if (isDebug) {
			Log.e(msg1, msg2);
		}
	}

	public static void v(String msg1, String msg2) {
		if (isDebug) {
			// Verbose messages are logged at info level through i, which checks the switch a
			// second time.
			i(msg1, msg2);
		}
	}

	public static void d(String msg1, String msg2) {
		if (isDebug) {
			Log.d(msg1, msg2);
		}
	}

	// print 方法
	public static void print(String msg) {
		if (isDebug) {
			System.out.print(msg);
		}
	}
	
	public static void println(String msg){
		if(isDebug)
			System.out.println(msg);
	}
	
	public static void println(Object obj){
		if(isDebug)
			System.out.println(obj);
	}
}
