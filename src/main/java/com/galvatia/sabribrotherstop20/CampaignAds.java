package com.galvatia.sabribrotherstop20;

import android.app.Activity;
import android.os.Bundle;

import com.brabelor.musiclib.utilities.MyLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CampaignAds extends Activity {
	InterstitialAd interstitialAd;
	String strAdunitID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strAdunitID = getIntent().getStringExtra("CampagionID");

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(strAdunitID);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				MyLog.d("CampaignAds", "no campaign ad for " + strAdunitID + " : " + errorCode);
				finish();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				finish();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
