/*
 * Manages one download. It builds a row view for the download, runs the transfer on a background
 * AsyncTask, and records progress in the database through DMDatabaseHelper. Calling
 * startDownload("firstTime") writes the database row and executes the task. The task checks
 * connectivity, compares the bytes already on disk with the server's length, and asks for only the
 * missing bytes with an HTTP Range request. It appends them to the file and marks the row
 * complete. pause, cancel and error stop the task through its cancel method and store a fresh
 * instance, because an AsyncTask object can be executed only once. The background thread changes
 * the view only by posting to threadHandler, which belongs to the thread that built the object;
 * updates also reach the DownloadStatusListener and the Handler passed in by the caller.
 */
package com.brabelor.dm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @Description: This class is used to provide control and UI Controls for each of the download. You can do custom creation of UI by calling getView() on this object. Also this class is linked to
 *               the database to store and update download information to table.
 */
public class Downloader implements View.OnClickListener {

	/**
	 * The log tag is the fully qualified class name.
	 */
	public static final String TAG = Downloader.class.getName();

	public enum DownloadStatus {
		DOWNLOADING, PAUSED, COMPLETE, CANCELLED, ERROR, LOADING
	}

	Context context;
	String Url;
	
	DMDatabaseHelper mdatabaseHelper;
	
	DownloadStatusListener downloadStatusListener;

	/**
	 * Assigned only through setId.
	 */
	int id;

	/**
	 * Replaced after every cancel and every finished run, because an executed AsyncTask cannot be
	 * started again.
	 */
	DownloaderAsyncTask downloaderAsyncTask;

	/**
	 * Null until the first state change; startDownload executes a pending task only while it is
	 * still null.
	 */
	private DownloadStatus status;

	public String FilePath;
	public String FileName;

	/**
	 * -1 means the server length is not known yet; getProgress reports 0 in that case.
	 */
	public int TotalFileSize;
	public int DownloadedFileSize;
	/**
	 * Bytes still expected, recomputed on each pass of the read loop and left at its last value
	 * afterwards.
	 */
	private int RemainingFileSize;

	/**
	 * Target directory; each constructor makes it end with a separator, so FolderName + FileName
	 * gives a single separator.
	 */
	String FolderName;
	boolean UrlIsPresent;

	FrameLayout frmParentLayout;

	private View DownloadView;
	LayoutInflater layoutInflater;

	ProgressBar mProgressBar;
	TextView txtTitle;
	TextView txtStatus;
	TextView txtPercentage;
	TextView txtCompletedSize;
	ImageView btnPauseResume;
	ImageView btnCancel;

	/**
	 * True only when built with an explicit folder and file name; it selects which path form is
	 * written to the SDCardPath column.
	 */
	public boolean bUsedesiredFilePath = false;

	/**
	 * Column names passed as keys to updateDownloadingStatus.
	 */
	public static String tblUrl = "Url", tblFileName = "FileName", tblTotalSize = "TotalSize", tblDownloadedSize = "DownloadedSize", tblStatus = "Status", tblDateTime = "DateTime",
			tblSDCardPath = "SDCardPath", tblShowInDownloadList = "ShowInDownloadList";
	/**
	 * Static, so it is shared by every Downloader. It is set true when a task starts and false
	 * when a task finishes, is cancelled, or cancel() runs.
	 */
	public static boolean isRunning = false;

	/**
	 * Highest percentage already sent from the read loop, so the listener only hears increases.
	 */
	public int prevPercent = 0;
	/**
	 * Size of each network read chunk, also used as the unzip copy buffer.
	 */
	private final int MAX_BUFFER_SIZE = 1024;
	/**
	 * Byte counts at the previous and current speed sample; their difference is the speed.
	 */
	int previousAmount = 0;
	int currentAmount = 0;
	/**
	 * Bytes gained between the last two samples; reset to 0 on pause and error.
	 */
	double downloadSpeed = 0;
	double currentSpeed;

	/**
	 * Caller's handler, which gets delayed empty messages when the task ends or is cancelled.
	 */
	Handler DMhandler;

	/**
	 * Instantiates a new downloader that saves the file name taken from the url into the quality folder.
	 * 
	 * @param context
	 * @param Url
	 */
	public Downloader(Context context, String Url, Handler handler) {
		// The default folder is under external storage at Android/data/<package>/files/<quality>/.
		// FolderName is set before getFileNameFromUrl runs, so that method keeps it. setupview
		// comes after the name is known because it shows the name as the title.
		this.Url = Url;
		this.context = context;
		DMhandler = handler;
		mdatabaseHelper = new DMDatabaseHelper(this.context);
		// An empty or unrecognised quality preference yields an empty folder segment.
		FolderName = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName()
				+ "/files/" + getQualityFolder() + "/";
		getFileNameFromUrl(Url);
		setupview();
		bUsedesiredFilePath = false;
		downloaderAsyncTask = new DownloaderAsyncTask();
	}

	/**
	 * 
	 * Instantiates a new downloader that saves to the given folder and file name.
	 * 
	 * @param context
	 * @param Url
	 * @param FolderName
	 */
	public Downloader(Context context, String Url, String FolderName, String filename, Handler handler) {
		this.Url = Url;
		this.context = context;
		DMhandler = handler;
		// the folder is joined to the file name as it is: end it with a separator
		this.FolderName = FolderName.endsWith(File.separator) ? FolderName : FolderName + File.separator;
		FileName = filename;
		// FolderName here is the parameter, so FilePath uses the caller's string as given rather
		// than the normalised field.
		FilePath = FolderName + File.separator + FileName;
		mdatabaseHelper = new DMDatabaseHelper(this.context);
		setupview();
		bUsedesiredFilePath = true;
		downloaderAsyncTask = new DownloaderAsyncTask();
	}

	/**
	 * get the Quality Folder Name
	 * 
	 * @return
	 */
	public String getQualityFolder() {
		// Matching ignores case. "2G/EDGE" maps to 2G, "3G/Wi-Fi" to 3G, "HIGH" to HIGH, and
		// anything else to an empty string.
		String folder = "";
		String qlty = getStreamingQualitySavedName();
		if (qlty.equalsIgnoreCase("2G/EDGE")) {
			folder = "2G";
		} else if (qlty.equalsIgnoreCase("3G/Wi-Fi")) {
			folder = "3G";
		} else if (qlty.equalsIgnoreCase("HIGH")) {
			folder = "HIGH";
		}
		return folder;
	}

	/**
	 * get the StreamngQuality String
	 * 
	 * @return
	 */
	public String getStreamingQualitySavedName() {
		// The default "" keeps getQualityFolder from comparing against null.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
	}

	/**
	 * Setup view for download row
	 */
	private void setupview() {

		layoutInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the row is shown only once a caller attaches getView() to a
		// layout.
		DownloadView = layoutInflater.inflate(R.layout.download_view, null);

		mProgressBar = (ProgressBar) DownloadView.findViewById(R.id.download_progressBar);
		txtTitle = (TextView) DownloadView.findViewById(R.id.download_txt_title);
		txtStatus = (TextView) DownloadView.findViewById(R.id.download_txt_status);
		txtPercentage = (TextView) DownloadView.findViewById(R.id.download_txt_Percentage);
		txtCompletedSize = (TextView) DownloadView.findViewById(R.id.download_txt_CompletedSize);

		btnPauseResume = (ImageView) DownloadView.findViewById(R.id.download_btn_pause);
		btnCancel = (ImageView) DownloadView.findViewById(R.id.download_btn_close);

		btnPauseResume.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		setanimationToTitle();
		// These resets make a new row show 0% until real sizes are known.
		TotalFileSize = -1;
		DownloadedFileSize = 0;
		RemainingFileSize = 0;
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		txtTitle.setText("" + getFileName());
		// The row shows only "Loading..." until showPreparedView or showRefreshView makes the
		// controls visible.
		showLoadingView();
	}

	/**
	 * Shows the loading state, hiding progress and buttons.
	 */
	void showLoadingView() {
		txtStatus.setText("Loading...");
		mProgressBar.setVisibility(View.INVISIBLE);
		txtPercentage.setVisibility(View.INVISIBLE);
		txtCompletedSize.setVisibility(View.INVISIBLE);
		btnPauseResume.setVisibility(View.INVISIBLE);
		btnCancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Changes the view to refresh view.
	 */
	void showRefreshView() {
		// Marks the row paused and tells the listener, without touching the task.
		status = DownloadStatus.PAUSED;
		txtStatus.setText("" + getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseResume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		if (downloadStatusListener != null)
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.PAUSED, Downloader.this);
	}

	/**
	 * Changes view to normal downloading view.
	 */
	@SuppressWarnings("deprecation")
	void showPreparedView() {
		// Posted from the background thread once the connection succeeds.
		status = DownloadStatus.DOWNLOADING;
		txtStatus.setText("" + getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseResume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnPauseResume.setImageResource(R.drawable.pause_icon);
	}

	/**
	 * Sets the id of this downloader.
	 * 
	 * @param id
	 */
	void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets the id of this downloader.
	 * 
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the file name
	 */
	public String getFileName() {
		return FileName;
	}

	/**
	 * Get the DownloadView View of this downloader row
	 * 
	 * @return
	 */
	public View getView() {
		return DownloadView;
	}

	/**
	 * setAnimation to title
	 */
	void setanimationToTitle() {
		// Animates the status text over 1500 ms; it is hidden and shown again around setAnimation.
		Animation animation = AnimationFactory.inFromBottom();
		animation.setDuration(1500);

		txtStatus.setVisibility(View.GONE);
		txtStatus.setAnimation(animation);
		txtStatus.setVisibility(View.VISIBLE);

	}

	/**
	 * Takes the file name from the url and builds the file path.
	 * 
	 * @param url
	 *            the url
	 */
	private void getFileNameFromUrl(String url) {
		// Keeps everything after the last '/'. A URL ending in /music/song.mp3 gives "song.mp3".
		// With no '/', lastIndexOf returns -1 and the whole string is used.
		FileName = url.substring(url.lastIndexOf('/') + 1, url.length());

		// Only taken if FolderName is still unset; the URL constructor sets it first.
		if (FolderName == null) {
			FolderName = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName()
					+ "/files/" + getQualityFolder() + "/";

		} else {
			FolderName = "" + FolderName;
		}
		FilePath = FolderName + File.separator + FileName;

	}

	/**
	 * Gets the url.
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return Url;
	}

	/**
	 * Gets the total file size of file in KB.
	 * 
	 * @return the total file size
	 */
	public int getTotalFileSizeInKB() {
		// Integer division truncates: 1,536,500 bytes gives 1500. An unknown size of -1 gives 0.
		return TotalFileSize / 1024;
	}

	public int getTotalFileSize() {
		return TotalFileSize;
	}

	/**
	 * Gets the downloaded file size in KB.
	 * 
	 * @return the downloaded file size
	 */
	public int DownloadedFileSizeInKB() {
		return DownloadedFileSize / 1024;
	}

	public int getDownloadedSize() {
		return DownloadedFileSize;
	}

	/**
	 * Get the current download progress of this downloader.
	 * 
	 * @return the progress
	 */
	public float getProgress() {
		// Gives a percentage. For example, 512 of 2048 bytes gives 25.0. It is 0 while the total
		// is unknown or nothing has been read.
		return TotalFileSize > 0 && DownloadedFileSize > 0 ? ((float) DownloadedFileSize / TotalFileSize) * 100 : 0;
	}

	/**
	 * Gets the current download status.
	 * 
	 * @return the status
	 */
	public DownloadStatus getStatus() {
		return status;
	}

	/**
	 * Pause the downloader.
	 */
	public void pause() {
		// status changes first. The read loop runs only while status is DOWNLOADING, so it stops
		// after its current chunk even if the interrupt is missed.
		downloadSpeed = 0;
		status = DownloadStatus.PAUSED;

		if (downloaderAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			downloaderAsyncTask.cancel(true);
			downloaderAsyncTask = new DownloaderAsyncTask();
		}

		// Stores the byte count in the row. A resume later takes its offset from the file on disk.
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + DownloadedFileSize, Url);
		if (downloadStatusListener != null)
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.PAUSED, Downloader.this);
		// Pending refreshes and posts are dropped so a queued DOWNLOADING update cannot overwrite
		// the paused text. pause is also called from the background thread, so the view changes go
		// through post.
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {

			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseResume.setVisibility(View.VISIBLE);
				btnPauseResume.setImageResource(R.drawable.resume_icon);
				btnCancel.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Marks the downloader as downloading and updates the view.
	 */
	public void download() {
		// Clearing the flag lets the next connection take one speed sample before its read loop.
		bIsVisited = false;
		status = DownloadStatus.DOWNLOADING;

		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseResume.setImageResource(R.drawable.pause_icon);
			}
		});
	}

	/**
	 * Resume the download.
	 */
	public void resume(String type) {
		// Always starts a new task, with no check for a running one. startDownload is the method
		// that guards against that.
		download();
		downloaderAsyncTask = new DownloaderAsyncTask();
		downloaderAsyncTask.execute(Url);

		// The once-a-second refresh restarts only when the new connection posts sendUpdatesToUI.
		threadHandler.removeCallbacks(sendUpdatesToUI);

		// Both branches write the same row: zero sizes, status "1" and FilePath.
		if (bUsedesiredFilePath)
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
		else
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
	}

	/**
	 * Cancel download and remove its entry from database.
	 */
	public boolean cancel() {
		// Returns the AsyncTask result, which is false when the task had already finished or could
		// not be cancelled.
		boolean bStatus = downloaderAsyncTask.cancel(true);
		downloaderAsyncTask = new DownloaderAsyncTask();
		Downloader.isRunning = false;
		threadHandler.removeCallbacksAndMessages(null);
		status = DownloadStatus.CANCELLED;

		btnPauseResume.setImageResource(R.drawable.resume_icon);

		try {
			// Only the database row is deleted; any partial file stays on disk.
			mdatabaseHelper.DeleteDownloadEntry(Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (downloadStatusListener != null)
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.CANCELLED, Downloader.this);

		return bStatus;

	}

	/**
	 * Handles the error if occurred.
	 */
	public void error() {

		downloadSpeed = 0;

		// Any unfinished task is cancelled, and a fresh one is stored in every case.
		if (downloaderAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			downloaderAsyncTask.cancel(true);
		}
		downloaderAsyncTask = new DownloaderAsyncTask();

		status = DownloadStatus.ERROR;
		// Status column "0" plus the byte count leave the row ready for a later resume. error also
		// runs on the background thread, so the view is changed only through post.
		mdatabaseHelper.updateDownloadingStatus(tblStatus, "0", Url);
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + DownloadedFileSize, Url);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.ERROR, Downloader.this);
		}

		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {

			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseResume.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				btnPauseResume.setImageResource(R.drawable.resume_icon);
			}
		});

	}

	/**
	 * Start downloading file from internet.
	 */

	public void startDownload(String type) {
		// A second start while a transfer runs is logged and ignored.
		if (downloaderAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.RUNNING);
			return;
		}
		threadHandler.removeCallbacks(sendUpdatesToUI);
		// Only "firstTime" creates or updates the database row; other values go straight to
		// starting the task.
		if (type.equalsIgnoreCase("firstTime")) {
			if (bUsedesiredFilePath)
				mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FolderName + FileName);
			else
				mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
		}
		// A finished task cannot run again, so a new one is built.
		if (downloaderAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.FINISHED);
			downloaderAsyncTask = new DownloaderAsyncTask();
			downloaderAsyncTask.execute(Url);
		} else if (downloaderAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
			Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.PENDING);
			// A pending task runs here only if no state has been set. After pause or cancel,
			// status is set, so this branch does nothing and resume must be used.
			if (status == null)
				downloaderAsyncTask.execute(Url);
		}

	}

	public void addEmptyDownloadView() {
		try {
			// Rebuilds the row from its stored record. The sizes are stored as text, and a value
			// that will not parse leaves the fields set so far.
			DownloadInfo downloadInfo = mdatabaseHelper.getDownloadInfo(Url);
			txtTitle.setText(downloadInfo.getFileName());
			txtStatus.setText(downloadInfo.getStatus());
			DownloadedFileSize = Integer.parseInt(downloadInfo.getDownloadedSize());
			TotalFileSize = Integer.parseInt(downloadInfo.getTotalSize());

			mProgressBar.setProgress((int) getProgress());
			txtPercentage.setText((int) getProgress() + "%");
			// Sets DOWNLOADING without starting a task.
			status = DownloadStatus.DOWNLOADING;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Description: This class does the work of downloading file in background.
	 */
	class DownloaderAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground.
			Downloader.isRunning = true;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			Downloader.isRunning = false;
			// Sends empty message 10 to the caller's handler after 500 ms when the run ends
			// normally.
			DMhandler.sendEmptyMessageDelayed(10, 500);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Downloader.isRunning = false;
			// After cancel(true), AsyncTask calls this instead of onPostExecute; it sends message
			// 11 after 500 ms.
			DMhandler.sendEmptyMessageDelayed(11, 500);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(String... params) {
			isRunning = true;
			String strUrl = params[0];
			try {
				if (isOnline()) {
					URL url = new URL(strUrl);
					// isCancelled() is read once and passed by value, so the loop below stops
					// through status changes, not through this flag.
					downloadFileFromInternet(url, isCancelled());
				} else {
					// When offline, the task ends without changing status or calling error.
					Log.d(TAG, "user is offline");
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	void downloadFileFromInternet(URL url, boolean isCancelled) {

		try {
			status = DownloadStatus.DOWNLOADING;
			// Forcing -1 makes every run ask the server for the length again.
			TotalFileSize = -1;

			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			BufferedInputStream bufferedInputStream = null;

			if (bUsedesiredFilePath) {
				// Both branches take the resume offset from the file already on disk. Only the
				// default path also seeds previousAmount, so the first speed sample counts new
				// bytes only.
				DownloadedFileSize = getFileSize(FolderName, FileName);
			} else {
				DownloadedFileSize = getFileSize(FolderName, FileName);
				previousAmount = DownloadedFileSize;
			}

			if (TotalFileSize == -1) {
				// Range 0 asks for the whole file. A missing length (-1) or a failed request ends
				// the run; on a failure, error() has already been called.
				TotalFileSize = getFileSizeFromURL(url, 0);
				if (TotalFileSize < 0) {
					return;
				}
			}

			// For example, 2048 bytes on disk and 2048 reported by the server skips the transfer
			// and marks the row complete.
			if (DownloadedFileSize >= TotalFileSize && TotalFileSize > 0) {

				// The file is already fully on disk, so just mark it complete
				status = DownloadStatus.COMPLETE;
				if (bUsedesiredFilePath)
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FolderName + FileName, Url);
				else
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FilePath, Url);
				mdatabaseHelper.updateDownloadingStatus(tblStatus, "1", Url);
				mdatabaseHelper.updateDownloadingStatus(tblDateTime, Downloader.getCurrentTimeToString(), Url);
				mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + TotalFileSize, Url);

				if (downloadStatusListener != null)
					downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.COMPLETE, Downloader.this);
				threadHandler.post(new Runnable() {

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						btnPauseResume.setImageResource(R.drawable.resume_icon);
						txtStatus.setText("" + getStatus());
					}
				});

			} else {

				try {
					Log.d("Tag", "T" + TotalFileSize + ",D:" + DownloadedFileSize);
					// A second connection carries the Range header. Any status outside 200–299
					// calls error and returns.
					HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

					// Resume from the bytes already on disk
					httpConnection.setRequestProperty("Range", "bytes=" + DownloadedFileSize + "-");

					httpConnection.connect();
					if (httpConnection.getResponseCode() / 100 != 2) {
						error();
						return;
					}
					// a server that ignores the range sends the whole file: write it from the start
					if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
						DownloadedFileSize = 0;

					threadHandler.removeCallbacks(sendUpdatesToUI);
					// Starts the refresh cycle that threadHandler repeats every second while
					// downloading.
					threadHandler.post(sendUpdatesToUI);

					// For a 206 reply this is the count of missing bytes, so anything below 1 is
					// treated as an error.
					if (httpConnection.getContentLength() < 1) {
						error();
						return;
					}
					inputStream = httpConnection.getInputStream();
					threadHandler.post(new Runnable() {
						@Override
						public void run() {
							showPreparedView();
						}
					});
					if (!bIsVisited)
						calculateSpeed();

					bufferedInputStream = new BufferedInputStream(inputStream);

					// Creates the folder chain on the first download into it.
					File AppDirectory = new File(FolderName);
					if (!AppDirectory.exists()) {
						AppDirectory.mkdirs();
					}
					// The stream appends only when an offset is in use. After a 200 reply the
					// offset was reset to 0, so the file is rewritten from the start.
					if (bUsedesiredFilePath)
						fileOutputStream = new FileOutputStream(FolderName + FileName, DownloadedFileSize > 0);

					else
						fileOutputStream = new FileOutputStream(FolderName + File.separator + FileName, DownloadedFileSize > 0);

					if (downloadStatusListener != null)
						downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.DOWNLOADING, Downloader.this);

					final byte buffer[] = new byte[MAX_BUFFER_SIZE];
					RemainingFileSize = 0;

					while (status == DownloadStatus.DOWNLOADING) {

						if (!isCancelled) {
							byte[] buffer2;
							// For example, a total of 2500 with 2048 already read leaves 452. The
							// buffer shrinks to 452 so reads never go past the reported total.
							RemainingFileSize = TotalFileSize - DownloadedFileSize;
							if (RemainingFileSize < 0)
								break;
							if (RemainingFileSize >= MAX_BUFFER_SIZE) {
								buffer2 = new byte[buffer.length];
							} else {
								buffer2 = new byte[RemainingFileSize];
								Log.d(TAG, "Downloader RemainingFileSize=" + RemainingFileSize);
							}

							// read may return fewer bytes than the buffer holds. With a
							// zero-length buffer it returns 0, and the check below ends the loop.
							int read2 = inputStream.read(buffer2);

							if (read2 != -1) {
								Log.d(TAG, "Downloader read=" + read2);
								fileOutputStream.write(buffer2, 0, read2);
								DownloadedFileSize += read2;
								// Posted once per chunk; the listener is called here without a
								// null check.
								threadHandler.post(new Runnable() {
									@Override
									public void run() {
										downloadStatusListener.onDownloadingFileSizeChanged(Downloader.this);
									}
								});

							} else {
								break;
							}
						} else {
							// Runs only if the task was already cancelled when this method
							// started. No bytes are read, so each pass posts CANCELLED until
							// status changes.
							threadHandler.post(new Runnable() {

								@Override
								public void run() {
									if (downloadStatusListener != null)
										downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.CANCELLED, Downloader.this);
								}
							});

						}

						Log.d(TAG, "Downloader isCancelled = " + isCancelled + " ; Status = " + status + " ; " + RemainingFileSize
								+ " / " + DownloadedFileSize + " / " + TotalFileSize);
						// Stops exactly when the downloaded count reaches the total.
						if (RemainingFileSize == 0)
							break;
						threadHandler.post(new Runnable() {
							@Override
							public void run() {
								// The long multiply avoids int overflow. 30,000,000 × 100 is
								// larger than 2,147,483,647.
								int iProgress = (int) (((long) DownloadedFileSize * 100) / TotalFileSize);
								if (iProgress > prevPercent) {
									downloadStatusListener.onDownloadProgressChanged(iProgress, getUrl());
									prevPercent = iProgress;
								}
							}
						});

					}

					// Reached after the loop ends while still DOWNLOADING, not after a pause,
					// cancel or error. The row then gets its final path, status "1", time and
					// sizes.
					if (status == DownloadStatus.DOWNLOADING) {
						status = DownloadStatus.COMPLETE;
						if (bUsedesiredFilePath)
							mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FolderName + FileName, Url);
						else
							mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FilePath, Url);
						mdatabaseHelper.updateDownloadingStatus(tblStatus, "1", Url);
						mdatabaseHelper.updateDownloadingStatus(tblDateTime, Downloader.getCurrentTimeToString(), Url);

						mdatabaseHelper.updateDownloadingStatus(tblTotalSize, "" + TotalFileSize, Url);

						mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + DownloadedFileSize, Url);

						threadHandler.post(new Runnable() {

							@Override
							public void run() {
								if (downloadStatusListener != null)
									downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.COMPLETE, Downloader.this);
							}
						});

						threadHandler.post(new Runnable() {

							@Override
							public void run() {
								btnPauseResume.setImageResource(R.drawable.resume_icon);
								txtStatus.setText("" + getStatus());
							}
						});

						// The extension check uses the URL; the archive is unpacked into the same
						// folder.
						if (isZipFile(Url)) {
							unpackZip(FolderName, FileName);
						}

					}
				} catch (Exception e) {
					// Any transfer failure pauses rather than errors, keeping the partial file so
					// a later Range request can continue from it.
					e.printStackTrace();
					pause();
					Log.d(TAG, "" + e.toString());
				} finally {

					try {
						// The input stream is closed only if the output file was opened.
						if (fileOutputStream != null) {
							fileOutputStream.flush();
							fileOutputStream.close();
							inputStream.close();
						}

						if (isCancelled) {
							bufferedInputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						error();
					}

				}

			}
		} catch (Exception e) {
			error();
			e.printStackTrace();
		}
	}

	private boolean isZipFile(String url) {

		// Looks at the text after the last '.'. Because startsWith is used, "zip?token=1" still
		// counts; with no '.', the whole URL is checked.
		int dotIndex = url.lastIndexOf('.');

		String filenameExtension = url.substring(dotIndex + 1, url.length());

		return filenameExtension.toLowerCase().startsWith("zip");

	}

	int getFileSize(String DirName, String FileName) {
		int FileSize = 0;

		// Creates only the last directory level if it is missing. Returns 0 when no file exists
		// yet.
		File AppDirectory = new File(DirName);
		if (!AppDirectory.exists()) {
			AppDirectory.mkdir();

		}
		File outputFile = new File(AppDirectory + "/" + FileName);
		if (outputFile.exists()) {
			Log.d(TAG, "File Size:" + outputFile.length());
			// The long length is cast to int.
			FileSize = (int) outputFile.length();
			Log.d(TAG, "File Size1:" + FileSize);
		}
		return FileSize;
	}

	int getFileSizeFromURL(URL url, int range) {
		int filesize = -1;
		try {
			// Uses its own connection. The reported content length is -1 when the server sends
			// none, and any exception gives -1 after calling error().
			URLConnection http = (HttpURLConnection) url.openConnection();
			http.setRequestProperty("Range", "bytes=" + range + "-");
			http.connect();
			filesize = http.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
			error();
		}

		return filesize;
	}

	private boolean unpackZip(String path, String zipname) {
		InputStream is;
		ZipInputStream zis;
		try {
			String filename;
			is = new FileInputStream(path + zipname);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			byte[] buffer = new byte[MAX_BUFFER_SIZE];
			int count;
			// The archive's canonical parent folder, ending in a separator, is the prefix each
			// entry must keep.
			String baseDirPath = new File(path + zipname).getCanonicalFile().getParentFile().getCanonicalPath();
			if (!baseDirPath.endsWith(File.separator)) {
				baseDirPath = baseDirPath + File.separator;
			}

			while ((ze = zis.getNextEntry()) != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				filename = ze.getName();
				File outFile = new File(path + filename);
				// Skips entries whose resolved path leaves that folder, such as a name beginning
				// with ../.
				if (!outFile.getCanonicalPath().startsWith(baseDirPath)) {
					zis.closeEntry();
					continue;
				}
				if (ze.isDirectory()) {
					outFile.mkdirs();
					zis.closeEntry();
					continue;
				}
				// Creates missing parent folders for nested entries before opening the file.
				outFile.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(outFile);

				// Each chunk passes through the byte array stream and is written out before the
				// reset.
				while ((count = zis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					byte[] bytes = baos.toByteArray();
					fout.write(bytes);
					baos.reset();
				}

				fout.close();
				zis.closeEntry();
			}

			zis.close();

		} catch (IOException e) {

			if (e != null)
				e.printStackTrace();
			// Any I/O error ends extraction and returns false; entries already written stay on
			// disk.
			return false;
		}

		return true;
	}

	/**
	 * This method is used for interaction with the class from which this downloader was called.
	 * 
	 * @param downloadStatusListener
	 *            the new download status listener
	 */
	void setDownloadStatusListener(DownloadStatusListener downloadStatusListener) {
		this.downloadStatusListener = downloadStatusListener;
	}

	/**
	 * Set by calculateSpeed and cleared by download(). While set, the connection step does not
	 * take its pre-loop speed sample.
	 */
	boolean bIsVisited = false;

	/**
	 * Speed is the byte difference between two calls. The refresh calls this about once a second,
	 * so 40,960 then 81,920 gives 40,960 bytes per interval.
	 */
	protected void calculateSpeed() {
		bIsVisited = true;
		currentAmount = DownloadedFileSize;

		synchronized (this) {
			// While nothing has been downloaded the earlier speed is kept.
			if (currentAmount > 0) {
				downloadSpeed = (currentAmount - previousAmount);
			}
			previousAmount = currentAmount;
			downloadStatusListener.onDownloadSpeedChanged();
		}

	}

	public double getDownloadSpeed() {

		return downloadSpeed;
	}

	@Override
	public void onClick(View v) {
		// PAUSED or ERROR resumes. Every other state, including COMPLETE and null, goes to
		// pause().
		if (v == btnPauseResume) {
			if (status == DownloadStatus.PAUSED || status == DownloadStatus.ERROR) {
				resume("resume");
			} else {
				pause();
			}

		} else if (v == btnCancel) {

			cancel();
		}

	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Distances are in pixels and velocities in pixels per second, as GestureDetector reports
		 * them.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// Any fling that drifts more than 250 pixels vertically is rejected. Vertical
				// swipes therefore register only between 120 and 250 pixels.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Left Swipe", Toast.LENGTH_SHORT).show();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Right Swipe", Toast.LENGTH_SHORT).show();
				} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "up Swipe", Toast.LENGTH_SHORT).show();
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "down Swipe", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
			// Every fling that reaches here is consumed, including ones that matched no direction.
			return true;
		}
	}

	/**
	 * Refreshes the row's progress views once a second while downloading.
	 */
	@SuppressWarnings("deprecation")
	private Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Acts only while DOWNLOADING. Each pass schedules the next through sendUpdatesToUI,
			// so the cycle ends by itself once status changes.
			if (status == DownloadStatus.DOWNLOADING) {

				txtStatus.setText("" + getStatus());
				mProgressBar.setProgress((int) getProgress());
				int iProgress = (int) getProgress();
				txtPercentage.setText(iProgress + "%");
				txtCompletedSize
						.setText("" + DownloadManager.showFileSize(getDownloadedSize()) + " / " + DownloadManager.showFileSize(getTotalFileSize() == -1 ? 0 : getTotalFileSize()));
				calculateSpeed();
				downloadStatusListener.onDownloadProgressChanged(iProgress, getUrl());
				threadHandler.postDelayed(sendUpdatesToUI, 1000);
			}
		}
	};

	private Runnable sendUpdatesToUI = new Runnable() {
		@Override
		public void run() {
			// The indirection lets removeCallbacks(sendUpdatesToUI) cancel a refresh that is
			// already scheduled.
			threadHandler.sendEmptyMessage(0);
		}
	};

	public static String getCurrentTimeToString() {
		String strTime = null;
		try {

			final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			// Uses the default locale for the month abbreviation. Returns null if formatting
			// throws.
			final SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			strTime = fmt.format(timestamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTime;
	}

	public int getRemainingFileSize() {

		// The value from the last loop pass; 0 before the loop runs.
		return RemainingFileSize;
	}

	public String getDownloadFilepath() {

		return FilePath;
	}

	public DownloaderAsyncTask getTask() {

		return downloaderAsyncTask;
	}

	public boolean isOnline() {
		boolean connected = false;

		try {
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Connected only when an active network exists, is available and is connected. Any
			// exception leaves false.
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
				connected = true;
			} else {
				connected = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connected;
	}

}
