// Stand-in for com.google.android.gms.ads.AdListener (Google Play services ads, not served here):
// the callbacks of an ad view; each does nothing unless the app overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
