// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Play services ads, not served
// here). There is no ad network behind it: loadAd reports "no fill" to the listener on the main
// thread, as an ad that cannot be had does, so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private static final int ERROR_CODE_NO_FILL = 3;

	private final Context mContext;
	private String strAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		strAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (strAdUnitId == null) {
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void show() {
		Log.w("InterstitialAd", "The interstitial " + strAdUnitId + " has not loaded in " + mContext.getPackageName());
	}
}
