/*
 * Binds a list of AudioCls songs to list rows whose layout, view ids, colours, drawables and
 * feature flags all come from a SongListPagerEntity, so one adapter can serve differently
 * configured pages. getView inflates a row or reuses one through the ViewHolder stored in its tag,
 * then setItemStatus rebuilds the row from shared state: the static download manager's status for
 * the song link, SongListPagerAct.progressMapBase percentages, BaseActivity's media player fields
 * and the favourites database. The download, cancel, play and ringtone buttons pass the row
 * position and the whole list to the PagerItemControlListener. Favourite toggling is done here
 * directly against DatabaseHelper_Favourites.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongPagerListItemsAdapter extends BaseAdapter {

	public final String TAG = "SongPagerListItemsAdapter";
	/**
	 * Song list held by reference from the caller; row positions index into it, and the same list
	 * object is handed to every listener callback.
	 */
	ArrayList<AudioCls> alAudioCls;
	/**
	 * Source of the row layout, view ids, colours, drawables and the flags for ringtone,
	 * favourite, album name and play/pause.
	 */
	SongListPagerEntity songListPagerEntity;
	SongListPagerAct activity;
	LayoutInflater inflater;
	Utilities mUtilities;
	/**
	 * Favourites store, looked up by song link on each bind and on each favourite click.
	 */
	DatabaseHelper_Favourites databaseHelper_Favourites;

	/**
	 * Set through setPagerPosition and read only by the log line in getView.
	 */
	int iPagerPosition;
	
	/**
	 * Pager Item Control Listener.
	 */
	private PagerItemControlListener controlListener;

	/**
	 * Keeps the given references and builds the inflater, Utilities and favourites helper from the
	 * activity, so the activity must outlive this adapter.
	 */
	public SongPagerListItemsAdapter(SongListPagerAct _activity,
			ArrayList<AudioCls> _alAudioCls,
			SongListPagerEntity _songListPagerEntity) {
		activity = _activity;
		alAudioCls = _alAudioCls;
		songListPagerEntity = _songListPagerEntity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUtilities = new Utilities(activity);
		databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);

	}

	@Override
	public int getCount() {
		// The list has no null guard here, so it must be non-null before the list view asks for a
		// count.
		return alAudioCls.size();
	}

	public void setPagerPosition(int iPosition) {
		iPagerPosition = iPosition;
	}

	@Override
	public Object getItem(int position) {
		return alAudioCls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alAudioCls.get(position).getiId();
	}

	/**
	 * Caches the views found once per inflated row so a reused row skips findViewById;
	 * imgvwSongRingtone stays null when the ringtone flag is off.
	 */
	public class ViewHolder {
		public TextView txtvwSongTitle, txtvwSongArtist;
		public ProgressBar progBarDownload;
		public ImageView imgvwSongPlay, imgvwSongRingtone, imgvwSongFavourite,
				imgvwSongDownload, imgvwSongCancel;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		MyLog.e(TAG, "getView pager = " + iPagerPosition + ";  position = "
				+ position);

		// A null convertView means no row is available for reuse; the row is inflated with
		// attachToRoot false so the list view can attach it itself.
		if (convertView == null) {
			MyLog.e(TAG, "getView with settag holder position = " + position);
			mViewHolder = new ViewHolder();

			convertView = inflater.inflate(
					songListPagerEntity.res_layout_songs_pager_list_item,
					parent, false);

			mViewHolder.txtvwSongTitle = (TextView) convertView
					.findViewById(songListPagerEntity.res_id_txtvwSongTitle);
			mViewHolder.txtvwSongArtist = (TextView) convertView
					.findViewById(songListPagerEntity.res_id_txtvwSongArtist);
			mViewHolder.progBarDownload = (ProgressBar) convertView
					.findViewById(songListPagerEntity.res_id_progBarDownload);
			mViewHolder.imgvwSongPlay = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongPlay);
			// The ringtone view is looked up only when the flag is set, and every later use of it
			// checks the same flag.
			if (songListPagerEntity.Item_Ringtone_Required) {
				mViewHolder.imgvwSongRingtone = (ImageView) convertView
						.findViewById(songListPagerEntity.res_id_imgvwSongRingtone);
			}
			mViewHolder.imgvwSongFavourite = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongFavourite);
			mViewHolder.imgvwSongDownload = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongDownload);
			mViewHolder.imgvwSongCancel = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongCancel);

			// Storing the holder in the tag lets the else branch recover the cached views from a
			// reused row.
			convertView.setTag(mViewHolder);
		} else {
			MyLog.e(TAG, "getView with gettag holder position = " + position);
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// On a freshly inflated row that has not been laid out yet, getHeight returns 0, so the
		// minimum height only takes effect on reused rows.
		mViewHolder.progBarDownload.setMinimumHeight(convertView.getHeight());

		// A reused row still shows the previous song's state, so setItemStatus has to reset text,
		// visibility, icons and listeners.
		setItemStatus(mViewHolder, position);

		return convertView;
	}

	private void setItemStatus(final ViewHolder mViewHolder, final int position) {

		// The song link is the key for the download status, the progress map and the favourites
		// lookup.
		final String sLink = alAudioCls.get(position).getStrSLink();
		Status downloadStatus = BaseActivity.downloadManager.getStatus(sLink);

		mViewHolder.txtvwSongTitle
				.setText(alAudioCls.get(position).getStrTitle());

		String strArtistAlbum = "";
		if (songListPagerEntity.bShowAlbumName) {
			strArtistAlbum = alAudioCls.get(position).getStrAlbum();
		} else {
			strArtistAlbum = alAudioCls.get(position).getStrArtist();
		}

		mViewHolder.txtvwSongArtist.setText(strArtistAlbum);
		// Hides the second line for a null or empty value so an empty gap is not shown under the
		// title.
		if (strArtistAlbum == null || strArtistAlbum.equalsIgnoreCase("")) {
			mViewHolder.txtvwSongArtist.setVisibility(View.GONE);
		} else {
			mViewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
		}

		// Only COMPLETE counts as downloaded. IN_PROGRESS shows the bar and cancel, INCOMPLETE
		// shows the download button, and any other status leaves those views as the previous bind
		// left them.
		boolean bDownloaded = (downloadStatus == Status.COMPLETE) ? true : false;
		if (bDownloaded) {
			mViewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			mViewHolder.progBarDownload.setVisibility(View.INVISIBLE);
			mViewHolder.imgvwSongCancel.setVisibility(View.INVISIBLE);

			if (songListPagerEntity.Item_Ringtone_Required) {
				mViewHolder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			}
		} else {
			if (songListPagerEntity.Item_Ringtone_Required) {
				mViewHolder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}

			if (downloadStatus == Status.IN_PROGRESS) {
				mViewHolder.progBarDownload.setVisibility(View.VISIBLE);
				mViewHolder.imgvwSongCancel.setVisibility(View.VISIBLE);
				mViewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			}
			if (downloadStatus == Status.INCOMPLETE) {
				mViewHolder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				mViewHolder.progBarDownload.setVisibility(View.INVISIBLE);
				mViewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
			}
		}

		// Checks run in order: storage available, then the download list size below
		// SongListAct.MAX_DOWNLOADS, then network online. Only when all three pass is the button
		// hidden and the listener called. For example, with a limit of 3 and 3 queued downloads, a
		// toast is shown and the button stays visible.
		mViewHolder.imgvwSongDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mUtilities.isSDCardAvailable()) {
					int iCount = BaseActivity.downloadManager.getDownloadList()
							.size();

					if (iCount < SongListAct.MAX_DOWNLOADS) {
						if (mUtilities.isOnline(activity)) {
							mViewHolder.imgvwSongDownload
									.setVisibility(View.INVISIBLE);
							controlListener
									.onPagerItemDownloadClicked(position,
											alAudioCls);
						} else {
							mViewHolder.imgvwSongDownload
									.setVisibility(View.VISIBLE);
							if (mUtilities != null) {
								mUtilities
										.showDialog(
												AppConstants.NetworkNotAvailable,
												activity);
							}
						}
					} else {
						Toast mToast = Toast.makeText(activity,
								"We cannot add more than "
										+ SongListAct.MAX_DOWNLOADS
										+ " files for downloading.",
								Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0, 0);
						mToast.show();
						mViewHolder.imgvwSongDownload
								.setVisibility(View.VISIBLE);
					}
				} else {
					Toast mToast = Toast.makeText(activity,
							AppConstants.SDCardNotAvailable,
							Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
			}
		});

		mViewHolder.imgvwSongCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides cancel right away, before the listener handles the request, so it cannot
				// be tapped twice.
				mViewHolder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				controlListener.onPagerItemCancelClicked(position, alAudioCls);
			}
		});

		// For rows that are not downloaded, the progress map overrides the status-based
		// visibility. A percentage from 0 to 99 shows the bar and cancel, for example 42 sets the
		// bar to 42. A value of 100 or more, a negative value or no entry hides both.
		if (!bDownloaded) {
			if (SongListPagerAct.progressMapBase.containsKey(sLink)) {
				int iPercentage = SongListPagerAct.progressMapBase.get(sLink);

				if (iPercentage >= 0 && iPercentage < 100) {
					mViewHolder.progBarDownload.setVisibility(View.VISIBLE);
					mViewHolder.progBarDownload.setProgress(iPercentage);
					mViewHolder.imgvwSongCancel.setVisibility(View.VISIBLE);
				} else {
					mViewHolder.progBarDownload.setVisibility(View.INVISIBLE);
					mViewHolder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				}
			} else {
				mViewHolder.progBarDownload.setVisibility(View.INVISIBLE);
				mViewHolder.imgvwSongCancel.setVisibility(View.INVISIBLE);
			}
		}

		// The highlight colour is used only when the player is playing, BaseActivity.iPosition
		// equals this row, the list and base artist ids match, FAVOURITE_LIST_ID is not 1 and the
		// titles match ignoring case. Otherwise the normal colour is set. When the player is not
		// playing, the title colour is not changed here.
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				if (BaseActivity.iPosition == position) {
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID
							&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
						if (BaseActivity.strTitle
								.equalsIgnoreCase(alAudioCls.get(position)
										.getStrTitle())) {
							mViewHolder.txtvwSongTitle
									.setTextColor(songListPagerEntity.res_color_item_highlight);
						} else {
							mViewHolder.txtvwSongTitle
									.setTextColor(songListPagerEntity.res_color_item_normal);
						}
					} else {
						mViewHolder.txtvwSongTitle
								.setTextColor(songListPagerEntity.res_color_item_normal);
					}
				} else {
					mViewHolder.txtvwSongTitle
							.setTextColor(songListPagerEntity.res_color_item_normal);
				}
			} else {
				if (BaseActivity.bSongPaused) {

				} else {

				}
			}
		}

		if (songListPagerEntity.Favourite_Required) {
			mViewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);
			// Any stored entry for the link marks the song as a favourite.
			AudioCls mSong = databaseHelper_Favourites.getSong(alAudioCls.get(
					position).getStrSLink());
			if (mSong != null) {
				mViewHolder.imgvwSongFavourite
						.setImageResource(songListPagerEntity.res_drawable_favourite_selected);
			} else {
				mViewHolder.imgvwSongFavourite
						.setImageResource(songListPagerEntity.res_drawable_favourite_normal);
			}

			// The click queries the database again instead of reusing mSong, so the toggle follows
			// the current stored state. The icon changes only when the delete or add returns true.
			mViewHolder.imgvwSongFavourite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AudioCls lsong = alAudioCls.get(position);

					AudioCls fsong = databaseHelper_Favourites.getSong(lsong
							.getStrSLink());
					if (fsong != null) {
						if (databaseHelper_Favourites.deleteSong(lsong)) {
							mViewHolder.imgvwSongFavourite
									.setImageResource(songListPagerEntity.res_drawable_favourite_normal);
							Toast mToast = Toast.makeText(activity,
									"Song Removed from Favourites",
									Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						} else {
							Toast mToast = Toast.makeText(activity,
									"Unable to remove Song from Favourites",
									Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					} else {
						if (databaseHelper_Favourites.addSong(lsong)) {
							Toast mToast = Toast.makeText(activity,
									"Song Added to Favourites",
									Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							mViewHolder.imgvwSongFavourite
									.setImageResource(songListPagerEntity.res_drawable_favourite_selected);
						} else {
							Toast mToast = Toast.makeText(activity,
									"Unable to add Song to Favourites",
									Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					}
				}
			});
		}

		// The play button only forwards to the listener; playback itself is handled by whoever
		// implements PagerItemControlListener.
		mViewHolder.imgvwSongPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controlListener.onPagerItemPlayPauseClicked(position,
						alAudioCls);
			}
		});

		// Every branch sets res_drawable_list_play, so the icon does not depend on whether this
		// link matches the player's data source. With no player, the icon is left unchanged.
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				if (sLink
						.equalsIgnoreCase(BaseActivity.mediaPlayer
								.getStrDataSource())) {
					mViewHolder.imgvwSongPlay
							.setImageResource(songListPagerEntity.res_drawable_list_play);
				} else {
					mViewHolder.imgvwSongPlay
							.setImageResource(songListPagerEntity.res_drawable_list_play);
				}
			} else {
				mViewHolder.imgvwSongPlay
						.setImageResource(songListPagerEntity.res_drawable_list_play);
			}
		}

		// The ringtone button is visible only for downloaded songs.
		if (songListPagerEntity.Item_Ringtone_Required) {
			if(bDownloaded)
			{
				mViewHolder.imgvwSongRingtone
				.setVisibility(View.VISIBLE);	
			}
			else
			{
				mViewHolder.imgvwSongRingtone
				.setVisibility(View.INVISIBLE);
			}
			mViewHolder.imgvwSongRingtone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controlListener.onPagerItemRingtoneClicked(position, alAudioCls);
				}
				
			});
		}
	}

	/**
	 * When Item_Play_Pause_Required is true, rows report themselves as disabled, so row-level
	 * clicks are off and play is reached through imgvwSongPlay's listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !songListPagerEntity.Item_Play_Pause_Required;
	}

	/**
	 * Sets the PagerItemControlListener.
	 */
	public void setPagerItemControlListener(
			PagerItemControlListener _controlListener) {
		// Must be called before any row button is tapped, because the click handlers call
		// controlListener directly.
		controlListener = _controlListener;
	}
}
