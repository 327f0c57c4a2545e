package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.rateus.RateDialog;
import com.galvatia.sabribrotherstop20.HelpAct;
import com.galvatia.sabribrotherstop20.LocalServers;
import com.galvatia.sabribrotherstop20.R;
import com.galvatia.sabribrotherstop20.SplashAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

// The home screen's jobs, from the entities SplashAct's own setup fills and the two lists it sends
@RunWith(RobolectricTestRunner.class)
public class BaseActTest {

	static final String[] TITLES = { "Song A", "Song B", "Song C", "Song D", "Song E", "Song F", "Song G", "Song H",
			"Song I", "Song J", "Song K", "Song L" };
	Application app;
	ActivityController<BaseAct> controller;
	BaseAct act;

	@Before
	public void setUp() throws Exception {
		startServer();
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		Downloader.isRunning = false;
		// downloads held up by an earlier test's server do not queue this test's
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// SplashAct fills the entities before it starts BaseAct
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).get();
		SplashAct.PACKAGE_NAME = app.getPackageName();
		splash.setBaseAct(splash);
		splash.setPlayerAct(splash);
		splash.setSongListFragment(splash);
		splash.setFavouriteListFragment(splash);
		splash.setAboutUsFragment(splash);
		splash.setAppConstants(splash);
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
				.putString("com.brabelor.musiclib.STREAMING_QUALITY", "3G/Wi-Fi").commit();
		BaseAct.mediaPlayer = null;
		BaseAct.strSongURL = BaseAct.strSongTitle = null;
		BaseAct.bSongPlaying = BaseAct.bRepeatOne = BaseAct.bRepeatAll = false;
		BaseAct.bSongPaused = true;
		BaseAct.alBaseAudio = null;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		for (int i = 0; i < TITLES.length; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(60000, 10));
		}
	}

	static String url(int i) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/song" + i + ".mp3";
	}

	// the songs' server: 20000 bytes each; song1 stops after 5000 until the test ends
	static HttpServer server;
	static CountDownLatch release;

	static void startServer() throws Exception {
		release = new CountDownLatch(1);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			byte[] data = new byte[20000];
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				boolean bStall = exchange.getRequestURI().getPath().endsWith("song1.mp3");
				out.write(data, 0, bStall ? 5000 : data.length);
				out.flush();
				if (bStall) {
					release.await();
					out.write(data, 5000, data.length - 5000);
				}
			} catch (Exception e) {
			}
		});
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		release.countDown();
		server.stop(0);
	}

	// the two lists SplashAct.addBaseItemsData builds and LaunchHomeScreen sends
	BaseAct start() {
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		for (int i = 0; i < TITLES.length; i++) {
			AudioCls audio = new AudioCls();
			audio.setStrTitle(TITLES[i]);
			audio.setStrArtist("Sabri Brothers");
			audio.setStrSLink(url(i));
			alAudio.add(audio);
		}
		ArrayList<HomeItemCls> alItems = new ArrayList<HomeItemCls>();
		alItems.add(item(app.getString(R.string.app_name), SongListAct.class, SongListFragment.class));
		alItems.get(0).setAlAudio(alAudio);
		alItems.add(item("Settings", null, null));
		alItems.get(1).setSettingRequired(true);
		alItems.add(item("Favourites", FavouriteListActivity.class, FavouriteListFragment.class));
		alItems.add(item("Share App", null, null));
		alItems.get(3).setShareAppRequired(true);
		alItems.add(item("Help", HelpAct.class, null));
		alItems.add(item("About Us", AboutUsAct.class, AboutUsFragment.class));
		ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();
		MoreAppsCls moreApp = new MoreAppsCls();
		moreApp.setStrAppName("Other App");
		moreApp.setStrAppLink("https://play.google.com/store/apps/details?id=other.app");
		alMoreApps.add(moreApp);

		Intent intent = new Intent(app, BaseAct.class);
		intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", alItems);
		intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST", alMoreApps);
		controller = Robolectric.buildActivity(BaseAct.class, intent).setup();
		act = controller.get();
		// the system's network state, as delivered to the download manager's new receiver
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		return act;
	}

	static HomeItemCls item(String title, Class<?> activity, Class<?> fragment) {
		HomeItemCls item = new HomeItemCls();
		item.setStrTitleText(title);
		item.setItemActivity(activity);
		item.setItemFragment(fragment);
		return item;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	Fragment shown() {
		return act.getSupportFragmentManager().findFragmentById(R.id.xlinlayMain);
	}

	RecyclerView list(int id) {
		return (RecyclerView) shown().getView().findViewById(id);
	}

	void pickMenu(String title) {
		for (int i = 0; i < act.toolbar.getChildCount(); i++) {
			if (act.toolbar.getChildAt(i) instanceof ImageButton)
				act.toolbar.getChildAt(i).performClick();
		}
		ListView lstvw = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		for (int i = 0; i < lstvw.getCount(); i++) {
			if (title.equals(lstvw.getItemAtPosition(i)))
				lstvw.performItemClick(lstvw.getChildAt(i), i, i);
		}
		idle();
	}

	void tapRow(int i) {
		list(R.id.xrclvwSongs).getChildAt(i).performClick();
		idle();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < lEnd) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	View row(int id, int i, int viewId) {
		return list(id).getChildAt(i).findViewById(viewId);
	}

	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(BaseAct.iNotificationID);
	}

	Intent chosen() {
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	@Test
	public void homeShowsSongsAndMenuOpensItems() {
		start();
		assertTrue(shown() instanceof SongListFragment);
		assertEquals(app.getString(R.string.app_name), ((TextView) act.findViewById(R.id.xtxtvwHeaderTitle)).getText().toString());
		RecyclerView rclvw = list(R.id.xrclvwSongs);
		assertEquals(TITLES.length, rclvw.getAdapter().getItemCount());
		assertEquals("Song B", ((TextView) rclvw.getChildAt(1).findViewById(R.id.xtxtvwSongTitle)).getText().toString());

		pickMenu("Favourites");
		assertTrue(shown() instanceof FavouriteListFragment);
		pickMenu("About Us");
		assertTrue(shown() instanceof AboutUsFragment);
		pickMenu("Help");
		assertEquals(HelpAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappedSongPlaysWithPlayerScreenHighlightAndNotification() {
		start();
		tapRow(1);
		assertEquals(1, BaseAct.iPosition);
		assertEquals("Song B", BaseAct.strSongTitle);
		Intent player = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(PlayerAct.class.getName(), player.getComponent().getClassName());
		assertEquals("Song B", player.getStringExtra("SONG_TITLE"));
		assertEquals(R.drawable.repeat_off, player.getIntExtra("REPEAT_IMAGE", 0));

		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(url(1), BaseAct.mediaPlayer.getStrDataSource());
		assertEquals(Color.YELLOW, ((TextView) list(R.id.xrclvwSongs).getChildAt(1).findViewById(R.id.xtxtvwSongTitle)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) list(R.id.xrclvwSongs).getChildAt(0).findViewById(R.id.xtxtvwSongTitle)).getCurrentTextColor());

		Intent back = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(SplashAct.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("SongListFragment", false));
		// SplashAct, seeing the song play, brings BaseAct back with the songs
		pickMenu("Favourites");
		controller.newIntent(new Intent(app, BaseAct.class).putExtra("SongListFragment", true));
		idle();
		assertTrue(shown() instanceof SongListFragment);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
	}

	@Test
	public void rowsKeepTheirSongsWhenTheHighlightGoesInAScrolledList() {
		start();
		RecyclerView rclvw = list(R.id.xrclvwSongs);
		rclvw.scrollTo(0, rclvw.getChildAt(2).getTop());
		assertEquals(2, ((LinearLayoutManager) rclvw.getLayoutManager()).findFirstVisibleItemPosition());
		rclvw.getChildAt(1).performClick();
		idle();
		assertEquals("Song D", BaseAct.strSongTitle);
		shadowOf(BaseAct.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		for (int i = 0; i < rclvw.getChildCount(); i++) {
			TextView txtvwTitle = (TextView) rclvw.getChildAt(i).findViewById(R.id.xtxtvwSongTitle);
			assertEquals(TITLES[i + 2], txtvwTitle.getText().toString());
			assertEquals(Color.WHITE, txtvwTitle.getCurrentTextColor());
		}
	}

	@Test
	public void menuSettingsChoosesStreamingQualityAndShareAppSharesTheApp() {
		start();
		pickMenu("Settings");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("2G/EDGE", act.mUtilities.getFromPreferences("com.brabelor.musiclib.STREAMING_QUALITY", ""));
		pickMenu("Share App");
		Intent share = chosen();
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool app"));
	}

	@Test
	public void playerBarPausesResumesSeeksSkipsDownloadsAndShares() throws Exception {
		start();
		tapRow(0);
		act.imgvwPlayPause.performClick();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertNull(notification());
		act.imgvwPlayPause.performClick();
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals("00:05", act.txtvwCurrTime.getText().toString());
		assertEquals("01:00", act.txtvwTotalTime.getText().toString());
		shadowOf(act.skBar).getOnSeekBarChangeListener().onProgressChanged(act.skBar, 30000, true);
		idle();
		assertEquals(30000, BaseAct.mediaPlayer.getCurrentPosition(), 100);

		act.imgvwNext.performClick();
		idle();
		assertEquals(url(1), BaseAct.mediaPlayer.getStrDataSource());
		assertEquals("Song B", act.txtvwTitle.getText().toString());
		act.imgvwDownload.performClick();
		assertEquals(DownloadManager.Status.IN_PROGRESS, BaseAct.downloadManager.getStatus(url(1)));
		act.imgvwShare.performClick();
		assertEquals("text/plain", chosen().getType());
	}

	@Test
	public void nextAndPreviousWrapAroundThePlaylist() {
		start();
		tapRow(0);
		act.imgvwPrev.performClick();
		idle();
		assertEquals(TITLES.length - 1, BaseAct.iPosition);
		assertEquals(url(TITLES.length - 1), BaseAct.mediaPlayer.getStrDataSource());
		act.imgvwNext.performClick();
		idle();
		assertEquals(0, BaseAct.iPosition);
		assertEquals(url(0), BaseAct.mediaPlayer.getStrDataSource());
	}

	@Test
	public void repeatCyclesOffOneAllOffAndDecidesWhatPlaysNext() {
		start();
		tapRow(0);
		act.imgvwRepeat.performClick();
		assertEquals("Repeat ONE", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(url(0), BaseAct.mediaPlayer.getStrDataSource());
		assertTrue(BaseAct.mediaPlayer.isPlaying());

		act.imgvwRepeat.performClick();
		assertEquals("Repeat ALL", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.repeat_all, shadowOf(act.imgvwRepeat.getDrawable()).getCreatedFromResId());
		tapRow(1);
		assertEquals(R.drawable.repeat_all, shadowOf(act).getNextStartedActivityForResult().intent.getIntExtra("REPEAT_IMAGE", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(url(2), BaseAct.mediaPlayer.getStrDataSource());
		act.imgvwPrev.performClick();
		act.imgvwPrev.performClick();
		act.imgvwPrev.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(url(0), BaseAct.mediaPlayer.getStrDataSource());

		act.imgvwRepeat.performClick();
		assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
		act.imgvwPrev.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertNull(BaseAct.strSongURL);
	}

	@Test
	public void playerScreenButtonsComeBackAsResultsOnlyForItsOwnRequest() {
		start();
		tapRow(0);
		Intent player = shadowOf(act).getNextStartedActivityForResult().intent;
		PlayerAct playerAct = Robolectric.buildActivity(PlayerAct.class, player).setup().get();
		playerAct.findViewById(R.id.ximgvwNext).performClick();
		assertEquals(AppConstants.RESULT_NEXT_CLICKED, shadowOf(playerAct).getResultCode());

		// a fragment's request (SearchAct answers with a song index) is not a player button
		act.onActivityResult((1 << 16) + 1, AppConstants.RESULT_NEXT_CLICKED, null);
		assertEquals(0, BaseAct.iPosition);
		shadowOf(act).receiveResult(player, shadowOf(playerAct).getResultCode(), null);
		idle();
		assertEquals(1, BaseAct.iPosition);
		act.onActivityResult(BaseAct.PLAYER_REQUEST_CODE, AppConstants.RESULT_PREVIOUS_CLICKED, null);
		idle();
		assertEquals(0, BaseAct.iPosition);
		act.onActivityResult(BaseAct.PLAYER_REQUEST_CODE, AppConstants.RESULT_PLAY_PAUSE_CLICKED, null);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		act.onActivityResult(BaseAct.PLAYER_REQUEST_CODE, AppConstants.RESULT_REPEAT, null);
		assertTrue(BaseAct.bRepeatOne);
		act.onActivityResult(BaseAct.PLAYER_REQUEST_CODE, AppConstants.RESULT_DOWNLOAD_CLICKED, null);
		assertEquals(DownloadManager.Status.IN_PROGRESS, BaseAct.downloadManager.getStatus(url(0)));
	}

	@Test
	public void playerScreenClosedByTheSystemStopsItsUpdater() {
		start();
		tapRow(0);
		ActivityController<PlayerAct> player = Robolectric.buildActivity(PlayerAct.class,
				shadowOf(act).getNextStartedActivityForResult().intent).setup();
		player.pause().stop().destroy();
		assertFalse(player.get().handler.hasCallbacks(ReflectionHelpers.getField(player.get(), "seekbarUpdater")));
	}

	@Test
	public void downloadedFileIsPlayedInsteadOfTheStream() throws Exception {
		File file = new File(app.getFilesDir(), "song0.mp3");
		Files.write(file.toPath(), new byte[100]);
		new DMDatabaseHelper(app).insertUpdateSongDownloadInfo("song0.mp3", url(0), "100", "100", "1", "true", file.getPath());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 10));
		start();
		tapRow(0);
		assertEquals(file.getPath(), BaseAct.mediaPlayer.getStrDataSource());
		assertEquals(View.INVISIBLE, act.imgvwDownload.getVisibility());
		tapRow(1);
		assertEquals(url(1), BaseAct.mediaPlayer.getStrDataSource());
		assertEquals(View.VISIBLE, act.imgvwDownload.getVisibility());
	}

	@Test
	public void rowDownloadShowsProgressCancelsAndSetsTheRingtone() throws Exception {
		start();
		row(R.id.xrclvwSongs, 1, R.id.ximgvwListItemDownload).performClick();
		waitFor(() -> row(R.id.xrclvwSongs, 1, R.id.xprogBarDownload).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, row(R.id.xrclvwSongs, 1, R.id.ximgvwDownloadCancel).getVisibility());
		// the row showing progress, recycled for a song queued behind, shows no progress
		row(R.id.xrclvwSongs, 2, R.id.ximgvwListItemDownload).performClick();
		RecyclerView rclvw = list(R.id.xrclvwSongs);
		rclvw.getAdapter().bindViewHolder(rclvw.getChildViewHolder(rclvw.getChildAt(1)), 2);
		assertEquals(View.INVISIBLE, row(R.id.xrclvwSongs, 1, R.id.xprogBarDownload).getVisibility());
		rclvw.getAdapter().bindViewHolder(rclvw.getChildViewHolder(rclvw.getChildAt(1)), 1);
		row(R.id.xrclvwSongs, 2, R.id.ximgvwDownloadCancel).performClick();
		row(R.id.xrclvwSongs, 1, R.id.ximgvwDownloadCancel).performClick();
		assertEquals("Song download cancelled", ShadowToast.getTextOfLatestToast());
		release.countDown();
		waitFor(() -> !Downloader.isRunning);

		row(R.id.xrclvwSongs, 0, R.id.ximgvwListItemDownload).performClick();
		waitFor(() -> BaseAct.downloadManager.getStatus(url(0)) == DownloadManager.Status.COMPLETE);
		waitFor(() -> row(R.id.xrclvwSongs, 0, R.id.ximgvwRingtone).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, row(R.id.xrclvwSongs, 0, R.id.ximgvwListItemDownload).getVisibility());
		// the host's media store: a device of the app's era, where a file is added by its path
		ArrayList<ContentValues> alRows = LocalServers.mediaStoreByPath();
		row(R.id.xrclvwSongs, 0, R.id.ximgvwRingtone).performClick();
		assertEquals("'Song A' Ringtone set successfully", ShadowToast.getTextOfLatestToast());
		String strPath = new File(BaseAct.downloadManager.getFilePath(url(0))).getAbsolutePath();
		assertEquals(1, alRows.size());
		assertEquals(strPath, alRows.get(0).getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(Uri.parse(MediaStore.Audio.Media.getContentUriForPath("/x") + "/1"),
				RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		// only this file's old entry goes, not other audio of the same title
		assertEquals(strPath, shadowOf(act.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
	}

	@Test
	public void favouriteHeartFillsTheFavouritesScreenWhichPlaysAndRemoves() {
		start();
		row(R.id.xrclvwSongs, 0, R.id.ximgvwFavouriteIcon).performClick();
		assertEquals("Song Added to Favourites", ShadowToast.getTextOfLatestToast());
		pickMenu("Favourites");
		assertEquals(1, list(R.id.xrclvwFavouriteSongs).getChildCount());
		list(R.id.xrclvwFavouriteSongs).getChildAt(0).performClick();
		idle();
		assertEquals(1, FavouriteListActivity.FAVOURITE_LIST_ID);
		assertEquals(url(0), BaseAct.mediaPlayer.getStrDataSource());
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		row(R.id.xrclvwFavouriteSongs, 0, R.id.ximgvwFavouriteIcon).performClick();
		idle();
		assertEquals(0, list(R.id.xrclvwFavouriteSongs).getChildCount());
		assertEquals(0, new DatabaseHelper_Favourites(app).getSongsCount());
	}

	@Test
	public void aboutUsShowsTextLogosOpenTheirLinksAfterConfirmingAndRateUsOpens() {
		start();
		pickMenu("About Us");
		View about = shown().getView();
		assertEquals(Html.fromHtml(app.getString(R.string.about_us)).toString(),
				((TextView) about.findViewById(R.id.xtxtAboutText)).getText().toString());
		about.findViewById(R.id.ximgvwClientLogo).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.client_Url), shadowOf(act).getNextStartedActivity().getDataString());
		about.findViewById(R.id.xtxtvwRateus).performClick();
		assertEquals(RateDialog.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreAppsCarouselOpensTheAppAfterConfirming() {
		start();
		RecyclerView rclvw = (RecyclerView) act.findViewById(R.id.xrclvwMoreApps);
		assertEquals(View.VISIBLE, act.findViewById(R.id.xrelayMoreApps).getVisibility());
		assertEquals(1, rclvw.getChildCount());
		rclvw.getChildAt(0).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/details?id=other.app", shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void backExitsAfterConfirming() throws Exception {
		start();
		tapRow(0);
		row(R.id.xrclvwSongs, 1, R.id.ximgvwListItemDownload).performClick();
		waitFor(() -> BaseAct.downloadManager.getDownloadList().size() == 1
				&& BaseAct.downloadManager.getDownloadList().get(0).getProgress() > 0);
		act.onBackPressed();
		assertFalse(act.isFinishing());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(BaseAct.mediaPlayer);
		assertNull(notification());
		assertEquals(Downloader.DownloadStatus.PAUSED, BaseAct.downloadManager.getDownloadList().get(0).getStatus());
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void tellsTheSplashScreenItIsUp() {
		final boolean[] bReceived = { false };
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				bReceived[0] = true;
			}
		}, new IntentFilter("activity-2-initialized"));
		start();
		assertTrue(bReceived[0]);
	}
}
