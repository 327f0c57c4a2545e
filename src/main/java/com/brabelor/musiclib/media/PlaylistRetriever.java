/*
 * Reads and edits the device's external audio playlists through a ContentResolver, addressing each
 * playlist by its name. Most methods first resolve the name to a row id with getPlaylistID, which
 * gives -1 when no playlist has that name. They then work on the Members content URI for that id.
 * Membership is keyed by the song's getiId value as AUDIO_ID. addSong checks isSongExistInPlaylist
 * before inserting, and deletePlaylist empties the members before removing the playlist row.
 */
package com.brabelor.musiclib.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.PlaylistCls;

import java.util.ArrayList;

public class PlaylistRetriever {
	private ContentResolver contentResolver;
	private String TAG = "PlaylistRetriever";
	ContentProvider mContentProvider;

	public PlaylistRetriever(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Returns only the names, in cursor order with duplicates kept; the list is empty when the
	 * query returns null or no rows.
	 */
	public ArrayList<String> getAllPlaylists() {
		ArrayList<String> playlist = new ArrayList<String>();
		Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

		Log.i(TAG, TAG + "Querying media...");
		Log.i(TAG, TAG + "URI: " + uri.toString());

		String[] projection = new String[] { MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists.NAME, };

		Cursor cur = contentResolver.query(uri, projection, null, null, null);
		Log.i(TAG,
				TAG
						+ "Query finished. "
						+ (cur == null ? "Returned NULL." : "Returned a cursor."));

		if (cur == null) {
			// Query failed...
			Log.e(TAG, TAG + "Failed to retrieve music: cursor is null :-(");
			return playlist;
		}
		if (!cur.moveToFirst()) {
			// Nothing to query.
			Log.e(TAG, TAG
					+ "Failed to move cursor to first row (no query results).");
			return playlist;
		}

		Log.i(TAG, TAG + "Listing...");

		int idColumn = cur.getColumnIndex(MediaStore.Audio.Playlists._ID);
		int nameColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.NAME);
		// add each playlist name to the list

		do {
			PlaylistCls playlistCls = new PlaylistCls();
			playlistCls.setiPlaylistID((cur.getLong(idColumn)));
			playlistCls.setStrPlaylistName((cur.getString(nameColumn)));
			playlist.add(cur.getString(nameColumn));
		} while (cur.moveToNext());

		return playlist;
	}

	public long getPlaylistID(String strPlaylistName) {
		Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Stays -1 when the cursor is null or no row matches; if several playlists share the name,
		// the first row returned wins.
		long PLAYLIST_ID = -1;

		String[] projection = new String[] { MediaStore.Audio.Playlists._ID };

		// The name is bound as a selection argument; String.valueOf turns a null name into the
		// text "null".
		Cursor cur = contentResolver.query(uri, projection,
				MediaStore.Audio.Playlists.NAME + " = ?",
				new String[] { String.valueOf(strPlaylistName) }, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				int idColumn = cur
						.getColumnIndex(MediaStore.Audio.Playlists._ID);
				PLAYLIST_ID = cur.getLong(idColumn);
			}
		}

		return PLAYLIST_ID;
	}

	public boolean addSong(AudioCls song, String strPlaylistName) {
		// True here means the song was already in the playlist, so a true result means "present
		// after the call" rather than "newly inserted".
		if (isSongExistInPlaylist(strPlaylistName, song)) {
			// song already exists
			return true;
		} else {
			long PLAYLIST_ID = getPlaylistID(strPlaylistName);
			// Need to make sure, that the playlist already exists

			String[] cols = new String[] { "count(*)" };
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
					"external", PLAYLIST_ID);
			Cursor cur = contentResolver.query(uri, cols, null, null, null);
			cur.moveToFirst();
			final int base = cur.getInt(0);
			cur.close();
			ContentValues values = new ContentValues();
			final int audioId = song.getiId();
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base);
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
			// insert returns null when the provider rejects the row, which becomes false.
			Uri result = contentResolver.insert(uri, values);
			return (result != null);
		}
	}

	public boolean isSongExistInPlaylist(String strPlaylistName, AudioCls song) {

		long PLAYLIST_ID = getPlaylistID(strPlaylistName);

		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				PLAYLIST_ID);
		String sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;

		String[] projection = new String[] {
				MediaStore.Audio.Playlists.Members.ARTIST,
				MediaStore.Audio.Playlists.Members.TITLE,
				MediaStore.Audio.Playlists.Members.DATA,
				MediaStore.Audio.Playlists.Members.ALBUM,
				MediaStore.Audio.Playlists.Members.DURATION,
				MediaStore.Audio.Playlists.Members.AUDIO_ID,
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
				MediaStore.Audio.Playlists.Members.COMPOSER };
		// Filters on both playlist id and audio id, so any returned row means the song is present;
		// a null cursor counts as absent.
		Cursor cursor = contentResolver.query(
				uri,
				projection,
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = ? AND "
						+ MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?",
				new String[] { String.valueOf(PLAYLIST_ID),
						String.valueOf(song.getiId()) }, sortOrder);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// song already exists
				return true;
			}

			return false;
		}

		return false;
	}

	public boolean deleteSong(AudioCls song, String strPlaylistName) {

		long PLAYLIST_ID = getPlaylistID(strPlaylistName);
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				PLAYLIST_ID);
		// True only if at least one member row matching both ids was removed.
		int result = contentResolver.delete(
				uri,
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = ? AND "
						+ MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?",
				new String[] { String.valueOf(PLAYLIST_ID),
						String.valueOf(song.getiId()) });

		return (result > 0);

	}

	public boolean addPlaylist(String pName) {

		Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.PlaylistsColumns.NAME, pName);
		// Only NAME is set; success is judged solely by a non-null URI for the new row.
		Uri newPlaylistUri = contentResolver.insert(uri, values);

		return (newPlaylistUri != null);
	}

	public ArrayList<AudioCls> getAllSongs(String strPlaylistName) {

		long PLAYLIST_ID = getPlaylistID(strPlaylistName);
		// Stays null when the query returns null or no rows, so callers receive null rather than
		// an empty list.
		ArrayList<AudioCls> list = null;
		// Members are returned in their stored play order.
		String sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;

		String[] projection = new String[] {
				MediaStore.Audio.Playlists.Members.ARTIST,
				MediaStore.Audio.Playlists.Members.TITLE,
				MediaStore.Audio.Playlists.Members.DATA,
				MediaStore.Audio.Playlists.Members.ALBUM,
				MediaStore.Audio.Playlists.Members.DURATION,
				MediaStore.Audio.Playlists.Members.AUDIO_ID,
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
				MediaStore.Audio.Playlists.Members.COMPOSER };
		Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri(
				"external", PLAYLIST_ID);
		Cursor cursor = contentResolver.query(contentUri, projection, null,
				null, sortOrder);

		if (cursor != null && cursor.moveToFirst()) {

			int artistColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
			int titleColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
			int uriColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);
			int albumColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
			int durationColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION);
			int idColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
			int col_PLAYLIST_ID = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAYLIST_ID);
			int composerColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.COMPOSER);

			list = new ArrayList<AudioCls>();

			do {
				AudioCls audio = new AudioCls();
				audio.setiId((int) (cursor.getLong(idColumn)));
				audio.setStrAlbum(cursor.getString(albumColumn));
				audio.setStrArtist(cursor.getString(artistColumn));
				// The single DATA path is copied into all four link fields, and the duration is
				// stored as the decimal text of its long value.
				audio.setStrSLink(cursor.getString(uriColumn));
				audio.setStrSLinkHigh(cursor.getString(uriColumn));
				audio.setStrSLinkMid(cursor.getString(uriColumn));
				audio.setStrSLinkLow(cursor.getString(uriColumn));
				audio.setStrTitle(cursor.getString(titleColumn));
				audio.setStrDura(cursor.getLong(durationColumn) + "");
				audio.setStrTlink("");
				audio.setStrComposer(cursor.getString(composerColumn));
				list.add(audio);

			} while (cursor.moveToNext());

		}

		return list;
	}

	public boolean clearPlaylist(String strPlaylistName) {

		long PLAYLIST_ID = getPlaylistID(strPlaylistName);
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				PLAYLIST_ID);
		// Removes every member row of the resolved playlist id; true only if at least one row was
		// deleted.
		int result = contentResolver.delete(
				uri,
				MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = ?",
				new String[] { String.valueOf(PLAYLIST_ID) });

		return (result > 0);

	}

	public boolean deletePlaylist(String strPlaylistName) {

		// The result of clearing the members is ignored; the return value reflects only whether a
		// playlist row with this name was deleted, and every row with that name is removed.
		clearPlaylist(strPlaylistName);
		Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		int result = contentResolver.delete(
				uri,
				MediaStore.Audio.Playlists.NAME + " = ?",
				new String[] { strPlaylistName });

		return (result > 0);

	}

}
