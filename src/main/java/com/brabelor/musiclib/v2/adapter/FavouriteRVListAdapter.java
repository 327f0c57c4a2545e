/*
 * Binds a list of audio entries to recycler rows. The row layout, view ids, colours, drawables and
 * on/off switches for each control all come from a FavouriteListEnt, so one adapter can drive
 * differently styled lists. On each bind it reads the entry's link and asks the DownloadManager
 * for its status. It then sets the play, download, cancel, progress and ringtone controls to
 * match, using the progress map and media player held statically on BaseAct. Control clicks go to
 * the ItemControlListener by position and link, and whole-row taps go to the
 * OnRVItemClickListener. The favourite toggle writes to the favourites database directly and then
 * asks an optional AdapterListener to refresh.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class FavouriteRVListAdapter extends RecyclerView.Adapter<FavouriteRVListAdapter.ViewHolder>{

    Context context;
    /**
     * Supplies the item layout, every view id, colour and drawable, and the flags that switch each
     * row control on or off.
     */
    FavouriteListEnt favouriteListEnt;

    /**
     * Rows shown, indexed by adapter position; a null list counts as zero rows.
     */
    ArrayList<AudioCls> alAudio;

    //-----------------Database Related-------------------//
    DatabaseHelper_Favourites databaseHelper;

    /**
     * Source of each song's download status and of the active download list whose size caps new
     * downloads.
     */
    DownloadManager downloadManager;

    private Utilities mUtilities;

    /**
     * Applied to title and artist only when the configuration's Typeface_Required flag is set and
     * a typeface has been supplied.
     */
    private Typeface typeface;

    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    /**
     * Optional and may stay null; when set, it is asked to refresh after a favourite is added or
     * removed successfully.
     */
    AdapterListener adapterListener;

    /**
     * The utilities and favourites database helpers are built here from the context, while the
     * typeface and adapter listener are supplied later through their setters.
     */
    public FavouriteRVListAdapter(Context context, FavouriteListEnt favouriteListEnt, ArrayList<AudioCls> alAudio,
                                  DownloadManager downloadManager, OnRVItemClickListener itemClickListener, ItemControlListener itemControlListener) {
        this.context = context;
        this.favouriteListEnt = favouriteListEnt;
        this.alAudio = alAudio;

        this.itemClickListener = itemClickListener;
        this.itemControlListener = itemControlListener;

        this.downloadManager = downloadManager;

        mUtilities = new Utilities(context);
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setAdapterListener(AdapterListener adapterListener){
        this.adapterListener = adapterListener;
    }




    @Override
    public int getItemCount() {
        // With no list the adapter reports zero rows, so no bind is attempted.
        return (alAudio != null) ? alAudio.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout id comes from the configuration; inflating with attachToRoot false leaves
        // adding the view to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(favouriteListEnt.res_layout_favourite_list_item, viewGroup, false);


        return new ViewHolder(v);
    }

    /**
     * Looks up every row control once by the configuration's ids; an id missing from the layout
     * leaves that field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvwSongTitle, txtvwSongArtist;
        public ImageView imgvwSongPlayPause;
        public ProgressBar progBarDownload;
        public ImageView imgvwSongDownload, imgvwDownloadCancel;
        public ImageView imgvwSetRingtone;
        public ImageView imgvwSongFavourite;

        public ViewHolder(View v) {
            super(v);
            txtvwSongTitle = (TextView) v.findViewById(favouriteListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist=(TextView) v.findViewById(favouriteListEnt.res_id_txtvwSongArtist);
            imgvwSongPlayPause = (ImageView) v.findViewById(favouriteListEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) v.findViewById(favouriteListEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) v.findViewById(favouriteListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) v.findViewById(favouriteListEnt.res_id_imgvwDownloadCancel);
            imgvwSetRingtone = (ImageView) v.findViewById(favouriteListEnt.res_id_imgvwRingtone);
            imgvwSongFavourite = (ImageView) v.findViewById(favouriteListEnt.res_id_imgvwSongFavourite);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The listener captures the position given at bind time and reports it with the tapped
        // view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        updateSongControls(viewHolder, position);
    }

    private void updateSongControls(final ViewHolder viewHolder, final int position) {
        // The download link is the key for the download status, the progress map and the
        // favourites lookup.
        final String url = alAudio.get(position).getStrSLink();
        final DownloadManager.Status downloadStatus = downloadManager.getStatus(url);

        if (favouriteListEnt.Typeface_Required && typeface != null){
            viewHolder.txtvwSongTitle.setTypeface(typeface);
            viewHolder.txtvwSongArtist.setTypeface(typeface);
        }

        viewHolder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());
        // Colour is reset to normal on every bind because a recycled view may still carry another
        // row's highlight; the playback check further down may switch it back.
        viewHolder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_normal);

        // A finished download shows play (if enabled) and hides every download widget. Any other
        // status shows play only when Show_Play_After_Download is off; for example, an INCOMPLETE
        // song with that flag on gets no play button.
        if (downloadStatus == DownloadManager.Status.COMPLETE) {
            if (favouriteListEnt.Item_Play_Pause_Required) {
                viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            }
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        } else {
            if (favouriteListEnt.Item_Play_Pause_Required) {
                if (favouriteListEnt.Show_Play_After_Download){
                    viewHolder.imgvwSongPlayPause.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
                }
            }
        }

        // Not yet downloaded: offer the download button, with the progress bar hidden and reset to
        // zero.
        if(downloadStatus == DownloadManager.Status.INCOMPLETE){
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
        }

        // Queued but not started: show only the cancel button, and only when downloading is
        // enabled.
        if (downloadStatus == DownloadManager.Status.IN_QUEUE) {
            if (favouriteListEnt.Item_Download_Required){
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            }
        }

        // Progress comes from BaseAct.progressMapBase keyed by link. A value from 0 to 99, say 42,
        // shows the bar at 42 with cancel. A value of 100 or a negative value hides and zeroes the
        // bar but keeps cancel. With no entry, both bar and cancel are hidden.
        if (downloadStatus == DownloadManager.Status.IN_PROGRESS) {
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            if (BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url);
                if(progress>=0 && progress<100){
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                    viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                    viewHolder.progBarDownload.setProgress(0);
                    viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                }
                if (favouriteListEnt.Item_Download_Required) {
                    viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.progBarDownload.setProgress(0);
                viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            }
        }

        // Download and cancel click handlers are attached only when downloading is enabled.
        if (favouriteListEnt.Item_Download_Required) {
            viewHolder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: storage available, then active downloads below
                    // SongListAct.MAX_DOWNLOADS, then network. Only when all pass is the button
                    // hidden and the request passed on with position and link. With a limit of 3
                    // and 3 active downloads, a toast names the limit and the button stays
                    // visible.
                    if (!mUtilities.isSDCardAvailable()) {
                        Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        int iCount = downloadManager.getDownloadList().size();
                        if (iCount < SongListAct.MAX_DOWNLOADS) {
                            if (mUtilities.isOnline(context)) {
                                viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                                itemControlListener.onItemDownloadClicked(position, alAudio.get(position).getStrSLink());
                            } else {
                                viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                                if (mUtilities != null) {
                                    mUtilities.showToast(AppConstants.NetworkNotAvailable);
                                }
                            }
                        } else {
                            Toast toast = Toast.makeText(context, "We cannot add more than "+ SongListAct.MAX_DOWNLOADS+ " files for downloading.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });

            viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel is hidden at once; the row's later state comes from the next bind
                    // reading the download status.
                    viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(position, alAudio.get(position).getStrSLink());
                }
            });
        }

        if (downloadStatus == DownloadManager.Status.IN_QUEUE) {
            if (favouriteListEnt.Item_Download_Required){
                viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            }
        }

        // The title is highlighted only when the player is playing, BaseAct.iPosition equals this
        // row, FavouriteListActivity.FAVOURITE_LIST_ID is 1, and BaseAct.strSongTitle matches this
        // row's title ignoring case. With no player, the normal colour set earlier stays.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                if (BaseAct.iPosition == position) {
                    if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
                        if (BaseAct.strSongTitle.equalsIgnoreCase(alAudio.get(position).getStrTitle())) {
                            viewHolder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_highlight);
                        } else {
                            viewHolder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_normal);
                        }
                    } else {
                        viewHolder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_normal);
                    }
                } else {
                    viewHolder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_normal);
                }
            } else {
                if (BaseAct.bSongPaused) {
                }
            }
        }

        // The heart icon reflects whether the favourites database holds an entry for this link,
        // queried on every bind.
        if (favouriteListEnt.Item_Favourite_Required){
            viewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);

            AudioCls audioCls = databaseHelper.getSong(alAudio.get(position).getStrSLink());
            if (audioCls != null) {
                viewHolder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_selected);
            } else {
                viewHolder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_normal);
            }

            viewHolder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles membership: an existing entry is deleted and a missing one is added.
                    // Icon and toast change only when the database call reports success. On
                    // success the item listener gets a message naming the song, and the optional
                    // adapter listener refreshes the list. After either branch the item listener
                    // is also called with the link.
                    AudioCls lsong = alAudio.get(position);

                    AudioCls fsong = databaseHelper.getSong(lsong.getStrSLink());
                    if (fsong != null) {
                        if (databaseHelper.deleteSong(lsong)) {
                            viewHolder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_normal);
                            Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position, "Favourite Removed : "+ alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            if (adapterListener != null){
                                adapterListener.refreshAdapter();
                            }

                        } else {
                            Toast toast = Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }


                    } else {
                        if (databaseHelper.addSong(lsong)) {
                            Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position, "Favourite Added : "+ alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_selected);
                            if (adapterListener != null){
                                adapterListener.refreshAdapter();
                            }
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }
                    itemControlListener.onItemFavouriteClicked(position, lsong.getStrSLink());
                }
            });
        }

        if (favouriteListEnt.Item_Play_Pause_Required) {

            // Play/pause taps are forwarded with the position and the link captured at bind time.
            viewHolder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemControlListener.onItemPlayPauseClicked(position, url);
                }
            });

            // While playing, only the row whose link matches the player's data source, ignoring
            // case, shows pause; every other row shows play. With no player the icon is not set
            // here.
            if (BaseAct.mediaPlayer != null) {
                if (BaseAct.mediaPlayer.isPlaying()) {
                    if (url.equalsIgnoreCase(BaseAct.mediaPlayer.getStrDataSource())) {
                        viewHolder.imgvwSongPlayPause.setImageResource(favouriteListEnt.res_drawable_list_pause);
                    } else {
                        viewHolder.imgvwSongPlayPause.setImageResource(favouriteListEnt.res_drawable_list_play);
                    }
                } else {
                    viewHolder.imgvwSongPlayPause.setImageResource(favouriteListEnt.res_drawable_list_play);
                }
            }
        }

        // The ringtone button is visible only once the download is complete, though its click
        // handler is attached whatever the status.
        if (favouriteListEnt.Item_Ringtone_Required) {
            if (downloadStatus == DownloadManager.Status.COMPLETE) {
                viewHolder.imgvwSetRingtone.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgvwSetRingtone.setVisibility(View.INVISIBLE);
            }

            viewHolder.imgvwSetRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemControlListener.onItemRingtoneClicked(position, url);
                }
            });
        }
    }
}
