/*
 * Shows three smiley choices for rating the app. Poor and Average both open Feedback with the app
 * name and title passed on, differing only in their analytics label, while Good opens the app's
 * store page. The package name, app name and title come from the launching intent when it has
 * extras.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog extends Activity implements View.OnClickListener
{
	LinearLayout linlayPoor,linlayMedium,linlayGood;
	TextView txtvwPoor, txtvwMedium, txtvwGood,txvwTitle,txvwRateus;;
	String strPackageName;
	String  strAppName="";
	String strTitle = "40 Top Sabri Brothers & Ringtones";
	
	AnimationDrawable frameAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_us_dialog);
		strPackageName = getPackageName();
		Bundle extras = getIntent().getExtras();
		// When extras exist, all three fields are overwritten, so a missing key leaves that field
		// null instead of the value set above.
		if (extras != null) {
			strPackageName   = extras.getString("packagename");
			strAppName       = extras.getString("Appname");
			strTitle         = extras.getString("FeedbackString");
		}
		
		setUpViews();
	}
	private void setUpViews() {
		
		txvwTitle  = (TextView) findViewById(R.id.xtxvwTitle);
		txtvwPoor = (TextView) findViewById(R.id.xtxtvwPoor);
		txtvwMedium = (TextView) findViewById(R.id.xtxtvwMedium);
		txtvwGood = (TextView) findViewById(R.id.xtxtvwGood);
		txvwRateus=(TextView) findViewById(R.id.xtxvwRateus);
		
		linlayPoor = (LinearLayout) findViewById(R.id.xlinlayPoor);
		linlayMedium = (LinearLayout) findViewById(R.id.xlinlayMedium);
		linlayGood = (LinearLayout) findViewById(R.id.xlinlayGood);
		
		linlayPoor.setOnClickListener(this);
		linlayMedium.setOnClickListener(this);
		linlayGood.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Views are matched by identity against the three layouts stored in setUpViews; any other
		// view does nothing.
		if (v == linlayPoor)
		{
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog","Smiley clicked", "Poor",null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		}
		else if (v == linlayMedium)
		{
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog","Smiley clicked", "Average",null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		}
		else if (v == linlayGood)
		{
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog","Smiley clicked", "Good",null);
			try 
			{
				// Opens the web store page for strPackageName; if no activity can handle it, the
				// catch tries again with the market: scheme.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName)));
			} 
			catch (ActivityNotFoundException anfe) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackageName)));
			}
		}
	}
}
