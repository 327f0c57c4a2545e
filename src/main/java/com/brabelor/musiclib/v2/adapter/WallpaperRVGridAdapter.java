/*
 * Shows wallpaper thumbnails in a RecyclerView grid whose layout and view IDs come from a
 * WallpaperGridEnt, with a download button and a DonutProgress ring in each cell. Each bind sets
 * the cell click handler, loads the thumbnail and wires the download button to
 * ItemControlListener. It then sets the visibility of the button and ring from the DownloadManager
 * status and from the percentage stored in BaseAct.progressMapBase under the wallpaper's link.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class WallpaperRVGridAdapter extends RecyclerView.Adapter<WallpaperRVGridAdapter.ViewHolder> {

    Context context;
    ArrayList<WallpapersCls> alWallpaper;
    WallpaperGridEnt wallpaperGridEnt;
    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    DownloadManager downloadManager;
    Utilities mUtilities;
    ImageLoader_new imageLoader;

    public WallpaperRVGridAdapter(Context context, ArrayList<WallpapersCls> alWallpaper, WallpaperGridEnt wallpaperGridEnt, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
        this.context = context;
        this.alWallpaper = alWallpaper;
        this.wallpaperGridEnt = wallpaperGridEnt;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;

        mUtilities = new Utilities(context);
        imageLoader = new ImageLoader_new(context);
    }

    /**
     * Scales a 0 to 100 percentage to 0 to 360 with integer division, multiplying first to keep
     * precision. For example, 50 gives 180, 7 gives 252/10 = 25, and 100 gives 360.
     */
    public int getCircleProgress(int progress) {
        return ((progress * 36) / 10);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return alWallpaper != null ? alWallpaper.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Keeps the position from this bind; the download handler below does the same.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        // The wallpaper link is both the thumbnail source and the download key. An empty link
        // loads nothing, and the image view keeps its current content.
        String strWLink = alWallpaper.get(position).getStrWLink();
        if (strWLink != null && !strWLink.isEmpty()) {
            imageLoader.DisplayImage(strWLink, viewHolder.imgvwWallpaperThumb);
        }
        viewHolder.imgvwWallpaperDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only connectivity is checked here, with no limit on the number of downloads,
                // before the button is hidden and the request is passed on.
                if (mUtilities.isOnline()) {
                    viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemDownloadClicked(position, alWallpaper.get(position).getStrWLink());
                } else {
                    viewHolder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
                    mUtilities
                            .showToast(AppConstants.NetworkNotAvailable);
                }
            }
        });

        String url = alWallpaper.get(position).getStrWLink();
        Status status = downloadManager.getStatus(url);
        // COMPLETE and IN_QUEUE look the same: both hide the button and the ring.
        if (status == Status.COMPLETE) {
            viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        }

        if (status == Status.INCOMPLETE) {
            viewHolder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        }

        if (status == Status.IN_QUEUE) {
            viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        }

        if (status == Status.IN_PROGRESS) {
            viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
            if (BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url);
                // Only 0 to 99 shows the ring. For example, a stored 65 sets the ring to 65, while
                // 100, a negative value or a missing entry hides it.
                if (progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                } else {
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public WallpaperRVGridAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(wallpaperGridEnt.res_layout_wallpaper_grid_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgvwWallpaperThumb;
        ImageView imgvwWallpaperDownload;
        DonutProgress progBarDownload;

        /**
         * Finds the three views by the entity's IDs, hence the inner class; an ID missing from the
         * layout leaves that field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgvwWallpaperThumb = (ImageView) itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperThumb);
            imgvwWallpaperDownload = (ImageView) itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperDownload);
            progBarDownload = (DonutProgress) itemView.findViewById(wallpaperGridEnt.res_id_progBarDownload);
        }
    }
}
