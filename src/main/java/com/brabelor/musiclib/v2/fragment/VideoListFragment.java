/*
 * Shows a vertical RecyclerView list of videos and keeps each row in step with its download state.
 * initFragment must store a VideoListEnt before the fragment is created, because onCreate copies
 * that static entity and onCreateView takes the layout and view ids from it. The videos come from
 * the fragment arguments. The host BaseAct is cast in onAttach and registered as the download
 * listener. Progress and status callbacks write to the shared BaseAct.progressMapBase map and
 * refresh only the visible row whose link matches. Taps open VideoViewAct, playing a finished
 * local download if one exists and streaming otherwise.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.VideoViewAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.VideoRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Video List Fragment
 */
public class VideoListFragment extends Fragment implements DownloadListener, ItemControlListener, OnRVItemClickListener {

    /**
     * Static, so every instance and any later recreation read the entity stored by the most recent
     * initFragment call.
     */
    public static VideoListEnt videoListEnt;
    public static final String TAG = "VideoListFragment";
    /**
     * Per-instance copy of the static entity, taken in onCreate. It supplies the layout and view
     * resource ids used in onCreateView and setupViews.
     */
    VideoListEnt mVideoListEnt;

    RecyclerView rclvwVideos;
    private LinearLayoutManager layoutManager;
    BaseAct activity;
    /**
     * Filled from the arguments key "com.brabelor.musiclib.VIDEO_LIST". Adapter positions index
     * straight into this list, so its order must match the rows.
     */
    ArrayList<VideoCls> alVideo;
    private Utilities mUtilities;

    VideoRVListAdapter videoRVListAdapter;

    public static void initFragment(VideoListEnt videoListEnt) {
        VideoListFragment.videoListEnt = videoListEnt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseAct. Every activity call below, including
        // downloadManager and startItemDownloading, goes through this field.
        this.activity = (BaseAct) activity;
        this.activity.setDownloadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUtilities = new Utilities(activity);

        if (VideoListFragment.videoListEnt != null)
            mVideoListEnt = VideoListFragment.videoListEnt;

        if (mVideoListEnt == null)
            mVideoListEnt =  VideoListFragment.videoListEnt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;

        if (mVideoListEnt != null) {
            // Inflates the layout whose resource id the entity holds.
            view = inflater.inflate(mVideoListEnt.res_layout_video_screen, container, false);

            if (getArguments().containsKey("com.brabelor.musiclib.VIDEO_LIST")) {
                alVideo = getArguments().getParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST");
            }

            MyLog.d(TAG, "getArguments alAudio = " + alVideo.size());

            setupViews(view);
        } else {
            // No entity available: broadcast an app restart and close the activity
            Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
            // With no entity, the host is asked to restart the app, its notification is removed
            // and it finishes with result code 5.
            activity.sendBroadcast(intent);
            activity.removeNotification();
            activity.setResult(5);
            activity.finish();
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    private void setupViews(View viewRoot) {
        rclvwVideos = (RecyclerView) viewRoot.findViewById(mVideoListEnt.res_id_rclvwVideos);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclvwVideos.setHasFixedSize(true);
        rclvwVideos.setLayoutManager(layoutManager);
        rclvwVideos.addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The adapter reads the activity's shared downloadManager. This fragment is passed twice,
        // once for item controls and once for row clicks.
        videoRVListAdapter = new VideoRVListAdapter(getActivity(), mVideoListEnt, alVideo ,
                BaseAct.downloadManager, this, VideoListFragment.this);

        rclvwVideos.setAdapter(videoRVListAdapter);

        // The toast appears only for a list that exists and is empty. A null list shows nothing.
        if(alVideo != null && alVideo.size() <= 0){
            mUtilities.showToast(AppConstants.DataNotAvailable);
        }
    }

    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {
        MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);

        synchronized (url) {

            // Records the latest percent under the url before any view work, so a row bound later
            // can read it even if it is off screen now.
            BaseAct.progressMapBase.put(url, iProgress);

            // Scans only the laid-out rows. When nothing is visible both bounds are -1, and the i
            // != -1 check skips that single pass.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                if (i != -1) {
                    String temp = alVideo.get(i).getStrVLink();

                    if (url.equalsIgnoreCase(temp)) {
                        // RecyclerView children are only the rows on screen, so the child index is
                        // the adapter position minus the first visible one. For example, with the
                        // first visible row at 5 and a match at 7, the child index is 2.
                        View child = rclvwVideos.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                        if (child != null) {
                            VideoRVListAdapter.ViewHolder holder = (VideoRVListAdapter.ViewHolder) rclvwVideos.getChildViewHolder(child);
                            // Rebinds the existing holder in place rather than calling
                            // notifyItemChanged. The loop stops at the first case-insensitive link
                            // match.
                            videoRVListAdapter.bindViewHolder(holder, i);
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

        MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + Url + "; filePath=" + filePath);

        if (status == Downloader.DownloadStatus.COMPLETE) {
            // Once a download completes, its progress entry is removed from the shared map.
            BaseAct.progressMapBase.remove(Url);
        }

        try {

            synchronized (Url) {

                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {

                    if (i != -1) {
                        String temp = alVideo.get(i).getStrVLink();

                        if (Url.equalsIgnoreCase(temp)) {
                            // Refreshes the first visible row whose link matches, ignoring case.
                            // Off-screen rows pick up the new state when they are next bound.
                            videoRVListAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d(TAG, "onDownloadStatusChanged IllegalStateException=" + e.getMessage());
            // If the scan throws, the whole list is redrawn so that no row keeps stale state.
            videoRVListAdapter.notifyDataSetChanged();
        }
    }

    // ######################## videoRVListAdapter Callback ################

    @Override
    public void onItemClick(View view, int position) {
        onItemPlayPauseClicked(position, alVideo.get(position).getStrVLink());
    }

    @Override
    public void onItemDownloadClicked(final int pos, String url) {
        // Makes the same setDownloadListener call as onAttach, so this fragment is the listener
        // again at the moment the download starts.
        activity.setDownloadListener(this);

        String title = alVideo.get(pos).getStrTitle();

        AnalyticsHelper.getInstance(activity).TrackEvent("Video Screen", "Video List Download Button Clicked",
                "Download Button Clicked - " + title, null);

        activity.startItemDownloading(pos, url);

        // A second refresh of the row after 1000 ms lets it show whatever state the download has
        // reached by then, not only the state it had when the button was pressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoRVListAdapter.notifyItemChanged(pos);
            }
        } , 1000);

    }

    @Override
    public void onItemPlayPauseClicked(int position, String url) {

        // Stores the tapped link in a field. checkLocalVideoFile reads that field, so the
        // assignment must come first.
        strVideoURL = alVideo.get(position).getStrVLink();

        Intent videoviewIntent = new Intent(activity, VideoViewAct.class);

        // A finished local file is preferred. Streaming is attempted only when the device is
        // online, and otherwise the method shows a toast and returns without starting an activity.
        if (checkLocalVideoFile() == true) {

            videoviewIntent.putExtra("videoUrl", strLocalVideoURL);
            videoviewIntent.putExtra("isLocal", true);
        } else {

            if (mUtilities.isOnline() == false) // Valid Network Status
            {
                mUtilities.showToast(AppConstants.NetworkNotAvailable);
                return;
            }
            videoviewIntent.putExtra("videoUrl", strVideoURL);
            videoviewIntent.putExtra("isLocal", false);
        }

        videoviewIntent.putExtra("position", position);
        // The whole list and the tapped position are sent, so the player gets the full list as
        // well as the starting item.
        videoviewIntent.putParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST", alVideo);
        videoviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(videoviewIntent);
        AnalyticsHelper.getInstance(activity).TrackEvent(
                "Videos Screen",
                "Videos List Item Clicked",
                "Videos List Item Clicked",
                null);
    }

    String strLocalVideoURL = null;

    /**
     * Returns true only when downloadManager reports COMPLETE for strVideoURL and a file exists at
     * its path. As a side effect it leaves that path in strLocalVideoURL. A COMPLETE status with a
     * missing file returns false without logging.
     */
    private boolean checkLocalVideoFile() {

        strLocalVideoURL = activity.downloadManager.getFilePath(strVideoURL);
        DownloadManager.Status status  = activity.downloadManager
                .getStatus(strVideoURL);
        if (status == DownloadManager.Status.COMPLETE) {
            strLocalVideoURL = activity.downloadManager
                    .getFilePath(strVideoURL);
            File file = new File(strLocalVideoURL);
            if (file.exists()) {
                MyLog.d("VideoListActivity",
                        "playing local video file = "
                                + strLocalVideoURL);
                return true;
            }
        } else {
            if (strLocalVideoURL != null) {
                MyLog.d("VideoListActivity", "no local video file = "
                        + strLocalVideoURL);
            } else {
                MyLog.d("VideoListActivity", "no download file = "
                        + strVideoURL);
            }
        }
        return false;
    }

    String strVideoURL = null;

    @Override
    public void onItemRingtoneClicked(int pos, String url) {

    }

    @Override
    public void onItemCallertuneClicked(int pos, String url) {

    }

    @Override
    public void onItemFavouriteClicked(int pos, String url) {
        // Not used
    }

    @Override
    public void onItemShareClicked(int pos, String title) {
        activity.createShareIntent(title);
    }

    @Override
    public void onItemCancelClicked(final int pos, String url) {
        String title = alVideo.get(pos).getStrTitle();

        // The removed value records whether any progress had been reported. It decides below
        // whether the cancel toast is shown.
        Integer stat = BaseAct.progressMapBase.remove(url);

        AnalyticsHelper.getInstance(activity).TrackEvent("Video Screen", "Video List Cancel Clicked",
                "Video List Cancel Clicked - " + title, null);

        // The status is read before cancelDownload, so the checks below use the state the download
        // had when cancel was pressed.
        DownloadManager.Status status = activity.downloadManager.getStatus(url);

        activity.downloadManager.cancelDownload(url);

        if (status == DownloadManager.Status.COMPLETE) {
        }

        if ((status == DownloadManager.Status.IN_PROGRESS)
                || (status == DownloadManager.Status.IN_QUEUE)
                || (status == DownloadManager.Status.INCOMPLETE)) {

            if (stat != null) {
                Toast toast = Toast.makeText(activity, "Song download cancelled",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // When the cancelled url is BaseAct.strSongURL, the activity's own download icon is
            // shown again.
            if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.VISIBLE);
            }
        }

        // The row is refreshed at once and again after 1000 ms.
        videoRVListAdapter.notifyItemChanged(pos);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoRVListAdapter.notifyItemChanged(pos);
            }
        } , 1000);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(videoRVListAdapter != null){
            // Rebinds every row on return, so downloads that changed while the fragment was paused
            // are shown.
            videoRVListAdapter.notifyDataSetChanged();
        }
    }
}
