/*
 * Shows a song list as an expandable list where each group is a song, and handles the play,
 * download, cancel, ringtone and caller-tune actions that the adapter reports back. The static
 * entity must be set through initActivity before the screen starts; without it the screen sends a
 * restart broadcast, reopens the splash activity and finishes. Songs arrive as a parcelable Intent
 * extra in the static alAudio, which is shared with inherited player state such as alBaseAudio,
 * iPosition, strTitle and strSongURL. Download callbacks update progressMapBase and errorCount and
 * redraw the affected rows in place. The expand and collapse listeners track lastExpandPosition
 * and lastCollapsePosition, which later map a group index to its on-screen row.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.SongExpListAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements ItemControlListener to receive the per-row button callbacks from SongExpListAdapter,
 * and HighlightListener so the player can mark or clear the playing row.
 */
public class SongExpListAct extends BaseActivity implements ItemControlListener,HighlightListener {
	private static final String TAG = "SongExpListAct";
	/**
	 * Static so initActivity can set it before the activity exists; onCreate reads it, and it
	 * keeps its value for later instances in the same process.
	 */
	public static SongExpListEntity songExpListEntity;
	/**
	 * Per-instance reference to the entity that supplies the layout, view ids, colours, header
	 * text and back-press behaviour.
	 */
	private SongExpListEntity mSongExpListEntity;
	private ExpandableListView explstvwSongs;
	/**
	 * Indexed by group position, both by the adapter and by every callback here that takes a pos;
	 * being static, an instance whose Intent carries no list keeps the previous one.
	 */
	public static ArrayList<AudioCls> alAudio;
	SongExpListAdapter mSongExpListAdapter;
	/**
	 * Group indexes, where -1 means none; onGroupExpand and onGroupCollapse keep them in step, and
	 * the row lookups use lastExpandPosition to find a song's on-screen row.
	 */
	public static int lastExpandPosition = -1;
	public static int lastCollapsePosition = -1;
	/**
	 * Screen width in pixels, set in initViews and read by the layout listener that places the
	 * group indicator.
	 */
	int width;

	boolean bCollapse = false;

	/**
	 * Gets the entity before inflating because both the layout and every view id come from it;
	 * with no entity the screen hands control back to the splash activity instead of showing an
	 * empty list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

			childActivity = SongExpListAct.class;
			if (songExpListEntity != null) {
				mSongExpListEntity = songExpListEntity;
			}

			if (mSongExpListEntity == null) {
				mSongExpListEntity = songExpListEntity;
			}
			if(mSongExpListEntity!=null){
				// Must come before initViews, which looks up views by ids from this layout.
				setContentView(mSongExpListEntity.res_layout_exp_song_screen);
				Intent intent =getIntent();
				// alAudio takes the extra even when it is empty, but alBaseAudio only follows it
				// for a non-empty list, so the player keeps its old list in that case.
				if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
					alAudio = intent
							.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");
					if (alAudio != null && alAudio.size() > 0)
						alBaseAudio = alAudio;
				}
				
				// With this extra, alBaseAudio follows any non-null alAudio, even an empty one.
				if (intent.hasExtra("SongExpListAct")) {
					if (alAudio != null)
						alBaseAudio = alAudio;
				}
				
				initViews();
			}else{
				// The action is the application's package name followed by ".RESTART_APP".
				Intent i = new Intent(getApplicationContext().getPackageName()
						+ ".RESTART_APP");
				sendBroadcast(i);
				removeNotification();

				// A failure to build or start the splash intent is only logged, so the toast and
				// finish below still run.
				try {
					Intent intent = new Intent();
					intent.setComponent(ComponentName
							.unflattenFromString(baseEntity.SplashActClass));
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Toast toast = Toast.makeText(SongExpListAct.this,
						AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();	
			}
		
	}

	/**
	 * Binds the adapter and list listeners first, then makes sure the player has a current song,
	 * and checks the network last, so an offline device still gets a working list.
	 */
	private void initViews() {
		explstvwSongs = ((ExpandableListView) findViewById(mSongExpListEntity.res_id_explstvwSongs));

		// The adapter receives alAudio, the entity, the shared downloadManager, and this activity
		// as its item-control listener.
		mSongExpListAdapter = new SongExpListAdapter(this, alAudio,
				mSongExpListEntity, downloadManager, this);
		mSongExpListAdapter.setItemControlListener(this);
		explstvwSongs.setAdapter(mSongExpListAdapter);
		// a new list has no group expanded, whatever an earlier screen left here
		lastExpandPosition = -1;
		lastCollapsePosition = -1;

		// Concatenating with "" turns headerText into text, whatever its type.
		if (mSongExpListEntity.headerText != null)
			txtvwHeaderTitle.setText("" + mSongExpListEntity.headerText);

		explstvwSongs
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning false keeps the list's default expand or collapse on a group tap,
					// which in turn fires the listeners below.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return false;
					}

				});

		// Not every layout has this view, hence the null check; this screen hides it.
		if (imgvwRegister != null)
			imgvwRegister.setVisibility(View.GONE);

		explstvwSongs
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

						// This branch covers a user who closed the open group themselves. For
						// example, with group 2 open (E=2), a tap on 2 sets C=2 and the next tap
						// on 5 sees E == C, so nothing is collapsed and E becomes 5. If 2 is still
						// open, collapseGroup(2) runs instead and sets C=2.
						if (lastExpandPosition == lastCollapsePosition)
							lastExpandPosition = -1;

						// only one group stays expanded at a time
						if (lastExpandPosition != -1
								&& lastExpandPosition != lastCollapsePosition) {
							explstvwSongs.collapseGroup(lastExpandPosition);
						}

						lastExpandPosition = groupPosition;

						// Re-opening the group that was last closed clears C, so the next
						// expansion still collapses this group. For example, collapsing 3 gives
						// E=C=3, and re-expanding 3 gives E=3 and C=-1.
						if (lastExpandPosition == lastCollapsePosition)
							lastCollapsePosition = -1;

						MyLog.d(TAG, "after onGroupExpand lastExpandPosition="
								+ lastExpandPosition
								+ "; lastCollapsePosition="
								+ lastCollapsePosition);
					}
				});
		explstvwSongs
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {

						// Only records the position; onGroupExpand reads it to decide whether the
						// previous group still needs collapsing.
						lastCollapsePosition = groupPosition;
						MyLog.d(TAG,
								"after onGroupCollapse lastExpandPosition="
										+ lastExpandPosition
										+ "; lastCollapsePosition="
										+ lastCollapsePosition);
					}
				});

		explstvwSongs
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Returning false leaves child taps to the list's default handling; the
						// child rows' own buttons report through ItemControlListener.
						return false;
					}

				});

		ViewTreeObserver vto = explstvwSongs.getViewTreeObserver();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		width = metrics.widthPixels;
		// The listener runs after every layout pass and is never removed, so the indicator follows
		// the list's current right edge. For example, with the right edge at 1080 px on a 1080 px
		// wide screen, the left bound is (int)(1080 - 10.8) = 1069.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				explstvwSongs.setIndicatorBounds((int) (explstvwSongs.getRight() - width * 0.01f),
						explstvwSongs.getWidth());
			}
		});

		try {
			// When the player has no current song yet, it adopts alAudio and the song at
			// iPosition; a null list or an out-of-range iPosition throws and ends in the
			// DataNotAvailable toast.
			if (strSongURL == null || strTitle == null) {
				alBaseAudio = alAudio;
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			}
		} catch (Exception e) {
			e.printStackTrace();
			

			Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
		
		// Any progress dialog is closed before the alert, so the two are never shown together.
		if (!mUtilities.isOnline(SongExpListAct.this)) {

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}

			showAlertDialog(AppConstants.NetworkNotAvailable);
		}

	}

	/**
	 * Runs the base handling first, then updates this screen. Any status other than DOWNLOADING
	 * drops the URL from progressMapBase, so its row stops showing progress. Each ERROR raises a
	 * per-URL count, and the whole list is redrawn at the end.
	 */
	@Override
	public void onDownloadStatusChanged(final DownloadStatus status,
			final String Url, String filePath) {
		super.onDownloadStatusChanged(status, Url, filePath);
		MyLog.d(TAG, "onDownloadStatusChanged url=" + Url + "; status="
				+ status + "; errorcount=" + errorCount.get(Url));
		
		try{

			if (status == DownloadStatus.COMPLETE) {
				Toast toast = Toast.makeText(SongExpListAct.this,"Song download completed",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}

			if (status != DownloadStatus.DOWNLOADING) {

				progressMapBase.remove(Url);
			}
			if (status == DownloadStatus.ERROR) {
				// For example, the first error stores 1; when the count passes 20, it is stored as
				// 0 instead of 21, so a later retry starts counting from zero.
				Integer i = errorCount.get(Url);
				if (i == null)
					i = 1;
				else
					i++;

				// give up on the download after too many errors
				if (i > 20) {
					i = 0;
					cancelItemDownload(Url);
				}

				errorCount.put(Url, i);
			}

			// The adapter is null when onCreate took the missing-entity path and initViews never
			// ran.
			if (mSongExpListAdapter != null)
				mSongExpListAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}

		
	};

	/**
	 * Saves the progress, then redraws only the matching visible song row and its first child. It
	 * does this by passing the rows already on screen back to the adapter, without rebuilding the
	 * whole list.
	 */
	@Override
	public void onItemDownloadProgressChanged(final String url,
			final int iProgress) {
		super.onItemDownloadProgressChanged(url, iProgress);

		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; progress="
				+ iProgress);
		synchronized (url) {

			progressMapBase.put(url, iProgress);

			// Visible flat positions are used as group indexes; this matches one-to-one only while
			// no open group lies above, which the branch below adjusts for.
			for (int i = explstvwSongs.getFirstVisiblePosition(); i <= explstvwSongs
					.getLastVisiblePosition(); i++) {
				try {
					String temp = alAudio.get(i).getStrSLink();
					if (url.equalsIgnoreCase(temp)) {
						MyLog.e(TAG, "SongExpListAct before pos = " + i);
						View view = null;
						View viewChild = null;
						int pos = i;
						boolean isExpanded = explstvwSongs.isGroupExpanded(pos);
						// With a group open above this song, the song's row sits one row lower.
						// For example, with group 2 open and the first visible row 0, the song in
						// group 4 is read from getChildAt(5).
						if (lastExpandPosition != -1 && pos > lastExpandPosition
								&& !isExpanded) {
							view = explstvwSongs.getChildAt(pos + 1
									- explstvwSongs.getFirstVisiblePosition());

							isExpanded = explstvwSongs.isGroupExpanded(pos + 1);
							MyLog.e(TAG, "SongExpListAct incremented pos = "
									+ pos + "; exp = " + isExpanded);
							
							// get child view
							viewChild = explstvwSongs
									.getChildAt(explstvwSongs
											.getFlatListPosition(ExpandableListView
													.getPackedPositionForChild(
															i + 1, 0)));

							
						}

						MyLog.e(TAG, "SongExpListAct isExpanded = " + isExpanded + "; pos = "  + pos 
								+ "; lastExpandPosition = " + lastExpandPosition); 
						// With no open group above, the flat position equals the group index, so
						// the row is pos minus the first visible position.
						if (view == null)
							view = explstvwSongs.getChildAt(pos
									- explstvwSongs.getFirstVisiblePosition());

						MyLog.e(TAG,
								"SongExpListAct getChildAt = "
										+ (pos - explstvwSongs
												.getFirstVisiblePosition()));
					
						// Passing the on-screen row as the convertView lets the adapter rebind
						// that row with the new progress.
						explstvwSongs.getAdapter().getView(pos, view, explstvwSongs);
						explstvwSongs.getExpandableListAdapter().getGroupView(
								pos, isExpanded, view, explstvwSongs);

						// refresh also child view
						long packedPosition = ExpandableListView
								.getPackedPositionForChild(i, 0);
						// Used only when the branch above found no child row.
						int flatPosition = explstvwSongs
								.getFlatListPosition(packedPosition);
						if (viewChild == null)
							viewChild = explstvwSongs.getChildAt(flatPosition
									- explstvwSongs.getFirstVisiblePosition());
						explstvwSongs.getExpandableListAdapter()
								.getChildView(pos, 0, true, viewChild, explstvwSongs);

						// Only the first visible row with this URL is redrawn.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * When the entity marks this screen as the exit point, Back asks about leaving the app instead
	 * of closing the screen.
	 */
	@Override
	public void onBackPressed() {

		if (mSongExpListEntity.Exit_From_Here) {
			showExitDialog();
		} else {

			super.onBackPressed();
		}
	}

	/**
	 * Must be called before this activity starts; otherwise onCreate takes the restart path.
	 */
	public static void initActivity(SongExpListEntity songExpListEnt) {
		songExpListEntity = songExpListEnt;
	}

	/**
	 * Handles a row's download button. The queue must hold fewer than MAX_DOWNLOADS entries, the
	 * URL must not be COMPLETE, and the SD card must have space. The file is saved under the
	 * default folder plus the quality folder, named after the last URL segment. For example,
	 * ".../music/track.mp3" becomes "track.mp3", and a URL with no slash is used whole.
	 */
	private void startItemDownloading(int pos, String url) {
		boolean bSDcard_spaceAvailable = mUtilities
				.isFreeSpaceAvailableOnSDCard();
		// download
		try {
			int iCount = downloadManager.getDownloadList().size();

			if (iCount < MAX_DOWNLOADS) {

				// iPosition is the player's current song; the main download icon is hidden only
				// when this row is that song.
				if (pos == iPosition)
				imgvwDownload.setVisibility(View.INVISIBLE);

				if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE
						&& bSDcard_spaceAvailable){
					
					String filename = "";
					filename += url.substring(url.lastIndexOf("/") + 1);

					String path = new DownloadHelper(SongExpListAct.this)
							.getStrDefaultFolder() + File.separator;

					path += getQualityFolder() + File.separator;

					MyLog.d(TAG, TAG + " path=" + path + "; filename="
							+ filename);

					MyLog.d(TAG, TAG + " pos=" + pos + ";u="
							+ alAudio.get(pos).getStrSLink() + "; url=" + url);
					downloadManager.addToDownloadList(url, path, filename);
					String s = downloadManager.getFilePath(url);
					MyLog.d(TAG, TAG + "saved path=" + s);

				} else if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE) {
					Toast toast = Toast.makeText(this,
							"Not enough free space on the SD card.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (pos == iPosition)
						imgvwDownload.setVisibility(View.VISIBLE);
				} else {
					Toast toast = Toast.makeText(this,
							"Song Already Downloaded..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(
						this,
						"we can not add more than " + MAX_DOWNLOADS
								+ " files for downloading.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the tap, then gates the download on the in-app purchase when the entity requires one;
	 * an unpaid user gets the purchase prompt and no download.
	 */
	@Override
	public void onItemDownloadClicked(final int pos, final String url) {
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen", "Item Download Button Clicked", "Item Download Button Clicked - " + title , null);
	
	
				if (mBaseEntity.IN_APP_REQUIRED) {
					if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID) == true) {
						startItemDownloading(pos, url);
					} else {
						inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
					}
				} else {
					startItemDownloading(pos, url);
				}
	}

	/**
	 * Plays the tapped song through onListItemClicked before logging the event.
	 */
	@Override
	public void onItemPlayPauseClicked(int pos, String url) {
		onListItemClicked(pos, 0);
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen", "Songs List Play Clicked", "Songs List Play Clicked - " + title , null);
	
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The popup is closed whenever the screen pauses.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registered on every resume, so the player's highlight calls reach this screen while it
		// is in front.
		setHighlightListener(this);

		if (imgvwDownload != null) {
			// The main download button checks the SD card, then the network, then the purchase;
			// only after all three pass does startDownloading run.
			imgvwDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					AnalyticsHelper.getInstance(SongExpListAct.this).TrackEvent("Songs Exp Screen", "Download Button Clicked", "Download Button Clicked - " + strTitle , null);
				
					
					if (!mUtilities.isSDCardAvailable()) {
						Toast toast = Toast.makeText(SongExpListAct.this,
								AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");

						if (!mUtilities.isOnline(SongExpListAct.this)) {
							mUtilities.showDialog(
									AppConstants.NetworkNotAvailable,
									SongExpListAct.this);
						} else {

							if (mBaseEntity.IN_APP_REQUIRED) {
								if (inapp
										.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID) == true) {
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

			try {
				// The button shows unless the song is COMPLETE or IN_PROGRESS. For those two
				// states, it shows again only if the file at the download manager's path no longer
				// exists. With no current song, the button is hidden.
				if (strSongURL != null) {

					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					Status status = downloadManager
							.getStatus(strSongURL);

					if (status != DownloadManager.Status.COMPLETE
							&& status != DownloadManager.Status.IN_PROGRESS) {

						imgvwDownload.setVisibility(View.VISIBLE);
					}else{
						
						String lurl = downloadManager.getFilePath(strSongURL);
						File f = new File(lurl);
						if(f.exists()){
							imgvwDownload.setVisibility(View.INVISIBLE);
						}else{
							imgvwDownload.setVisibility(View.VISIBLE);
						}
					}

				} else {

					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Redraws the rows so download states that changed while the screen was away show up.
		if (mSongExpListAdapter != null)
			mSongExpListAdapter.notifyDataSetChanged();
	}

	/**
	 * Same checks as startItemDownloading, but for the player's current strSongURL. The main icon
	 * is hidden before the checks and shown again only on the no-space path; a full queue leaves
	 * it hidden.
	 */
	protected void startDownloading() {

		boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			int iCount = downloadManager.getDownloadList().size();

			if (iCount < MAX_DOWNLOADS) {
				// download

				imgvwDownload.setVisibility(View.INVISIBLE);

				if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE
						&& bSDcard_spaceAvailable){
					String filename = "";
					filename += strSongURL.substring(strSongURL.lastIndexOf("/") + 1);

					String path = new DownloadHelper(SongExpListAct.this)
							.getStrDefaultFolder() + File.separator;
					{
						path += getQualityFolder() + File.separator;
					}

					MyLog.d(TAG, TAG + " path=" + path + "; filename="
							+ filename);

					downloadManager.addToDownloadList(strSongURL,
							path, filename);
					String s = downloadManager
							.getFilePath(strSongURL);
					MyLog.d(TAG, TAG + "saved path=" + s);					
					
				} else if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE) {
					Toast toast = Toast.makeText(this,
							"Not enough free space on the SD card.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					imgvwDownload.setVisibility(View.VISIBLE);
				} else {
					Toast toast = Toast.makeText(this,
							"Song Already Downloaded..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(this, "We cannot add more than "
						+ MAX_DOWNLOADS + " file for downloading.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Makes this list the player's source before playing. It sets the fields that
	 * highlightOnListItem and refreshPlayerList compare, including BASE_ARTIST_ID and a
	 * FAVOURITE_LIST_ID of 0. It then resets the media player and seek bar, clears the highlight,
	 * and starts playback by clicking the play/pause button.
	 */
	private void onListItemClicked(int position, int iOpt) {
		try {
			strPlayFrom = "SongExpListAct";
			BASE_ARTIST_ID = LIST_ARTIST_ID;

			alBaseAudio = alAudio;
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			PLAY_SONG_NUMBER = position;
			iPosition = position;
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();

			// The player is stopped only while playing but always reset, with its flags and the
			// seek bar cleared to match.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();

				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);

			}

			removeNotification();
			
			removeHighlight();
			// performClick runs the play/pause button's click handler as if the user had tapped
			// it.
			imgvwPlayPause.performClick();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	/**
	 * Returns every visible title to the normal colour. It uses the same one-row shift for an open
	 * group above as the progress refresh, and rebinds each row through getGroupView to reach its
	 * ViewHolderGroup.
	 */
	private void removeHighlight() {
		
		MyLog.d("SongListAct", "removeHighlight is called; ");
		
		try{
		for (int i = explstvwSongs.getFirstVisiblePosition(); i <= explstvwSongs
				.getLastVisiblePosition(); i++) {
			View view = null;
			boolean isExpanded = explstvwSongs.isGroupExpanded(i);
			if (lastExpandPosition != -1 && i > lastExpandPosition
					&& !isExpanded) {
				view = explstvwSongs
						.getChildAt(i + 1
								- explstvwSongs
										.getFirstVisiblePosition());

				isExpanded = explstvwSongs.isGroupExpanded(i);

				MyLog.e(TAG, "SongExpListAct incremented pos = "
						+ i + "; exp = " + isExpanded);
			}

				if (view == null)
					view = explstvwSongs.getChildAt(i
							- explstvwSongs.getFirstVisiblePosition());
			
				// The row's tag must be a ViewHolderGroup; because the try wraps the loop, one
				// failing row ends the whole pass.
				SongExpListAdapter.ViewHolderGroup viewHolder = (SongExpListAdapter.ViewHolderGroup) explstvwSongs
						.getExpandableListAdapter().getGroupView(i, isExpanded, view, explstvwSongs).getTag();
				viewHolder.txtvwSongTitle.setTextColor(mSongExpListEntity.res_color_item_normal);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the path the download manager holds for this URL as the ringtone file, with the row's
	 * title and artist.
	 */
	@Override
	public void onItemRingtoneClicked(int pos, String url) {
		String strAbsPath = downloadManager.getFilePath(url);
		String title = alAudio.get(pos).getStrTitle();
		String artist = alAudio.get(pos).getStrArtist();
		setAsRingTone(strAbsPath, title, artist);
		
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen", "Songs List Ringtone Clicked", "Songs List Ringtone Clicked - " + title , null);
	
	}

	/**
	 * Matches links ignoring case and cancels every matching row, so duplicate songs each get
	 * their own cancel and analytics event.
	 */
	private void cancelItemDownload(String url) {
		for (int i = 0; i < alAudio.size(); i++) {
			if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
				onItemCancelClicked(i, url);
			}
		}
	}

	@Override
	public void onItemFavouriteClicked(int pos, String url) {
	}

	/**
	 * The status is read before cancelDownload, and the progress entry is removed, so the redraw
	 * shows the row without progress.
	 */
	@Override
	public void onItemCancelClicked(int pos, String url) {
		
		// stops downloading
		DownloadManager.Status status = downloadManager.getStatus(url);
		
		progressMapBase.remove(url);		
		downloadManager.cancelDownload(url);
		
		if(status == DownloadManager.Status.COMPLETE){
		}
		if(status == DownloadManager.Status.IN_PROGRESS){
			
		}
		
		if(status == DownloadManager.Status.INCOMPLETE){
			
		}

		mSongExpListAdapter.notifyDataSetChanged();		
		
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - " + title , null);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		}
	}
	
	/**
	 * Opens CallerTuneAct with the song title and its caller-tune list using request code 1; a
	 * null or empty list shows a toast instead. The event is logged in every case.
	 */
	@Override
	public void onItemCallertuneClicked(int pos, String url) {
		
		ArrayList<CallerTuneCls> alCallerTune=alAudio.get(pos).getAlCallerTuneCls();
		if(alCallerTune!=null){
			if(alCallerTune.size()>0){
				Intent i = new Intent(SongExpListAct.this,
										CallerTuneAct.class);
							
							i.putExtra("song_title", alAudio.get(pos)
									.getStrTitle());
							i.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE",
									alCallerTune);
							startActivityForResult(i, 1);
			}else{
				Toast toast = Toast.makeText(SongExpListAct.this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}
		}else{
			Toast toast = Toast.makeText(SongExpListAct.this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
		}
		
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen", "Songs List Callertune Clicked", "Songs List Callertune Clicked - " + title , null);
		
	}
	
	/**
	 * The base list is replaced with the favourites only when favourites are the active source and
	 * the database helper exists; otherwise it is left as it is.
	 */
	public void refreshPlayerList() {
		
		try {
			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1 && databaseHelper_Favourites != null)
				alBaseAudio = databaseHelper_Favourites.getAllSongs();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a fresh adapter over the current alAudio and entity and sets it on the list.
	 */
	private void refreshSongsAdapter() {
		mSongExpListAdapter = new SongExpListAdapter(this, alAudio,mSongExpListEntity, downloadManager, this);
		explstvwSongs.setAdapter(mSongExpListAdapter);
	}
	
	/**
	 * Highlights only when the player's source is this list's artist and not the favourites;
	 * otherwise every visible highlight is cleared.
	 */
	@Override
	public void highlightOnListItem(int position) {

		if (LIST_ARTIST_ID == BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {

			highlightListView(position);
		} else {
			removeHighlightOnListItems();
			
		}

	}

	/**
	 * Walks every song, not only the visible ones. For rows off screen, getChildAt gets an
	 * out-of-range index and returns null, so there is no on-screen view to recolour.
	 */
	private void highlightListView(int position) {

		
		MyLog.d("SongListAct", "highlightListView is called; position="
				+ position);

		String title = null;
		
		
		try{
		
		int iCount = alAudio.size();
		for (int i = 0; i < iCount; i++) {
			View view = explstvwSongs.getChildAt(i - explstvwSongs.getFirstVisiblePosition());
			SongExpListAdapter.ViewHolderGroup vHolder = (SongExpListAdapter.ViewHolderGroup) explstvwSongs
					.getExpandableListAdapter().getGroupView(i, false, view, explstvwSongs).getTag();
			
			title = alAudio.get(position).getStrTitle();
			// Both the index and the title must match. For example, position 3 is highlighted only
			// when strTitle equals alAudio[3]'s title, ignoring case.
			if (i == position && (strTitle.equalsIgnoreCase(title))) {
				
				vHolder.txtvwSongTitle
						.setTextColor(mSongExpListEntity.res_color_item_highlight);
				
			} else {
				vHolder.txtvwSongTitle
				.setTextColor(mSongExpListEntity.res_color_item_normal);
				
			}

			}		
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts the analytics session for this screen; a failure is only logged.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try{
			AnalyticsHelper.getInstance(SongExpListAct.this).onStart(
					AppConstants.Google_Analytics_ID, "Songs Exp Screen");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		// Ends the analytics session before the base onStop runs.
		AnalyticsHelper.getInstance(SongExpListAct.this).onStop("Songs Exp Screen");
		super.onStop();

	}

	@Override
	public void onItemShareClicked(int pos, String songurl) {
	}

}
