// Stand-in for com.google.analytics.tracking.android.Tracker (Google Analytics v3, not served
// here): keeps the fields set on it and, for each hit sent, logs the hit's parameters with those
// fields. Nothing leaves the device.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private static final String TAG = "GAV3";

	private final Map<String, String> mFields = new HashMap<String, String>();

	Tracker(String trackingId) {
		if (trackingId != null) {
			mFields.put("&tid", trackingId);
		}
	}

	public void set(String key, String value) {
		mFields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mFields);
		hit.putAll(params);
		Log.d(TAG, "hit (not sent): " + hit);
	}
}
