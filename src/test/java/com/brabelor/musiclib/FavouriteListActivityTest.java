package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.VideoCls;
import com.galvatia.sabribrotherstop20.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// The v1 favourites list, and the other v1 lists' downloads on a card with no free space (the host's
// default), built as SongExpListActTest builds its screen
@RunWith(RobolectricTestRunner.class)
public class FavouriteListActivityTest {

	static final String NO_SPACE = "Not enough free space on the SD card.";
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		BaseActivity.mediaPlayer = null;
		BaseActivity.strSongURL = null;
		BaseActivity.alBaseAudio = null;
		BaseActivity.initBaseAct(SongExpListActTest.base());
	}

	<T extends Activity> T open(Class<T> c, Intent intent) {
		T act = Robolectric.buildActivity(c, intent.setClass(app, c)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	ListView openFavourites(AudioCls song) {
		new DatabaseHelper_Favourites(app).addSong(song);
		FavouriteListEntity e = new FavouriteListEntity();
		e.res_layout_favourite_list_screen = android.R.layout.list_content;
		e.res_id_favourite_listview = android.R.id.list;
		e.res_layout_favourite_list_item = R.layout.favourites_list_item;
		e.res_id_txtvwSongTitle = e.res_id_txtvwSongArtist = R.id.xtxtvwSongTitle;
		e.res_id_progBarDownload = R.id.xprogBarDownload;
		e.Item_Play_Pause_Required = true;
		e.res_id_imgvw_listplaypause = R.id.ximgvwListPlayPause;
		e.Item_Download_Required = true;
		e.res_id_imgvwItemDownloadID = R.id.ximgvwListItemDownload;
		e.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
		FavouriteListActivity.initFavouriteListEntity(e);
		return (ListView) open(FavouriteListActivity.class, new Intent()).findViewById(android.R.id.list);
	}

	@Test
	public void tappedSongIsCheckedOffTheUiThreadAndRemovedWhenGone() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		AtomicBoolean answered = new AtomicBoolean();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			answered.set(true);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		AudioCls song = SongExpListActTest.songs(1).get(0);
		song.setStrSLink("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp3");
		DatabaseHelper_Favourites db = new DatabaseHelper_Favourites(app);
		ListView list = openFavourites(song);
		list.getChildAt(0).findViewById(R.id.ximgvwListPlayPause).performClick();
		assertFalse("the tap waited for the song's server", answered.get());
		release.countDown();
		for (int i = 0; i < 100 && db.getSong(song.getStrSLink()) != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);
		assertNull(db.getSong(song.getStrSLink()));
		assertEquals("Song is not available. Song Removed to Favourites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOnAFavouriteIsConsumed() {
		ListView list = openFavourites(SongExpListActTest.songs(1).get(0));
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
	}

	@Test
	public void videoDownloadWithNoFreeSpaceIsNotToldAsAlreadyDownloaded() {
		VideoListEntity e = new VideoListEntity();
		e.videolistLayoutid = android.R.layout.list_content;
		e.lstvwVideoid = android.R.id.list;
		e.videoItemLayoutid = R.layout.song_list_item;
		VideoListAct.initVideoListAct(e);
		ArrayList<VideoCls> alVideo = new ArrayList<VideoCls>();
		alVideo.add(new VideoCls());
		alVideo.get(0).setStrVLink("http://127.0.0.1:9/video0.mp4");
		open(VideoListAct.class, new Intent().putParcelableArrayListExtra(VideoListAct.VIDEO_LIST, alVideo))
				.onItemDownloadClicked(0, "http://127.0.0.1:9/video0.mp4");
		assertEquals(NO_SPACE, ShadowToast.getTextOfLatestToast());
		assertEquals(0, BaseActivity.downloadManager.getDownloadList().size());
	}

	@Test
	public void pagerDownloadsWithNoFreeSpaceAreNotToldAsAlreadyDownloaded() {
		// the app has no v1 pager layout: the help screen's pager, with spare views of the player bar as
		// arrows and page indicator
		SongListPagerEntity e = new SongListPagerEntity();
		e.res_layout_songs_list_pager = R.layout.activity_help;
		e.res_id_vwpgrSongs = R.id.xviewPagerHelp;
		e.res_id_imgvwLeftArrow = R.id.ximgvwRepeat;
		e.res_id_imgvwRightArrow = R.id.ximgvwShare;
		e.res_id_txtvwPageIndicator = R.id.xtxtvwTotalTime;
		e.res_layout_songs_pager_item = android.R.layout.list_content;
		e.res_id_lstvwSongs = android.R.id.list;
		e.res_layout_songs_pager_list_item = R.layout.favourites_list_item;
		e.res_id_txtvwSongTitle = e.res_id_txtvwSongArtist = R.id.xtxtvwSongTitle;
		e.res_id_progBarDownload = R.id.xprogBarDownload;
		e.res_id_imgvwSongPlay = R.id.ximgvwListPlayPause;
		e.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
		e.res_id_imgvwSongCancel = R.id.ximgvwDownloadCancel;
		SongListPagerAct.initActivity(e);
		ArrayList<AudioCls> alAudio = SongExpListActTest.songs(3);
		SongListPagerAct act = open(SongListPagerAct.class,
				new Intent().putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", alAudio));
		View download = act.findViewById(R.id.ximgvwDownload);
		download.performClick();
		assertEquals(NO_SPACE, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, download.getVisibility());
		ShadowToast.reset();
		act.onPagerItemDownloadClicked(1, alAudio);
		assertEquals(NO_SPACE, ShadowToast.getTextOfLatestToast());
		assertEquals(0, BaseActivity.downloadManager.getDownloadList().size());
	}
}
