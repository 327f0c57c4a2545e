package com.brabelor.musiclib.v2;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.PopupWindow;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.adapter.MoreAppsRVListAdapter;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseAct extends DownloadActivity {

	private static final String TAG = "BaseAct";
	public static final int PLAYER_REQUEST_CODE = 2;
	public final int DOWN_TIME = 15;

	static BaseEnt baseEnt;
	BaseEnt mBaseEnt;
	Utilities mUtilities;

	public static int MAX_DOWNLOADS = BaseActivity.MAX_DOWNLOADS;
	public static DownloadManager downloadManager;
	public static HashMap<String, Integer> progressMapBase = new HashMap<String, Integer>();

	public static BrabelorMediaPlayer mediaPlayer = null;
	public static String strSongURL = null;
	public static String strSongTitle = null;
	String strLocalSongURL = null;
	public boolean isLocalFile = false;
	public boolean isPrepared;
	public static boolean bSongPlaying = false;
	public static boolean bSongPaused = true;
	public static boolean bRepeatOne = false;
	public static boolean bRepeatAll = false;
	public static boolean bShowAds = false;

	public static int iPosition = 0;
	public static int PLAY_SONG_NUMBER = 0;
	public static int LIST_ARTIST_ID = 0;
	public static int BASE_ARTIST_ID = 0;
	public static String strPlayFrom = SongListFragment.TAG;
	public static ArrayList<AudioCls> alBaseAudio;
	public static int iNotificationID = NotificationService.NOTIFICATION_ID;

	ArrayList<HomeItemCls> alHomeItems;
	ArrayList<MoreAppsCls> alMoreApps;

	Toolbar toolbar;
	public ImageView imgvwPlayPause, imgvwDownload, imgvwSearchIcon;
	ImageView imgvwPrev, imgvwNext, imgvwRepeat, imgvwShare;
	public TextView txtvwTitle;
	TextView txtvwHeaderTitle, txtvwCurrTime, txtvwTotalTime;
	public SeekBar skBar;
	RecyclerView rclvwMoreApps;
	PopupWindow popupWindow;
	ProgressDialog progressDialog;

	DownloadListener downloadListener;
	HighlightListener highlightListener;

	Handler handler = new Handler();
	long clicktime = -1;
	int timer = -1;

	final Runnable seekbarUpdater = new Runnable() {
		@Override
		public void run() {
			seekbarPlayingTimeUpdater();
		}
	};

	final Runnable downTimer = new Runnable() {
		@Override
		public void run() {
			startDownTimer();
		}
	};

	public static void initBaseEnt(BaseEnt entity) {
		baseEnt = entity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (baseEnt != null) {
			mBaseEnt = baseEnt;
		}
		if (mBaseEnt == null) {
			// Restart application
			sendBroadcast(new Intent(getPackageName() + ".RESTART_APP"));
			finish();
			return;
		}
		// the toolbar of base_screen is the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mBaseEnt.res_layout_base_screen);

		downloadManager = getDownloadManager();
		if (downloadManager != null) {
			downloadManager.setDownloadBackground(true);
			downloadManager.setDownloadCellular(true);
			downloadManager.setDownloadAutoStart(true);
			downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (mediaPlayer == null)
			mediaPlayer = new BrabelorMediaPlayer();

		setupViews();
		readExtras(getIntent());

		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("activity-2-initialized"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readExtras(intent);
	}

	private void readExtras(Intent intent) {
		if (intent.hasExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST"))
			alHomeItems = intent.getParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST");
		if (intent.hasExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST")) {
			alMoreApps = intent.getParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST");
			setupMoreApps();
		}
		// "SongListFragment": back from the now-playing notification, show the songs again
		if (alHomeItems != null && (intent.getBooleanExtra("SongListFragment", false)
				|| intent.hasExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST"))) {
			for (HomeItemCls homeItem : alHomeItems) {
				if (homeItem.getItemFragment() != null) {
					onHomeItemClicked(homeItem);
					break;
				}
			}
		}
	}

	private void setupViews() {
		toolbar = (Toolbar) findViewById(mBaseEnt.res_id_toolbar);
		toolbar.setBackgroundColor(mBaseEnt.action_bar_color);
		toolbar.setLogo(mBaseEnt.res_drawable_base_logo);
		if (mBaseEnt.res_drawable_menu_icon != -1) {
			toolbar.setNavigationIcon(mBaseEnt.res_drawable_menu_icon);
			toolbar.setNavigationOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showHomeItemsMenu();
				}
			});
		}
		txtvwHeaderTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwHeaderTitle);
		txtvwHeaderTitle.setText(mBaseEnt.strBaseTitle);

		txtvwTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwSongTitle);
		skBar = (SeekBar) findViewById(mBaseEnt.res_id_seekbar);
		imgvwPlayPause = (ImageView) findViewById(mBaseEnt.res_id_imgvwPlayPause);
		imgvwPrev = (ImageView) findViewById(mBaseEnt.res_id_imgvwPrev);
		imgvwNext = (ImageView) findViewById(mBaseEnt.res_id_imgvwNext);
		imgvwDownload = (ImageView) findViewById(mBaseEnt.res_id_imgvwDownload);
		txtvwCurrTime = (TextView) findViewById(mBaseEnt.res_id_txtvwCurrTime);
		txtvwTotalTime = (TextView) findViewById(mBaseEnt.res_id_txtvwTotalTime);
		imgvwRepeat = (ImageView) findViewById(mBaseEnt.res_id_imgvwRepeat);

		if (mBaseEnt.Share_Required) {
			imgvwShare = (ImageView) findViewById(mBaseEnt.res_id_imgvwShare);
			imgvwShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((System.currentTimeMillis() - clicktime) >= 1500) {
						clicktime = System.currentTimeMillis();
						createShareIntent(mBaseEnt.EXTRA_SUBJECT);
					}
				}
			});
		}

		skBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && isPrepared) {
					mediaPlayer.seekTo(progress);
					txtvwCurrTime.setText(getTime(progress));
				}
			}
		});

		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MyLog.d(TAG, "MEDIA PLAYER ERROR what=" + what + "; extra=" + extra + "; url="
						+ mediaPlayer.getStrDataSource());
				bSongPlaying = false;
				bSongPaused = true;
				isPrepared = false;
				resetDownTimer();
				skBar.setMax(1000);
				skBar.setProgress(0);
				if (extra != -38) {
					// -38: a call in the wrong state, the song goes on
					mUtilities.showAlertDialog(mUtilities.isOnline(BaseAct.this) ? AppConstants.ServerErrorMessage
							: AppConstants.NetworkNotAvailable, BaseAct.this);
					hideProgressDialog();
					if (highlightListener != null)
						highlightListener.removeHighlightOnListItems();
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
					removeNotification();
				}
				return true;
			}
		});

		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (bSongPlaying)
					skBar.setSecondaryProgress(skBar.getMax() * percent / 100);
			}
		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isPrepared = false;
				bSongPlaying = false;
				imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				skBar.setMax(1000);
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
				removeNotification();
				if (highlightListener != null)
					highlightListener.removeHighlightOnListItems();

				if (bRepeatOne) {
					playSong();
				} else if (bRepeatAll || (alBaseAudio != null && iPosition + 1 < alBaseAudio.size())) {
					imgvwNext.performClick();
				} else {
					txtvwTitle.setText("");
					txtvwCurrTime.setText(getTime(0));
					txtvwTotalTime.setText(getTime(0));
					strSongTitle = null;
					strSongURL = null;
					bSongPaused = false;
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			}
		});

		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				resetDownTimer();
				if (isLocalFile || getStreamingQualitySavedIndex() > 0)
					startOnPrepared();
				else
					startDownTimer();
			}
		});

		imgvwPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (alBaseAudio != null) {
						if (strSongURL == null || strSongTitle == null) {
							iPosition = 0;
							strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
							strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						}
						if (bSongPlaying) {
							if (bSongPaused) {
								mediaPlayer.start();
								imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
								bSongPaused = false;
								sendNotification();
							} else {
								mediaPlayer.pause();
								imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
								bSongPaused = true;
								removeNotification();
							}
						} else {
							playSong();
						}
						txtvwTitle.setText(strSongTitle);
					} else {
						mUtilities.showDialog(AppConstants.DataNotAvailable, BaseAct.this);
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					mUtilities.showToast(AppConstants.SongsNotAvailable);
				}
			}
		});

		imgvwNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBaseEnt.showAdOnNextBtnClicked)
					showFullScreenAd();
				playNextPrev(1);
			}
		});

		imgvwPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBaseEnt.showAdOnPrevBtnClicked)
					showFullScreenAd();
				playNextPrev(-1);
			}
		});

		imgvwDownload.setVisibility(View.INVISIBLE);
		imgvwDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mUtilities.isSDCardAvailable()) {
					mUtilities.showToast(AppConstants.SDCardNotAvailable);
				} else if (!mUtilities.isOnline(BaseAct.this)) {
					mUtilities.showDialog(AppConstants.NetworkNotAvailable, BaseAct.this);
				} else if (strSongURL != null) {
					startItemDownloading(iPosition, strSongURL);
				}
			}
		});

		if (mBaseEnt.Song_Repeat_Required) {
			imgvwRepeat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bRepeatAll) {
						bRepeatAll = false;
						mUtilities.showToast("Repeat OFF");
					} else if (bRepeatOne) {
						bRepeatOne = false;
						bRepeatAll = true;
						mUtilities.showToast("Repeat ALL");
					} else {
						bRepeatOne = true;
						mUtilities.showToast("Repeat ONE");
					}
					imgvwRepeat.setImageResource(getRepeatImage());
				}
			});
		}

		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
	}

	private void setupMoreApps() {
		if (mBaseEnt.More_Apps_Corousel_Required && alMoreApps != null) {
			rclvwMoreApps = (RecyclerView) findViewById(mBaseEnt.res_id_rclvwMoreApps);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			rclvwMoreApps.setLayoutManager(layoutManager);
			rclvwMoreApps.setAdapter(new MoreAppsRVListAdapter(this, alMoreApps, mBaseEnt));
			findViewById(mBaseEnt.res_id_relativelayoutMoreappsbtn).setVisibility(
					alMoreApps.size() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	void showHomeItemsMenu() {
		if (alHomeItems != null) {
			popupWindow = new PopupWindow(this, toolbar, alHomeItems, null);
			popupWindow.setActivity(this);
			popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onHomeItemClicked(alHomeItems.get(position));
				}
			});
			popupWindow.show(toolbar);
		}
	}

	void onHomeItemClicked(HomeItemCls homeItem) {
		if (homeItem.getItemFragment() != null) {
			try {
				Fragment fragment = (Fragment) homeItem.getItemFragment().newInstance();
				Bundle bundle = new Bundle();
				if (homeItem.getAlAudio() != null)
					bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", homeItem.getAlAudio());
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction()
						.replace(mBaseEnt.res_id_frmlayMainLayout, fragment).commitAllowingStateLoss();
				txtvwHeaderTitle.setText(homeItem.getStrTitleText());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (homeItem.isSettingRequired()) {
			showStreamingQualityOptionsDialog();
		} else if (homeItem.isShareAppRequired()) {
			createShareIntent(mBaseEnt.EXTRA_SUBJECT);
		} else if (homeItem.getItemActivity() != null) {
			startActivity(new Intent(this, homeItem.getItemActivity()));
		}
	}

	void showStreamingQualityOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Default Audio Quality");
		builder.setSingleChoiceItems(StreamingQualityOptionsItems, getStreamingQualitySavedIndex(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUtilities.saveInPreferences(STREAMING_QUALITY, StreamingQualityOptionsItems[which]);
						mUtilities.showToast("Default audio quality set successfully");
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public int getStreamingQualitySavedIndex() {
		String qlty = mUtilities.getFromPreferences(STREAMING_QUALITY, "");
		for (int i = 0; i < StreamingQualityOptionsItems.length; i++) {
			if (StreamingQualityOptionsItems[i].equalsIgnoreCase(qlty))
				return i;
		}
		return -1;
	}

	public String getQualityFolder() {
		String qlty = mUtilities.getFromPreferences(STREAMING_QUALITY, "");
		if (qlty.equalsIgnoreCase(STREAMING_LOW))
			return "2G";
		else if (qlty.equalsIgnoreCase(STREAMING_MEDIUM))
			return "3G";
		else if (qlty.equalsIgnoreCase(STREAMING_HIGH))
			return "HIGH";
		return "";
	}

	// Plays strSongURL: from its downloaded file when there is one, else streamed
	private void playSong() {
		try {
			bSongPlaying = false;
			isPrepared = false;
			mediaPlayer.reset();
			if (checkLocalFile()) {
				mediaPlayer.setDataSource(strLocalSongURL);
			} else if (mUtilities.isOnline(this)) {
				mediaPlayer.setDataSource(strSongURL);
			} else {
				mUtilities.showAlertDialog(AppConstants.NetworkNotAvailable, this);
				return;
			}
			showPercentDialog();
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
			mUtilities.showToast(AppConstants.DataNotAvailable);
		}
	}

	// Steps through the playlist (wrapping at both ends); repeat one plays the same song again
	void playNextPrev(int iStep) {
		resetDownTimer();
		if (highlightListener != null)
			highlightListener.removeHighlightOnListItems();
		if (alBaseAudio == null || alBaseAudio.size() == 0) {
			mUtilities.showToast(AppConstants.SongsNotAvailable);
			return;
		}
		if (!bRepeatOne) {
			iPosition = (iPosition + iStep + alBaseAudio.size()) % alBaseAudio.size();
			PLAY_SONG_NUMBER = iPosition;
			strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
		}
		imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
		skBar.setMax(1000);
		skBar.setProgress(0);
		skBar.setSecondaryProgress(0);
		txtvwTitle.setText(strSongTitle);
		playSong();
	}

	protected boolean checkLocalFile() {
		strLocalSongURL = null;
		isLocalFile = false;
		DownloadManager.Status status = downloadManager.getStatus(strSongURL);
		if (status == DownloadManager.Status.COMPLETE) {
			strLocalSongURL = downloadManager.getFilePath(strSongURL);
			isLocalFile = true;
			imgvwDownload.setVisibility(View.INVISIBLE);
			MyLog.d(TAG, "playing local file = " + strLocalSongURL);
		} else if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE) {
			imgvwDownload.setVisibility(View.INVISIBLE);
		} else {
			imgvwDownload.setVisibility(View.VISIBLE);
		}
		return isLocalFile;
	}

	protected void startOnPrepared() {
		try {
			mediaPlayer.start();
			hideProgressDialog();
			bSongPlaying = true;
			bSongPaused = false;
			sendNotification();
			imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
			skBar.setMax(mediaPlayer.getDuration());
			skBar.setProgress(0);
			txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
			txtvwCurrTime.setText(getTime(0));
			seekbarPlayingTimeUpdater();

			strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strSongTitle);
			if (highlightListener != null)
				highlightListener.highlightOnListItem(iPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Counts down DOWN_TIME seconds of buffering before a 2G stream starts
	public void startDownTimer() {
		if (timer == -1)
			timer = DOWN_TIME;
		if (timer == 0) {
			timer = -1;
			startOnPrepared();
			return;
		}
		if (progressDialog != null)
			progressDialog.setMessage("Almost there...\n" + timer + " seconds");
		timer--;
		handler.postDelayed(downTimer, 1000);
	}

	public void resetDownTimer() {
		handler.removeCallbacks(downTimer);
		timer = -1;
	}

	public void seekbarPlayingTimeUpdater() {
		handler.removeCallbacks(seekbarUpdater);
		handler.postDelayed(seekbarUpdater, 1000);
		try {
			if (bSongPlaying) {
				skBar.setMax(mediaPlayer.getDuration());
				skBar.setProgress(mediaPlayer.getCurrentPosition());
				txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
				txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
			}
			imgvwPlayPause.setImageResource(mediaPlayer.isPlaying() ? mBaseEnt.res_drawable_pauseIcon
					: mBaseEnt.res_drawable_playIcon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getTime(int durationInMilliSec) {
		int iValueInSecs = durationInMilliSec / 1000;
		int iStartTimeMins = iValueInSecs / 60;
		int iStartTimeSecs = iValueInSecs % 60;

		String min = (iStartTimeMins < 10 ? "0" : "") + iStartTimeMins;
		String sec = (iStartTimeSecs < 10 ? "0" : "") + iStartTimeSecs;
		String time = min + ":" + sec;

		if (time.length() > 5 || (!bSongPlaying && bSongPaused)) {
			time = "00:00";
		}
		return time;
	}

	int getRepeatImage() {
		if (bRepeatOne)
			return mBaseEnt.res_drawable_repeatOne;
		if (bRepeatAll)
			return mBaseEnt.res_drawable_repeatAll;
		return mBaseEnt.res_drawable_repeatOff;
	}

	public void showPlayer(int position, AudioCls audio) {
		MyLog.d(TAG, "showPlayer position=" + position);
		Intent intent = new Intent(this, PlayerAct.class);
		intent.putExtra("SONG_TITLE", audio.getStrTitle());
		intent.putExtra("REPEAT_IMAGE", getRepeatImage());
		startActivityForResult(intent, PLAYER_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PLAYER_REQUEST_CODE)
			return;
		if (resultCode != AppConstants.RESULT_SHOW_INTERSTITIAL)
			mUtilities.saveInPreferences(AppConstants.ADS_COUNT_INTERSTITIAL,
					mUtilities.getFromPreferences(AppConstants.ADS_COUNT_INTERSTITIAL, 0) + 1);
		switch (resultCode) {
		case AppConstants.RESULT_PLAY_PAUSE_CLICKED:
			imgvwPlayPause.performClick();
			break;
		case AppConstants.RESULT_PREVIOUS_CLICKED:
			imgvwPrev.performClick();
			break;
		case AppConstants.RESULT_NEXT_CLICKED:
			imgvwNext.performClick();
			break;
		case AppConstants.RESULT_DOWNLOAD_CLICKED:
			imgvwDownload.performClick();
			break;
		case AppConstants.RESULT_SHOW_INTERSTITIAL:
			showFullScreenAd();
			break;
		case AppConstants.RESULT_REPEAT:
			imgvwRepeat.performClick();
			break;
		default:
			break;
		}
	}

	// The player screen's interstitial count starts again
	public void showFullScreenAd() {
		mUtilities.saveInPreferences(AppConstants.ADS_COUNT_INTERSTITIAL, 0);
	}

	public void startItemDownloading(int pos, String url) {
		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(View.INVISIBLE);
				if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE
						&& mUtilities.isFreeSpaceAvailableOnSDCard()) {
					String filename = url.substring(url.lastIndexOf("/") + 1);
					String path = new DownloadHelper(this).getStrDefaultFolder() + File.separator
							+ getQualityFolder() + File.separator;
					MyLog.d(TAG, "startItemDownloading pos=" + pos + "; path=" + path + "; filename=" + filename);
					downloadManager.addToDownloadList(url, path, filename);
				} else {
					mUtilities.showToast("Song Already Downloaded..");
				}
			} else {
				mUtilities.showToast("We cannot add more than " + MAX_DOWNLOADS + " files for downloading.");
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDownloadListener(DownloadListener listener) {
		if (listener != null)
			downloadListener = listener;
	}

	public void setHighlightListener(HighlightListener listener) {
		if (listener != null)
			highlightListener = listener;
	}

	public boolean checkIfVisible(LinearLayoutManager layoutManager, int position) {
		return position >= layoutManager.findFirstVisibleItemPosition()
				&& position <= layoutManager.findLastVisibleItemPosition();
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		if (downloadListener != null)
			downloadListener.onItemDownloadProgressChanged(url, iProgress);
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath) {
		if (downloadListener != null)
			downloadListener.onDownloadStatusChanged(status, url, filePath);
	}

	@Override
	public void onDownloadStatusChanged(DownloadManager.Status status, String url, String filePath) {
	}

	public void createShareIntent(String title) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mBaseEnt.EXTRA_TEXT);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
		sharingIntent.putExtra("name", title);
		sharingIntent.putExtra("description", mBaseEnt.EXTRA_TEXT);
		sharingIntent.putExtra("caption", mBaseEnt.EXTRA_TITLE);
		sharingIntent.putExtra("link", mBaseEnt.BITLY_LINK);
		sharingIntent.setType(mBaseEnt.SHARE_TYPE);
		startActivity(Intent.createChooser(sharingIntent, mBaseEnt.CHOOSER_TITLE));
	}

	private void sendNotification() {
		try {
			if (mBaseEnt.Song_Notification_Required) {
				NotificationEnt notificationEnt = mBaseEnt.notificationEnt;
				Intent resultIntent = new Intent();
				resultIntent.setComponent(ComponentName.unflattenFromString(notificationEnt.HomeActClass));
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				resultIntent.putExtra(strPlayFrom, true);
				PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Notification notification = new NotificationCompat.Builder(this)
						.setContentIntent(resultPendingIntent)
						.setSmallIcon(notificationEnt.Small_Icon_Res_ID)
						.setLargeIcon(BitmapFactory.decodeResource(getResources(),
								NotificationEnt.res_drawable_large_icon))
						.setTicker(notificationEnt.Content_Ticker)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(notificationEnt.Content_Title)
						.setContentText(strSongTitle != null ? "Now Playing - " + strSongTitle
								: notificationEnt.Content_Text)
						.build();
				notification.flags |= Notification.FLAG_NO_CLEAR;

				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(iNotificationID, notification);
				MyLog.d(TAG, "sendNotification " + iNotificationID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeNotification() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(iNotificationID);
			MyLog.d(TAG, "removeNotification " + iNotificationID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAsRingTone(String strAbsPath, String title, String artist) {
		try {
			File ringtonePath = new File(strAbsPath);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringtonePath.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringtonePath.length());
			values.put(MediaStore.Audio.Media.ARTIST, artist);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath.getAbsolutePath());
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
					new String[] { ringtonePath.getAbsolutePath() });
			Uri newUri = getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
			mUtilities.showToast("'" + title + "' Ringtone set successfully");
		} catch (Exception e) {
			e.printStackTrace();
			mUtilities.showToast("'" + title + "' Ringtone was not set successfully");
		}
	}

	void showPercentDialog() {
		try {
			hideProgressDialog();
			progressDialog = new ProgressDialog(this);
			progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (mBaseEnt.Exit_From_Here)
			showExitDialog();
		else
			super.onBackPressed();
	}

	void showExitDialog() {
		AlertDialog.Builder exitConfirmationDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				android.R.style.Theme_Holo_Light_Dialog));
		exitConfirmationDialog.setTitle("" + mBaseEnt.strBaseTitle);
		exitConfirmationDialog.setMessage("Are you sure you want to exit?");
		exitConfirmationDialog.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying())
							mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer = null;
					}
					downloadManager.pauseAllDownload();
				} catch (Exception e) {
					e.printStackTrace();
				}
				removeNotification();
				dialog.dismiss();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		exitConfirmationDialog.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		exitConfirmationDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bShowAds = true;
		if (mBaseEnt == null)
			return;
		if (mBaseEnt.Song_Repeat_Required)
			imgvwRepeat.setImageResource(getRepeatImage());
		seekbarPlayingTimeUpdater();
		txtvwTitle.setText(strSongTitle);
		try {
			DownloadManager.resumeAllDownload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		bShowAds = false;
		handler.removeCallbacks(seekbarUpdater);
		if (popupWindow != null)
			popupWindow.dismiss();
	}
}
