/*
 * Binds VideoCls items to list rows whose layout and view ids come from a VideoListEntity. getView
 * reuses rows through a ViewHolder kept in the row tag. SetControlsAsPerSongStatus fills in the
 * title, artist or album and a thumbnail through ImageLoader_new, then sets the download controls
 * from the injected DownloadManager status and VideoListAct.progressMapBase. Download and cancel
 * taps pass the position and video link to the ItemControlListener registered through
 * setItemControlListener.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.VideoListAct;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	/**
	 * Loads each row's thumbnail from the item's thumbnail link into imgvwThumb; it is built on
	 * the application context rather than the activity.
	 */
	public ImageLoader_new imageLoader;
	/**
	 * Holds the last network dialog so a repeated tap can dismiss it before a new one is shown.
	 */
	AlertDialog alertDialog;

	private Activity activity;
	private String[] data;
	/**
	 * Static, so each new adapter replaces the inflater seen by every instance.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Overwritten on every getView call; the click handlers capture the method parameter of the
	 * same name, not this field.
	 */
	ViewHolder viewHolder;
	ArrayList<VideoCls> cVideoDatas;
	VideoListEntity videoListEntity;
	
	Utilities mUtilities;

	ItemControlListener controlListener;

	/**
	 * Item Control Listener.
	 */
	public void setItemControlListener(ItemControlListener _controlListener) {
		controlListener = _controlListener;
	}

	/**
	 * Injected manager, used for per-link status and for counting queued downloads.
	 */
	DownloadManager downloadManager;

	public VideoListAdapter(Activity activity, ArrayList<VideoCls> data, VideoListEntity videoListEntity, DownloadManager downloadManager) {

		this.activity = activity;
		this.cVideoDatas = data;
		this.videoListEntity = videoListEntity;
		mUtilities   = new Utilities(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader_new(activity.getApplicationContext());
		this.downloadManager = downloadManager;
	}

	public int getCount() {
		// A null list is treated as zero rows, so getView, getItem and getItemId are not called
		// for it.
		return cVideoDatas != null ? cVideoDatas.size() : 0;
	}

	public VideoCls getItem(int position) {
		return cVideoDatas.get(position);
	}

	public long getItemId(int position) {
		return cVideoDatas.get(position).getiId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(videoListEntity.videoItemLayoutid,
					parent, false);
			viewHolder.txtvwTitle = (TextView) convertView
					.findViewById(videoListEntity.txtvwTitleid);
			viewHolder.txtvwArtist = (TextView) convertView
					.findViewById(videoListEntity.txtvwArtistid);
			viewHolder.txtvwDownloadPercent = (TextView) convertView
					.findViewById(videoListEntity.txtvwDownloadPercentID);
			viewHolder.imgvwItemDownload = (ImageView) convertView
					.findViewById(videoListEntity.res_id_imgvwItemDownload);
			viewHolder.imgvwDownloadCancel = (ImageView) convertView
					.findViewById(videoListEntity.res_id_imgvwDownloadCancel);
			viewHolder.imgvwThumb = (ImageView) convertView
					.findViewById(videoListEntity.imgvwThumbid);
			viewHolder.frmlayParent = (FrameLayout) convertView
					.findViewById(videoListEntity.framelayParentid);
			viewHolder.progBarVideoDownload = (ProgressBar) convertView
					.findViewById(videoListEntity.progBarVideoDownloadID);
			viewHolder.listPlayImageView = (ImageView) convertView
					.findViewById(videoListEntity.res_id_list_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A failure while binding is caught and printed, so getView still returns the row, showing
		// whatever it had before.
		try {
			SetControlsAsPerSongStatus(viewHolder, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void SetControlsAsPerSongStatus(final ViewHolder viewHolder,
			final int position, View convertView) {

		final String sLink = cVideoDatas.get(position).getStrVLink();

		Status downloadStatus = downloadManager.getStatus(sLink);

		viewHolder.txtvwTitle.setText(cVideoDatas.get(position).getStrTitle());

		if(videoListEntity.bShowAlbumName)
		{
			viewHolder.txtvwArtist.setText(cVideoDatas.get(position).getStrAlbum());		
		}
		else
		{
			viewHolder.txtvwArtist.setText(cVideoDatas.get(position).getStrArtist());	
		}

		// The percent text is cleared on every bind and refilled below only when a progress entry
		// from 0 to 99 exists.
		viewHolder.txtvwDownloadPercent.setText("");
		imageLoader.DisplayImage(cVideoDatas.get(position).getStrTlink(),
		viewHolder.imgvwThumb);

		// Uses the parent frame's current height, which is 0 before that frame has been laid out.
		viewHolder.progBarVideoDownload
		.setMinimumHeight(viewHolder.frmlayParent.getHeight());

		// COMPLETE shows the play marker and hides the download button. IN_PROGRESS shows the bar,
		// percent and cancel. Every other status shows the download button and hides the rest, and
		// the INCOMPLETE block applies that same state again.
		boolean bDownloaded = (downloadStatus == Status.COMPLETE) ? true : false;
		if (bDownloaded) {
			viewHolder.listPlayImageView.setVisibility(View.VISIBLE);
			viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);

		} else {
			viewHolder.listPlayImageView.setVisibility(View.INVISIBLE);

			if (downloadStatus == Status.IN_PROGRESS) {
				viewHolder.progBarVideoDownload.setVisibility(View.VISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
				viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}

			if (downloadStatus == Status.INCOMPLETE) {
				viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}
		}

		// Checks the queued download count against SongListAct.MAX_DOWNLOADS, then connectivity,
		// and only then hides the button and hands the position and link to the listener.
		viewHolder.imgvwItemDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int iCount = downloadManager.getDownloadList().size();

				if (iCount < SongListAct.MAX_DOWNLOADS) {
					
					if(mUtilities.isOnline(activity))
					{
				viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
				controlListener.onItemDownloadClicked(position,
						cVideoDatas.get(position).getStrVLink());
				
					}
					else
					{
						viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
						// Dismisses any earlier network dialog so repeated taps do not stack
						// dialogs.
						if (alertDialog != null) {
							alertDialog.dismiss();
						}
						alertDialog = mUtilities.showDialog(AppConstants.NetworkNotAvailable, activity);
					}
				} else {
					Toast mToast = Toast.makeText(activity,
							"We can not add more than "
									+ SongListAct.MAX_DOWNLOADS
									+ " files for downloading.",
									Toast.LENGTH_LONG);

					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
					viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
				}
			}
		});

		viewHolder.imgvwDownloadCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				controlListener.onItemCancelClicked(position,
						cVideoDatas.get(position).getStrVLink());
			}
		});

		// For rows that are not downloaded, a stored percentage from 0 to 99 shows the bar, the
		// text and cancel; for example, 75 sets the bar to 75 and the text to "75%". Downloaded
		// rows and rows with no entry or a value out of range hide all three.
		if (!bDownloaded) {
			if (VideoListAct.progressMapBase.containsKey(sLink)) {
				int iPercentage = VideoListAct.progressMapBase.get(sLink);

				if (iPercentage >= 0 && iPercentage < 100) {
					viewHolder.progBarVideoDownload.setVisibility(View.VISIBLE);
					viewHolder.progBarVideoDownload.setProgress(iPercentage);
					viewHolder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
					viewHolder.txtvwDownloadPercent.setText(iPercentage + "%");
					viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);

				} else {
					viewHolder.progBarVideoDownload
							.setVisibility(View.INVISIBLE);
					viewHolder.txtvwDownloadPercent
							.setVisibility(View.INVISIBLE);
					viewHolder.imgvwDownloadCancel
							.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
			viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fields are package-private and filled once per inflated row in getView.
	 */
	public class ViewHolder {
		ImageView imgvwThumb, imgvwItemDownload, imgvwDownloadCancel,
		listPlayImageView;
		FrameLayout frmlayParent;
		TextView txtvwTitle, txtvwArtist, txtvwDownloadPercent;
		ProgressBar progBarVideoDownload;
	}
}
