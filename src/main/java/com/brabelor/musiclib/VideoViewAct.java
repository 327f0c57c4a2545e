/*
 * Plays one video in a VideoView, from a local file or a streamed link given in the launch intent.
 * When a video ends it moves on to the next downloaded entry in the passed list. The layout and
 * view ids come from a static entity set by initvideoView; without it the activity finishes.
 * Playback state lives in the static isPlaying and stopPosition fields: onPause saves them and
 * onResume restores them, so a recreated instance continues from the saved point. The progress
 * dialog shown in onCreate is hidden once the player is prepared or reports an error.
 */
package com.brabelor.musiclib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.VideoViewEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;

import java.io.File;
import java.util.ArrayList;

public class VideoViewAct extends DownloadActivity {

	private String strURL;
	private String strLocalURL;
	public static VideoViewEntity videoViewEntity;
	VideoViewEntity mVideoViewEntity;
	ArrayList<VideoCls> alVideo;
	MediaController mediaController;
	Context cntxtVideovw;
	int position;
	boolean backPressed = false;
	/**
	 * Set by any configuration change that reaches this instance; playVideoFile then leaves
	 * isPlaying false, so onPrepared pauses.
	 */
	public boolean bConfigChanged=false;
	private String TAG = "VideoViewAct";
	DownloadManager downloadManager;
	/**
	 * Static and shared by every instance: the millisecond offset saved in onPause and sought in
	 * onResume, where 0 means from the beginning.
	 */
	private static int stopPosition = 0;
	/**
	 * Static flag that decides, in onPrepared and onResume, whether the video starts or stays
	 * paused.
	 */
	public static boolean isPlaying = false;
	private VideoView videoView;
	private Utilities mUtilities;
private ProgressDialog pgdialog;
	public static void initvideoView(VideoViewEntity vEntity) {
		videoViewEntity = vEntity;

	}

	/**
	 * Message 1 shows the current item's title as a centred toast. It is sent when playback starts
	 * after preparation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				Toast toast = Toast.makeText(VideoViewAct.this, alVideo.get(
						position).getStrTitle(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUtilities = new Utilities(this);
		downloadManager = getDownloadManager();

		if (videoViewEntity != null) {
			mVideoViewEntity = videoViewEntity;
		}
		if (mVideoViewEntity == null) {
			mVideoViewEntity = videoViewEntity;
		}
		if (mVideoViewEntity != null) {
			setContentView(mVideoViewEntity.videoviewLayoutid);
			cntxtVideovw = this;
			Bundle bundle = new Bundle();
			showProgressDialog(cntxtVideovw);
			// Reads the extras put by the list screen: the link, the local flag, the list position
			// and the whole list.
			bundle = getIntent().getExtras();
			strURL = bundle.getString("videoUrl");
			boolean isLocal = bundle.getBoolean("isLocal");
			position = bundle.getInt("position");

			
			MyLog.d("VideoViewActivity", "video file url == " + strURL);
			alVideo = bundle
					.getParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST");
			// A local file plays without a network check. A stream needs the device online;
			// otherwise the network dialog is shown and no player is set up.
			if (isLocal) {
				setupViews();
			} else {
				if (mUtilities.isOnline(cntxtVideovw))
					setupViews();
				else {

					mUtilities.showFinishingDialog(
							AppConstants.NetworkNotAvailable, VideoViewAct.this);
				}

			}
		} else {

			finish();
		}

	}

	public  void setupViews() {

		videoView = (VideoView) findViewById(mVideoViewEntity.videovwID);
		mediaController = new MediaController(cntxtVideovw);
		videoView.setMediaController(mediaController);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				 hideProgressDialog();
				// The flag was set earlier by playVideoFile or onCompletion, so preparation only
				// carries out the decision already made.
				if (isPlaying) {
					videoView.start();

					videoView.requestFocus();
					isPlaying = true;
					handler.sendEmptyMessage(1);
				} else {
					videoView.pause();
					isPlaying = false;
				}
			}
		});

		// on completion, continue with the next downloaded video in the list
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				isPlaying = false;
				stopPosition = 0;
				if (alVideo != null) {
					// Searches forward from the next index, wrapping to 0 past the end, and plays
					// the first entry whose download is complete on disk. For example, with size 3
					// and position 2, the next index 3 wraps to 0 and entries 0, 1 and 2 are
					// checked. If none is found, the screen finishes.
					position = position + 1;
					if (position >= alVideo.size())
						position = 0;
					for (int i1 = 0; i1 < alVideo.size(); i1++) {
						if (i1 >= position) {
							position = i1;
							strURL = alVideo.get(position).getStrVLink();

							if (checkLocalVideoFile(strURL)) {

								// Setting the path prepares the player again, and onPrepared
								// starts it because isPlaying is now true.
								videoView.setVideoPath(strLocalURL);
								isPlaying = true;
								break;
							}
						}
					}
					if (!isPlaying) {
						MyLog.d("VideoViewAct", "alVideo is null");
						finish();

					}
				} else {
					isPlaying = false;
					stopPosition = 0;
					MyLog.d("VideoViewAct", "alVideo is null");
					finish();

				}

			}

		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hideProgressDialog();
				MyLog.d("VideoViewAct", "what= " + what + "; extra=" + extra);
				isPlaying = false;

				// Only an I/O error in extra is handled here, with the network dialog and true.
				// Other errors return false, which leaves the error to VideoView's own handling.
				switch (extra) {
				// I/O error: treated as lost network
				case MediaPlayer.MEDIA_ERROR_IO:
					mUtilities.showFinishingDialog(
							AppConstants.NetworkNotAvailable, VideoViewAct.this);
					return true;

				default:
					break;
				}
				return false;
			}
		});

		playVideoFile();

		if (mVideoViewEntity.showAdOnActivityLaunch) {
		}
	}

	/**
	 * Only sets the path and the flag; preparation is asynchronous and onPrepared acts on the
	 * flag. Any failure hides the dialog and stops playback.
	 */
	private void playVideoFile() {
		try {
			videoView.setVideoPath(strURL);
			if (!bConfigChanged)
				isPlaying = true;
			else
				isPlaying = false;
			
		} catch (Exception e) {
			hideProgressDialog();
			if(videoView!=null)
				videoView.stopPlayback();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		bConfigChanged=true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MyLog.d("VideoViewAct", "onResume called " + isPlaying);

		// Pauses audio still playing in the two base classes' shared players so it does not
		// overlap the video.
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying())
				BaseActivity.mediaPlayer.pause();
		}
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying())
				BaseAct.mediaPlayer.pause();
		}

		
		// Seeks to the saved offset and then resumes or stays paused according to isPlaying;
		// before setupViews runs, videoView is null and nothing is done.
		if(videoView!=null){
			if (isPlaying) {
				videoView.seekTo(stopPosition);

				videoView.start();
				isPlaying = true;

				MyLog.d("VideoViewAct", "onResume isPlaying true called");
			} else { 
				videoView.seekTo(stopPosition);
				videoView.pause();
				isPlaying = false;

				MyLog.d("VideoViewAct", "onResume isPlaying false called");
			}
		}
		MyLog.d("VideoViewAct", "stopPosition = " + stopPosition);

	}

	@Override
	protected void onPause() {
		MyLog.d("VideoViewAct", "onPause called " + isPlaying);
		super.onPause();
		if(videoView!=null){

			// Still playing when paused means the system interrupted it, so the offset is kept to
			// continue. After back, the state resets so the next video opens at the start.
			if (videoView.isPlaying()) {
				if (!backPressed) {
					isPlaying = true;
					stopPosition = videoView.getCurrentPosition();
				} else {
					stopPosition = 0;
					isPlaying = false;
				}
				MyLog.d("VideoViewAct", "isPlaying() true called");
			} else {
				isPlaying = false;
				// a paused video resumes where it was, unless the screen is closing
				stopPosition = isFinishing() ? 0 : videoView.getCurrentPosition();
				MyLog.d("VideoViewAct", "isPlaying() false called");
			}
			videoView.pause();
		}
		MyLog.d("VideoViewAct", "stopPosition = " + stopPosition);
	}

	private boolean checkLocalVideoFile(String strVideoURL) {
		// Sets strLocalURL, which onCompletion then passes to the player. Returns true only for a
		// COMPLETE download whose file exists.
		strLocalURL = getDownloadManager().getFilePath(strVideoURL);
		DownloadManager.Status status = getDownloadManager().getStatus(strVideoURL);
		if (status == DownloadManager.Status.COMPLETE) {
			strLocalURL = getDownloadManager().getFilePath(strVideoURL);

			File file = new File(strLocalURL);
			if (file.exists()) {
				MyLog.d("VideoViewActivity", "playing local video file = "
						+ strLocalURL);
				return true;
			}

		} else {
			if (strLocalURL != null) {
				MyLog.d("VideoViewActivity", "no local video file = "
						+ strLocalURL);
			} else
				MyLog.d("VideoViewActivity", "no download file = " + strVideoURL);
		}
		return false;

	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath) {

	}

	public void TrackEvent(String category, String action, String label,
			Long value) {
		// Sends one analytics event through EasyTracker; value may be null.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, // Event category
																// (required)
				action, // Action (required)
				label, // Label
				value) // Value
				.build());

	}

	@Override
	protected void onStart() {

		super.onStart();
		try
		{
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Video Player Screen");
			
		}
		catch(Exception e)
			{
			e.printStackTrace();
			
			}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Video Player Screen");
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Reset before super so the onPause that follows during finishing stores no offset for the
		// next instance.
		stopPosition = 0;
		isPlaying = false;
		backPressed = true;
		super.onBackPressed();
			finish();
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		
	}
	public void showProgressDialog(Context mcontext) {
        try {
			// Any dialog still showing is dismissed first, so repeated calls do not stack dialogs.
			// Back can cancel it, but a touch outside cannot.
			if (pgdialog != null && pgdialog.isShowing()) {
                 pgdialog.dismiss();
			}
			pgdialog = ProgressDialog.show(mcontext, "", "Please wait...", true);
			pgdialog.setCancelable(true);
			pgdialog.setCanceledOnTouchOutside(false);

       	} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideProgressDialog() {
		// Exceptions are printed, which covers a call made before any dialog was created.
		try {
			if (pgdialog.isShowing()) {
				pgdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadStatusChanged(DownloadManager.Status status, String Url,
			String filePath) {

	}
}
