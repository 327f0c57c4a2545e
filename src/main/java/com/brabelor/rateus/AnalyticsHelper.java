/*
 * Wraps EasyTracker calls behind one shared static instance that remembers the current activity
 * and its context. Callers get it through getInstance, then call onStart and onStop around an
 * activity's visible life, and call TrackEvent or TrackScreen in between. onStart and onStop read
 * the static instance directly, so getInstance must run first.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {

	/**
	 * Shared instance; its context and activity point at whichever activity last called
	 * getInstance.
	 */
	static AnalyticsHelper analyticsHelper = null;
	Context context;
	Activity activity;
	String strGoogle_Analytics_ID;
	
	/**
	 * Reuses the existing instance but rebinds it to the given activity, so later hits are
	 * reported against that activity.
	 */
	public static AnalyticsHelper getInstance(Activity activity)
	{
		if (analyticsHelper !=null)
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
	private AnalyticsHelper(Activity activity) {
		super();
		this.context = activity;
		this.activity = activity;
	}
	
	/**
	 * Does nothing until getInstance has created the shared instance; value may be null, as
	 * onStart and onStop pass it.
	 */
	public void TrackEvent(String category,String action,String label, Long value)
	{
		if (analyticsHelper != null)
		{
			EasyTracker easyTracker = EasyTracker.getInstance(analyticsHelper.context);
			easyTracker.send(MapBuilder.createEvent(category, action, label,value).build());
		}
	}
	
	/**
	 * The name is set on the tracker before the app-view hit so that hit carries it, e.g. "Home"
	 * becomes "Screen_Home".
	 */
	public void TrackScreen(String strScreenName){
		
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		easyTracker.set("&cd","Screen_" + strScreenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	/**
	 * Starts activity tracking, then sends a start event, e.g. screenName "Home" gives action
	 * "Home Screen Started" and label "Home Screen Viewed".
	 */
	public void onStart(String strGoogle_Analytics_ID,String screenName) {
		analyticsHelper.strGoogle_Analytics_ID = strGoogle_Analytics_ID;
		 EasyTracker.getInstance(analyticsHelper.context).activityStart(analyticsHelper.activity);
		 GoogleAnalytics.getInstance(analyticsHelper.context).getTracker(strGoogle_Analytics_ID);
		 TrackEvent(screenName,screenName + " Screen Started",  screenName + " Screen Viewed",null);
	}

	/**
	 * Reverses onStart's order: the close event is sent before activityStop is reported.
	 */
	public void onStop( String screenName) {
		TrackEvent(screenName,screenName + " Screen Stopped",  screenName + " Screen Closed",null);
		EasyTracker.getInstance(analyticsHelper.context).activityStop(analyticsHelper.activity);
	}
}
