/*
 * Shows a player screen for the song that BaseAct's shared media player is playing. It takes its
 * layout and view ids from a PlayerEnt handed over statically through initPlayerEnt, and the song
 * title and repeat icon from intent extras. Each button reports the press to the launching
 * activity as a result code and then finishes; the close button finishes without setting one. A
 * handler re-runs the seekbar and time refresh once per second until onBackPressed or onDestroy
 * removes it. A native ad is loaded into its own container, and the screen closes itself a fixed
 * delay after the ad loads or fails.
 */
package com.brabelor.musiclib.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.entity.PlayerEnt;

public class PlayerAct extends Activity {

	private PlayerEnt mPlayerEnt;
	Utilities mUtilities;
	private TextView tvTotalTime, tvCurrentTime;
	/**
	 * Static so the caller can supply the entity before any instance of this activity exists.
	 */
	private static PlayerEnt playerEnt;
	String strSongTitle;
	/**
	 * Zero means no REPEAT_IMAGE extra was given, so the layout's own repeat image is kept.
	 */
	int res_drawable_repeat = 0;
	/**
	 * Set true in onResume and false in onPause.
	 */
	public static boolean bPlayerVisible = false;
	Handler handler = new Handler();
	private ProgressBar pbLoader;
	private SeekBar sbPlayer;
	private ImageView ivPlayPause,ivRepeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPlayerEnt must have run before launch, because setContentView below reads the layout
		// id from this entity.
		if (playerEnt != null) {
			mPlayerEnt = PlayerAct.playerEnt;
		}
		if (mPlayerEnt == null) {
			mPlayerEnt = PlayerAct.playerEnt;
		}
		setContentView(mPlayerEnt.res_layout_player_screen);
		mUtilities = new Utilities(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("SONG_TITLE")) {
			strSongTitle = bundle.getString("SONG_TITLE");
		}
		if (bundle.containsKey("REPEAT_IMAGE")) {
			res_drawable_repeat = bundle.getInt("REPEAT_IMAGE");
		}
		if (strSongTitle != null)
			mUtilities.showToast(strSongTitle);
		setupViews();
	}

	private void setupViews() {
		LinearLayout llNativeAdsContainer=(LinearLayout) findViewById(mPlayerEnt.res_id_ll_native_ads_container);
		TextView tvSongTitle = (TextView) findViewById(mPlayerEnt.res_id_tv_song_title);
		ImageView ivClose = (ImageView) findViewById(mPlayerEnt.res_id_iv_close);
		ivPlayPause = (ImageView) findViewById(mPlayerEnt.res_id_iv_play_pause);
		ImageView ivPrevious = (ImageView) findViewById(mPlayerEnt.res_id_iv_previous);
		sbPlayer = (SeekBar) findViewById(mPlayerEnt.res_id_seekbar);
		ImageView ivNext = (ImageView) findViewById(mPlayerEnt.res_id_iv_next);
		ImageView ivDownload = (ImageView) findViewById(mPlayerEnt.res_id_iv_download);
		tvCurrentTime = (TextView) findViewById(mPlayerEnt.res_id_tv_current_time);
		tvTotalTime = (TextView) findViewById(mPlayerEnt.res_id_tv_total_time);
		pbLoader = (ProgressBar) findViewById(mPlayerEnt.res_id_pb_loader);
		// The download button is hidden while the current song URL is complete, in progress or
		// queued, so it shows only for a song not yet taken by the download manager. Without a
		// download manager the layout's visibility is left as it is.
		if (BaseAct.downloadManager != null) {
			if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.COMPLETE)
				ivDownload.setVisibility(View.INVISIBLE);
			else if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_PROGRESS)
				ivDownload.setVisibility(View.INVISIBLE);
			else if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_QUEUE) 
				ivDownload.setVisibility(View.INVISIBLE);
			else
				ivDownload.setVisibility(View.VISIBLE);
		}
		ivRepeat = (ImageView) findViewById(mPlayerEnt.res_id_iv_repeat);
		if (res_drawable_repeat != 0)
			ivRepeat.setImageResource(res_drawable_repeat);
		tvSongTitle.setText(strSongTitle);
		// Close sets no result, so the caller receives the activity's default result.
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// These controls act only through the result code; the caller performs previous,
		// play/pause, next, download or repeat after this screen finishes.
		ivPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(AppConstants.RESULT_PREVIOUS_CLICKED);
				onBackPressed();
			}
		});
		ivPlayPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(AppConstants.RESULT_PLAY_PAUSE_CLICKED);
				onBackPressed();
			}
		});
		ivNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(AppConstants.RESULT_NEXT_CLICKED);
				onBackPressed();
			}
		});
		ivDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(AppConstants.RESULT_DOWNLOAD_CLICKED);
				onBackPressed();
			}
		});
		ivRepeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(AppConstants.RESULT_REPEAT);
				onBackPressed();
			}
		});
		seekbarPlayingTimeUpdater();
		loadNativeAds(llNativeAdsContainer);
	}

	private Runnable seekbarUpdater;

	/**
	 * Function to update seekbar
	 * */
	private void seekbarPlayingTimeUpdater() {
		// Each call builds a new runnable and posts it 1000 ms ahead, so the method reschedules
		// itself once a second. The field always holds the latest pending runnable, which is the
		// one removeCallbacks has to match.
		seekbarUpdater = new Runnable() {
			public void run() {
				if (seekbarUpdater != null)
					seekbarPlayingTimeUpdater();
			}
		};
		handler.postDelayed(seekbarUpdater, 1000);

		// While playing, the bar uses milliseconds on both progress and max. For example, at
		// position 65000 of duration 200000 the bar is about one third full. Both labels go
		// through BaseAct.getTime.
		if (sbPlayer.getProgress() <= sbPlayer.getMax()) {
			if (BaseAct.bSongPlaying) {
				sbPlayer.setProgress(BaseAct.mediaPlayer.getCurrentPosition());
				sbPlayer.setMax(BaseAct.mediaPlayer.getDuration());
			}
			if (BaseAct.mediaPlayer != null) {
				if (BaseAct.mediaPlayer.getCurrentPosition() < BaseAct.mediaPlayer.getDuration()) {
					tvCurrentTime.setText(BaseAct.getTime(BaseAct.mediaPlayer
							.getCurrentPosition()));
					tvTotalTime.setText(BaseAct.getTime(BaseAct.mediaPlayer
							.getDuration()));
				} else {
					// Once the position has reached the duration, both labels show time zero.
					tvCurrentTime.setText(BaseAct.getTime(0));
					tvTotalTime.setText(BaseAct.getTime(0));
				}

			}
		} else {
			// Otherwise the bar falls back to a 0-of-1000 scale.
			sbPlayer.setMax(1000);
			sbPlayer.setProgress(0);
		}
		if (BaseAct.mediaPlayer != null) {
			// When the player is neither playing nor paused, or there is no player, the bar is
			// reset to zero. A paused song keeps its position.
			if (BaseAct.mediaPlayer.isPlaying()) {
				ivPlayPause.setImageResource(mPlayerEnt.res_drawable_pauseIcon);
			} else {
				if (!BaseAct.bSongPaused) {
					sbPlayer.setMax(1000);
					sbPlayer.setProgress(0);
				}
			}
		} else {
			if (!BaseAct.bSongPaused) {
				sbPlayer.setMax(1000);
				sbPlayer.setProgress(0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Removing the pending tick before finishing stops the refresh from running after the
		// screen is gone.
		handler.removeCallbacks(seekbarUpdater);
		finish();
	}

	private void loadNativeAds(final LinearLayout llContainer) {
		// An ad is requested only when the device is online and a native ad unit id is stored in
		// preferences. Otherwise the container is hidden.
		if (mUtilities.isOnline()) {
			String strNativeId = mUtilities.getFromPreferences(
					AppConstants.ADMOB_NATIVE_AD,
					AppConstants.ADMOB_NATIVE_AD_UNIT_ID);
			if (strNativeId != null) {
				AdSize adSize = new AdSize(300, 250);
				final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(
						this);
				nativeExpressAdView.setAdSize(adSize);
				nativeExpressAdView.setAdUnitId(strNativeId);
				// The container is cleared so that it holds only this 300x250 ad view.
				llContainer.removeAllViews();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				nativeExpressAdView.setLayoutParams(layoutParams);
				llContainer.addView(nativeExpressAdView);
				llContainer.setGravity(Gravity.CENTER);
				nativeExpressAdView.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						llContainer.setVisibility(View.INVISIBLE);
						MyLog.d("Native Ads",
								"Error Code " + errorCode);
						// Three seconds after a failed load, the stored interstitial count is read
						// and raised by one. If the threshold is reached, the result becomes
						// RESULT_SHOW_INTERSTITIAL, replacing any earlier result. Example: stored
						// 2 and threshold 3 gives 3, which is at least 3, so the result is set.
						// The screen then finishes in either case.
						handler.postDelayed(new Runnable() {
							public void run() {
								int gCount = mUtilities.getFromPreferences(
										AppConstants.ADS_COUNT_INTERSTITIAL, 0);
								gCount += 1;
								if (gCount >= AppConstants.iAdsAfterClickCount) {
									setResult(AppConstants.RESULT_SHOW_INTERSTITIAL);
								}
								finish();
							}
						}, 3000);
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						// The loader is hidden only on a successful load. The ad then stays on
						// screen for 15 seconds before the same count check and finish.
						pbLoader.setVisibility(View.INVISIBLE);
						llContainer.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							public void run() {
								int gCount = mUtilities.getFromPreferences(
										AppConstants.ADS_COUNT_INTERSTITIAL, 0);
								gCount += 1;
								if (gCount >= AppConstants.iAdsAfterClickCount) {
									setResult(AppConstants.RESULT_SHOW_INTERSTITIAL);
								}
								finish();
							}
						}, 15000);
					}
				});
				AdRequest adReq = new AdRequest.Builder().build();
				nativeExpressAdView.loadAd(adReq);
			} else {
				llContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			llContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Must be called before this activity is started; onCreate reads the entity it stores.
	 */
	public static void initPlayerEnt(PlayerEnt entity) {
		PlayerAct.playerEnt = entity;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ads are flagged off and the player is marked hidden while another screen is in front;
		// onResume turns both back on.
		BaseAct.bShowAds = false;
		bPlayerVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseAct.bShowAds = true;
		bPlayerVisible = true;
	}

	@Override
	protected void onDestroy() {
		// The ad timers call finish directly rather than onBackPressed, so the pending refresh is
		// also removed here.
		handler.removeCallbacks(seekbarUpdater);
		super.onDestroy();
	}
	
    @Override
    public void onStart() {
            super.onStart();
            // Starts tracking for this screen, named "Native Ads Player"; onStop ends tracking
            // under the same name.
            AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Native Ads Player");
           
    }

    @Override
    public void onStop() {
    		AnalyticsHelper.getInstance(this).onStop("Native Ads Player");
            super.onStop();
    }
}
