/*
 * Stores notification id and text pairs in their own SQLite database. Reading all rows and
 * inserting open a handle inside try/finally and close it afterwards. In both, errors are printed
 * and swallowed, so callers see an empty or partial list, or false. onUpgrade drops and recreates
 * the table.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.NotificationCls;

import java.util.ArrayList;

public class DatabaseHelper_Notification extends SQLiteOpenHelper
{
	public final String TAG = "DatabaseHelper_Notification";
	// Database Version
	static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "Notifications";

	// Notification table name
	final String _TableName = "Notifications";
	// Notification Table Columns names
	final String _RowID = "RowID";
	final String _NotificationID = "NotificationID";
	final String _NotificationText = "NotificationText";

	public DatabaseHelper_Notification(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// NotificationID is NOT NULL with a default of 0, and insertNotification always supplies a
		// value for it.
		String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + _TableName + "(" + _RowID + " INTEGER PRIMARY KEY," + _NotificationID + " INTEGER NOT NULL  DEFAULT (0),"
				+ _NotificationText + " TEXT" + ")";
		db.execSQL(CREATE_NOTIFICATIONS_TABLE);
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

	/**
	 * Columns are found by name, so the table's column order does not matter here, and RowID is
	 * never read.
	 */
	public ArrayList<NotificationCls> getAllNotifications()
	{
		ArrayList<NotificationCls> alNotifications = new ArrayList<NotificationCls>();
		NotificationCls noti;
		Cursor curData = null;

		SQLiteDatabase db = null;

		try
		{
			db = this.getReadableDatabase();
			String strSelectQuery = "SELECT * FROM " + _TableName;
			curData = db.rawQuery(strSelectQuery, null);

			// moveToFirst runs only when there are rows, so the do-while never reads an empty
			// cursor.
			if (curData.getCount() > 0)
			{
				curData.moveToFirst();
				do
				{
					noti = new NotificationCls();
					noti.setStrNotificationText(curData.getString(curData.getColumnIndex(_NotificationText)));
					noti.setiNotificationiID(curData.getInt(curData.getColumnIndex(_NotificationID)));
					alNotifications.add(noti);

				}
				while (curData.moveToNext());
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (curData != null)
				curData.close();
			if (db != null)
				db.close();
		}
		return alNotifications;
	}

	/**
	 * Inserts a notification record into DB
	 */
	public boolean insertNotification(String strText, int iNotificationiID)
	{
		SQLiteDatabase db = null;
		// Starts at -1, the value insert returns on failure, so an exception or a failed insert
		// both end in false.
		long lid = -1;
		try
		{
			// open database in write mode
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(_NotificationID, iNotificationiID);
			values.put(_NotificationText, strText);
			lid = db.insert(_TableName, null, values);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
				db.close();
		}
		return (lid != -1) ? true : false;
	}

	/*
	 * Getting notifications Count
	 */
	public int getNotificationsCount()
	{
		// The count comes from fetching every row and counting the cursor.
		String countQuery = "SELECT  * FROM " + _TableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		// return count
		return count;
	}
}
