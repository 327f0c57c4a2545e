// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Play services ads, not served
// here): the app only declares a field of this type, so it has no members.
package com.google.android.gms.ads;

public final class InterstitialAd {
}
