/*
 * Shows a list of songs handed over in the launching intent and lets the user play a song,
 * download it, cancel a download, set it as a ringtone or browse its caller tunes. Layout, colours
 * and behaviour flags come from a static SongListEntity that initSongListAct must set before
 * launch. If no entity is set, the activity sends a restart broadcast and finishes. Playback runs
 * through inherited fields such as alBaseAudio, iPosition, strSongURL and BASE_ARTIST_ID. A row
 * click writes to these so the shared player follows this list. Download progress and status
 * callbacks keep the header download icon and the list rows in step with the download manager.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.SongListAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements ItemControlListener so the adapter can report per-row button presses, and
 * HighlightListener so the base activity can ask for row highlighting to be set or cleared.
 */
public class SongListAct extends BaseActivity implements ItemControlListener,  HighlightListener
{

	Context cntxt;
	private ListView lstvwSongs;
	private AdView mAdView2;
	SongListAdapter mSongListAdapter;
	/**
	 * Intent extra key for the parcelable ArrayList of AudioCls that fills the list.
	 */
	public static final String	 SONG_LIST   = "com.brabelor.musiclib.SONG_LIST";
	/**
	 * Preference key for the index chosen in the options dialog; it reads back as -1 when nothing
	 * has been stored.
	 */
	public static final String   SONG_OPTIONS = "com.brabelor.musiclib.SONG_OPTIONS";
	/**
	 * The order of this array defines the index stored under SONG_OPTIONS: 0 is Streaming and 1 is
	 * Downloading.
	 */
	public static final String[] Options_Items = { "Streaming", "Downloading" };
	/**
	 * True between onResume and onPause of this activity.
	 */
	public static boolean isActive =false;

	/**
	 * Static hand-off set by initSongListAct; onCreate copies it into mSongListEntity.
	 */
	public static SongListEntity songListEntity;
	String strTAG = "SongListAct";
	private final String TAG = "SongListAct";

	/**
	 * The list currently shown; row positions from the adapter and callbacks index straight into
	 * it.
	 */
	public static ArrayList<AudioCls> alAudio;
	SongListEntity mSongListEntity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Records this class as the current child activity for the inherited code.
		childActivity = SongListAct.class;
		cntxt = this;
		// When the static entity is null, mSongListEntity stays null and the else branch below
		// ends the activity.
		if(songListEntity!=null){
			mSongListEntity=songListEntity;
		}
		if(mSongListEntity==null){
			mSongListEntity = songListEntity;
		}
		Utilities mUtilities=new Utilities(this);
		if(mSongListEntity!=null){
			// Every resource id used later, such as the layout, list view and colours, is read
			// from the entity.
			setContentView(mSongListEntity.res_layout_song_screen);
			
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			
			if (extras != null)
			{
				LIST_ARTIST_ID = extras.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = extras.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = extras.getInt("NUM_OF_ARTIST");
				// -1 means no particular song was requested; initViews only restarts playback when
				// Play_Other_Song is set and this is not -1.
				PLAY_SONG_NUMBER = extras.getInt("PLAY_SONG_NUMBER",-1);
			}
	
			if (intent.hasExtra(SONG_LIST))
			{
				// An empty list shows a finishing dialog and returns before initViews, so no views
				// or listeners are wired up.
				int iCount =getIntent().getParcelableArrayListExtra(SONG_LIST).size();
				if (iCount==0) {
					mUtilities.showFinishingDialog(AppConstants.DataNotAvailable,this);
					return;
				}
				alAudio = getIntent().getParcelableArrayListExtra(SONG_LIST);
				// When both ids are equal, this list becomes the base (player) list. Otherwise it
				// is adopted only when nothing is playing and BASE_OPENED is still false. For
				// example, with LIST_ARTIST_ID 3, BASE_ARTIST_ID 1, an idle player and BASE_OPENED
				// false, BASE_ARTIST_ID becomes 3 and alBaseAudio points at this list.
				if (LIST_ARTIST_ID == BASE_ARTIST_ID)// if first view list, set
														// its array to base
														// array.
				{
					alBaseAudio = alAudio;
					
				}
				else if(mediaPlayer!=null) {
						if(!mediaPlayer.isPlaying() && !bSongPlaying){
							if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("BASE_OPENED",false)) 
							{	
								// Setting BASE_OPENED first means this adoption happens only once
								// for as long as the preference stays stored.
								savePreferences();
								BASE_ARTIST_ID = LIST_ARTIST_ID;
								alBaseAudio = alAudio;
							}
						}
				}
				else{
					// No player exists yet, so the same one-time adoption applies without checking
					// playback state.
					if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("BASE_OPENED",false)) 
					{	
						savePreferences();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
						alBaseAudio = alAudio;
					}
				}
				MyLog.d(strTAG, "=============== "+ iCount + " ITEMS ARE FOUND IN ARRAY LIST ===========");
			}

			else	
				MyLog.d("Debug",
						"========== error: array not found =========================");
	
			//Set up the views
			try 
			{
				// Exceptions from view setup are only logged, so the activity stays open with
				// whatever views were bound.
				initViews();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
					
		}
		else{
			Toast toast = Toast.makeText(cntxt, AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			

			
			// The broadcast action is the package name plus ".RESTART_APP". Result code 5 reaches
			// any caller that started this activity for a result.
			Intent intent = new Intent(this.getApplicationContext().getPackageName() + ".RESTART_APP");
			sendBroadcast(intent);
			removeNotification();
			setResult(5);
			finish();
		}
	}
	
	/**
	 * Stores BASE_OPENED = true with a synchronous commit, so onCreate sees it on the next launch.
	 */
	private void savePreferences(){
		try {
			SharedPreferences settings =PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = settings.edit();

			prefsEditor.putBoolean("BASE_OPENED", true);
		
			prefsEditor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews()
	{
		
		// Needs alAudio and mSongListEntity already set by onCreate; the adapter is built over
		// alAudio with the inherited download manager.
		lstvwSongs = (ListView) findViewById(mSongListEntity.res_id_lstvwSongs);
		mSongListAdapter = new SongListAdapter(alAudio, this,mSongListEntity,downloadManager,this);
		if(mSongListEntity.Typeface_Required){
			mSongListAdapter.setTypeface(mSongListEntity.typeface);
			
		}
		mSongListAdapter.setItemControlListener(this);
		lstvwSongs.setAdapter(mSongListAdapter);

		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row first makes this list the base list, then plays it with the option
				// stored by getSongPreferences.
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				alBaseAudio = alAudio;
				
				onListItemClicked(position,getSongPreferences());
				
			}
		});
		lstvwSongs.setLongClickable(true);
		// Long presses are only logged; returning true consumes them so no normal click follows.
		lstvwSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				MyLog.v("long clicked","pos: " + pos);
				return true;
			}
		});
		
		// Play_First_Song: when a song is already playing, nothing changes. Otherwise, on the
		// first launch (getFirstSongPref false), it plays either the previously selected URL or
		// item 0 and then records the preference. Later launches only preselect item 0 without
		// playing.
		if(mBaseEntity.Play_First_Song){
			if(bSongPlaying)
			{
				if(bSongPaused){
				}
			}
			else
			{
				if(!getFirstSongPref()){
					MyLog.d("SongListAct", "mBaseEntity.Play_First_Song="+mBaseEntity.Play_First_Song);
					if(strSongURL!=null){
						imgvwPlayPause.performClick();
					}else{
						strTitle=alAudio.get(0).getStrTitle();
						strSongURL=alAudio.get(0).getStrSLink();
						iPosition=0;
						imgvwPlayPause.performClick();
					}
					saveFirstSongPref();
				}
				else{
					strTitle=alAudio.get(0).getStrTitle();
					strSongURL=alAudio.get(0).getStrSLink();
					iPosition=0;
				}
				
			}
		}else if(mBaseEntity.Play_Other_Song){
			
			// Reloads the requested song when it differs from the current one, or when both are 0
			// and the player is idle. For example, with iPosition 2 and PLAY_SONG_NUMBER 5, the
			// player is stopped and reset and item 5 is loaded. With iPosition 5 and a song
			// playing, nothing happens.
			if(PLAY_SONG_NUMBER!=-1){
				if( iPosition != PLAY_SONG_NUMBER || ( !bSongPlaying && iPosition == 0 ) ){
					mediaPlayer.stop();
					mediaPlayer.reset();
					
					bSongPlaying = false;
					// The flags describe a stopped player before the simulated play-button click
					// below.
					bSongPaused = true;
					
					strTitle=alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
					strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
					iPosition = PLAY_SONG_NUMBER;
					imgvwPlayPause.performClick();
				}
			}
		}
		

		txtvwHeaderTitle.setText(mSongListEntity.headerText);
		
		if(mSongListEntity.showAdOnActivityLaunch){
			showFullScreenAd();
		}
		
		// When offline, any open progress dialog is closed before the network alert is shown.
		if(!mUtilities.isOnline(this)){
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			
			showAlertDialog(AppConstants.NetworkNotAvailable);
		}
		
		if(mSongListEntity.adMobAdRequired){
		}
		
		// The seek bar works on a 0 to 1000 scale and is reset to the start.
		skBar.setMax(1000);
		skBar.setProgress(0);
		skBar.setSecondaryProgress(0);
		
	}
	
	/**
	 * Returns the stored option index, or -1 when none is stored or reading fails.
	 */
	private int getSongPreferences() {
		int opt = -1;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			opt = settings.getInt(SONG_OPTIONS, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return opt;
	}
	
	/**
	 * Displays the dialog for the Streaming/ Downloading options
	 */
	private void showOptionsDialog(final int list_position) 
	{
		// Show alert
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Song Options");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (String item : Options_Items) 
		{
			arrayAdapter.add(item);
		}
		
		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The option is saved before it is acted on; which is the index into
				// Options_Items.
				saveSongPreferences(which);
				onListItemClicked(list_position, which);
				dialog.dismiss();				
				dialog.cancel();
			}
		});
		// Cancel only closes the dialog; no preference is written.
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();

					}
				});
		builder.show();
	}
	
	/**
	 * Stores the chosen option with a synchronous commit.
	 */
	private void saveSongPreferences(int opt) {
		try {
			SharedPreferences settings =PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = settings.edit();

			prefsEditor.putInt(SONG_OPTIONS, opt);

			prefsEditor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() 
	{
		// When the entity sets Exit_From_Here, back opens the exit dialog instead of leaving the
		// screen.
		if(mSongListEntity.Exit_From_Here){
			showExitDialog();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		isActive =false;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Child activity and highlight listener are set again on every resume, as another screen
		// may have set them while this one was hidden.
		childActivity = SongListAct.class;
		setHighlightListener(this);
		isActive =true;
		MyLog.d(strTAG, "bSongPlaying="+bSongPlaying+";  bSongPaused="+bSongPaused+"; iposition="+iPosition);
		
		if (imgvwDownload != null)
		{			
			// The download button checks, in order: SD card, network, then the in-app purchase
			// when the entity requires one. Only then does it call startDownloading for the
			// current song.
			imgvwDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Download Button Clicked", "Download Button Clicked - "+strTitle, null);
					if (!mUtilities.isSDCardAvailable()) {
						Toast toast = Toast.makeText(SongListAct.this, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
					MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
					
					if(!mUtilities.isOnline(cntxt)){
						mUtilities.showDialog(AppConstants.NetworkNotAvailable,SongListAct.this);
					}else{
						if(mBaseEntity.IN_APP_REQUIRED){ //APPLY IN_APP CODE
							if(inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)){
								startDownloading();  
							}
							else 
								inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
							
						}else{
							startDownloading();
						}
					}
				}
				
			}
			});
			
			try 
			{
				// Refreshes strSongURL from alBaseAudio at iPosition. The icon is hidden when a
				// complete or in-progress download's file already exists, and shown otherwise. It
				// is also hidden when no song is selected.
				if (strSongURL != null)
				{
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					DownloadManager.Status status = downloadManager.getStatus(strSongURL);
					if (status == DownloadManager.Status.COMPLETE || status == DownloadManager.Status.IN_PROGRESS) 
					{
						// get the name the file was saved as
						String lurl = downloadManager.getFilePath(strSongURL);
						File f = new File(lurl);
						if (f.exists()) 
						{
							imgvwDownload.setVisibility(View.INVISIBLE);
							
					} else 
					{
						imgvwDownload.setVisibility(View.VISIBLE);
					}
					} else
						imgvwDownload.setVisibility(View.VISIBLE);
				} else 
				{
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		// FAVOURITE_LIST_ID 1 means the favourites list drives the player, so no row here stays
		// highlighted.
		if(FavouriteListActivity.FAVOURITE_LIST_ID==1){
			removeHighlightOnListItems();
		}
		
		if (mSongListAdapter != null) 
		{
			mSongListAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Queues the current song only while fewer than MAX_DOWNLOADS entries are listed. The file
	 * name is the text after the last '/': ".../a/song.mp3" becomes "song.mp3". It is stored under
	 * the default folder plus the quality subfolder.
	 */
	protected void startDownloading() {
		
		boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			int iCount = downloadManager.getDownloadList().size();
			if(iCount<MAX_DOWNLOADS) {			
				// The icon is hidden before the status check; only the no-space branch shows it
				// again.
				imgvwDownload.setVisibility(View.INVISIBLE);
				if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE && bSDcard_spaceAvailable) {
					String filename = strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					
					filename = ""+filename;
					String path = new DownloadHelper(this).getStrDefaultFolder()+File.separator+getQualityFolder()+File.separator;
					MyLog.d("SongListAct", "SongListAct path="+path+"; filename="+filename);
					downloadManager.addToDownloadList(strSongURL, path,filename);
					
					String s = downloadManager.getFilePath(strSongURL);
					MyLog.d("SongListAct", "SongListActsaved path="+s);
				} else if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE) {
					Toast toast = Toast.makeText(this, "Not enough free space on the SD card.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					imgvwDownload.setVisibility(View.VISIBLE);
				} else {
					Toast toast = Toast.makeText(this, "Song Already Downloaded..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(cntxt, "We cannot add more than "+MAX_DOWNLOADS+" file for downloading.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks whether the file for the given URL was
	 * actually downloaded and updates the download button.
	 *             
	 * @param Url is the URL of the song
	 *
	 * @return boolean whether if a file was downloaded
	 *         or not.
	 */
	
	public boolean checkLocalFile(String Url) 
	{
		String strURL = null;
		boolean bExists = false;
		// A null path from the download manager leaves the icon untouched and returns false.
		strURL =  downloadManager.getFilePath(Url);
		if (strURL != null) 
		{
			File file = new File(strURL);
			if (file.exists()) 
			{
				imgvwDownload.setVisibility(View.INVISIBLE);

				bExists = true;
			}
			else 
			{
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		return bExists;
	}
	
	

	/**
	 * Must be called before this activity is launched; otherwise onCreate finds no entity and
	 * finishes.
	 */
	public static void initSongListAct(SongListEntity sEntity) {
		songListEntity=sEntity;
	}

	@Override
	public void onItemDownloadProgressChanged(final String url, final int iProgress) {
		super.onItemDownloadProgressChanged(url, iProgress);
		// Records the progress, then redraws only the visible row whose link matches by calling
		// getView with that row's current child. For example, with the first visible position 10
		// and a match at 12, child 2 is reused.
		synchronized (url) {
			progressMapBase.put(url, iProgress);
			
			for(int i=lstvwSongs.getFirstVisiblePosition();i<=lstvwSongs.getLastVisiblePosition();i++){
				String temp = alAudio.get(i).getStrSLink();
				if(url.equalsIgnoreCase(temp)){
					View view = lstvwSongs.getChildAt(i-lstvwSongs.getFirstVisiblePosition());
					lstvwSongs.getAdapter().getView(i, view, lstvwSongs);
					break;
				}
			}
		}
	}
	
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath) {
		
	
		super.onDownloadStatusChanged(status, Url, filePath);
		try {
			// COMPLETE drops the progress entry. COMPLETE and DOWNLOADING hide the header icon,
			// and every other status shows it, but only when Url is the current song. The whole
			// list is then refreshed.
			if(status == Downloader.DownloadStatus.COMPLETE){
				progressMapBase.remove(Url);
				
				//hide download icon as download is completed
				if(Url.equalsIgnoreCase(strSongURL)){
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			}
			else if(status == Downloader.DownloadStatus.DOWNLOADING){
				if(Url.equalsIgnoreCase(strSongURL)){
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			}
			else{
				
				if(Url.equalsIgnoreCase(strSongURL)){
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
		
			mSongListAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void RefreshAdapter() 
	{
		try 
		{
			// Goes through the ListView's adapter cast to BaseAdapter; any failure, such as an
			// unbound list, is only logged.
			BaseAdapter ba = (BaseAdapter) lstvwSongs.getAdapter();
			ba.notifyDataSetChanged();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes this list the base list and leaves favourites mode. It selects the row, stops and
	 * resets the player and seek bar, then clears the notification and highlights. A simulated
	 * play-button click starts the song, and the row is highlighted afterwards.
	 */
	private void onListItemClicked(int position, int iOpt) {

		try {

			strPlayFrom = "SongListAct";

			// The play image is set before the simulated click on the same button.
			imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
			
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			alBaseAudio = alAudio;
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			
			PLAY_SONG_NUMBER = position;

			iPosition = position;

			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();
			
			if(mediaPlayer!=null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				// The player is marked unprepared because reset follows.
				isPrepared = false;
				mediaPlayer.reset();
				
				skBar.setMax(1000);
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			
			removeNotification();
			
			removeHighlight();
			
			imgvwPlayPause.performClick();
			highlightOnListItem(position);
			
			if(mSongListEntity.showAdOnSongListItemClicked){
				showFullScreenAd();
			}

		} catch (Exception e)
		{

			e.printStackTrace();
		}
	}
	
	@Override
	public void refreshAdapter() {
		super.refreshAdapter();
		if (mSongListAdapter != null) 
		{
			mSongListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemFavouriteClicked(int pos,String url) {
	}

	@Override
	public void onItemShareClicked(int pos,String title) {
	}

	@Override
	public void onItemDownloadClicked(int pos,String url) {
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen", "Item Download Button Clicked", "Item Download Button Clicked - "+title, null);
		// Row downloads pass through the same purchase gate as the header download button.
		if(mBaseEntity.IN_APP_REQUIRED){ //APPLY IN_APP CODE
			if(inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)){
				startItemDownloading(pos, url);  
			}
			else 
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			
		}else{
			startItemDownloading(pos, url);
		}
		
	}
	/**
	 * Same flow as startDownloading but for the given row's url; the header icon is only touched
	 * when the row is the current song, except in the over-limit branch.
	 */
	private void startItemDownloading(int pos,String url) {
		boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			int iCount = downloadManager.getDownloadList().size();
			if(iCount<MAX_DOWNLOADS) {			
				if(pos==iPosition)
					imgvwDownload.setVisibility(View.INVISIBLE);
				
				if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE && bSDcard_spaceAvailable) {
					String filename = url.substring(url.lastIndexOf("/") + 1);
					filename = ""+filename;
					String path = new DownloadHelper(this).getStrDefaultFolder()+File.separator+getQualityFolder()+File.separator;
					MyLog.d("SongListAct", "SongListAct path="+path+"; filename="+filename);
					MyLog.d("SongListAct", "SongListAct pos="+pos+";u="+alAudio.get(pos).getStrSLink()+"; url="+url);
					
					downloadManager.addToDownloadList(url, path,filename);
	
					String s = downloadManager.getFilePath(url);
					MyLog.d("SongListAct", "SongListActsaved path="+s);
				} else if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE) {
					Toast toast = Toast.makeText(this, "Not enough free space on the SD card.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if(pos==iPosition)
						imgvwDownload.setVisibility(View.VISIBLE);
				} else {
					Toast toast = Toast.makeText(this, "Song Already Downloaded..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(cntxt, "we cannot add more than "+MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onItemRingtoneClicked(int pos,String url) {
		// The ringtone path is whatever file path the download manager holds for the url.
		String strAbsPath = downloadManager.getFilePath(url);
		String title = alAudio.get(pos).getStrTitle();
		String artist = alAudio.get(pos).getStrArtist();  
		  
		setAsRingTone(strAbsPath, title, artist);
		
		 
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen", "Songs List Ringtone Clicked", "Songs List Ringtone Clicked - "+title, null);
	}

	@Override
	public void highlightOnListItem(int position) {
		
		// Rows are highlighted only when this list is the base list and favourites mode is off;
		// otherwise every highlight is cleared.
		if(LIST_ARTIST_ID==BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID!=1){//BASE LIST IS SELECTED
			highlightListView(position);
		}else{
			removeHighlightOnListItems();
		}
	}
	
	/**
	 * Renders each item through the adapter and colours its title. It uses the highlight colour
	 * only when the item is at position and the current title matches that item's title, ignoring
	 * case.
	 */
	private void highlightListView(int position) {
		MyLog.d("SongListAct", "highlightListView is called; position="+position);
		try{
        	final int iCount = alAudio.size();
			for(int i=0;i<iCount;i++){
				View view = lstvwSongs.getChildAt(i-lstvwSongs.getFirstVisiblePosition());
				SongListAdapter.ViewHolder viewHolder = (SongListAdapter.ViewHolder) lstvwSongs.getAdapter().getView(i, view, lstvwSongs).getTag();
				String title = alAudio.get(position).getStrTitle();
				if(i == position && BaseActivity.strTitle.equalsIgnoreCase(title)){
					viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_highlight);
				}
				else{
					viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets every item's title to the normal colour through the adapter's view holders.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		try{
        	final int iCount = alAudio.size();
			for(int i=0;i<iCount;i++){
				View view = lstvwSongs.getChildAt(i-lstvwSongs.getFirstVisiblePosition());
				SongListAdapter.ViewHolder viewHolder = (SongListAdapter.ViewHolder) lstvwSongs.getAdapter().getView(i, view, lstvwSongs).getTag();
				viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	/**
	 * In favourites mode with a favourites database present, the player list is reloaded from all
	 * favourite songs.
	 */
	public void refreshPlayerList(){
		try{
			//*** CODE TO HANDLE SONG PLAYER LIST REFRESH ***//
			if(FavouriteListActivity.FAVOURITE_LIST_ID==1 && databaseHelper_Favourites!=null){
				alBaseAudio = databaseHelper_Favourites.getAllSongs();//getting all songs from favourite table.
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onItemPlayPauseClicked(int pos, String url) {
		// A row's play button behaves like tapping the row, with option 0.
		onListItemClicked(pos, 0);
		String title = alAudio.get(pos).getStrTitle();
		
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen", "Songs List Play Clicked", "Songs List Play Clicked - "+title, null);

	}

	@Override
	public void onItemCancelClicked(int pos,String url) {
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - "+title, null);
		
		// Only an in-progress download is acted on: the matching downloader is cancelled, its
		// progress entry removed and a toast shown. The header icon reappears when the url is the
		// current song.
		DownloadManager.Status status = downloadManager.getStatus(url);
		if (status == DownloadManager.Status.COMPLETE)
		{
		}
		if (status == DownloadManager.Status.IN_PROGRESS) 
		{
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) 
			{
				Downloader dl = downloadManager.getDownload(i);
				if (url.equalsIgnoreCase(dl.getUrl())) 
				{
					dl.cancel();
					progressMapBase.remove(url);
					Toast toast = Toast.makeText(this,"Song download cancelled",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				if(url.equalsIgnoreCase(strSongURL)){
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
		}
		if (status == DownloadManager.Status.INCOMPLETE) 
		{
			
	}
	}

	@Override
	public void onItemCallertuneClicked(int pos,String url) {
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen", "Songs List Callertune Clicked", "Songs List Callertune Clicked - "+title, null);
		
		// A non-empty caller tune list opens CallerTuneAct with request code 1; a null or empty
		// list shows a DataNotAvailable toast.
		ArrayList<CallerTuneCls>	alCallerTuneURLList = alAudio.get(pos).getAlCallerTuneCls();
		if(alCallerTuneURLList!=null){
		//IF CALLER TUNES ARE AVAILABLE
		if (alCallerTuneURLList.size() > 0) {
			Intent intent = new Intent(this,CallerTuneAct.class);
			intent.putExtra("song_title", alAudio.get(pos).getStrTitle());
			intent.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneURLList);
			startActivityForResult(intent, 1);
		}
		//IF CALLER TUNES ARE NOT AVAILABLE
		else if (alCallerTuneURLList.size() <= 0) {
			Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		}
		else{
		//IF CALLER TUNES ARE NOT AVAILABLE
		Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try{
		// Analytics tracking for "Songs Screen" starts here and stops in onStop; a failure to
		// start is only logged.
		AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Songs Screen");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		// Analytics is told the screen stopped before the superclass handles onStop.
		AnalyticsHelper.getInstance(this).onStop("Songs Screen");
		super.onStop();
	}

}
