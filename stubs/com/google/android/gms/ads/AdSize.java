// Stand-in for com.google.android.gms.ads.AdSize (Google Play services ads, not served here):
// the size of an ad slot in dp.
package com.google.android.gms.ads;

public final class AdSize {

	final int iWidth;
	final int iHeight;

	public AdSize(int width, int height) {
		iWidth = width;
		iHeight = height;
	}
}
