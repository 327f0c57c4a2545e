package com.galvatia.sabribrotherstop20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.brabelor.musiclib.helper.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHelperTest {

	@Test
	public void cachedContentRoundTrip() throws Exception {
		EncryptionHelper helper = EncryptionHelper.getInstance(RuntimeEnvironment.getApplication());
		String json = "{\"Audio\":[{\"Id\":1,\"Title\":\"Tajdar-e-Haram\"}]}";
		String cipherText = helper.encryptString(json);
		assertFalse(cipherText.contains("Audio"));
		assertEquals(json, helper.decryptString(cipherText));
		// AES-256 key made of the package name's first 16 characters, twice
		assertEquals("com.galvatia.sabcom.galvatia.sab", new String(helper.getKey256()));
	}

	@Test
	public void downloadedListIsCachedEncryptedAndReadBackOnlineOrOffline() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		try (LocalServers servers = new LocalServers(LocalServers.version(2.1f, 0, "false"))) {
			ParserHelper parserHelper = new ParserHelper(application, "Version");
			assertTrue(parserHelper.downloadMainJSONFile());
			File cache = new File(new DownloadHelper(application).getStrDefaultFolder() + "SabriBrothersTop20");
			assertFalse(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("Audio"));
			assertEquals(8, parserHelper.Parse_OffLineJSON().getAudio_List().size());

			shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			AudioContainer offline = parserHelper.parseArticles(application.getString(R.string.str_json_url), "SabriBrothersTop20.json");
			assertEquals("Ae Mere Hamnasheen", offline.getAudio_List().get(7).getStrTitle());
		}
	}
}
