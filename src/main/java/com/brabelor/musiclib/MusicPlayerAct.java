/*
 * Shows a title-sorted list of audio items and plays, highlights or acts on the one the user
 * picks, using player state and views inherited from BaseActivity. Its configuration comes from a
 * static MusicPlayerEntity that initMusicPlayerAct must set before launch. onCreate fills the
 * shared alAudio list from the MUSIC_LIST extra or from MusicRetriever, may promote it to the base
 * list, sorts it, then inflates the layout and wires the list in initViews. Taps restart playback
 * at that row and recolour rows through the HighlightListener callbacks. Long presses open a
 * dialog to add the song to a playlist or set it as the ringtone.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.MusicPlayerEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.MusicPlayerListAdapter;
import com.brabelor.musiclib.media.MusicRetriever;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MusicPlayerAct extends BaseActivity implements
		HighlightListener {

	private ListView lstvwSongs;
	public static final String MUSIC_LIST = "com.brabelor.musiclib.MUSIC_LIST";
	/**
	 * Static, so list clicks, the highlight loops and the option dialogs all index into the same
	 * list the adapter was built from; each onCreate may replace or refill it.
	 */
	public static ArrayList<AudioCls> alAudio;
	MusicPlayerEntity mMusicPlayerEntity;
	/**
	 * Set by initMusicPlayerAct and copied in onCreate; if it is still null there, the activity
	 * shows a toast and finishes at once.
	 */
	public static MusicPlayerEntity musicPlayerEntity;
	MusicPlayerListAdapter mMusicPlayerListAdapter;

	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isActive = false;

	private AdView mAdView;
	Context cntxt;
	/**
	 * Root of external storage with a trailing slash, e.g. "<root>/", so file names can be
	 * appended directly.
	 */
	final String MEDIA_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/";

	String strTAG = "MusicPlayerAct";

	ArrayList<ImageView> alPlays;

	PlaylistRetriever playlistRetriever;
	String[] items;
	/**
	 * Order is significant: onOptionClicked treats index 0 as the playlist action and index 1 as
	 * the ringtone action.
	 */
	private String[] Options_Items = { "Add To Playlist", "Set as Ringtone" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = MusicPlayerAct.class;
		cntxt = this;
		if (musicPlayerEntity != null)
			mMusicPlayerEntity = musicPlayerEntity;

		playlistRetriever = new PlaylistRetriever(getContentResolver());
		
		final Utilities utilities = new Utilities(this);
		// With no entity the else branch shows a toast, removes the notification and finishes,
		// skipping all layout work.
		if (mMusicPlayerEntity != null) {

			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				LIST_ARTIST_ID = bundle.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = bundle.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = bundle.getInt("NUM_OF_ARTIST");
				// The default of -1 means no song was requested; initViews only acts on
				// Play_Other_Song when this is not -1.
				PLAY_SONG_NUMBER = bundle.getInt("PLAY_SONG_NUMBER", -1);
			}

			if (intent.hasExtra(MUSIC_LIST)) {
				int iCount = getIntent().getParcelableArrayListExtra(MUSIC_LIST)
						.size();
				// An empty list shows a finishing dialog and returns before any layout is set, so
				// initViews never runs with an empty extra list.
				if (iCount != 0) {
					alAudio = getIntent().getParcelableArrayListExtra(
							MUSIC_LIST);
					
					// A list for the base artist always becomes the base list. Any other list
					// replaces the base only while nothing is playing and BASE_OPENED is still
					// false. savePreferences then sets that flag to true, and nothing here resets
					// it, so the takeover happens at most once.
					if(LIST_ARTIST_ID == BASE_ARTIST_ID){
						alBaseAudio = alAudio;
					}
					else{
						// With no player yet, only the BASE_OPENED flag decides whether this list
						// becomes the base.
						if(mediaPlayer != null){
							if (!mediaPlayer.isPlaying() && !bSongPlaying) {
								if (!PreferenceManager.getDefaultSharedPreferences(this).
										getBoolean("BASE_OPENED", false)) {
									savePreferences();
									BASE_ARTIST_ID = LIST_ARTIST_ID;
									alBaseAudio = alAudio;
								}
							}
						}
						else{
							if (!PreferenceManager.getDefaultSharedPreferences(this).
									getBoolean("BASE_OPENED", false)) {
								savePreferences();
								BASE_ARTIST_ID = LIST_ARTIST_ID;
								alBaseAudio = alAudio;
							}
						}						
					}				
					MyLog.d(strTAG, "=============== " + iCount
							+ " ITEMS ARE FOUND IN ARRAY LIST ===========");
				} else {
					utilities.showFinishingDialog(AppConstants.DataNotAvailable, this);
					return;
				}
			} else {
				MyLog.d("Debug",
						"========== error: array not found =========================");
			}
			// Without an extra, the old list object is cleared and replaced by every audio item
			// MusicRetriever returns. Because alBaseAudio may reference the same object, clearing
			// it also empties that list.
			if (!intent.hasExtra(MUSIC_LIST)) {
				if (alAudio != null)
					alAudio.clear();

				MusicRetriever musicRetriever = new MusicRetriever(
						getContentResolver());
				alAudio = musicRetriever.getAllAudio();
			}

			// Sorts in place by title with case-sensitive String.compareTo, so "Zebra" sorts
			// before "apple". Sorting happens before the adapter is created, so list positions
			// match alAudio indexes.
			Collections.sort(alAudio, new AudioClsComparator());

			try {
				// Any exception from inflating or wiring the views is only printed;
				// getplaylistdata still runs.
				setContentView(mMusicPlayerEntity.res_layout_music_player_screen);
				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			getplaylistdata();

		}

		else {
			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();

		}

	}

	private void getplaylistdata() {

	}

	private ArrayList<AudioCls> getSongsList() {
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		System.out.println(MEDIA_PATH);
		if (MEDIA_PATH != null) {
			File home = new File(MEDIA_PATH);
			File[] listFiles = home.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				for (File file : listFiles) {
					System.out.println(file.getAbsolutePath());
					if (file.isDirectory()) {
						scanDirectory(file, alAudio);
					} else {
						addSongToList(file, alAudio);
					}
				}
			}
		}
		return alAudio;
	}

	private void scanDirectory(File directory, ArrayList<AudioCls> songList) {
		if (directory != null) {
			File[] listFiles = directory.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				for (File file : listFiles) {

					if (file.isDirectory()) {
						scanDirectory(file, songList);
					} else {
						addSongToList(file, songList);
					}

				}
			}
		}
	}

	private void addSongToList(File song, ArrayList<AudioCls> songList) {
		if (song.getName().endsWith(".mp3")) {
			String songTitle = song.getName().substring(0,
					(song.getName().length() - 4));
			String songPath = song.getPath();

			AudioCls oAudio = new AudioCls();
			oAudio.setStrTitle(songTitle);
			oAudio.setStrSLink(songPath);
			oAudio.setiId(songList.size());
			oAudio.setStrAlbum("");
			oAudio.setStrArtist("");
			oAudio.setStrDura("");
			oAudio.setStrTlink("");
			oAudio.setStrComposer("");
			songList.add(oAudio);

		}
	}

	/**
	 * commit() writes BASE_OPENED synchronously, so the next onCreate check already sees true.
	 */
	private void savePreferences() {
		try {
			SharedPreferences selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();

			prefsEditor.putBoolean("BASE_OPENED", true);			
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {

		// Requires setContentView with the entity's layout to have run first, because every view
		// id here comes from the entity.
		lstvwSongs = (ListView) findViewById(mMusicPlayerEntity.res_id_lstvwSongs);

		txtvwHeaderTitle.setText(mMusicPlayerEntity.headerText);

		mMusicPlayerListAdapter = new MusicPlayerListAdapter(alAudio, this,
				mMusicPlayerEntity,this);
		if(mMusicPlayerEntity.Typeface_Required){
			mMusicPlayerListAdapter.setTypeface(mMusicPlayerEntity.typeface);
		}
		
		lstvwSongs.setAdapter(mMusicPlayerListAdapter);

		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Tapping a row makes the list currently shown the base list, so later base-list
				// playback and highlighting use these same positions.
				BASE_ARTIST_ID = BaseActivity.LIST_ARTIST_ID;
				alBaseAudio = MusicPlayerAct.alAudio;
				onListItemClicked(position);
			}
		});
		lstvwSongs.setLongClickable(true);

		// Returning true consumes the long press, so the item click listener does not also fire.
		lstvwSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				MyLog.v("long clicked", "pos: " + pos);
				showOptionsDialog(pos);
				return true;
			}

		});


		// On the first launch (getFirstSongPref false) playback starts on its own: with an already
		// loaded URL, or else with item 0. saveFirstSongPref then ensures later launches only
		// preload item 0 without starting it.
		if (mBaseEntity.Play_First_Song) {			
			if (!bSongPlaying) {
				if(!getFirstSongPref()){
					MyLog.d("SongListAct",
							"mBaseEntity.Play_First_Song=" + mBaseEntity.Play_First_Song);
	
					if (strSongURL != null) {
						imgvwPlayPause.performClick();
					} else {
						strTitle = alAudio.get(0).getStrTitle();
						strSongURL = alAudio.get(0).getStrSLink();
						iPosition = 0;
						imgvwPlayPause.performClick();
					}
					saveFirstSongPref();
				}
				else{
					strTitle = alAudio.get(0).getStrTitle();
					strSongURL = alAudio.get(0).getStrSLink();
					iPosition = 0;
				}
			}
		}
		else if (mBaseEntity.Play_Other_Song){
			if(PLAY_SONG_NUMBER != -1){
				if(iPosition != PLAY_SONG_NUMBER || (!bSongPlaying && iPosition==0)){
					mediaPlayer.stop();
					mediaPlayer.reset();
					bSongPlaying = false;
					 bSongPaused = true;
					strTitle = alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
					strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
					iPosition = PLAY_SONG_NUMBER;
					imgvwPlayPause.performClick();
				}
			}
		}

		txtvwHeaderTitle.setText(mMusicPlayerEntity.headerText);

		if (mMusicPlayerEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}
		
		// When offline, any progress dialog is dismissed and a network warning is shown, but the
		// list stays usable.
		if (!mUtilities.isOnline(this)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			alertDialog = mUtilities.showDialog(
					AppConstants.NetworkNotAvailable, this);
		}
		
		if (mMusicPlayerEntity.adMobAdRequired) {
			// Only looks up the banner view; no ad request is made here.
			mAdView = (AdView) findViewById(mMusicPlayerEntity.res_id_admob_banner);
		}
	}

	public void showOptionsDialog(int list_position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Song Options");

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (String item : Options_Items)
			arrayAdapter.add(item);

		builder.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row of the dialog, matching the index into
						// Options_Items.
						onOptionClicked(which, list_position);
						dialog.dismiss();
						dialog.cancel();
					}
				});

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

	public void onOptionClicked(int position, int list_position) {
		switch (position) {
		case 0:
			// When no playlists exist, the picker is skipped and the create-playlist dialog opens
			// directly with the same song position.
			int size = playlistRetriever.getAllPlaylists().size();

			if (size > 0) {
				showPlaylistDialog(playlistRetriever.getAllPlaylists(),
						list_position);
			} else {
				showCreateNewPlaylistDialog(list_position);
			}
			break;

		case 1:
			setAsRingTone(list_position);
			break;
		}

	}

	@SuppressWarnings("deprecation")
	private void setAsRingTone(int list_position) {

		// Builds a MediaStore row from the chosen item with its file path, title, artist and size,
		// and a fixed "audio/mp3" MIME type, flagged as ringtone and music.
		String strAbsPath = alAudio.get(list_position).getStrSLink();
		File ringtonePath = new File(strAbsPath);

		ContentValues content = new ContentValues();
		content.put(MediaStore.MediaColumns.DATA,
				ringtonePath.getAbsolutePath());
		content.put(MediaStore.MediaColumns.TITLE, alAudio.get(list_position)
				.getStrTitle());
		content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		content.put(MediaStore.MediaColumns.SIZE, ringtonePath.length());
		content.put(MediaStore.Audio.Media.ARTIST, alAudio.get(list_position)
				.getStrArtist());
		content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		content.put(MediaStore.Audio.Media.IS_ALARM, false);
		content.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath
				.getAbsolutePath());

		// Deletes any row with the same DATA path first, so the insert below replaces that entry
		// instead of adding a duplicate.
		this.getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { ringtonePath.getAbsolutePath() });
		Uri newUri = this.getContentResolver().insert(uri, content);
		try {
			// Sets the newly inserted row as the default ringtone; any exception is printed and
			// the success toast is skipped.
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(this, "Ringtone set successfully", Toast.LENGTH_SHORT)
				.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;

	}

	private void showPlaylistDialog(final ArrayList<String> allPlaylists,
			final int list_position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Playlist");

		new ListView(this);
		// Appends the create option to the caller's list itself. items keeps an array copy so the
		// click handler can map which back to a name.
		allPlaylists.add("Create New Playlist");
		items = new String[allPlaylists.size()];
		items = allPlaylists.toArray(items);

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (String item : allPlaylists)
			arrayAdapter.add(item);

		builder.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The match ignores case, so a playlist that is itself named "create new
						// playlist" also opens the create dialog instead of receiving the song.
						if (items[which].equalsIgnoreCase("Create New Playlist")) {
							showCreateNewPlaylistDialog(list_position);
						} else {

							// The toast appears only when addSong reports success; a failure is
							// silent.
							if (playlistRetriever.addSong(
									alAudio.get(list_position), items[which])) {
								Toast.makeText(
										MusicPlayerAct.this,
										"'"
												+ alAudio.get(list_position)
														.getStrTitle()
												+ "' song added to '"
												+ items[which]
												+ "' playlist successfully",
										Toast.LENGTH_SHORT).show();
							}

						}
						dialog.dismiss();
						dialog.cancel();
					}
				});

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
	 * The typed name is passed to addPlaylist as it is, even when empty. The song is added only if
	 * the playlist is created, and a false result from addPlaylist shows nothing.
	 */
	private void showCreateNewPlaylistDialog(final int list_position) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Create New Playlist");
		alertDialog.setMessage("Enter Playlist Name");
		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		input.setHint("My Playlist");
		alertDialog.setView(input);

		alertDialog.setIcon(android.R.drawable.ic_dialog_info);

		alertDialog.setPositiveButton("Create",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String pname = input.getText().toString();

						if (playlistRetriever.addPlaylist(pname)) {

							Toast.makeText(MusicPlayerAct.this,
									"'" + pname
											+ "' playlist created successfully",
									Toast.LENGTH_SHORT).show();

							if (playlistRetriever.addSong(
									alAudio.get(list_position), pname)) {
								Toast.makeText(
										MusicPlayerAct.this,
										"'"
												+ alAudio.get(list_position)
														.getStrTitle()
												+ "' song added to '" + pname
												+ "' playlist successfully",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});

		alertDialog.show();

	}

	@Override
	public void onBackPressed() {
		// When the entity marks this as the exit screen, Back shows the exit dialog instead of
		// closing.
		if (mMusicPlayerEntity.Exit_From_Here) {
			showExitDialog();
		} else
			super.onBackPressed();
	}

	// *********************************************
	// ************* Activity Lifecycle *********
	// ******************************************

	@Override
	protected void onPause() {
		super.onPause();
		
		isActive = false;
		
		if(alPlays != null)
			alPlays.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the shared childActivity and highlight listener on every resume, so they point at
		// this screen again after another screen has been shown.
		childActivity = MusicPlayerAct.class;
		setHighlightListener(this);
		isActive = true;
		MyLog.d(strTAG, "bSongPlaying=" + bSongPlaying+ ";  bSongPaused=" + bSongPaused+"; iposition="+iPosition);
		if (imgvwDownload != null)
			imgvwDownload.setVisibility(View.INVISIBLE);
		
		// A value of 1 means the favourites list is active, so no row in this list should stay
		// highlighted.
		if(FavouriteListActivity.FAVOURITE_LIST_ID == 1)
			removeHighlightOnListItems();
	}

	/**
	 * Must be called before the activity starts; onCreate reads this static once.
	 */
	public static void initMusicPlayerAct(MusicPlayerEntity sEntity) {
		musicPlayerEntity = sEntity;
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		super.onItemDownloadProgressChanged(url, iProgress);
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath) {
		super.onDownloadStatusChanged(status, Url, filePath);
	}

	/**
	 * The order matters: the new index, title and URL are stored first, the player is stopped and
	 * reset and the progress bars are zeroed, then play is clicked and the row is highlighted.
	 * FAVOURITE_LIST_ID is set to 0 so highlightOnListItem does not reject the highlight.
	 */
	private void onListItemClicked(int position) {
		if (mMusicPlayerEntity.showAdOnSongListItemClicked) {
			showFullScreenAd();
		}

		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen",
				"Songs List Item Clicked", "Songs List Item Clicked", null);

		try {
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			PLAY_SONG_NUMBER = position;
			iPosition = position;
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();
			isLocalFile = true;
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
				isPrepared = false;
				bSongPlaying = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			removeNotification();
			removeHighlight();
			imgvwPlayPause.performClick();
			highlightOnListItem(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Music Player Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		// Reports the screen stop to analytics before the activity itself stops.
		AnalyticsHelper.getInstance(this).onStop("Music Player Screen");
		super.onStop();
	}

	@Override
	public void highlightOnListItem(int position) {
		// Rows are highlighted only when the shown list is the base list and the favourites list
		// is not active; otherwise all highlights are cleared.
		if (LIST_ARTIST_ID == BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			highlightListView(position);
		} else
			removeHighlightOnListItems();
	}

	private void highlightListView(int position) {
		MyLog.d("SongListAct", "highlightListView is called; position=" + position);

		try {
			int count = alAudio.size();
			for (int i = 0; i < count; i++) {
				// For rows off screen, getChildAt returns null, so getView builds a fresh view for
				// them; only visible rows change on screen.
				View view = lstvwSongs.getChildAt(i
						- lstvwSongs.getFirstVisiblePosition());
				MusicPlayerListAdapter.ViewHolder holder = (MusicPlayerListAdapter.ViewHolder) lstvwSongs
						.getAdapter().getView(i, view, lstvwSongs).getTag();
				String title = alAudio.get(position).getStrTitle();
				// A row is highlighted only if it is at the position and the playing title matches
				// the title there, ignoring case. For example, position 2 with strTitle "Song B"
				// and item 2 titled "song b" is highlighted; every other row gets the normal
				// colour.
				if (i == position && strTitle.equalsIgnoreCase(title)) {
					holder.txtvwTitle
							.setTextColor(mMusicPlayerEntity.res_color_item_highlight);
				} else {
					holder.txtvwTitle
							.setTextColor(mMusicPlayerEntity.res_color_item_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same loop over every position as highlightListView, but sets the normal colour on
	 * every row.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");

		try {
			int count = alAudio.size();
			for (int i = 0; i < count; i++) {
				View view = lstvwSongs.getChildAt(i
						- lstvwSongs.getFirstVisiblePosition());
				MusicPlayerListAdapter.ViewHolder holder = (MusicPlayerListAdapter.ViewHolder) lstvwSongs
						.getAdapter().getView(i, view, lstvwSongs).getTag();
				holder.txtvwTitle
						.setTextColor(mMusicPlayerEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	public class AudioClsComparator implements Comparator<AudioCls> {

		@Override
		public int compare(AudioCls lhs, AudioCls rhs) {
			// Case-sensitive comparison of titles, used by the sort in onCreate; a null title
			// would throw.
			return lhs.getStrTitle().compareTo(rhs.getStrTitle());
		}

	}

	public void refreshPlayerList() {
		try {
			// Only the favourites list (id 1) is reloaded, and only into alBaseAudio from the
			// favourites database. The adapter shown here is not changed.
			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
				if (databaseHelper_Favourites != null) {
					alBaseAudio = databaseHelper_Favourites.getAllSongs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
