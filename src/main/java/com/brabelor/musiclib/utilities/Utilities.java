/*
 * Wraps one Context with helpers for connectivity checks, toasts, a single reused progress dialog
 * and alert dialog, external storage checks, and typed reads and writes to the default
 * SharedPreferences. The three fields are shared state: showProgressDialog replaces mContext with
 * its argument, so later toasts and preference calls use that newer context. All three alert
 * methods reuse and overwrite the same alertDialog, and each hides the progress dialog first. Most
 * methods catch any Exception rather than let it reach the caller.
 */
package com.brabelor.musiclib.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

public class Utilities
{
	/**
	 * This is created in the constructor and only ever replaced by another dialog, never set to
	 * null, so hideProgressDialog can call isShowing on it directly.
	 */
	ProgressDialog pgdialog;
	AlertDialog alertDialog;
	/**
	 * showProgressDialog replaces this with its argument, and the preference methods,
	 * showToast(String) and showNetworkErrorToast read whichever context was stored last.
	 */
	Context mContext;

	public Utilities(Context context)
	{
		mContext = context;
		pgdialog = new ProgressDialog(context);
		alertDialog = new AlertDialog.Builder(context).create();
	}

	/**
	 * Runs the same check as the no-argument version, but against the passed context instead of
	 * mContext.
	 */
	public boolean isOnline(Context mContext)
	{
		boolean bResponse = false;

		try
		{
			ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			// getActiveNetworkInfo returns null when there is no active network, so that test
			// comes first; the network must then be both available and connected, so one that is
			// still connecting gives false.
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
			{
				bResponse = true;
			} else
			{
				bResponse = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bResponse;
	}

	public boolean isOnline()
	{
		boolean bResponse = false;

		try
		{
			ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
			{
				bResponse = true;
			} else
			{
				bResponse = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bResponse;
	}

	/**
	 * 
	 * @param name
	 *            is type string
	 * @param isEnabled
	 *            is type boolean
	 */
	public void saveInPreferences(String name, boolean isEnabled)
	{
		// Writes to the default preferences file, not the separately named file that
		// AppPreferenceManager opens, so values saved here are not read back there.
		SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor prefsEditor = selectPreferences.edit();
		prefsEditor.putBoolean(name, isEnabled);
		// commit writes to disk synchronously and blocks the calling thread until it finishes.
		prefsEditor.commit();
	}

	public void showNetworkErrorToast(Context mcontext)
	{
		try
		{
			Toast networkError = Toast.makeText(mContext, AppConstants.NetworkNotAvailable, Toast.LENGTH_SHORT);
			networkError.setGravity(Gravity.CENTER, 0, 0);
			networkError.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param message
	 *            alert dialog message
	 * @return returs dialog object
	 */
	public AlertDialog showAlertDialog(String Message, Context context)
	{
		try
		{

			// Hides the spinner first so it is not left showing over the alert.
			hideProgressDialog();
			if (alertDialog != null)
			{
				// The same dialog object is reused, so any earlier message is closed before the
				// new text is set.
				alertDialog.dismiss();
				alertDialog.cancel();
			}
			if (alertDialog == null)
				alertDialog = new AlertDialog.Builder(context).create();

			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);

			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			// Replaces the neutral button set by any earlier call on the shared dialog.
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					dialog.cancel();
				}
			});
			alertDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return alertDialog;
	}

	/**
	 * 
	 * @param mcontext
	 * @param message
	 */
	public void showToast(Context mcontext, String message)
	{
		try
		{
			Toast networkError = Toast.makeText(mcontext, message, Toast.LENGTH_SHORT);
			networkError.setGravity(Gravity.CENTER, 0, 0);
			networkError.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param message
	 */
	public void showToast(String message)
	{
		try
		{
			Toast networkError = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
			networkError.setGravity(Gravity.CENTER, 0, 0);
			networkError.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param mcontext
	 */
	public void showProgressDialog(Context mcontext)
	{
		try
		{
			// A dialog that is already showing is dismissed, and since none is then showing, a new
			// one is always created below with mcontext; a first call likewise replaces the dialog
			// made in the constructor.
			if (pgdialog != null)
				if (pgdialog.isShowing())
				{
					pgdialog.dismiss();
				} else
				{
				}

			if (pgdialog == null || !pgdialog.isShowing())
				pgdialog = ProgressDialog.show(mcontext, "", "Please wait...", true);


			// The back key and outside touches do not close it, but hideProgressDialog does.
			pgdialog.setCancelable(false);
			pgdialog.setCanceledOnTouchOutside(false);
			mContext = mcontext;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void hideProgressDialog()
	{
		try
		{
			if (pgdialog.isShowing())
			{
				pgdialog.dismiss();
			} else
			{
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param message
	 *            alert dialog message
	 * @return returs dialog object
	 */
	public AlertDialog showDialog(String Message, Context context)
	{
		try
		{
			// Follows the same sequence as showAlertDialog: hide the spinner, close and refill the
			// shared dialog, then show it.
			hideProgressDialog();
			if (alertDialog != null)
			{
				alertDialog.dismiss();
				alertDialog.cancel();
			}
			if (alertDialog == null)
				alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);

			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					dialog.cancel();
				}
			});
			alertDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return alertDialog;
	}

	/**
	 * 
	 * @param message
	 *            alert dialog message
	 * @return returs dialog object
	 */
	public AlertDialog showFinishingDialog(String Message, final Activity activity)
	{
		try
		{

			// Reuses the shared dialog with new text and a new button, and its OK button also
			// finishes the given activity.
			hideProgressDialog();
			if (alertDialog == null)
				alertDialog = new AlertDialog.Builder(mContext).create();
			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);

			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					dialog.cancel();
					activity.finish();
				}
			});
			alertDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return alertDialog;
	}

	/**
	 * 
	 * @return checks only free space available in SD-Card
	 */
	public boolean isFreeSpaceAvailableOnSDCard()
	{
		boolean bResponse = false;
		try
		{
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Both factors are cast to long before multiplying so large volumes do not overflow
			// int: 4096-byte blocks times 3,000,000 blocks is 12,288,000,000, which is beyond the
			// range of int.
			long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
			// Integer division truncates to whole megabytes, so 5,242,880 bytes gives 5 and
			// passes, while 5,242,879 bytes gives 4 and fails.
			long megAvailable = bytesAvailable / (1024 * 1024);

			if (megAvailable >= 5)
			{
				bResponse = true;
			}
		} catch (Exception ex)
		{

		}
		// Any exception from StatFs or the storage path leaves the answer false.
		return bResponse;
	}

	/**
	 * returns true if the Android directory exists or could be created on external storage
	 */
	public boolean isSDCardAvailable()
	{
		boolean bResponse = false;
		File dir;
		try
		{
			dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android");
			// mkdirs returns false when the directory already exists, so the result is judged by
			// exists afterwards, which is true if the folder was already there or was just made.
			dir.mkdirs();
			boolean dirExist = false;
			if (dir.exists()) // directory exist or not
			{
				dirExist = true;
			} else
			{
				dirExist = false;
			}
			if (dirExist)
			{
				bResponse = true;
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return bResponse;
	}

	
	
	/**
	 * 
	 * @param name
	 *            is type string
	 * @return is type integer
	 */
	public int getFromPreferences(String name, int iDefault)
	{
		// When mContext is null the result is -1, not iDefault; otherwise iDefault is returned
		// only if the key is absent.
		int sretval = -1;
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// getInt throws ClassCastException if the key holds another type, such as a value
			// saved through the long overload.
			sretval = selectPreferences.getInt(name, iDefault);
		}
		return sretval;
	}

	/**
	 * 
	 * @param name
	 *            is type string
	 * @param iData
	 *            is type Integer
	 */
	public void saveInPreferences(String name, int iData)
	{
		// Does nothing when mContext is null.
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putInt(name, iData);
			prefsEditor.commit();
		}
	}
/**
 * 
 * @param name is type a string
 * @param lDefault es type as a long
 * @return value
 */
	public long getFromPreferences(String name, long lDefault)
	{
		// Uses the same -1 fallback for a null mContext as the int version.
		long sretval = -1;
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			sretval = selectPreferences.getLong(name, lDefault);
		}
		return sretval;
	}

	/**
	 * 
	 * @param name
	 *            is type string
	 * @param lData
	 *            is type long
	 */
	public void saveInPreferences(String name, long lData)
	{
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putLong(name, lData);
			prefsEditor.commit();
		}
	}
	/**
	 * 
	 * @param name is type a string
	 * @param fDefault es type as a float
	 * @return value
	 */
	public float getFromPreferences(String name, float fDefault)
	{
		float sretval = -1;
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			sretval = selectPreferences.getFloat(name, fDefault);
		}
		return sretval;
	}

	/**
	 * 
	 * @param name is type string
	 * @param fData is type float
	 */
	public void saveInPreferences(String name, float fData)
	{
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putFloat(name, fData);
			prefsEditor.commit();
		}
	}
	/**
	 * 
	 * @param name
	 *            is type string
	 * @return is type String
	 */
	public String getFromPreferences(String name, String strDefault)
	{
		// When mContext is null, the initial value here is returned instead of strDefault.
		String strReturn = "";
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			strReturn = selectPreferences.getString(name, strDefault);
		}
		return strReturn;
	}

	/**
	 * 
	 * @param name
	 *            is type string
	 * @param strData
	 *            is type String
	 */
	public void saveInPreferences(String name, String strData)
	{
		if (mContext != null)
		{
			SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putString(name, strData);
			prefsEditor.commit();
		}
	}
}
