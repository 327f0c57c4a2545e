package com.brabelor.musiclib.utilities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void progressDialogShowsAndFinishingDialogFinishesItsActivity() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Utilities utilities = new Utilities(activity);
		utilities.showProgressDialog(activity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		AlertDialog dialog = utilities.showFinishingDialog(AppConstants.DataNotAvailable, activity);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
