package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

/**
 * This class is used as an adapter for FavouriteListActivity class.
 * <p>
 * ALGORITHM:</br>
 * 
 * 1. Get reference of application context.</br>
 * 2. Get List of all favourite songs and store it in arraylist.</br>
 * 3. Store entity class reference into this class.</br>
  </p>
 */
public class FavouriteListAdapter extends BaseAdapter {
	/**
	 * Row adapter for the favourites list. Each optional control exists only when its flag in
	 * favouriteListEntity is set; otherwise its holder field stays null, so every use below checks
	 * the same flag first.
	 */
	Context cntxtAdapter;
	ArrayList<AudioCls> alAudio;
	public ArrayList<ImageView> alDownloadButtons;
	Typeface SongFont, AlbumFont;
	private DownloadManager downloadManager;
	/**
	 * Static, so every instance of this adapter shares one inflater, and each constructor replaces
	 * it with one from its own context.
	 */
	private static LayoutInflater inflater = null;
	private Typeface typeface;
	Utilities mUtilities;
	private ItemControlListener controlListener;
	FavouriteListEntity favouriteListEntity;
	private FavouriteListActivity activity;
	private DatabaseHelper_Favourites databaseHelper;

	public class ViewHolder {
		public TextView txtvwTitle;
		public TextView txtvwArtist;
		public ProgressBar progBarDownload;
		public int iPosition;
		public ImageView imgvwListPlayPause;
		public ImageView imgvwRingtone;
		public ImageView imgvwFavouriteIcon;
		public ImageView imgvwItemDownload;
		public ImageView imgvwDownloadCancel;
	}

	/**
	 * The listener is not set here. setItemControlListener must be called before any row button is
	 * tapped, or the click handlers throw on a null controlListener.
	 */
	public FavouriteListAdapter(ArrayList<AudioCls> alAudio, Context context,
			FavouriteListEntity favouriteListEntity,
			DownloadManager downloadManager, FavouriteListActivity activity) {
		this.cntxtAdapter = context;
		this.alAudio = alAudio;
		this.favouriteListEntity = favouriteListEntity;
		alDownloadButtons = new ArrayList<ImageView>();
		inflater = (LayoutInflater) cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		mUtilities = new Utilities(context);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}

	/**
	 * This method is used to set the type face of font.
	 */
	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	/**
	 * This method returns the number of items.
	 */
	public int getCount() {
		if (alAudio != null) {
			return alAudio.size();
		} else {
			return 0;
		}
	}

	/**
	 * This method returns the item corresponding to position passed.
	 */
	public Object getItem(int position) {
		// Unlike getCount, there is no null check here, so a null list throws.
		return alAudio.get(position);
	}

	/**
	 * This method returns item id of each item.
	 */
	public long getItemId(int position) {
		// Ids come from the song records; hasStableIds still reports them as unstable.
		return alAudio.get(position).getiId();
	}

	/**
	 * This method returns whether item ids are stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isEmpty() {
		return false;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows report as disabled, so the ListView does not treat a tap on the row as an item
		// click. The buttons inside keep their own handlers.
		return false;
	}
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * This method returns view corresponding to position passed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		// Views are inflated only for a new row. A recycled row reuses its holder, so every bind
		// must reset all the state it changes.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(
					favouriteListEntity.res_layout_favourite_list_item, parent,
					false);

			// get views for title, artist and header name
			holder.txtvwTitle = (TextView) vi
					.findViewById(favouriteListEntity.res_id_txtvwSongTitle);
			holder.txtvwArtist = (TextView) vi
					.findViewById(favouriteListEntity.res_id_txtvwSongArtist);
			holder.progBarDownload = (ProgressBar) vi
					.findViewById(favouriteListEntity.res_id_progBarDownload);

			// If functionality is required then get view nad perform
			// functionality

			// Play/Pause button
			if (favouriteListEntity.Item_Play_Pause_Required) {
				holder.imgvwListPlayPause = (ImageView) vi
						.findViewById(favouriteListEntity.res_id_imgvw_listplaypause);
			}

			// Device Ringtone button
			if (favouriteListEntity.Item_Ringtone_Required) {
				holder.imgvwRingtone = (ImageView) vi
						.findViewById(favouriteListEntity.res_id_imgvwRingtone);
			}

			// Favourite button
			if (favouriteListEntity.Favourite_Required) {
				holder.imgvwFavouriteIcon = (ImageView) vi
						.findViewById(favouriteListEntity.res_id_favourite_icon);
			}

			// Item Download button
			if (favouriteListEntity.Item_Download_Required) {
				holder.imgvwItemDownload = (ImageView) vi
						.findViewById(favouriteListEntity.res_id_imgvwItemDownloadID);
				holder.imgvwDownloadCancel = (ImageView) vi
						.findViewById(favouriteListEntity.res_id_imgvwDownloadCancel);
			}

			// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is only printed. The row is still returned and may show
		// values left from an earlier position.
		try {
			// Adding functionality for various views
			SetControlsAsPerSongStatus(holder, position, vi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * This method performs functionality for various views according to song
	 * status i.e downloaded,playing etc.
	 */
	private void SetControlsAsPerSongStatus(final ViewHolder holder,
			final int position, final View vi) {
		// Download state is keyed by the song link, so entries sharing a link share one status and
		// one progress value.
		final String surl = alAudio.get(position).getStrSLink();
		final String strTitle = alAudio.get(position).getStrTitle();
		DownloadManager.Status downloadStatus = downloadManager.getStatus(surl);

		if (typeface != null) {
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
		}
		// The title colour is reset to normal on every bind because a recycled row may still carry
		// the highlight colour.
		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		String artistalbum;
		if (favouriteListEntity.bShowAlbumName) {
			artistalbum = alAudio.get(position).getStrAlbum();
		} else {
			artistalbum = alAudio.get(position).getStrArtist();
		}
		holder.txtvwArtist.setText(artistalbum);

		// normal color for title.
		holder.txtvwTitle.setTextColor(favouriteListEntity.res_color_item_normal);

		// A null or empty artist/album line is collapsed to GONE so it takes no space.
		if ((artistalbum == null) || artistalbum.equals("")) {
			holder.txtvwArtist.setVisibility(View.GONE);
		} else {
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		}

		// Uses the row's current height. A row inflated in this call has not been laid out yet, so
		// getHeight returns 0.
		holder.progBarDownload.setMinimumHeight(vi.getHeight());

		// Check if file is downloaded
		boolean bDownloaded = downloadStatus == DownloadManager.Status.COMPLETE;
		// If file is downloaded then set play/pause button visible
		if (bDownloaded) {
			if (favouriteListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			if (favouriteListEntity.Item_Download_Required)
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		} else {
			// If file is not downloaded the play/pause button stays visible
			if (favouriteListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			// Only IN_PROGRESS shows the bar and the cancel button here. Every other status that
			// is not complete hides them.
			if (downloadStatus == DownloadManager.Status.IN_PROGRESS) {
				holder.progBarDownload.setVisibility(View.VISIBLE);
				if (favouriteListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				if (favouriteListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
			if (downloadStatus == DownloadManager.Status.INCOMPLETE) {
				if (favouriteListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}

		// Item Download button functionality
		if (favouriteListEntity.Item_Download_Required) {
			if (bDownloaded) {
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} else {
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}

			// Listeners are reattached on every bind so that a recycled row acts on its current
			// position, not the one it was created for.
			holder.imgvwItemDownload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!mUtilities.isSDCardAvailable()) {
						Toast toast = Toast.makeText(cntxtAdapter,
								AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// If the number of downloading files has reached the
						// maximum then do not allow user to add more files to
						// download queue and show this message to user.
						int iCount = downloadManager.getDownloadList().size();
						// Checks run in order: storage, then queue size, then network. The queue
						// counts every entry DownloadManager lists, so once it holds MAX_DOWNLOADS
						// entries the tap only shows a toast.
						if (iCount < FavouriteListActivity.MAX_DOWNLOADS) {
							if (mUtilities.isOnline(cntxtAdapter)) {
								// The button is hidden before the listener is notified, so it
								// cannot be tapped again for this bind.
								holder.imgvwItemDownload
										.setVisibility(View.INVISIBLE);
								controlListener
										.onItemDownloadClicked(
												position,
												alAudio.get(position)
														.getStrSLink());
							} else {
								holder.imgvwItemDownload.setVisibility(View.VISIBLE);
								if (mUtilities != null) {
                                    mUtilities.showDialog(AppConstants.NetworkNotAvailable, activity);
								}
							}
						} else {
							Toast.makeText(
									cntxtAdapter,
									"We can not add more than "
											+ FavouriteListActivity.MAX_DOWNLOADS
											+ " files for downloading.",
									Toast.LENGTH_SHORT).show();
							holder.imgvwItemDownload.setVisibility(View.VISIBLE);
						}
					}
				}
			});

			holder.imgvwDownloadCancel
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
							controlListener.onItemCancelClicked(position,
									alAudio.get(position).getStrSLink());
						}
					});
		}

		// If file is not downloaded then perform functionality to show
		// downloading process
		if (!bDownloaded) {
			// Runs after the status checks and overrides them. A link in progressMapBase shows the
			// bar for values 0 to 99: 42 shows the bar at 42 with cancel visible, while 100 or a
			// negative value hides both. The download button is hidden either way.
			if (FavouriteListActivity.progressMapBase.containsKey(surl)) {
				int iProgress = FavouriteListActivity.progressMapBase.get(surl);
				if (iProgress >= 0 && iProgress < 100) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iProgress);
					if (favouriteListEntity.Item_Download_Required)
						holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				} else {
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					if (favouriteListEntity.Item_Download_Required)
						holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				}
				if (favouriteListEntity.Item_Download_Required) {
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				if (favouriteListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}

		// if media player is playing then if particular file is playing then
		// change color title so as user can recognize playing file.
		if (BaseActivity.mediaPlayer != null) {
			// Highlighting needs all three: this position equals BaseActivity.iPosition,
			// FAVOURITE_LIST_ID is 1, and the title matches ignoring case. MusicPlayerListAdapter
			// highlights only when FAVOURITE_LIST_ID is not 1, so only one of the two lists marks
			// the song.
			if (BaseActivity.mediaPlayer.isPlaying()) {
				// check if selected list is as played list.
				if (BaseActivity.iPosition == position) {
					// check if same song we have selected.
					if (FavouriteListActivity.FAVOURITE_LIST_ID == 1
							&& BaseActivity.strTitle
									.equalsIgnoreCase(strTitle)) {
						// Set color to this view to represent currently playing
						// file title
						holder.txtvwTitle
								.setTextColor(favouriteListEntity.res_color_item_highlight);
					}
				} else {
					// normal color for title.
					holder.txtvwTitle
							.setTextColor(favouriteListEntity.res_color_item_normal);
				}
			} else {
				if (BaseActivity.bSongPaused) {
				}

			}
		}

		if (favouriteListEntity.Favourite_Required) {
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			// One database lookup per bind decides which favourite icon to show.
			AudioCls SelectedSong = databaseHelper.getSong(alAudio
					.get(position).getStrSLink());
			if (SelectedSong != null) {
				holder.imgvwFavouriteIcon
						.setImageResource(favouriteListEntity.res_drawable_favourite_selected);
			} else {
				holder.imgvwFavouriteIcon
						.setImageResource(favouriteListEntity.res_drawable_favourite_normal);
			}
			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AudioCls lsong = alAudio.get(position);
					// The song is looked up again at tap time rather than reusing the bind-time
					// result, because the favourite state may have changed since the row was
					// drawn.
					AudioCls fsong = databaseHelper.getSong(lsong.getStrSLink());
					if (fsong != null) {
						if (databaseHelper.deleteSong(lsong)) {
							holder.imgvwFavouriteIcon
									.setImageResource(favouriteListEntity.res_drawable_favourite_normal);
							Toast.makeText(cntxtAdapter,
									"Song Removed from Favourites",
									Toast.LENGTH_SHORT).show();
							// Removal rebuilds the list through the activity so the row
							// disappears. Adding only swaps the icon.
							activity.refreshAdapter();
						} else {
							Toast.makeText(cntxtAdapter,
									"Unable to remove Song from Favourites",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (databaseHelper.addSong(lsong)) {
							Toast.makeText(cntxtAdapter,
									"Song Added to Favourites",
									Toast.LENGTH_SHORT).show();
							holder.imgvwFavouriteIcon
									.setImageResource(favouriteListEntity.res_drawable_favourite_selected);
						} else {
							Toast.makeText(cntxtAdapter,
									"Unable to add Song to Favourites",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
		if (favouriteListEntity.Item_Play_Pause_Required) {
			holder.imgvwListPlayPause.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controlListener.onItemPlayPauseClicked(position, surl);
				}
			});
			if (BaseActivity.mediaPlayer != null) {
				if (BaseActivity.mediaPlayer.isPlaying()) {
					// check if same song we have selected.
					if (surl.equalsIgnoreCase(BaseActivity.mediaPlayer
							.getStrDataSource())) {
						holder.imgvwListPlayPause
								.setImageResource(favouriteListEntity.res_drawable_list_play);
					} else {
						holder.imgvwListPlayPause
								.setImageResource(favouriteListEntity.res_drawable_list_play);
					}
				} else {
					// Set list Play image to list if song is not playing.
					holder.imgvwListPlayPause
							.setImageResource(favouriteListEntity.res_drawable_list_play);

				}
			}
		}
		if (favouriteListEntity.Item_Ringtone_Required) {
			// The ringtone action is offered only for a fully downloaded file.
			if (bDownloaded)
				holder.imgvwRingtone.setVisibility(View.VISIBLE);
			else
				holder.imgvwRingtone.setVisibility(View.INVISIBLE);

			holder.imgvwRingtone.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					controlListener.onItemRingtoneClicked(position, surl);

				}
			});
		}
	}

	/**
	 * This method is used to set ItemControlListener to FavouriteListAdapter
	 * class.
	 */
	public void setItemControlListener(ItemControlListener listener) {
		controlListener = listener;
	}
}
