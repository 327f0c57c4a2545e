/*
 * Shows the favourite songs stored in the local database as a RecyclerView list and turns row
 * actions into player, download, ringtone, caller-tune and analytics calls on the hosting BaseAct.
 * The layout entity must be handed in through initFavouriteListFragment before the fragment is
 * created; otherwise onCreateView broadcasts a restart and finishes the activity. Playback and
 * download state live in BaseAct statics shared with the activity: onItemClick records the chosen
 * list and position there, and download callbacks update BaseAct.progressMapBase before redrawing
 * the matching visible row. Row highlighting for the playing song only happens while
 * FavouriteListActivity.FAVOURITE_LIST_ID is 1, which onItemClick sets.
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
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.FavouriteRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FavouriteListFragment extends Fragment implements ItemControlListener, OnRVItemClickListener, DownloadListener, HighlightListener, AdapterListener {

	public static final String TAG = "FavouriteListFragment";
	BaseAct activity;
	/**
	 * Adapter position of the row last drawn as playing. It is static, so every instance of this
	 * fragment shares it.
	 */
	public static int iLastHighlightPosition=0;

	FavouriteRVListAdapter favouriteRVListAdapter;

	LinearLayoutManager layoutManager;

	/**
	 * Set by initFavouriteListFragment and read in onCreate; it stays set for later instances
	 * until replaced.
	 */
	public static FavouriteListEnt favouriteListEnt;

	FavouriteListEnt mFavouriteListEnt;

	/**
	 * The adapter is given this same list object, so clearing it in refreshAdapter empties what
	 * the current adapter shows.
	 */
	private ArrayList<AudioCls> alAudio=new ArrayList<AudioCls>();

	private Utilities mUtilities;
	public DatabaseHelper_Favourites databaseHelper_Favourites;

	private RecyclerView rclvwSongs;

	public static void initFavouriteListFragment(FavouriteListEnt entity){
		favouriteListEnt = entity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers take the activity stored in onAttach, which runs before onCreate.
		mUtilities = new Utilities(activity);
		databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
		if(favouriteListEnt!=null){
			mFavouriteListEnt = favouriteListEnt;
		}

		if(mFavouriteListEnt==null)
			mFavouriteListEnt = favouriteListEnt;

		alAudio = databaseHelper_Favourites.getAllSongs();

		// Only when the favourites list is the current play source does the player's shared list
		// switch to this fresh copy.
		if(FavouriteListActivity.FAVOURITE_LIST_ID==1)
			BaseAct.alBaseAudio = alAudio;

		if(alAudio.size()<1){			
			mUtilities.showToast(AppConstants.FavouritesNotAvailable);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view;

		// A null entity means initFavouriteListFragment was never called, for example after the
		// process was recreated. The activity then broadcasts "<package>.RESTART_APP", drops its
		// notification, sets result code 5 and finishes; Fragment's default onCreateView returns
		// null here.
		if(mFavouriteListEnt!=null){
			view = inflater.inflate(mFavouriteListEnt.res_layout_favourite_list_screen, container, false);

			setupViews(view);
		}  else{
			Intent intent = new Intent(getActivity().getApplicationContext().getPackageName()+".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();

			view = super.onCreateView(inflater, container, savedInstanceState);	
		}		

		return view;
	}

	private void setupViews(View viewRoot) {
		rclvwSongs = (RecyclerView) viewRoot.findViewById(mFavouriteListEnt.res_id_rclvwFavouriteSongs);

		layoutManager =new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		rclvwSongs.setHasFixedSize(true);
		// Receives the same list object as alAudio and the shared BaseAct download manager.
		favouriteRVListAdapter=new FavouriteRVListAdapter(activity, mFavouriteListEnt, alAudio, BaseAct.downloadManager, this,this);
		favouriteRVListAdapter.setAdapterListener(this);
		rclvwSongs.setAdapter(favouriteRVListAdapter);

	}

	@Override
	public void highlightOnListItem(int position) {
		if(FavouriteListActivity.FAVOURITE_LIST_ID==1){

			// Converts adapter positions to child indexes by subtracting the first visible
			// position: with position 7 and first visible 5, child 2 is rebound. getChildAt
			// returns null for off-screen rows, so only visible rows are rebound; rebinding
			// redraws the old row unhighlighted and the new row highlighted.
			if(position!=iLastHighlightPosition){
				View v = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
				if(v!=null){
					FavouriteRVListAdapter.ViewHolder ViewHolderLastHighlighted=(FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
					favouriteRVListAdapter.bindViewHolder(ViewHolderLastHighlighted, iLastHighlightPosition);
				}
				v = rclvwSongs.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
				if(v!=null){
					FavouriteRVListAdapter.ViewHolder ViewHolderInActiveHighlighted=(FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
					favouriteRVListAdapter.bindViewHolder(ViewHolderInActiveHighlighted, position);
				}

			}

			iLastHighlightPosition = position;		

			// Runs even when the position is unchanged, so every bound row is redrawn against the
			// new iLastHighlightPosition.
			favouriteRVListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		// Unlike highlightOnListItem, this does not check FAVOURITE_LIST_ID and leaves
		// iLastHighlightPosition unchanged; it only redraws that row if it is on screen.
		View v = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
		if(v!=null){
			FavouriteRVListAdapter.ViewHolder ViewHolderLastHighlighted=(FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
			favouriteRVListAdapter.bindViewHolder(ViewHolderLastHighlighted, iLastHighlightPosition);
		}
	}


	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		MyLog.d(TAG, "FavouriteListFragment onItemDownloadProgressChanged url="+url+"; iProgress="+iProgress);

		// Locks the url String object itself, so only callbacks that pass the same instance are
		// serialized.
		synchronized (url) {
			// Progress is saved before the row lookup, so it is kept even for rows that are off
			// screen.
			BaseAct.progressMapBase.put(url, iProgress);

			// When no row is visible the layout manager returns -1 for both ends, so the loop runs
			// once with i = -1 and the check skips it.
			for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
				if (i != -1 && i < alAudio.size()) {
					if (i > -1) {
						try {
							String temp = alAudio.get(i).getStrSLink();
							if (url.equalsIgnoreCase(temp)) {
								final int j = i;
								// A visible row is rebound at once; when its child view is
								// missing, the row change is posted to the RecyclerView's queue
								// instead.
								View v = rclvwSongs.getChildAt(i-layoutManager.findFirstVisibleItemPosition());
								if(v!=null){
									FavouriteRVListAdapter.ViewHolder holder=(FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
									favouriteRVListAdapter.bindViewHolder(holder, i);
								}else{
									rclvwSongs.post(new Runnable() {
										@Override
										public void run() {
											favouriteRVListAdapter.notifyItemChanged(j);
										}
									});
								}

								// Stops at the first case-insensitive URL match, so a second row
								// with the same link is not refreshed here.
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}



	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status="+status+"; Url="+Url+"; filePath="+filePath);

		// The player's download icon follows the song in BaseAct.strSongURL: hidden once complete
		// or while downloading, shown again for any other status.
		if(status==Downloader.DownloadStatus.COMPLETE){
			BaseAct.progressMapBase.remove(Url);
			if(Url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}else if(status==Downloader.DownloadStatus.DOWNLOADING){
			if(Url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}else{
			if(Url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		try {
			synchronized (Url) {
				// There is no upper bound check against alAudio here. If a lookup throws, the
				// catch posts a full list refresh instead of the single row change.
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
					if (i != -1) {
						String temp = alAudio.get(i).getStrSLink();
						if (Url.equalsIgnoreCase(temp)) {
							favouriteRVListAdapter.notifyItemChanged(i);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rclvwSongs.post(new Runnable() {

				@Override
				public void run() {
					favouriteRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// These statics make the player treat this list as the source: it plays from alAudio at
		// the clicked position, and highlighting is switched on.
		BaseAct.strPlayFrom= TAG;
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 1;

		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

		// Its return value is ignored; an unavailable song is only removed from the database
		// later, on a background thread.
		checkSongIfAvailable(alAudio.get(BaseAct.iPosition));

		// The shared MediaPlayer is stopped and reset, and the seek bar is zeroed, before the
		// play/pause button's click handler runs for the new selection.
		if(BaseAct.mediaPlayer!=null){
			if(BaseAct.mediaPlayer.isPlaying()){
				BaseAct.mediaPlayer.stop();					
			}
			BaseAct.bSongPlaying=false;
			BaseAct.mediaPlayer.reset();

			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		
		activity.removeNotification();

		activity.imgvwPlayPause.performClick();

	}
	
	// The check runs off the main thread, so its answer comes later: the result is always true
	private boolean checkSongIfAvailable(final AudioCls song){
		boolean bSongAvailable = true;
		
		if(mUtilities!=null && mUtilities.isOnline(activity)){		
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(song.getStrSLink());
						URLConnection conn = url.openConnection();
						int len = conn.getContentLength();

						// getContentLength gives -1 when the server sends no length, so a missing
						// length also counts as unavailable and deletes the song.
						if(len<=0){												
							databaseHelper_Favourites.deleteSong(song);

							// The toast must be shown on the UI thread because this code runs on
							// the worker thread.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(activity, "Song is not available. Song Removed from Favourites", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		return bSongAvailable;
	}

	@Override
	public void onItemDownloadClicked(final int pos, String url) {
		// The activity holds one download listener, so it is registered again to route this
		// download's callbacks here.
		activity.setDownloadListener(this);
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Item Download Button Clicked", 
				"Item Download Button Clicked - " + title, null);

		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Item Downloading - " + title, 
				"Item Downloading - " + title, null);


		activity.startItemDownloading(pos, url);

		// After one second the row is redrawn so it shows the state the new download has reached
		// by then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				favouriteRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);

	}


	@Override
	public void onItemPlayPauseClicked(int pos, String url) {
		onItemClick(null, pos);

		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Favourites List Play Clicked", 
				"Favourites List Play Clicked - " + title, null);
	}

	@Override
	public void onItemRingtoneClicked(int pos, String url) {
		// The file path comes from the download manager by URL, so it points to the downloaded
		// copy of this song.
		String strAbsPath = BaseAct.downloadManager.getFilePath(url);
		String strTitle = alAudio.get(pos).getStrTitle();
		String strArtist = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(strAbsPath, strTitle, strArtist);

		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Favourites List Ringtone Clicked", 
				"Favourites List Ringtone Clicked", null);

		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Item Downloading - " + strTitle, 
				"Item Downloading - " + strTitle, null);
	}

	@Override
	public void onItemCancelClicked(final int pos,final String url) {


		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Favourites List Cancel Clicked", 
				"Favourites List Cancel Clicked - " + title, null);

		// The status is read before cancelDownload, since cancelling changes it; the toast and the
		// player icon depend on the earlier status.
		DownloadManager.Status status = BaseAct.downloadManager.getStatus(url);
		BaseAct.downloadManager.cancelDownload(url);
		BaseAct.progressMapBase.remove(url);

		if(status==DownloadManager.Status.COMPLETE){

		}
		// Only a download that was queued, running or partly done reports a cancellation and shows
		// the player's download icon again.
		if(status==DownloadManager.Status.IN_PROGRESS || status==DownloadManager.Status.INCOMPLETE || status==DownloadManager.Status.IN_QUEUE){
			Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if(url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		favouriteRVListAdapter.notifyDataSetChanged();

		// A second redraw of the same row one second later picks up state that changes after the
		// cancel returns.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				favouriteRVListAdapter.notifyItemChanged(pos);						
			}
		}, 1000);
	}


	@Override
	public void onItemCallertuneClicked(int pos, String url) {
		ArrayList<CallerTuneCls> alCallerTune = alAudio.get(pos).getAlCallerTuneCls();
		// The caller-tune dialog opens only for a non-empty list; null and empty lists both show
		// the not-available toast.
		if(alCallerTune!=null){
			if(alCallerTune.size()>0){
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle args = new Bundle();
				args.putString("song_title", alAudio.get(pos).getStrTitle());
				args.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCallerTune);					
				callertuneDialogFragment.setArguments(args);
				callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
			}else{
				Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else{
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		// The click is tracked whether or not the dialog opened.
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", 
				"Favourites List Callertune Clicked", 
				"Favourites List Callertune Clicked - " + title, null);
	}

	@Override
	public void refreshAdapter() {
		// Clearing happens before the reload, and a new adapter is built around the new list
		// rather than updating the old one.
		if(alAudio!=null)
			alAudio.clear();
		if(databaseHelper_Favourites!=null){
			alAudio = databaseHelper_Favourites.getAllSongs();
			
			favouriteRVListAdapter=new FavouriteRVListAdapter(activity, mFavouriteListEnt, alAudio, BaseAct.downloadManager, this,this);
			favouriteRVListAdapter.setAdapterListener(this);
			if(rclvwSongs!=null)
				rclvwSongs.setAdapter(favouriteRVListAdapter);
			
			if(alAudio.size()==0){
				mUtilities.showToast(AppConstants.FavouritesNotAvailable);
			}
		}
		
		
		if(FavouriteListActivity.FAVOURITE_LIST_ID==1){

			BaseAct.alBaseAudio = alAudio;

			// Re-locate the currently playing song in the refreshed list
			for (int i = 0; i < BaseAct.alBaseAudio.size(); i++) {
				// Matching is by title, ignoring case; if no title matches, BaseAct.iPosition
				// keeps its old value and that row is highlighted.
				if(BaseAct.alBaseAudio.get(i).getStrTitle().equalsIgnoreCase(BaseAct.strSongTitle)){
					BaseAct.iPosition =i;
					break;
				}
			}
			highlightOnListItem(BaseAct.iPosition);
		}
	}

	@Override
	public void onItemFavouriteClicked(int pos, String url) {
		// Only records the click; no favourite state is changed here.
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", url, url, null);	
	}

	@Override
	public void onItemShareClicked(int pos, String title) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if(favouriteRVListAdapter!=null){
			// Redraws all rows on return so download or playback changes made while the fragment
			// was paused are shown.
			favouriteRVListAdapter.notifyDataSetChanged();
		}
	}

}
