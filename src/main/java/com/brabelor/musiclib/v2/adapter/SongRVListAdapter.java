/*
 * Binds each song in alAudio to one recycled row whose layout and view ids come from songListEnt,
 * and shows or hides the play/pause, download, cancel, progress, ringtone, favourite and share
 * controls by the song's DownloadManager status and the songListEnt feature flags. Playback
 * highlighting and per-URL download progress are read from static state on BaseAct. Taps are
 * passed to itemControlListener with the row position and the song URL or title, and a row tap
 * goes to itemClickListener. Favourite toggles are stored through DatabaseHelper_Favourites and
 * then reported through adapterListener when one is set.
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
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class SongRVListAdapter extends RecyclerView.Adapter<SongRVListAdapter.ViewHolder> {

    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    DatabaseHelper_Favourites databaseHelper;
    /**
     * Stays null until setTypeface is called, and is applied only while
     * songListEnt.Typeface_Required is set.
     */
    private Typeface typeface;
    ArrayList<AudioCls> alAudio;
    SongListEnt songListEnt;
    DownloadManager downloadManager;
    Context context;
    AdapterListener adapterListener;
    protected Utilities mUtilities;

    public SongRVListAdapter(Context context, SongListEnt songListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
        this.context = context;
        this.songListEnt = songListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        // Both helpers are built from the adapter's context and reused for every row, including SD
        // card, network and favourite checks.
        mUtilities = new Utilities(context);
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return alAudio != null ? alAudio.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The listener is replaced on every bind because holders are recycled, and it captures the
        // position at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        updateSongControls(viewHolder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(songListEnt.res_layout_song_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Takes effect on rows bound after the call, so set it before the first layout or refresh the
     * adapter afterwards.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Rebuilds every control for one row on each bind. A view that no branch sets for the current
     * status keeps whatever state the recycled holder last had, so each status branch sets the
     * views it relies on explicitly.
     */
    private void updateSongControls(final ViewHolder viewHolder, final int position) {
        final String url = alAudio.get(position).getStrSLink();
        // The song URL is the key for download status, progress, favourites and the playing data
        // source.
        final Status downloadStatus = downloadManager.getStatus(url);
        if (songListEnt.Typeface_Required && typeface != null) {
            viewHolder.txtvwSongTitle.setTypeface(typeface);
            viewHolder.txtvwSongArtist.setTypeface(typeface);
        }

        viewHolder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());
        // Resets the title to the normal colour first, so a recycled row loses an old highlight.
        // The playback check further down may override it.
        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);

        // A finished download hides every download control. For any other status, the play button
        // is hidden when Show_Play_After_Download is set, so playback is offered only after
        // download.
        if (downloadStatus == Status.COMPLETE) {
            if (songListEnt.Item_Play_Pause_Required)
                viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        } else {
            if (songListEnt.Item_Play_Pause_Required) {
                if (songListEnt.Show_Play_After_Download) {
                    viewHolder.imgvwSongPlayPause.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
                }
            }
        }
        // Not yet downloaded: offers the download button and clears any leftover progress.
        if (downloadStatus == Status.INCOMPLETE) {
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
        }
        // Queued rows show only the cancel button, and only when downloads are enabled for this
        // list.
        if (downloadStatus == Status.IN_QUEUE && songListEnt.Item_Download_Required) {
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        }
        // While downloading, progress comes from BaseAct.progressMapBase. For example, 45 shows
        // the bar at 45, while 100 or -1 hides the bar and resets it to 0. A URL with no entry yet
        // also gets a hidden bar. The cancel button is shown in every case.
        if (downloadStatus == Status.IN_PROGRESS) {
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            if (BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url);
                if (progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                } else {
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                    viewHolder.progBarDownload.setProgress(0);
                }
                if (songListEnt.Item_Download_Required)
                    viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.progBarDownload.setProgress(0);
            }
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only when downloads are enabled for this list.
        if (songListEnt.Item_Download_Required) {
            viewHolder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: SD card, then the download count limit, then the
                    // network. The first check that fails shows a toast and stops.
                    if (!mUtilities.isSDCardAvailable()) {
                        Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable,
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        int iCount = downloadManager.getDownloadList().size();
                        // The count covers every entry in the download manager's list. With
                        // MAX_DOWNLOADS 5 and 5 entries, the tap is refused and the button stays
                        // visible.
                        if (iCount < SongListAct.MAX_DOWNLOADS) {
                            if (mUtilities.isOnline(context)) {
                                // Hides the button at once. The next bind then shows the state the
                                // manager reports after onItemDownloadClicked.
                                viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                                itemControlListener.onItemDownloadClicked(position, alAudio.get(position).getStrSLink());
                            } else {
                                viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                                if (mUtilities != null)
                                    mUtilities.showToast(AppConstants.NetworkNotAvailable);
                            }
                        } else {
                            Toast toast = Toast.makeText(context,
                                    "We cannot add more than "
                                            + SongListAct.MAX_DOWNLOADS
                                            + " files for downloading.",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });


            viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the cancel button before the callback so it cannot be tapped twice
                    // while the row waits for a rebind.
                    viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(position, alAudio.get(position).getStrSLink());
                }
            });
        }

        // Highlights the title only when the player is playing, BaseAct.iPosition equals this row,
        // LIST_ARTIST_ID equals BASE_ARTIST_ID and FAVOURITE_LIST_ID is not 1. In every other case
        // the title stays in the normal colour set above.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                if (BaseAct.iPosition == position) {
                    if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
                        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_highlight);
                    } else {
                        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);
                    }
                } else {
                    viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);
                }
            } else {
                if (BaseAct.bSongPaused) {

                }
            }
        }

        // The favourite icon is resolved by a database lookup on each bind, so it reflects the
        // stored state even after favourites change elsewhere.
        if (songListEnt.Item_Favourite_Required) {
            viewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            AudioCls audioCls = databaseHelper.getSong(alAudio.get(position).getStrSLink());
            if (audioCls != null) {
                viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
            } else {
                viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
            }

            viewHolder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the song up again at tap time instead of trusting the bound icon, then
                    // toggles it. A successful delete or add updates the icon, shows a toast,
                    // reports a message to itemControlListener and asks adapterListener to
                    // refresh. A failed write only shows a toast.
                    AudioCls lsong = alAudio.get(position);
                    AudioCls fsong = databaseHelper.getSong(lsong.getStrSLink());
                    if (fsong != null) {
                        if (databaseHelper.deleteSong(lsong)) {
                            viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
                            Toast toast = Toast.makeText(context, "Song Removed from Favourites",
                                    Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position, "Favourite Removed : " + alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            if (adapterListener != null)
                                adapterListener.refreshAdapter();
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to remove Song from Favourites",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        if (databaseHelper.addSong(lsong)) {
                            Toast toast = Toast.makeText(context, "Song Added to Favourites",
                                    Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position, "Favourite Added : " + alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
                            if (adapterListener != null)
                                adapterListener.refreshAdapter();
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to add Song to Favourites",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
            });
        }

        if (songListEnt.Item_Play_Pause_Required) {
            viewHolder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemPlayPauseClicked(position, url);
                }
            });
            // Shows pause only when the player is playing this row's URL, compared
            // case-insensitively, and play otherwise. With no player the icon is not set here, so
            // it keeps its layout or recycled image.
            if (BaseAct.mediaPlayer != null) {
                if (BaseAct.mediaPlayer.isPlaying()) {
                    if (url.equalsIgnoreCase(BaseAct.mediaPlayer.getStrDataSource())) {
                        //is player currently playing this data source ?
                        viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_pause);
                    } else {
                        viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                    }
                } else {
                    viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                }
            }
        }

        // The ringtone control is visible only for completed downloads.
        if (songListEnt.Item_Ringtone_Required) {
            if (downloadStatus == Status.COMPLETE)
                viewHolder.imgvwSetRingtone.setVisibility(View.VISIBLE);
            else
                viewHolder.imgvwSetRingtone.setVisibility(View.INVISIBLE);
            viewHolder.imgvwSetRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemRingtoneClicked(position, url);
                }
            });
        }

        if (songListEnt.Item_Share_Required) {
            viewHolder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing passes the title, not the URL.
                    itemControlListener.onItemShareClicked(position, alAudio.get(position).getStrTitle());
                }
            });
        }
    }

    /**
     * An inner, non-static class, so it can read the view ids from the adapter's songListEnt. The
     * lookups run once per holder instead of on every bind. The title view is used on every bind,
     * and the download, cancel and progress views whenever the matching status is reached, so the
     * layout needs those ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtvwSongTitle, txtvwSongArtist, txtvwDownloadPercent;
        public ImageView imgvwSongPlayPause, imgvwSongDownload, imgvwDownloadCancel,
                imgvwSetRingtone, imgvwSongFavourite, imgvwSongShare;
        public ProgressBar progBarDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            txtvwSongTitle = (TextView) itemView.findViewById(songListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) itemView.findViewById(songListEnt.res_id_txtvwSongArtist);
            txtvwDownloadPercent = (TextView) itemView.findViewById(songListEnt.res_id_txtvwDownloadPercent);
            imgvwSongPlayPause = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) itemView.findViewById(songListEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwDownloadCancel);
            imgvwSetRingtone = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwRingtone);
            imgvwSongFavourite = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongFavourite);
            imgvwSongShare = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongShare);
        }
    }
}
