package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.MusicPlayerAct;
import com.brabelor.musiclib.entity.MusicPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

/**
 * This class is used to display List of all music songs available on device.
 * <p>
 * ALGORITHM:</br>
 * 
 * 1. Get application context reference and store it in this class</br>
 * 2. Get list of all audio song stored in an arraylist and store it in this
 * class.</br>
 * 3. Store reference of entity class into this class.</br>
 * </p>
 */
public class MusicPlayerListAdapter extends BaseAdapter {
	Context cntxtAdapter;
	ArrayList<AudioCls> alAudio;
	ArrayList<AudioCls> alFavouriteAudio;
	Typeface SongFont, AlbumFont;
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it with one from
	 * its own context.
	 */
	private static LayoutInflater inflater = null;
	private Typeface typeface;
	Utilities mUtilities;
	MusicPlayerEntity musicPlayerEntity;
	private MusicPlayerAct activity;
	DatabaseHelper_Favourites databaseHelper;

	public class ViewHolder {
		public TextView txtvwTitle;
		public TextView txtvwArtist;
		public ImageView imgvwFavouriteIcon;
		public ImageView imgvwListPlay;
	}

	/**
	 * The play button is always looked up; the favourite icon is looked up only when
	 * Favourite_Required is set and stays null otherwise.
	 */
	public MusicPlayerListAdapter(ArrayList<AudioCls> alAudio, Context context,
			MusicPlayerEntity musicPlayerEntity, MusicPlayerAct activity) {
		this.cntxtAdapter = context;
		this.alAudio = alAudio;
		this.musicPlayerEntity = musicPlayerEntity;
		alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater) cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return alAudio.get(position);
	}

	/**
	 * This method returns item id of each item.
	 */
	public long getItemId(int position) {
		return alAudio.get(position).getiId();
	}

	/**
	 * This method returns is stable id.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * This method returns view corresponding to position passed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		// Inflation happens only for a new row. Recycled rows reuse their holder, so each bind
		// resets text, colour and visibility.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(
					musicPlayerEntity.res_layout_music_player_list_item,
					parent, false);

			// get views for title, artist and header name
			holder.txtvwTitle = (TextView) vi
					.findViewById(musicPlayerEntity.res_id_txtvwSongTitle);
			holder.txtvwArtist = (TextView) vi
					.findViewById(musicPlayerEntity.res_id_txtvwSongArtist);

			holder.imgvwListPlay = (ImageView) vi
					.findViewById(musicPlayerEntity.res_id_imgvwListPlayPause);

			// If functionality is required then get view and perform
			// functionality
			// Favourite button
			if (musicPlayerEntity.Favourite_Required) {
				holder.imgvwFavouriteIcon = (ImageView) vi
						.findViewById(musicPlayerEntity.res_id_favourite_icon);
			}

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding exceptions are only printed, and the row is returned anyway.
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
		final String surl = alAudio.get(position).getStrSLink();

		if (typeface != null) {
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
		}
		// The title colour is reset on every bind because a recycled row may still carry the
		// highlight.
		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		holder.txtvwArtist.setText(alAudio.get(position).getStrArtist());
		// normal color for title.
		holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_normal);

		// A null or empty artist collapses the line to GONE.
		if (alAudio.get(position).getStrArtist() == null) {
			holder.txtvwArtist.setVisibility(View.GONE);
		} else if (alAudio.get(position).getStrArtist().equalsIgnoreCase("")) {
			holder.txtvwArtist.setVisibility(View.GONE);
		} else {
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		}

		holder.imgvwListPlay.setVisibility(View.VISIBLE);

		// if media player is playing then if particular file is playing then
		// change color title so as user can recognize playing file.
		if (BaseActivity.mediaPlayer != null) {
			// Highlighting requires the position to equal BaseActivity.iPosition, LIST_ARTIST_ID
			// to equal BASE_ARTIST_ID, and FAVOURITE_LIST_ID not to be 1. The favourites adapter
			// uses the opposite favourite-list test. Every other case gets the normal colour.
			if (BaseActivity.mediaPlayer.isPlaying()) {
				// check if selected list is as played list.
				if (BaseActivity.iPosition == position) {
					// check if same song we have selected.
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID
							&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
						// Set color to this view to represent currently playing
						// file title
						holder.txtvwTitle
								.setTextColor(musicPlayerEntity.res_color_item_highlight);
					} else {
						// normal color for title.
						holder.txtvwTitle
								.setTextColor(musicPlayerEntity.res_color_item_normal);
					}
				} else {
					// normal color for title.
					holder.txtvwTitle
							.setTextColor(musicPlayerEntity.res_color_item_normal);
				}
			} else {
				if (BaseActivity.bSongPaused) {
				}
			}
		}

		if (musicPlayerEntity.Favourite_Required) {
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			AudioCls SelectedSong = databaseHelper.getSong(alAudio
					.get(position).getStrSLink());
			if (SelectedSong != null) {
				holder.imgvwFavouriteIcon
						.setImageResource(musicPlayerEntity.res_drawable_favourite_selected);
			} else {
				holder.imgvwFavouriteIcon
						.setImageResource(musicPlayerEntity.res_drawable_favourite_normal);
			}
			// The icon changes before the database call, and refreshPlayerList runs after both
			// adding and removing.
			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AudioCls lsong = alAudio.get(position);
					// The song is looked up again at tap time, since the favourite state may have
					// changed since this row was bound.
					AudioCls fsong = databaseHelper.getSong(lsong.getStrSLink());
					if (fsong != null) {
						holder.imgvwFavouriteIcon
								.setImageResource(musicPlayerEntity.res_drawable_favourite_normal);
						databaseHelper.deleteSong(lsong);
						Toast.makeText(cntxtAdapter,
								"Song Removed from Favourites",
								Toast.LENGTH_LONG).show();
						activity.refreshPlayerList();
					} else {
						holder.imgvwFavouriteIcon
								.setImageResource(musicPlayerEntity.res_drawable_favourite_selected);
						databaseHelper.addSong(lsong);
						Toast.makeText(cntxtAdapter, "Song Added to Favourites",
								Toast.LENGTH_LONG).show();
						activity.refreshPlayerList();
					}
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness follows the item count, so a null list counts as empty.
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows stay enabled, so taps on a row reach the list's own item click handling.
		return true;
	}
}
