/*
 * Shows the songs stored in the favourites database as a list and lets the user play, remove,
 * download, cancel or set them as ringtones, keeping the title highlight and the download button
 * in step with playback. onCreate takes its layout ids, colours and flags from the static
 * FavouriteListEntity set through initFavouriteListEntity, loads the songs from
 * databaseHelper_Favourites, and initViews attaches a FavouriteListAdapter whose row buttons call
 * back through ItemControlListener. The static FAVOURITE_LIST_ID set to 1 marks that playback was
 * started from this list; while it is 1, onResume, refreshAdapter and the highlight methods point
 * alBaseAudio at alAudio and colour the row at iPosition. Download callbacks update
 * progressMapBase, the rows and the download button.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.FavHighlightListener;
import com.brabelor.musiclib.helper.FavouriteListAdapter;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * This activity will be used to show the songs which are added to the
 * favourites database.
 */
public class FavouriteListActivity extends BaseActivity implements FavHighlightListener, ItemControlListener {

	private ListView lstvwSongs;
	/**
	 * Songs currently listed; row positions from the ListView and the adapter callbacks index into
	 * it. It is reloaded from the database on create, on refresh, and on resume while
	 * FAVOURITE_LIST_ID is 1.
	 */
	public static ArrayList<AudioCls> alAudio;
	Context cntxt;
	/**
	 * Set through initFavouriteListEntity before the activity starts; while it is null, onCreate
	 * closes the activity.
	 */
	public static FavouriteListEntity favouriteListEntity;
	FavouriteListEntity mFavouriteListEntity;

	FavouriteListAdapter mFavouriteListAdapter;
	/**
	 * Becomes 1 in onListItemClicked. While it is 1, rows get highlighted and alBaseAudio follows
	 * alAudio; onBackPressed puts it back to 0 only when nothing plays and alBaseAudio is empty.
	 */
	public static int FAVOURITE_LIST_ID = 0;
	/**
	 * True from onResume until onPause.
	 */
	public static boolean isActive = false;
	/**
	 * Indexed by row position, like alAudio; emptied on pause.
	 */
	ArrayList<ImageView> alPlays;
	String strTAG = "FavouriteListActivity";

	/**
	 * The index of each entry is the `which` value that onOptionClicked switches on, so 0 removes
	 * one song and 1 removes all; reordering them changes the action taken.
	 */
	private final static String[] Favourites_Options_Items =
	{ "Remove from Favourites", "Remove All from Favourites" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		childActivity = FavouriteListActivity.class;
		if (favouriteListEntity != null) {
			mFavouriteListEntity = favouriteListEntity;
		}

		if (mFavouriteListEntity == null) {
			mFavouriteListEntity = favouriteListEntity;
		}

		// Layout and view ids come from the entity, so without one nothing can be shown and the
		// activity finishes.
		if (mFavouriteListEntity != null) {
			cntxt = this;
			Intent intent = getIntent();
			intent.getExtras();

			alAudio = databaseHelper_Favourites.getAllSongs();

			// Only a launch carrying the "FavouriteListActivity" extra switches the shared
			// playback list to the favourites right away.
			if (intent.hasExtra("FavouriteListActivity") && alAudio != null) {
				alBaseAudio = alAudio;
			}

			// A failure while inflating or wiring the views is printed and not rethrown, so the
			// empty-list check below still runs.
			try {

				setContentView(mFavouriteListEntity.res_layout_favourite_list_screen);
				initViews();

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (alAudio.size() < 1)
				alertDialog = mUtilities.showDialog("Favourites List is Empty", this);
		} else {
			finish();
		}

	}

	private void initViews() {
		txtvwHeaderTitle.setText(mFavouriteListEntity.headerText);

		// When playback started from this list, the songs are read again so that changes to the
		// database show up, and alBaseAudio is pointed at the same list.
		if (FAVOURITE_LIST_ID == 1) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			alBaseAudio = alAudio;
		}
		lstvwSongs = (ListView) findViewById(mFavouriteListEntity.res_id_favourite_listview);
		mFavouriteListAdapter = new FavouriteListAdapter(alAudio, this, mFavouriteListEntity, downloadManager, this);
		if (mFavouriteListEntity.Typeface_Required) {
			mFavouriteListAdapter.setTypeface(mFavouriteListEntity.typeface);
		}

		// Row actions such as onItemPlayPauseClicked, onItemDownloadClicked and
		// onItemCancelClicked reach this activity through this listener.
		mFavouriteListAdapter.setItemControlListener(this);// important
		lstvwSongs.setAdapter(mFavouriteListAdapter);

		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Points the shared playback list at this screen's songs before the tapped row is
				// played.
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				alBaseAudio = alAudio;
				onListItemClicked(position, 0);

			}
		});

		// Returning true consumes the long press, so the normal item click does not also fire.
		lstvwSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showOptionsDialog(position);

				return true;
			}
		});
		MyLog.d("SongListAct", "mBaseEntity.Play_First_Song=" + mBaseEntity.Play_First_Song);

		if (mFavouriteListEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}

		// When offline, the progress dialog is closed, and the network warning appears only if
		// there are songs to play.
		if (!mUtilities.isOnline(this)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (alAudio.size() > 0)
				alertDialog = mUtilities.showDialog(AppConstants.NetworkNotAvailable, this);
		}

		// On returning to a list whose song is already playing, the row at iPosition is coloured
		// again.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				highlightFavOnListItemClicked(iPosition);
			}
		}

		// When no song is selected yet, the row at iPosition becomes the current song so that the
		// download button has a URL. For example, with iPosition 0 and three songs, the first
		// song's title and link are taken. With an empty list, get throws
		// IndexOutOfBoundsException, which is only printed; other failures show a toast.
		try {
			if (strSongURL == null || strTitle == null) {
				alBaseAudio = alAudio;
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	/**
	 * Menu shown on long press. list_position is final so that the click handler can pass the
	 * pressed row on.
	 */
	public void showOptionsDialog(final int list_position) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Favourites Options");
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);

		for (String item : Favourites_Options_Items) {
			arrayAdapter.add(item);
		}

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index of the tapped entry in Favourites_Options_Items.
				onOptionClicked(which, list_position);
				dialog.dismiss();
				dialog.cancel();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		builder.show();
	}

	/**
	 * The list is refreshed and a toast shown only when the database reports a successful delete;
	 * a failed delete changes nothing on screen.
	 */
	protected void onOptionClicked(int which, int list_position) {
		Toast toast;
		switch (which) {
			case 0:
				if (databaseHelper_Favourites.deleteSong(alAudio.get(list_position))) {
					toast = Toast.makeText(this, "Song Removed from Favourites", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					refreshAdapter();
				}
				break;

			case 1:
				if (databaseHelper_Favourites.deleteAllSongs()) {
					toast = Toast.makeText(this, "Removed All Songs from Favourites", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					refreshAdapter();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// With Exit_From_Here set, the back key opens the exit dialog and the activity stays.
		if (mFavouriteListEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			// Clears the from-favourites flag only when nothing plays and the shared list is
			// empty, as after removing all favourites, so the highlight code stops treating this
			// list as the playing one.
			if (!bSongPlaying && FAVOURITE_LIST_ID == 1 && alBaseAudio.size() <= 0) {
				FAVOURITE_LIST_ID = 0;
			}
			super.onBackPressed();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		isActive = false;
		if (alPlays != null)
			alPlays.clear();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the songs so that deletions made while paused are reflected before the highlight
		// below.
		if (FAVOURITE_LIST_ID == 1) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			alBaseAudio = alAudio;

		}
		// Registers this activity as the target for highlight callbacks while it is in the
		// foreground.
		setFavHighlightListener(this);
		isActive = true;

		MyLog.d(strTAG, "bSongPlaying=" + bSongPlaying + ";  bSongPaused=" + bSongPaused + "; iposition=" + iPosition);

		if (imgvwDownload != null) {
			imgvwDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(FavouriteListActivity.this).TrackEvent("Favourites Screen", "Download Button Clicked",
							"Download Button Clicked", null);

					if (mUtilities.isSDCardAvailable() == false) {
						Toast toast = Toast.makeText(FavouriteListActivity.this, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
						if (!mUtilities.isOnline(cntxt)) {
							mUtilities.showDialog(AppConstants.NetworkNotAvailable, FavouriteListActivity.this);
						} else {
							// When in-app purchase is required, downloads start only after the
							// purchase of IN_APP_PRODUCT_ID; otherwise the purchase flow is opened
							// instead.
							if (mBaseEntity.IN_APP_REQUIRED) {

								if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
									startDownloading();

								} else {
									inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
								}
							} else {
								startDownloading();
							}
						}
					}

				}
			});

			// The button is hidden when the current song's download is complete or in progress and
			// its file exists on disk; in every other case it is shown. Failures, such as an empty
			// list, are printed and leave the button as it was.
			try {
				String url = alBaseAudio.get(iPosition).getStrSLink();
				DownloadManager.Status status = downloadManager.getStatus(url);
				if (status == DownloadManager.Status.COMPLETE || status == DownloadManager.Status.IN_PROGRESS) {

					String lurl = downloadManager.getFilePath(url);
					File f = new File(lurl);
					if (f.exists()) {
						imgvwDownload.setVisibility(View.INVISIBLE);
					} else {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
				} else {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				highlightFavOnListItemClicked(iPosition);
			}
		}

	}

	/**
	 * Queues strSongURL only while fewer than MAX_DOWNLOADS entries are in the download list. For
	 * example, with a limit of 3 and 3 listed, only the limit toast is shown. The button is hidden
	 * first and shown again when space is short.
	 */
	protected void startDownloading() {
		boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			int iCount = downloadManager.getDownloadList().size();
			if (iCount < MAX_DOWNLOADS) {

				imgvwDownload.setVisibility(View.INVISIBLE);
				if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE
						&& bSDcard_spaceAvailable == true) {

					// The file name is the part after the last slash, so ".../music/song.mp3"
					// gives "song.mp3". Here it and the path are only logged; the queue call
					// receives just the URL.
					String filename = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);

					String path = new DownloadHelper(this).getStrDefaultFolder() + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					MyLog.d("SongListAct", "path=" + path + "; filename=" + filename);
					downloadManager.getFilePath(strSongURL);
					downloadManager.addToDownloadList(strSongURL);
				} else if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE) {
					Toast toast = Toast.makeText(this, "Not enough free space on the SD card.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					imgvwDownload.setVisibility(View.VISIBLE);
				} else {

					Toast toast = Toast.makeText(this, "Song Already Downloaded..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// The song is already downloaded, so the play view is shown for every row
					// whose link matches the current URL, ignoring case.
					for (int i = 0; i < (alAudio.size()); i++) {

						if (strSongURL.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {

							alPlays.get(i).setVisibility(View.VISIBLE);

						}
					}
				}
			} else {

				Toast toast = Toast.makeText(cntxt, "We can not add more than " + MAX_DOWNLOADS + " file for downloading.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Answers true only when the download manager returns a path and a file exists there, and
	 * shows or hides the download button to match. A null path leaves the button untouched and
	 * answers false.
	 */
	public boolean checkLocalFile(String Url) {
		boolean bExists = false;
		String strURL = downloadManager.getFilePath(Url);
		if (strURL != null) {
			File file = new File(strURL);
			if (file.exists()) { // check if the file is exists
				imgvwDownload.setVisibility(View.INVISIBLE);
				bExists = true;
			} else {
				imgvwDownload.setVisibility(View.VISIBLE);

			}
		}
		return bExists;

	}

	/**
	 * Must be called before the activity is started, because onCreate reads this static value.
	 */
	public static void initFavouriteListEntity(FavouriteListEntity fEntity) {
		favouriteListEntity = fEntity;
	}

	@Override
	public void refreshAdapter() {
		try {

			// alBaseAudio may refer to this same list, so clearing it also empties the playback
			// list until it is reassigned below.
			if (alAudio != null)
				alAudio.clear();

			if (databaseHelper_Favourites != null) {
				alAudio = databaseHelper_Favourites.getAllSongs();

				// A new adapter is built around the newly loaded list and attached to the ListView
				// again.
				mFavouriteListAdapter = new FavouriteListAdapter(alAudio, this, mFavouriteListEntity, downloadManager, this);
				if (lstvwSongs != null) {
					mFavouriteListAdapter.setItemControlListener(this);// important
					lstvwSongs.setAdapter(mFavouriteListAdapter);

				}
			}
			// After reloading, the playing song is found again by title, ignoring case, so the
			// highlight follows it when rows shift. If no title matches, iPosition keeps its old
			// value.
			if (FAVOURITE_LIST_ID == 1) {
				alBaseAudio = alAudio;
				for (int i = 0; i < alBaseAudio.size(); i++) {
					if (alBaseAudio.get(i).getStrTitle().equalsIgnoreCase(strTitle)) {
						iPosition = i;
						break;
					}
				}
				highlightFavOnListItemClicked(iPosition);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is invoked when a List Item is Clicked. Here we are setting
	 * the Variables needed for playing the song on click and starting
	 * playback through the play/pause button.
	 * 
	 * @param position
	 */
	private void onListItemClicked(final int position, int iOpt) {
		// The order matters: the shared playback fields are set first, the player is stopped and
		// reset, the notification and highlights are cleared, and only then is the play/pause
		// button clicked so that its handler plays strSongURL.
		if (mFavouriteListEntity.showAdOnFavListItemClicked) {
			showFullScreenAd();
		}

		strPlayFrom = "FavouriteListActivity";

		try {
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			alBaseAudio = alAudio;
			FAVOURITE_LIST_ID = 1;
			iPosition = position;
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();


			checkSongIfAvailable(alAudio.get(iPosition));

			// Stops and resets any current playback and zeroes both seek bar progress values
			// before the new song is started.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
            }

			removeNotification();
			removeHighlight();
			imgvwPlayPause.performClick();
			highlightFavOnListItemClicked(position);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Removes the song from favourites when its link reports no content. The link is read on a thread of its
	// own (the UI thread may not use the network), so the song is removed later and this answers true.
	private boolean checkSongIfAvailable(final AudioCls song) {

		if (mUtilities != null && mUtilities.isOnline(cntxt)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						URL url = new URL(song.getStrSLink());

						URLConnection conn = url.openConnection();
						// getContentLength returns -1 when the length is unknown, so a link
						// answering without a Content-Length header is also treated as unavailable
						// and removed.
						int len = conn.getContentLength();
						if (len <= 0) {
							// The database delete and the toast run on the UI thread because this
							// code runs on the network thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									databaseHelper_Favourites.deleteSong(song);
									Toast toast = Toast.makeText(cntxt, "Song is not available. Song Removed to Favourites", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									onRestart();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		return true;
	}

	/**
	 * Works like startDownloading, but for the row at pos with that row's own URL. The header
	 * download button changes only when pos is the playing row, except at the limit, where it is
	 * always shown again.
	 */
	private void startItemDownloading(int pos, String url) {
		boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			int iCount = downloadManager.getDownloadList().size();
			if (iCount < MAX_DOWNLOADS) {
				if (pos == iPosition) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE
						&& bSDcard_spaceAvailable == true) {

					String filename = "" + url.substring(url.lastIndexOf("/") + 1);

					String path = new DownloadHelper(this).getStrDefaultFolder() + url.substring(url.lastIndexOf("/") + 1);
					MyLog.d("SongListAct", "path=" + path + "; filename=" + filename);
					downloadManager.getFilePath(url);
					downloadManager.addToDownloadList(url);
				} else if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE) {
					Toast toast = Toast.makeText(this, "Not enough free space on the SD card.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (pos == iPosition) {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
				} else {

					Toast toast = Toast.makeText(this, "Song Already Downloaded..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// The play view is made visible only when this row's link is the current
					// song's.
					if (strSongURL.equalsIgnoreCase(alAudio.get(pos).getStrSLink())) {
						alPlays.get(pos).setVisibility(View.VISIBLE);
					}
				}
			} else {

				Toast toast = Toast.makeText(cntxt, "we can not add more than " + MAX_DOWNLOADS + " files for downloading.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics start failures are printed so that they cannot stop the screen from
			// starting.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Favourites Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Favourites Screen");
		super.onStop();
	}

	@Override
	public void highlightFavOnListItemClicked(int position) {
		// Rows are highlighted only while playback belongs to this list; otherwise every row is
		// reset to the normal colour.
		if (FAVOURITE_LIST_ID == 1) {
			highlightListView(position);
		} else {
			removeHighlightFavOnListItems();
		}
	}

	/**
	 * Each row is passed to adapter.getView together with its on-screen child, found as i minus
	 * the first visible position; for rows off screen getChildAt returns null. A row is
	 * highlighted only when its index equals position and the title at position matches strTitle,
	 * ignoring case.
	 */
	private void highlightListView(int position) {
		MyLog.d("SongListAct", "highlightListView is called; position=" + position);
		try {
			int iCount = alAudio.size();
			for (int i = 0; i < iCount; i++) {
				ListAdapter mListAdapter = lstvwSongs.getAdapter();
				View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
				if (mListAdapter != null) {
					FavouriteListAdapter.ViewHolder viewHolder = (FavouriteListAdapter.ViewHolder) mListAdapter.getView(i, view, lstvwSongs).getTag();
					String title = alAudio.get(position).getStrTitle();
					if (i == position && strTitle.equalsIgnoreCase(title)) {
						viewHolder.txtvwTitle.setTextColor(mFavouriteListEntity.res_color_item_highlight);
					} else {
						viewHolder.txtvwTitle.setTextColor(mFavouriteListEntity.res_color_item_normal);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same walk as highlightListView, but sets every row to the normal colour.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		try {
			int iCount = alAudio.size();
			for (int i = 0; i < iCount; i++) {
				View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
				FavouriteListAdapter.ViewHolder viewHolder = (FavouriteListAdapter.ViewHolder) lstvwSongs.getAdapter().getView(i, view, lstvwSongs).getTag();

				viewHolder.txtvwTitle.setTextColor(mFavouriteListEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeHighlightFavOnListItems() {
		removeHighlight();
	}

	/**
	 * Applies the same purchase gate as the header download button, but for the tapped row.
	 */
	@Override
	public void onItemDownloadClicked(int pos, String url) {
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen", "Item Download Button Clicked", "Item Download Button Clicked", null);
		if (mBaseEntity.IN_APP_REQUIRED) {
			if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
				startItemDownloading(pos, url);
			} else {
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
		} else {
			startItemDownloading(pos, url);
		}

	}

	/**
	 * Records the progress for the URL, then binds again only the visible row whose link matches,
	 * ignoring case, by passing that row's current view to getView. Rows off screen pick up the
	 * value when they are next bound.
	 */
	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		super.onItemDownloadProgressChanged(url, iProgress);
		synchronized (url) {
			progressMapBase.put(url, iProgress);
			MyLog.d(strTAG, "progress= " + iProgress + "; url=" + url);
			for (int i = lstvwSongs.getFirstVisiblePosition(); i <= lstvwSongs.getLastVisiblePosition(); i++) {
				String temp = alAudio.get(i).getStrSLink();
				if (url.equalsIgnoreCase(temp)) {
					View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
					lstvwSongs.getAdapter().getView(i, view, lstvwSongs);
					break;
				}

			}
		}

	}

	/**
	 * COMPLETE drops the URL's progress entry. For the current song, the download button is hidden
	 * while downloading or once complete and shown for any other status. All rows are then
	 * refreshed with notifyDataSetChanged.
	 */
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {
		super.onDownloadStatusChanged(status, Url, filePath);
		try {

			if (status == Downloader.DownloadStatus.COMPLETE) {

				progressMapBase.remove(Url);

				if (Url.equalsIgnoreCase(strSongURL)) {

					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} else if (status == Downloader.DownloadStatus.DOWNLOADING) {
				if (Url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} else {

				if (Url.equalsIgnoreCase(strSongURL)) {

					imgvwDownload.setVisibility(View.VISIBLE);

				}

			}
			mFavouriteListAdapter.notifyDataSetChanged();

			if (Url.equalsIgnoreCase(strSongURL)) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemPlayPauseClicked(int pos, String url) {
		// Playing a row goes through the same path as tapping it.
		onListItemClicked(pos, 0);
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen", "Songs List Play Clicked", "Songs List Play Clicked", null);
	}

	@Override
	public void onItemFavouriteClicked(int pos, String url) {
	}

	@Override
	public void onItemRingtoneClicked(int pos, String url) {
		// The ringtone is set from the local file path that the download manager returns for the
		// row's URL.
		String strAbsPath = downloadManager.getFilePath(url);
		String title = alAudio.get(pos).getStrTitle();
		String artist = alAudio.get(pos).getStrArtist();
		setAsRingTone(strAbsPath, title, artist);

		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen", "Songs List Ringtone Clicked", "Songs List Ringtone Clicked", null);
	}

	@Override
	public void onItemCancelClicked(int pos, String url) {
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked", null);
		// Only an in-progress download is cancelled: every Downloader whose URL matches, ignoring
		// case, is cancelled and its progress entry removed.
		DownloadManager.Status status = downloadManager.getStatus(url);
		if (status == DownloadManager.Status.COMPLETE) {

		}
		if (status == DownloadManager.Status.IN_PROGRESS) {

			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader downloader = downloadManager.getDownload(i);
				if (url.equalsIgnoreCase(downloader.getUrl())) {
					downloader.cancel();
					progressMapBase.remove(url);
					Toast toast = Toast.makeText(this, "Song download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
		if (status == DownloadManager.Status.INCOMPLETE) {

		}

	}

	@Override
	public void onItemCallertuneClicked(int pos, String url) {
		// Only records the analytics event.
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen", "Songs List Callertune Clicked", "Songs List Callertune Clicked",
				null);
	}

	@Override
	public void onItemShareClicked(int pos, String title) {
	}

}
