/*
 * Binds a list of AudioCls songs to RecyclerView rows whose layout, view ids, colors, drawables
 * and feature flags all come from a SongExpListEnt. Each row has a child panel of actions that
 * expands on tap, and only one row is expanded at a time. That state is held in isExpanded and
 * iExpPosition, and it is reapplied to every row after each tap triggers notifyDataSetChanged.
 * Binding fills the text, highlights the playing song from static BaseAct state, and picks which
 * download controls show from DownloadManager status and BaseAct.progressMapBase. It also marks
 * favourites from DatabaseHelper_Favourites and forwards play, download, cancel, ringtone,
 * callertune and share taps to the ItemControlListener with the row position and song link.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;

import java.util.ArrayList;


public class SongExpRVListAdapter extends RecyclerView.Adapter<SongExpRVListAdapter.ViewHolder>
{
    /**
     * Used to create toasts in the click handlers, and passed to Utilities and the favourites
     * helper in the constructor.
     */
    Context context;
    /**
     * Rows come straight from this list; a null list is allowed and shows as empty.
     */
    ArrayList<AudioCls> alAudio ;
    DownloadManager downloadManager;
    DatabaseHelper_Favourites databaseHelper;
    ItemControlListener itemControlListener;
    Utilities mUtilities;
    /**
     * Supplies the row layout, every view id, the color and drawable resources, and the flags that
     * switch optional features on.
     */
    SongExpListEnt songExpListEnt;
    /**
     * Set when the adapter is attached to a RecyclerView; stays null until then.
     */
    RecyclerView recyclerView;

    /**
     * Together with iExpPosition, records the one expanded row; iExpPosition is ignored while
     * isExpanded is false.
     */
    boolean isExpanded = false;
    int iExpPosition = 0;
    /**
     * Keeps the caller's list and managers and builds its own Utilities and favourites helper from
     * the given context.
     */
    public SongExpRVListAdapter(Context context, SongExpListEnt songExpListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager,ItemControlListener itemControlListener)
    {
        this.context = context;
        this.songExpListEnt = songExpListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;

        mUtilities =  new Utilities(context);
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    @Override
    public int getItemCount()
    {
        // A null list yields 0 rows, so no bind runs and alAudio.get is never reached.
        return alAudio!=null?alAudio.size():0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        // The child panel's visibility is set on every bind because holders are recycled; a holder
        // that was expanded for one row would otherwise stay expanded when reused for another.
        if(isExpanded) {
            if(iExpPosition == position) {
                viewHolder.linlayChildView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.linlayChildView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.linlayChildView.setVisibility(View.GONE);
        }

        // Toggles by this holder's current panel visibility. Example: row 3 is open and row 5 is
        // tapped, so row 5's panel shows, iExpPosition becomes 5 and isExpanded becomes true; the
        // full rebind then hides row 3. Tapping row 5 again hides it and sets isExpanded false, so
        // every row binds collapsed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.linlayChildView.getVisibility() == View.VISIBLE) {
                    viewHolder.linlayChildView.setVisibility(View.GONE);
                    iExpPosition = position;
                    isExpanded = false;
                } else {
                    viewHolder.linlayChildView.setVisibility(View.VISIBLE);
                    iExpPosition = position;
                    isExpanded = true;
                }

                // Updates the selector icon at once for the tapped row; the rebind below sets it
                // again from the panel visibility.
                if(songExpListEnt.Selector_Required) {
                    if(isExpanded) {
                        viewHolder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_selected);
                    } else {
                        viewHolder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_normal);
                    }
                }

                // Rebinds all rows so that any previously expanded row collapses under the new
                // iExpPosition.
                notifyDataSetChanged();
            }
        });

        // Runs after the panel visibility is set, because the selector icon chosen there reads
        // that visibility.
        updateSongControls(viewHolder, position);
    }

    /**
     * Fills one row's text, highlight, download controls and favourite state, and reattaches every
     * action listener so each captures this row's position and link.
     */
    private void updateSongControls(final ViewHolder viewHolder,final int position)
    {
        // The song link is the key for the download status, the progress map, the favourites
        // lookup and every listener callback.
        final String url = alAudio.get(position).getStrSLink();
        DownloadManager.Status downloadStatus = downloadManager.getStatus(url);
        String title = alAudio.get(position).getStrTitle();

        viewHolder.txtvwSongTitle.setText(title);
        String artist;
        // The second line shows the album or the artist, chosen by bShowAlbumName.
        if(songExpListEnt.bShowAlbumName){
            artist = alAudio.get(position).getStrAlbum();
        }
        else {
            artist = alAudio.get(position).getStrArtist();
        }
        viewHolder.txtvwSongArtist.setText(artist);
        // The second line is hidden when the chosen value is null or empty, so no blank line takes
        // space.
        if(artist!=null && !(artist.equals("")))
            viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
        else
            viewHolder.txtvwSongArtist.setVisibility(View.GONE);

        // Upper-casing overwrites the text set above; a null artist keeps the line hidden and
        // unchanged.
        if(songExpListEnt.setAllCaps) {
            if(artist != null)
                viewHolder.txtvwSongArtist.setText(artist.toUpperCase());
            viewHolder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle().toUpperCase());
        }

        // Chart positions are integers turned into text by string concatenation, for example 7
        // becomes "7".
        if(songExpListEnt.PositionThisWeek_Required) {
            viewHolder.txtvwPosThisWeek.setText(alAudio.get(position).getiPosThisWeek()+"");
        }

        if(songExpListEnt.PositionThisWeek_Required) {
            viewHolder.txtvwPosLastWeek.setText(alAudio.get(position).getiPosLastWeek()+"");
        }

        // Reflects the panel visibility that onBindViewHolder set just before this call.
        if(songExpListEnt.Selector_Required) {
            if(viewHolder.linlayChildView.getVisibility() == View.VISIBLE) {
                viewHolder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_selected);
            } else {
                viewHolder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_normal);
            }
        }

        // The title is highlighted only when the player is playing, its iPosition equals this row,
        // LIST_ARTIST_ID equals BASE_ARTIST_ID, FAVOURITE_LIST_ID is not 1, and the title matches
        // strSongTitle ignoring case. Any other row in that playing state gets the normal color.
        // When the player is null or not playing, the text color is not touched here.
        if(BaseAct.mediaPlayer!=null) {
            if(BaseAct.mediaPlayer.isPlaying()) {
                if(BaseAct.iPosition == position) {
                    if(BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1)
                    {
                        if(title.equalsIgnoreCase(BaseAct.strSongTitle)) {
                            viewHolder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_highlight);
                        } else {
                            viewHolder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
                        }
                    } else {
                        viewHolder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
                    }

                } else {
                    viewHolder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
                }
            } else {
                if(BaseAct.bSongPaused) {
                }
            }
        }

        // The icon-font typeface is applied only when it is both required and present.
        if(songExpListEnt.Typeface_Required && songExpListEnt.typeface != null) {
            viewHolder.txtvwSongPlay.setTypeface(songExpListEnt.typeface);
            viewHolder.txtvwSongDownload.setTypeface(songExpListEnt.typeface);
            viewHolder.txtvwDownloadCancel.setTypeface(songExpListEnt.typeface);
            viewHolder.txtvwSetRingtone.setTypeface(songExpListEnt.typeface);
            viewHolder.txtvwFavouriteIcon.setTypeface(songExpListEnt.typeface);
            viewHolder.txtvwSongCallertune.setTypeface(songExpListEnt.typeface);
        }

        // Each of the four statuses decides which of download, cancel, ringtone and progress
        // shows. A status outside these leaves the views as the holder last had them.
        if (downloadStatus== DownloadManager.Status.INCOMPLETE)
        {
            viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.txtvwSetRingtone.setVisibility(View.INVISIBLE);
            viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            // Progress is reset so a recycled holder does not carry over another song's bar value.
            viewHolder.progBarDownload.setProgress(0);
        }
        if (downloadStatus == DownloadManager.Status.COMPLETE){
            viewHolder.txtvwSetRingtone.setVisibility(View.VISIBLE);
            viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);

        }
        if(downloadStatus == DownloadManager.Status.IN_QUEUE){
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
            viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwSetRingtone.setVisibility(View.INVISIBLE);
        }
        // With a progress entry from 0 to 99 the bar shows that value beside the cancel control.
        // For example, 42 shows the bar at 42, while 100 or a negative value hides the bar but
        // keeps cancel visible. With no map entry for the link, the bar and cancel are hidden.
        if(downloadStatus == DownloadManager.Status.IN_PROGRESS) {
            if(BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url).intValue();
                if(progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                    viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                    viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                }
                viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.progBarDownload.setProgress(0);
                viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            }
        }

        // Play and pause handling is left entirely to the listener.
        viewHolder.txtvwSongPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemPlayPauseClicked(position, url);
            }
        });

        viewHolder.txtvwSongDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage check runs first and returns before the queue limit or network is
                // looked at.
                if(!mUtilities.isSDCardAvailable()) {
                    Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The limit is compared with the number of entries in the download manager's list,
                // so queued and running downloads both count.
                int iCount = downloadManager.getDownloadList().size();
                if (iCount < SongListAct.MAX_DOWNLOADS) {
                    if (mUtilities.isOnline(context)) {
                        // The row switches to cancel before the listener starts the download; the
                        // next bind recomputes the controls from the manager's status.
                        viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
                        viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                        itemControlListener.onItemDownloadClicked(position, alAudio.get(position).getStrSLink());
                    } else {
                        viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);
                        if (mUtilities != null) {
                            mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    }
                } else {
                    // When the queue is full, the download control is kept visible so the user can
                    // retry later.
                    Toast toast = Toast.makeText(context, "We can not add more than " + BaseAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);
                }
            }
        });

        viewHolder.txtvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides itself at once; the listener does the actual cancellation.
                viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
                itemControlListener.onItemCancelClicked(position, url);
            }
        });

        // Favourite state is read from the database on every bind, keyed by link; a non-null
        // result means the song is a favourite.
        AudioCls audioCls = databaseHelper.getSong(url);
        if(audioCls != null) {
            viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_selected,0,0,0);
            viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_selected);
        } else {
            viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_normal, 0, 0, 0);
            viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_normal);
        }

        viewHolder.txtvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-queries the database on tap instead of trusting the bound icon, so the toggle
                // follows the stored state. The icon and color change only when the delete or add
                // call returns true.
                AudioCls lsong = alAudio.get(position);
                AudioCls fsong = databaseHelper.getSong(lsong.getStrSLink());
                if(fsong != null) {
                    if(databaseHelper.deleteSong(lsong)) {
                        viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_normal,0,0,0);
                        viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_normal);
                        Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(databaseHelper.addSong(lsong)) {
                        Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_selected, 0, 0, 0);
                        viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_selected);
                    } else {
                        Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        viewHolder.txtvwSongCallertune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemCallertuneClicked(position,url);
            }
        });

        viewHolder.txtvwSetRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemRingtoneClicked(position,url);
            }
        });

        // The share listener is attached only when sharing is enabled; otherwise this bind
        // attaches none.
        if(songExpListEnt.Item_Share_Required) {
            viewHolder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemShareClicked(position,alAudio.get(position).getStrTitle());
                }
            });
        }

    }

    private void collapseOthers(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int iFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int iLastVisibleItem = layoutManager.findLastVisibleItemPosition();

        View itemView;
        for(int i=iFirstVisibleItem; i<=iLastVisibleItem ; i++) {
            if(i != position) {
                itemView = recyclerView.getChildAt(i);
                if(itemView != null) {
                    ViewHolder viewHolder = (ViewHolder)recyclerView.getChildViewHolder(itemView);
                    bindViewHolder(viewHolder, i);
                }
            }
        }
    }

    /**
     * Every row uses the one layout from songExpListEnt; viewType is not consulted.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(songExpListEnt.res_layout_exp_song_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the RecyclerView the adapter is attached to, so that it can be reached outside the
     * bind calls.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    /**
     * Inner class so the constructor can read the adapter's songExpListEnt for view ids; it must
     * be built after that field is set, which the constructor guarantees. findViewById returns
     * null for an id missing from the layout. The selector, chart-position and share views are
     * read only under their flags and may be absent when those are off. The title, artist, child
     * panel and action text views are used on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout linlayChildView;
        public TextView txtvwSongTitle;
        public TextView txtvwSongArtist;
        public ProgressBar progBarDownload;
        public TextView txtvwPosThisWeek;
        public TextView txtvwPosLastWeek;
        public ImageView imgvwSelector;
        public TextView txtvwSongPlay;
        public TextView txtvwSongDownload;
        public TextView txtvwDownloadCancel;
        public TextView txtvwSetRingtone;
        public TextView txtvwFavouriteIcon;
        public TextView txtvwSongCallertune;
        public ImageView imgvwSongShare;

        public ViewHolder(View view)
        {
            super(view);

            txtvwSongTitle = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongArtist);
            progBarDownload = (ProgressBar)view.findViewById(songExpListEnt.res_id_progBarDownload);
            txtvwPosThisWeek = (TextView)view.findViewById(songExpListEnt.res_id_txtvwPosThisWeek);
            txtvwPosLastWeek = (TextView)view.findViewById(songExpListEnt.res_id_txtvwPosLastWeek);
            imgvwSelector = (ImageView)view.findViewById(songExpListEnt.res_id_imgvwSelector);

            txtvwSongPlay = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongPlay);
            txtvwSongDownload = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongDownload);
            txtvwDownloadCancel = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongCancel);
            txtvwSetRingtone = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongRingtone);
            txtvwFavouriteIcon = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongFavourite);
            txtvwSongCallertune = (TextView)view.findViewById(songExpListEnt.res_id_txtvwSongCallertune);

            linlayChildView = (LinearLayout)view.findViewById(songExpListEnt.res_id_linlayChildView);

            imgvwSongShare = (ImageView)view.findViewById(songExpListEnt.res_id_imgvwSongShare);
        }
    }
}
