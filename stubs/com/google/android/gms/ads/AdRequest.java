// Stand-in for com.google.android.gms.ads.AdRequest (Google Play services ads, not served here):
// a request for an ad, with no targeting.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
