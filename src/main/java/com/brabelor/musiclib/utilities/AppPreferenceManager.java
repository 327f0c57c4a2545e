package com.brabelor.musiclib.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager
{

	private static final String SHARED = AppPreferenceManager.class.getSimpleName();
	private SharedPreferences sharedPref;
	private static final String IS_LOGIN_FIRST_TIME = "isFirstTime";
	private SharedPreferences.Editor editor;
	private static final String appShortCutCreated = "true";
	private static final String strlastdate = "lastdate";
	private static final String iSongCounter = "iCount";
	private static final String userType = "user";
	private static final String iuserType = "type";
	public AppPreferenceManager(Context mContext)
	{
		sharedPref = mContext.getSharedPreferences(SHARED, 0);
	}

	/**
	 * 
	 * @return return's true if it's a first time login of app
	 */
	public boolean isloginFirsttime()
	{
		return sharedPref.getBoolean(IS_LOGIN_FIRST_TIME, false);
	}

	public void setappShortCutCreated(boolean bValue)
	{
		editor = sharedPref.edit();
		editor.putBoolean(appShortCutCreated, bValue);
		editor.commit();
	}
	public boolean getappShortCutCreated()
	{
		return sharedPref.getBoolean(appShortCutCreated, false);
	}
	public void setDeviceType(String type)
	{
		try
		{
			editor = sharedPref.edit();
			editor.putString(userType, type);
			editor.commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param status
	 *            first time login flag to save
	 */
	public void setFirstLoginStatus(boolean status)
	{
		try
		{
			editor = sharedPref.edit();
			editor.putBoolean(IS_LOGIN_FIRST_TIME, status);
			editor.commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**to save last played song date
	 * @param strDate current date
	 */
	public void setLastDate(String strDate)
	{
		try
		{
			editor = sharedPref.edit();
			editor.putString(strlastdate, strDate);
			editor.commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return last played song saved date
	 */
	public String getLastDate()
	{
		return sharedPref.getString(strlastdate, "");
	}
	
	/**to save song play count
	 * @param iCount song play count
	 */
	public void setSongPlayCount(int iCount)
	{
		try
		{
			editor = sharedPref.edit();
			editor.putInt(iSongCounter, iCount);
			editor.commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return saved song play count, 1 if not saved
	 */
	public int getSongPlayCount()
	{
		return sharedPref.getInt(iSongCounter, 1);
	}
}
