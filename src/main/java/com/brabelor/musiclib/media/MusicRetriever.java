package com.brabelor.musiclib.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;
import java.util.Random;

/**
 * Loads music metadata from the device's media store.
 */
public class MusicRetriever {
	final String TAG = "MusicRetriever";

	ContentResolver mContentResolver;

	ArrayList<AudioCls> mItems = new ArrayList<AudioCls>();

	Random mRandom = new Random();

	/**
	 * The query runs once, here. If it fails or finds nothing, the list stays empty; later changes
	 * to the media store are not seen.
	 */
	public MusicRetriever(ContentResolver cr) {
		mContentResolver = cr;
		prepare();
	}

	private void prepare() {
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Log.i(TAG, "Querying media...");
		Log.i(TAG, "URI: " + uri.toString());

		// Perform a query on the content resolver. The URI we're passing
		// specifies that we
		// want to query for all audio media on external storage (e.g. SD card)
		Cursor cur = mContentResolver.query(uri, null,
				MediaStore.Audio.Media.IS_MUSIC + " = 1", null, null);
		Log.i(TAG,
				"Query finished. "
						+ (cur == null ? "Returned NULL." : "Returned a cursor."));

		if (cur == null) {
			// Query failed...
			Log.e(TAG, "Failed to retrieve music: cursor is null :-(");
			return;
		}
		if (!cur.moveToFirst()) {
			// Nothing to query. There is no music on the device.
			Log.e(TAG, "Failed to move cursor to first row (no query results).");
			cur.close();
			return;
		}

		Log.i(TAG, "Listing...");

		// retrieve the indices of the columns where the ID, title, etc. of the
		// song are
		int artistColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int titleColumn = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int albumColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		int durationColumn = cur
				.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int idColumn = cur.getColumnIndex(MediaStore.Audio.Playlists._ID);

		int uriColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
		int composerColumn = cur
				.getColumnIndex(MediaStore.Audio.Media.COMPOSER);

		Log.i(TAG, "Title column index: " + String.valueOf(titleColumn));
		Log.i(TAG, "ID column index: " + String.valueOf(idColumn));

		// add each song to mItems
		do {
			Log.i(TAG, "ID: " + cur.getString(idColumn) + " Title: "
					+ cur.getString(titleColumn));
			AudioCls audio = new AudioCls();
			// The long media id is narrowed to int. It is the same id that playlist member rows
			// carry as AUDIO_ID.
			audio.setiId((int) (cur.getLong(idColumn)));
			audio.setStrAlbum(cur.getString(albumColumn));
			audio.setStrArtist(cur.getString(artistColumn));
			// The single DATA path fills every link variant, and the thumbnail link is left empty.
			audio.setStrSLink(cur.getString(uriColumn));
			audio.setStrSLinkHigh(cur.getString(uriColumn));
			audio.setStrSLinkMid(cur.getString(uriColumn));
			audio.setStrSLinkLow(cur.getString(uriColumn));
			audio.setStrTitle(cur.getString(titleColumn));
			// Duration is kept as the decimal text of the raw column value, e.g. 215000 stays
			// "215000".
			audio.setStrDura(cur.getLong(durationColumn) + "");
			audio.setStrTlink("");
			audio.setStrComposer(cur.getString(composerColumn));
			mItems.add(audio);

			Log.i(TAG, "MusicRetriever. title = " + audio.getStrTitle()
					+ "; data = " + audio.getStrSLink());
		} while (cur.moveToNext());
		cur.close();

		Log.i(TAG, "Done querying media. MusicRetriever is ready.");
	}

	public ContentResolver getContentResolver() {
		return mContentResolver;
	}

	/**
	 * Returns null when no music was found, otherwise any entry with equal chance.
	 */
	public AudioCls getRandomItem() {
		if (mItems.size() <= 0)
			return null;
		return mItems.get(mRandom.nextInt(mItems.size()));
	}

	/**
	 * This is the internal list itself, so a caller's changes also affect getRandomItem.
	 */
	public ArrayList<AudioCls> getAllAudio() {
		return mItems;
	}

}
