/*
 * Supplies playlist rows to a drag-and-drop list, reading songs from alAudio through the index
 * array mPosition, which maps each displayed row to an alAudio index. getView inflates or reuses a
 * row through a ViewHolder, then SetControlsAsPerSongStatus fills its text, picks the title colour
 * from static BaseActivity playback state and sets the favourite icon from
 * DatabaseHelper_Favourites. Tapping that icon toggles the song in the database and asks the
 * activity to rebuild its list. onItemDrop reorders only mPosition, never alAudio. mPosition is
 * sized once in the constructor, so the row mapping matches getCount only while alAudio keeps that
 * size.
 */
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
import com.brabelor.musiclib.PlaylistPlayerAct;
import com.brabelor.musiclib.dragndroplist.DragNDropAdapter;
import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class PlaylistPlayerListAdapter extends BaseAdapter implements DragNDropAdapter {

	Context cntxtAdapter;
	ArrayList<AudioCls> alAudio, alFavouriteAudio;
	/**
	 * Static, so every instance shares one inflater, and each new adapter overwrites it with one
	 * from its own context.
	 */
	private static LayoutInflater inflater = null;

	Utilities mUtilities;
	Typeface SongFont,AlbumFont;

	public class ViewHolder {
        public TextView txtvwTitle;
        public TextView txtvwArtist;
        public ImageView imgvwListPlay;
        public ImageView imgvwFavouriteIcon;
    }

	private Typeface typeface;
	DatabaseHelper_Favourites databaseHelper;
	PlaylistPlayerEntity playlistPlayerEntity;

	private PlaylistPlayerAct activity;

	public PlaylistPlayerListAdapter(ArrayList<AudioCls> al,Context context,PlaylistPlayerEntity record, PlaylistPlayerAct act) {

		cntxtAdapter = context;
		this.alAudio = al;
		playlistPlayerEntity = record;
		alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater) cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUtilities = new Utilities(context);
		activity = act;
        databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
        // The drag handle view id comes from the entity and is handed to the list through
        // getDragHandler.
        mDragHandler = record.res_id_imgvwHandlerID;
        // Builds the identity mapping before the list can call getView or getItem.
        setup(al.size());
	}

    /**
     * Fills mPosition with the identity order, for example count 3 gives [0, 1, 2], so row i
     * starts out showing alAudio item i.
     */
    private void setup(int count) {
        mPosition = new int[count];
        for (int i = 0; i < mPosition.length; i++) mPosition[i] = i;
    }

    public void setTypeface (Typeface typefaceSet) {
        typeface = typefaceSet;
	}

	@Override
	public int getCount() {
		// A null list reports no rows; the count follows alAudio, not the length of mPosition.
		return alAudio != null ? alAudio.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// Goes through mPosition so the item matches the row the user sees after any drag.
		return alAudio.get(mPosition[index]);
	}

	@Override
	public long getItemId(int index) {

		return alAudio.get(mPosition[index]).getiId();
	}

	@Override
	public View getView(int displayPosition, View convertView, ViewGroup parent) {
        // Map the displayed row to its index in alAudio (rows can be reordered by drag and drop)
        final int position = mPosition[displayPosition];
		ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(playlistPlayerEntity.res_layout_playlist_player_list_item,parent,false);

            holder.txtvwTitle = (TextView) convertView.findViewById(playlistPlayerEntity.res_id_txtvwSongTitle);
            holder.txtvwArtist = (TextView) convertView.findViewById(playlistPlayerEntity.res_id_txtvwSongArtist);
            holder.imgvwListPlay = (ImageView) convertView.findViewById(playlistPlayerEntity.res_id_imgvwListPlayPause);
            // The favourite icon is looked up only when the entity asks for it; otherwise the
            // holder field stays null, and binding guards it with the same flag.
            if(playlistPlayerEntity.Favourite_Required)
                holder.imgvwFavouriteIcon = (ImageView) convertView.findViewById(playlistPlayerEntity.res_id_favourite_icon);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the row is still returned, possibly only
        // partly filled.
        try {
            SetControlsAsPerSongStatus(holder,position,convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

		return convertView;
	}

	/**
	 * Here position is already an alAudio index, not a displayed row.
	 */
	private void SetControlsAsPerSongStatus(final ViewHolder holder, final int position, View convertView) {

        if(typeface != null){
        	holder.txtvwTitle.setTypeface(typeface);
        	holder.txtvwArtist.setTypeface(typeface);
        }

        holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
        holder.txtvwArtist.setText(alAudio.get(position).getStrArtist());

        // Recycled rows keep their old colour, so the title is reset to normal before the playback
        // check may highlight it.
        holder.txtvwTitle.setTextColor(playlistPlayerEntity.res_color_item_normal);

        // The artist line is hidden both when the value is null and when it is empty.
        if(alAudio.get(position).getStrArtist() == null){
            holder.txtvwArtist.setVisibility(View.GONE);
        }else if(alAudio.get(position).getStrArtist().equalsIgnoreCase("")){
            holder.txtvwArtist.setVisibility(View.GONE);
        }else{
            holder.txtvwArtist.setVisibility(View.VISIBLE);
        }

        holder.imgvwListPlay.setVisibility(View.VISIBLE);

        // The title is highlighted only while a song is playing, its BaseActivity.iPosition equals
        // this alAudio index, the list artist id matches the base one, and the favourite list id
        // is not 1. A paused song keeps the normal colour set above.
        if(BaseActivity.mediaPlayer != null ){
            if(BaseActivity.mediaPlayer.isPlaying()){
                if(BaseActivity.iPosition == position){
                    if ((BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID) && (FavouriteListActivity.FAVOURITE_LIST_ID != 1)) {
                        holder.txtvwTitle.setTextColor(playlistPlayerEntity.res_color_item_highlight);
                    } else {
                        holder.txtvwTitle.setTextColor(playlistPlayerEntity.res_color_item_normal);
                    }
                }else {
                    holder.txtvwTitle.setTextColor(playlistPlayerEntity.res_color_item_normal);
                }

            }else if(BaseActivity.bSongPaused){
            }
        }

        if(playlistPlayerEntity.Favourite_Required){
			/*If favourite icon to be shown the arrange controls for it on player list*/
            holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);

            /* Code for Favourites */
            AudioCls fsong = databaseHelper.getSong(alAudio.get(position).getStrSLink());
            // The favourite state is read from the database by song link on every bind.
            if (fsong != null) {
                holder.imgvwFavouriteIcon.setImageResource(playlistPlayerEntity.res_drawable_favourite_selected);
            } else {
                holder.imgvwFavouriteIcon.setImageResource(playlistPlayerEntity.res_drawable_favourite_normal);
            }

            // The listener is replaced on each bind, so it captures this row's current holder and
            // alAudio index.
            holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check if song already exists in the favourite list or not
                    AudioCls song = alAudio.get(position);
                    // The database is queried again at click time, so the toggle follows its
                    // current contents rather than the state seen at bind time.
                    AudioCls fsong = databaseHelper.getSong(song.getStrSLink());
                    if (fsong != null) {
                        // Set the drawable for image view as favourite_normal
                        holder.imgvwFavouriteIcon.setImageResource(playlistPlayerEntity.res_drawable_favourite_normal);
                        // Remove the song from database
                        databaseHelper.deleteSong(song);
                        Toast.makeText(cntxtAdapter, "Song Removed from Favourites", Toast.LENGTH_LONG).show();
                        // Both branches refresh the activity's list after changing the database.
                        activity.refreshPlayerList();
                    } else {
                        // Set the drawable for image view as favourite_selected
                        holder.imgvwFavouriteIcon.setImageResource(playlistPlayerEntity.res_drawable_favourite_selected);
                        // Add the song to database
                        databaseHelper.addSong(song);
                        Toast.makeText(cntxtAdapter, "Song Added to Favourites", Toast.LENGTH_LONG).show();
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
		return true;
	}

    /**
     * Maps displayed row to alAudio index; drag and drop rewrites it in place.
     */
    int[] mPosition;

    /**
     * Returns the live array, so callers read and can change the adapter's current order.
     */
    public int[] getPositionArray() {
        return mPosition;
    }

    int mDragHandler;

    /**
     * Nothing happens when a drag starts; all reordering is done on drop.
     */
    @Override
    public void onItemDrag(DragNDropListView parent, View view, int position, long id) {
    }

    @Override
    public void onItemDrop(DragNDropListView parent, View view, int startPosition, int endPosition, long id) {
        MyLog.d("playlistlistadapter", "DND onItemDrop: startPosition=" + startPosition + "; endPosition" + endPosition + "; id=" + id);

        // Saves the moved index, shifts the entries between the two rows by one step, then puts it
        // at the target. For [0, 1, 2, 3] with start 1 and end 3, the result is [0, 2, 3, 1]. With
        // start 3 and end 1 it is [0, 3, 1, 2]. Equal positions leave the array unchanged.
        final int position = mPosition[startPosition];

        if (startPosition < endPosition) {
            for (int i = startPosition; i < endPosition; i++) {
                mPosition[i] = mPosition[i + 1];
            }
        } else if (endPosition < startPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                mPosition[i] = mPosition[i - 1];
            }
        }
        mPosition[endPosition] = position;
    }

    /**
     * Gives the list the id of the view that starts a drag.
     */
    @Override
    public int getDragHandler() {
        return mDragHandler;
    }

}
