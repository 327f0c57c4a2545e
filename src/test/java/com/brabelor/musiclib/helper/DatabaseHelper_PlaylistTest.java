package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelper_PlaylistTest {

	@Test
	public void playlistMadeAfterADeleteHasItsOwnSongs() {
		DatabaseHelper_Playlist db = new DatabaseHelper_Playlist(RuntimeEnvironment.getApplication());
		db.addPlaylist("Morning");
		db.addPlaylist("Evening");
		db.deletePlaylist("Morning");
		db.addPlaylist("Night");

		AudioCls song = new AudioCls();
		song.setStrSLink("http://host/song.mp3");
		song.setStrTlink("http://host/song.png");
		db.addSong(song, "Night");
		assertEquals(1, db.getAllSongs("Night").size());
		assertEquals(0, db.getAllSongs("Evening").size());
	}
}
