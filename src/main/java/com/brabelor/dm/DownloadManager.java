/*
 * Runs a single app-wide download queue with a floating circular progress indicator and a four-tab
 * window (home, settings, stats, folder). getInstance builds the manager once: it reads settings
 * and download records from DMDatabaseHelper, drops completed records whose file is gone, builds
 * every view and restores the unfinished downloads. The add methods check the URL, the queue cap
 * and the stored status, then createDownloadingView makes a Downloader, inserts its view and
 * starts or parks it depending on the network type and settings. Each Downloader reports back
 * through the listener callbacks, which update the queue, the total progress and the pause/resume
 * button, while a one-second handler loop refreshes the speed figures. Most state is static and
 * shared by every caller, and setMainProgressView must supply the indicator and its layout before
 * anything that draws on them runs.
 */
package com.brabelor.dm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts both as the listener each Downloader reports to and as the click handler for every tab,
 * button and link in the window, so onClick tells views apart by identity or id.
 */
public class DownloadManager implements DownloadStatusListener,
		View.OnClickListener {

	/**
	 * URLs the database lists as unfinished; it is reloaded by the constructor and by
	 * showUncompleteDownloadStatus, and its length is the number written on the indicator by
	 * getInstance.
	 */
	static String[] UnCompletedDownloadItemlist;
	

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static DownloadManager sInstance = null;
	

	/**
	 * On ACTION_DOWN this holds the offset between the finger and the layout's left edge; on
	 * ACTION_UP it is reused to hold the final x position for the edge check.
	 */
	private static int _xDelta;
	private static int _yDelta;
	/**
	 * Replaced on each later getInstance call, so toasts, dialogs and system services use the most
	 * recent caller's context.
	 */
	static Context context = null;
	/**
	 * Used as the cap on how many entries mDownloadList may hold: every add path refuses once the
	 * size reaches it (with 5, the sixth add is rejected). setMaxNumDownload changes it for all
	 * callers.
	 */
	public static int DEFAULT_NUM_CONN_PER_DOWNLOAD = 5;

	/**
	 * Highest speed seen so far; calculateSpeed compares it with the summed speed and updateSpeed
	 * with each download's own speed. resetProgress does not clear it.
	 */
	static double maxSpeed = 0.0;
	/**
	 * changeNetworkType resumes downloads automatically only while this is true.
	 */
	static boolean netWorkAvailable = false;
	/**
	 * Holds a ConnectivityManager type constant, or -1 when there is no active network;
	 * createDownloadingView and resumeAllDownload use it to decide whether to start anything.
	 */
	static int networkType = -1;	
	/**
	 * Passed to every DownloadView that is created.
	 */
	static int iSelectedIndex = 1;
	/**
	 * Seeded with the number of known download URLs and raised by one for each row view added,
	 * never lowered here; it is shown on the stats tab.
	 */
	static int TotalDownloadsNumber = 0;

	/**
	 * 0 while the pause/resume button shows the pause icon, 1 while it shows the resume icon;
	 * onClick reads it to choose between pausing and resuming everything.
	 */
	static int stat = 0;
	static boolean isDownloadAlreadyInProgress = false;
	/**
	 * Records whether the DownloadView was showing just before dismissDialog closed it.
	 */
	static boolean isDialogVisible = false;
	/**
	 * Tracks the picker layout's visibility so handleProgressBarView can toggle it.
	 */
	static boolean isPickershowing = false;
	/**
	 * Set once the indicator has actually been dragged, so ACTION_UP can consume the gesture
	 * instead of letting it act as a click.
	 */
	static boolean isMoved = false;
	/**
	 * Dragging is allowed only after a long press has set this.
	 */
	static boolean isLongPressed = false;
	/**
	 * Keeps the zoom-in/zoom-out ping-pong running; ACTION_UP clears it, which ends the loop at
	 * the next animation end.
	 */
	static boolean Animationenabled = true;


	// Downloading Variables
	static long TotalSizeToDownload = 0;
	/**
	 * Sums of downloaded bytes and total bytes across the queue, recomputed from scratch by
	 * updateProgressMainDownloadProgress.
	 */
	static long CurrentDownloadedSize = 0;
	/**
	 * Only reset to zero by resetProgress.
	 */
	static int DownloadCount = 0;
	/**
	 * Container of the floating indicator; its layout params are cast to
	 * AbsoluteLayout.LayoutParams for dragging and positioning.
	 */
	static RelativeLayout rellayPickerLayout;
	/**
	 * The popup window currently shown; a new one replaces it each time the window is opened.
	 */
	static DownloadView downloadView;

	final String TAG = "DownloadManager";
	/**
	 * Returned by getTotalNoOfDownloads; getDownloadedCount returns iDownloadedCount.
	 */
	public int iLengthToDownload = 0;
	public int iLengthDownloaded = 0;
	public int iTotalDownloadCount = 0;
	public int iDownloadedCount = 0;	

	// Settings option variables
	static boolean bAutoStart = false;
	static boolean bDownloadCellular = false;

	// Stats option variables
	boolean isTriggered = false;	
	/**
	 * Ignores every message; it is used only to schedule sendUpdatesToUI with postDelayed, so
	 * calculateSpeed runs on the looper of the thread that built the manager.
	 */
	private Handler SpeedHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * One polling step; calculateSpeed posts this runnable again while downloads remain, which
	 * forms the one-second loop.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			calculateSpeed();
		}
	};

	// Views
	static ProgressWheel circularProgressBar;
	/**
	 * Inflates every tab and window layout; fetched in the constructor before setupViews needs it.
	 */
	static LayoutInflater inflater;
	/**
	 * Root of the tabbed window that DownloadView displays.
	 */
	static ViewGroup  vwMainWindowView;

	/**
	 * Built once by setupViews, except vwFolder, which setMenuDetails rebuilds each time the
	 * folder tab is chosen so its list is fresh.
	 */
	ViewGroup vwHome, vwSettings, vwStats, vwFolder;
	LinearLayout linlayDetails, linlayHomeTab, linlaySettingTab,
			linlayStatsTab, linlayFolderTab;

	ImageView imgHome, imgSettings, imgStats, imgFolders;
	/**
	 * Lists the completed downloads that are still marked for display.
	 */
	ListView DownloadFiles;

	// Home Details views
	static ImageView btnPauseResume;
	/**
	 * Each create*View method reassigns this field, so after setupViews it points at the folder
	 * view's button; onClick therefore matches minimise buttons by id rather than by this
	 * reference.
	 */
	ImageView btnMinimise;

	/**
	 * Holds one row view per Downloader, in the same order as mDownloadList;
	 * removeFromDownloadList(int) relies on the two indexes matching.
	 */
	LinearLayout linlayScrollView;
	TextView txtCurrentDownloads;
	TextView txtTotalDownloads;
	TextView txtSpeed;
	TextView txtMaximumSpeed;
	/**
	 * Shows the "no connection" message set by changeNetworkType.
	 */
	static TextView txtDownlodManagerNotification;

	CheckBox chkAutostart, chkCellular, chkBackgroundDownload;
	TextView txtvwClearAll;
	LinearLayout linlayClearAll;
	/**
	 * Completed downloads for the folder tab, replaced with a fresh database query whenever the
	 * list is rebuilt.
	 */
	static ArrayList<DownloadInfo> arrCompletedDownloads;
	DownloadCompleteListAdapter arrAdapter;
	/**
	 * Optional host callback; every use checks it for null first.
	 */
	StatusListener statusListener;
	
	

	/**
	 * Overall progress as a whole percent from 0 to 100; it keeps its last value when the byte
	 * sums are zero.
	 */
	long currentProgress = 0;
	/**
	 * Built in the constructor on the caller's thread; Downloaders receive it, and this class
	 * posts its UI updates through it.
	 */
	Handler handler;

	boolean bBackgroundDownload = false;
	/**
	 * The download queue; index 0 is the entry resumeAllDownload resumes.
	 */
	static ArrayList<Downloader> mDownloadList = null;
	/**
	 * Used as a set of queued URLs (key and value are the same string) to reject duplicate adds;
	 * entries leave it when a download completes or is cancelled.
	 */
	static HashMap<String, String> mHashMap = null;
	static Animation zoomInAnimation;
	static Animation zoomOutAnimation;

	/**
	 * Shared database access; getStatus and getFilePath create it again if it is null.
	 */
	static DMDatabaseHelper mdatabaseHelper = null;

	/**
	 * Private so getInstance is the only way in. Each step depends on the one before: the handler
	 * must exist before any Downloader is made, the database before settings are read, and the
	 * views before downloads are restored into them.
	 */
	private DownloadManager(Context mcontext) {

		try {

			context = mcontext;

			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Messages 10 and 11 both start the head of the queue, if any, subject to the
					// auto-start setting checked in startDownload.
					switch (msg.what) {
					case 10:
						if (mDownloadList.size() > 0) {
							startDownload(mDownloadList.get(0));
						}
						break;
					case 11:
						if (mDownloadList.size() > 0) {
							startDownload(mDownloadList.get(0));
						}
						break;
					}
				}
			};

			mDownloadList = new ArrayList<Downloader>();

			mHashMap = new HashMap<String, String>();

			arrCompletedDownloads = new ArrayList<DownloadInfo>();

			mdatabaseHelper = new DMDatabaseHelper(context);

			// Must run before any query below reads settings or download records.
			mdatabaseHelper.createDatabase();

			// Settings are stored as the strings "true" and "false" and compared without regard to
			// case.
			if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true"))
				bAutoStart = true;
			else
				bAutoStart = false;

			if (mdatabaseHelper.getDownloadCellularStatus().equalsIgnoreCase(
					"true"))
				bDownloadCellular = true;
			else
				bDownloadCellular = false;

			if (mdatabaseHelper.getBackgroundDownloadStatus()
					.equalsIgnoreCase("true"))
				bBackgroundDownload = true;
			else
				bBackgroundDownload = false;

			arrCompletedDownloads = mdatabaseHelper
					.getAllDownloadCompletedList();

			// Deletes the record of any completed download whose file no longer exists on storage.
			for (DownloadInfo downloadInfo : arrCompletedDownloads) {

				File file = new File(downloadInfo.SDcardPath);

				if (!file.exists()) {
					Log.d(TAG,
							"DownloadManager SDcardPath = "
									+ downloadInfo.SDcardPath);
					mHashMap.remove(downloadInfo.Url);
					mdatabaseHelper.DeleteDownloadEntry(downloadInfo.Url);

				}
			}

			// Queried again because the loop above may have deleted records.
			arrCompletedDownloads = mdatabaseHelper
					.getAllDownloadCompletedList();

			String[] AllDownloadItemlist = mdatabaseHelper
					.getAllDownloadingList();

			// Seeds the duplicate check with every URL the database knows, so adding one of them
			// again is reported as already in the list.
			for (String url : AllDownloadItemlist) {
				mHashMap.put(url, url);
			}

			TotalDownloadsNumber = mHashMap.size();

			// Layout Inflater
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			arrAdapter = new DownloadCompleteListAdapter(context,
					arrCompletedDownloads);

			// Setup all views
			setupViews();

			// create main home window
			setMenuDetails(1);


			// Fills the DMConstants screen sizes that the drag edge check uses.
			getScreenDimension();

			mDownloadList.clear();
			boolean showProgress = false;
			UnCompletedDownloadItemlist = mdatabaseHelper
					.getAllUncompleteDownloadingList();

			// Restores each unfinished download with an immediate-start check; unless a network
			// type has already been recorded, networkType is -1 and each restored row shows its
			// refresh view instead of starting.
			for (String Url : UnCompletedDownloadItemlist) {

				createDownloadingView(Url, true, true);
				showProgress = true;
			}

			if (showProgress) {
				updateProgressMainDownloadProgress();
			}

			
			// The indicator is null until setMainProgressView has run, so the count is written
			// only when it exists.
			if (circularProgressBar != null)
				circularProgressBar.setText("" + UnCompletedDownloadItemlist.length);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Later calls swap in the new context and rewrite the count on the indicator; if
	 * setMainProgressView has not run, that write throws and the exception is only printed, while
	 * the instance is still returned.
	 */
	public static DownloadManager getInstance(Context context) {

		try {

			if (sInstance == null)
				sInstance = new DownloadManager(context);
			else {
				DownloadManager.context = context;
				
				circularProgressBar.setText("" + UnCompletedDownloadItemlist.length);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sInstance;
	}

	/**
	 * Stores the flag and persists it as "true" or "false"; the other two setters follow the same
	 * pattern.
	 */
	public void setDownloadBackground(boolean bBackgroundDownload) {
		this.bBackgroundDownload = bBackgroundDownload;
		mdatabaseHelper.UpdateBackgroundDownloadStatus(bBackgroundDownload + "");
	}

	public void setDownloadAutoStart(boolean bAutoStart) {
		this.bAutoStart = bAutoStart;
		mdatabaseHelper.updateAutoStartStatus(bAutoStart + "");
	}

	public void setDownloadCellular(boolean bDownloadCellular) {
		this.bDownloadCellular = bDownloadCellular;
		mdatabaseHelper
				.UpdateDownloadCellularStatus(bDownloadCellular + "");
	}

	/**
	 * Reads auto-start from the database rather than the field; with it off, the downloader only
	 * shows its refresh view and does not start.
	 */
	private void startDownload(Downloader downloader) {

		if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true")) {
			downloader.startDownload("firstTime");
		} else {
			downloader.showRefreshView();
		}
	}

	/**
	 * Also stores reduced sizes: height minus 45% and width minus 22%. For a 1080 by 1920 display,
	 * 1920 - 864 = 1056 and 1080 - 237.6 = 842.4, which truncates to 842.
	 */
	void getScreenDimension() {

		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(context.WINDOW_SERVICE);

			Display display = windowManager.getDefaultDisplay();
			
			DMConstants.iDeviceHeight = display.getHeight();
			DMConstants.iModifiedDeviceHeight = (int) ( display.getHeight() - (display.getHeight()*.45));
			
			DMConstants.iDeviceWidth = display.getWidth();
			DMConstants.iModifiedDeviceWidth = (int) ( display.getWidth() - (display.getWidth()*.22));

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Pauses every download when the background-download setting is off; otherwise it does
	 * nothing.
	 */
	public void handleAllBackgroundDownload() {
		if (!bBackgroundDownload)
			pauseAllDownload();
	}

	public Downloader getDownload(int index) {
		return mDownloadList.get(index);
	}

	public void removeDownload(int index) {
		mDownloadList.remove(index);
	}

	public ArrayList<Downloader> getDownloadList() {
		return mDownloadList;
	}

	/**
	 * The checks run in order: URL format (throws MalformedURLException), queue cap, then stored
	 * status. Status "0" or "" queues the URL unless it is already in the map; status "1" reports
	 * "already downloaded" if the file exists and re-queues it if the file is missing. Any other
	 * status returns silently.
	 */
	public void addToDownloadList(String Url, String FilePath, String FileName)
			throws MalformedURLException {

		// Verify URL

		URL verifiedUrl = verifyUrl(Url);

		if (verifiedUrl == null) {

			throw new MalformedURLException();
		}

		// Refuses with a toast before anything else changes.
		if (mDownloadList.size() >= DEFAULT_NUM_CONN_PER_DOWNLOAD) {
			Toast toast = Toast.makeText(context,
					"we can not add more than " + DEFAULT_NUM_CONN_PER_DOWNLOAD
							+ " file for downloading.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		String status = mdatabaseHelper.getStatus(Url);

		if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
			if (!mHashMap.containsKey(Url)) {
				// add to download list
				createDownloadingView(Url, FilePath, FileName, true, true);

			} else {

				Toast toast = Toast.makeText(context,
						"File already in download list. #1", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

		} else if (status.equalsIgnoreCase("1")) {
			String path = mdatabaseHelper.getSdCardPath(Url);
			File file = new File(path);

			if (file.exists()) {
				Toast toast = Toast.makeText(context,
						"File is already downloaded. #1", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else {
				if (!mHashMap.containsKey(Url)) {
					// add to download list
					createDownloadingView(Url, FilePath, FileName, true, true);
					Toast toast = Toast.makeText(context,
							"File added to download queue. #1",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					Toast toast = Toast.makeText(context,
							"File already in download list. #2",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

			}

		}
	}

	/**
	 * Same flow as the three-argument overload, except the cap is tested first and the row is
	 * built without a target path; for status "1" with a missing file it re-queues without
	 * checking the map.
	 */
	public void addToDownloadList(String Url) throws MalformedURLException {

		// Verify URL

		URL verifiedUrl = verifyUrl(Url);

		if (verifiedUrl == null) {

			throw new MalformedURLException();
		}

		if (mDownloadList.size() < DEFAULT_NUM_CONN_PER_DOWNLOAD) {

			String status = mdatabaseHelper.getStatus(Url);

			// A status of "" is treated like "0": the URL is either new or still in progress.
			if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
				if (!mHashMap.containsKey(Url)) {
					// add to download list
					createDownloadingView(Url, true, true);
					Toast toast = Toast.makeText(context,
							"File added to download queue. #2",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					Toast toast = Toast.makeText(context,
							"File already in download list. #3",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

			} else if (status.equalsIgnoreCase("1")) {
				String path = mdatabaseHelper.getSdCardPath(Url);
				File file = new File(path);

				if (file.exists()) {
					Toast toast = Toast.makeText(context,
							"File is already downloaded. #2",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else {
					// add to download list; false resumes the queue
					// according to the network settings instead of
					// starting this download directly
					createDownloadingView(Url, false, true);

				}

			}

		} else {

			Toast toast = Toast.makeText(context,
					"we can not add more than " + DEFAULT_NUM_CONN_PER_DOWNLOAD
							+ " file for downloading.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Same decision tree as addToDownloadList, but the result is returned instead of shown as a
	 * toast. Any status other than "", "0" or "1" returns an object with bAddedToDownload false
	 * and a null message.
	 */
	public DownloadManagerStatus addToDownloadManagerList(String Url) {

		DownloadManagerStatus downloadManagerStatus = new DownloadManagerStatus();

		// Verify URL

		URL verifiedUrl = verifyUrl(Url);

		if (verifiedUrl == null) {
			downloadManagerStatus.setAddedToDownload(false);
			downloadManagerStatus.setErrorMessage("Invalid URL");
		} else { // if its not null

			if (mDownloadList.size() < DEFAULT_NUM_CONN_PER_DOWNLOAD) {

				String status = mdatabaseHelper.getStatus(Url);

				if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
					if (!mHashMap.containsKey(Url)) {
						// add to download list
						if (createDownloadingView(Url, true, true)) {
							downloadManagerStatus.setAddedToDownload(true);
							downloadManagerStatus
									.setErrorMessage("File successfully added to download list.");
						}
					} else {

						downloadManagerStatus.setAddedToDownload(false);
						downloadManagerStatus
								.setErrorMessage("File already in download list. please wait");
					}

				} else if (status.equalsIgnoreCase("1")) {
					String path = mdatabaseHelper.getSdCardPath(Url);
					File file = new File(path);

					if (file.exists()) {
						downloadManagerStatus.setAddedToDownload(false);
						downloadManagerStatus
								.setErrorMessage("File already downloaded.");
					} else {
						if (createDownloadingView(Url, false, true)) {
							downloadManagerStatus.setAddedToDownload(true);
							downloadManagerStatus
									.setErrorMessage("File successfully added to download list.");
						}

					}

				}

			} else {

				downloadManagerStatus.setAddedToDownload(false);

				downloadManagerStatus.setErrorMessage("we can not add more than "
						+ DEFAULT_NUM_CONN_PER_DOWNLOAD + " file for downloading.");

			}

		}

		return downloadManagerStatus;
	}

	// ========================================================================================================

	boolean createDownloadingView(String Url, boolean CheckDownloadCondition,
			boolean AddToHashMap) {
		// The row view is added before the downloader joins the list: addToDownloadList(View)
		// inserts at index mDownloadList.size(), so the view lands at the position the downloader
		// is about to take.
		Downloader downloader = new Downloader(context, Url, handler);
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);

		// Callers pass false when the URL is already in the map, as in
		// showUncompleteDownloadStatus.
		if (AddToHashMap) {
			mHashMap.put(Url, Url);
		}

		downloader.setDownloadStatusListener(this);

		// With the check on, the new download starts right away on Wi-Fi or mobile data, unless
		// some Downloader is already running; otherwise it shows its refresh view. With the check
		// off, the head of the queue is resumed according to the auto-start and cellular settings.
		if (CheckDownloadCondition) {

			if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {

				// The size check always passes here because the downloader was just added; the
				// real gate is whether another download is already running.
				if (mDownloadList.size() > 0 && !Downloader.isRunning) {
					startDownload(downloader);
				}
			} else {

				downloader.showRefreshView();
			}
		} else {

			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase(
						"true")) {
					resumeAllDownload();
				}

			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					resumeAllDownload();
				}
			} else {

				downloader.showRefreshView();
			}
		}

		// Posted so the labels, the button and the indicator are updated on the handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {

				txtCurrentDownloads.setText("" + mDownloadList.size());
				txtTotalDownloads.setText("" + TotalDownloadsNumber);
				btnPauseResume.setVisibility(View.VISIBLE);
				showProgress();

			}
		});

		updatePauseAllResumeAllStatus();

		// Every path that gets this far returns true, which the addToDownloadManagerList callers
		// treat as "added".
		return true;
	}

	/**
	 * Counts paused or failed rows against downloading rows. If all are paused or failed, the
	 * button shows resume (stat 1); if all are downloading, it shows pause (stat 0); a mix leaves
	 * the button unchanged. With an empty list both counts equal 0, so both tests pass and the
	 * pause icon (stat 0) wins.
	 */
	void updatePauseAllResumeAllStatus() {

		handler.post(new Runnable() {

			@Override
			public void run() {

				int pausecount = 0;
				int resumecount = 0;

				for (int i = 0; i < mDownloadList.size(); i++) {

					if (mDownloadList.get(i).getStatus() == Downloader.DownloadStatus.PAUSED
							|| mDownloadList.get(i).getStatus() == Downloader.DownloadStatus.ERROR) {
						pausecount++;

					} else if (mDownloadList.get(i).getStatus() == Downloader.DownloadStatus.DOWNLOADING) {
						resumecount++;
					}

				}

				if (pausecount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.resume_icon);
					stat = 1;
				}
				if (resumecount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.pause_icon);
					stat = 0;
				}

			}
		});

	}

	// ========================================================================================================

	void createDownloadingView(String Url, String FilePath, String Filename,
			boolean CheckDownloadCondition, boolean AddToHashMap) {
		// Differs from the two-argument overload: with the check off it shows no refresh view when
		// there is no network, it writes the labels directly instead of posting them, and it makes
		// the picker visible itself.
		Downloader downloader = new Downloader(context, Url, FilePath,
				Filename, handler);
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);

		if (AddToHashMap) {
			mHashMap.put(Url, Url);
		}

		downloader.setDownloadStatusListener(this);

		if (CheckDownloadCondition) {

			if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {

				if (mDownloadList.size() > 0 && !Downloader.isRunning) {
					startDownload(downloader);
				}

			} else {

				downloader.showRefreshView();
			}

		} else {

			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase(
						"true")) {
					resumeAllDownload();
				}
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					resumeAllDownload();
				}
			}

		}

		txtCurrentDownloads.setText("" + mDownloadList.size());
		txtTotalDownloads.setText("" + TotalDownloadsNumber);
		rellayPickerLayout.setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * Builds a placeholder row via addEmptyDownloadView; the URL is not added to the map and
	 * nothing is started.
	 */
	void createDownloadingView(String Url) {
		Downloader downloader = new Downloader(context, Url, handler);
		addToDownloadList(downloader.getView());
		downloader.addEmptyDownloadView();
		mDownloadList.add(downloader);
		downloader.setDownloadStatusListener(this);

		txtCurrentDownloads.setText("" + mDownloadList.size());
		txtTotalDownloads.setText("" + TotalDownloadsNumber);

	}

	/**
	 * Acts only on URLs still in the map. The index is taken before the list entry is removed,
	 * because the posted view removal uses the position the row had while its downloader was still
	 * in the list. TotalDownloadsNumber is left unchanged.
	 */
	public void removeFromDownloadList(Downloader downloader) {

		if (mHashMap.containsKey(downloader.getUrl())) {
			int position = -1;
			if (mDownloadList.contains(downloader))
				position = mDownloadList.indexOf(downloader);

			removeFromDownloadList(position);
			mDownloadList.remove(downloader);
			mHashMap.remove(downloader.getUrl());
			txtCurrentDownloads.setText("" + mDownloadList.size());
			txtTotalDownloads.setText("" + TotalDownloadsNumber);
		}

	}

	/**
	 * CANCELLED and COMPLETE drop the download and recompute the overall progress before telling
	 * the host; ERROR only tells the host. PAUSED, DOWNLOADING and ERROR then refresh the
	 * pause/resume button.
	 */
	@Override
	public void onDownloadingStatusChanged(Downloader.DownloadStatus status,
			Downloader downloader) {

		if (status == Downloader.DownloadStatus.CANCELLED) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();
			if (statusListener != null)
				statusListener.onStatusChanged(status, downloader.getUrl(), downloader.getDownloadFilepath());

		} else if (status == Downloader.DownloadStatus.COMPLETE) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();
			if (statusListener != null)
				statusListener.onStatusChanged(status, downloader.getUrl(), downloader.getDownloadFilepath());
		}
		
		if(status == Downloader.DownloadStatus.ERROR){
			if (statusListener != null)
				statusListener.onStatusChanged(status, downloader.getUrl(), downloader.getDownloadFilepath());
		
		}
		if (status == Downloader.DownloadStatus.PAUSED
				|| status == Downloader.DownloadStatus.DOWNLOADING
				|| status == Downloader.DownloadStatus.ERROR) {
			updatePauseAllResumeAllStatus();
		}

	}


	/**
	 * Pauses every queued download and switches the button to resume; an empty or null list
	 * changes nothing.
	 */
	public void pauseAllDownload() {

		if (mDownloadList != null && !mDownloadList.isEmpty()) {

			Iterator<Downloader> it = mDownloadList.iterator();
			while (it.hasNext()) {
				Downloader downloader = it.next();
				downloader.pause();
				stat = 1;
			}

			btnPauseResume.setImageResource(R.drawable.resume_icon);
		}

	}

	/**
	 * Refreshes the network type first, then resumes only the head of the queue. On Wi-Fi it
	 * always resumes; on mobile data it resumes only when cellular downloading is enabled in the
	 * database, yet it shows the pause icon either way. With no network it shows a toast; other
	 * network types do nothing.
	 */
	public static void resumeAllDownload() {

		networkType = getNetworkType();
		if (mDownloadList != null && !mDownloadList.isEmpty()) {

			if (networkType == ConnectivityManager.TYPE_WIFI) {

				mDownloadList.get(0).resume("resume");
				stat = 0;
				btnPauseResume.setImageResource(R.drawable.pause_icon);
				btnPauseResume.setVisibility(View.VISIBLE);

			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {

				if (mdatabaseHelper.getDownloadCellularStatus()
						.equalsIgnoreCase("true")) {
					mDownloadList.get(0).resume("resume");
					stat = 0;
				}
				btnPauseResume.setImageResource(R.drawable.pause_icon);
				btnPauseResume.setVisibility(View.VISIBLE);

			} else if (networkType == -1) {

				Toast toast = Toast
						.makeText(
								context,
								"Unable to resume download, Internet connection not available.",
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * Replaces any earlier popup with a new one anchored at v and hides the floating picker while
	 * the window is open.
	 */
	public static void showDownloadWindow(View v) {

		if (downloadView != null) {
			downloadView = null;
		}
		downloadView = new DownloadView(v, vwMainWindowView, iSelectedIndex);
		downloadView.showLikePopDownMenu();

		rellayPickerLayout.setVisibility(LinearLayout.GONE);
	}

	/**
	 * Records the popup's visibility before closing it.
	 */
	public void dismissDialog() {

		if (downloadView != null) {
			isDialogVisible = downloadView.isShowing();
			downloadView.dismiss();
		}
	}

	/**
	 * Same as showDownloadWindow, but anchored at the progress indicator.
	 */
	public void showDialog() {

		if (downloadView != null) {
			downloadView = null;
		}
		downloadView = new DownloadView(circularProgressBar, vwMainWindowView,
				iSelectedIndex);
		downloadView.showLikePopDownMenu();

		rellayPickerLayout.setVisibility(LinearLayout.GONE);
	}

	/**
	 * The pause/resume button stays hidden until createDownloadingView makes it visible.
	 */
	void createHomeView() {

		vwHome = (ViewGroup) inflater.inflate(R.layout.home_details, null);
		btnMinimise = (ImageView) vwHome.findViewById(R.id.xbtn_minimise);

		linlayScrollView = (LinearLayout) vwHome
				.findViewById(R.id.xlinlayScrollView);

		btnPauseResume = (ImageView) vwHome.findViewById(R.id.xbtnPauseResume);

		txtDownlodManagerNotification = (TextView) vwHome
				.findViewById(R.id.xtxtDownlodManagerNotification);

		btnPauseResume.setVisibility(View.GONE);
		btnPauseResume.setOnClickListener(this);
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * The checkboxes are set before their listeners are attached, so the initial setChecked calls
	 * neither write to the database nor show toasts.
	 */
	void createSettingsView() {

		vwSettings = (ViewGroup) inflater.inflate(R.layout.settings_details,
				null);
		btnMinimise = (ImageView) vwSettings.findViewById(R.id.xbtn_minimise);

		chkAutostart = (CheckBox) vwSettings
				.findViewById(R.id.setting_chk_autostart);
		chkCellular = (CheckBox) vwSettings
				.findViewById(R.id.setting_chk_overcellular);
		chkBackgroundDownload = (CheckBox) vwSettings
				.findViewById(R.id.setting_chk_background);

		if (bAutoStart)
			chkAutostart.setChecked(true);

		else
			chkAutostart.setChecked(false);

		if (bDownloadCellular)
			chkCellular.setChecked(true);

		else
			chkCellular.setChecked(false);

		if (bBackgroundDownload)
			chkBackgroundDownload.setChecked(true);

		else
			chkBackgroundDownload.setChecked(false);

		// Each listener persists the new value, shows a toast and updates the matching field.
		chkAutostart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					mdatabaseHelper.updateAutoStartStatus("true");
					Toast toast = Toast.makeText(context, "AutoStart enabled",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bAutoStart = true;
				} else {
					mdatabaseHelper.updateAutoStartStatus("false");
					Toast toast = Toast.makeText(context, "AutoStart disabled",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bAutoStart = false;
				}

			}
		});

		chkCellular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					mdatabaseHelper.UpdateDownloadCellularStatus("true");
					Toast toast = Toast.makeText(context,
							"Download on cellular network enabled",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bDownloadCellular = true;

					// Turning cellular on while on mobile data resumes downloads; turning it off
					// on mobile data pauses them all.
					if (networkType == ConnectivityManager.TYPE_MOBILE && bDownloadCellular)
						resumeAllDownload();

				} else {
					mdatabaseHelper.UpdateDownloadCellularStatus("false");
					Toast toast = Toast.makeText(context,
							"Download on cellular network disabled",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bDownloadCellular = false;
					if (networkType == ConnectivityManager.TYPE_MOBILE)
						pauseAllDownload();
				}

			}
		});

		chkBackgroundDownload
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							mdatabaseHelper
									.UpdateBackgroundDownloadStatus("true");
							Toast toast = Toast
									.makeText(context,
											"Background download enabled",
											Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							bBackgroundDownload = true;
						} else {

							mdatabaseHelper
									.UpdateBackgroundDownloadStatus("false");
							Toast toast = Toast
									.makeText(context,
											"Background download disabled",
											Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							bBackgroundDownload = false;
						}
					}
				});

		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Returns the active network's type, or -1 when there is none; if the connectivity service is
	 * unavailable, the previously stored value is returned unchanged.
	 */
	public static int getNetworkType() {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr != null) {
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if (netInfo != null) {
				networkType = netInfo.getType();
			} else {

				networkType = -1;
			}
		}

		return networkType;
	}

	/**
	 * Stores the given type and, when auto-start is on and the network is marked available,
	 * resumes downloads on Wi-Fi always and on other types only with cellular allowed. It then
	 * shows or hides the no-connection notice; any exception, for example before the views exist,
	 * is only printed.
	 */
	public static void changeNetworkType(int Type) {
		try {
			networkType = Type;

			if (bAutoStart && netWorkAvailable) {

				if (networkType == ConnectivityManager.TYPE_WIFI) {

					resumeAllDownload();
					txtDownlodManagerNotification.setVisibility(View.GONE);
				} else {
					if (bDownloadCellular) {
						resumeAllDownload();

					}
				}

			}

			if (Type == -1) {
				txtDownlodManagerNotification.setVisibility(View.VISIBLE);
				txtDownlodManagerNotification
						.setText("Internet connection not available...");

			} else {

				txtDownlodManagerNotification.setVisibility(View.GONE);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void createStatsView() {

		// Its labels are the ones createDownloadingView and the speed loop write to.
		vwStats = (ViewGroup) inflater.inflate(R.layout.stats_details, null);

		btnMinimise = (ImageView) vwStats.findViewById(R.id.xbtn_minimise);

		txtCurrentDownloads = (TextView) vwStats
				.findViewById(R.id.netstats_txt_current);
		txtTotalDownloads = (TextView) vwStats
				.findViewById(R.id.netstats_txt_totaldownload);
		txtSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_currentspeed);
		txtMaximumSpeed = (TextView) vwStats
				.findViewById(R.id.netstats_txt_speedvalue);
		btnMinimise.setOnClickListener(this);

	}

	/**
	 * Reloads the completed list from the database on every call and hides "Clear all" when the
	 * list is empty.
	 */
	void createFolderView() {

		vwFolder = (ViewGroup) inflater.inflate(R.layout.folder_details, null);

		btnMinimise = (ImageView) vwFolder.findViewById(R.id.xbtn_minimise);
		txtvwClearAll = (TextView) vwFolder
				.findViewById(R.id.xtxtvwClearAllDownloads);
		txtvwClearAll.setOnClickListener(this);
		DownloadFiles = (ListView) vwFolder.findViewById(R.id.xlistFiles);

		if (arrCompletedDownloads != null)
			arrCompletedDownloads.clear();
		arrCompletedDownloads = mdatabaseHelper.getAllDownloadsToShowInList();

		arrAdapter = new DownloadCompleteListAdapter(context,
				arrCompletedDownloads);
		DownloadFiles.setAdapter(arrAdapter);
		arrAdapter.notifyDataSetChanged();
		if (arrCompletedDownloads.isEmpty())
			txtvwClearAll.setVisibility(View.GONE);
		else
			txtvwClearAll.setVisibility(View.VISIBLE);

		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Hooks all four tabs to onClick; setMenuDetails swaps content into linlayDetails.
	 */
	void createMainWindow() {

		vwMainWindowView = (ViewGroup) inflater.inflate(
				R.layout.tab_window, null);

		linlayDetails = (LinearLayout) vwMainWindowView
				.findViewById(R.id.xlinlayDetails);
		linlayHomeTab = (LinearLayout) vwMainWindowView
				.findViewById(R.id.xlinlayHome);
		linlaySettingTab = (LinearLayout) vwMainWindowView
				.findViewById(R.id.xlinlaySettings);
		linlayStatsTab = (LinearLayout) vwMainWindowView
				.findViewById(R.id.xlinlayStats);
		linlayFolderTab = (LinearLayout) vwMainWindowView
				.findViewById(R.id.xlinlayFolders);

		imgHome = (ImageView) vwMainWindowView.findViewById(R.id.ximgvwHome);
		imgSettings = (ImageView) vwMainWindowView
				.findViewById(R.id.ximgvwSettings);
		imgStats = (ImageView) vwMainWindowView.findViewById(R.id.ximgvwStats);
		imgFolders = (ImageView) vwMainWindowView
				.findViewById(R.id.ximgvwFolder);

		linlayHomeTab.setOnClickListener(this);
		linlaySettingTab.setOnClickListener(this);
		linlayStatsTab.setOnClickListener(this);
		linlayFolderTab.setOnClickListener(this);

	}

	/*
	 * private view access methods
	 */
	void setupViews() {

		// Every tab view must exist before the constructor calls setMenuDetails; createFolderView
		// also needs the database to be open.
		createMainWindow();
		createHomeView();
		createSettingsView();
		createStatsView();
		createFolderView();

	}

	/*
	 * View.OnClickListener methods
	 */
	@Override
	public void onClick(View v) {

		// Tabs map to setMenuDetails indexes 1 to 4 in the order home, settings, stats, folder.
		if (v == linlayHomeTab) {
			setMenuDetails(1);
		}

		else if (v == linlaySettingTab) {
			setMenuDetails(2);
		}

		else if (v == linlayStatsTab) {
			setMenuDetails(3);
		}

		else if (v == linlayFolderTab) {
			setMenuDetails(4);
		}

		else if (v == btnPauseResume) {

			// stat 0 means downloads are running, so the click pauses them; otherwise it resumes.
			if (stat == 0)
				pauseAllDownload();
			else
				resumeAllDownload();

		}
		
		else if (v == linlayClearAll) {

			if (arrCompletedDownloads != null) {

				for (DownloadInfo downloadInfo : arrCompletedDownloads) {

					String strurl = downloadInfo.Url;
					mdatabaseHelper.updateDownloadingStatus(
							"ShowInDownloadList", "0", strurl);

				}

				if (arrCompletedDownloads != null)
					arrCompletedDownloads.clear();

				arrCompletedDownloads = mdatabaseHelper
						.getAllDownloadsToShowInList();

				arrAdapter = new DownloadCompleteListAdapter(context,
						arrCompletedDownloads);
				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();

			}

		}
		else if (v == txtvwClearAll) {
			showClearDownloadLogConfirmationDialog();
		}

		// A separate check rather than another else branch; it matches by id, since the
		// btnMinimise field only points at the last inflated button.
		if (v.getId() == R.id.xbtn_minimise) {
			showMainView();
		}

	}

	/**
	 * Highlights the chosen tab's icon, resets the others and swaps the details content; indexes
	 * outside 1 to 4 are ignored.
	 */
	void setMenuDetails(int index) {

		switch (index) {
		case 1: {
			// home tab
			imgHome.setImageResource(R.drawable.home_blue_hover);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);

			linlayDetails.removeAllViews();

			linlayDetails.addView(vwHome);

			break;
		}
		case 2: {
			// settings
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.setting_blue_hover);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);

			linlayDetails.removeAllViews();
			linlayDetails.addView(vwSettings);

			break;
		}
		case 3: {// stats
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats_blue_hover);
			imgFolders.setImageResource(R.drawable.folder);

			linlayDetails.removeAllViews();
			linlayDetails.addView(vwStats);

			break;
		}
		case 4: {// folder
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder_blue_hover);

			linlayDetails.removeAllViews();
			// Rebuilt here so the folder tab always shows the current database list.
			createFolderView();
			linlayDetails.addView(vwFolder);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Inserts the row at the current queue size, so it must be called before the matching
	 * downloader is added to mDownloadList; if the home view was never built, nothing is added and
	 * the counter does not change.
	 */
	void addToDownloadList(View view) {

		if (linlayScrollView != null) {

			linlayScrollView.addView(view, mDownloadList.size());
			TotalDownloadsNumber++;
		}
	}

	/**
	 * The removal is posted, and the bounds test turns -1 or a stale index into a no-op.
	 */
	void removeFromDownloadList(final int position) {

		handler.post(new Runnable() {

			@Override
			public void run() {

				if (position >= 0 && linlayScrollView != null
						&& linlayScrollView.getChildCount() > position) {
					linlayScrollView.removeViewAt(position);
				}

			}
		});

	}

	/**
	 * Formats through showFileSize without a "/s" suffix, unlike calculateSpeed.
	 */
	void showAverageSpeed(double avgSpeed) {
		txtSpeed.setText("" + showFileSize((long) avgSpeed));

	}

	void showMaximumSpeed() {
		txtMaximumSpeed.setText(showFileSize((long) maxSpeed));

	}

	/**
	 * Starts the one-second polling only once; isTriggered stays set until calculateSpeed finds
	 * the queue empty or resetProgress clears it.
	 */
	@Override
	public void onDownloadSpeedChanged() {

		if (!isTriggered) {
			SpeedHandler.postDelayed(sendUpdatesToUI, 1 * 1000); // 1 second
			isTriggered = true;

		}

	}

	/**
	 * Averages over every queued download, idle ones included: speeds of 300 and 100 give 400 / 2
	 * = 200. A zero total shows 0 and leaves the maximum label unchanged.
	 */
	private void updateSpeed() {

		double speed = 0.0;

		Iterator<Downloader> it = mDownloadList.iterator();
		while (it.hasNext()) {
			Downloader downloader = it.next();
			speed += downloader.getDownloadSpeed();
			if (downloader.getDownloadSpeed() > maxSpeed)
				maxSpeed = downloader.getDownloadSpeed();
		}

		if (speed != 0.0 && !mDownloadList.isEmpty()) {
			double AverageSpeed = speed / mDownloadList.size();

			showAverageSpeed(AverageSpeed);
			showMaximumSpeed();
		} else {
			showAverageSpeed(0.0);
		}

	}

	/**
	 * Returns the field as stored; this class does not assign it.
	 */
	public int getTotalNoOfDownloads() {
		return iTotalDownloadCount;
	}

	public int getDownloadedCount() {
		return iDownloadedCount;
	}
	
	/**
	 * The view must contain the indicator and picker ids, and the picker's layout params must be
	 * AbsoluteLayout.LayoutParams for the drag and position casts to work. It also installs the
	 * click, touch and long-press handlers and builds both animations.
	 */
	public static void setMainProgressView(View mainScreenProgressView) {

		circularProgressBar = (ProgressWheel) mainScreenProgressView
				.findViewById(R.id.CircularProgressBarView);
		
		circularProgressBar.setVisibility(View.VISIBLE);

		rellayPickerLayout = (RelativeLayout) mainScreenProgressView
				.findViewById(R.id.xrellayDMLayout);
		
		circularProgressBar.setCircleColor(Color.DKGRAY);
		circularProgressBar.setBarColor("#4CB848");
		circularProgressBar.setRimColor("#C9C9C9");

		circularProgressBar.setCircleRadius(3);

		circularProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDownloadWindow(circularProgressBar);

			}
		});


		// Syncs the toggle state with the layout's visibility in the host view.
		if (rellayPickerLayout.getVisibility() == View.VISIBLE) {
			isPickershowing = true;
		}

		else {
			isPickershowing = false;
		}

		// set the touch listener
		circularProgressBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Raw screen coordinates keep the drag independent of the indicator's own offset
				// within its parent.
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();

				boolean result = false;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {

					// Remember the offset between the touch point and the layout position
					AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
							.getLayoutParams();
					_xDelta = X - lParams.x;
					_yDelta = Y - lParams.y;

					// Returning false lets the click and long-press listeners still see the
					// gesture.
					result = false;
					isMoved = false;
					isLongPressed = false;
					Animationenabled = true;
					break;
				}

				case MotionEvent.ACTION_MOVE:

					// Drag only after a long press
					if (isLongPressed) {
						AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
								.getLayoutParams();
						layoutParams.x = X - _xDelta;
						layoutParams.y = Y - _yDelta;
						rellayPickerLayout.setLayoutParams(layoutParams);

						result = true;
						isMoved = true;
						Animationenabled = true;

					}

					break;

				// Stops the pulse and consumes the event only after a real drag, so a drag does
				// not also count as a click.
				case MotionEvent.ACTION_UP: {

					Animationenabled = false;

					if (isMoved)
						result = true;

					else
						result = false;

					rellayPickerLayout.clearAnimation();
					zoomOutAnimation.cancel();
					zoomInAnimation.cancel();

					AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
							.getLayoutParams();
					_xDelta = lParams.x;
					_yDelta = lParams.y;
					
					// Snap back to the default position when dropped near a screen edge
					if (_xDelta < 50 || _xDelta > DMConstants.iDeviceWidth - 75
							|| _yDelta < 50
							|| _yDelta > DMConstants.iDeviceHeight - 100) {

						lParams.x = 40;
						lParams.y = 30;

						rellayPickerLayout.setLayoutParams(lParams);

					}

					break;
				}

				}

				return result;
			}
		});

		// Returns true to consume the press, which arms dragging and starts the pulse.
		circularProgressBar.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				isLongPressed = true;
				startZoomInAnimation();
				return true;
			}
		});

		createZoomIn();
		createZoomOut();

	}

	/**
	 * Grows from 1.0 to 1.3 over one second around the absolute pixel pivot (50, 50); when it ends
	 * it starts the zoom-out while Animationenabled holds, so the two animations alternate until
	 * the finger is lifted.
	 */
	protected static void createZoomIn() {

		zoomInAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, 50f, 50f);

		zoomInAnimation.setDuration(1000);

		zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (Animationenabled)
					startZoomOutAnimation();

			}
		});
	}

	/**
	 * Both start methods require setMainProgressView to have created the animations and the
	 * layout.
	 */
	static void startZoomInAnimation() {

		rellayPickerLayout.startAnimation(zoomInAnimation);

	}

	static void startZoomOutAnimation() {

		rellayPickerLayout.startAnimation(zoomOutAnimation);
	}

	/**
	 * Shrinks from 1.3 to 0.5 over 700 ms and hands back to the zoom-in on end while the loop is
	 * enabled.
	 */
	protected static void createZoomOut() {

		zoomOutAnimation = new ScaleAnimation(1.3f, 0.5f, 1.3f, 0.5f, 50f, 50f);

		zoomOutAnimation.setDuration(700);

		zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (Animationenabled)
					startZoomInAnimation();

			}
		});

	}

	/**
	 * Toggles the picker between shown and hidden and keeps isPickershowing in step.
	 */
	public void handleProgressBarView() {

		if (isPickershowing) {
			isPickershowing = false;
			rellayPickerLayout.setVisibility(LinearLayout.GONE);
		}

		else {
			isPickershowing = true;
			rellayPickerLayout.setVisibility(LinearLayout.VISIBLE);
		}

	}

	@Override
	public void onDownloadingStarted(Downloader downloader) {
	}

	/**
	 * Any size change recomputes the combined progress.
	 */
	@Override
	public void onDownloadingFileSizeChanged(Downloader downloader) {

		updateProgressMainDownloadProgress();

	}

	/**
	 * Posted to the handler; writes the queue size as the indicator text and makes the picker
	 * visible.
	 */
	synchronized void showProgress() {

		handler.post(new Runnable() {

			@Override
			public void run() {

				circularProgressBar.setText("" + mDownloadList.size());

				rellayPickerLayout.setVisibility(View.VISIBLE);
				if (currentProgress >= 0)
					circularProgressBar.setProgress((int) currentProgress);

			}
			
		});

	}

	/**
	 * The byte sums are cleared at once; the UI part is posted and hides the picker and button,
	 * stops the speed loop and re-arms onDownloadSpeedChanged.
	 */
	void resetProgress() {

		currentProgress = 0;
		TotalSizeToDownload = 0;
		CurrentDownloadedSize = 0;

		handler.post(new Runnable() {

			@Override
			public void run() {

				btnPauseResume.setVisibility(View.GONE);

				DownloadCount = 0;
				SpeedHandler.removeCallbacks(sendUpdatesToUI);
				circularProgressBar.setProgress(0);
				circularProgressBar.setText("" + mDownloadList.size());
				txtSpeed.setText("0 KB/s");

				isTriggered = false;

				rellayPickerLayout.setVisibility(View.GONE);
			}
			
		});
	
	}

	/**
	 * The queue is rebuilt from the database, so the shown downloads are paused before their rows
	 * and entries are dropped.
	 */
	public void showUncompleteDownloadStatus() {

		// the list is built again from the database: stop and drop the downloads shown
		pauseAllDownload();
		linlayScrollView.removeAllViews();
		mDownloadList.clear();
		UnCompletedDownloadItemlist = mdatabaseHelper
				.getAllUncompleteDownloadingList();

		for (String Url : UnCompletedDownloadItemlist) {

			// The URLs are already in the map, so they are not added again; with the check off,
			// each addition resumes the head according to the network settings.
			createDownloadingView(Url, false, false);

		}

		if (UnCompletedDownloadItemlist.length > 0) {
		}

		circularProgressBar.setText("" + UnCompletedDownloadItemlist.length);
		showProgress();

	}

	@SuppressLint("DefaultLocale")
	private URL verifyUrl(String url) {
		// Only allow HTTP and HTTPS URLs.
		if (!url.toLowerCase().startsWith("http://")
				&& !url.toLowerCase().startsWith("https://"))
			return null;

		// Verify format of URL.
		URL verifiedUrl = null;
		try {
			verifiedUrl = new URL(url);
		} catch (Exception e) {
			return null;
		}

		// Make sure URL specifies a file.
		if (verifiedUrl.getFile().length() < 2)
			return null;

		return verifiedUrl;
	}

	public static void updateAllList(){
	}

	/**
	 * Sums every download's size and progress; for example, 3 MB done out of 12 MB gives (3 / 12)
	 * * 100 = 25. If either sum is zero the old percentage is kept; an empty queue resets
	 * everything instead.
	 */
	synchronized void updateProgressMainDownloadProgress() {

		try {

			TotalSizeToDownload = 0;

			CurrentDownloadedSize = 0;
			for (int i = 0; i < mDownloadList.size(); i++) {

				TotalSizeToDownload += mDownloadList.get(i)
						.getTotalFileSize();
				CurrentDownloadedSize += mDownloadList.get(i).getDownloadedSize();
			}

			if (CurrentDownloadedSize != 0 && TotalSizeToDownload != 0) {

				currentProgress = (int) (((float) CurrentDownloadedSize / (float) TotalSizeToDownload) * 100);
			}

			if (mDownloadList.size() > 0) {

				showProgress();

			} else
				resetProgress();
		}

		catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * digitGroups is the whole part of the base-1024 log and picks the unit: 1536 gives about
	 * 1.057, so 1, which yields "1.5 KB"; 500 gives 0, which yields "500 B". Values of zero or
	 * below show "0 KB".
	 */
	public static String showFileSize(long size) {
		String hrSize = "0 KB";
		if (size <= 0)
			hrSize = "0 KB";
		else {
			String units[] = { "B", "KB", "MB", "GB", "TB" };
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			hrSize = new DecimalFormat("#,##0.#").format(size
					/ Math.pow(1024, digitGroups))
					+ " " + units[digitGroups];
		}
		return hrSize;
	}
	
	/**
	 * Same scaling as showFileSize but returns only the number, so 1536 gives "1.5".
	 */
	public static String showFileSizeExt(long size) {
		String hrSize = "0";
		if (size <= 0)
			hrSize = "0";
		else {
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			hrSize = new DecimalFormat("#,##0.#").format(size
					/ Math.pow(1024, digitGroups));
		}
		return hrSize;
	}


	/**
	 * Maps the stored status: "" gives INCOMPLETE, "0" gives IN_PROGRESS, and "1" gives COMPLETE
	 * when the file exists and INCOMPLETE when it does not. An INCOMPLETE URL that is in the queue
	 * (matched ignoring case) becomes IN_QUEUE. Any other stored value returns null.
	 */
	public Status getStatus(String Url) {
		Status status = null;
		if (mdatabaseHelper == null)
			mdatabaseHelper = new DMDatabaseHelper(context);
		
		String check = mdatabaseHelper.getStatus(Url);
		if (check.equalsIgnoreCase("")) {
			status = Status.INCOMPLETE;
		} else if (check.equalsIgnoreCase("0")) {
			status = Status.IN_PROGRESS;
		} else if (check.equalsIgnoreCase("1")) {
			String path = mdatabaseHelper.getSdCardPath(Url);
			File file = new File(path);
			if (file.exists())
				status = Status.COMPLETE;
			else
				status = Status.INCOMPLETE;
		}
		if (status == Status.INCOMPLETE) {
			for (int i = 0; i < mDownloadList.size(); i++) {
				if (Url.equalsIgnoreCase(mDownloadList.get(i).getUrl())) {
					status = Status.IN_QUEUE;
				}
			}
		}
		return status;
	}

	public enum Status {
		INCOMPLETE, IN_PROGRESS, COMPLETE, IN_QUEUE;
	}
	
	/**
	 * Matches ignoring case; if the URL appears more than once, the last match wins, and null
	 * means it is not queued.
	 */
	public Downloader.DownloadStatus getDownloadStatus(String url) {
		Downloader.DownloadStatus downloadStatus = null;
		for (int i = 0; i < mDownloadList.size(); i++) {
			if (url.equalsIgnoreCase(mDownloadList.get(i).getUrl())) {
				downloadStatus = mDownloadList.get(i).getStatus();
				 
			}
		}
		return downloadStatus;
	}
	
	/**
	 * Closes the popup if one exists and shows the floating picker again.
	 */
	public static void showMainView() {

		if (downloadView != null)
			downloadView.dismiss();
		rellayPickerLayout.setVisibility(LinearLayout.VISIBLE);

	}
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * Clears the log only when "Yes" is chosen; "No" just closes the dialog.
	 */
	@SuppressLint("NewApi")
	void showClearDownloadLogConfirmationDialog() {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	clearDownloadLog();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage("Clear download log?.").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	
	}

	/**
	 * Marks each listed download as hidden (ShowInDownloadList = "0") without deleting its record,
	 * then reloads and refreshes the list; an empty list only shows a toast.
	 */
	void clearDownloadLog(){
		
		if (arrCompletedDownloads != null) {
			
			if (!arrCompletedDownloads.isEmpty()) {

				for (DownloadInfo downloadInfo : arrCompletedDownloads) {

					String strurl = downloadInfo.Url;
					mdatabaseHelper.updateDownloadingStatus(
							"ShowInDownloadList", "0", strurl);

				}

				if (arrCompletedDownloads != null)
					arrCompletedDownloads.clear();

				arrCompletedDownloads = mdatabaseHelper
						.getAllDownloadsToShowInList();

				arrAdapter = new DownloadCompleteListAdapter(context,
						arrCompletedDownloads);
				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();

				if (arrCompletedDownloads.isEmpty())
					txtvwClearAll.setVisibility(View.GONE);
				else
					txtvwClearAll.setVisibility(View.VISIBLE);

			} else {

				Toast toast = Toast.makeText(context,
						"No data to clear.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}
	
	}
	
	/**
	 * Non-static inner class, so instances come from a DownloadManager; ErrorMessage carries the
	 * success text as well as errors.
	 */
	public class DownloadManagerStatus{
		boolean bAddedToDownload = false;
		String ErrorMessage;
		public boolean isAddedToDownload() {
			return bAddedToDownload;
		}
		
		public void setAddedToDownload(boolean bAddedToDownload) {
			this.bAddedToDownload = bAddedToDownload;
		}
		
		public String getErrorMessage() {
			return ErrorMessage;
		}
		
		public void setErrorMessage(String errorMessage) {
			ErrorMessage = errorMessage;
		}
		
	}
	
	/**
	 * Shows the summed speed of all downloads, not the average, and raises maxSpeed if the sum
	 * exceeds it; for example, 204800 B/s displays as "200 KB/s". It reschedules itself every
	 * second while the queue is non-empty and stops, clearing isTriggered, once it is empty.
	 */
	void calculateSpeed() {
		

		try {
			if (mDownloadList != null) {

				if (!mDownloadList.isEmpty()) {

					double speed = 0.0;

					for (int i = 0; i < mDownloadList.size(); i++) {

						 speed += mDownloadList.get(i).getDownloadSpeed();
						 
					}
					
					if (speed > maxSpeed)
						maxSpeed = speed;

					txtSpeed.setText(showFileSize((long) speed) + "/s");
					txtMaximumSpeed
							.setText(showFileSize((long) maxSpeed) + "/s");

					SpeedHandler.postDelayed(sendUpdatesToUI, 1 * 1000); // 1 second

				} else {
					txtSpeed.setText(showFileSize(0) + "/s");

					txtMaximumSpeed
							.setText(showFileSize((long) maxSpeed) + "/s");

					isTriggered = false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onItemDownloadProgressChanged receives each row's progress through
	 * onDownloadProgressChanged.
	 */
	public interface StatusListener {
		void onStatusChanged(Downloader.DownloadStatus status, String url, String filePath);
		void onItemDownloadProgressChanged(String url, int progress); 
	}

	/**
	 * Sets the indicator's circle color; the ProgressColor overloads set the rim and the
	 * DefaultColor overloads set the bar. Each does nothing before setMainProgressView.
	 */
	public void setIndicatorBackgroundColor(int color){
		if(circularProgressBar != null)
		circularProgressBar.setCircleColor(color);
		
	}

	public void setIndicatorBackgroundColor(String color){
		if(circularProgressBar != null)
		circularProgressBar.setCircleColor(color);
		
	}
	
	public void setIndicatorProgressColor(int color){
		if(circularProgressBar != null)
		circularProgressBar.setRimColor(color);
		
	}
	
	public void setIndicatorProgressColor(String color){
		if(circularProgressBar != null)
		circularProgressBar.setRimColor(color);
		
	}
	
	
	public void setIndicatorDefaultColor(int color){
		if(circularProgressBar != null)
		circularProgressBar.setBarColor(color);
		
	}
	
	public void setIndicatorDefaultColor(String color){
		if(circularProgressBar != null)
		circularProgressBar.setBarColor(color);
		
	}

	/**
	 * Returns whatever path the database holds for the URL.
	 */
	public String getFilePath(String url){
		
		if(mdatabaseHelper ==null)
			mdatabaseHelper = new DMDatabaseHelper(context);
		
		return mdatabaseHelper.getSdCardPath(url);
	}

	/**
	 * Requires setMainProgressView to have run, and places the picker at absolute coordinates
	 * within its AbsoluteLayout parent.
	 */
	public static void setPositionOnScreen(int x, int y) {

		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout
				.getLayoutParams();
		layoutParams.x = x;
		layoutParams.y = y;
				
		rellayPickerLayout.setLayoutParams(layoutParams);
		
	}

	/**
	 * Forwards a single row's progress to the host listener when one is set.
	 */
	@Override
	public void onDownloadProgressChanged(int iProgress, String url) {
		
		synchronized (url) {
			if (statusListener != null)
				statusListener.onItemDownloadProgressChanged(url, iProgress);
		}
		
	}

	/**
	 * Asks each matching downloader to cancel; this method removes nothing itself, since the queue
	 * entry is dropped only when onDownloadingStatusChanged receives CANCELLED.
	 */
	public void cancelDownload(String url) {
		
	         for(int i = 0; i < mDownloadList.size(); i++)
	         {
	            Downloader downloader = mDownloadList.get(i);

	            if( url.equalsIgnoreCase(downloader.getUrl()))
	            {

	               if( downloader.cancel())  
	               {
	                  if( mHashMap.containsKey(url))
	                  {
	                  }
	               }   
	            }
	      }
	}

	/**
	 * Writes the shared static cap, so the new limit applies to every later add call.
	 */
	public void setMaxNumDownload(int iMaxNumDownload){
		
		this.DEFAULT_NUM_CONN_PER_DOWNLOAD = iMaxNumDownload;
		
	}
	
	
}
