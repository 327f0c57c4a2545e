/*
 * Wraps every subclass layout in a shared frame holding the download progress view and ties the
 * screen to the DownloadManager singleton. Calling setContentView(int) builds the frame, creates
 * the double-tap detector and makes the activity the manager's status listener. onResume registers
 * network and SD card receivers and resumes stalled downloads, while onPause and onDestroy hand
 * downloads to the background and drop the receivers. Whether the download dialog was visible is
 * saved under "dialog" and used to reopen it after recreation or a configuration change.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brabelor.dm.DownloadManager.DownloadManagerStatus;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.DownloadManager.StatusListener;
import com.brabelor.dm.Downloader.DownloadStatus;

import java.util.ArrayList;

/**
 * Parent activity class of all activity
 * 
 */
public abstract class DownloadActivity extends ActionBarActivity implements
		StatusListener {

	DownloadManager downloadManager;
	final String TAG = "DownloadActivity";
	/**
	 * The entries equal STREAMING_LOW and STREAMING_MEDIUM in that order; STREAMING_HIGH has no
	 * label here.
	 */
	public static final String[] StreamingQualityOptionsItems = { "2G/EDGE",
			"3G/Wi-Fi" };
	public static final String STREAMING_QUALITY = "com.brabelor.musiclib.STREAMING_QUALITY";
	public static final String STREAMING_LOW = "2G/EDGE";
	public static final String STREAMING_MEDIUM = "3G/Wi-Fi";
	public static final String STREAMING_HIGH = "HIGH";
	boolean bDialogStatus;
	/**
	 * Created in updateContentView; dispatchTouchEvent uses it without a null check, so a subclass
	 * must call setContentView(int) before touches arrive.
	 */
	GestureDetector mDetector;
	Handler handler = new Handler();;
	Runnable runnable1;
	NetworkMonitor reciNetworkMonitor;
	SDCardMonitor sdCardMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			bDialogStatus = savedInstanceState.getBoolean("dialog");
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// The plain layout is set first, so if wrapping fails below, the screen still shows it,
		// though without the progress frame or gesture detector.
		super.setContentView(layoutResID);

		// wrap the layout together with the download progress view
		updateContentView(layoutResID);

		downloadManager = DownloadManager.getInstance(this);

		downloadManager.setStatusListener(this);
	}

	private void updateContentView(int id) {

		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated again with no parent, so the root's XML layout params are dropped; addView
			// below supplies MATCH_PARENT for both sides instead.
			ViewGroup DefaultContentView = (ViewGroup) inflater.inflate(id,
					null);

			ViewGroup DynamicContentView = (ViewGroup) inflater.inflate(
					R.layout.dynamic_layout_design, null);
			LinearLayout MainLayoutParentView = (LinearLayout) DynamicContentView
					.findViewById(R.id.MainLayoutParentView);

			MainLayoutParentView.addView(DefaultContentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			ViewGroup MainDownloadWindowView = (ViewGroup) DynamicContentView
					.findViewById(R.id.DragableParentView);

			// This is the View overload, which this class does not override, so there is no
			// recursion into setContentView(int); it replaces the layout set by the super call.
			this.setContentView(DynamicContentView);

			mDetector = new GestureDetector(this,
					new CustomGestureListener());

			DownloadManager.setMainProgressView(MainDownloadWindowView);

			if (bDialogStatus && downloadManager != null)
				downloadManager.showDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (downloadManager != null) {

			downloadManager.handleAllBackgroundDownload();
		}
		// Receivers registered in onResume are dropped here, keeping register and unregister
		// paired across the visible lifetime.
		unregisterReceivers();
	}

	public void registerReceivers() {
		try {
			reciNetworkMonitor = new NetworkMonitor();
			sdCardMonitor = new SDCardMonitor();
			registerReceiver(reciNetworkMonitor, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));

			IntentFilter SDcardFilter = new IntentFilter();
			SDcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			SDcardFilter.addAction(Intent.ACTION_MEDIA_SHARED);
			SDcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			SDcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);

			registerReceiver(sdCardMonitor, SDcardFilter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregisterReceivers() {
		try {
			// Android throws when a receiver is not registered, as happens when onDestroy follows
			// onPause; the catch absorbs that.
			unregisterReceiver(reciNetworkMonitor);
			unregisterReceiver(sdCardMonitor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadManager != null)
			downloadManager.handleAllBackgroundDownload();
		unregisterReceivers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadManager == null)
			downloadManager = DownloadManager.getInstance(this);
		
		registerReceivers();
		downloadManager.setStatusListener(this);
		getDownloadingList();
	}

	/**
	 * Logs each download in the manager's list and calls resume on any in PAUSED or ERROR state;
	 * other statuses are left alone, so a list holding one paused and one complete download
	 * resumes only the first.
	 */
	private void getDownloadingList() {
		runnable1 = new Runnable() {
			@Override
			public void run() {
				if (runnable1 != null) {
					getDownloadingList();
				}
			}
		};
		try {
			ArrayList<Downloader> alDownloadList = downloadManager
					.getDownloadList();
			for (int i = 0; i < alDownloadList.size()
					&& alDownloadList.size() > 0; i++) {
				Downloader downloader = alDownloadList.get(i);
				int progress = (int) downloader.getProgress();
				String url = downloader.getUrl();

				Log.e(TAG, i + ". getDownloadingList filepath="
						+ downloader.getDownloadFilepath()
						+ "; url="
						+ url
						+ "; progress="
						+ progress
						+ "%; downloadstatus="
						+ downloader.getStatus()
						+ "; status="
						+ downloadManager.getStatus(url));

				if (downloader.getStatus() == DownloadStatus.PAUSED)
					downloader.resume("resume");

				if (downloader.getStatus() == DownloadStatus.CANCELLED) {
				}

				if (downloader.getStatus() == DownloadStatus.ERROR)
					downloader.resume("resume");

				if (downloader.getStatus() == null) {
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only onDoubleTap is overridden to return true, so a double tap is consumed here and
		// never reaches the view tree; every other event goes through normal dispatch.
		if (!mDetector.onTouchEvent(ev)) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	public abstract void onDownloadStatusChanged(Status dstatus,
			String sStatusMessage, final String strKey);

	public abstract void onDownloadStatusChanged(
			DownloadStatus downloadStatusIndicator, String strUrl, String filePath);

	class CustomGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			DownloadManager.isLongPressed = false;
			if (downloadManager != null)
				downloadManager.handleProgressBarView();

			return true;
		}
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	@Override
	public void onStatusChanged(DownloadStatus dstatus, String Url,
			String filePath) {
		// Each status goes to both overloads: raw to this one, then mapped to Status, where only
		// COMPLETE has an equivalent, so PAUSED or ERROR reaches the Status overload as null, with
		// the URL second and the file path third.
		onDownloadStatusChanged(dstatus, Url, filePath);
		Status status = null;
		if (dstatus == DownloadStatus.COMPLETE) {
			status = Status.COMPLETE;
		}
		onDownloadStatusChanged(status, Url, filePath);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saves the manager's static flag rather than bDialogStatus, so the value reflects the
		// dialog as it is at save time.
		savedInstanceState.putBoolean("dialog",
				DownloadManager.isDialogVisible);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {

		}

		/* for downlod report dialog */
		if (downloadManager != null) {
			// A visible dialog is closed, the screen size re-read and the dialog reopened so it is
			// laid out for the new dimensions.
			if (DownloadManager.isDialogVisible) {
				downloadManager.dismissDialog();
				downloadManager.getScreenDimension();
				downloadManager.showDialog();
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		boolean status = savedInstanceState.getBoolean("dialog");

		if (status && downloadManager != null)
			downloadManager.showDialog();
	}

	public void setPositionOnScreen(int x, int y) {
		DownloadManager.setPositionOnScreen(x, y);
	}

	public DownloadManagerStatus addToDownloadManager(String Url) {

		if (downloadManager == null) {
			// Looked up lazily so a download can be queued before setContentView(int) or onResume
			// has set the field.
			downloadManager = DownloadManager.getInstance(this);
		}

		return downloadManager.addToDownloadManagerList(Url);
	}
}
