// Stand-in for com.google.android.gms.ads.AdView (Google Play services ads, not served here):
// the banner view of a layout; no ad network here, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
