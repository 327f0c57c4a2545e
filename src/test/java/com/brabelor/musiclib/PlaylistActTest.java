package com.brabelor.musiclib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.brabelor.musiclib.entity.PlaylistEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActTest {

	@Test
	public void longPressOpensOnlyTheOptions() {
		BaseActivityTest.initBase();
		// one playlist, "Mine", with no songs
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME });
				cursor.addRow(new Object[] { 1, "Mine" });
				return uri.getPath().endsWith("playlists") ? cursor : null;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		PlaylistEntity ent = new PlaylistEntity();
		ent.res_layout_playlist_screen = android.R.layout.list_content;
		ent.res_id_lstvwPlaylist = android.R.id.list;
		ent.res_layout_playlist_list_item = android.R.layout.simple_list_item_2;
		ent.res_id_txtvwPlaylistName = android.R.id.text1;
		ent.res_id_txtvwNumOfSongs = android.R.id.text2;
		PlaylistAct.initPlaylistAct(ent);
		PlaylistAct act = Robolectric.buildActivity(PlaylistAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View row = act.lstvwPlaylist.getChildAt(0);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		act.lstvwPlaylist.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		act.lstvwPlaylist.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowDialog.getLatestDialog());
		// a click as well would open the playlist, here telling it is empty
		assertNull(ShadowToast.getLatestToast());
	}
}
