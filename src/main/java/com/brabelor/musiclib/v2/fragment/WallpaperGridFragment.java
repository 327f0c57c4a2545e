/*
 * Shows wallpapers in a two-column RecyclerView grid and tracks each item's download state. It
 * follows the same setup order as the video list: initFragment stores a static WallpaperGridEnt
 * that onCreate copies, the wallpapers come from the arguments, and the host BaseAct becomes the
 * download listener in onAttach. Progress and status callbacks update BaseAct.progressMapBase and
 * refresh the matching visible cell. A tap opens PhotoViewerAct only for a wallpaper whose
 * downloaded file exists on disk. Only download does anything among the item controls, and the
 * remaining callbacks are empty.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.PhotoViewerAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.WallpaperRVGridAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Wallpaper Grid Fragment
 */
public class WallpaperGridFragment extends Fragment implements DownloadListener,
        ItemControlListener, OnRVItemClickListener {

    /**
     * Static, so every instance reads the entity from the most recent initFragment call.
     */
    public static WallpaperGridEnt wallpaperGridEnt;
    public static final String TAG = "WallpaperListFragment";
    WallpaperGridEnt mWallpaperGridEnt;

    private RecyclerView rclvwWallpapers;
    private GridLayoutManager layoutManager;
    private BaseAct activity;

    /**
     * Taken from the arguments key "com.brabelor.musiclib.WALLPAPER_LIST". Grid positions index
     * straight into this list.
     */
    ArrayList<WallpapersCls> alWallpaper;
    private Utilities mUtilities;

    WallpaperRVGridAdapter wallpaperRVGridAdapter;

    public static void initFragment(WallpaperGridEnt wallpaperGridEnt) {
        WallpaperGridFragment.wallpaperGridEnt = wallpaperGridEnt;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseAct, whose downloadManager and download methods
        // are used below.
        this.activity = (BaseAct) activity;
        this.activity.setDownloadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUtilities = new Utilities(activity);

        if (WallpaperGridFragment.wallpaperGridEnt != null)
            mWallpaperGridEnt = WallpaperGridFragment.wallpaperGridEnt;

        if (mWallpaperGridEnt == null)
            mWallpaperGridEnt =  WallpaperGridFragment.wallpaperGridEnt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        if (mWallpaperGridEnt != null) {
            view = inflater.inflate(mWallpaperGridEnt.res_layout_wallpaper_screen, container,
                    false);

            if (getArguments().containsKey("com.brabelor.musiclib.WALLPAPER_LIST")) {
                alWallpaper = getArguments().getParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST");
            }

            MyLog.d(TAG, "getArguments alAudio = " + alWallpaper.size());

            setupViews(view);
        } else {
            // No entity available: broadcast an app restart and close the activity
            Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
            // With no entity, the app restart broadcast is sent, the notification is removed and
            // the host finishes with result code 5.
            activity.sendBroadcast(intent);
            activity.removeNotification();
            activity.setResult(5);
            activity.finish();
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;

    }

    private void setupViews(View viewRoot) {
        rclvwWallpapers = (RecyclerView) viewRoot.findViewById(mWallpaperGridEnt.res_id_rclvwWallpapers);
        // Uses two spans, and the lookup below gives each item one span, so there are two cells
        // per row. For example, position 3 lands in row 1, column 1 (counting from 0).
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rclvwWallpapers.setHasFixedSize(true);
        rclvwWallpapers.setLayoutManager(layoutManager);
        rclvwWallpapers.addItemDecoration(
                new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL));

        // The argument order differs from the video adapter: the list comes before the entity.
        // This fragment fills both listener roles.
        wallpaperRVGridAdapter = new WallpaperRVGridAdapter(
                getActivity(), alWallpaper, mWallpaperGridEnt,
                BaseAct.downloadManager, WallpaperGridFragment.this,
                WallpaperGridFragment.this);
        rclvwWallpapers.setAdapter(wallpaperRVGridAdapter);

        // An existing but empty list shows the no-data toast. A null list shows nothing.
        if(alWallpaper != null && alWallpaper.size() <= 0){
            mUtilities.showToast(AppConstants.DataNotAvailable);
        }
    }

    // ################# Download Progress Callback ##################
    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {
        MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url
                + "; iProgress=" + iProgress);

        synchronized (url) {
            // Stores the percent in the shared map first, so a cell bound later shows it.
            BaseAct.progressMapBase.put(url, iProgress);

            // For a grid, the first and last visible positions still form one continuous range of
            // adapter positions, and -1 means no cell is laid out.
            for (int i = layoutManager.findFirstVisibleItemPosition();
                 i <= layoutManager.findLastVisibleItemPosition(); i++) {

                if (i != -1) {
                    String temp = alWallpaper.get(i).getStrWLink();

                    if (url.equalsIgnoreCase(temp)) {
                        // The child index is the position relative to the first visible cell. For
                        // example, first visible 4 and match 6 give child 2.
                        View child = rclvwWallpapers.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                        if (child != null) {
                            WallpaperRVGridAdapter.ViewHolder holder = (WallpaperRVGridAdapter.ViewHolder)
                                    rclvwWallpapers.getChildViewHolder(child);
                            // Rebinds the on-screen holder directly and stops at the first
                            // case-insensitive match.
                            wallpaperRVGridAdapter.bindViewHolder(holder, i);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus status,
                                        String Url, String filePath) {

        MyLog.d(TAG, "onDownloadStatusChanged status=" + status
                + "; Url=" + Url + "; filePath=" + filePath);

        if (status == Downloader.DownloadStatus.COMPLETE)
            BaseAct.progressMapBase.remove(Url);

        try {

            synchronized (Url) {
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i != -1) {
                        String temp = alWallpaper.get(i).getStrWLink();

                        if (Url.equalsIgnoreCase(temp)) {
                            // Refreshes only the first visible matching cell.
                            wallpaperRVGridAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On an exception here the failure is only logged, and no full redraw follows.
            MyLog.d(TAG, "onDownloadStatusChanged IllegalStateException=" + e.getMessage());
        }
    }

    // ############### ItemControls Callback ###############

    @Override
    public void onItemClick(View view, int position) {
        String link = alWallpaper.get(position).getStrWLink();

        // The file path comes from downloadManager. A null path and a path with no file on disk
        // both lead to the same not-downloaded toast.
        String path = activity.downloadManager.getFilePath(link);

        if(path != null) {
            File file = new File(path);

            if (file.exists()) {
                AnalyticsHelper.getInstance(activity).TrackEvent("Wallpapers Screen", "Wallpaper Grid Item Clicked",
                        "Wallpaper Grid Item Clicked", null);

                Intent photoIntent = new Intent(activity, PhotoViewerAct.class);
                photoIntent.putExtra("position", position);
                // The full list and the position are passed, so the viewer receives the whole list
                // as well as the tapped item.
                photoIntent.putParcelableArrayListExtra("com.brabelor.musiclib.WALLPAPER_LIST", alWallpaper);
                startActivity(photoIntent);
            } else {
                Toast toast = Toast.makeText(activity,"Wallpaper is not downloaded",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(activity,"Wallpaper is not downloaded",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onItemDownloadClicked(final int pos, String url) {
        // Makes this fragment the activity's download listener again before starting the download.
        activity.setDownloadListener(this);

        AnalyticsHelper.getInstance(activity).TrackEvent("Wallpaper Screen",
                "Wallpaper Grid Download Button Clicked", "Download Button Clicked", null);

        activity.startItemDownloading(pos, url);

        // Refreshes the cell again after 1000 ms so it reflects the state of the started download.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wallpaperRVGridAdapter.notifyItemChanged(pos);
            }
        } , 1000);
    }

    @Override
    public void onItemPlayPauseClicked(int pos, String url) {

    }

    @Override
    public void onItemRingtoneClicked(int pos, String url) {

    }

    @Override
    public void onItemCallertuneClicked(int pos, String url) {

    }

    @Override
    public void onItemFavouriteClicked(int pos, String url) {

    }

    @Override
    public void onItemShareClicked(int pos, String title) {

    }

    @Override
    public void onItemCancelClicked(int pos, String url) {

    }

    @Override
    public void onResume() {
        super.onResume();

        if(wallpaperRVGridAdapter != null){
            // Redraws all cells on resume to pick up downloads that finished while the fragment
            // was paused.
            wallpaperRVGridAdapter.notifyDataSetChanged();
        }
    }
}
