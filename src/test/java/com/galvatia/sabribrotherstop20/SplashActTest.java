package com.galvatia.sabribrotherstop20;

import static com.galvatia.sabribrotherstop20.LocalServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {
	static final String QUALITY = "com.brabelor.musiclib.STREAMING_QUALITY";
	final Application application = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
	final File cache = new File(new DownloadHelper(application).getStrDefaultFolder() + "SabriBrothersTop20");
	LocalServers servers;

	@Before
	public void setUp() {
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		LocalServers.signApp(application);
		SplashAct.CampTimer = false;
		AppConstants.isCampaignAd = false;
	}

	@After
	public void tearDown() {
		servers.close();
	}

	SplashAct launch(float fVersion, int iThreshold, String strCampaignActive) throws Exception {
		if (servers == null)
			servers = new LocalServers(LocalServers.version(fVersion, iThreshold, strCampaignActive));
		return Robolectric.buildActivity(SplashAct.class).setup().get();
	}

	static AlertDialog dialog(String strTitle) throws InterruptedException {
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d instanceof AlertDialog && strTitle.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
					found[0] = (AlertDialog) d;
			}
			return found[0] != null;
		});
		return found[0];
	}

	ArrayList<AudioCls> homeSongs() throws InterruptedException {
		waitFor(() -> shadowOf(application).peekNextStartedActivity() != null);
		Intent intent = shadowOf(application).getNextStartedActivity();
		assertEquals(BaseAct.class.getName(), intent.getComponent().getClassName());
		ArrayList<HomeItemCls> alItems = intent.getParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST");
		return alItems.get(0).getAlAudio();
	}

	@Test
	public void firstRunAsksTheAudioQualityAndPlaysItsLinks() throws Exception {
		launch(2.0f, 0, "false");
		shadowOf(dialog("Select Default Audio Quality")).clickOnItem(0);

		assertEquals("2G/EDGE", prefs.getString(QUALITY, ""));
		assertEquals("Default audio quality set successfully", ShadowToast.getTextOfLatestToast());
		AudioCls song = homeSongs().get(0);
		assertEquals("http://127.0.0.1:8089/SabriBrothersTop20/low/song1.mp3", song.getStrSLink());
	}

	@Test
	public void newerVersionDownloadsTheListEncryptedAndYesShowsTheFreshOne() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		launch(2.1f, 0, "false");
		AlertDialog newList = dialog("New Song List");

		String strCached = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
		assertFalse(strCached.contains("Audio"));
		assertTrue(EncryptionHelper.getInstance(application).decryptString(strCached).contains("Ae Mere Hamnasheen"));
		assertEquals(2.1f, prefs.getFloat("VERSION", 0), 0);
		editServedList("Ae Mere Hamnasheen", "Fresh Song");
		newList.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		ArrayList<AudioCls> alSongs = homeSongs();
		assertEquals(8, alSongs.size());
		assertEquals("Fresh Song", alSongs.get(7).getStrTitle());
		assertEquals("http://127.0.0.1:8089/SabriBrothersTop20/mid/song8.mp3", alSongs.get(7).getStrSLink());
		// the fresh list replaced the cache
		assertTrue(EncryptionHelper.getInstance(application).decryptString(
				new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8)).contains("Fresh Song"));
	}

	@Test
	public void noContinueShowsTheDownloadedCache() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		launch(2.1f, 0, "false");
		AlertDialog newList = dialog("New Song List");
		editServedList("Ae Mere Hamnasheen", "Fresh Song");
		newList.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		assertEquals("Ae Mere Hamnasheen", homeSongs().get(7).getStrTitle());
	}

	@Test
	public void versionNotNewerShowsTheCachedList() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), EncryptionHelper.getInstance(application)
				.encryptString("{\"Audio\":[{\"Id\":1,\"Title\":\"Cached Song\",\"SLinkMid\":\"m.mp3\",\"SLinkLow\":\"l.mp3\"}],\"Moreapps\":[]}").getBytes(StandardCharsets.UTF_8));
		launch(2.0f, 0, "false");

		ArrayList<AudioCls> alSongs = homeSongs();
		assertEquals(1, alSongs.size());
		assertEquals("Cached Song", alSongs.get(0).getStrTitle());
		assertEquals(2.0f, prefs.getFloat("VERSION", 2.0f), 0);
	}

	@Test
	public void offlineFirstRunShowsTheBundledList() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		launch(2.1f, 0, "false");

		ArrayList<AudioCls> alSongs = homeSongs();
		assertEquals(6, alSongs.size());
		assertEquals("Tajdar-e-Haram", alSongs.get(0).getStrTitle());
	}

	@Test
	public void thresholdAbove15ForcesTheUpdate() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		SplashAct splashAct = launch(2.0f, 16, "false");
		AlertDialog update = dialog("Update Available");
		assertEquals("A new version 1.1 of this app is available. Please update to continue.", shadowOf(update).getMessage());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent store = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.galvatia.sabribrotherstop20", store.getDataString());
		assertTrue(splashAct.isFinishing());
	}

	@Test
	public void backClosesTheUpdatePopupAndThreshold15GoesOn() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		SplashAct splashAct = launch(2.0f, 16, "false");
		dialog("Update Available").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splashAct.isFinishing());
		assertNull(shadowOf(application).getNextStartedActivity());

		servers.close();
		servers = new LocalServers(LocalServers.version(2.0f, 15, "false"));
		launch(2.0f, 15, "false");
		assertEquals(6, homeSongs().size());
	}

	@Test
	public void adSlotsSetTheIdsAndTheCampaignOpensWhileTheAppIsInFront() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		launch(2.0f, 0, "true");
		homeSongs();
		assertEquals("banner-1", AppConstants.ADMOB_BANNER_AD_UNIT_ID);
		assertEquals("inter-2", AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
		assertEquals(30, AppConstants.iAdsAfterTimeLimit);
		assertTrue(AppConstants.isCampaignAd);

		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		Intent campaign = shadowOf(application).getNextStartedActivity();
		assertEquals(CampaignAds.class.getName(), campaign.getComponent().getClassName());
		assertEquals("campaign-4", campaign.getStringExtra("CampagionID"));
		// no campaign ad can be had from the ads stand-in: the screen closes
		assertTrue(Robolectric.buildActivity(CampaignAds.class, campaign).setup().get().isFinishing());
		// the campaign screen took the app out of front (bShowAds false): no second one
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void registersThePushTokenWithTheDeviceDataOnceADay() throws Exception {
		prefs.edit().putString(QUALITY, "3G/Wi-Fi").commit();
		shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		shadowOf(AccountManager.get(application)).addAccount(new Account("qawwali+fan@example.com", "com.google"));
		launch(2.0f, 0, "false");
		waitFor(() -> prefs.getLong(AppConstants.TOKEN_REGISTRATION_TIME, 0) > 0);

		assertEquals(1, servers.pushServer.alRegistrations.size());
		Map<String, String> request = servers.pushServer.alRegistrations.get(0);
		assertFalse(request.get("tokenCode").isEmpty());
		assertEquals(prefs.getString("USER_TOKEN", ""), request.get("tokenCode"));
		assertEquals("356938035643809", request.get("DeviceId"));
		assertEquals("qawwali+fan@example.com", request.get("email"));
		assertEquals("SabriBrothersTop201435", request.get("ProductCode"));
		assertEquals("1", request.get("AppVersionCode"));
		assertEquals("1.0", request.get("AppVersion"));

		homeSongs();
		launch(2.0f, 0, "false");
		homeSongs();
		assertEquals(1, servers.pushServer.alRegistrations.size());
	}

	void editServedList(String strOld, String strNew) throws Exception {
		File served = new File(servers.dir, "SabriBrothersTop20.json");
		String strJson = new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8);
		Files.write(served.toPath(), strJson.replace(strOld, strNew).getBytes(StandardCharsets.UTF_8));
	}
}
