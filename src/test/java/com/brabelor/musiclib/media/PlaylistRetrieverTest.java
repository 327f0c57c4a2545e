package com.brabelor.musiclib.media;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRetrieverTest {

	@Test
	public void songAddedToAPlaylistOfThreeTakesTheNextSlot() {
		final ContentValues[] added = new ContentValues[1];
		// the media store: playlist 7 of three songs
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(p);
				if (p[0].equals("count(*)")) cursor.addRow(new Object[] { 3 });
				else if (p[0].equals(MediaStore.Audio.Playlists._ID)) cursor.addRow(new Object[] { 7 });
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) {
				added[0] = values;
				return ContentUris.withAppendedId(uri, 1);
			}
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		AudioCls song = new AudioCls();
		song.setiId(1234);

		new PlaylistRetriever(RuntimeEnvironment.getApplication().getContentResolver()).addSong(song, "Qawwalis");
		assertEquals(3, (int) added[0].getAsInteger(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
	}
}
