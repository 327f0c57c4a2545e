package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brabelor.musiclib.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

	@Test
	public void fileMissingOnTheServerIsToldOnTheMainThread() throws Exception {
		final DownloadHelper helper = new DownloadHelper(RuntimeEnvironment.getApplication());
		// network work runs on a worker thread; the server has no such file
		Future<Boolean> copied = Executors.newSingleThreadExecutor().submit(
				() -> helper.CopyXmlFileFromServer("file:///no/such/Songs.json"));
		assertFalse(copied.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppConstants.ServerErrorMessage, ShadowToast.getTextOfLatestToast());
	}
}
