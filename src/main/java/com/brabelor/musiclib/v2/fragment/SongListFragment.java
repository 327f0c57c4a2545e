/*
 * Shows a song list in a RecyclerView and sends each row action (play, download, cancel, ringtone,
 * caller tune, share, favourite) to the hosting BaseAct and its static playback fields. It also
 * redraws rows when the activity reports download progress, download status or a new playing
 * position. The screen settings come from a static SongListEnt that initFragment must set before
 * the fragment is created, and the songs come from the fragment arguments. If the settings are
 * missing when the view is created, the fragment asks the app to restart and finishes the activity
 * instead of showing a list.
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
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class SongListFragment extends Fragment implements ItemControlListener, OnRVItemClickListener,
		DownloadListener, HighlightListener, AdapterListener {
	/**
	 * Tags the log lines, and is also written to BaseAct.strPlayFrom to mark this list as the
	 * source of the current playback.
	 */
	public static final String TAG = "SongListFragment";

	/**
	 * Set in onAttach by casting the host, so every method here assumes the host is a BaseAct.
	 */
	BaseAct activity;
	private Utilities mUtilities;

	private SongListEnt mSongListEnt;
	/**
	 * Static handoff from initFragment; it outlives fragment instances, so a recreated fragment
	 * picks up the last value set in this process.
	 */
	static SongListEnt songListEnt;

	/**
	 * Static and shared by every instance; the row drawn as playing, starting at 0, and read again
	 * in removeHighlightOnListItems and the scroll check.
	 */
	public static int iLastHighlightPosition = 0;
	
	/**
	 * Must run before onCreate, or the fragment takes the restart path in onCreateView.
	 */
	public static void initFragment(SongListEnt songListEnt1) {
		songListEnt = songListEnt1;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a BaseAct.
		this.activity = (BaseAct) activity;
		// Registers for both kinds of callback, so the activity reports download events and the
		// playing position to this fragment.
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		// Copies the static settings into the instance; if initFragment was never called,
		// mSongListEnt stays null and onCreateView restarts the app.
		if (songListEnt != null) {
			mSongListEnt = songListEnt;
		}

		if (mSongListEnt == null) {
			mSongListEnt = songListEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		if (mSongListEnt != null) {
			// The layout resource comes from the settings entity, so the same fragment can inflate
			// different screens.
			view = inflater.inflate(mSongListEnt.res_layout_song_screen, container, false);
			// Without this key, alAudio keeps its empty initial list and the screen shows no rows.
			if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")) {
				alAudio = getArguments().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
			}
			MyLog.d(TAG, "getArguments alAudio = " + alAudio.size());
			setupViews(view);
		} else {
			// Restart application
			Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
			// Restart path: sends a broadcast with a package-prefixed action, clears the
			// notification, sets result code 5 and finishes; the default Fragment view returned
			// here is null.
			activity.sendBroadcast(intent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	/**
	 * Initialised at construction, so it is an empty list, never null, until the arguments replace
	 * it.
	 */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();

	RecyclerView rclvwSongs;
	LinearLayoutManager layoutManager;
	SongRVListAdapter songRVListAdapter;

	private void setupViews(View viewRoot) {
		rclvwSongs = (RecyclerView) viewRoot.findViewById(mSongListEnt.res_id_rclvwSongs);

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// Vertical list with dividers; setHasFixedSize tells RecyclerView that item changes do not
		// resize the RecyclerView itself.
		rclvwSongs.setHasFixedSize(true);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

		// The adapter gets the same list reference and the shared download manager, and this
		// fragment fills two listener slots.
		songRVListAdapter = new SongRVListAdapter(activity, mSongListEnt, alAudio, BaseAct.downloadManager, this, this);
		songRVListAdapter.setAdapterListener(this);
		rclvwSongs.setAdapter(songRVListAdapter);
	}

	@Override
	public void onItemDownloadClicked(final int pos, String url) {
		// Registers again before starting, so this fragment receives the activity's progress and
		// status callbacks for this download.
		activity.setDownloadListener(this);
		String title = alAudio.get(pos).getStrTitle();

		// Analytics - Item Download Button Clicked
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Item Download Button Clicked", "Item Download Button Clicked - " + title, null);

		// Analytics - Item Downloading
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Item Downloading - " + title, "Item Downloading - " + title, null);
		// Start download process for item
		activity.startItemDownloading(pos, url);
		// Redraws the row now and once more after 1000 ms, so it also shows whatever state the
		// download reaches in that first second.
		songRVListAdapter.notifyItemChanged(pos);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemPlayPauseClicked(final int pos, String url) {
		// Play is handled as a row tap, with a null view, so it goes through the full player setup
		// in onItemClick.
		onItemClick(null, pos);
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Songs List Play Clicked", "Songs List Play Clicked - " + title, null);
	}

	@Override
	public void onItemRingtoneClicked(final int pos, String url) {
		// Asks the download manager for the local file path of this URL and passes it to the
		// activity with the song's title and artist.
		String strAbsPath = BaseAct.downloadManager.getFilePath(url);
		String title = alAudio.get(pos).getStrTitle();
		String artist = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(strAbsPath, title, artist);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Songs List Ringtone Clicked", "Songs List Ringtone Clicked", null);
	}

	@Override
	public void onItemCancelClicked(final int pos, String url) {
		// Cancel download
		String title = alAudio.get(pos).getStrTitle();
		// A non-null stat means progress had been recorded for this URL; only then is the
		// cancelled toast shown.
		Integer stat = BaseAct.progressMapBase.remove(url);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Songs List Cancel Clicked", "Songs List Cancel Clicked - " + title, null);

		// The status is read before cancelling, so the checks below see the state the download was
		// in.
		DownloadManager.Status status = activity.downloadManager.getStatus(url);
		activity.downloadManager.cancelDownload(url);
		if (status == DownloadManager.Status.COMPLETE) {
		}
		if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE
				|| status == DownloadManager.Status.INCOMPLETE) {
			if (stat != null) {
				Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// If the cancelled song is the one loaded in the player, the player's download button
			// is shown again.
			if (url.equalsIgnoreCase(BaseAct.strSongURL))
				activity.imgvwDownload.setVisibility(View.VISIBLE);
		}

		songRVListAdapter.notifyItemChanged(pos);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemCallertuneClicked(final int pos, String url) {
		// A null or empty caller tune list shows the not-available toast; otherwise a dialog gets
		// the title and the list.
		ArrayList<CallerTuneCls> list = alAudio.get(pos).getAlCallerTuneCls();
		if (list != null) {
			if (list.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("song_title", alAudio.get(pos).getStrTitle());
				bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", list);
				callertuneDialogFragment.setArguments(bundle);
				callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Songs List Callertune Clicked", "Songs List Callertune Clicked - " + title, null);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Clears the old highlight, then records this list as the playback source in BaseAct's
		// statics, which highlightOnListItem checks later.
		activity.setHighlightListener(this);
		// Remove highlighted item from songs list
		removeHighlightOnListItems();

		BaseAct.strPlayFrom = SongListFragment.TAG;
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		// A value of 0 lets highlightOnListItem act, since that method skips only when the id is
		// 1.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;

		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

		// Stops and resets any existing player and zeroes the seek bar, so the new song starts
		// from an unprepared, empty state.
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying())
				BaseAct.mediaPlayer.stop();
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();

		activity.showPlayer(position, alAudio.get(position));

		// Online, playback starts by tapping the play button in code; offline, it starts only if
		// the download status is COMPLETE, otherwise a network toast is shown.
		if (mUtilities.isOnline())
			activity.imgvwPlayPause.performClick();
		else {
			DownloadManager.Status status = BaseAct.downloadManager.getStatus(BaseAct.strSongURL);
			if (status == DownloadManager.Status.COMPLETE)
				activity.imgvwPlayPause.performClick();
			else
				mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);
		synchronized (url) {
			try {
				// Stores the progress first, so rows bound later, even those not on screen now,
				// read the latest value.
				BaseAct.progressMapBase.put(url, iProgress);

				// Scans only the visible rows; with nothing visible both ends are NO_POSITION (-1)
				// and that one pass is skipped.
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i == RecyclerView.NO_POSITION)
						continue;
					String temp = alAudio.get(i).getStrSLink();
					if (url.equalsIgnoreCase(temp)) {
						final int j = i;
						// The child index is an offset from the first visible row: rows 10 to 15
						// visible and a match at 12 gives getChildAt(2).
						View child = rclvwSongs.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
						if (child != null) {
							SongRVListAdapter.ViewHolder holder = (SongRVListAdapter.ViewHolder) rclvwSongs
									.getChildViewHolder(child);
							// Binds the on-screen holder directly for an immediate redraw; if no
							// child view exists, a posted notifyItemChanged redraws the row
							// instead.
							songRVListAdapter.bindViewHolder(holder, i);
						} else
							rclvwSongs.post(new Runnable() {
								@Override
								public void run() {
									songRVListAdapter.notifyItemChanged(j);
								}
							});
						break;
					}
				}
			} catch (Exception e) {
				// Any exception, such as an index outside alAudio, is printed and the update is
				// dropped.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDownloadStatusChanged(final Downloader.DownloadStatus downloadStatus, final String Url,
			final String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + downloadStatus + "; Url=" + Url + "; filePath=" + filePath);
		// COMPLETE removes the progress entry and DOWNLOADING keeps it; both hide the player's
		// download button for the current song, and any other status shows it.
		if (downloadStatus == Downloader.DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(Url);
			if (Url.equalsIgnoreCase(BaseAct.strSongURL))
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
		} else if (downloadStatus == Downloader.DownloadStatus.DOWNLOADING) {
			if (Url.equalsIgnoreCase(BaseAct.strSongURL))
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
		} else if (Url.equalsIgnoreCase(BaseAct.strSongURL))
			activity.imgvwDownload.setVisibility(View.VISIBLE);
		try {
			synchronized (Url) {
				// Notifies only the first visible row whose link matches, ignoring case; if
				// anything throws, a full refresh is posted instead.
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i == RecyclerView.NO_POSITION)
						continue;
					String temp = alAudio.get(i).getStrSLink();
					if (Url.equalsIgnoreCase(temp)) {
						MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged start i=" + i + "; Url=" + Url + ";");
						songRVListAdapter.notifyItemChanged(i);
						MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i=" + i + "; Url=" + Url + ";");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "onDownloadStatusChanged Exception e=" + e.getMessage());
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					songRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void highlightOnListItem(int position) {
		// Acts only when playback came from this artist list and not from favourites list 1.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			// Rebinds the old and new rows if they are on screen; the full notify after it redraws
			// every row in any case.
			if (position != iLastHighlightPosition) {
				View child1 = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
				if (child1 != null) {
					SongRVListAdapter.ViewHolder holder1 = (SongRVListAdapter.ViewHolder) rclvwSongs
							.getChildViewHolder(child1);
					songRVListAdapter.bindViewHolder(holder1, iLastHighlightPosition);
				}
				View child2 = rclvwSongs.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
				if (child2 != null) {
					SongRVListAdapter.ViewHolder holder2 = (SongRVListAdapter.ViewHolder) rclvwSongs
							.getChildViewHolder(child2);
					songRVListAdapter.bindViewHolder(holder2, position);
				}
			}
			iLastHighlightPosition = position;
			songRVListAdapter.notifyDataSetChanged();

			// Posted so it runs after layout; it scrolls only when the activity reports that the
			// highlighted row is not visible.
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					if (!activity.checkIfVisible(layoutManager, iLastHighlightPosition)) {
						layoutManager.smoothScrollToPosition(rclvwSongs, new RecyclerView.State(),
								iLastHighlightPosition);
					}
				}
			});
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		// Rebinds the last highlighted row directly if it is on screen, or marks it changed so it
		// rebinds when shown.
		View child1 = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
		if (child1 != null) {
			SongRVListAdapter.ViewHolder holder1 = (SongRVListAdapter.ViewHolder) rclvwSongs
					.getChildViewHolder(child1);
			songRVListAdapter.bindViewHolder(holder1, iLastHighlightPosition);
		} else
			songRVListAdapter.notifyItemChanged(iLastHighlightPosition);
	}

	@Override
	public void refreshAdapter() {
	}

	@Override
	public void onItemFavouriteClicked(int pos, String url) {
		// A favourite tap only logs an analytics event, with the URL as both action and label.
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", url, url, null);
	}

	@Override
	public void onItemShareClicked(int pos, String title) {
		activity.createShareIntent(title);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null until setupViews has run; redrawing on resume shows download and
		// playback changes made while the fragment was paused.
		if (songRVListAdapter != null)
			songRVListAdapter.notifyDataSetChanged();
	}
}
