/*
 * Lists the videos passed in the launching intent and lets the user play or download each one. The
 * layout and view ids come from a static entity that initVideoListAct sets before launch. A tap
 * plays the downloaded file when there is one, or else streams the link if the device is online,
 * by starting VideoViewAct with the link, the position and the whole list. Download buttons go
 * through the download manager, behind an in-app purchase when the base entity requires one.
 * Progress and status callbacks then refresh the list rows.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.VideoListAdapter;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;

public class VideoListAct extends BaseActivity implements ItemControlListener {
	ListView lstvwVideos;
	Activity videoActivity;
	VideoListAdapter videoListAdapter;
	Context cntxtVideo;
	/**
	 * Set by initVideoListAct before launch; because it is static, later instances read the same
	 * entity.
	 */
	public static VideoListEntity videoListEntity;
	VideoListEntity mVideoListEntity;
	String strLocalVideoURL = null;
	String strVideoURL = null;
	public static final String VIDEO_LIST = "com.brabelor.musiclib.VIDEO_LIST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = VideoListAct.class;
		// The instance copy comes from the static entity. When both are null, the else branch
		// shows a toast, broadcasts a restart action built from the package name, removes the
		// notification and closes with result code 5.
		if (videoListEntity != null) {
			mVideoListEntity = videoListEntity;
		}
		if (mVideoListEntity == null) {
			mVideoListEntity = videoListEntity;
		}
		if (mVideoListEntity != null) {
			setContentView(mVideoListEntity.videolistLayoutid);
			videoActivity = this;
			cntxtVideo = this;
			setupViews();
		} else {

			Toast toast = Toast.makeText(this, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			Intent intent = new Intent(getApplicationContext().getPackageName()
					+ ".RESTART_APP");
			sendBroadcast(intent);
			removeNotification();
			setResult(5);
			finish();
		}

	}

	private void setupViews() {
		lstvwVideos = (ListView) findViewById(mVideoListEntity.lstvwVideoid);
		int iCount;
		// Without the VIDEO_LIST extra, alVideo keeps whatever value it already had and the
		// adapter is built from that. An empty list instead shows a dialog and returns before any
		// view is wired.
		if (getIntent().hasExtra(VIDEO_LIST)) {
			iCount = getIntent().getParcelableArrayListExtra(VIDEO_LIST).size();

			if (iCount == 0) {

				mUtilities.showFinishingDialog(AppConstants.DataNotAvailable,
						this);
				return;

			} else {
				// The first read above served only to get the size; this one stores the list
				// itself.
				alVideo = getIntent().getParcelableArrayListExtra(VIDEO_LIST);
				MyLog.d("Debug", "=============== " + iCount
						+ " ITEMS ARE FOUND IN ARRAY LIST ===========");

			}
		} else {
			MyLog.d("Debug", "========== error: array not found =========================");
		}
		videoListAdapter = new VideoListAdapter(videoActivity, alVideo,
				mVideoListEntity, downloadManager);
		videoListAdapter.setItemControlListener(this);

		txtvwHeaderTitle.setText(mVideoListEntity.headerText);
		lstvwVideos.setAdapter(videoListAdapter);
		lstvwVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (alVideo != null) {
					strVideoURL = alVideo.get(position).getStrVLink();

					Intent videoviewIntent = new Intent(videoActivity,
							VideoViewAct.class);

					// A local copy wins over streaming. checkLocalVideoFile also fills
					// strLocalVideoURL, so it must run before the extras are put.
					if (checkLocalVideoFile()) {
						videoviewIntent.putExtra("videoUrl", strLocalVideoURL);
						videoviewIntent.putExtra("isLocal", true);
					} else if (mUtilities.isOnline(cntxtVideo)) {
						videoviewIntent.putExtra("videoUrl", strVideoURL);
						videoviewIntent.putExtra("isLocal", false);
					} else {
						mUtilities.showDialog(AppConstants.NetworkNotAvailable,
								VideoListAct.this);
						return;
					}

					videoviewIntent.putExtra("position", position);
					// The position and full list go along so the player can move on to the next
					// downloaded item when one ends.
					videoviewIntent.putParcelableArrayListExtra(
							"com.brabelor.musiclib.VIDEO_LIST", alVideo);
					videoviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(videoviewIntent);

				}
				// Reached after playback starts or when alVideo is null; the offline branch
				// returns earlier and sends no event.
				AnalyticsHelper.getInstance(VideoListAct.this).TrackEvent("Videos Screen", "Videos List Item Clicked",
						"Videos List Item Clicked", null);
			}
		});

		if (mVideoListEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}
	}

	public static void initVideoListAct(VideoListEntity vEntity) {
		videoListEntity = vEntity;
	}

	@Override
	public void onItemDownloadClicked(int pos, String url) {
		AnalyticsHelper.getInstance(VideoListAct.this).TrackEvent("Videos Screen", "Item Download Button Clicked",
				"Item Download Button Clicked", null);
		MyLog.e("info", pos + "=" + url);

		// When a purchase is required, the download is queued only if the product is recorded as
		// bought; otherwise the purchase flow opens and nothing is queued.
		if (mBaseEntity.IN_APP_REQUIRED) {
			if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
				startItemDownloading(pos, url);
			else
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);

		} else {
			startItemDownloading(pos, url);
		}

	}

	/**
	 * Three outcomes from status and free space. A download that is not complete and has room is
	 * queued. One that is not complete but lacks room gets a no-space toast. A complete one gets
	 * an already-downloaded toast. Any exception from the manager is printed and swallowed.
	 */
	private void startItemDownloading(int pos, String url) {
		boolean bSDcard_spaceAvailable = mUtilities
				.isFreeSpaceAvailableOnSDCard();

		try {
			if ((downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE)
					&& bSDcard_spaceAvailable) {
				downloadManager.addToDownloadList(url);
			} else if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE) {
				Toast toast = Toast.makeText(this, "Not enough free space on the SD card.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(this, "Video Already Downloaded..",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (url.equalsIgnoreCase(alVideo.get(pos).getStrVLink())) {
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onItemDownloadProgressChanged(String Url, int iProgress) {
		super.onItemDownloadProgressChanged(Url, iProgress);
		synchronized (Url) {
			// Stores the latest percentage per link, then rebinds only the visible row whose link
			// matches, rather than redrawing the whole list on every update.
			progressMapBase.put(Url, iProgress);

			// refresh only the visible row showing this download
			for (int i = lstvwVideos.getFirstVisiblePosition(); i <= lstvwVideos
					.getLastVisiblePosition(); i++) {
				String temp = alVideo.get(i).getStrVLink();
				if (Url.equalsIgnoreCase(temp)) {
					// getChildAt counts only visible children, so the adapter position is shifted.
					// For example, with first visible 10 and a match at 12, the view is child 2.
					View view = lstvwVideos.getChildAt(i
							- lstvwVideos.getFirstVisiblePosition());
					// Passes the existing row view for reuse so the adapter can update that row in
					// place.
					lstvwVideos.getAdapter().getView(i, view, lstvwVideos);
					break;
				}
			}
		}

	}

	public void onItemPlayPauseClicked(int pos, String url) {

	}

	public void onItemCancelClicked(int pos, String url) {
		MyLog.d("VideoListAct", "onItemCancelClicked pos = " + pos + "; url = "
				+ url);
		// Only an in-progress download is acted on. Every Downloader whose link matches is
		// cancelled and its progress entry dropped, and the list is refreshed whatever the status.
		DownloadManager.Status status = downloadManager.getStatus(url);
		if (status == DownloadManager.Status.COMPLETE) {

		}
		if (status == DownloadManager.Status.IN_PROGRESS) {
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader downloader = downloadManager.getDownload(i);
				if (url.equalsIgnoreCase(downloader.getUrl())) {
					downloader.cancel();
					progressMapBase.remove(url);
					Toast toast = Toast.makeText(this,
							"Video download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}
		}
		if (status == DownloadManager.Status.INCOMPLETE) {

		}

		videoListAdapter.notifyDataSetChanged();
	}

	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath) {
		super.onDownloadStatusChanged(status, Url, filePath);
		// Any status change clears the stored progress for that link before the adapter redraws.
		progressMapBase.remove(Url);
		try {
			MyLog.d("VideoListActivity", "status= " + status.toString()
					+ "; Url = " + Url + "; filepath= " + filePath);
			if (status == Downloader.DownloadStatus.COMPLETE) {
			}
			videoListAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemRingtoneClicked(int pos, String url) {

	}

	@Override
	public void onItemCallertuneClicked(int pos, String url) {

	}

	@Override
	public void onItemFavouriteClicked(int pos, String url) {

	}

	@Override
	public void onItemShareClicked(int pos, String title) {

	}

	/**
	 * Sets strLocalVideoURL from the manager's file path and returns true only when the download
	 * is COMPLETE and that file exists. It reads strVideoURL, so the caller must set that first.
	 */
	private boolean checkLocalVideoFile() {

		strLocalVideoURL = downloadManager.getFilePath(strVideoURL);
		DownloadManager.Status status = downloadManager.getStatus(strVideoURL);
		if (status == DownloadManager.Status.COMPLETE) {
			strLocalVideoURL = downloadManager.getFilePath(strVideoURL);

			File file = new File(strLocalVideoURL);
			if (file.exists()) {
				MyLog.d("VideoListActivity", "playing local video file = "
						+ strLocalVideoURL);
				return true;
			}

		} else {
			if (strLocalVideoURL != null) {
				MyLog.d("VideoListActivity", "no local video file = "
						+ strLocalVideoURL);
			} else
				MyLog.d("VideoListActivity", "no download file = "
						+ strVideoURL);
		}
		return false;

	}

	@Override
	public void onBackPressed() {

		// With Exit_From_Here set, back shows the exit dialog instead of leaving the screen.
		if (mVideoListEntity.Exit_From_Here)
			showExitDialog();
		else
			super.onBackPressed();

	}

	@Override
	protected void onStart() {

		super.onStart();
		try
		{
			// Errors while starting screen reporting are printed and ignored, so they do not stop
			// the activity from starting.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Videos Screen");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Videos Screen");
		super.onStop();
	}
}
