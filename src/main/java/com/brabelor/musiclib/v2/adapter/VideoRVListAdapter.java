/*
 * Binds a list of videos into RecyclerView rows whose layout and view IDs come from a
 * VideoListEnt, and shows each video's download state from DownloadManager in the row's controls.
 * On each bind, onBindViewHolder sets the row click handler and calls updateVideoControls.
 * updateVideoControls fills the texts and thumbnail, then picks which of the play, download,
 * cancel, progress bar and percent views are visible, based on the status and on the percentage
 * stored under the video's URL in BaseAct.progressMapBase. Button clicks are passed to
 * ItemControlListener with the bound position and the video's link or title; the adapter starts no
 * download itself.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class VideoRVListAdapter extends RecyclerView.Adapter<VideoRVListAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference as passed in; every lookup below indexes it by adapter position, and
     * getItemCount follows its size.
     */
    ArrayList<VideoCls> alVideo;
    /**
     * Supplies the row layout, the view IDs and the bShowAlbumName flag that decides whether the
     * second text line shows the album or the artist.
     */
    VideoListEnt videoListEnt;
    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    DownloadManager downloadManager;
    private Utilities mUtilities;
    ImageLoader_new imageLoader;


    /**
     * Utilities and ImageLoader_new are created here from the given context. The manager and
     * listeners are first used on bind or click, so a null argument fails there rather than here.
     */
    public VideoRVListAdapter(Context context, VideoListEnt videoListEnt, ArrayList<VideoCls> alVideo, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
        this.context = context;
        this.videoListEnt = videoListEnt;
        this.alVideo = alVideo;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;

        mUtilities = new Utilities(context);
        imageLoader = new ImageLoader_new(context);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of throwing.
        return alVideo != null ? alVideo.size() : 0;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The listener keeps the position from this bind; it is refreshed only when the row is
        // bound again.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        updateVideoControls(viewHolder, position);
    }


    /**
     * The status is read once per bind using the video's link, and the same link is the key into
     * BaseAct.progressMapBase, so both lookups depend on the identical string.
     */
    private void updateVideoControls(final ViewHolder viewHolder, final int position) {
        final String url = alVideo.get(position).getStrVLink();
        Status downloadStatus = downloadManager.getStatus(url);

        viewHolder.txtvwVideoTitle
                .setText(alVideo.get(position).getStrTitle());
        if (videoListEnt.bShowAlbumName) {
            viewHolder.txtvwVideoArtist
                    .setText(alVideo.get(position).getStrAlbum());
        } else {
            viewHolder.txtvwVideoArtist.setText(alVideo.get(position)
                    .getStrArtist());
        }
        // Cleared on every bind so a reused row does not keep a percentage from the video it
        // showed before; only the IN_PROGRESS branch sets it again.
        viewHolder.txtvwDownloadPercent.setText("");

        String tlink = alVideo.get(position).getStrTlink();

        // With no thumbnail link, no load is started and the image view keeps its current content.
        if (tlink != null && !tlink.isEmpty()) {
            imageLoader.DisplayImage(tlink, viewHolder.imgvwVideoThumb);
        }

        // Copies the frame's current height; a view that has not been laid out yet reports 0.
        viewHolder.progBarDownload.setMinimumHeight(viewHolder.frmlayVideoItem.getHeight());
        // The four status checks are exclusive and each sets the control views so only the
        // matching action shows. For example, COMPLETE leaves just the play button and INCOMPLETE
        // just the download button.
        if (downloadStatus == Status.COMPLETE) {
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwVideoPlay.setVisibility(View.VISIBLE);
        }

        if (downloadStatus == Status.INCOMPLETE) {
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);

            viewHolder.imgvwVideoDownload.setVisibility(View.VISIBLE);
            viewHolder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
        }

        // A queued item has no percentage yet, so only the cancel button is shown.
        if (downloadStatus == Status.IN_QUEUE) {
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            viewHolder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
        }

        if (downloadStatus == Status.IN_PROGRESS) {
            viewHolder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
            // Play and download are already hidden; the stored percentage decides which of the
            // bar, the text and cancel appear.
            if (BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url);
                // Only 0 to 99 counts as live progress. A stored 42 shows the bar at 42 and the
                // text "42%", while 100 or a negative value hides the bar and text but keeps
                // cancel visible.
                if (progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                    viewHolder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
                    viewHolder.txtvwDownloadPercent.setText(progress + "%");
                    viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                    viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
                    viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                }
            } else {
                // There is no stored percentage yet, so the bar, text and cancel stay hidden until
                // a later bind finds one.
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
                viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            }
        }

        viewHolder.imgvwVideoDownload
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The limit is checked against the manager's whole download list. If that
                        // list already holds MAX_DOWNLOADS entries, the centered toast appears and
                        // the button stays visible.
                        int iCount = downloadManager.getDownloadList().size();
                        if (iCount < SongListAct.MAX_DOWNLOADS) {
                            if (mUtilities.isOnline()) {
                                // Hidden before handing off so the button cannot be pressed again
                                // while the listener handles the request; a later bind sets it
                                // again from the status.
                                viewHolder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
                                itemControlListener.onItemDownloadClicked(position, alVideo.get(position).getStrVLink());
                            } else {
                                viewHolder.imgvwVideoDownload.setVisibility(View.VISIBLE);
                                mUtilities
                                        .showToast(AppConstants.NetworkNotAvailable);
                            }
                        } else {
                            Toast toast = Toast.makeText(context,
                                    "We can not add more than " + SongListAct.MAX_DOWNLOADS
                                            + " files for downloading.",
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwVideoDownload.setVisibility(View.VISIBLE);
                        }
                    }
                });

        viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once; the row's other controls change only when it is rebound with the
                // new status.
                viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                itemControlListener.onItemCancelClicked(position, alVideo.get(position).getStrVLink());
            }
        });

        viewHolder.imgvwVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the link read at bind time, while the download and cancel handlers read the
                // list again when clicked.
                itemControlListener.onItemPlayPauseClicked(position, url);
            }
        });

        viewHolder.imgvwVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemShareClicked(position, alVideo.get(position).getStrTitle());
            }
        });

    }

    @Override
    public VideoRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout id comes from the entity; attachToRoot is false because RecyclerView adds the
        // row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(videoListEnt.res_layout_video_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgvwVideoThumb;
        TextView txtvwVideoTitle;
        TextView txtvwVideoArtist;
        ProgressBar progBarDownload;
        FrameLayout frmlayVideoItem;
        ImageView imgvwVideoPlay;
        ImageView imgvwVideoShare;
        ImageView imgvwVideoDownload;
        TextView txtvwDownloadPercent;
        ImageView imgvwDownloadCancel;

        /**
         * Finds every control by the IDs in the enclosing adapter's VideoListEnt, which is why the
         * holder is an inner class. If the layout lacks one of these IDs, that field is null and
         * the bind code that uses it throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgvwVideoThumb = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoThumb);
            txtvwVideoTitle = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwVideoTitle);
            txtvwVideoArtist = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwVideoArtist);
            imgvwVideoDownload = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoDownload);
            txtvwDownloadPercent = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwDownloadPercent);
            imgvwDownloadCancel = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwDownloadCancel);
            frmlayVideoItem = (FrameLayout) itemView.findViewById(videoListEnt.res_id_frmlayVideoItem);
            imgvwVideoPlay = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoPlay);
            imgvwVideoShare = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoShare);
            progBarDownload = (ProgressBar) itemView.findViewById(videoListEnt.res_id_progBarDownload);
        }
    }
}
