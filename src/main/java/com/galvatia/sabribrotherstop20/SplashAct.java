/*
 * Runs the app's launch sequence. It first hands the shared music library its screen layouts,
 * resource ids and keys through static init calls. Once the storage permission question is
 * settled, it skips push-token registration if a successful one happened in the last 24 hours, and
 * makes sure a streaming quality is saved. Parse_Version then fetches a version document, applies
 * active ad unit ids and may block the app with a forced-update dialog; otherwise ParserData loads
 * songs from a fresh download or the offline copy and hands them to BaseAct as intent extras.
 * Parse_Version must run before ParserData, since it creates the parserHelper that ParserData
 * reuses.
 */
package com.galvatia.sabribrotherstop20;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.brabelor.musiclib.v2.entity.PlayerEnt;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.pushnotification.android.GCMIntentService;
import com.brabelor.pushnotification.android.GCMReceiver;
import com.brabelor.pushnotification.android.ServerUtilities;
import com.brabelor.pushnotification.android.UserRegistration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds state shared by the async tasks and dialogs below: the parser helper, the parsed container
 * and lists, and the single mProgressDialog field that each task replaces in its onPreExecute.
 */
public class SplashAct extends Activity {
/**
 * File name inside the app's assets, read in onCreate and passed to parseArticles when the fresh
 * song list is parsed.
 */
String strURLname = "";
 ProgressDialog mProgressDialog;
private DownloadHelper downloadHelper;
	/**
	 * Created in Parse_Version.onPreExecute and reused by ParserData.doInBackground, so ParserData
	 * must not run before a Parse_Version has started.
	 */
	ParserHelper parserHelper;
	private String strToken;
	Context context;
	 AudioContainer mAudioContainer;
	GCMReceiver mConnReceiver;
	/**
	 * Static so other code can read it without an instance; it is set in onCreate before
	 * GetKeyHash and setBaseAct, which both read it.
	 */
	public static String PACKAGE_NAME;
	ServerUtilities serverutility;
	private static final String TAG = "SplashAct";
	boolean buserInfo;
	UserRegistration userinfo;
	Utilities utils;
	String strXMLURL, strVerXMLURL;

	static Thread spThread;
	boolean _active = true;
	int _splashTime = 2000;
	int pass = 1;
	/**
	 * Static, so it survives new instances of this activity within the same process; once true,
	 * setAdsData no longer starts the ads timer.
	 */
	public static boolean CampTimer = false;
	

	private InterstitialAd interstitialAd;
	AudioContainer audioContainer;
	private Utilities mUtilities;
	private ParserType parserType;
	
	 /**
	  * Order matters here: URLs and PACKAGE_NAME are read before anything uses them, and the
	  * library screens are configured before any path can reach BaseAct.
	  */
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		utils = new Utilities(this);
		downloadHelper = new DownloadHelper(this);

		// Both URLs come from string resources; Parse_Version reads the version URL and ParserData
		// the content URL.
		json_Version_URL = getString(R.string.strVerXMLURL);
		json_Content_URL = getString(R.string.str_json_url);
		strURLname = getApplicationContext().getString(R.string.Json_name_in_assets);

		// Must be set before GetKeyHash, which looks up package info by this name, and before
		// setBaseAct, which builds the notification's home class from it.
		PACKAGE_NAME = getApplicationContext().getPackageName();
		context = this;
		mUtilities = new Utilities(context);
		GetKeyHash();

		// Each call fills an entity with this app's layouts, ids and flags and passes it to a
		// static init method of the library screen.
		setBaseAct(this);
		setPlayerAct(this);		
		setSongListFragment(this);
		setFavouriteListFragment(this);
		setAboutUsFragment(this);
		setAppConstants(this);
		

		// From API 23 storage access is a runtime permission; if it is already granted the flow
		// continues at once, otherwise it resumes in onRequestPermissionsResult with request code
		// 101.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				processToken();
			} else {
				// READ_PHONE_STATE is requested together with storage because getTelephonyDeviceId
				// needs it when the token is registered.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},
						101);
			}
		} else {
			processToken();
		}

		// Lets another screen restart the campaign-ad timer by sending the local broadcast
		// "activity-2-initialized".
		BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent  intent) {
				startAdsTimer();
			}
		};

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("activity-2-initialized"));

		downloadHelper.renameCacheToFiles();



	}

	 /**
	  * Called after the runtime request from onCreate; only request code 101 continues the launch
	  * flow.
	  */
	 @Override
	 public void onRequestPermissionsResult(int requestCode,
											@NonNull String[] permissions,
											@NonNull int[] grantResults) {
		 super.onRequestPermissionsResult(requestCode,
				 permissions,
				 grantResults);
		 switch (requestCode) {
			 case 101:
				 // The grant result does not change the outcome: the launch continues either way,
				 // so a denied permission leaves the rest of the flow to cope without it.
				 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				 }
				 // Without this call the splash would stay on screen after the permission dialog,
				 // since onCreate skipped processToken while waiting.
				 processToken();
				 break;
			 default:
				 break;
		 }
	 }

	/**
	 * Token registration is best effort: being offline or any exception only skips it, and
	 * startParsing runs in every case.
	 */
	private void processToken() {
		if (mUtilities.isOnline()) {
			try {
				long time = System.currentTimeMillis();
				// A saved time of 0 means no successful registration yet, so the first launch
				// always qualifies.
				long savedTime = mUtilities.getFromPreferences(AppConstants.TOKEN_REGISTRATION_TIME, 0L);
				// The window is 24 × 60 × 60 × 1000 = 86,400,000 ms; a registration saved 23 hours
				// ago is skipped, one saved 25 hours ago is redone.
				if (time - savedTime > (24 * 60 * 60 * 1000)) {
					registerToken(SplashAct.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		startParsing();
	}

	/**
	 * Builds a GET request carrying the GCM token and device details and sends it with Volley;
	 * TOKEN_REGISTRATION_TIME is updated only on a successful reply, which is what processToken
	 * checks next launch.
	 */
	public void registerToken(final Context context) {
		try {
			RequestQueue queue = Volley.newRequestQueue(this);

			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			// An empty id means this device has no stored registration yet, so registration is
			// requested from GCM.
			strToken = GCMRegistrar.getRegistrationId(context);
			if (strToken.equals("")) {
				try {
					GCMRegistrar.register(context,"YOUR_GCM_SENDER_ID");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The id is read again after register; if it is still empty, no request is sent and
			// TOKEN_REGISTRATION_TIME stays unchanged, so the next launch tries again.
			try {
				strToken = GCMRegistrar.getRegistrationId(context);
				Log.d(TAG, "strToken fetched");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (strToken != null && !strToken.equals("")) {
				String strDeviceId = getTelephonyDeviceId();

				int width = context.getResources().getDisplayMetrics().widthPixels;
				int height = context.getResources().getDisplayMetrics().heightPixels;
				// The pattern ends in ".SSSZ", so the last eight characters are the milliseconds
				// and zone offset; for a time ending in ":45.123+0530" those eight are cut,
				// leaving ":45." and then "000Z" is appended, giving ":45.000Z".
				SimpleDateFormat s = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				String dateFormat = s.format(new Date());
				// Replace milliseconds and zone offset with a fixed "000Z" suffix
				dateFormat = dateFormat.substring(0, dateFormat.length() - 8);
				dateFormat += "000Z";
				PackageInfo pInfo = null;
				String version="";
				String versionName="";
				try {
					pInfo = context.getPackageManager()
							.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
					version = String.valueOf(pInfo.versionCode);
					versionName = pInfo.versionName;

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stays null if no account name matches the email pattern or if reading accounts
				// throws; when several match, the last one in the list wins.
				String strMailId = null;
				try {
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					Account[] accounts = AccountManager.get(context).getAccounts();
					for (Account account : accounts) {
						if (emailPattern.matcher(account.name).matches()) {
							strMailId = account.name;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				// These two are never assigned, so the request sends them as they stand.
				String strPersonName = null;
				String strCity = null;
				mUtilities.saveInPreferences("USER_TOKEN", strToken);

				// Most values go through Uri.encode, but the product code and Tags are inserted
				// raw from resources, which is why spaces are still escaped below.
				String SAVE_TAG_URL = "http://push-service.example:82/api/Wine/SetTokenUserData?Platform=Android&ProductCode="
					+getString(R.string.application_product_code)
					+"&tokenCode="+ Uri.encode(strToken)
					+"&bIsDevelopment=false&DeviseDetails="+ Uri.encode(Build.VERSION.RELEASE)
					+"&DeviceId="+ Uri.encode(strDeviceId)
					+"&OSVersion="+ Uri.encode(Build.VERSION.RELEASE)
					+"&UserName="+ Uri.encode(strPersonName)
					+"&email="+ Uri.encode(strMailId)
					+"&city="+ Uri.encode(strCity)
					+"&LastUsedwithin="+ Uri.encode(dateFormat)
					+"&Model="+ Uri.encode(Build.MODEL)
					+"&AppVersionCode="+ Uri.encode(version)
					+"&Manufacturer="+ Uri.encode(Build.MANUFACTURER)
					+"&Brand="+ Uri.encode(Build.MANUFACTURER)
					+"&AppVersion="+ Uri.encode(versionName)
					+"&ScreenWidth="+ width
					+"&ScreenHeight="+height
					+"&Tags="+getString(R.string.wine_tags_all);
				// Turns any remaining spaces, such as those in the raw product code or tags, into
				// %20 so the URL can be sent.
				SAVE_TAG_URL = SAVE_TAG_URL.replaceAll(" ", "%20");
				mUtilities.saveInPreferences("USER_TOKEN",
						strToken);
				SAVE_TAG_URL = SAVE_TAG_URL.replace(" ", "%20");

				// The response is checked only for the word "success" in its body; any other body
				// or a network error saves nothing, so the next launch retries.
				StringRequest stringRequest = new StringRequest(
						Request.Method.GET, SAVE_TAG_URL,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (response != null
										&& response.contains("success")) {
									mUtilities.saveInPreferences(
											AppConstants.TOKEN_REGISTRATION_TIME,
											System.currentTimeMillis());
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
				queue.add(stringRequest);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the telephony device id, or the initial fallback when the telephony service is
	 * missing or the phone-state permission is denied (SecurityException).
	 */
	public String getTelephonyDeviceId() {
		String strDeviceId = "1234";

		try {
			TelephonyManager tm = (TelephonyManager) this.
					getSystemService(Context.TELEPHONY_SERVICE);
			// When the service exists, whatever getDeviceId returns replaces the fallback,
			// including null.
			if (tm != null) {
				strDeviceId = tm.getDeviceId();
			}
			Log.e(TAG, "unique device id = " + strDeviceId);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return strDeviceId;
	}




	
	/**
	 * Maps the saved quality label to a ParserType; it relies on startParsing having made sure a
	 * quality is saved before the parse tasks run.
	 */
	private ParserType getParserType() {
		String quality = BaseActivity.StreamingQualityOptionsItems[getStreamingQualitySaved()];
		if(quality.equalsIgnoreCase("2G/EDGE")) {
			return ParserType.LOW;
		} else if (quality.equalsIgnoreCase("3G/Wi-Fi")) {
			return ParserType.MEDIUM;
		} else if (quality.equalsIgnoreCase("HIGH")) {
			return ParserType.HIGH;
		}
		// Any label other than the three checked ends here; addBaseItemsData treats this null like
		// MEDIUM and HIGH and picks the mid link.
		return null;
	}
	
	public enum ParserType {
		LOW, MEDIUM, HIGH
	}
	/**
	 * Returns the position of the saved quality in StreamingQualityOptionsItems, matching without
	 * regard to case; -1 means nothing saved or the saved text matches no option.
	 */
	private int getStreamingQualitySaved() {
		String qlty = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
		// For a saved "3G/Wi-Fi" listed second in the options, the loop returns 1.
		int i = 0;
		for (String quality : BaseActivity.StreamingQualityOptionsItems) {
			if (quality.equalsIgnoreCase(qlty))
				return i;
			i++;
		}
		return -1;
	}

	/**
	 * Shown by startParsing when no quality is saved; the launch flow resumes only when the user
	 * picks an option.
	 */
	protected void showStreamingQualityOptionsDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle("Select Default Audio Quality");
		// The checked item comes from the saved index, so with nothing saved (-1) no option starts
		// selected.
		builder.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getStreamingQualitySaved(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onStreamingQualityOptionClicked(which);
						dialog.dismiss();
						dialog.cancel();
					}
				});
		// Not cancelable, so back or outside taps cannot skip the choice and leave the splash
		// stuck.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Saves the option at the chosen index, which restarts the flow through saveStreamingQuality.
	 */
	protected void onStreamingQualityOptionClicked(int which) {
		switch(which) {
		case 0:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[0]);
			break;
		case 1:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[1]);
			break;
		case 2:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[2]);
			break;
		// Any index outside 0..2 saves nothing, so startParsing is not reached from here.
		default:
			break;
		}
	}
	
	/**
	 * Configures the favourites screen; it must run before FavouriteListFragment is first shown,
	 * since the library reads this static configuration.
	 */
	public void setFavouriteListFragment(Context context) {
		FavouriteListEnt favouriteListEnt = new FavouriteListEnt();
		favouriteListEnt.res_layout_favourite_list_screen = R.layout.favourites_screen;
		favouriteListEnt.headerText = "Favourites";
		favouriteListEnt.res_layout_favourite_list_item = R.layout.favourites_list_item;
		favouriteListEnt.res_color_item_highlight = Color.YELLOW;
		favouriteListEnt.res_color_item_normal = Color.WHITE;

		favouriteListEnt.res_drawable_list_play = R.drawable.play;
		favouriteListEnt.res_drawable_list_pause = R.drawable.pause;

		favouriteListEnt.res_id_rclvwFavouriteSongs = R.id.xrclvwFavouriteSongs;
		favouriteListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
		favouriteListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		favouriteListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		favouriteListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
		favouriteListEnt.Item_Ringtone_Required = true;
		favouriteListEnt.res_id_imgvwRingtone = R.id.ximgvwRingtone ;

		favouriteListEnt.res_id_imgvwSongDownload =R.id.ximgvwListItemDownload;
		favouriteListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;

		favouriteListEnt.Item_Download_Required = true;
		favouriteListEnt.Item_Play_Pause_Required = true;
		favouriteListEnt.Exit_From_Here = false;

		// Favourites Icon
		favouriteListEnt.Item_Favourite_Required = true;
		favouriteListEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
		favouriteListEnt.res_drawable_favourite_normal = R.drawable.favorite;
		favouriteListEnt.res_drawable_favourite_selected = R.drawable.favorite_sel;

		favouriteListEnt.showAdOnFavListItemClicked = false;
		
		favouriteListEnt.bShowAlbumName = true;

		// Hands the filled entity to the library; nothing here keeps a reference to it.
		FavouriteListFragment.initFavouriteListFragment(favouriteListEnt);
	}
	
	/**
	 * Persists the chosen quality, tells the user, and re-enters startParsing, which now finds a
	 * saved value and starts Parse_Version.
	 */
	private void saveStreamingQuality(String quality) {
		try {
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();

			prefsEditor.putString("com.brabelor.musiclib.STREAMING_QUALITY", quality);
			// commit writes synchronously, so the getStreamingQualitySaved call inside
			// startParsing just below already sees the new value.
			prefsEditor.commit();
			Toast toast = Toast.makeText(this, "Default audio quality set successfully", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Without this call the app would stay on the splash after the quality dialog closes.
			startParsing();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The single gate before loading data: with no saved quality it shows the dialog, whose choice
	 * calls back into this method.
	 */
	public void startParsing() {
		if(getStreamingQualitySaved() == -1) {
			showStreamingQualityOptionsDialog();
		} else {
			Parse_Version parse_Version = new Parse_Version();
			parse_Version.execute();
		}
	}
	/**
	 * Both URLs are filled in onCreate from string resources before startParsing can run.
	 */
	String json_Content_URL = "";
	String json_Version_URL = "";

	
	/**
	 * For each of the four ad slots, an entry whose isActive is "true" (ignoring case) has its id
	 * copied into AppConstants and preferences; inactive or missing entries leave the earlier
	 * values, such as the resource defaults from setAppConstants.
	 */
	private void setAdsData(AudioContainer audioContainer ) {
		if (audioContainer != null) {
			AdCls adMobBanner = audioContainer.getAdMobBanner();
			if (adMobBanner != null) {
				// The comparison is on text, so an isActive of "TRUE" counts as active but "1"
				// does not.
				if (adMobBanner.getIsActive().equalsIgnoreCase("true")) {
					AppConstants.ADMOB_BANNER_AD_UNIT_ID = adMobBanner
							.getId();
					saveInPreferences(
							AppConstants.ADMOB_BANNER_PREFERENCE_STRING,
							adMobBanner.getId());
				}
			}
			// Besides the unit id, the interstitial entry supplies iAdsAfterTimeLimit, the delay
			// in seconds that startAdsTimer uses.
			AdCls adMobInterstitials = audioContainer
					.getAdMobInterstitials();
			if (adMobInterstitials != null) {
				if (adMobInterstitials.getIsActive().equalsIgnoreCase(
						"true")) {
					AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = adMobInterstitials
							.getId();
					AppConstants.iAdsAfterTimeLimit = adMobInterstitials
							.getiTime();
					saveInPreferences(
							AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING,
							adMobInterstitials.getId());
					AppConstants.iAdsAfterTimeLimit = adMobInterstitials
							.getiTime();
				}
			}

			AdCls adMobNative = audioContainer
					.getAdMobNative();
			if (adMobNative != null) {
				if (adMobNative.getIsActive().equalsIgnoreCase("true")) {
					AppConstants.ADMOB_NATIVE_AD = adMobNative.getId();
					saveInPreferences(AppConstants.ADMOB_NATIVE_PREFERENCE_STRING,
							adMobNative.getId());
				}
			}

			// An active campaign entry turns on isCampaignAd, which adsRunnable needs before it
			// will open CampaignAds.
			AdCls adMobCampaignAdInterstitials = audioContainer
					.getAdMobCampaignAdInterstitials();
			if (adMobCampaignAdInterstitials != null) {
				if (adMobCampaignAdInterstitials.getIsActive()
						.equalsIgnoreCase("true")) {
					AppConstants.ADMOB_CAMPAIGN_AD_UNIT_ID = adMobCampaignAdInterstitials
							.getId();
					AppConstants.isCampaignAd = true;
					mUtilities
							.saveInPreferences(
									AppConstants.ADMOB_CAMPAIGN_PREFERENCE_STRING,
									adMobCampaignAdInterstitials.getId());
					// CampTimer keeps a second Parse_Version in the same process from starting
					// another timer here.
					if (!CampTimer) {
						Log.w("SetAdsStartTimer", "SetAdsStartTimer");
						startAdsTimer();
						CampTimer = true;
					}

					// Lets the first timer tick show the campaign ad; onPause clears this flag and
					// onStart and onResume set it again.
					BaseAct.bShowAds = true;
				}
			}

		}
		// Logs the ids now stored, whether they came from this call or from an earlier launch.
		MyLog.d("AdMob Banner Id ", mUtilities.getFromPreferences(
				AppConstants.ADMOB_BANNER_PREFERENCE_STRING, ""));
		MyLog.d("AdMob Inter Id ", mUtilities.getFromPreferences(
				AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, ""));
		MyLog.d("AdMob Inter Id ", mUtilities.getFromPreferences(
				AppConstants.ADMOB_NATIVE_PREFERENCE_STRING, ""));

	}

	/**
	 * Restarts the single campaign-ad countdown; it is called from setAdsData, the local broadcast
	 * receiver and adsRunnable itself.
	 */
	public void startAdsTimer() {

		String currentDateTimeString = DateFormat.getDateTimeInstance()
				.format(new Date());
		Log.w("startTimerComp", currentDateTimeString);
		// Removing any pending run first keeps at most one adsRunnable queued on this handler, no
		// matter how often the timer is restarted.
		handler.removeCallbacks(adsRunnable);
		// The limit is in seconds; a limit of 30 gives a delay of 30 × 1000 = 30,000 ms.
		handler.postDelayed(adsRunnable,
				AppConstants.iAdsAfterTimeLimit * 1000);
	}

	/**
	 * Built when the activity is constructed on the main thread, so adsRunnable runs on the main
	 * thread and can start activities.
	 */
	Handler handler = new Handler();
	

	
	/**
	 * Each tick either shows the campaign ad or reschedules itself; offline or while bShowAds is
	 * false, it polls again after the same delay.
	 */
	Runnable adsRunnable = new Runnable() {

		@Override
		public void run() {

			if (mUtilities.isOnline()) {
				// If ads are allowed but isCampaignAd is false, nothing is rescheduled and the
				// loop ends until startAdsTimer is called again.
				if (BaseAct.bShowAds) {

					// isCampaignAd is set only by setAdsData when the campaign entry is active.
					if (AppConstants.isCampaignAd) {

						String currentDateTimeString = DateFormat
								.getDateTimeInstance().format(new Date());
						Log.w("ShowAdComp", currentDateTimeString);
						// Clearing the flag stops the next tick from showing another ad until
						// onStart or onResume sets it again.
						BaseAct.bShowAds = false;
						// The id saved by setAdsData is preferred; the value in AppConstants is
						// the fallback when nothing is saved.
						String strAdunitID = mUtilities.getFromPreferences(
								AppConstants.ADMOB_CAMPAIGN_PREFERENCE_STRING,
								AppConstants.ADMOB_CAMPAIGN_AD_UNIT_ID);

						if(mUtilities.isOnline()) {
							Intent intentCampaign = new Intent(
									SplashAct.this,
									CampaignAds.class);
							intentCampaign.putExtra("CampagionID",
									strAdunitID);
							startActivity(intentCampaign);
						}

						// Reschedules right after launching, so the next tick finds bShowAds false
						// and keeps polling.
						startAdsTimer();
					}

				} else {
					// Ads are paused (bShowAds false), so the loop keeps waiting.
					startAdsTimer();
				}
			} else {
				startAdsTimer();
			}
		}
	};

	/**
	 * Loads the song container on a background thread, then builds the home items and leaves for
	 * BaseAct; newVersion chooses between parsing the fresh download and the offline copy.
	 */
	public class ParserData extends AsyncTask<String, Void, Void> {
		boolean newVersion = false;

		public ParserData(boolean isNewVersion) {
			newVersion = isNewVersion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This replaces the mProgressDialog field; Parse_Version has already dismissed its own
			// dialog before this task is created.
			mProgressDialog = ProgressDialog.show(SplashAct.this, "",
					"Please wait...", true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// True only when the user accepted the new-songs prompt after Parse_Version downloaded
			// a newer file.
			if (newVersion) {
				try {
					mAudioContainer = parserHelper.parseArticles(
							json_Content_URL, strURLname);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Used for the normal launch and when the user declines the new songs.
				mAudioContainer = parserHelper.Parse_OffLineJSON();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null container, such as after a failed parse, skips the conversion, and the home
			// screen still opens with empty lists.
			if (mAudioContainer != null) {
				alAudio = mAudioContainer.getAudio_List();
				alMoreApps = mAudioContainer.getMore_Apps();
				addBaseItemsData();
			}
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			// Reached whether or not parsing produced data.
			LaunchHomeScreen();
		}
	}

	/**
	 * Fetches the version document, downloads the main JSON when the remote version is higher than
	 * the saved one, then applies ad settings and the update check on the main thread.
	 */
	public class Parse_Version extends AsyncTask<String, Void, Void> {
		boolean isnewversion = false;
		AudioContainer audioContainer;
		VersionCls versionCls;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(SplashAct.this, "",
					"Please wait...", true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			// Created here on the main thread before doInBackground, which needs it; ParserData
			// reuses the same instance later.
			parserHelper = new ParserHelper(context, "Version");
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// When offline, versionCls stays null and isnewversion false, so onPostExecute
				// skips the force-update check and loads offline data.
				if (utils.isOnline(context)) {
					audioContainer = parserHelper.parseVersion(
							json_Version_URL, "Version");
					versionCls = new VersionCls();
					versionCls.setAndroidVersionCls(audioContainer
							.getAndroidVersionCls());

					// With nothing saved, 2.0 is the baseline, so a remote version of 2.0 or less
					// never triggers a download.
					float versionSaved = PreferenceManager
							.getDefaultSharedPreferences(context).getFloat(
									"VERSION", 2.0f);
					float current_version = audioContainer.getVersion_List()
							.get(0).version;

					// Only the first entry of the version list is compared; with 2.0 saved and 2.1
					// remote, the main file is downloaded.
					if (current_version > versionSaved) {
						boolean bDownload = parserHelper
								.downloadMainJSONFile();
						if (bDownload) {
							SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(context);
							SharedPreferences.Editor prefEditor = preferences
									.edit();
							// The new version is saved only after a successful download, so a
							// failed download is retried on the next launch.
							prefEditor.putFloat("VERSION", current_version);
							prefEditor.commit();
							isnewversion = true;
						}
					}
				} else {
					utils.showNetworkErrorToast(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				// Ad ids are applied only when the version document was parsed; otherwise the
				// defaults and saved values stay in place.
				if (audioContainer != null) {
					setAdsData(audioContainer);
				}
				// Runs even after an exception in doInBackground, with whatever versionCls and
				// isnewversion were set before it.
				checkAppVersion(versionCls, isnewversion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decides whether the app may continue: a forced update blocks data loading, otherwise
	 * parseMainJsonData proceeds.
	 */
	void checkAppVersion(VersionCls versionCls, boolean isnewversion) {
		boolean proceed = true;
		if (versionCls != null) {
			if (versionCls.getAndroidVersionCls() != null) {
				if (versionCls.getAndroidVersionCls().getiCurrent() != 0
						&& versionCls.getAndroidVersionCls().getiThreshold() != 0) {
					// Both values must be nonzero and the threshold above 15: a threshold of 16
					// shows the update popup, 15 or 0 lets the app continue; iCurrent itself is
					// only checked for zero.
					if (versionCls.getAndroidVersionCls().getiThreshold() > 15) {
						proceed = false;
						showForceUpdatePopup(versionCls.getAndroidVersionCls()
								.getStrCurrentName(), isnewversion);
					}
				}
			}
		}
		// When the update popup is shown, no data is loaded and the app stays on that popup.
		if (proceed)
			parseMainJsonData(isnewversion);
	}

	/**
	 * Starts ParserData, first asking the user about new songs when a newer file was just
	 * downloaded.
	 */
	private void parseMainJsonData(boolean isnewversion) {
		try {
			// The new VERSION is already saved at this point, so declining here means the prompt
			// is not offered again for the same version.
			if (isnewversion) {
				android.support.v7.app.AlertDialog.Builder newVersionDialog = new android.support.v7.app.AlertDialog.Builder(this);
				newVersionDialog.setCancelable(false);
				newVersionDialog.setTitle("New Song List");
				newVersionDialog.setMessage("New Songs Available!! Would you like to view the New Songs?");
				newVersionDialog.setPositiveButton("Yes. View",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								dialog.cancel();
								try {
									ParserData mainDataAsync = new ParserData(
											true);
									mainDataAsync.execute();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

				// Declining loads the offline copy instead of the fresh download.
				newVersionDialog.setNegativeButton("No. Continue",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ParserData mainDataAsync = new ParserData(false);
								mainDataAsync.execute();
							}
						});
				newVersionDialog.show();
			} else {
				// No new version, or offline: parse the offline copy directly.
				ParserData mainDataAsync = new ParserData(false);
				mainDataAsync.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks the app until the user updates: the only button opens the store and finishes, and the
	 * dialog cannot be cancelled.
	 */
	public void showForceUpdatePopup(String currentVersion,
			boolean isnewversion) {
		android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
		alertDialog.setTitle(getString(R.string.app_update_title));

		alertDialog.setMessage(getString(R.string.app_update_message,
				currentVersion));
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(getString(R.string.update_now),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						openAppRating(SplashAct.this);
						finish();
					}
				});

		// Back finishes the activity; returning true consumes every key, so no other key can
		// dismiss the dialog.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return true;
			}
		});

		alertDialog.show();
	}

	/**
	 * Opens this app's store page, preferring the Play Store app and falling back to the web page
	 * when no activity of that package handles the market link.
	 */
	public static void openAppRating(Context context) {
		boolean marketFound = false;
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + context.getPackageName()));
		final List<ResolveInfo> otherApps = context.getPackageManager()
				.queryIntentActivities(rateIntent, 0);
		for (ResolveInfo otherApp : otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals("com.android.vending")) {
				final ActivityInfo otherAppActivity = otherApp.activityInfo;
				final ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				// make sure it does NOT open in the stack of your activity,
				// and reparent the task if needed
				rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// this make sure only the Google Play app is allowed to
				// intercept the intent
				rateIntent.setComponent(componentName);
				context.startActivity(rateIntent);
				marketFound = true;
				break;
			}
		}
		// Also the path when no app on the device handles the market URI at all.
		if (!marketFound) {
			Intent webIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ context.getPackageName()));
			context.startActivity(webIntent);
		}
	}

	/**
	 * Raw parser models, replaced from mAudioContainer in ParserData.onPostExecute and converted
	 * by addBaseItemsData.
	 */
	ArrayList<AudioModelClass> alAudio = new ArrayList<AudioModelClass>();

	ArrayList<MoreAppsModelClass> alMoreApps = new ArrayList<MoreAppsModelClass>();

	/**
	 * Library-typed lists sent to BaseAct as parcelable extras; they are only appended to, never
	 * cleared.
	 */
	ArrayList<HomeItemCls> alBaseItems = new ArrayList<HomeItemCls>();
	ArrayList<AudioCls> alAudioLib = new ArrayList<AudioCls>();
	ArrayList<MoreAppsCls> alLibMoreApps = new ArrayList<MoreAppsCls>();

	/**
	 * Converts the parsed songs and more-apps entries into library types and builds the home menu
	 * in a fixed order: songs, Settings, Favourites, Share App, Help, About Us.
	 */
	private boolean addBaseItemsData() {
		if (alAudio != null) {
			for (int i = 0; i < alAudio.size(); i++) {

				AudioCls tempAudioCls = new AudioCls();
				tempAudioCls.setiId(alAudio.get(i).getiId());
				tempAudioCls.setStrTitle(alAudio.get(i).getStrTitle());
				tempAudioCls.setStrAlbum(alAudio.get(i).getStrAlbum());
				tempAudioCls.setStrArtist(alAudio.get(i).getStrArtist());
				tempAudioCls.setStrComposer(alAudio.get(i).getStrComposer());
				tempAudioCls.setStrSLinkLow(alAudio.get(i).getStrLowLink());
				tempAudioCls.setStrSLinkMid(alAudio.get(i).getStrMidLink());
				// Both links are kept on each item, and the active link follows the saved quality:
				// LOW takes the low link, anything else the mid link.
				if (getParserType() == ParserType.LOW) {
					tempAudioCls.setStrSLink(alAudio.get(i).getStrLowLink());
				} else {
					tempAudioCls.setStrSLink(alAudio.get(i).getStrMidLink());
				}
				alAudioLib.add(tempAudioCls);
			}
			// The song entry is titled with the app name and opens the song list screen with the
			// converted songs.
			HomeItemCls audio = new HomeItemCls();
			audio.setStrTitleText(context.getResources().getString(R.string.app_name));
			audio.setItemActivity(SongListAct.class);
			audio.setItemFragment(SongListFragment.class);
			audio.setAlAudio(alAudioLib);
			alBaseItems.add(audio);

			HomeItemCls settings = new HomeItemCls();
			settings.setStrTitleText("Settings");
			settings.setSettingRequired(true);
			alBaseItems.add(settings);

			HomeItemCls favourites = new HomeItemCls();
			favourites.setStrTitleText("Favourites");
			favourites.setItemActivity(FavouriteListActivity.class);
			favourites.setItemFragment(FavouriteListFragment.class);
			alBaseItems.add(favourites);

			HomeItemCls share = new HomeItemCls();
			share.setStrTitleText("Share App");
			share.setShareAppRequired(true);
			alBaseItems.add(share);

			HomeItemCls Help = new HomeItemCls();
			Help.setStrTitleText("Help");
			Help.setItemActivity(HelpAct.class);
			alBaseItems.add(Help);


			HomeItemCls aboutus = new HomeItemCls();
			aboutus.setStrTitleText("About Us");
			aboutus.setItemActivity(AboutUsAct.class);
			aboutus.setItemFragment(AboutUsFragment.class);
			alBaseItems.add(aboutus);

			// More-apps entries are copied only inside this branch, so a null song list also
			// leaves the more-apps list empty.
			for(int i = 0; i< alMoreApps.size(); i++) {
				MoreAppsCls moreAppCls = new MoreAppsCls();
				moreAppCls.setStrAppName(alMoreApps.get(i).getStrAppName());
				moreAppCls.setStrAppLink(alMoreApps.get(i).getStrAppLink());
				moreAppCls.setStrTLink(alMoreApps.get(i).getStrTLink());
				alLibMoreApps.add(moreAppCls);
			}

		}
		// Returns true in every case; callers in this file ignore the value.
		return true;
	}



	/**
	 * Configures the About Us screen, including the brand and client links and the rate-us option,
	 * before it can be shown.
	 */
	public void setAboutUsFragment(Context context) {
		AboutUsEnt aboutUsEnt = new AboutUsEnt();
		aboutUsEnt.res_layout_aboutus_screen = R.layout.aboutus_screen;
		aboutUsEnt.res_id_txtvwAboutText = R.id.xtxtAboutText;
		aboutUsEnt.Brand_Logo_Required = true;
		aboutUsEnt.Client_Logo_Required = true;
		aboutUsEnt.User_Registration_Required = false;
		aboutUsEnt.res_id_imgvwBrandLogo = R.id.ximgvwBrandLogo;
		aboutUsEnt.res_id_imgvwClientLogo = R.id.ximgvwClientLogo;
		aboutUsEnt.res_id_imgvwUserRegistration = R.id.ximgvwRegister;
		aboutUsEnt.strAboutusText = context.getString(R.string.about_us);
		aboutUsEnt.bRateusRequired = true;
		aboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;
		aboutUsEnt.bRateusRequired = true;
		aboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;
		aboutUsEnt.res_color_aboutContentTextColor = Color.WHITE;
		aboutUsEnt.strBrandLink = context.getResources().getString(R.string.brabelor_url);
		aboutUsEnt.strClientLink = context.getResources().getString(R.string.client_Url);
		AboutUsFragment.initAboutUsFragment(aboutUsEnt);
	}

	/**
	 * Configures the song list screen; play/pause is off in list items while download, ringtone
	 * and favourite controls are on.
	 */
	public void setSongListFragment(Context context) {
		SongListEnt songListEnt = new SongListEnt();
		songListEnt.res_layout_song_screen = R.layout.songs_screen;
		songListEnt.res_id_rclvwSongs = R.id.xrclvwSongs;
		songListEnt.res_layout_song_list_item = R.layout.song_list_item;
		songListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		songListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		songListEnt.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
		songListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
		songListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
		songListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
		songListEnt.Item_Play_Pause_Required = false;

		songListEnt.Item_Ringtone_Required = true;
		songListEnt.res_id_imgvwRingtone = R.id.ximgvwRingtone;

		songListEnt.Item_Download_Required = true;
		songListEnt.Item_Favourite_Required = true;
		songListEnt.res_color_item_highlight = Color.YELLOW;
		songListEnt.res_color_item_normal = Color.WHITE;

		songListEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
		songListEnt.res_drawable_favourite_normal = R.drawable.favorite;
		songListEnt.res_drawable_favourite_selected = R.drawable.favorite_sel;
		songListEnt.res_drawable_list_play = R.drawable.play;
		songListEnt.Show_Play_After_Download = true;
		SongListFragment.initFragment(songListEnt);
	}

	/**
	 * Lets GCMRegistrar release what it registered for this context when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GCMRegistrar.onDestroy(this);
	}



	/**
	 * Configures the player screen's layout, controls and icons before PlayerAct can be opened.
	 */
	public void setPlayerAct(Context context) {
		PlayerEnt playerEnt = new PlayerEnt();

		playerEnt.res_layout_player_screen = R.layout.player_screen;
		playerEnt.res_id_ll_native_ads_container = R.id.xlinlayNativeAdsContainer;
		playerEnt.res_id_tv_song_title = R.id.xtxtvwBaseTitle;

		playerEnt.res_id_iv_close = R.id.ximgvwClose;
		playerEnt.res_id_iv_play_pause = R.id.ximgvwPlayPause;
		playerEnt.res_id_iv_previous = R.id.ximgvwPrev;

		playerEnt.res_id_seekbar = R.id.xskBar;

		playerEnt.res_id_iv_next = R.id.ximgvwNext;
		playerEnt.res_id_iv_download = R.id.ximgvwDownload;

		playerEnt.res_id_tv_current_time = R.id.xtxtvwCurrTime;
		playerEnt.res_id_tv_total_time = R.id.xtxtvwTotalTime;

		playerEnt.res_id_pb_loader = R.id.xprgbrLoader;

		playerEnt.res_drawable_playIcon = R.drawable.playbottombar;
		playerEnt.res_drawable_pauseIcon = R.drawable.pause;

		playerEnt.res_id_iv_repeat = R.id.ximgvwRepeat;

		playerEnt.res_drawable_repeat_All = R.drawable.repeat_all;
		playerEnt.res_drawable_repeat_off = R.drawable.repeat_off;
		playerEnt.res_drawable_repeat_one = R.drawable.repeat_once;

		PlayerAct.initPlayerEnt(playerEnt);
	}

	/**
	 * Configures BaseAct, the screen this activity launches, including its share text,
	 * notification and more-apps carousel.
	 */
	public void setBaseAct(Context context) {
		BaseEnt baseEnt = new BaseEnt();

		baseEnt.res_layout_base_screen = R.layout.base_screen;
		baseEnt.strBaseTitle = "" + context.getString(R.string.app_name);

		baseEnt.res_drawable_base_logo = R.drawable.logo_galvatia;

		baseEnt.res_id_toolbar = R.id.xtoolbar;
		baseEnt.res_drawable_menu_icon = R.drawable.menu;

		baseEnt.res_id_frmlayMainLayout = R.id.xlinlayMain;
		baseEnt.res_id_txtvwSongTitle = R.id.xtxtvwBaseTitle;
		baseEnt.res_id_imgvwPlayPause = R.id.ximgvwPlayPause;
		baseEnt.action_bar_color = Color.rgb(10, 72, 9);
		baseEnt.res_id_seekbar = R.id.xskBar;
		baseEnt.res_id_txtvwCurrTime = R.id.xtxtvwCurrTime;
		baseEnt.res_id_txtvwTotalTime = R.id.xtxtvwTotalTime;

		baseEnt.res_drawable_playIcon = R.drawable.playbottombar;
		baseEnt.res_drawable_pauseIcon = R.drawable.pause;

		baseEnt.res_id_imgvwDownload = R.id.ximgvwDownload;
		baseEnt.res_id_imgvwNext = R.id.ximgvwNext;
		baseEnt.res_id_imgvwPrev = R.id.ximgvwPrev;

		baseEnt.Share_Required = true;
		baseEnt.res_id_imgvwShare = R.id.ximgvwShare;

		baseEnt.Admob_Banner_Required = true;

		baseEnt.Song_Notification_Required = true;

		baseEnt.res_id_txtvwHeaderTitle = R.id.xtxtvwHeaderTitle;


		baseEnt.EXTRA_SUBJECT = context.getResources().getString(R.string.app_name);
		baseEnt.EXTRA_TEXT = "Check out this cool app '" + context.getResources().getString(R.string.app_name) + "' by " + context.getString(R.string.client_name) + " on Google Play Store "  + context.getString(R.string.bitly_link);
		baseEnt.EXTRA_TITLE = context.getResources().getString(R.string.app_name);
		baseEnt.SHARE_TYPE = "text/plain";
		baseEnt.CHOOSER_TITLE = "Share via...";

		baseEnt.res_id_linlayFacebookBanner = R.id.xadViewFacebook;


		baseEnt.notificationEnt = new NotificationEnt();
		baseEnt.notificationEnt.Small_Icon_Res_ID = R.drawable.music_note;
		baseEnt.notificationEnt.res_drawable_large_icon = R.drawable.ic_launcher;
		baseEnt.notificationEnt.Content_Text = "App is running!";
		baseEnt.notificationEnt.Content_Title = context.getString(R.string.app_name);
		baseEnt.notificationEnt.Content_Ticker = context.getString(R.string.app_name) + " App is running!";
		// Built from PACKAGE_NAME in the form package/package.SplashAct, so it depends on onCreate
		// having set PACKAGE_NAME before this call.
		baseEnt.notificationEnt.HomeActClass = (PACKAGE_NAME + "/" +PACKAGE_NAME+ ".SplashAct");

		baseEnt.Song_Repeat_Required = true;
		baseEnt.res_id_imgvwRepeat = R.id.ximgvwRepeat;
		baseEnt.res_drawable_repeatOff = R.drawable.repeat_off;
		baseEnt.res_drawable_repeatOne = R.drawable.repeat_once;
		baseEnt.res_drawable_repeatAll = R.drawable.repeat_all;

		baseEnt.Exit_From_Here = true;
		
		baseEnt.More_Apps_Corousel_Required = true;
		baseEnt.res_id_rclvwMoreApps = R.id.xrclvwMoreApps;
		baseEnt.res_layout_more_apps_item = R.layout.more_apps_item;
		baseEnt.res_id_imgvwMoreAppsIcon = R.id.ximgvwMoreAppsIcon;
		baseEnt.res_id_relativelayoutMoreappsbtn = R.id.xrelayMoreApps;

		// Must happen before LaunchHomeScreen starts BaseAct, which reads this configuration.
		BaseAct.initBaseEnt(baseEnt);
	}

	/**
	 * Opens BaseAct with the home items and more-apps lists, then finishes the splash; a launch
	 * asking for the song list while music plays reuses the running screen instead.
	 */
	private void LaunchHomeScreen() {
		// Extras are present, for example, when this activity is reopened with the
		// SongListFragment flag set.
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			boolean openSongs = b.getBoolean("SongListFragment");
			if (openSongs) {
				// Only a player that exists and is playing takes the shortcut; otherwise the song
				// notification is cancelled and the normal launch below runs.
				if (BaseAct.mediaPlayer != null) {
					if (BaseAct.mediaPlayer.isPlaying()) {
						Intent intent = new Intent(context, BaseAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putParcelableArrayListExtra(
								"com.brabelor.musiclib.v2.HOME_ITEMS_LIST", alBaseItems);
						intent.putParcelableArrayListExtra(
								"com.brabelor.musiclib.v2.MORE_APPS_LIST", alLibMoreApps);
						intent.putExtra("SongListFragment",true);
						startActivity(intent);
						finish();
						mUtilities.hideProgressDialog();
						return;
					} else {
						// Removes the stale song notification since nothing is playing.
						NotificationManager mNotificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						mNotificationManager.cancel(BaseAct.iNotificationID);
					}
				} else {
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(BaseAct.iNotificationID);
				}

			}
		}
		// The normal launch runs on a separate thread that hides the utilities' progress dialog,
		// starts BaseAct with both lists and finishes this activity.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				mUtilities.hideProgressDialog();
				Intent intent = new Intent(context,
						BaseAct.class);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.v2.HOME_ITEMS_LIST", alBaseItems);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.v2.MORE_APPS_LIST", alLibMoreApps);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
		});
		thread.start();
	}

	/**
	 * Fills global keys and messages from resources; it runs in onCreate, so the ad ids here are
	 * defaults that setAdsData may later replace.
	 */
	public void setAppConstants(Context context) {
		AppConstants.twitter_consumer_key = "";
		AppConstants.twitter_secret_key = "";
		AppConstants.Flurry_Key = "";
		AppConstants.Flurry_Key_Tablet ="";
		AppConstants.CALLBACK_URL = "";
		AppConstants.Facebook_App_ID = context.getString(R.string.facebookId);
		AppConstants.ApplicationProductCode = context.getString(R.string.application_product_code);
		AppConstants.NetworkNotAvailable = context.getString(R.string.network_error_message);
		AppConstants.ServerErrorMessage = context.getString(R.string.server_error_message);
		AppConstants.DataNotAvailable = context.getString(R.string.data_not_available);
		AppConstants.DialogTitle = context.getString(R.string.app_name);
		AppConstants.Google_Analytics_ID = context.getString(R.string.google_analytics_id);

		AppConstants.VMAXBannerID = context.getString(R.string.vmax_banner_adspot_id);
		AppConstants.VMAXInterstitialsID = context.getString(R.string.vmax_interstitial_adspot_id);


		// These AdMob ids are the fallback if the version document has no active ad entries.
		AppConstants.ADMOB_BANNER_AD_UNIT_ID = context.getString(R.string.admob_banner_ad_unit_id);
		AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = context.getString(R.string.admob_inistrial_ad_unit_id);
		AppConstants.ADMOB_NATIVE_AD_UNIT_ID = context.getString(R.string.admob_native_ad_unit_id);

	}

	/**
	 * Saves the app icon, name and launch class used by push notifications.
	 */
	private void saveUserEntityinPreferences(Context context) {
		try {
			SharedPreferences selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();

			prefsEditor.putInt(GCMIntentService.APP_ICON_RES_ID,
					R.drawable.ic_launcher);
			prefsEditor.putString(GCMIntentService.APP_NAME,
					context.getString(R.string.app_name));
			// Stored as package.SplashAct so push notifications can open this activity.
			prefsEditor.putString(GCMIntentService.FIRST_CLASS, PACKAGE_NAME + ".SplashAct");
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the Base64 SHA digest of the signing certificate; with several signatures, only the
	 * last one computed remains.
	 */
	public static String key_hash;

	/**
	 * Computes and logs a SHA digest of each signing certificate, Base64-encoded with default
	 * flags; it needs PACKAGE_NAME already set.
	 */
	private void GetKeyHash() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				key_hash = new String(Base64.encode(md.digest(), 0));
				System.out.println(key_hash);
				MyLog.d("SplashAct", "keyhash = " + key_hash);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Sends the token registration like registerToken, but with a fixed product code and tags,
	 * screen size from the default display, and no reply handling or saved timestamp.
	 */
	@SuppressLint("NewApi")
	public void registerTokenPushNotification() {
		RequestQueue queue = Volley.newRequestQueue(this);

		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		String strToken = GCMRegistrar.getRegistrationId(context);
		if (strToken.equals("")) {
			try {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			strToken = GCMRegistrar.getRegistrationId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.v("token", "registration id fetched");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceId = telephonyManager.getDeviceId();

		// Size comes from the window's default display rather than from resource display metrics
		// as in registerToken.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		SimpleDateFormat s = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String dateFormat = s.format(new Date());
		dateFormat = dateFormat.substring(0, dateFormat.length() - 8);
		dateFormat += "000Z";
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here AppVersionCode receives pInfo.versionName and AppVersion the numeric versionCode,
		// the reverse of the mapping in registerToken.
		String version = pInfo.versionName;
		String versionName = String.valueOf(pInfo.versionCode);
		String strMailId = null;

		try {
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					strMailId = account.name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			strMailId = null;
		}

		// UserName and city are sent as the literal text null, and the fixed product code contains
		// spaces that the replace below escapes.
		String SAVE_TAG_URL = "http://push-service.example:82/api/Wine/SetTokenUserData"
				+ "?Platform=Android&ProductCode="
				+ "Sabri Brothers Top 201435"
				+ "&tokenCode="
				+ Uri.encode(strToken)
				+ "&bIsDevelopment=false&DeviseDetails="
				+ Uri.encode(Build.VERSION.RELEASE)
				+ "&DeviceId="
				+ Uri.encode(strDeviceId)
				+ "&OSVersion="
				+ Uri.encode(Build.VERSION.RELEASE)
				+ "&UserName=null"
				+ "&email="
				+ Uri.encode(strMailId)
				+ "&city=null"
				+ "&LastUsedwithin="
				+ Uri.encode(dateFormat)
				+ "&Model="
				+ Uri.encode(Build.MODEL)
				+ "&AppVersionCode="
				+ Uri.encode(version)
				+ "&Manufacturer="
				+ Uri.encode(Build.MANUFACTURER)
				+ "&Brand="
				+ Uri.encode(Build.MANUFACTURER)
				+ "&AppVersion="
				+ Uri.encode(versionName)
				+ "&ScreenWidth="
				+ width
				+ "&ScreenHeight="
				+ height
				+ "&Tags="
				+ "SabriBrothersTop_All";
		SAVE_TAG_URL = SAVE_TAG_URL.replace(" ", "%20");
		// Both listeners are empty, so the result of this request has no effect on the app.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				SAVE_TAG_URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Sends one analytics event through EasyTracker with the given category, action, label and
	 * optional value.
	 */
	public void TrackEvent(String category, String action, String label,
			Long value) {

		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());
	}
	/**
	 * Allows campaign ads again and records the screen view and app-start event each time the
	 * activity starts.
	 */
	@Override
	 protected void onStart() {

		super.onStart();
		// Setting this here and in onResume lets adsRunnable show a campaign ad once the activity
		// is visible.
		BaseAct.bShowAds = true;

		EasyTracker.getInstance(this).activityStart(this);

		GoogleAnalytics.getInstance(this).getTracker(
				AppConstants.Google_Analytics_ID);
		AnalyticsHelper.getInstance(this).TrackScreen("Splash Screen");
		TrackEvent(this.getClass().getName() + " screen", "Screen viewed",
				"App Start", null);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Re-enables ads after a pause so the polling adsRunnable can show the campaign ad again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BaseAct.bShowAds = true;
	}


	/**
	 * Clearing the flag makes adsRunnable keep rescheduling instead of opening CampaignAds while
	 * this screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		BaseAct.bShowAds = false;
	}


	/**
	 * Reads and writes go to the default shared preferences; the save helpers use commit, so a
	 * read right after a save sees the new value.
	 */
	public String getFromPreferences(String name, String strDefault) {
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		return selectPreferences.getString(name, strDefault);
	}

	/**
	 * Writes one string setting synchronously with commit.
	 */
	public void saveInPreferences(String name, String strData) {
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = selectPreferences.edit();
		prefsEditor.putString(name, strData);
		prefsEditor.commit();
	}

	public Boolean getFromPreferences(String name, Boolean bDefault) {
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		return selectPreferences.getBoolean(name, bDefault);
	}

	public void saveInPreferences(String name, Boolean bData) {
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = selectPreferences.edit();
		prefsEditor.putBoolean(name, bData);
		prefsEditor.commit();
	}

	/**
	 * Decides which of the two ad networks serves banners and interstitials from their isActive
	 * texts and weights, then saves every flag to preferences.
	 */
	public  void setAdsTypeIds(AudioContainer audioContainer) {
		AppConstants.isAdMobbanner = true;
		AppConstants.isAdMobInterstitials = true;
		AppConstants.isFacebookbanner = true;
		AppConstants.isFacebookInterstitials = true;

		AdCls adMobBanner = null;
		AdCls faceBookBanner = null;
		AdCls adMobInterstitials = null;
		AdCls facebookInterstitials = null;

		if (audioContainer != null) {
			adMobBanner = audioContainer.getAdMobBanner();
			adMobInterstitials = audioContainer.getAdMobInterstitials();

			// Each AdMob id is written to preferences only when the saved value is empty or
			// differs from the id just read.
			AppConstants.ADMOB_BANNER_AD_UNIT_ID = audioContainer
					.getAdMobBanner().getId();
			if (getFromPreferences(
					AppConstants.ADMOB_BANNER_PREFERENCE_STRING, "") == ""
					|| !getFromPreferences(
							AppConstants.ADMOB_BANNER_PREFERENCE_STRING, "")
							.equals(AppConstants.ADMOB_BANNER_AD_UNIT_ID)) {
				saveInPreferences(
						AppConstants.ADMOB_BANNER_PREFERENCE_STRING,
						AppConstants.ADMOB_BANNER_AD_UNIT_ID);
			}

			AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = audioContainer
					.getAdMobInterstitials().getId();
			if (getFromPreferences(
					AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, "") == ""
					|| !getFromPreferences(
							AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING,
							"")
							.equals(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID)) {
				saveInPreferences(
						AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING,
						AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
			}
		} else {
			// Without a container, the enabled flags and the last saved ids are used for both
			// networks.
			saveInPreferences(AppConstants.IS_ADMOB_BANNER_PRREFERENCE_STRING,
					AppConstants.isAdMobbanner);
			saveInPreferences(
					AppConstants.IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING,
					AppConstants.isAdMobInterstitials);
			AppConstants.ADMOB_BANNER_AD_UNIT_ID = getFromPreferences(
					AppConstants.ADMOB_BANNER_PREFERENCE_STRING, "");
			AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = getFromPreferences(
					AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, "");

			AppConstants.FACEBOOK_BANNER_AD_UNIT_ID = getFromPreferences(
					AppConstants.FACEBOOK_BANNER_PREFERENCE_STRING, "");
			AppConstants.FACEBOOK_INTERSTITIAL_AD_UNIT_ID = getFromPreferences(
					AppConstants.FACEBOOK_INTERSTITIALS_PREFERENCE_STRING, "");
		}

		// When both banners are active, both stay on and the weights decide precedence: AdMob
		// weight 3 against 2 sets is_AdMobbanner_weight_greater to true, 2 against 2 or 2 against
		// 3 sets it to false.
		if (adMobBanner.getIsActive().equals("true")
				&& faceBookBanner.getIsActive().equals("true")) {

			// Weights are parsed as integers from their text.
			if (Integer.parseInt(adMobBanner.getWeight()) > Integer
					.parseInt(faceBookBanner.getWeight())) {
				AppConstants.isAdMobbanner = true;
				AppConstants.isFacebookbanner = true;
				AppConstants.is_AdMobbanner_weight_greater = true;
			} else if (Integer.parseInt(adMobBanner.getWeight()) < Integer
					.parseInt(faceBookBanner.getWeight())) {
				AppConstants.isAdMobbanner = true;
				AppConstants.isFacebookbanner = true;
				AppConstants.is_AdMobbanner_weight_greater = false;
			} else {
				AppConstants.isAdMobbanner = true;
				AppConstants.isFacebookbanner = true;
				AppConstants.is_AdMobbanner_weight_greater = false;

			}
		}

		if (adMobInterstitials.getIsActive().equals("true")
				&& facebookInterstitials.getIsActive().equals("true")) {
			if (Integer.parseInt(adMobInterstitials.getWeight()) > Integer
					.parseInt(facebookInterstitials.getWeight())) {
				AppConstants.isAdMobInterstitials = true;
				AppConstants.isFacebookInterstitials = true;
				AppConstants.is_AdMobInterstitials_weight_greater = true;
			} else if (Integer.parseInt(adMobInterstitials.getWeight()) < Integer
					.parseInt(facebookInterstitials.getWeight())) {
				AppConstants.isAdMobInterstitials = true;
				AppConstants.isFacebookInterstitials = true;
				AppConstants.is_AdMobInterstitials_weight_greater = false;
			} else {
				AppConstants.isAdMobInterstitials = true;
				AppConstants.isFacebookInterstitials = true;
				AppConstants.is_AdMobInterstitials_weight_greater = false;
			}
		}

		// With exactly one banner active, only that one stays on, and the weight flag is true only
		// when the active one is AdMob; with both inactive, all three flags are false.
		if (adMobBanner.getIsActive().equals("false")
				&& faceBookBanner.getIsActive().equals("true")) {
			AppConstants.isAdMobbanner = false;
			AppConstants.isFacebookbanner = true;
			AppConstants.is_AdMobbanner_weight_greater = false;

		} else if (adMobBanner.getIsActive().equals("true")
				&& faceBookBanner.getIsActive().equals("false")) {
			AppConstants.isAdMobbanner = true;
			AppConstants.isFacebookbanner = false;
			AppConstants.is_AdMobbanner_weight_greater = true;

		}

		else if (adMobBanner.getIsActive().equals("false")
				&& faceBookBanner.getIsActive().equals("false")) {
			AppConstants.isAdMobbanner = false;
			AppConstants.isFacebookbanner = false;
			AppConstants.is_AdMobbanner_weight_greater = false;

		}

		if (adMobInterstitials.getIsActive().equals("false")
				&& facebookInterstitials.getIsActive().equals("true")) {
			AppConstants.isAdMobInterstitials = false;
			AppConstants.isFacebookInterstitials = true;
			AppConstants.is_AdMobInterstitials_weight_greater = false;

		} else if (adMobInterstitials.getIsActive().equals("true")
				&& facebookInterstitials.getIsActive().equals("false")) {
			AppConstants.isAdMobInterstitials = true;
			AppConstants.isFacebookInterstitials = false;
			AppConstants.is_AdMobInterstitials_weight_greater = true;

		}
		if (adMobInterstitials.getIsActive().equals("false")
				&& facebookInterstitials.getIsActive().equals("false")) {
			AppConstants.isAdMobInterstitials = false;
			AppConstants.isFacebookInterstitials = false;
			AppConstants.is_AdMobInterstitials_weight_greater = false;

		}

		// The final flags are saved so the next launch can use them without a container.
		saveInPreferences(AppConstants.IS_ADMOB_BANNER_PRREFERENCE_STRING,
				AppConstants.isAdMobbanner);
		saveInPreferences(AppConstants.IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING,
				AppConstants.isAdMobInterstitials);

		saveInPreferences(AppConstants.IS_FACEBOOK_BANNER_PRREFERENCE_STRING,
				AppConstants.isFacebookbanner);
		saveInPreferences(AppConstants.IS_FACEBOOK_INTERSTITIALS_PRREFERENCE_STRING,
				AppConstants.isFacebookInterstitials);

		saveInPreferences(
				AppConstants.IS_ADMOB_BANNER_WEIGHT_GREATER_PREFERENCE_STRING,
				AppConstants.is_AdMobbanner_weight_greater);
		saveInPreferences(
				AppConstants.IS_ADMOB_INTERSTITIALS_WEIGHT_GREATER_PREFERENCE_STRING,
				AppConstants.is_AdMobInterstitials_weight_greater);
	}

}
