/*
 * Stores download records and app settings in a local SQLite database with two tables. DMMaster
 * holds one row per download, located by its Url, and DMSettings holds text key/value rows named
 * by StatusType. Each public method is synchronized on the helper. Each one opens the database,
 * runs one query or write, and closes it before returning, instead of keeping it open across
 * calls. Writers and several lookups replace every apostrophe in a Url with %27 before matching,
 * so the stored form and the lookup form must agree. Errors inside the database work are caught
 * and logged. Callers then get a default result such as false, an empty string, null or an empty
 * list.
 */
package com.brabelor.dm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.dm.DownloadInfo;

import java.util.ArrayList;

public class DMDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database the next time it
	 * is opened.
	 */
	static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "DMDatabase.sqlite";

	final String _TableDMMaster = "DMMaster";
	final String _TableDMSettings = "DMSettings";

	/**
	 * These are the DMMaster column names in the order onCreate declares them. The SELECT *
	 * readers below depend on that order through fixed indices 0 to 8.
	 */
	final String _ID = "id";
	final String _FileName = "FileName";
	final String _Url = "Url";
	final String _TotalSize = "TotalSize";
	final String _DownloadedSize = "DownloadedSize";
	final String _Status = "Status";
	final String _ShowInDownloadList = "ShowInDownloadList";
	final String _DateTime = "DateTime";
	final String _SDCardPath = "SDCardPath";

	final String _StatusType = "StatusType";
	final String _AutoStart = "AutoStart";
	final String _DownloadCellular = "DownloadCellular";
	final String _BackGroundDownload = "BackGroundDownload";

	/**
	 * Constructor
	 * 
	 * @param context
	 *            - Context
	 * 
	 */
	public DMDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Url has no UNIQUE constraint, so one row per Url holds only because
		// insertUpdateSongDownloadInfo checks for an existing row first. Sizes and Status are
		// VARCHAR with default 0. The list queries treat Status 1 as completed and 0 as not.
		// ShowInDownloadList defaults to 1, so new rows appear in the lists unless a caller stores
		// 0.
		String query1 = "CREATE TABLE " + _TableDMMaster + " (" + ""
				+ _ID + " INTEGER PRIMARY KEY  NOT NULL ," + _FileName
				+ " VARCHAR," + _Url + " VARCHAR," + _TotalSize
				+ " VARCHAR DEFAULT (0) ," + _DownloadedSize
				+ " VARCHAR DEFAULT (0) ," + _Status
				+ " VARCHAR DEFAULT (0) ," + _ShowInDownloadList
				+ " INTEGER NOT NULL  DEFAULT (1) , " + _DateTime + " VARCHAR, " + _SDCardPath + " VARCHAR)";
		db.execSQL(query1);

		// Settings rows have no key constraint, so each key is seeded exactly once in
		// insertDefaultData. The updaters only change rows that already exist and never add one.
		String query2 = "CREATE TABLE " + _TableDMSettings + " (" + _StatusType
				+ " VARCHAR," + _Status + " VARCHAR)";
		db.execSQL(query2);

		insertDefaultData(db);

	}

	// Uses the database being created; it is owned by the helper and must not be closed here.
	private boolean insertDefaultData(SQLiteDatabase db) {

		long lid = -1;
		try {

			// Seeds the four settings keys: AutoStart, DownloadCellular, Total and
			// BackGroundDownload. The getters and updaters below select and modify these rows by
			// StatusType, so a key missing here cannot be set later through them.
			ContentValues cv = new ContentValues();
			cv.put(_StatusType, "AutoStart");
			cv.put(_Status, "true");
			db.insert(_TableDMSettings, null, cv);

			ContentValues cv2 = new ContentValues();
			cv2.put(_StatusType, "DownloadCellular");
			cv2.put(_Status, "true");
			db.insert(_TableDMSettings, null, cv2);
			
			ContentValues cv3 = new ContentValues();
			cv3.put(_StatusType, "Total");
			cv3.put(_Status, "0");
			db.insert(_TableDMSettings, null, cv3);

			ContentValues cv4 = new ContentValues();
			cv4.put(_StatusType, "BackGroundDownload");
			cv4.put(_Status, "True");
			db.insert(_TableDMSettings, null, cv4);

		} catch (SQLException e) {
			lid = -1;
			e.printStackTrace();
		} catch (Exception e) {
			lid = -1;
			e.printStackTrace();
		}
		return (lid == -1) ? false : true;

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version increase rebuilds. Dropping both tables discards every download and
		// setting, and onCreate then reseeds the defaults.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + _TableDMMaster);
			db.execSQL("DROP TABLE IF EXISTS " + _TableDMSettings);
			onCreate(db);
		}

	}

	public synchronized void createDatabase() {
	}

	/**
	 * Method to add or update data in download table.
	 * 
	 * @param filename
	 *            - File Name
	 * @param Url
	 *            - Url
	 * @param TotalSize
	 *            - Total Size
	 * @param DownloadedSize
	 *            - Downloaded Size
	 * @param Status
	 *            - Status
	 * @param ShowInlist
	 *            - Show in list
	 * @param FilePath
	 *            - File Path
	 * @return Result
	 */
	public synchronized boolean insertUpdateSongDownloadInfo(String filename, String Url,
			String TotalSize, String DownloadedSize, String Status,
			String ShowInlist,String FilePath) {

		// The replacement happens first, so the existence check and the stored Url both use the
		// %27 form. A null Url throws here, outside the try block.
		Url = Url.replaceAll("'", "%27");
		boolean isSuccess;

		long id = -1;
		SQLiteDatabase sqLiteDatabase = null;
		try {

			// isUrlAvailable opens and closes the database itself, which is why each branch
			// fetches the writable database again. Example: the first call for a Url inserts a
			// row. A second call with the same Url takes the update branch and rewrites every
			// listed field except Url.
			if (!isUrlAvailable(Url)) {

				sqLiteDatabase = getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(_FileName, filename);
				cv.put(_Url, Url);
				cv.put(_TotalSize, TotalSize);
				cv.put(_DownloadedSize, DownloadedSize);
				cv.put(_Status, Status);
				cv.put(_ShowInDownloadList, ShowInlist);
				cv.put(_SDCardPath,FilePath);

				// insert returns the new row id, or -1 if the row could not be added.
				id = sqLiteDatabase.insert(_TableDMMaster, null, cv);
				sqLiteDatabase.close();

			} else {
				sqLiteDatabase = getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(_FileName, filename);
				cv.put(_TotalSize, TotalSize);
				cv.put(_DownloadedSize, DownloadedSize);
				cv.put(_Status, Status);
				cv.put(_ShowInDownloadList, ShowInlist);
				cv.put(_SDCardPath,FilePath);

				// update returns the number of affected rows, never -1, so this path reports
				// success unless an exception is thrown first. Neither branch writes DateTime, so
				// it stays null on inserted rows and unchanged on updated ones.
				id = sqLiteDatabase.update(_TableDMMaster, cv, _Url + " = ?",
						new String[] { Url });

			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		isSuccess = (id == -1) ? false : true;
		return isSuccess;

	}

	/**
	 * Method to get downloading status.
	 * 
	 * @param Url
	 *            - Url
	 * @return Status
	 */
	public synchronized String getStatus(String Url) {

		// Returns the empty string when no row matches or the query fails. If several rows share
		// the Url, the loop keeps the Status of the last one.
		String status = "";
		try {
			// A null Url skips the replacement and is passed as the bind argument unchanged.
			if (Url != null) {
				Url = Url.replaceAll("'", "%27");
			}
			SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

			Cursor cursor = sqLiteDatabase.query(_TableDMMaster,
					new String[] { _Status }, _Url + "=?",
					new String[] { Url }, null, null, null);

			if (cursor.moveToFirst()) {
				do {

					status = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Method to get SD card path of a download.
	 * 
	 * @param Url
	 *            - Url
	 * @return SD card path
	 */
	public synchronized String getSdCardPath(String Url) {
		// Starts as null, unlike getStatus's empty string, so callers get null when no row matches
		// or the query fails.
		String SdCardPath = null;
		Url = Url.replaceAll("'", "%27");
		try {
			SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
			// The Url goes inside single quotes in the SQL text. The earlier %27 replacement keeps
			// any apostrophe in it from ending that literal early.
			String selectQuery = "SELECT " + _SDCardPath + " FROM "
					+ _TableDMMaster + " WHERE " + _Url + "='" + Url + "'";
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {

					SdCardPath = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return SdCardPath;
	}

	/**
	 * Method to delete the download entry from database
	 * 
	 * @param Url
	 *            - Url
	 * 
	 */
	public synchronized void DeleteDownloadEntry(String Url) {
		Url = Url.replaceAll("'", "%27");
		SQLiteDatabase sqLiteDatabase = null;
		try {

			sqLiteDatabase = this.getWritableDatabase();
			// Removes every row whose stored Url equals the replaced form. When nothing matches,
			// nothing is deleted and no error is raised.
			sqLiteDatabase.delete(_TableDMMaster, _Url + " = ?",
					new String[] { Url });

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}

	}

	/**
	 * Method to update auto start .
	 * 
	 * @param status
	 *            - Status
	 * 
	 */
	public synchronized void updateAutoStartStatus(String status) {
		SQLiteDatabase sqLiteDatabase = null;
		try {

			sqLiteDatabase = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(_Status, status);
			// Changes only the existing AutoStart row. If that seeded row is absent, nothing is
			// written.
			sqLiteDatabase.update(_TableDMSettings, cv, _StatusType + " = ?",
					new String[] { "AutoStart" });

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();

			}

		}

	}

	/**
	 * Method to update download cellular .
	 * 
	 * @param status
	 *            - Status
	 * 
	 */
	public synchronized void UpdateDownloadCellularStatus(String status) {
		SQLiteDatabase sqLiteDatabase = null;
		try {

			sqLiteDatabase = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(_Status, status);
			// Same pattern as the AutoStart updater, keyed on the DownloadCellular row.
			sqLiteDatabase.update(_TableDMSettings, cv, _StatusType + " = ?",
					new String[] { "DownloadCellular" });

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();

			}

		}

	}

	/**
	 * Method to update download Background Download .
	 * 
	 * @param status
	 *            - Status
	 * 
	 */
	public synchronized void UpdateBackgroundDownloadStatus(String status) {
		SQLiteDatabase sqLiteDatabase = null;
		try {

			sqLiteDatabase = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(_Status, status);
			// Keyed on BackGroundDownload. The caller's string replaces the seeded True exactly as
			// given, including its letter case.
			sqLiteDatabase.update(_TableDMSettings, cv, _StatusType + " = ?",
					new String[] { "BackGroundDownload" });

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();

			}

		}

	}

	/**
	 * Method to update Downloading status.
	 * 
	 * @param ColumnName
	 *            - Column
	 * @param value
	 *            - Value
	 * @param Url
	 *            - Url
	 */
	public synchronized void updateDownloadingStatus(String ColumnName, String value,
			String Url) {
		Url = Url.replaceAll("'", "%27");
		SQLiteDatabase sqliteDatabase = null;
		try {

			sqliteDatabase = getWritableDatabase();
			ContentValues cv = new ContentValues();
			// ColumnName must be a DMMaster column such as Status or DownloadedSize. An unknown
			// name makes update throw, which is caught and logged. The value is written as text to
			// every row with this Url.
			cv.put(ColumnName, value);
			sqliteDatabase.update(_TableDMMaster, cv, _Url + " = ?",
					new String[] { Url });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDatabase != null) {
				sqliteDatabase.close();
			}

		}

	}

	/**
	 * Method to get auto start status.
	 * 
	 * @return Status
	 */
	public synchronized String getAutoStartStatus() {
		// Returns the stored text, seeded as lowercase true, or the empty string when the row is
		// missing. Failures are swallowed here without being logged.
		String status = "";
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = this.getReadableDatabase();

			String selectQuery = "SELECT " + _Status + " FROM "
					+ _TableDMSettings + " WHERE " + _StatusType
					+ "='AutoStart'";
			cursor = sqLiteDatabase.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return status;
	}

	/**
	 * Method to get download cellular status.
	 * 
	 * @return Status
	 */
	public synchronized String getDownloadCellularStatus() {
		// Returns the empty string if the row is missing or the read fails, and nothing is logged
		// in that case.
		String status = "";
		try {

			SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
			String selectQuery = "SELECT " + _Status + " FROM "
					+ _TableDMSettings + " WHERE " + _StatusType
					+ "='DownloadCellular'";
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {

		}
		return status;
	}

	/**
	 * Method to get Background Download status.
	 * 
	 * @return Status
	 */
	public synchronized String getBackgroundDownloadStatus() {
		// The seeded value is True with a capital T. A case-sensitive comparison against lowercase
		// true will not match it.
		String status = "";

		try {

			SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

			String selectQuery = "SELECT " + _Status + " FROM "
					+ _TableDMSettings + " WHERE " + _StatusType
					+ "='BackGroundDownload'";
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getString(0);

				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns the Url of every DMMaster row, whatever its Status or visibility, in the stored %27
	 * form. The array is sized from the cursor count, so an empty table gives a zero-length array
	 * and a failed query gives null.
	 */
	public synchronized String[] getAllDownloadingList() {
		String[] arrUrl = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = this.getReadableDatabase();

			String query = "SELECT " + _Url + " FROM " + _TableDMMaster;
			cursor = sqLiteDatabase.rawQuery(query, null);
			arrUrl = new String[cursor.getCount()];
			int i = 0;
			if (cursor.moveToFirst()) {
				do {
					arrUrl[i] = cursor.getString(0);
					i++;
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return arrUrl;
	}

	/**
	 * Method to show all download completed list.
	 * 
	 * @return All Download completed list
	 */
	public synchronized ArrayList<DownloadInfo> getAllDownloadCompletedList() {
		ArrayList<DownloadInfo> arrDownloadInfo = new ArrayList<DownloadInfo>();
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = this.getReadableDatabase();

			// Select All Query
			String query = "SELECT * FROM " + _TableDMMaster + " WHERE "
					+ _Status + "=1";
			cursor = sqLiteDatabase.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setFileName(cursor.getString(1));
					downloadInfo.setUrl(cursor.getString(2));
					downloadInfo.setTotalSize(cursor.getString(3));
					downloadInfo.setDownloadedSize(cursor.getString(4));
					downloadInfo.setStatus(cursor.getString(5));
					downloadInfo.setShowInDownloadedList(cursor.getString(6));
					downloadInfo.setDownloadDateTime(cursor.getString(7));
					downloadInfo.setSDcardPath(cursor.getString(8));
					arrDownloadInfo.add(downloadInfo);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return arrDownloadInfo;
	}

	/**
	 * Method to show all download list.
	 * 
	 * @return To show in list
	 */
	public synchronized ArrayList<DownloadInfo> getAllDownloadsToShowInList() {
		ArrayList<DownloadInfo> arrDownloadInfo = new ArrayList<DownloadInfo>();
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = this.getReadableDatabase();

			// Uses the same positional mapping as the completed list, limited to rows that also
			// have ShowInDownloadList set to 1.
			String query = "SELECT * FROM " + _TableDMMaster + " WHERE "
					+ _Status + "=1 AND " + _ShowInDownloadList + "=1";
			cursor = sqLiteDatabase.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setFileName(cursor.getString(1));
					downloadInfo.setUrl(cursor.getString(2));
					downloadInfo.setTotalSize(cursor.getString(3));
					downloadInfo.setDownloadedSize(cursor.getString(4));
					downloadInfo.setStatus(cursor.getString(5));
					downloadInfo.setShowInDownloadedList(cursor.getString(6));
					downloadInfo.setDownloadDateTime(cursor.getString(7));
					downloadInfo.setSDcardPath(cursor.getString(8));
					arrDownloadInfo.add(downloadInfo);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return arrDownloadInfo;
	}

	/**
	 * Counts rows with Status 0 and ShowInDownloadList 1, the same filter as
	 * getAllUncompleteDownloadingList. Returns 0 on failure without logging.
	 */
	public synchronized int getIncompleteDownloadCount() {
		int iCount = 0;
		SQLiteDatabase sqliteDatabase = null;
		try {
			sqliteDatabase = this.getReadableDatabase();
			String query = "SELECT Url FROM " + _TableDMMaster + " WHERE "
					+ _Status + "=0 AND " + _ShowInDownloadList + "=1";
			Cursor cursor = sqliteDatabase.rawQuery(query, null);
			iCount = cursor.getCount();

		} catch (Exception e) {

		} finally {
			if (sqliteDatabase != null) {
				sqliteDatabase.close();
			}

		}
		return iCount;
	}

	/**
	 * Example: rows whose Status and ShowInDownloadList are (0,1), (1,1) and (0,0) yield a
	 * one-element array holding the first row's Url. If the query fails, null is returned.
	 */
	public synchronized String[] getAllUncompleteDownloadingList() {
		String[] arrUrl = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = this.getReadableDatabase();

			String query = "SELECT " + _Url + " FROM " + _TableDMMaster
					+ " WHERE " + _Status + "=0 AND " + _ShowInDownloadList
					+ "=1";
			cursor = sqLiteDatabase.rawQuery(query, null);
			arrUrl = new String[cursor.getCount()];
			int i = 0;
			if (cursor.moveToFirst()) {
				do {
					arrUrl[i] = cursor.getString(0);
					i++;
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return arrUrl;
	}

	/**
	 * Method to get the download info of a Url.
	 * 
	 * @param Url
	 *            - Url
	 * @return Download info
	 */
	public synchronized DownloadInfo getDownloadInfo(String Url) {

		// A new DownloadInfo is returned even when nothing matches, with none of its fields set by
		// this method. A miss therefore still returns an object, not null.
		DownloadInfo downloadInfo = new DownloadInfo();
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = this.getReadableDatabase();

			// Select All Query
			String query = "SELECT * FROM " + _TableDMMaster + " WHERE "
					+ _Url + "=?";
			cursor = sqLiteDatabase.rawQuery(query, new String[] { Url });

			if (cursor.moveToFirst()) {
				do {

					downloadInfo.setFileName(cursor.getString(1));
					downloadInfo.setUrl(cursor.getString(2));
					downloadInfo.setTotalSize(cursor.getString(3));
					downloadInfo.setDownloadedSize(cursor.getString(4));
					downloadInfo.setStatus(cursor.getString(5));
					downloadInfo.setShowInDownloadedList(cursor.getString(6));
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return downloadInfo;
	}

	/**
	 * Method to check whether a Url is present in download table.
	 * 
	 * @param url
	 *            - Url
	 * @return true if Url Present else false.
	 */
	public synchronized boolean isUrlAvailable(String url) {
		// The Url is bound without replacement, and insertUpdateSongDownloadInfo passes one that
		// is already replaced. Any count above zero gives true, including when duplicate rows
		// exist.
		boolean isPresent = false;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {

			sqLiteDatabase = this.getReadableDatabase();

			// Select All Query
			String query = "SELECT * FROM " + _TableDMMaster + " WHERE "
					+ _Url + "=?";
			cursor = sqLiteDatabase.rawQuery(query, new String[] { url });
			int i = cursor.getCount();
			isPresent = (0 < i) ? true : false;
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}

		}
		return isPresent;
	}

}
