/*
 * Handles GCM callbacks for this app by logging each event and showing a status line through
 * CommonUtilities.displayMessage. Messages that carry a "payload" extra, and deleted-message
 * notices, also go to generateNotification, which broadcasts the text within the app's package and
 * saves it to the notification database. The static fields hold the icon, title, launch class and
 * custom view ids, filled from default SharedPreferences under the key constants below or, if
 * reading those fails, from the application's own info.
 */
package com.brabelor.pushnotification.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.musiclib.helper.DatabaseHelper_Notification;

import java.util.Date;

/**
 *Service to receive push registration updates from GCM, used to
 * receive the registration ID.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Any exception from logging or displaying is caught and printed, so it does not escape
		// the registration callback.
		try{
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "From GCM: device successfully registered!");	
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, "From GCM: device successfully unregistered!");
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// A message without a "payload" extra is logged and otherwise dropped.
		if (intent.getExtras().containsKey("payload")) {
			String message = intent.getExtras().getString("payload");
			
			CommonUtilities.displayMessage(context, message);
			generateNotification(context, message);
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// total is the count GCM reports as discarded, so 5 gives "From GCM: server deleted 5
		// pending messages!".
		String message = "From GCM: server deleted "+total +" pending messages!";
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, "From GCM: error ("+errorId+").");
    }
	

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		Log.v(TAG, errorId);
		CommonUtilities.displayMessage(context,"From GCM: recoverable error ("+ errorId +").");
		// The base class's result is returned unchanged, so whether the library retries is left to
		// its default.
		return super.onRecoverableError(context, errorId);
	}
	
	/**
	 * Set only by readPreferences or readFromContext, and static, so every instance and call
	 * shares the last values read.
	 */
	static Class<?>FirstActivityClass;
	static int res_icon;
	static String title;
	static int custom_layout_id;
	static int custom_image_id;
	static int custom_text_id;
	/**
	 * Broadcasts the received message and stores it in the notification database.
	 */
	private static void generateNotification(Context context, String message) 
	{
		// The action is the package name plus ".NOTIFICATION_RECEIVED", and the text travels under
		// the NOTIFICATION_MESSAGE extra, so receivers must listen for this package-specific
		// action.
		Intent inotification = new Intent(context.getApplicationContext().getPackageName()+".NOTIFICATION_RECEIVED");
		inotification.putExtra(NOTIFICATION_MESSAGE, message);
		context.sendBroadcast(inotification);
		Date date = new Date();
		// The cast keeps only the low 32 bits of the millisecond time, so the id can be negative,
		// and the same value comes back about every 49.7 days.
		int notificationid= (int) date.getTime();
		DatabaseHelper_Notification db=new DatabaseHelper_Notification(context);
		db.insertNotification(message, notificationid);	
		
	}
	
	public static String APP_ICON_RES_ID="APP_ICON_RES_ID";
	public static String APP_NAME="APP_NAME";
	public static String FIRST_CLASS="FIRST_CLASS";
	
	public static String NOTIFICATION_CUSTOM_LAYOUT_ID="NOTIFICATION_CUSTOM_LAYOUT_ID";
	public static String NOTIFICATION_CUSTOM_TEXT_ID="NOTIFICATION_CUSTOM_TEXT_ID";
	public static String NOTIFICATION_CUSTOM_IMAGE_ID="NOTIFICATION_CUSTOM_IMAGE_ID";
	public static String NOTIFICATION_MESSAGE="com.brabelor.musiclib.NOTIFICATION_MESSAGE";
	
	private static void readPreferences(Context context,String message)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		try
		{
			 // Defaults are the system info icon, an empty title, "SplashAct" for the launch class
			 // and -1 for each custom view id.
			 res_icon=sharedPref.getInt(APP_ICON_RES_ID, android.R.drawable.ic_dialog_info);
				title=sharedPref.getString(APP_NAME, "");
				String firstClassName=sharedPref.getString(FIRST_CLASS, "SplashAct");
				// If the stored name does not resolve to a class, the catch below calls
				// readFromContext, which overwrites icon, title and class with the application's
				// values.
				FirstActivityClass=Class.forName(firstClassName);
				
				custom_layout_id=sharedPref.getInt(NOTIFICATION_CUSTOM_LAYOUT_ID, -1);
				custom_image_id=sharedPref.getInt(NOTIFICATION_CUSTOM_IMAGE_ID, -1);
				custom_text_id=sharedPref.getInt(NOTIFICATION_CUSTOM_TEXT_ID, -1);
	        }catch(Exception e){e.printStackTrace();readFromContext(context);}
	}
	private static void readFromContext(Context context) 
	{
		try{
			String className = context.getApplicationInfo().className;
			// If this throws, the icon and title lines after it are skipped and their earlier
			// values stay in place.
			FirstActivityClass = Class.forName(className);
			res_icon = context.getApplicationInfo().icon;
			title = context.getString(context.getApplicationInfo().labelRes);
		}
		catch(ClassNotFoundException e){e.printStackTrace();}
		
	}
}
