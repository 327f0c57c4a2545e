package com.brabelor.pushnotification.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.brabelor.musiclib.helper.DatabaseHelper_Notification;
import com.galvatia.sabribrotherstop20.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	@Test
	public void pushMessageIsStoredAndNotifiedAndItsTapOpensSplash() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		String strMessage = "New qawwali: Ae Mere Hamnasheen";
		// GCM delivers a message to the app's GCM receiver, which hands it to the GCM service
		application.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(application.getPackageName()).putExtra("payload", strMessage), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent toService = shadowOf(application).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), toService.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, toService).create().get().onHandleIntent(toService);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(strMessage, new DatabaseHelper_Notification(application).getAllNotifications().get(0).getStrNotificationText());
		List<Notification> alPosted = shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, alPosted.size());
		assertEquals(strMessage, alPosted.get(0).tickerText.toString());
		assertEquals(Notification.FLAG_AUTO_CANCEL, alPosted.get(0).flags & Notification.FLAG_AUTO_CANCEL);

		alPosted.get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SplashAct.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
	}
}
