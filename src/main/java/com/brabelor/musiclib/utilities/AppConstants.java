/*
 * Holds app-wide values as public static fields: a server base address, service keys, user-facing
 * messages, ad flags, ad unit IDs, preference key names and result codes. Only
 * ADS_COUNT_INTERSTITIAL and the result codes are final, so any code can reassign the rest and
 * every later reader sees the new value. Fields without an initializer start as null, false or
 * zero until something assigns them.
 */
package com.brabelor.musiclib.utilities;

public class AppConstants {
	/***************************** Public static Strings ******************************/
	public static String strServerLink = "http://uat.media.example/";
	public static String twitter_consumer_key = "";
	public static String twitter_secret_key = "";
	public static String CALLBACK_URL = "";
	
	public static String Flurry_Key = "";
	public static String Flurry_Key_Tablet = "";
	public static String Google_Analytics_ID = "";
	public static String App_Playstore_Link_twitter = "";
	public static String Facebook_App_ID = "";

	public static String ApplicationProductCode = "";
	/**
	 * Error Code response from server
	 */
	public static int Error_Code;
	/**
	 * total strings as per language
	 */

	public static String NetworkNotAvailable = "Internet connection not available";
	/**
	 * Its value equals its own name, which marks it as a lookup key rather than text for the user,
	 * unlike the messages around it.
	 */
	public static String TOKEN_REGISTRATION_TIME = "TOKEN_REGISTRATION_TIME";

	/**
	 * Non-final, so assigning new text here changes what every later message shows.
	 */
	public static String ServerErrorMessage = "Server not responding, Please try later.";
	public static String DataNotAvailable = "Data not available, Please try later.";
	public static String SongsNotAvailable = "Current playlist is empty. Please select song from the list to play.";
	public static String SDCardNotAvailable = "SD Card is not mounted, Please try later.";
	public static String FavouritesNotAvailable = "Favourites List is Empty";
	public static final String ADS_COUNT_INTERSTITIAL = "ADS_COUNT_INTERSTITIAL";
	public static String EntityNotAvailable = "Please Exit and re-open the App.";

	/**
	 * Utilities uses this as the title of every alert and finishing dialog it builds.
	 */
	public static String DialogTitle = "Info";

	/**
	 * Plain counts with no unit fixed in the code.
	 */
	public static int iFavSongsLimit = 50;
	public static int iAdsAfterTimeLimit = 60;
	/**
	 * Ads IDS
	 */
	public static boolean isAdMobbanner;
	/**
	 * Like the flag above, these start false, so each ad type reads as off until some code assigns
	 * it.
	 */
	public static boolean isAdMobInterstitials;
	public static boolean isFacebookbanner;
	public static boolean isFacebookInterstitials;
	
	public static String IS_ADMOB_BANNER_WEIGHT_GREATER_PREFERENCE_STRING = "IS_ADMOB_BANNER_WEIGHT_GREATER";
	public static String IS_ADMOB_INTERSTITIALS_WEIGHT_GREATER_PREFERENCE_STRING = "IS_ADMOB_INTERSTITIALS_WEIGHT_GREATER";


	public static boolean is_AdMobbanner_weight_greater;
	public static boolean is_AdMobInterstitials_weight_greater;
	/**
	 * These are preference key names, and every value in this group is different, so no two of
	 * these settings overwrite each other's stored entry.
	 */
	public static String IS_ADMOB_BANNER_PRREFERENCE_STRING = "IS_ADMOB_BANNER_PRREFERENCE_STRING";
	public static String IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING = "IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING";
	public static String IS_FACEBOOK_BANNER_PRREFERENCE_STRING = "IS_FACEBOOK_BANNER_PRREFERENCE_STRING";
	public static String IS_FACEBOOK_INTERSTITIALS_PRREFERENCE_STRING = "IS_FACEBOOK_INTERSTITIALS_PRREFERENCE_STRING";
	public static String ADMOB_BANNER_PREFERENCE_STRING = "ADMOB_BANNER_PREFERENCE_STRING";
	public static String ADMOB_INTERSTITIALS_PREFERENCE_STRING = "ADMOB_INTERSTITIALS_PREFERENCE_STRING";
	public static String ADMOB_NATIVE_PREFERENCE_STRING = "ADMOB_NATIVE_PREFERENCE_STRING";
	public static String FACEBOOK_BANNER_PREFERENCE_STRING = "FACEBOOK_BANNER_PREFERENCE_STRING";
	public static String FACEBOOK_INTERSTITIALS_PREFERENCE_STRING = "FACEBOOK_INTERSTITIALS_PREFERENCE_STRING";
	/**
	 * These are distinct consecutive codes from 101 to 106, and because they are final int
	 * constants they can serve as switch case labels.
	 */
	public static final int RESULT_PLAY_PAUSE_CLICKED = 101;
	public static final int RESULT_PREVIOUS_CLICKED = 102;
	public static final int RESULT_NEXT_CLICKED = 103;
	public static final int RESULT_DOWNLOAD_CLICKED = 104;
	public static final int RESULT_SHOW_INTERSTITIAL = 105;
	public static final int RESULT_REPEAT = 106;
    public static int iAdsAfterClickCount = 4;
	public static boolean isCampaignAd = false;
	/**
	 * Admob key for Campaign Ad
	 */
	
	public static String ADMOB_CAMPAIGN_PREFERENCE_STRING = "ADMOB_NATIVE_PREFERENCE_STRING";
	/**
	 * These have no initializer, so they stay null until assigned, and a reader must cope with
	 * null before then.
	 */
	public static String ADMOB_CAMPAIGN_AD_UNIT_ID ;
	public static String ADMOB_NATIVE_AD ;
	/**
	 * Admob key for banner advertisement
	 */
	public static String ADMOB_BANNER_AD_UNIT_ID;
	/**
	 * Admob key for interstitials advertisement
	 */
	public static String ADMOB_INTERSTITIAL_AD_UNIT_ID;
	/**
	 * Admob key for native advertisement
	 */
	public static String ADMOB_NATIVE_AD_UNIT_ID;

	public static String FACEBOOK_BANNER_AD_UNIT_ID ;

	public static String FACEBOOK_INTERSTITIAL_AD_UNIT_ID ;
	/**
	 * Vmax key for banner advertisement
	 */
	public static String VMAXBannerID;
	/**
	 * Vmax key for interstitials advertisement
	 */
	public static String VMAXInterstitialsID;
}
