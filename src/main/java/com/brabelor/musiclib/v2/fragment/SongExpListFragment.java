/*
 * Shows a list of songs in a RecyclerView and routes each row's buttons to the host BaseAct, its
 * shared static playback state and the shared download manager, logging an analytics event for
 * most actions. The layout and view ids come from a SongExpListEnt that initFragment stores
 * statically before the fragment is created, and the songs come from the arguments Bundle. On
 * attach the fragment registers itself with the host for download and highlight callbacks.
 * Progress and status callbacks update the shared progress map, then redraw only the visible row
 * whose link matches the URL.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongExpRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.util.ArrayList;

public class SongExpListFragment extends Fragment implements
		ItemControlListener, DownloadListener, HighlightListener {
	public static final String TAG = "SongExpListFragment";

	public static int lastExpandPosition = -1;
	public static int lastCollapsePosition = -1;

	
	/**
	 * Static, so it is shared by every instance and the last initFragment call wins; onCreate
	 * copies it into mSongExpListEnt.
	 */
	private static SongExpListEnt songExpListEnt;
	
	LinearLayoutManager layoutManager;
	SongExpListEnt mSongExpListEnt;
	/**
	 * Starts as an empty list so the adapter gets a non-null list when the arguments carry no
	 * SONG_LIST entry.
	 */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	RecyclerView rclvwSongs;
	
	/**
	 * Adapter position of the last highlighted row; removeHighlightOnListItems rebinds this row.
	 */
	private int iLastHighlightPosition = 0;
	SongExpRVListAdapter songExpRVListAdapter;
	BaseAct activity ;
	/**
	 * Must be called before the fragment's onCreate, because that is where the stored entity is
	 * read.
	 */
	public static void initFragment(SongExpListEnt songExpListEnt_) {
		songExpListEnt = songExpListEnt_;
	}
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public SongExpListFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host extends BaseAct.
		this.activity = (BaseAct)activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken together, the two checks copy the static entity whenever it is set; if it is null
		// the field stays null and onCreateView takes the restart path.
		if (songExpListEnt != null) {
			mSongExpListEnt = songExpListEnt;
		}
		if (mSongExpListEnt == null) {
			mSongExpListEnt = songExpListEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (mSongExpListEnt != null) {
			view = inflater.inflate(mSongExpListEnt.res_layout_exp_song_screen,
					container, false);

			// Needs an arguments Bundle to have been set, since getArguments() is dereferenced
			// directly.
			if (getArguments().containsKey(
					"com.brabelor.musiclib.SONG_LIST")) {
				alAudio = getArguments().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");
			}

			setupViews(view);

		} else {
			// With no entity the list cannot be built, so the host broadcasts the package name
			// plus ".RESTART_APP", drops its notification, sets result code 5 and finishes; the
			// default fragment view is returned.
			Intent intent = new Intent(getActivity().getApplicationContext()
					.getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(intent);			
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	/**
	 * Initialize all views of fragment
	 * 
	 */
	private void setupViews(View viewRoot) {


		// The view id comes from the entity, so one fragment class serves whichever layout the
		// entity names.
		rclvwSongs = (RecyclerView) viewRoot.findViewById(mSongExpListEnt.res_id_rclvwSongs);

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);

		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));
		// Tells RecyclerView that item changes never resize the list itself, so it can skip a full
		// relayout on each change.
		rclvwSongs.setHasFixedSize(true);

		// Set SongExpRVListAdapter to the RecyclerView
		songExpRVListAdapter = new SongExpRVListAdapter(this.activity, mSongExpListEnt, alAudio, BaseAct.downloadManager,	
				SongExpListFragment.this);
		rclvwSongs.setAdapter(songExpRVListAdapter);
	}


	@Override
	public void onItemDownloadClicked(final int pos, String strSLink) {
		// Registers again so download callbacks reach this fragment even if another listener was
		// set on the host since attach.
		this.activity.setDownloadListener(SongExpListFragment.this);
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen", "Item Download Button Clicked",
				"Item Download Button Clicked - "
						+ strTitle, null);
		activity.startItemDownloading(pos, strSLink);
		// The Handler is bound to the calling thread's looper; after 1000 ms the row is redrawn so
		// it shows the download state the host has set by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songExpRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemFavouriteClicked(int pos, String strSLink) {

	}

	@Override
	public void onItemPlayPauseClicked(int pos, String strSLink) {
		// Playback starts first; the analytics event is logged afterwards.
		onListItemClicked(pos, 0);
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen", "Songs List Play Clicked",
				"Songs List Play Clicked - " + strTitle,
				null);
	}

	@Override
	public void onItemRingtoneClicked(int pos, String strSLink) {
		// The ringtone uses the local file path the download manager holds for this link, not the
		// remote link.
		String strAbsPath = BaseAct.downloadManager.getFilePath(strSLink);
		String strRingTitle = alAudio.get(pos).getStrTitle();
		String strRingArtist = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(strAbsPath, strRingTitle, strRingArtist);
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Screen", "Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked", null);
	}

	@Override
	public void onItemShareClicked(int pos, String strSLink) {
	}

	@Override
	public void onItemCancelClicked(final int pos, String Url) {
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Screen", "Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle,
				null);

		// The status is read before cancelDownload, which may change it, so the toast logic below
		// sees the state the item had when the user pressed cancel.
		DownloadManager.Status downloadStatus = BaseAct.downloadManager.getStatus(Url);

		BaseAct.downloadManager.cancelDownload(Url);
		// A non-null value means progress had been reported, so the toast is shown only for a
		// download that had actually started reporting.
		Integer stat = BaseAct.progressMapBase.remove(Url);
		if (downloadStatus == DownloadManager.Status.COMPLETE) {
		}
		if (downloadStatus == DownloadManager.Status.IN_PROGRESS
				|| downloadStatus == DownloadManager.Status.IN_QUEUE
				|| downloadStatus == DownloadManager.Status.INCOMPLETE) {
			if (stat != null) {
				Toast toast = Toast.makeText(activity,
						"Song download cancelled",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// When the cancelled item is the song currently loaded in the player, the host's
			// download button becomes visible again.
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		// Redrawn at once and again after 1000 ms, so the row also reflects status changes that
		// arrive shortly after the cancel.
		songExpRVListAdapter.notifyItemChanged(pos);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songExpRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemCallertuneClicked(final int pos, String strSLink) {
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(pos).getAlCallerTuneCls();
		// A null list and an empty list both show the same "data not available" toast; the
		// analytics event is logged in every case.
		if (alCallerTuneCls != null) {
			if (alCallerTuneCls.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("song_title", alAudio
						.get(pos).getStrTitle());
				bundle.putParcelableArrayList(
						"com.brabelor.musiclib.CALLER_TUNE",
						alCallerTuneCls);
				callertuneDialogFragment.setArguments(bundle);
				callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity,
						AppConstants.DataNotAvailable,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			Toast toast = Toast.makeText(activity,
					AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen", "Songs List Callertune Clicked",
				"Songs List Callertune Clicked - "
						+ strTitle, null);
	}

	/**
	 * Writes the shared playback state on BaseAct, then clicks the host's play/pause button only
	 * after every field is set. BaseAct.alBaseAudio is assigned the same list object, not a copy.
	 * Any current MediaPlayer is stopped if it is playing, then reset, and the seek bar is
	 * cleared, so the old song ends before the click.
	 */
	private void onListItemClicked(int position, int iOpt) {

		BaseAct.strPlayFrom = SongExpListFragment.TAG;
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition)
				.getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition)
				.getStrSLink();
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();
		activity.imgvwPlayPause.performClick();
	}

	@Override
	public void highlightOnListItem(final int position) {

		/**
		 * Check for Favorite List Selected
		 */

		if ((BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID)
				&& (FavouriteListActivity.FAVOURITE_LIST_ID != 1)) {
			if (position == iLastHighlightPosition) {

			}

			iLastHighlightPosition = position;
		}

		songExpRVListAdapter.notifyDataSetChanged();		
		// The scroll is posted so that it runs after the layout pass started by
		// notifyDataSetChanged.
		rclvwSongs.post(new Runnable() {
			@Override
			public void run() {
				layoutManager.smoothScrollToPosition(rclvwSongs, new RecyclerView.State(),position);
			}
		});
		

	}

	/**
	 * Function to remove Highlight on List Items
	 **/
	@Override
	public void removeHighlightOnListItems() {
		// Converts an adapter position to a child index. For example, highlight 12 with first
		// visible 5 gives child 7. An off-screen row gives an out-of-range index, for which
		// getChildAt returns null.
		View child = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
			
				if (child != null) {	
					RecyclerView.ViewHolder holder =  rclvwSongs.getChildViewHolder(child);
					// Rebinding the visible holder in place redraws only that row, with no adapter
					// notification.
					songExpRVListAdapter.bindViewHolder((SongExpRVListAdapter.ViewHolder) holder,iLastHighlightPosition);
					
				} else {
					songExpRVListAdapter.notifyDataSetChanged();
				}		
		
	}
	
	@Override
	public void onItemDownloadProgressChanged(String Url,int iProgress) {
 		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + Url
				+ "; iProgress=" + iProgress);
		// Locks on the Url string instance, so only callbacks passing that same instance are
		// serialised.
		synchronized (Url) {
		BaseAct.progressMapBase.put(Url, iProgress);
		// With no visible items both bounds are -1, so the loop runs once with -1 and skips it.
		// Only the first visible row with a matching link is updated before returning.
		for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
			if (i == -1) {
				continue;
			}
			String temp = alAudio.get(i).getStrSLink();
			if (Url.equalsIgnoreCase(temp)) {
				View child = rclvwSongs.getChildAt(i
						- layoutManager.findFirstVisibleItemPosition());
				final int j = i;
				// A visible row is rebound at once; otherwise notifyItemChanged is posted to run
				// on the view's thread.
				if (child != null) {
					RecyclerView.ViewHolder holder =  rclvwSongs.getChildViewHolder(child);
					songExpRVListAdapter.bindViewHolder((SongExpRVListAdapter.ViewHolder) holder,i);
					return;
				}
				rclvwSongs.post(new Runnable() {
					@Override
					public void run() {
						  songExpRVListAdapter.notifyItemChanged(j);
					}
				});				
				return;
			}
		}
		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status,
			String Url, String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ Url + "; filePath=" + filePath);
		// COMPLETE drops the progress entry, and both COMPLETE and DOWNLOADING hide the host's
		// download button for the loaded song. Every other status shows it again.
		if (status == Downloader.DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(Url);
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else if (status == Downloader.DownloadStatus.DOWNLOADING) {
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
			try
			{
			synchronized (Url) {
			for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
				.findLastVisibleItemPosition(); i++) {
				if (i == -1) {
					continue;
				}
				String temp = alAudio.get(i).getStrSLink();
				if (Url.equalsIgnoreCase(temp)) {				

					MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged start i=" + i
							+ "; Url=" + Url+ ";");
					
					songExpRVListAdapter.notifyItemChanged(i);
					
					MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i=" + i
							+ "; Url=" + Url+ ";");
					
					return;
				}
			}
			}
			} catch (Exception e) {
				// Any failure during the scan falls back to a posted full refresh, so the list
				// still redraws.
				e.printStackTrace();
				MyLog.d(TAG, "onDownloadStatusChanged Exception e=" + e.getMessage());
				rclvwSongs.post(new Runnable() {
					@Override
					public void run() {
						  songExpRVListAdapter.notifyDataSetChanged();
					}
				});	
			}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null when onCreateView took the restart path; otherwise every row is
		// redrawn on resume so rows pick up state that changed in the meantime.
		if(songExpRVListAdapter!=null){
			songExpRVListAdapter.notifyDataSetChanged();
		}
	}
	
}
