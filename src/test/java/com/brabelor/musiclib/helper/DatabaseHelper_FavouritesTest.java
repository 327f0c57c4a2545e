package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelper_FavouritesTest {

	@Test
	public void addedAndUpdatedFavouritesKeepTheirThumbnail() {
		DatabaseHelper_Favourites db = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());
		AudioCls song = new AudioCls();
		song.setStrTitle("Song");
		song.setStrSLink("http://host/song.mp3");
		song.setStrTlink("http://host/song.png");
		db.addSong(song);
		assertEquals("http://host/song.png", db.getSong("http://host/song.mp3").getStrTlink());

		song.setStrTlink("http://host/new.png");
		db.addSong(song); // already there: updated
		assertEquals("http://host/new.png", db.getAllSongs().get(0).getStrTlink());

		// a song without a thumbnail, as the app's list gives them
		AudioCls plain = new AudioCls();
		plain.setStrSLink("http://host/plain.mp3");
		db.addSong(plain);
		assertNull(db.getSong("http://host/plain.mp3").getStrTlink());
	}
}
