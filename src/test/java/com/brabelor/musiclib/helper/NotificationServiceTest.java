package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	@After
	public void tearDown() {
		BaseActivity.mediaPlayer = null;
	}

	@Test
	public void notificationStaysWhilePlayingAndAfterTheServiceIsDestroyed() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NotificationService.NOTIFICATION_ID,
				new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_media_play).build());
		// no task of the app left, a song playing
		BaseActivity.mediaPlayer = new BrabelorMediaPlayer();
		shadowOf(BaseActivity.mediaPlayer).setState(ShadowMediaPlayer.State.STARTED);

		ServiceController<NotificationService> service =
				Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID));

		// once destroyed the service polls no more
		BaseActivity.mediaPlayer = null;
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID));
	}
}
