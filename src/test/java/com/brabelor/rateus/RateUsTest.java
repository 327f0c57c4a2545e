package com.brabelor.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

	@Test
	public void rateUsFromAboutUsOpensOwnStorePageOrFeedback() {
		// started as AboutUsFragment starts it: no extras
		Intent rateusintent = new Intent(RuntimeEnvironment.getApplication(), RateDialog.class);
		RateDialog dialog = Robolectric.buildActivity(RateDialog.class, rateusintent).setup().get();
		ShadowActivity shadow = shadowOf(dialog);

		dialog.findViewById(R.id.xlinlayGood).performClick();
		Intent store = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.galvatia.sabribrotherstop20", store.getDataString());

		dialog.findViewById(R.id.xlinlayPoor).performClick();
		Intent poor = shadow.getNextStartedActivity();
		assertEquals(Feedback.class.getName(), poor.getComponent().getClassName());
		assertEquals("40 Top Sabri Brothers & Ringtones", poor.getStringExtra("FeedbackString"));

		dialog.findViewById(R.id.xlinlayMedium).performClick();
		assertEquals(Feedback.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackMailCarriesRatingsPriorityAndComment() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Feedback.class)
				.putExtra("Appname", "").putExtra("FeedbackString", "40 Top Sabri Brothers & Ringtones");
		Feedback feedback = Robolectric.buildActivity(Feedback.class, intent).setup().get();

		((RatingBar) feedback.findViewById(R.id.xratingBarDesign)).setRating(4);
		((RatingBar) feedback.findViewById(R.id.xratingBarContent)).setRating(5);
		((RatingBar) feedback.findViewById(R.id.xratingBarTechnical)).setRating(2);
		RadioButton radiobtnHigh = (RadioButton) feedback.findViewById(R.id.xradiobtnHigh);
		RadioButton radiobtnMedium = (RadioButton) feedback.findViewById(R.id.xradiobtnMedium);
		RadioButton radiobtnLow = (RadioButton) feedback.findViewById(R.id.xradiobtnLow);
		radiobtnHigh.performClick();
		radiobtnMedium.performClick();
		assertTrue(radiobtnMedium.isChecked());
		assertFalse(radiobtnHigh.isChecked() || radiobtnLow.isChecked());
		((EditText) feedback.findViewById(R.id.xedtxtComments)).setText("More qawwalis please");

		feedback.findViewById(R.id.xbtnSubmit).performClick();
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String strMailBody = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(strMailBody, strMailBody.contains("1. Design : 4.0 Stars"));
		assertTrue(strMailBody, strMailBody.contains("2. Content : 5.0 Stars"));
		assertTrue(strMailBody, strMailBody.contains("3. Technical : 2.0 Stars"));
		assertTrue(strMailBody, strMailBody.contains("Priority : Medium"));
		assertTrue(strMailBody, strMailBody.endsWith("Comments : More qawwalis please"));

		shadowOf(feedback).clickMenuItem(android.R.id.home);
		assertTrue(feedback.isFinishing());
	}
}
