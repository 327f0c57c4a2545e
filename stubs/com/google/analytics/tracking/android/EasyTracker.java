// Stand-in for com.google.analytics.tracking.android.EasyTracker (Google Analytics v3, not
// served here): the app-wide tracker, told when activities start and stop; hits are logged only.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {

	private static final String TAG = "GAV3";

	private static EasyTracker sInstance;

	private EasyTracker() {
		super(null);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activityStop: " + activity.getClass().getName());
	}
}
