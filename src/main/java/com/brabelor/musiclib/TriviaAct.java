/*
 * Shows a trivia screen whose layout and header text come from a static entity that initContent
 * must set before the activity starts; without it the activity finishes at once. onStart and
 * onStop report the screen to the analytics helper.
 */
package com.brabelor.musiclib;

import android.os.Bundle;

import com.brabelor.musiclib.entity.TriviaEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;

public class TriviaAct extends BaseActivity {

	/**
	 * Static, so the entity set by initContent is still there when Android creates the activity,
	 * and it stays until replaced.
	 */
	private static TriviaEntity triviaEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = TriviaAct.class;
		if (triviaEntity != null) {
			setContentView(triviaEntity.triviaLayoutID);
			txtvwHeaderTitle.setText(triviaEntity.headerText);
		} else {
			finish();
		}
	}

	public static void initContent(TriviaEntity ent) {
		triviaEntity = ent;
	}

	@Override
	protected void onStart() {

		super.onStart();
		try
		{
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Trivia Screen");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Trivia Screen");
		super.onStop();
	}

}
