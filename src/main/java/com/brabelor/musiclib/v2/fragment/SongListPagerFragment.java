/*
 * Shows a list of songs split across swipeable pages, where each page is a RecyclerView supplied
 * by SongRVListPagerAdapter, with left and right arrows and an "n/total" page indicator. Its
 * layout and view ids come from a SongListPagerEnt that must be handed in through initFragment
 * before the fragment is created; without it the screen asks for an app restart and closes the
 * activity. The fragment registers itself with the host BaseAct for download and highlight
 * callbacks, and with the pager adapter for row button clicks. Playback clicks write the queue and
 * the current song into BaseAct's static fields and then tap the activity's play/pause button.
 * Download callbacks refresh only the matching visible row on the page held in iPagerPosition.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter;
import com.brabelor.musiclib.v2.adapter.SongRVListPagerAdapter;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.util.ArrayList;

/**
 * Acts as the host activity's download and highlight listener, the pager adapter's row control
 * listener, and the ViewPager's page change listener.
 */
public class SongListPagerFragment extends Fragment implements
		DownloadListener, HighlightListener, PagerItemControlListener,ViewPager.OnPageChangeListener
{
	public static final String TAG="SongListPagerFragment";
	private ImageView imgvwLeftArrow, imgvwRightArrow;
	private TextView txtvwPageIndicator;
	private Utilities mUtilities;
	ViewPager viewPagerSongs;
	SongRVListPagerAdapter songRVListPagerAdapter;
	/**
	 * A single static list backs every page, the search hand-off and the download lookups;
	 * download callbacks index it by a row's adapter position.
	 */
	public static ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	/**
	 * Index of the page now shown, updated in onPageSelected; every per-page RecyclerView lookup
	 * below reads it at call time.
	 */
	public int iPagerPosition = 0;
	SongListPagerEnt mSongListPagerEnt;
	private BaseAct activity;
	/**
	 * Kept static so a later onCreateView can reuse the already inflated hierarchy instead of
	 * inflating it again.
	 */
	static View viewRoot;
    /**
     * Row position last highlighted; it is static, so it outlives a single fragment instance and
     * lets the old row be redrawn when the highlight moves.
     */
    public static int iLastHighlightPosition = 0;
    static SongListPagerEnt songListPagerEnt;

    /**
     * Must be called before the fragment's onCreate, which copies the static entity into the
     * instance field.
     */
    public static void initFragment(SongListPagerEnt ent){
    	songListPagerEnt = ent;
    }

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a BaseAct, or the cast throws; registering here makes the most recently
		// attached instance the receiver of download and highlight callbacks.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		// The instance keeps whatever initFragment supplied; if nothing was supplied the field
		// stays null and onCreateView takes the restart path.
		if(songListPagerEnt!=null){
		 mSongListPagerEnt = songListPagerEnt;
		}
		
		if(mSongListPagerEnt==null){
			 mSongListPagerEnt= songListPagerEnt;
		}
	 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// With no configuration the views cannot be found, so it broadcasts the package-prefixed
		// RESTART_APP action, removes the notification, sets result code 5 and finishes; the
		// default Fragment view returned here is null.
		if(mSongListPagerEnt==null)
		{
			Intent i = new Intent(this.getActivity().getApplicationContext().getPackageName()+ ".RESTART_APP");
			activity.sendBroadcast(i);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			return super.onCreateView(inflater, container, savedInstanceState);
		
		}
		
		// Inflates again when there is no cached view, no adapter, or a REPLACE_FRAGMENT argument;
		// otherwise it reuses the static view and only refreshes the adapter. Arguments must be
		// set, because getArguments() is dereferenced here.
		if (viewRoot == null||songRVListPagerAdapter == null||getArguments().containsKey("REPLACE_FRAGMENT"))
		{
			
			viewRoot = inflater.inflate(mSongListPagerEnt.res_layout_songs_list_pager_screen, container, false);
            
            if(getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")){
            }
            MyLog.d(TAG, "getArguments alAudio = "+alAudio.size());
			
			setupViews(viewRoot);
		} 
		else
		{
			if(songRVListPagerAdapter!=null){
			songRVListPagerAdapter.notifyDataSetChanged();	
			}
		
		}

		return viewRoot;
	}
	
	/**
	 * Builds the pager adapter over the static song list, wires the arrows and the page listener,
	 * and shows the optional search icon.
	 */
	private void setupViews(View viewRoot)
	{
		
		viewPagerSongs = (ViewPager) viewRoot.findViewById(mSongListPagerEnt.res_id_vwpgrSongs);

			songRVListPagerAdapter = new SongRVListPagerAdapter(activity,
					alAudio,mSongListPagerEnt);
			

		
		
		songRVListPagerAdapter.setPagerItemControlListener(this);
		viewPagerSongs.setAdapter(songRVListPagerAdapter);
		


		txtvwPageIndicator = (TextView) viewRoot.findViewById(mSongListPagerEnt.res_id_txtvwPageIndicator);
		imgvwLeftArrow = (ImageView) viewRoot.findViewById(mSongListPagerEnt.res_id_imgvwLeftArrow);
		imgvwRightArrow = (ImageView) viewRoot.findViewById(mSongListPagerEnt.res_id_imgvwRightArrow);

		imgvwLeftArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each arrow steps one page from iPagerPosition; onPageSelected hides the left
				// arrow on the first page and the right arrow on the last.
				viewPagerSongs.setCurrentItem(iPagerPosition - 1);
			}
		});

		imgvwRightArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPagerSongs.setCurrentItem(iPagerPosition + 1);
			}
		});
		viewPagerSongs.setOnPageChangeListener(this);
		// On page selected is not called when first time view loaded so call
		// manually
		onPageSelected(0); // called to update page indicator

		if (mSongListPagerEnt.Search_Required)
		{
				// The search icon belongs to the activity layout, not to viewRoot, so it is looked
				// up through the activity.
				activity.imgvwSearchIcon = (ImageView) activity.findViewById(mSongListPagerEnt.res_id_imgvwSearchIcon);
			activity.imgvwSearchIcon.setVisibility(View.VISIBLE);
			activity.imgvwSearchIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(activity,SearchAct.class);

                    if (alAudio != null)
                    {
                            // large lists are handed over statically instead of through the intent
                            if (alAudio.size() > 400)
                            {
                            	SearchAct.alAudioCls = alAudio;
                            } else
                            {
                                  intent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST",
                                                alAudio);
                            }
                    }
                    // The call is made on the fragment, so the result arrives in this fragment's
                    // onActivityResult below.
                    startActivityForResult(intent, 1);
				}
			});

		}	
		// Going offline only shows a toast; setup has already finished.
		if(!mUtilities.isOnline())
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
	}

	// ---------------------------------------------------------------------------------

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	try {
			// A null data intent throws here, and the broad catch below absorbs that along with
			// any bad index.
			if(data.hasExtra("com.brabelor.musiclib.SONG_LIST"))
			{
				// the result code carries the index of the chosen song
				AudioCls ACls = data.<AudioCls>getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST").get(resultCode);
				// The playback queue is replaced by a one-song list, so the chosen search result
				// plays alone.
				BaseAct.alBaseAudio = new ArrayList<AudioCls>();
				BaseAct.alBaseAudio.add(ACls);
				BaseAct.strSongURL = BaseAct.alBaseAudio.get(0).getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(0).getStrTitle();
				// The player is stopped only if it is playing, but it is always reset, and both
				// seek bar progress values go back to zero.
				if (BaseAct.mediaPlayer != null) {
					if(BaseAct.mediaPlayer.isPlaying())
						BaseAct.mediaPlayer.stop();
					BaseAct.mediaPlayer.reset();
					activity.skBar.setProgress(0);
					activity.skBar.setSecondaryProgress(0);
				}
				BaseAct.bSongPlaying = false;
				BaseAct.bSongPaused = false;
				// Both state flags are cleared first, and then a simulated tap on the activity's
				// play/pause button lets its own handler act on the new URL and title.
				activity.imgvwPlayPause.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


	@Override
	public void highlightOnListItem(int position)
	{
		// Highlights only when the playing queue came from this artist list, which onItemClick
		// guarantees by copying LIST_ARTIST_ID, and not from favourites list 1.
		if ((BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID) && (FavouriteListActivity.FAVOURITE_LIST_ID != 1))
		{
			
			int pgr = iPagerPosition;
			if(position!=iLastHighlightPosition){ // if last position not equal to current position then only try to unhilight previous pos item
				
				
				// getChildAt takes an index among the attached children, so the adapter position
				// is shifted by the first visible position. For example, a last highlight of 12
				// with row 10 first on screen gives child 2. An out-of-range index yields null, so
				// off-screen rows are skipped.
				View vwToUnhighlightItem = songRVListPagerAdapter.getRecyclerView(pgr).getChildAt(iLastHighlightPosition
						- ((LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(pgr).getLayoutManager()).findFirstVisibleItemPosition());
				if(vwToUnhighlightItem!=null)
				{
					
					// Rebinding the attached holder redraws the old row with its current, no
					// longer highlighted state.
					SongPagerRVListItemsAdapter.ViewHolder vwHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(pgr).getChildViewHolder(vwToUnhighlightItem);
					( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(pgr).getAdapter()).bindViewHolder(vwHolder, iLastHighlightPosition);
				}
			
				View vwToHighlightItem = songRVListPagerAdapter.getRecyclerView(pgr).getChildAt(position
						- ((LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(pgr).getLayoutManager()).findFirstVisibleItemPosition());
				if(vwToHighlightItem!=null)
				{
					SongPagerRVListItemsAdapter.ViewHolder vwHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(pgr).getChildViewHolder(vwToHighlightItem);
					( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(pgr).getAdapter()).bindViewHolder(vwHolder, position);
					
				}
			}
			// The position is saved before the full refresh, so every row is rebound against the
			// new highlight.
			iLastHighlightPosition = position;
			((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(pgr).getAdapter()).notifyDataSetChanged();

			// The scroll is posted so it runs after the data change; the runnable reads
			// iPagerPosition when it runs, not when it was posted.
			songRVListPagerAdapter.getRecyclerView(pgr).post(new Runnable()
			{
				@Override
				public void run()
				{
					songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager()
							.smoothScrollToPosition(songRVListPagerAdapter.getRecyclerView(iPagerPosition), new RecyclerView.State(), position);
				}
			});
					
			

		}
	}

	@Override
	public void removeHighlightOnListItems()
	{
		// Uses the same conversion from adapter position to child index; if the row is not
		// attached, notifyItemChanged makes it rebind when it appears.
		View vwToUnhighlightItem = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildAt(iLastHighlightPosition
				- ((LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager()).findFirstVisibleItemPosition());
		if(vwToUnhighlightItem!=null)
		{
			SongPagerRVListItemsAdapter.ViewHolder vwHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(vwToUnhighlightItem);
			( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(vwHolder, iLastHighlightPosition);
		}else{
			( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iLastHighlightPosition);
		}
		
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress)
	{
		MyLog.d(TAG, "onItemDownloadProgressChanged url="+url + "; iProgress="+iProgress );
		
		// Records the progress in BaseAct.progressMapBase by URL, then checks only the visible
		// rows of the current page for the first link that equals the URL, ignoring case.
		synchronized (url)
		{
			LinearLayoutManager lLayoutManager = (LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager();
			BaseAct.progressMapBase.put(url, iProgress);
			for (int i = lLayoutManager.findFirstVisibleItemPosition(); i <= lLayoutManager
					.findLastVisibleItemPosition(); i++)
			{
				// With no visible rows both bounds are -1, so the loop runs once with i = -1, and
				// this check skips it.
				if (i != -1)
				{
					String temp = alAudio.get(i).getStrSLink();
					if (url.equalsIgnoreCase(temp))
					{
						// An attached row is rebound at once; otherwise a change notice is posted,
						// and j captures i as final for the runnable.
						View vwDownloadItem = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildAt(i - lLayoutManager.findFirstVisibleItemPosition());
						final int j=i;
						if(vwDownloadItem!=null)
						{
							SongPagerRVListItemsAdapter.ViewHolder vwHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(vwDownloadItem);
							( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(vwHolder, i);
							
						}else{
							songRVListPagerAdapter.getRecyclerView(iPagerPosition).post(new Runnable() {
								
								@Override
								public void run() {
									( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(j);
								}
							});
							
						}
						
						// Only the first matching row is refreshed.
						break;
					}
				}
			}

		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, final String filePath)
	{
		MyLog.d(TAG, "onDownloadStatusChanged status="+status + "; Url="+Url + "; filePath="+filePath );
		// COMPLETE drops the progress entry, and COMPLETE or DOWNLOADING hides the activity's
		// download icon for the current song. Every other status shows the icon again.
		if (status == Downloader.DownloadStatus.COMPLETE)
		{
			BaseAct.progressMapBase.remove(Url);
			if (Url.equalsIgnoreCase(BaseAct.strSongURL))
			{
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else if (status == Downloader.DownloadStatus.DOWNLOADING){
			if (Url.equalsIgnoreCase(BaseAct.strSongURL))
			{
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (Url.equalsIgnoreCase(BaseAct.strSongURL))
			{
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		// After the icon update, the matching visible row is refreshed; any exception falls back
		// to a posted refresh of the whole page.
		final RecyclerView rclvwSongs = songRVListPagerAdapter.getRecyclerView(iPagerPosition);
		try
		{
			
			synchronized (Url)
			{
				LinearLayoutManager lLayoutManager = (LinearLayoutManager) rclvwSongs.getLayoutManager();
				
				for (int i = lLayoutManager.findFirstVisibleItemPosition(); i <= lLayoutManager
						.findLastVisibleItemPosition(); i++)
				{
					if (i != -1)
					{
						String temp = alAudio.get(i).getStrSLink();
						if (Url.equalsIgnoreCase(temp))
						{
							((SongPagerRVListItemsAdapter) rclvwSongs.getAdapter()).notifyItemChanged(i);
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
					((SongPagerRVListItemsAdapter) rclvwSongs.getAdapter()).notifyDataSetChanged();
				}
			});
			
		}

	}

	// ---------------------------------------------------------------------------------

	@Override
	public void onPagerItemDownloadClicked(int pos, final ArrayList<AudioCls> alAudio)
	{
		// Registers again at click time, so this fragment receives the progress and status
		// callbacks for the download it starts.
		activity.setDownloadListener(this);
		String title= alAudio.get(pos).getStrTitle();
		
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen" , "Item Download Button Clicked", "Item Download Button Clicked - " +  title, null);
		
		final int curPos = pos;
		// The row is refreshed right away and again 1000 ms later through a Handler on the current
		// thread's looper.
		activity.startItemDownloading(pos, alAudio.get(pos).getStrSLink());
		RecyclerView rclvwSongs = songRVListPagerAdapter.getRecyclerView(iPagerPosition);
		( (SongPagerRVListItemsAdapter) rclvwSongs.getAdapter()).notifyItemChanged(pos);
		
		
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The page is looked up when the runnable runs, so a page change during the delay
				// refreshes curPos on the new page.
				RecyclerView rclvwSongs = songRVListPagerAdapter.getRecyclerView(iPagerPosition);
				 ( (SongPagerRVListItemsAdapter) rclvwSongs.getAdapter()).notifyItemChanged(curPos);
			}
		}, 1000);
		

	}

	@Override
	public void onPagerItemPlayPauseClicked(int pos,
			final ArrayList<AudioCls> alAudio)
	{
		// Registers again for highlight callbacks before playback starts.
		activity.setHighlightListener(this);
		onItemClick(pos, alAudio);		
		
		String title= alAudio.get(pos).getStrTitle();		
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen" , "Songs List Play Clicked", "Songs List Play Clicked" + title, null);

	}
	
	private void onItemClick(int position,final ArrayList<AudioCls> alAudio)
	{
		// Makes the whole page list the queue and the clicked row the current song in BaseAct
		// statics. Setting BASE_ARTIST_ID to LIST_ARTIST_ID and FAVOURITE_LIST_ID to 0 meets both
		// conditions in highlightOnListItem.
		BaseAct.strPlayFrom = SongListPagerFragment.TAG;
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;
		
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

		// The player is reset the same way as after a search result, and isPrepared is cleared as
		// well.
		if (BaseAct.mediaPlayer != null)
		{
			if(BaseAct.mediaPlayer.isPlaying())
				BaseAct.mediaPlayer.stop();
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		// Removes the notification and then taps play/pause, so the activity starts the song set
		// above.
		activity.removeNotification();
		activity.imgvwPlayPause.performClick();
	}

	@Override
	public void onPagerItemRingtoneClicked(int pos,final ArrayList<AudioCls> alAudio)
	{
		String url =alAudio.get(pos).getStrSLink();
		// The file path for the song's link comes from the download manager and is passed with the
		// title and artist to the activity's ringtone setter.
		String strAbsPath=activity.downloadManager.getFilePath(url);
		String title=alAudio.get(pos).getStrTitle();
		String artist= alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(strAbsPath,title,artist);
		
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen" , "Songs List Ringtone Clicked", "Songs List Ringtone Clicked - " + title, null);

	}

	@Override
	public void onPagerItemCancelClicked(int pos,
			final ArrayList<AudioCls> alAudio)
	{
		String title= alAudio.get(pos).getStrTitle();
		String url =alAudio.get(pos).getStrSLink();
		// remove returns the last recorded progress, or null when none was recorded; only a
		// non-null value leads to the cancel toast below.
		final Integer stat = BaseAct.progressMapBase.remove(url);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen" , "Songs List Cancel Clicked", "Songs List Cancel Clicked - " + title, null);
		
		// The status is read before cancelling, so it reflects the state the download was in.
		DownloadManager.Status status = activity.downloadManager.getStatus(url);
		activity.downloadManager.cancelDownload(url);
		if (status == DownloadManager.Status.COMPLETE) {
		}
		// For an active, queued or incomplete download, the current song's download icon is shown
		// again.
		if ((status == DownloadManager.Status.IN_PROGRESS)
				|| (status == DownloadManager.Status.IN_QUEUE)
				|| (status == DownloadManager.Status.INCOMPLETE))
		{
			if (stat!=null)
			{
				Toast toast = Toast.makeText(activity, "Song download cancelled",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}
			if (url.equalsIgnoreCase(BaseAct.strSongURL))
			{
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
			
		}
		
	    ( (SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(pos);
	    // One second later, the last highlighted row is refreshed if activity.checkIfVisible
	    // reports it as not visible.
	    new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {				
				if(!activity.checkIfVisible((LinearLayoutManager)songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager(), iLastHighlightPosition))
				{
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iLastHighlightPosition);
				}
			}
		}, 1000);
	}

	@Override
	public void onPagerItemCallertuneClicked(int pos,
			final ArrayList<AudioCls> alAudio)
	{
		// The dialog opens only for a non-empty caller tune list; a null or empty list shows a
		// long, centred "not available" toast instead.
		ArrayList<CallerTuneCls> alCallerTune = alAudio.get(pos).getAlCallerTuneCls();
		if (alCallerTune != null)
		{
			if (alCallerTune.size() > 0)
			{
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle args = new Bundle();
				args.putString("song_title", alAudio.get(pos).getStrTitle());
				args.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE",
						alCallerTune);
				callertuneDialogFragment.setArguments(args);
				callertuneDialogFragment.show(fm,
						"CallertuneDialogFragment");
			} else
			{
				Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		
		String title= alAudio.get(pos).getStrTitle();		
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen" , "Songs List Callertune Clicked", "Songs List Callertune Clicked - " + title, null);

	}

	@Override
	public void onItemShareClicked(int position, String strTitle) {
		
	}
	
	// ---------------------------------------------------------------------------------

	@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				this.iPagerPosition = position;
				// For example, position 0 of 3 pages shows "1/3"; with a single page both arrows
				// end up hidden.
				txtvwPageIndicator.setText((position + 1) + "/" + songRVListPagerAdapter.getCount());

				if (position == 0)
				{
					imgvwLeftArrow.setVisibility(View.INVISIBLE);
				} else
				{
					imgvwLeftArrow.setVisibility(View.VISIBLE);
				}
				if (position == songRVListPagerAdapter.getCount() - 1)
				{
					imgvwRightArrow.setVisibility(View.INVISIBLE);
				} else
				{
					imgvwRightArrow.setVisibility(View.VISIBLE);
				}
				
				// An analytics event is sent on every selection, including the manual call from
				// setupViews.
				AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen" , "Songs Pager Changed", "Songs Pager Changed", null);
				
			}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes all pages on every resume; the adapter is still null when onCreateView took
		// the restart path.
		if(songRVListPagerAdapter != null){
			songRVListPagerAdapter.notifyDataSetChanged();
		}
	}
}
