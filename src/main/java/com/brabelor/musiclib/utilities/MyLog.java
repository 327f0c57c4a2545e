package com.brabelor.musiclib.utilities;

import android.util.Log;

public class MyLog {

	public static void d(String strTag, String strMsg) {
		Log.d(strTag, strMsg);
	}

	public static void e(String strTag, String strMsg) {
		Log.e(strTag, strMsg);
	}

	public static void v(String strTag, String strMsg) {
		Log.v(strTag, strMsg);
	}

	public static void w(String strTag, String strMsg) {
		Log.w(strTag, strMsg);
	}
}
