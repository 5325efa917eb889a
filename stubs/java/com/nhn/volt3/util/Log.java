/*
 * Stand-in for the Volt3 core SDK's log (the SDK can't be had): it writes to android.util.Log.
 */
package com.nhn.volt3.util;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
