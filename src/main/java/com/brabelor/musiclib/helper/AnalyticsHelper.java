/*
 * Sends Google Analytics hits through EasyTracker from one shared instance, which each getInstance
 * call rebinds to the passed activity. onStart and onStop bracket an activity's visible period
 * with activityStart and activityStop plus a paired event, while TrackEvent and TrackScreen send
 * single hits.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper
{

	static AnalyticsHelper analyticsHelper;
	Context context;
	Activity activity;

	String strGoogle_Analytics_ID;

	/**
	 * Reuses the existing instance but overwrites its activity and context, so a reference an
	 * earlier caller still holds now reports through the new activity.
	 */
	public static AnalyticsHelper getInstance(Activity activity)
	{
		if (analyticsHelper != null)
		{
			analyticsHelper.activity = activity;
			analyticsHelper.context = activity;
			return analyticsHelper;
		}
		else
		{
			analyticsHelper = new AnalyticsHelper(activity);
			return analyticsHelper;
		}
	}

	private AnalyticsHelper(Activity activity)
	{
		this.context = activity;
		this.activity = activity;
	}

	public void TrackEvent(String category, String action, String label, Long value)
	{
		if (analyticsHelper != null)
		{
			EasyTracker easyTracker = EasyTracker.getInstance(analyticsHelper.context);

			// MapBuilder.createEvent().build() returns a Map of event fields
			// and values
			// that are set and sent with the hit.
			easyTracker.send(MapBuilder.createEvent(category, // Event category (required)
					action, // Event action (required)
					label, // Event label
					value) // Event value
					.build());
		}
	}

	public void onStart(String strGoogle_Analytics_ID, String strServiceDescription)
	{
		analyticsHelper.strGoogle_Analytics_ID = strGoogle_Analytics_ID;

		EasyTracker.getInstance(analyticsHelper.context).activityStart(analyticsHelper.activity);
		GoogleAnalytics.getInstance(analyticsHelper.context).getTracker(strGoogle_Analytics_ID);

		// For a description "Library", sends action "Library Screen Started" with label "Library
		// Screen Viewed" and no value.
		TrackEvent(strServiceDescription, strServiceDescription + " Screen Started", strServiceDescription + " Screen Viewed", null);
	}

	public void onStop(String strServiceDescription)
	{
		// Mirrors onStart: for "Library", sends action "Library Screen Stopped" with label
		// "Library Screen Closed".
		TrackEvent(strServiceDescription, strServiceDescription + " Screen Stopped", strServiceDescription + " Screen Closed", null);

		EasyTracker.getInstance(analyticsHelper.context).activityStop(analyticsHelper.activity);
	}

	public void TrackScreen(String strScreenName)
	{
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		String screenName = "Screen_" + strScreenName;

		// "&cd" is the screen name field, and set keeps it on the tracker, so this hit and later
		// ones carry "Screen_Player" when strScreenName is "Player".
		easyTracker.set("&cd", screenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
