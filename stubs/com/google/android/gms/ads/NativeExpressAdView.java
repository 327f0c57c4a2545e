// Stand-in for com.google.android.gms.ads.NativeExpressAdView (Google Play services ads, not served
// here). There is no ad network behind it: the view takes its ad size and stays empty, and
// loadAd reports "no fill" to the listener on the main thread, as an ad that cannot be had does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

	private static final int ERROR_CODE_NO_FILL = 3;

	private AdSize mAdSize;
	private String strAdUnitId;
	private AdListener mAdListener;

	public NativeExpressAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		strAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (mAdSize == null || strAdUnitId == null) {
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAdSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float fDensity = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (mAdSize.iWidth * fDensity), widthMeasureSpec),
				resolveSize((int) (mAdSize.iHeight * fDensity), heightMeasureSpec));
	}
}
