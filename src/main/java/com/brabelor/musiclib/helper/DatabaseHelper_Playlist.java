/*
 * Stores named playlists and their songs in a local SQLite database with two tables. PlaylistNames
 * maps each name to a numeric PlaylistID, and PlaylistDetails holds one row per song tagged with
 * that ID. Most public methods take a playlist name and first resolve it through getPlaylistID, so
 * an unknown name becomes -1 and the later query or write runs against ID -1. Within a playlist, a
 * song is identified by its link, which addSong, updateSong, getSong and deleteSong all match on.
 * Each write path closes the database handle after its change.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

public class DatabaseHelper_Playlist extends SQLiteOpenHelper {

	public final String TAG = "DatabaseHelper_Playlist";

	// DB
	static final String DATABASE_NAME = "Playlist";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables and so discards
	 * every stored playlist.
	 */
	static final int DATABASE_VERSION = 1;

	// TABLES
	final String _TABLE_PLAYLIST_NAMES = "PlaylistNames";
	final String _TABLE_PLAYLIST_DETAILS = "PlaylistDetails";

	// table - PlaylistNames
	final String _RowID = "RowID";
	/**
	 * PlaylistID is the value that ties a song row to its playlist; RowID is only the SQLite row
	 * key and no method here reads it back.
	 */
	final String _PlaylistID = "PlaylistID";
	final String _PlaylistName = "PlaylistName";

	// table - PlaylistDetails
	final String _SongID = "SongID";
	final String _SongTitle = "SongTitle";
	final String _SongAlbum = "SongAlbum";
	final String _SongArtist = "SongArtist";
	final String _SongComposer = "SongComposer";
	final String _SongLink = "SongLink";
	final String _SongThumbLink = "SongThumbLnik";
	final String _SongDuration = "SongDuration";

	public DatabaseHelper_Playlist(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Runs when the database file does not yet exist, and again from onUpgrade after the drops.
	 * Neither table has a uniqueness constraint on name, ID or link, so duplicates are kept out
	 * only by the lookups in addPlaylist and addSong.
	 */
	public void onCreate(SQLiteDatabase db) {

		String CREATE_PLAYLIST_NAMES_TABLE = "CREATE TABLE " + _TABLE_PLAYLIST_NAMES + "(" + _RowID + " INTEGER PRIMARY KEY," + _PlaylistID + " INTEGER," + _PlaylistName + " VARCHAR)";
		db.execSQL(CREATE_PLAYLIST_NAMES_TABLE);

		String CREATE_PLAYLIST_DETAILS_TABLE = "CREATE TABLE " + _TABLE_PLAYLIST_DETAILS + "(" + _RowID + " INTEGER PRIMARY KEY," + _PlaylistID + " INTEGER," + _SongID + " INTEGER," + _SongTitle + " VARCHAR," + _SongAlbum
				+ " VARCHAR," + _SongArtist + " VARCHAR," + _SongComposer + " VARCHAR," + _SongLink + " VARCHAR," + _SongThumbLink + " VARCHAR," + _SongDuration + " VARCHAR)";
		db.execSQL(CREATE_PLAYLIST_DETAILS_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + _TABLE_PLAYLIST_NAMES);
		db.execSQL("DROP TABLE IF EXISTS " + _TABLE_PLAYLIST_DETAILS);

		onCreate(db);
	}

	// Getting all playlist list
	public ArrayList<String> getAllPlaylists() {
		// Names come back in whatever order SQLite yields the rows, since the query has no ORDER
		// BY; an empty table gives an empty list.
		ArrayList<String> songList = new ArrayList<String>();
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_NAMES;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				String pname;

				pname = cursor.getString(cursor.getColumnIndex(_PlaylistName));
				songList.add(pname);

			} while (cursor.moveToNext());
		}
		return songList;
	}


	// get list of songs for particular playlist
	public ArrayList<AudioCls> getAllSongs(String strPlaylistName) {

		ArrayList<AudioCls> songList = new ArrayList<AudioCls>();

		// getPlaylistID runs first and returns -1 for an unknown name, so the query then matches
		// only song rows that were stored under -1 (see addSong).
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_DETAILS + " WHERE " + _PlaylistID + "=" + getPlaylistID(strPlaylistName);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				AudioCls song = new AudioCls();

				song.setiId(cursor.getInt(cursor.getColumnIndex(_SongID)));
				song.setStrTitle(cursor.getString(cursor.getColumnIndex(_SongTitle)));
				song.setStrAlbum(cursor.getString(cursor.getColumnIndex(_SongAlbum)));
				song.setStrArtist(cursor.getString(cursor.getColumnIndex(_SongArtist)));
				song.setStrComposer(cursor.getString(cursor.getColumnIndex(_SongComposer)));
				song.setStrSLink(cursor.getString(cursor.getColumnIndex(_SongLink)));
				song.setStrTlink(cursor.getString(cursor.getColumnIndex(_SongThumbLink)));
				song.setStrDura(cursor.getString(cursor.getColumnIndex(_SongDuration)));

				songList.add(song);

			} while (cursor.moveToNext());
		}
		return songList;
	}

	// get PlaylistID from PlaylistNames
	public int getPlaylistID(String strPlaylistName) {
		// -1 is the not-found value that callers test for; IDs handed out by addPlaylist start at
		// 0. If several rows share the name, the first row the cursor returns wins.
		int id = -1;

		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_NAMES + " WHERE " + _PlaylistName + "=?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(strPlaylistName) });

		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex(_PlaylistID));
		}
		return id;
	}

	// ADD PLAYLIST
	public boolean addPlaylist(String strPlaylistName) {
		boolean flag = false;
		long code = -1;
		// An existing name takes the update path instead of inserting a second row with that name.
		// Because the update writes the same name back, the result only reports whether a row was
		// touched.
		int id = getPlaylistID(strPlaylistName);
		if (id != -1) {
			flag = updatePlaylist(strPlaylistName, id);
		}
		else {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			// one past the highest ID in use (the count repeats an ID once a playlist is deleted)
			values.put(_PlaylistID, DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + _PlaylistID + ") + 1, 0) FROM " + _TABLE_PLAYLIST_NAMES, null));
			values.put(_PlaylistName, strPlaylistName);

			// Inserting Row
			code = db.insert(_TABLE_PLAYLIST_NAMES, null, values);
			db.close(); // Closing database connection

			if (code != -1) {
				flag = true;
			}
		}
		return flag;
	}

	// UPDATE PLAYLIST
	private boolean updatePlaylist(String strPlaylistName, int iPlaylistID) {
		boolean flag = false;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(_PlaylistName, strPlaylistName);

		// update row
		int result = db.update(_TABLE_PLAYLIST_NAMES, values, _PlaylistID + " = ?", new String[] { String.valueOf(iPlaylistID) });

		if (result > 0) {
			flag = true;
			db.close();
		}
		else {
			flag = false;
			db.close();
		}
		return flag;
	}

	// ADD SONG
	public boolean addSong(AudioCls song, String strPlaylistName) {
		long code = -1;
		boolean result = false;
		int pid = getPlaylistID(strPlaylistName);
		// The link plus the resolved ID decide whether the song is already in this playlist; a
		// match is overwritten through updateSong instead of being duplicated. An unknown playlist
		// name yields pid -1, and the song is then stored under -1.
		AudioCls tmp = getSong(song.getStrSLink(), pid);
		if (tmp != null) {
			result = updateSong(song, strPlaylistName);
		}
		else {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(_PlaylistID, pid);

			values.put(_SongID, song.getiId());
			values.put(_SongTitle, song.getStrTitle());
			values.put(_SongAlbum, song.getStrAlbum());
			values.put(_SongArtist, song.getStrArtist());
			values.put(_SongComposer, song.getStrComposer());
			values.put(_SongLink, song.getStrSLink());
			values.put(_SongThumbLink, song.getStrTlink());
			values.put(_SongDuration, song.getStrDura());


			code = db.insert(_TABLE_PLAYLIST_DETAILS, null, values);
			db.close();

			if (code != -1) {
				result = true;
			}
		}
		return result;
	}

	// update Song
	public boolean updateSong(AudioCls song, String strPlaylistName) {

		boolean flag = false;
		int pid = getPlaylistID(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(_SongID, song.getiId());
		values.put(_SongTitle, song.getStrTitle());
		values.put(_SongAlbum, song.getStrAlbum());
		values.put(_SongArtist, song.getStrArtist());
		values.put(_SongComposer, song.getStrComposer());
		values.put(_SongLink, song.getStrSLink());
		values.put(_SongThumbLink, song.getStrTlink());
		values.put(_SongDuration, song.getStrDura());

		// update row
		int result = db.update(_TABLE_PLAYLIST_DETAILS, values, _SongLink + " = ? AND " + _PlaylistID + " = ?", new String[] { String.valueOf(song.getStrSLink()), String.valueOf(pid) });

		if (result > 0) {
			flag = true;
			db.close();
		}
		else {
			flag = false;
			db.close();
		}
		return flag;
	}
	
	// Getting single Song
	public AudioCls getSong(String SLink, int iPlaylistID) {
		AudioCls song = null;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(_TABLE_PLAYLIST_DETAILS, new String[] { _PlaylistID, _SongID, _SongTitle, _SongAlbum, _SongArtist, _SongComposer, _SongLink, _SongThumbLink, _SongDuration },
				_SongLink + "=? AND " + _PlaylistID + " = ?", new String[] { String.valueOf(SLink), String.valueOf(iPlaylistID) }, null, null, null, null);
		// An AudioCls is built only when the cursor has a row; otherwise null is returned, which
		// addSong reads as not present. SongID is read as text and parsed to an int.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					song = new AudioCls();
					song.setiId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(_SongID))));
					song.setStrTitle(cursor.getString(cursor.getColumnIndex(_SongTitle)));
					song.setStrAlbum(cursor.getString(cursor.getColumnIndex(_SongAlbum)));
					song.setStrArtist(cursor.getString(cursor.getColumnIndex(_SongArtist)));
					song.setStrComposer(cursor.getString(cursor.getColumnIndex(_SongComposer)));
					song.setStrSLink(cursor.getString(cursor.getColumnIndex(_SongLink)));
					song.setStrTlink(cursor.getString(cursor.getColumnIndex(_SongThumbLink)));
					song.setStrDura(cursor.getString(cursor.getColumnIndex(_SongDuration)));

				}
			}
		}

		return song;
	}

	// clear  playlist
	public boolean clearPlaylist(String strPlaylistName) {
		boolean flag = false;

		int pid = getPlaylistID(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns false both for an unknown name and for a playlist that simply has no songs,
		// because only the deleted row count is checked.
		int result = db.delete(_TABLE_PLAYLIST_DETAILS, _PlaylistID + " = ?", new String[] { String.valueOf(pid) });
		db.close(); // Closing database connection

		if (result > 0) {
			flag = true;
		}

		return flag;
	}

	// delete  playlist
	public boolean deletePlaylist(String strPlaylistName) {
		boolean flag = false;

		int pid = getPlaylistID(strPlaylistName);
		// Songs go first, then the name row. pid was read beforehand, so the second delete uses
		// the same ID. The result reflects only the name-row delete, not whether any songs were
		// removed.
		clearPlaylist(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		int result = db.delete(_TABLE_PLAYLIST_NAMES, _PlaylistID + " = ?", new String[] { String.valueOf(pid) });
		db.close(); // Closing database connection

		if (result > 0) {
			flag = true;
		}

		return flag;
	}

	// Deleting single audio from Playlist
	public boolean deleteSong(AudioCls song, String strPlaylistName) {
		boolean flag = false;


		int pid = getPlaylistID(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row in this playlist with that link, so rows sharing the link are deleted
		// together.
		int result = db.delete(_TABLE_PLAYLIST_DETAILS, _PlaylistID + " = ? AND " + _SongLink + " = ? ", new String[] { String.valueOf(pid), String.valueOf(song.getStrSLink()) });
		db.close(); // Closing database connection

		if (result > 0) {
			flag = true;
		}

		return flag;
	}


}
