/*
 * Keeps favourite songs in their own SQLite table and treats the song link as the key. addSong
 * looks up the link and then either updates the existing row or inserts a new one, and get, update
 * and delete all match on the SongLink column. Each method opens its own database handle for the
 * call. The schema is at version 1, and onUpgrade drops and rebuilds the table, which loses every
 * stored favourite.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

public class DatabaseHelper_Favourites extends SQLiteOpenHelper
{
	// Database Version
	static final int DATABASE_VERSION = 1;

	// Database Name
	static final String DATABASE_NAME = "Favourites";

	final String TAG = "DatabaseHelper_Favourites";

	// Table and column names
	final String _TableName = "Favourites";
	final String _RowID = "RowID";
	final String _SongID = "SongID";
	final String _SongTitle = "SongTitle";
	final String _SongAlbum = "SongAlbum";
	final String _SongArtist = "SongArtist";
	final String _SongComposer = "SongComposer";
	final String _SongLink = "SongLink";
	/**
	 * The stored column name differs from the field name. Changing it without raising
	 * DATABASE_VERSION would break queries on databases that already exist.
	 */
	final String _SongThumbLink = "SongThumbLnik";
	final String _SongDuration = "SongDuration";

	public DatabaseHelper_Favourites(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// RowID INTEGER PRIMARY KEY aliases SQLite's rowid, so it is filled in on insert. SongLink
		// has no unique constraint, so uniqueness rests on the lookup inside addSong.
		String CREATE_FAVOURITES_TABLE = "CREATE TABLE " + _TableName + "(" + _RowID + " INTEGER PRIMARY KEY," + _SongID + " INTEGER," + _SongTitle + " VARCHAR,"
				+ _SongAlbum + " VARCHAR," + _SongArtist + " VARCHAR," + _SongComposer + " VARCHAR," + _SongLink + " VARCHAR," + _SongThumbLink + " VARCHAR,"
				+ _SongDuration + " VARCHAR" + ")";
		db.execSQL(CREATE_FAVOURITES_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + _TableName);
		// Create tables again
		onCreate(db);
	}

	/*
	 * Adding new song
	 */
	public boolean addSong(AudioCls song)
	{
		boolean saved = false;
		String slink = song.getStrSLink();
		// A null or empty link returns false without opening the database.
		if (slink == null || slink.isEmpty())
		{
			return saved;
		}
		// Check if song already exist in the database
		AudioCls tmp = getSong(slink);
		// The link already exists, so the result is whether the update changed at least one row.
		if (tmp != null)
		{
			// song already exists, hence update the data
			return updateSong(song);
		}
		else
		{
			// open database in write mode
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

			// insert returns -1 on failure, and RowID values start at 1, so any positive id means
			// the row was stored.
			long id = db.insert(_TableName, null, values);
			db.close(); // Closing database connection
			if (id > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/*
	 * Reading single song
	 */
	public AudioCls getSong(String SLink)
	{
		AudioCls song = null;
		if (SLink == null || SLink.isEmpty())
		{
			return song;
		}

		SQLiteDatabase db = this.getReadableDatabase();

		// The projection order sets the cursor indexes 0 to 7 read below; reordering it means
		// changing every getString index.
		Cursor cursor = db.query(_TableName, new String[] { _SongID, _SongTitle, _SongAlbum, _SongArtist, _SongComposer, _SongLink, _SongThumbLink,
				_SongDuration }, _SongLink + "=?", new String[] { String.valueOf(SLink) }, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				if (cursor.getCount() > 0)
				{

					song = new AudioCls();
					// SongID is read as text and parsed, so a null stored in that column would
					// make parseInt throw.
					song.setiId(Integer.parseInt(cursor.getString(0)));
					song.setStrTitle(cursor.getString(1));
					song.setStrAlbum(cursor.getString(2));
					song.setStrArtist(cursor.getString(3));
					song.setStrComposer(cursor.getString(4));
					song.setStrSLink(cursor.getString(5));
					song.setStrTlink(cursor.getString(6));
					song.setStrDura(cursor.getString(7));
					cursor.close();
					return song;
				}
				else
				{
					cursor.close();
				}
			}
			else
			{
				cursor.close();
			}
		}
		db.close();

		return song;
	}

	/*
	 * Getting all songs
	 */
	public ArrayList<AudioCls> getAllSongs()
	{
		ArrayList<AudioCls> songList = new ArrayList<AudioCls>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + _TableName;

		SQLiteDatabase db = this.getWritableDatabase();

		// SELECT * puts RowID at index 0, so every field is one column later than in getSong; for
		// example, the song id is read from index 1 here.
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst())
		{
			do
			{
				AudioCls song = new AudioCls();
				song.setiId(Integer.parseInt(cursor.getString(1)));
				song.setStrTitle(cursor.getString(2));
				song.setStrAlbum(cursor.getString(3));
				song.setStrArtist(cursor.getString(4));
				song.setStrComposer(cursor.getString(5));
				song.setStrSLink(cursor.getString(6));
				song.setStrTlink(cursor.getString(7));
				song.setStrDura(cursor.getString(8));

				// Adding song to song list
				songList.add(song);
			}
			while (cursor.moveToNext());
		}
		db.close();
		// return song list
		return songList;
	}

	/*
	 * Getting song Count
	 */
	public int getSongsCount()
	{
		// The count comes from fetching every row and counting the cursor.
		String countQuery = "SELECT  * FROM " + _TableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/*
	 * Updating single song
	 */
	public boolean updateSong(AudioCls song)
	{
		boolean result = false;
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
		// updating row
		int irow = db.update(_TableName, values, _SongLink + " = ?", new String[] { String.valueOf(song.getStrSLink()) });
		db.close();
		if (irow > 0)
		{
			result = true;
		}
		return result;
	}

	/*
	 * Deleting single song
	 */
	public boolean deleteSong(AudioCls song)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf turns a null link into the text "null", so a song with no link only
		// matches rows that store that text.
		int irow = db.delete(_TableName, _SongLink + " = ?", new String[] { String.valueOf(song.getStrSLink()) });
		db.close();
		if (irow > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/*
	 * Deleting all Rows
	 */
	public boolean deleteAllSongs()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns false for an empty table even though the delete itself succeeded.
		int irow = db.delete(_TableName, null, null);
		db.close();
		if (irow > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
