package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabelor.musiclib.entity.MusicPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.sabribrotherstop20.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActTest {
	final ArrayList<ContentValues> alRows = new ArrayList<ContentValues>();

	@Before
	public void setUp() {
		BaseActivityTest.initBase();
		MusicPlayerEntity ent = new MusicPlayerEntity();
		ent.res_layout_music_player_screen = android.R.layout.list_content;
		ent.res_id_lstvwSongs = android.R.id.list;
		ent.res_layout_music_player_list_item = R.layout.song_list_item;
		ent.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		MusicPlayerAct.initMusicPlayerAct(ent);
		// the media store's rows; a delete names one column ("col=?")
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) {
				alRows.add(new ContentValues(values));
				return ContentUris.withAppendedId(uri, alRows.size());
			}
			public int delete(Uri uri, String s, String[] a) {
				String strCol = s.substring(0, s.indexOf('=')).trim();
				int iSize = alRows.size();
				alRows.removeIf(row -> a[0].equals(row.getAsString(strCol)));
				return iSize - alRows.size();
			}
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	static AudioCls song(String strTitle, String strPath) {
		AudioCls audio = new AudioCls();
		audio.setStrTitle(strTitle);
		audio.setStrSLink(strPath);
		return audio;
	}

	static MusicPlayerAct open(AudioCls... songs) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerAct.class);
		intent.putParcelableArrayListExtra(MusicPlayerAct.MUSIC_LIST, new ArrayList<AudioCls>(Arrays.asList(songs)));
		return Robolectric.buildActivity(MusicPlayerAct.class, intent).setup().get();
	}

	@Test
	public void showsThePassedList() {
		open(song("B", "/sdcard/B.mp3"), song("A", "/sdcard/A.mp3"));
		assertEquals(2, MusicPlayerAct.alAudio.size());
		assertEquals("A", MusicPlayerAct.alAudio.get(0).getStrTitle());
		assertEquals(2, BaseActivity.alBaseAudio.size());
	}

	@Test
	public void ringtoneKeepsOtherSongsOfItsTitle() {
		ContentValues other = new ContentValues();
		other.put(MediaStore.MediaColumns.TITLE, "Qawwali");
		other.put(MediaStore.MediaColumns.DATA, "/sdcard/b/Qawwali.mp3");
		alRows.add(other);
		open(song("Qawwali", "/sdcard/a/Qawwali.mp3")).onOptionClicked(1, 0);
		assertEquals(2, alRows.size());
		assertEquals(other, alRows.get(0));
	}
}
