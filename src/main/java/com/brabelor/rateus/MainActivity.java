/*
 * Shows a button that opens the RateDialog activity on demand. Each time the activity is created,
 * it also counts app opens in the default shared preferences and opens the same dialog
 * automatically when the count reaches a target. Both paths pass the package name, app name and
 * feedback title as extras. Once the stored count equals the target it stops changing, so the
 * automatic dialog appears only once.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		typeface = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		Button btnFeedbackRating = (Button) findViewById(R.id.xbtnFeedbackRating);
		btnFeedbackRating.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MainActivity.this,RateDialog.class);
				intent.putExtra("packagename", getPackageName());
				intent.putExtra("Appname", "Sabri Brothers Top 20");
				intent.putExtra("FeedbackString", "Feedback & Rating");
				MainActivity.this.startActivity(intent);
			}
		});
		// Target of 5 means the fifth open shows the dialog: stored counts 0 to 3 become 1 to 4,
		// and a stored 4 becomes 5.
		int iNumberRateUs = 5;
		callRatingDialog(iNumberRateUs);
	}

	/**
	 * Increments the stored AppOpenCount once per call and shows the rating dialog on the call
	 * that brings it to iNumberRateUs.
	 */
	public void callRatingDialog(int iNumberRateUs)
	{
		// Restore preferences
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		try 
		{
			int iSavedCount = sharedPref.getInt("AppOpenCount", 0);

			// A count already equal to the target means the dialog was shown before, so nothing is
			// written.
			if (iNumberRateUs != iSavedCount)
			{
				iSavedCount++;
				if (iNumberRateUs == iSavedCount) 
				{

					// We need an Editor object to make preference changes.
					// All objects are from android.context.Context
					SharedPreferences.Editor prefsEditor = sharedPref.edit();
					// Stores the target, which here equals the incremented count, so later calls
					// stop at the check above.
					prefsEditor.putInt("AppOpenCount", iNumberRateUs);
					prefsEditor.commit();

					Intent intent = new Intent(this, RateDialog.class);
					intent.putExtra("packagename", getPackageName());
					intent.putExtra("Appname", "Sabri Brothers Top 20");
					intent.putExtra("FeedbackString", "Feedback & Rating");
					startActivity(intent);

				} 
				else
				{
					SharedPreferences.Editor prefsEditor = sharedPref.edit();
					prefsEditor.putInt("AppOpenCount", iSavedCount);
					prefsEditor.commit();
				}
			}
		} 
		catch (Exception e) 
		{
			// Any preference error is only logged; the activity keeps running without the
			// automatic dialog.
			e.printStackTrace();
		}
	}
}
