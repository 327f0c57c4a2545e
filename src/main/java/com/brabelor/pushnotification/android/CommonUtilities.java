package com.brabelor.pushnotification.android;

import android.content.Context;

import com.brabelor.musiclib.utilities.MyLog;

/**
 * Helper shared by the push classes.
 */
public final class CommonUtilities {

	static void displayMessage(Context context, String message) {
		MyLog.d("GCMIntentService", message);
	}
}
