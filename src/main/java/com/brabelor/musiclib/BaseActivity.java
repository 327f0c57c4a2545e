/*
 * Base player screen shared by every music screen. Each subclass layout is wrapped in a common
 * player shell. The play/pause, next, previous, repeat, share and seek controls all drive one
 * static media player, and static fields hold the playback state so every screen sees the same
 * song, index and flags. setContentView takes its layout ids and options from the static
 * BaseEntity that initBaseAct installs, so initBaseAct must run before any subclass inflates its
 * layout, or the screen finishes. Playback always goes reset, setDataSource (the downloaded file
 * when checkLocalFile finds one, else the stream link), prepareAsync, then onPrepared, which
 * starts the song at once or after a countdown through startOnPrepared. A per-second handler loop
 * then keeps the seek bar and time labels in step, while call-state listening, the notification
 * and the download hooks work from the same shared state.
 */
package com.brabelor.musiclib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.FavHighlightListener;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.helper.NotificationService.NoteBinder;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.visualizer.VisualizerView;
import com.brabelor.musiclib.visualizer.renderer.BarGraphRenderer;
import com.brabelor.musiclib.visualizer.renderer.CircleBarRenderer;
import com.brabelor.musiclib.visualizer.renderer.CircleRenderer;
import com.brabelor.musiclib.visualizer.renderer.LineRenderer;
import com.brabelor.musiclib.visualizer.utils.TunnelPlayerWorkaround;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends DownloadActivity  {

	/**
	 * Per-instance copy of the configuration, filled in setContentView from the static baseEntity;
	 * every view id, icon resource and feature flag used below is read from it.
	 */
	BaseEntity mBaseEntity;

	/**
	 * Compared in checkLocalFile against the four song list screens to decide whether the download
	 * icon may appear; a value matching none of them keeps the icon hidden.
	 */
	public Class<?> childActivity;
	private VisualizerView mVisualizerView;

	/**
	 * Set true by the background thread in startAdsTimer once its delay has elapsed; onCreate
	 * starts the fullscreen counter only when this is already true.
	 */
	public static boolean bShowAdsAfterTimeLimit = false;
	/**
	 * Handed to the download manager in setContentView as the limit on downloads running at the
	 * same time.
	 */
	public static int MAX_DOWNLOADS = 5;

	public DatabaseHelper_Favourites databaseHelper_Favourites;
	InApp_Main inapp;

	/**
	 * Static, so one progress dialog is shared by all screens; showPercentDialog replaces it, and
	 * hideProgressDialog dismisses it but keeps the reference.
	 */
	protected static ProgressDialog progressDialog;
	protected static AlertDialog alertDialog;

	/**
	 * Static and reassigned from getDownloadManager on every setContentView; checkLocalFile and
	 * pauseAllDownloads dereference it directly, so it must exist before any song is chosen.
	 */
	public static DownloadManager downloadManager;
	ArrayList<Downloader> alDownloadList;
	public ArrayList<String> alCancelledDownloads;
	public static HashMap<String, Integer> progressMapBase = new HashMap<String, Integer>();
	public static HashMap<String, Integer> errorCount = new HashMap<String, Integer>();
	/**
	 * Number of progress callbacks this screen has received per download URL; the first callback
	 * for a URL stores 1 and each later one adds 1.
	 */
	private HashMap<String, Integer> uiProgCount = new HashMap<String, Integer>();

	/**
	 * Remote link of the current song, shared by all screens; null means no song is selected, and
	 * then the play/pause button starts from the first list entry.
	 */
	public static String strSongURL = null;
	/**
	 * Path of the downloaded copy of strSongURL; checkLocalFile sets it to the manager's file path
	 * only when that download is marked complete, and to null otherwise.
	 */
	String strLocalSongURL = null;
	/**
	 * Result of the last checkLocalFile call; seeking and the offline checks after next and
	 * previous use it to tell a file on disk from a stream.
	 */
	public boolean isLocalFile = false;
	/**
	 * True from onPrepared until onCompletion runs.
	 */
	boolean isPrepared;
	/**
	 * One player shared by every screen; setContentView creates it only when it is null,
	 * initTunnelPlayerWorkaround may replace it, and the exit dialog sets it to null.
	 */
	public static BrabelorMediaPlayer mediaPlayer = null;
	public static Utilities mUtilities;
	public Handler timerHandler = new Handler();
	/**
	 * bSongPlaying means a song has been prepared and started, and bSongPaused says whether it is
	 * held; together they drive the play/pause toggle, getTime and the state restored in onResume.
	 */
	public static boolean bSongPlaying = false;
	public static boolean bSongPaused = true;
	/**
	 * The repeat button cycles these flags off, one, all, off; the button never sets both to true.
	 */
	public static boolean bRepeatOne = false;
	public static boolean bRepeatAll = false;

	/**
	 * Index into alBaseAudio of the current song; next wraps past the end to 0 and previous wraps
	 * below 0 to the last index.
	 */
	public static int iPosition = 0;

	public static final String MORE_APPS_LIST = "com.brabelor.musiclib.MORE_APPS_LIST";

	public static String strTitle = "";

	public static int LIST_ARTIST_ID = 0;
	public static int BASE_ARTIST_ID = 0;
	public static int NUM_OF_ARTIST = 1;
	/**
	 * Copy of iPosition, written each time next or previous picks a song.
	 */
	public static int PLAY_SONG_NUMBER = 0;
	/**
	 * Used in sendNotification as the key of a boolean extra, with value true, on the intent that
	 * opens the home screen.
	 */
	public static String strPlayFrom = "SongListAct";

	/**
	 * Seconds counted by fullscreenRunnable; it returns to 0 once it passes
	 * AppConstants.iAdsAfterTimeLimit.
	 */
	public static int adsTimer = 0;
	/**
	 * Seconds the startDownTimer countdown runs before a streamed song starts when the saved
	 * streaming quality asks for it.
	 */
	public final int DOWN_TIME = 15;

	/**
	 * One id shared by sendNotification, removeNotification, isNotificationVisible and the exit
	 * dialog, so all of them act on the same notification slot.
	 */
	public static int iNotificationID = NotificationService.NOTIFICATION_ID;
	/**
	 * Set when a call rings or goes off-hook; the idle state acts only when this is set and then
	 * clears it.
	 */
	static boolean isPhoneRinging = false;

	/**
	 * Static handle on the latest countdown step; resetDownTimer removes it from the handler to
	 * stop a countdown in progress.
	 */
	public static Runnable downTimerRunnable;
	/**
	 * Latest step of the per-second seek bar loop; the error listener removes it from the handler
	 * to halt the updates.
	 */
	Runnable seekbarUpdater;

	/**
	 * Passed to each new header popup so that taps on its items reach the screen that set it.
	 */
	public static AdapterView.OnItemClickListener mItemClickListener;
	CallStateListener mCallStateListener;
	private final String TAG = "BaseActivity";
	AlertDialog.Builder ExitConfirmationDialog;
	ImageView imgvwPrev, imgvwPlayPause, imgvwNext, imgvwShare, imgvwDownload,
			imgvwRegister, imgvwRepeat;
	TextView txtvwTitle, txtvwHeaderTitle, txtvwCurrTime, txtvwTotalTime;
	SeekBar skBar;

	/**
	 * Static row highlighters; startOnPrepared uses the favourites one when
	 * FavouriteListActivity.FAVOURITE_LIST_ID is 1 and the plain one otherwise, and the stop paths
	 * clear both.
	 */
	public static HighlightListener highlightListener;
	public static FavHighlightListener favHighlightListener;

	/**
	 * Static configuration installed by initBaseAct; onResume reads it directly, so a null value
	 * there throws inside its try block and the remaining resume steps are skipped.
	 */
	public static BaseEntity baseEntity;
	LinearLayout linlayMain;
	LayoutInflater inflater;

	/**
	 * Copy of the static home items taken in setContentView; the header popup is built only when
	 * this is non-null.
	 */
	ArrayList<HomeItemCls> alHomeItemsData;
	public static ArrayList<HomeItemCls> alHomeItems;

	/**
	 * Song list that iPosition indexes; with an empty list, next, previous and play/pause throw
	 * IndexOutOfBoundsException, which their handlers turn into the songs-unavailable toast.
	 */
	public static ArrayList<AudioCls> alBaseAudio;

	public static ArrayList<WallpapersCls> alWallpaper;

	public static ArrayList<VideoCls> alVideo;


	public static int iAdsCounter = 0;
	public static boolean bAdShowingTimer = false;
	private boolean bAdShowing = false;

	/**
	 * Created again and bound on every sendNotification call.
	 */
	ServiceConnection serviceConnection;

	public static PopupWindow popupWindow;

	// Counts seconds for the ad timer and reschedules itself every second
	final Runnable fullscreenRunnable = new Runnable() {

		@Override
		public void run() {
			adsTimer++;
			// Example: with a limit of 30 the counter climbs to 31, which is greater than 30, and
			// resets to 0, so it cycles through 31 values.
			if (adsTimer > AppConstants.iAdsAfterTimeLimit) {
				adsTimer = 0;
			}
			// Reposts itself every second until onPause removes it; onResume posts it again.
			timerHandler.postDelayed(BaseActivity.this.fullscreenRunnable, 1000);
			MyLog.d(TAG, NotificationService.bIsAppRunning
					+ " scheduled new adstimer " + adsTimer
					+ "; bAdShowingTimer=" + bAdShowingTimer);
		}
	};
	
	/**
	 * Stores true under Play_First_Song in the default preferences; getFirstSongPref reads it back
	 * and returns false when it was never stored.
	 */
	public void saveFirstSongPref(){
		
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(BaseActivity.this);
		SharedPreferences.Editor prefsEditor = selectPreferences.edit();

		prefsEditor.putBoolean("Play_First_Song", true);
		prefsEditor.commit();
	}


	public boolean getFirstSongPref() {
		SharedPreferences selectPreferences = PreferenceManager
		.getDefaultSharedPreferences(this);
		return selectPreferences.getBoolean("Play_First_Song", false);
	}

	/**
	 * Creates the shared Utilities and the inflater, clears the static progress dialog reference
	 * so later null checks skip any dialog left by an earlier screen, opens the favourites
	 * database and fixes the screen to portrait.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(this);
		inflater = LayoutInflater.from(this);
		progressDialog = null;

		databaseHelper_Favourites = new DatabaseHelper_Favourites(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The ad counter starts here only if the delay thread has already fired; onResume posts it
		// whatever this flag holds.
		if (bShowAdsAfterTimeLimit) {
			timerHandler.postDelayed(fullscreenRunnable, 1000);
		}
	}

	/**
	 * Subclasses pass only their own layout: the shared base layout from the configuration is set
	 * first, and the subclass layout is inflated into its main LinearLayout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (alHomeItems != null) {
			alHomeItemsData = alHomeItems;
		} else {
			MyLog.d(TAG, "static alHomeItems is null");
		}
		// The static configuration wins when present; otherwise a value kept from an earlier call
		// on this instance is used.
		if (baseEntity != null) {
			mBaseEntity = baseEntity;
		}
		if (mBaseEntity == null) {
			mBaseEntity = baseEntity;
		}
		// With no configuration from either source the screen finishes instead of inflating
		// anything.
		if (mBaseEntity != null) {
			super.setContentView(mBaseEntity.res_layout_basescreen);
			if (mBaseEntity.IN_APP_REQUIRED) {
				inapp = new InApp_Main(BaseActivity.this);
				inapp.setBASE_64_KEY(mBaseEntity.IN_APP_BASE_64_KEY);
			}

			// The download manager is set to run in the background and over cellular data, to
			// start downloads itself and to run at most MAX_DOWNLOADS at once.
			downloadManager = getDownloadManager();
			if (downloadManager != null) {
				downloadManager.setDownloadBackground(true);
				downloadManager.setDownloadCellular(true);
				downloadManager.setDownloadAutoStart(true);
				downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
			}

			linlayMain = (LinearLayout) findViewById(mBaseEntity.linlayMainid);
			linlayMain.addView(inflater.inflate(layoutResID, null));
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// The player is built only once across screens, and setupViews registers its listeners
			// again on each new screen, so the callbacks always update the views of the screen
			// created last.
			if (mediaPlayer == null)
				mediaPlayer = new BrabelorMediaPlayer();

			// setupViews needs both the base layout and the player to exist, because it finds
			// views by id and registers player listeners.
			setupViews();

			alCancelledDownloads = new ArrayList<String>();

			// Call-state changes pause and resume playback; a failure from the telephony service
			// is printed and ignored. onDestroy stops this listening.
			mCallStateListener = new CallStateListener();
			try {
				TelephonyManager mgr = (TelephonyManager) this
						.getSystemService(TELEPHONY_SERVICE);
				if (mgr != null) {
					mgr.listen(mCallStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}
	}

	/**
	 * Finds every player control through the configuration's ids, then attaches the seek, error,
	 * buffering, completion, prepared and button handlers, and finally shows 00:00 in both time
	 * labels.
	 */
	private void setupViews() {
		txtvwTitle = (TextView) findViewById(mBaseEntity.txtvwtitleid);
		skBar = (SeekBar) findViewById(mBaseEntity.skBarId);
		imgvwPlayPause = (ImageView) findViewById(mBaseEntity.imgvwplaypauseid);
		imgvwPrev = (ImageView) findViewById(mBaseEntity.imgvwprevid);
		imgvwNext = (ImageView) findViewById(mBaseEntity.imgvwnextid);
		imgvwDownload = (ImageView) findViewById(mBaseEntity.imgvwDownloadID);
		txtvwHeaderTitle = (TextView) findViewById(mBaseEntity.txtvwHeaderTitleid);

		txtvwCurrTime = (TextView) findViewById(mBaseEntity.txtvwCurrTimeID);
		txtvwTotalTime = (TextView) findViewById(mBaseEntity.txtvwTotalTimeID);
		imgvwRepeat = (ImageView) findViewById(mBaseEntity.imgvwRepeatID);

		// The register icon and the two bar heights are optional; if a bar is missing, the
		// exception is swallowed and the setup below goes on.
		try {
			imgvwRegister = (ImageView) findViewById(mBaseEntity.res_id_imgvwRegister);
			RelativeLayout mBottomRelativeLayout = (RelativeLayout) findViewById(mBaseEntity.res_id_rellay_bottom_bar);
			RelativeLayout mTopRelativeLayout = (RelativeLayout) findViewById(mBaseEntity.res_id_rellay_top_bar);
			mBottomRelativeLayout.setMinimumHeight(mBaseEntity.bottom_bar_height);
			mTopRelativeLayout.setMinimumHeight(mBaseEntity.top_bar_height);
		} catch (Exception e) {

		}

		if (mBaseEntity.Typeface_Required && mBaseEntity.typeface != null) {
			txtvwTitle.setTypeface(mBaseEntity.typeface);
			txtvwHeaderTitle.setTypeface(mBaseEntity.typeface);
			txtvwCurrTime.setTypeface(mBaseEntity.typeface);
			txtvwTotalTime.setTypeface(mBaseEntity.typeface);
		}

		loadBannerAds();
		// The visualizer view is looked up only when enabled; resumeVisualizer uses it under the
		// same flag.
		if (mBaseEntity.showVisualizer) {
			mVisualizerView = (VisualizerView) findViewById(mBaseEntity.visualizerViewID);
		}

		// Each tap builds a fresh popup of home items anchored to the header title, with a
		// full-screen ad first when the configuration asks for one.
		txtvwHeaderTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mBaseEntity.showAdOnPopupOpened) {
					showFullScreenAd();
				}
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player",
						"Popup Button Clicked",
						"Popup Button Clicked", null);

				if (mBaseEntity.Popup_Window_Required
						&& alHomeItemsData != null) {

					if (mBaseEntity.Typeface_Required) {
						popupWindow = new PopupWindow(BaseActivity.this,
								txtvwHeaderTitle, alHomeItemsData,
								mBaseEntity.typeface);
					} else {
						popupWindow = new PopupWindow(BaseActivity.this,
								txtvwHeaderTitle, alHomeItemsData, null);
					}
					popupWindow.setActivity(BaseActivity.this);
					if (mItemClickListener != null) {
						popupWindow.setOnItemClickListener(mItemClickListener);
					}
					popupWindow.show(findViewById(mBaseEntity.txtvwHeaderTitleid));
				}
				MyLog.d(TAG,
						"txtvwHeaderTitle width = "
								+ txtvwHeaderTitle.getWidth());
			}
		});

		if (mBaseEntity.Share_Required) {
			imgvwShare = (ImageView) findViewById(mBaseEntity.imgvwShareid);
			imgvwShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
							"Base Player",
							"Share Button Clicked",
							"Share Button Clicked", null);

					// Debounces sharing: a tap within 1500 ms of the last accepted one is ignored;
					// clicktime starts at -1, so the first tap always passes.
					if ((System.currentTimeMillis() - clicktime) >= 1500) {
						clicktime = System.currentTimeMillis();
						createShareIntent();
					}

				}
			});
		}

		skBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Closes the buffering dialog that a drag on a streamed song opened.
				hideProgressDialog();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				try {
					boolean isOnline = false;

					// Connectivity is checked only for drags by the user.
					if (fromUser) {
						if (mUtilities.isOnline(BaseActivity.this)) {
							isOnline = true;
						} else {
							isOnline = false;
						}
					}

					// Only user drags seek; the per-second updater also changes the progress, and
					// those calls are ignored. For a streamed song the seek also opens the
					// buffering dialog, which the end of the drag closes.
					if (isLocalFile) {
						if (fromUser) {

							// Progress is in milliseconds, because startOnPrepared sets the bar's
							// max to the song duration.
							mediaPlayer.seekTo(progress);
						}
					}

					else {
						if (!isOnline) {
							if (fromUser) {

								mediaPlayer.seekTo(progress);
								showPercentDialog();
							}
						}

						else {
							if (fromUser) {

								mediaPlayer.seekTo(progress);
								showPercentDialog();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Every error marks the song stopped and paused and returns true, which tells the platform
		// the error was handled so the completion listener is not called for it.
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MyLog.d(TAG, "MEDIA PLAYER ERROR Error: what=" + what
						+ " ; extra=" + extra + "; url="
						+ mediaPlayer.getStrDataSource());
				bSongPlaying = false;
				bSongPaused = true;
				// The branch is chosen on the extra code, not on the what code.
				switch (extra) {
				// An I/O failure shows a server-error alert when online or a no-network alert when
				// offline, then stops the bar updates, clears row highlights, shows the play icon
				// and removes the notification.
				case MediaPlayer.MEDIA_ERROR_IO:
					hideProgressDialog();
					if (mUtilities.isOnline(BaseActivity.this)) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
						showAlertDialog(AppConstants.ServerErrorMessage);
					} else
					{
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
						showAlertDialog(AppConstants.NetworkNotAvailable);
					}

					handler.removeCallbacks(seekbarUpdater);
					skBar.setMax(1000);
					skBar.setProgress(0);
					if (highlightListener != null) {
						highlightListener.removeHighlightOnListItems();
					}
					if (BaseActivity.favHighlightListener != null) {
						BaseActivity.favHighlightListener
								.removeHighlightFavOnListItems();
					}
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					removeNotification();

					break;

				// For this code only the bar updates are stopped and the bar is zeroed, with no
				// alert.
				case -38:
					handler.removeCallbacks(seekbarUpdater);
					skBar.setMax(1000);
					skBar.setProgress(0);

					break;

				default:
					skBar.setMax(1000);
					skBar.setProgress(0);

					break;
				}

				return true;
			}
		});

		// Scales the buffered percent to the bar's range; example: max 200000 ms and 40 percent
		// gives 200000 * 40 / 100 = 80000.
		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

				if (bSongPlaying) {
					int prog = skBar.getMax() * percent / 100;
					skBar.setSecondaryProgress(prog);
				}
			}
		});

		// Resets the player and the UI, then picks what comes next: the same song for repeat-one,
		// the following song for repeat-all, a full stop at the end of the list, otherwise the
		// following song.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isPrepared = false;
				try {

					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					mediaPlayer.reset();
					skBar.setMax(1000);
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
					txtvwTitle.setText("");
					removeNotification();
					if (highlightListener != null) {
						highlightListener.removeHighlightOnListItems();
					}
					if (favHighlightListener != null) {
						favHighlightListener.removeHighlightFavOnListItems();
					}

					// Online, the choice is posted to the UI thread and moving on goes through the
					// next button. Offline, only songs already downloaded are tried first.
					if (mUtilities.isOnline(BaseActivity.this)) {

						// The size is read before posting, so the end-of-list test uses the count
						// at the moment of completion.
						final int size = alBaseAudio.size();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {
									// Repeat-one prepares the same link again, taking the local
									// copy when checkLocalFile finds one; the player was reset
									// above, so a new source may be set.
									if (bRepeatOne) {
										if (alBaseAudio.size() > 0) {
											showPercentDialog();
											if (checkLocalFile()) {

												mediaPlayer
														.setDataSource(strLocalSongURL);

											} else {

												mediaPlayer
														.setDataSource(strSongURL);
											}
											mediaPlayer.prepareAsync();
										} else {

											strTitle = null;
											strSongURL = null;
											Toast toast = Toast
													.makeText(
															BaseActivity.this,
															AppConstants.SongsNotAvailable,
															Toast.LENGTH_SHORT);
											toast.setGravity(
													Gravity.CENTER_HORIZONTAL
															| Gravity.CENTER_VERTICAL,
													0, 0);
											toast.show();
										}
									} else if (bRepeatAll) {
										imgvwNext.performClick();
									} else if (iPosition + 1 >= size) {

										imgvwPlayPause
												.setImageResource(mBaseEntity.imgPlayResID);
										txtvwTitle.setText("");
										txtvwCurrTime.setText(getTime(0));
										txtvwTotalTime.setText(getTime(0));
										skBar.setMax(1000);
										skBar.setProgress(0);
										skBar.setSecondaryProgress(0);
										strTitle = null;
										strSongURL = null;
										bSongPlaying = false;
										bSongPaused = false;
										imgvwDownload
												.setVisibility(ImageView.INVISIBLE);

										// Message 11 makes the handler apply the same full-stop
										// reset again on the UI thread.
										handler.sendEmptyMessage(11);
									} else {
										showPercentDialog();
										imgvwNext.performClick();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {

						// The offline path runs directly in the callback, without posting to the
						// UI thread.
						if (bRepeatOne) {
							if (alBaseAudio.size() > 0) {
								showPercentDialog();
								if (checkLocalFile()) {
									mediaPlayer.setDataSource(strLocalSongURL);
								} else {
									mediaPlayer.setDataSource(strSongURL);
								}
								mediaPlayer.prepareAsync();

							} else {
								strTitle = null;
								strSongURL = null;
								Toast toast = Toast
										.makeText(
												BaseActivity.this,
												AppConstants.SongsNotAvailable,
												Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_HORIZONTAL
										| Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
						} else {
							// Offline repeat-all looks forward from the next index for a song that
							// is downloaded and on disk. Example: five songs, iPosition 3 and only
							// song 1 downloaded; it tries 4, finds nothing, restores 3 and lets
							// the next button stream song 4.
							if (bRepeatAll) {
								int temp = iPosition;
								iPosition++;
								// Past the last song the scan restarts at 0, so it covers the
								// whole list.
								if (iPosition >= alBaseAudio.size()) {
									iPosition = 0;
								}
								boolean isBreak = false;
								for (int i = 0; i < alBaseAudio.size(); i++) {
									if (i >= iPosition) {
										iPosition = i;
										strSongURL = alBaseAudio.get(i)
												.getStrSLink();
										strTitle = alBaseAudio.get(i)
												.getStrTitle();
										if (checkLocalFile()) {

											showPercentDialog();
											mediaPlayer
													.setDataSource(strLocalSongURL);
											mediaPlayer.prepareAsync();
											isBreak = true;
											break;
										}
									}
								}
								if (!isBreak) {
									iPosition = temp;
									imgvwNext.performClick();
								}
								return;
							} else {
								// Without repeat, the same forward search runs only if a song
								// remains after the current one; otherwise playback stops and the
								// UI is cleared.
								if (iPosition + 1 < alBaseAudio.size()) {
									int temp = iPosition;

									iPosition++;

									boolean isBreak = false;
									for (int i = 0; i < alBaseAudio.size(); i++) {
										if (i >= iPosition) {
											iPosition = i;
											strSongURL = alBaseAudio.get(i)
													.getStrSLink();
											strTitle = alBaseAudio.get(i)
													.getStrTitle();
											if (checkLocalFile()) {
												showPercentDialog();

												mediaPlayer
														.setDataSource(strLocalSongURL);
												mediaPlayer.prepareAsync();
												isBreak = true;
												break;
											}
										}
									}
									// When no downloaded song is found, the index is restored so
									// that the next button advances from the song that just ended.
									if (!isBreak) {
										iPosition = temp;
										imgvwNext.performClick();
									}
									return;
								} else {
									imgvwPlayPause
											.setImageResource(mBaseEntity.imgPlayResID);
									txtvwTitle.setText("");
									txtvwCurrTime.setText(getTime(0));
									txtvwTotalTime.setText(getTime(0));
									skBar.setMax(1000);
									skBar.setProgress(0);
									skBar.setSecondaryProgress(0);
									strTitle = null;
									strSongURL = null;
									bSongPlaying = false;
									bSongPaused = false;
									imgvwDownload
											.setVisibility(ImageView.INVISIBLE);

									handler.sendEmptyMessage(11);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// A file on disk starts at once. A stream starts at once only when a saved streaming
		// quality other than the first option is found; otherwise it waits through the
		// startDownTimer countdown.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				// Stops any countdown left from an earlier song before choosing how this one
				// starts.
				resetDownTimer();
				if (!checkLocalFile()) {
					// A download marked complete whose file is missing leaves a path set; if that
					// path lies under external storage the song still starts at once.
					if (strLocalSongURL != null) {
						if (strLocalSongURL.contains(Environment
								.getExternalStorageDirectory().toString())) {
							startOnPrepared();
						} else {
							// Example: with no saved quality the index is -1, and with the first
							// option saved it is 0; both cases take the countdown.
							if (getStreamingQualitySavedIndex() > 0) {
								startOnPrepared();
							} else {
								startDownTimer();
							}
						}
					} else {
						if (getStreamingQualitySavedIndex() > 0) {
							startOnPrepared();
						} else {
							startDownTimer();
						}
					}
				} else {
					startOnPrepared();
				}
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Songs Screen",
						"Song Played",
						"Song Played - " + strTitle,
						null);
			}
		});

		// With no song selected it takes the first list entry; a started song toggles between
		// pause and resume, and otherwise the player is reset and prepared again.
		imgvwPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player",
						"PlayPause Button Clicked",
						"PlayPause Button Clicked - "
								+ strTitle, null);


				try {

					if (alBaseAudio != null) {
						// A null link or title selects index 0; with an empty list the get throws
						// IndexOutOfBoundsException, which is handled below with a toast.
						if (strSongURL == null || strTitle == null) {
							iPosition = 0;
							strTitle = alBaseAudio.get(iPosition).getStrTitle();
							strSongURL = alBaseAudio.get(iPosition)
									.getStrSLink();
							checkLocalFile();
						}

						MyLog.d(TAG, "SONG URL " + strLocalSongURL + "======= "
								+ strSongURL);

						if (mediaPlayer != null) {
							if (bSongPlaying) {
								// Resuming posts the notification again and pausing removes it, so
								// the notification appears only while the song plays.
								if (bSongPaused) {
									mediaPlayer.start();
									imgvwPlayPause
											.setImageResource(mBaseEntity.imgPauseResID);
									bSongPaused = false;
									sendNotification();

								} else {
									mediaPlayer.pause();
									imgvwPlayPause
											.setImageResource(mBaseEntity.imgPlayResID);
									bSongPaused = true;
									removeNotification();
								}
							} else {
								MyLog.d(TAG, "imgvwPlayPause====== "
										+ bSongPlaying + strSongURL);
								try {
									showPercentDialog();
									bSongPlaying = false;

									// reset puts the player back in its idle state, which
									// setDataSource needs; setting a source on a player that
									// already holds one throws.
									mediaPlayer.reset();

									if (checkLocalFile()) {

										mediaPlayer
												.setDataSource(strLocalSongURL);

									} else {
										mediaPlayer.setDataSource(strSongURL);
									}

									mediaPlayer.prepareAsync();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							// Reached after the exit dialog has cleared the shared player; a new
							// one is built and prepared.
							MyLog.d(TAG, "MEDIA PLAYER MEDIA PLAYER IS NULL");

							try {
								bSongPlaying = false;

								mediaPlayer = new BrabelorMediaPlayer();

								if (checkLocalFile()) {
									mediaPlayer
											.setDataSource(strLocalSongURL);

								} else {
									mediaPlayer.setDataSource(strSongURL);
								}

								mediaPlayer.prepareAsync();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						txtvwTitle.setText(strTitle);
					} else {
						mUtilities.showDialog(AppConstants.DataNotAvailable,
								BaseActivity.this);
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(BaseActivity.this,
							AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(
							Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
							0, 0);
					toast.show();
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Advances iPosition with wrap-around, or replays the same song in repeat-one mode, clears
		// the bar and prepares the chosen song; the buffering dialog stays open until playback
		// starts.
		imgvwNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBaseEntity.showAdOnNextBtnClicked)
					showFullScreenAd();
				resetDownTimer();
				imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				if (favHighlightListener != null) {
					favHighlightListener.removeHighlightFavOnListItems();
				}
				if (highlightListener != null) {
					highlightListener.removeHighlightOnListItems();
				}

				showPercentDialog();

				MyLog.d(TAG, "NEXT BUTTON CLICKED");
				try {
					bSongPlaying = false;

					mediaPlayer.reset();
					if (bRepeatOne) {
						if (checkLocalFile()) {
							mediaPlayer.setDataSource(strLocalSongURL);
						} else {
							mediaPlayer.setDataSource(strSongURL);
						}
						mediaPlayer.prepareAsync();
					} else {

						// Example: on the last of five songs iPosition becomes 5, which is >= 5,
						// so it wraps to 0.
						iPosition++;

						if (iPosition >= alBaseAudio.size()) {
							iPosition = 0;
						}
						PLAY_SONG_NUMBER = iPosition;
						strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						strTitle = alBaseAudio.get(iPosition).getStrTitle();
						skBar.setMax(1000);
						skBar.setProgress(0);
						skBar.setSecondaryProgress(0);
						try {
							bSongPlaying = false;

							mediaPlayer.reset();

							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else {
								mediaPlayer.setDataSource(strSongURL);
							}
							mediaPlayer.prepareAsync();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					txtvwTitle.setText(strTitle);
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(BaseActivity.this,
							AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(
							Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
							0, 0);
					toast.show();
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					hideProgressDialog();
				}
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player",
						"Next Button Clicked",
						"Next Button Clicked - " + strTitle,
						null);
				MyLog.d(TAG, "NEXT CLick Ended " + strTitle);
				// For a stream while offline only the dialog is closed here; the no-network alert
				// comes from message 9, which checkLocalFile sends.
				if (!isLocalFile) {
					if (!mUtilities.isOnline(BaseActivity.this)) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
					}
				}
			}
		});

		// Works like the next button but steps back: for example, index 0 of a five-song list
		// wraps to 4.
		imgvwPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBaseEntity.showAdOnPrevBtnClicked)
					showFullScreenAd();

				resetDownTimer();
				imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);

				MyLog.d(TAG, "PREV BUTTON CLICKED " + iPosition);
				showPercentDialog();
				if (highlightListener != null) {
					highlightListener.removeHighlightOnListItems();
				}
				if (favHighlightListener != null) {
					favHighlightListener.removeHighlightFavOnListItems();
				}
				try {
					bSongPlaying = false;

					mediaPlayer.reset();

					if (bRepeatOne) {
						if (checkLocalFile()) {
							mediaPlayer.setDataSource(strLocalSongURL);
						} else {
							mediaPlayer.setDataSource(strSongURL);
						}

						mediaPlayer.prepareAsync();
					} else {
						iPosition--;

						if (iPosition < 0) {
							iPosition = alBaseAudio.size() - 1;
						}

						PLAY_SONG_NUMBER = iPosition;
						strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						strTitle = alBaseAudio.get(iPosition).getStrTitle();
						skBar.setMax(1000);
						skBar.setProgress(0);
						skBar.setSecondaryProgress(0);
						bSongPlaying = false;
						try {
							mediaPlayer.reset();

							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else {
								mediaPlayer.setDataSource(strSongURL);
							}
							mediaPlayer.prepareAsync();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					txtvwTitle.setText(strTitle);
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(BaseActivity.this,
							AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(
							Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
							0, 0);
					toast.show();
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					hideProgressDialog();
				}
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player",
						"Previous Button Clicked",
						"Previous Button Clicked - "
								+ strTitle, null);

				// For a stream while offline this handler also shows the no-network alert itself.
				if (!isLocalFile) {
					if (!mUtilities.isOnline(BaseActivity.this)) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
						showAlertDialog(AppConstants.NetworkNotAvailable);
					}
				}
			}
		});

		// The download icon starts hidden; checkLocalFile shows it on list screens when the song
		// is not on disk.
		imgvwDownload.setVisibility(ImageView.INVISIBLE);
		// Each tap moves off to one, one to all and all to off, updating the icon, showing a toast
		// and logging an event; when both flags are true no branch matches and the tap does
		// nothing.
		if (mBaseEntity.Song_Repeat_Required) {
			imgvwRepeat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!bRepeatOne && bRepeatAll) {
						bRepeatOne = false;
						bRepeatAll = false;
						imgvwRepeat
								.setImageResource(mBaseEntity.imgRepeatOffResID);

						Toast toast = Toast.makeText(BaseActivity.this,
								"Repeat OFF", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						MyLog.d(TAG, "===============Repeat OFF is active");
						AnalyticsHelper.getInstance(BaseActivity.this)
								.TrackEvent(
										"Base Player",
										"Repeat Button Clicked",
										"Repeat Button Clicked - Repeat OFF", null);

					} else if (!bRepeatOne && !bRepeatAll) {
						bRepeatOne = true;
						bRepeatAll = false;
						imgvwRepeat
								.setImageResource(mBaseEntity.imgRepeatOneResID);
						Toast toast = Toast.makeText(BaseActivity.this,
								"Repeat ONE", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						MyLog.d(TAG, "===============Repeat ONE is active");
						AnalyticsHelper.getInstance(BaseActivity.this)
								.TrackEvent(
										"Base Player",
										"Repeat Button Clicked",
										"Repeat Button Clicked - Repeat ONE", null);

					} else if (bRepeatOne && !bRepeatAll) {
						bRepeatOne = false;
						bRepeatAll = true;
						imgvwRepeat
								.setImageResource(mBaseEntity.imgRepeatAllResID);
						Toast toast = Toast.makeText(BaseActivity.this,
								"Repeat ALL", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						MyLog.d(TAG, "================Repeat ALL is active");
						AnalyticsHelper.getInstance(BaseActivity.this)
								.TrackEvent(
										"Base Player",
										"Repeat Button Clicked",
										"Repeat Button Clicked - Repeat ALL", null);

					}
				}
			});
		}

		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
	}

	long clicktime = -1;

	/**
	 * Returns the position of the saved quality name in StreamingQualityOptionsItems, compared
	 * without regard to case, or -1 when nothing or an unknown name is saved.
	 */
	public int getStreamingQualitySavedIndex() {
		String qlty = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
		int i = 0;
		for (String quality : StreamingQualityOptionsItems) {

			if (quality.equalsIgnoreCase(qlty)) {

				return i;
			}
			i++;

		}

		return -1;
	}

	public String getStreamingQualitySavedName() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(
				"com.brabelor.musiclib.STREAMING_QUALITY", "");
	}

	/**
	 * Maps the saved quality name to a folder name; any other value, including none saved, gives
	 * an empty string.
	 */
	public String getQualityFolder() {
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
	 * -1 means no countdown is running; otherwise it holds the seconds left.
	 */
	protected int timer = -1;

	/**
	 * Stops the countdown and restores the default dialog text; onPrepared and the next and
	 * previous buttons call it so a countdown from an earlier song cannot start a later one.
	 */
	public void resetDownTimer() {
		handler.removeCallbacks(downTimerRunnable);
		timer = -1;
		if (progressDialog != null) {
			progressDialog.setMessage("Please wait...");
		}
	}

	// Counts down DOWN_TIME seconds before starting a streamed song
	public void startDownTimer() {
		// Each call makes a new step that calls this method again. Example with DOWN_TIME 15: the
		// first call sets 15 and counts to 14, each later call one second apart counts down once
		// more, and the fifteenth reaches 0, starts playback and removes the step it just posted,
		// a wait of about 14 seconds.
		downTimerRunnable = new Runnable() {
			public void run() {
				if (downTimerRunnable != null) {
					startDownTimer();
				}
			}
		};
		if (timer == -1) {
			timer = DOWN_TIME;
		}
		// A step is posted only while the count is between 1 and DOWN_TIME.
		if (timer > 0 && timer <= DOWN_TIME) {
			timer--;
			handler.postDelayed(downTimerRunnable, 1 * 1000);
		}
		if (timer == 0) {
			timer = -1;
			startOnPrepared();
			handler.removeCallbacks(downTimerRunnable);
		}
		// Opens the buffering dialog when none exists so the seconds left can be shown in it.
		if (progressDialog == null) {
			showPercentDialog();
		}
		if (progressDialog != null) {
			progressDialog.setMessage("Almost there...\n" + timer + " seconds");
		}
		MyLog.d(TAG, "startDownTimer = " + timer);
	}

	/**
	 * Does nothing in this class; the header, next and previous handlers call it when their
	 * configuration flags are set.
	 */
	public void showFullScreenAd() {

	}

	/**
	 * Sleeps on a background thread for the given number of seconds, then sets
	 * bShowAdsAfterTimeLimit; an interrupt leaves the flag as it was.
	 */
	private void startAdsTimer(final int iAdsAfterTimeLimit) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				MyLog.d(TAG, "startAdsTimer started");
				// Example: 30 seconds becomes 30 * 1000 = 30000 ms; the product is an int before
				// it is widened to long.
				long time = iAdsAfterTimeLimit * 1000;
				try {
					Thread.sleep(time);
					bShowAdsAfterTimeLimit = true;
					MyLog.d(TAG, "startAdsTimer finished "
							+ bShowAdsAfterTimeLimit);
				} catch (InterruptedException e) {
					e.printStackTrace();
					MyLog.d(TAG, "startAdsTimer interrupted");
				}
			}
		});
		thread.start();
	}

	/**
	 * Does nothing in this class; setupViews calls it once the views are found.
	 */
	public void loadBannerAds() {

	}

	/**
	 * Adds one bar-graph renderer per configured colour, with stroke widths of 2, 4, 6 and so on;
	 * a count outside 1 to 5 adds none.
	 */
	private void addBarGraphRenderers() {

		int iCount = mBaseEntity.numOfColors;
		if (iCount > 0 && iCount <= 5) {
			Paint paint = null;

			final int divisions = 4;
			for (int i = 0; i < iCount; i++) {

				paint = new Paint();
				paint.setStrokeWidth((i + 1) * 2);
				paint.setAntiAlias(true);
				paint.setColor(mBaseEntity.alColors[i]);

				BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(
						divisions, paint, false);
				mVisualizerView.addRenderer(barGraphRendererBottom);
			}
		}
	}

	/**
	 * Adds one circle-bar renderer with an 8-pixel opaque stroke drawn in LIGHTEN blend mode.
	 */
	private void addCircleBarRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(8f);
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		paint.setColor(Color.argb(255, 222, 92, 143));
		CircleBarRenderer circleBarRenderer = new CircleBarRenderer(paint, 32,
				true);
		mVisualizerView.addRenderer(circleBarRenderer);
	}

	/**
	 * Adds one circle renderer with a 3-pixel opaque stroke.
	 */
	private void addCircleRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(255, 222, 92, 143));
		CircleRenderer circleRenderer = new CircleRenderer(paint, true);
		mVisualizerView.addRenderer(circleRenderer);
	}

	/**
	 * Adds one line renderer with a thin translucent base line and a thicker flash line.
	 */
	private void addLineRenderer() {
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.argb(88, 0, 128, 255));

		Paint lineFlashPaint = new Paint();
		lineFlashPaint.setStrokeWidth(5f);
		lineFlashPaint.setAntiAlias(true);
		lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
		LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint,
				true);
		mVisualizerView.addRenderer(lineRenderer);
	}

	/**
	 * When the device decodes in tunnel mode, replaces the shared player with the one
	 * createSilentMediaPlayer returns for the current song, preferring the local copy.
	 */
	private void initTunnelPlayerWorkaround() {
		if (TunnelPlayerWorkaround.isTunnelDecodeEnabled(this)) {

			if (checkLocalFile()) {
				mediaPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(
						this, strLocalSongURL);

			} else {

				mediaPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(
						this, strSongURL);
			}
		}
	}

	/**
	 * Closes the static popup and stops the ad counter; playback and downloads are left running.
	 */
	@Override
	protected void onPause() {

		super.onPause();

		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		timerHandler.removeCallbacks(fullscreenRunnable);

	}

	/**
	 * Restarts the ad counter, brings the play icon, seek bar and title in line with the shared
	 * player, relinks the visualizer, repaints the repeat icon and resumes downloads; an exception
	 * at any step is printed and the later steps are skipped.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
			timerHandler.postDelayed(fullscreenRunnable, 1000);


			resumeMediaPlayer();

			// These checks read the static baseEntity, not the instance copy.
			if (baseEntity.showVisualizer) {
				resumeVisualizer();
			}
			if (baseEntity.Song_Repeat_Required) {
				resumeRepeatButton();
			}

			if (downloadManager != null) {
				DownloadManager.resumeAllDownload();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repaints the repeat icon from the static flags, which another screen may have changed.
	 */
	private void resumeRepeatButton() {
		if (!bRepeatOne && bRepeatAll) {
			imgvwRepeat.setImageResource(mBaseEntity.imgRepeatAllResID);
		} else if (!bRepeatOne && !bRepeatAll) {
			imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOffResID);
		} else if (bRepeatOne && !bRepeatAll) {
			imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOneResID);
		}
	}


	/**
	 * Stops call-state listening and sets the BASE_OPENED preference to false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallStateListener != null)
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
					mCallStateListener, PhoneStateListener.LISTEN_NONE);

		removePreferences();
	}

	protected void removePreferences() {
		try {
			SharedPreferences selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putBoolean("BASE_OPENED", false);
			prefsEditor.commit();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Asks the platform, with FLAG_NO_CREATE, for an existing pending intent under the
	 * notification id; a non-null result means a matching one already exists.
	 */
	public boolean isNotificationVisible() {
		Intent resultIntent = new Intent();
		resultIntent.setComponent(ComponentName
				.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));

		PendingIntent pendingIntent = PendingIntent.getActivity(BaseActivity.this,
				iNotificationID, resultIntent, PendingIntent.FLAG_NO_CREATE);

		return pendingIntent != null;
	}

	/**
	 * When enabled, posts a non-clearable Now Playing notification under iNotificationID whose tap
	 * brings the configured home screen to the front, then binds NotificationService; the binding
	 * is made even when the notification is disabled.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	private void sendNotification() {

		try {
			if (mBaseEntity.Song_Notification_Required) {
				Intent resultIntent = new Intent();
				resultIntent
						.setComponent(ComponentName
								.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

				resultIntent.putExtra(strPlayFrom, true);
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// Older platforms use the legacy constructor; newer ones build a back stack for
				// the home screen and use NotificationCompat.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					PendingIntent.getActivity(BaseActivity.this, 0,
							resultIntent, 131072);
					Notification notification = new Notification(
							mBaseEntity.notificationEntity.Small_Icon_Res_ID,
							"Now Playing - " + strTitle,
							System.currentTimeMillis());
					notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.flags |= Notification.FLAG_NO_CLEAR;

					mNotificationManager.notify(iNotificationID, notification);
				} else {
					TaskStackBuilder stackBuilder = TaskStackBuilder
							.create(BaseActivity.this);
					stackBuilder.addNextIntent(resultIntent);

					stackBuilder
							.addParentStack(ComponentName
									.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
					PendingIntent resultPendingIntent = stackBuilder
							.getPendingIntent(0, 268566528);

					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							this);

					Notification notification = builder
							.setContentIntent(resultPendingIntent)
							.setSmallIcon(
									mBaseEntity.notificationEntity.Small_Icon_Res_ID)
							.setTicker("Now Playing - " + strTitle)
							.setWhen(System.currentTimeMillis())
							.setContentTitle(
									mBaseEntity.notificationEntity.Content_Title)
							.setContentText("Now Playing - " + strTitle)
							.build();

					notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.flags |= Notification.FLAG_NO_CLEAR;


					mNotificationManager.notify(iNotificationID, notification);

				}

				MyLog.d(TAG, "sendNotification " + iNotificationID);

			}

			// On connection the bound service is asked to start itself as a started service, so it
			// keeps running after the binding ends.
			serviceConnection = new ServiceConnection() {
				public void onServiceConnected(ComponentName className,
						IBinder binder) {
					try {
						NoteBinder b = (NoteBinder) binder;
						b.service.startService(new Intent(BaseActivity.this,
								NotificationService.class));
						MyLog.d(TAG, "onServiceConnected is called; "
								+ className.getClassName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void onServiceDisconnected(ComponentName className) {
					MyLog.d(TAG, "onServiceDisconnected is called; "
							+ className.getClassName());
				}
			};

			bindService(
					new Intent(BaseActivity.this, NotificationService.class),
					serviceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancels the shared notification slot; any failure is printed and ignored.
	 */
	public void removeNotification() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(iNotificationID);
			MyLog.d(TAG, "removeNotification " + iNotificationID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Links the visualizer to the shared player and applies the tunnel workaround; on failure it
	 * turns the visualizer off and tries the link once more. Bar-graph renderers are added on
	 * every call, whether linking worked or not.
	 */
	private void resumeVisualizer() {

		try {
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
				}
				mVisualizerView.link(mediaPlayer);
				initTunnelPlayerWorkaround();
				MyLog.d(TAG, "Visualizer linking SUCCESS");
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "Visualizer linking FAILURE");
			try {
				mVisualizerView.setVisualizerEnabled(false);
				mVisualizerView.link(mediaPlayer);
			} catch (Exception e2) {
				e2.printStackTrace();
				MyLog.d(TAG, "Visualizer linking FAILURE AGAIN ");
			}
		}
		addBarGraphRenderers();
	}

	/**
	 * Rebuilds the player UI when a screen returns: a playing player shows the pause icon and is
	 * marked playing, otherwise the bar is cleared and the song marked paused; then the per-second
	 * updater starts again.
	 */
	private void resumeMediaPlayer() {
		if ((alBaseAudio != null) && (alBaseAudio.size() != 0)) {
		}

		if (mediaPlayer != null)
		{
			MyLog.d(TAG, "onResume: mediaPlayer.isPlaying() = "
					+ mediaPlayer.isPlaying());
			MyLog.d(TAG, " onResume: bSongPlaying = " + bSongPlaying);
			MyLog.d(TAG, " onResume: bSongPaused = " + bSongPaused);

			if (mediaPlayer.isPlaying()) {
				if (imgvwPlayPause != null) {
					imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
				}
				if (skBar != null) {
					skBar.setVisibility(View.VISIBLE);
				}
				MyLog.d(TAG, "SONG DURATION in seconds = "
						+ mediaPlayer.getDuration() / 1000);

				MyLog.d(TAG, "===== song is paused by user");
				bSongPaused = false;
				bSongPlaying = true;

			} else {
				if (imgvwPlayPause != null) {
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				}
				skBar.setMax(1000);
				skBar.setProgress(0);
				bSongPaused = true;
			}
			seekbarPlayingTimeUpdater();

			// A song started earlier but now paused gets its bar and labels restored from the
			// player's duration and position, in milliseconds.
			if (bSongPlaying && bSongPaused) {
				if (skBar != null) {
					skBar.setMax(mediaPlayer.getDuration());
					skBar.setProgress(mediaPlayer.getCurrentPosition());
				}
				if (txtvwTotalTime != null) {
					txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
				}
				if (txtvwCurrTime != null) {
					txtvwCurrTime.setText(getTime(mediaPlayer
							.getCurrentPosition()));
				}
			}

			if (bSongPaused) {
				MyLog.d(TAG, "Song is paused " + bSongPaused);
			} else {
				MyLog.d(TAG, "Song is not paused " + bSongPaused);
			}
		}
		if (txtvwTitle != null) {
			txtvwTitle.setText(strTitle);
		}

	}

	/**
	 * Formats milliseconds as mm:ss; example: 125000 ms is 125 s, so 2 min 5 s gives 02:05.
	 * Minutes above 60 show 00, and a result longer than five characters, such as 00:0-5 from
	 * -5000 ms, becomes 00:00. A song marked not playing and paused always shows 00:00.
	 */
	protected String getTime(int durationInMilliSec) {
		String time = null;
		int iValueInSecs = durationInMilliSec / 1000;
		int iStartTimeMins = iValueInSecs / 60;
		int iStartTimeSecs = iValueInSecs % 60;

		String min = Integer.toString(iStartTimeMins);
		String sec = Integer.toString(iStartTimeSecs);

		if (iStartTimeMins < 10) {
			min = "0" + Integer.toString(iStartTimeMins);
		}
		if (iStartTimeMins > 60) {
			min = "00";
		}

		if (iStartTimeSecs < 10) {
			sec = "0" + Integer.toString(iStartTimeSecs);
		}
		if (iStartTimeSecs > 60) {
			sec = "00";
		}

		time = min + ":" + sec;

		if (time.length() > 5) {
			time = "00:00";
		}

		if (!bSongPlaying && bSongPaused) {
			time = "00:00";
		}
		return time;
	}

	/**
	 * Pauses the shared player when a call rings or is answered and, once the line is idle again,
	 * resumes only a song still marked playing and not paused.
	 */
	class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			AudioManager am = (AudioManager) BaseActivity.this
					.getSystemService(Context.AUDIO_SERVICE);

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Idle acts only after a ring or off-hook was seen; a song marked paused keeps the
				// play icon, and one marked playing and not paused is started again.
				if (isPhoneRinging && mediaPlayer != null) {
					if (bSongPaused) {
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
						bSongPaused = true;

					} else {
						if (bSongPlaying && !bSongPaused) {
							mediaPlayer.start();
							imgvwPlayPause
									.setImageResource(mBaseEntity.imgPauseResID);
							bSongPaused = false;
						}
					}
					isPhoneRinging = false;
				}

				break;
			// Off-hook pauses without setting bSongPaused, so idle later restarts the song; an
			// incoming call rings first, which does set bSongPaused, so after that call ends the
			// song stays paused.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				isPhoneRinging = true;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {

					mediaPlayer.pause();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					bSongPlaying = true;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				isPhoneRinging = true;
				// All three ringer modes pause the same way; a null incoming number skips the
				// pause.
				if (incomingNumber != null && mediaPlayer != null) {
					switch (am.getRingerMode()) {
					case AudioManager.RINGER_MODE_SILENT:
						if (mediaPlayer.isPlaying()) {

							mediaPlayer.pause();

							bSongPaused = true;
							imgvwPlayPause
									.setImageResource(mBaseEntity.imgPlayResID);
						} else {
							if (!mediaPlayer.isPlaying()) {

								mediaPlayer.pause();
								imgvwPlayPause
										.setImageResource(mBaseEntity.imgPlayResID);
							}
						}
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						if (mediaPlayer.isPlaying()) {

							mediaPlayer.pause();

							bSongPaused = true;
							imgvwPlayPause
									.setImageResource(mBaseEntity.imgPlayResID);
						} else {
							if (!mediaPlayer.isPlaying()) {

								mediaPlayer.pause();
								imgvwPlayPause
										.setImageResource(mBaseEntity.imgPlayResID);
							}
						}
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						if (mediaPlayer.isPlaying()) {

							mediaPlayer.pause();

							bSongPaused = true;
							imgvwPlayPause
									.setImageResource(mBaseEntity.imgPlayResID);
						} else {
							if (!mediaPlayer.isPlaying()) {

								mediaPlayer.pause();
								imgvwPlayPause
										.setImageResource(mBaseEntity.imgPlayResID);
							}
						}
						break;
					}
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Sends plain-text share content from the configuration through a chooser, copying subject,
	 * text and title into the standard extras and into name, description, caption and link keys.
	 */
	public void createShareIntent() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEntity.EXTRA_SUBJECT);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mBaseEntity.EXTRA_TEXT);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, mBaseEntity.EXTRA_TITLE);
		sharingIntent.putExtra("name", mBaseEntity.EXTRA_SUBJECT);
		sharingIntent.putExtra("description", mBaseEntity.EXTRA_TEXT);
		sharingIntent.putExtra("caption", mBaseEntity.EXTRA_TITLE);
		sharingIntent.putExtra("link", mBaseEntity.BITLY_LINK);
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent,
				mBaseEntity.CHOOSER_TITLE));
	}

	/**
	 * Runs once a second by posting a step that calls it again; the next step is posted before any
	 * work, so an exception below still leaves the loop running. Each pass copies the player's
	 * position and duration into the bar and labels.
	 */
	public void seekbarPlayingTimeUpdater() {

		MyLog.e(TAG, "seekbarPlayingTimeUpdater is called; fav_id="
				+ FavouriteListActivity.FAVOURITE_LIST_ID + "; strTitle="
				+ strTitle);
		try {

			seekbarUpdater = new Runnable() {

				public void run() {
					if (seekbarUpdater != null) {
						seekbarPlayingTimeUpdater();
					}

				}
			};
			handler.postDelayed(seekbarUpdater, 1000);

			if (skBar.getProgress() <= skBar.getMax()) {

				// Bar values are in milliseconds and are taken from the player only while a song
				// is marked playing.
				if (bSongPlaying) {
					skBar.setProgress(mediaPlayer.getCurrentPosition());
					skBar.setMax(mediaPlayer.getDuration());
				}

				if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {

					txtvwCurrTime.setText(getTime(mediaPlayer
							.getCurrentPosition()));
					txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
					txtvwTitle.setText(strTitle);
				} else {
					txtvwCurrTime.setText(getTime(0));
					txtvwTotalTime.setText(getTime(0));
				}

			} else {
				skBar.setMax(1000);
				skBar.setProgress(0);

			}

			if (mediaPlayer != null) {

				// Once the player is really playing, the buffering dialog is closed and the pause
				// icon shown; this is what closes the dialog opened by a seek or a new song.
				if (mediaPlayer.isPlaying()) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.cancel();
					}
					imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
				} else {
					if (!bSongPaused) {
						skBar.setMax(1000);
						skBar.setProgress(0);
					}
				}
			} else {
				if (!bSongPaused) {
					skBar.setMax(1000);
					skBar.setProgress(0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (!bSongPaused) {
				skBar.setMax(1000);
				skBar.setProgress(0);
			}

		}
	}

	/**
	 * Decides whether the current song can play from disk: the download must be marked complete
	 * and its file must exist. It sets strLocalSongURL and isLocalFile, shows or hides the
	 * download icon, and for every result that is not local sends message 9 so the handler can
	 * alert when offline.
	 */
	protected boolean checkLocalFile() {

		if (downloadManager.getStatus(strSongURL) == Status.COMPLETE) {
			strLocalSongURL = downloadManager.getFilePath(strSongURL);
		} else {
			strLocalSongURL = null;
		}

		if (strLocalSongURL != null) {

			File file = new File(strLocalSongURL);
			if (file.exists()) {
				imgvwDownload.setVisibility(ImageView.INVISIBLE);
				MyLog.d(TAG, "playing local file = " + strLocalSongURL);
				isLocalFile = true;
				return true;
			} else {

				// The download icon appears only on the four song list screens.
				if (childActivity == SongListAct.class
						|| childActivity == FavouriteListActivity.class
						|| childActivity == SongExpListAct.class
						|| childActivity == SongListPagerAct.class) {

					imgvwDownload.setVisibility(ImageView.VISIBLE);

				}
				MyLog.d(TAG, "no local file = " + strLocalSongURL);
			}
		} else {

			// A download already in progress keeps the icon hidden.
			if (downloadManager.getStatus(strSongURL) == Status.IN_PROGRESS) {
				imgvwDownload.setVisibility(ImageView.INVISIBLE);
			} else {

				if (childActivity == SongListAct.class
						|| childActivity == FavouriteListActivity.class
						|| childActivity == SongExpListAct.class
						|| childActivity == SongListPagerAct.class) {

					imgvwDownload.setVisibility(ImageView.VISIBLE);
				}
			}
			MyLog.d(TAG, "no download file = " + strSongURL);
		}
		handler.sendEmptyMessage(9);
		isLocalFile = false;
		return false;
	}

	/**
	 * Must be called before any subclass calls setContentView; the value becomes the configuration
	 * for every later screen.
	 */
	public static void initBaseAct(BaseEntity bEntity) {
		baseEntity = bEntity;
	}

	/**
	 * Starts playback and puts the UI in the playing state: dialog closed, notification posted,
	 * bar max set to the duration in milliseconds, updater started and the current row
	 * highlighted.
	 */
	protected void startOnPrepared() {

		try {
			mediaPlayer.start();

			hideProgressDialog();
			sendNotification();

			bSongPlaying = true;
			bSongPaused = false;
			imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
			skBar.setVisibility(View.VISIBLE);
			skBar.setMax(mediaPlayer.getDuration());
			skBar.setProgress(0);

			txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
			txtvwCurrTime.setText(getTime(0));
			seekbarPlayingTimeUpdater();
			MyLog.d(TAG,
					"SONG DURATION in seconds = "
							+ mediaPlayer.getDuration() / 1000);

			// The title is read again from the list at iPosition, so the label matches the list
			// entry being played.
			strTitle = alBaseAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);

			if (FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
				if (highlightListener != null) {
					highlightListener.highlightOnListItem(iPosition);
				} else {
					Log.d("Base Activity", "highlightListener is null");
				}
			} else {
				if (favHighlightListener != null) {
					favHighlightListener.highlightFavOnListItemClicked(iPosition);
				} else {
					Log.d("Base Activity", "FavHighlightListener is null");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void refreshAdapter() {
	}

	/**
	 * Only counts callbacks per URL for logging; no view changes here.
	 */
	@Override
	public void onItemDownloadProgressChanged(String downloadUrl, int iProgress) {

		Integer count = uiProgCount.get(downloadUrl);
		if (count == null) {
			count = 1;
		} else {
			count += 1;
		}
		uiProgCount.put(downloadUrl, count);

		MyLog.d(TAG,
				"onItemDownloadProgressChanged ui count="
						+ String.valueOf(uiProgCount.get(downloadUrl)));

	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String Url,
			String filePath) {

	}

	@Override
	public void onDownloadStatusChanged(Status status, String Url,
			String filePath) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Asks for confirmation; on yes it stops and drops the shared player, pauses all downloads,
	 * cancels the notification, finishes and kills the process. If a step throws, the dialog is
	 * closed and the screen finished, but the process is left running.
	 */
	@SuppressLint("InlinedApi")
	void showExitDialog() {

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this,
				android.R.style.Theme_Holo_Light_Dialog);
		ExitConfirmationDialog = new AlertDialog.Builder(contextThemeWrapper);
		ExitConfirmationDialog.setTitle("" + mBaseEntity.app_name);

		ExitConfirmationDialog.setMessage("Are you sure you want to exit?");
		ExitConfirmationDialog.setPositiveButton("Yes. Exit",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {
							if (mediaPlayer != null) {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
									mediaPlayer.reset();
									mediaPlayer = null;
								} else {
									mediaPlayer.reset();
									mediaPlayer = null;
								}
							}
							pauseAllDownloads();
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							mNotificationManager.cancel(iNotificationID);
							MyLog.d(TAG, "removeNotification");
							dialog.dismiss();
							finish();
							android.os.Process
									.killProcess(android.os.Process.myPid());
						} catch (Exception e) {

							e.printStackTrace();
							dialog.dismiss();
							finish();
						}

					}
				});

		ExitConfirmationDialog.setNegativeButton("No. Continue",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

					}
				});

		ExitConfirmationDialog.show();

	}

	/**
	 * Pauses every entry in the manager's list; the manager must already exist.
	 */
	protected void pauseAllDownloads() {
		ArrayList<Downloader> list = downloadManager.getDownloadList();
		for (Downloader downloader : list) {
			downloader.pause();
		}
	}

	/**
	 * Replaces any buffering dialog with a fresh one that can be cancelled with back but not by
	 * touching outside, closing the popup and any alert first.
	 */
	void showPercentDialog() {
		try {
			MyLog.d(TAG, "showPercentDialog from base activity");
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			if (alertDialog != null) {
				alertDialog.dismiss();
			}

			progressDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the buffering dialog and any earlier alert, then shows a new one with a single OK
	 * button; the static alert field is returned after the attempt.
	 */
	protected Dialog showAlertDialog(String Message) {

		try {
			hideProgressDialog();

			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog.cancel();
			}
			// a new dialog each time: the last one may belong to a screen since destroyed
			alertDialog = new AlertDialog.Builder(BaseActivity.this)
					.create();

			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
						}
					});

			if (isFinishing()) {

			}
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return alertDialog;
	}

	/**
	 * The static reference is kept after dismissal; showPercentDialog replaces it the next time a
	 * dialog is needed.
	 */
	void hideProgressDialog() {

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected void showPlayIcon() {
		imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
	}

	protected void showPauseIcon() {
		imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
	}

	/**
	 * Ignores null, so a registered listener cannot be cleared through this setter.
	 */
	public void setFavHighlightListener(FavHighlightListener FavListener) {
		if (FavListener != null) {
			favHighlightListener = FavListener;
		}
	}

	/**
	 * Ignores null, like setFavHighlightListener.
	 */
	public void setHighlightListener(HighlightListener listener) {
		if (listener != null) {
			highlightListener = listener;
		}
	}

	/**
	 * Registers the file in the media store as a ringtone, deletes every row with the same title
	 * under that content URI (the row just inserted too), inserts it again and makes the new URI
	 * the default ringtone; a toast reports success or failure.
	 */
	public void setAsRingTone(String strAbsPath, String title, String artist) {
		try {
			File ringtonePath = new File(strAbsPath);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					ringtonePath.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringtonePath.length());
			values.put(MediaStore.Audio.Media.ARTIST, artist);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(ringtonePath.getAbsolutePath());
			getContentResolver().insert(uri, values);

			getContentResolver().delete(uri,
					MediaStore.MediaColumns.TITLE + "=?",
					new String[] { String.valueOf(title) });
			Uri newUri = getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(BaseActivity.this,
					RingtoneManager.TYPE_RINGTONE, newUri);
			Toast toast = Toast.makeText(this, "'" + title
					+ "' Ringtone set successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(this, "'" + title
					+ "' Ringtone was not set successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}
	}

	/**
	 * Runs the player's deferred UI work and also carries the seek bar and countdown loops:
	 * message 9 shows the no-network alert when offline, and message 11 clears the current song
	 * and resets every control after the last track.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 9:

				// Sent by checkLocalFile whenever the song is not on disk, so streaming without a
				// connection ends in this alert.
				if (!mUtilities.isOnline(BaseActivity.this)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.cancel();
					}
					showAlertDialog(AppConstants.NetworkNotAvailable);
				}
				break;

			case 11:
				try {

					imgvwPlayPause.invalidate();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					txtvwTitle.setText("");
					txtvwCurrTime.setText(getTime(0));
					txtvwTotalTime.setText(getTime(0));
					skBar.setMax(1000);
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
					strTitle = null;
					strSongURL = null;
					bSongPlaying = false;
					bSongPaused = false;
					imgvwDownload.setVisibility(ImageView.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

}
