/*
 * Shows a song catalogue split across the pages of a ViewPager, with a list per page, and connects
 * each row's buttons to the playback and download machinery inherited from BaseActivity. The
 * screen's resources come from a SongListPagerEntity that a caller stores through initActivity
 * before launch, and the songs come from the launching intent. onCreate loads the layout and
 * extras, then initViews wires the pager, arrows and search. Row callbacks from the adapter start
 * playback, downloads, cancellation, ringtone setting or caller-tune lookup. Download progress and
 * status callbacks redraw only the rows of the page currently shown.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.helper.SongListPagerAdapter;
import com.brabelor.musiclib.helper.SongPagerListItemsAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the song list split over the pages of a ViewPager, using the resources provided in the
 * SongListPagerEntity.
 */

public class SongListPagerAct extends BaseActivity implements ViewPager.OnPageChangeListener,
    PagerItemControlListener, HighlightListener {
  public final String TAG = "SongListPagerAct";
  /**
   * Static, so a header set by one launch stays in place for the next launch whose HEADER_TEXT
   * extra is an empty string.
   */
  public static String headerText = "";
  SongListPagerAdapter mSongListPagerAdapter;
  ImageView imgvwLeftArrow;
  ImageView imgvwRightArrow;
  TextView txtvwPageIndicator;
  SongListPagerEntity mSongListPagerEntity;
  /**
   * Index of the page now shown. It is kept by onPageSelected and read by every method that looks
   * up the current page's ListView.
   */
  public int iPagerPosition = 0;
  /**
   * Static song list shared by the pager adapter, the search hand-off and the logging in
   * startItemDownloading. It is replaced whenever an intent carries the SONG_LIST extra.
   */
  public static ArrayList<AudioCls> alAudioCls;


  /**
   * Set through initActivity before the activity starts. If it is still null in onCreate, the
   * screen sends the user to the splash activity and closes.
   */
  public static SongListPagerEntity songListPagerEntity = null;

  ViewPager viewPagerSongs;
  ImageView imgvwSearch;

  public static void initActivity(SongListPagerEntity songListPagerEntity1) {
    songListPagerEntity = songListPagerEntity1;
  }

  /**
   * Handles results from the search and caller-tune screens, which both use request code 1. The
   * request code is not checked; the presence of the SONG_LIST extra decides. The element at index
   * resultCode of the returned list becomes the only entry in the playback list. Any exception,
   * such as null data or an index out of range, is printed and ignored.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    try {
      if (data.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
        AudioCls mAudioCls =
            (AudioCls) data.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST").get(resultCode);
        alBaseAudio = new ArrayList<AudioCls>();
        alBaseAudio.add(mAudioCls);
        iPosition = 0;
        strSongURL = alBaseAudio.get(0).getStrSLink();
        strTitle = alBaseAudio.get(0).getStrTitle();

        // Stops and rewinds the current track so that the simulated play click below starts the
        // picked song from zero.
        if (mediaPlayer != null) {
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
          }
          mediaPlayer.reset();
          skBar.setProgress(0);
          skBar.setSecondaryProgress(0);
        }
        // Clearing both flags makes the play button's handler treat the click as a fresh start
        // rather than a resume.
        bSongPlaying = false;
        bSongPaused = false;
        imgvwPlayPause.performClick();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    childActivity = SongListPagerAct.class;
    mUtilities = new Utilities(this);
    // In a fresh onCreate the instance field is still null, so the static entity is always copied.
    // The copy is skipped only when the static entity is null and an entity is already held.
    if (songListPagerEntity != null || mSongListPagerEntity == null) {
      mSongListPagerEntity = songListPagerEntity;
    }

    if (mSongListPagerEntity != null) {

      setContentView(mSongListPagerEntity.res_layout_songs_list_pager);

      Intent intent = getIntent();
      // The SONG_LIST extra supplies the pager's songs. A second extra keyed by TAG also makes
      // them the inherited playback list.
      if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
        alAudioCls = intent.getExtras().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
        MyLog.d(TAG, "array size = " + alAudioCls.size());
      }
      if (intent.hasExtra(TAG) && alAudioCls != null) {
        alBaseAudio = alAudioCls;
      }

      // An empty HEADER_TEXT keeps the previous static header. A missing one falls back to the
      // entity's header.
      if (intent.hasExtra("HEADER_TEXT")) {
        if (!intent.getExtras().getString("HEADER_TEXT").equals("")) {
          headerText = intent.getExtras().getString("HEADER_TEXT");
        }
      } else {
        headerText = mSongListPagerEntity.headerText;
      }
      initViews();
    } else {
      // Without an entity no layout can be loaded, so the splash activity is brought to the front
      // by its flattened component name, a toast explains the reason, and this screen finishes.
      try {
        Intent Appintent = new Intent();
        Appintent.setComponent(ComponentName.unflattenFromString(baseEntity.SplashActClass));
        Appintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(Appintent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable + "\n"
          + AppConstants.EntityNotAvailable, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      finish();
    }
  }

  /**
   * Must run after setContentView, since every view is found by an id taken from the entity. It
   * also needs alAudioCls set by onCreate.
   */
  private void initViews() {

    viewPagerSongs = (ViewPager) findViewById(mSongListPagerEntity.res_id_vwpgrSongs);
    mSongListPagerAdapter =
        new SongListPagerAdapter(SongListPagerAct.this, alAudioCls, mSongListPagerEntity);
    mSongListPagerAdapter.setPagerItemControlListener(SongListPagerAct.this);
    viewPagerSongs.setAdapter(mSongListPagerAdapter);

    txtvwPageIndicator = (TextView) findViewById(mSongListPagerEntity.res_id_txtvwPageIndicator);

    imgvwLeftArrow = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwLeftArrow);

    imgvwRightArrow = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwRightArrow);

    txtvwHeaderTitle.setText(headerText);

    // The arrows step one page from iPagerPosition. onPageSelected hides each arrow at its edge,
    // so neither can ask for a page beyond the range.
    imgvwLeftArrow.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        viewPagerSongs.setCurrentItem(iPagerPosition - 1);
      }
    });

    imgvwRightArrow.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        viewPagerSongs.setCurrentItem(iPagerPosition + 1);
      }
    });

    // The listener does not fire for the initial page, so onPageSelected is also called directly
    // for page 0 to fill the indicator and the arrows.
    viewPagerSongs.setOnPageChangeListener(SongListPagerAct.this);

    // Set up the first page; if nothing is playing yet, take the first song of the list

    onPageSelected(0);

    // When nothing has been chosen yet, the first song of this list becomes the current track
    // without being played, so the header's download button has a URL to work with.
    if (strTitle == null || strSongURL == null) {
      alBaseAudio = alAudioCls;
      strSongURL = alBaseAudio.get(0).getStrSLink();
      strTitle = alBaseAudio.get(0).getStrTitle();
    }

    if (mSongListPagerEntity.Search_Required) {
      imgvwSearch = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwSearchIcon);
      imgvwSearch.setImageResource(mSongListPagerEntity.res_drawable_searchIcon);
      imgvwSearch.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          Intent intent = new Intent(SongListPagerAct.this, SearchAct.class);

          // Large lists are handed over through a static field instead of the intent
          if (alAudioCls != null) {
            // Example: a list of 401 songs goes through SearchAct's static field, while one of 400
            // travels in the intent.
            if (alAudioCls.size() > 400) {
              SearchAct.alAudioCls = alAudioCls;
            } else {
              intent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", alAudioCls);
            }
          }
          startActivityForResult(intent, 1);
        }
      });
      imgvwSearch.setVisibility(View.VISIBLE);
    }
    // Offline at startup: any pending progress dialog is closed and a network alert is shown
    // instead.
    if (!mUtilities.isOnline(SongListPagerAct.this)) {
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog.cancel();
      }
      mUtilities.showAlertDialog(AppConstants.NetworkNotAvailable, this);
    }
  }

  /**
   * The download button's listener and visibility are re-established on each resume, because the
   * current song may have changed while another screen was shown.
   */
  @Override
  protected void onResume() {
    super.onResume();
    setHighlightListener(this);

    if (imgvwDownload != null) {
      imgvwDownload.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
              "Songs Pager Screen", "Download Button Clicked",
              "Download Button Clicked - " + strTitle, null);

          if (!mUtilities.isSDCardAvailable()) {
            Toast toast =
                Toast.makeText(SongListPagerAct.this, AppConstants.SDCardNotAvailable,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
          }

          else {
            MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
            {
              if (!mUtilities.isOnline(SongListPagerAct.this)) {
                mUtilities.showDialog(AppConstants.NetworkNotAvailable, SongListPagerAct.this);
              } else {

                // When in-app purchase is required, a download starts only after the product has
                // been bought. Otherwise the purchase flow is opened and nothing is queued.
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
        }
      });
      try {
        if (strSongURL != null) {
          // Refreshes the URL from the playback list at iPosition before asking the download
          // manager for its status.
          strSongURL = alBaseAudio.get(iPosition).getStrSLink();
          DownloadManager.Status status = downloadManager.getStatus(strSongURL);

          // For a finished or running download the button is hidden only if the target file
          // already exists on disk. Any other status shows it. With no current URL it is hidden.
          if (status == DownloadManager.Status.COMPLETE || status == DownloadManager.Status.IN_PROGRESS) {
            String lurl = downloadManager.getFilePath(strSongURL);
            File f = new File(lurl);

            if (f.exists()) {
              imgvwDownload.setVisibility(View.INVISIBLE);
            } else {
              imgvwDownload.setVisibility(View.VISIBLE);
            }
          } else {
            imgvwDownload.setVisibility(View.VISIBLE);
          }
        } else {
          imgvwDownload.setVisibility(View.INVISIBLE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Queues the current song from strSongURL. The limit check comes first: with MAX_DOWNLOADS at 5
   * and 5 entries already listed, only a toast appears. Below the limit, a song that is not yet
   * complete is queued when there is free space. Without space, a toast is shown and the button is
   * restored. A completed song only gets a toast.
   */
  protected void startDownloading() {
    boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
    try {
      int iCount = downloadManager.getDownloadList().size();
      if (iCount < SongListAct.MAX_DOWNLOADS) {
        // Hidden before the checks. Only the no-space branch shows the button again.
        imgvwDownload.setVisibility(View.INVISIBLE);
        if ((downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE) && bSDcard_spaceAvailable) {
          // The file name is the text after the last slash, so a link ending in "a/b/song.mp3" is
          // saved as "song.mp3" in the default folder's quality subfolder.
          String filename = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
          String path =
              (new DownloadHelper(this).getStrDefaultFolder() + File.separator + getQualityFolder() + File.separator);
          MyLog.d(TAG, "SongListPagerAct path=" + path + "; filename=" + filename);

          downloadManager.addToDownloadList(strSongURL, path, filename);
          String s = downloadManager.getFilePath(strSongURL);
          MyLog.d(TAG, "SongListPagerActsaved path=" + s);
        }

        else if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE) {
          Toast toast =
              Toast.makeText(SongListPagerAct.this, "Not enough free space on the SD card.", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
          imgvwDownload.setVisibility(View.VISIBLE);
        }

        else {
          Toast toast =
              Toast.makeText(SongListPagerAct.this, "Song Already Downloaded..", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();

        }

      } else {
        Toast toast =
            Toast.makeText(SongListPagerAct.this, "We cannot add more than "
                + SongListAct.MAX_DOWNLOADS + " file for downloading.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onPageScrollStateChanged(int arg0) {}

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {}

  /**
   * Keeps iPagerPosition current and renders a one-based indicator. With 3 pages, position 0 shows
   * "1/3" and hides the left arrow, and position 2 shows "3/3" and hides the right arrow. A single
   * page hides both.
   */
  @Override
  public void onPageSelected(int position) {
    iPagerPosition = position;
    txtvwPageIndicator.setText((position + 1) + "/" + mSongListPagerAdapter.getCount());

    // --- hiding left arrow on the first page
    if (position == 0) {
      imgvwLeftArrow.setVisibility(ImageView.INVISIBLE);
    } else {
      imgvwLeftArrow.setVisibility(ImageView.VISIBLE);
    }

    // ---- hiding right arrow on the last page
    if (position == mSongListPagerAdapter.getCount() - 1) {
      imgvwRightArrow.setVisibility(ImageView.INVISIBLE);
    } else {
      imgvwRightArrow.setVisibility(ImageView.VISIBLE);
    }

    AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
        "Songs Pager Screen", "Songs Pager Changed",
        "Songs Pager Changed", null);
  }

  /**
   * Saves the percentage in the shared progress map, then looks for the URL among the visible rows
   * of the current page only. The matching row is rebound by calling getView with its existing
   * child view. For example, if the first visible position is 5 and the match is item 7, child 2
   * is rebound. Rows on other pages take their progress from the map when next drawn.
   */
  @Override
  public void onItemDownloadProgressChanged(String url, int iProgress) {
    super.onItemDownloadProgressChanged(url, iProgress);

    MyLog.e(TAG, "onItemDownloadProgressChanged progress = " + iProgress + ";  url=" + url);
    synchronized (url) {
      progressMapBase.put(url, iProgress);
      ListView lstvwSongs = mSongListPagerAdapter.getListView(iPagerPosition);
      for (int i = lstvwSongs.getFirstVisiblePosition(); i <= lstvwSongs.getLastVisiblePosition(); i++) {
        String temp =
            mSongListPagerAdapter.getItemAudioList(iPagerPosition).get(i).getStrSLink();

        if (url.equalsIgnoreCase(temp)) {
          View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
          SongPagerListItemsAdapter mSongListAdapter =
              (SongPagerListItemsAdapter) lstvwSongs.getAdapter();
          mSongListAdapter.getView(i, view, lstvwSongs);
          break;
        }
      }
    }
  }

  /**
   * Any status change for the current song hides the header download button. COMPLETE also removes
   * the URL from the progress map. The current page's adapter is then notified so that every row
   * redraws its download state.
   */
  @Override
  public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {

    MyLog.e(TAG, "onDownloadStatusChanged status = " + status + ";  url=" + Url);

    super.onDownloadStatusChanged(status, Url, filePath);

    try {
      if (status == Downloader.DownloadStatus.COMPLETE) {
        progressMapBase.remove(Url);

        if (Url.equalsIgnoreCase(strSongURL)) {
          imgvwDownload.setVisibility(View.INVISIBLE);

        }
      } else {
        if (Url.equalsIgnoreCase(strSongURL)) {
          imgvwDownload.setVisibility(View.INVISIBLE);
        }
      }
      SongPagerListItemsAdapter mSongListAdapter =
          (SongPagerListItemsAdapter) mSongListPagerAdapter.getListView(iPagerPosition).getAdapter();

      mSongListAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs the same purchase gate as the header button, but for the row's own URL.
   */
  @Override
  public void onPagerItemDownloadClicked(int pos, ArrayList<AudioCls> alAudio) {
    String url = alAudio.get(pos).getStrSLink();
    String title = alAudio.get(pos).getStrTitle();

    AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
        "Songs Pager Screen", "Item Download Button Clicked",
        "Item Download Button Clicked - " + title, null);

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
   * Matches startDownloading but works on a given row. The header button is changed only when the
   * row index equals iPosition, the index of the playing song. Over the limit, the header button
   * is shown again.
   */
  private void startItemDownloading(int pos, String url) {
    boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
    try {
      int iCount = downloadManager.getDownloadList().size();
      if (iCount < SongListAct.MAX_DOWNLOADS) {
        if (pos == iPosition) {
          imgvwDownload.setVisibility(View.INVISIBLE);
        }
        if ((downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE) && bSDcard_spaceAvailable) {
          String filename = "" + url.substring(url.lastIndexOf("/") + 1);
          String path =
              (new DownloadHelper(this).getStrDefaultFolder() + File.separator + getQualityFolder() + File.separator);

          MyLog.d(TAG, "SongListPagerAct path=" + path + "; filename=" + filename);

          // Looks up pos in alAudioCls, which may differ from the page's own list that pos was
          // taken from.
          MyLog.d(TAG, "SongListPagerAct pos=" + pos + ";u="
              + alAudioCls.get(pos).getStrSLink() + "; url=" + url);
          downloadManager.addToDownloadList(url, path, filename);

          String s = downloadManager.getFilePath(url);

          MyLog.d(TAG, "SongListPagerActsaved path=" + s);
        }

        else if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE) {
          Toast toast =
              Toast.makeText(SongListPagerAct.this, "Not enough free space on the SD card.", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
          if (pos == iPosition) {
            imgvwDownload.setVisibility(View.VISIBLE);
          }
        }

        else {
          Toast toast =
              Toast.makeText(SongListPagerAct.this, "Song Already Downloaded..", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();

        }

      } else {
        Toast toast =
            Toast.makeText(SongListPagerAct.this, "we cannot add more than "
                + SongListAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        imgvwDownload.setVisibility(View.VISIBLE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPagerItemPlayPauseClicked(int pos, ArrayList<AudioCls> alAudio) {
    onListItemClicked(pos, alAudio);
    String title = alAudio.get(pos).getStrTitle();
    AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
        "Songs Pager Screen", "Songs List Play Clicked",
        "Songs List Play Clicked - " + title, null);
  }

  /**
   * Makes the tapped row the current track. BASE_ARTIST_ID and FAVOURITE_LIST_ID are set here so
   * that highlightOnListItem later treats this list as the source. Playback state is reset before
   * the simulated play click, so the new song starts from zero. When no local copy exists and the
   * device is offline, an alert is shown, but the click still happens.
   */
  private void onListItemClicked(int position, ArrayList<AudioCls> alAudio) {
    try {
      // Records this screen as the origin of playback.
      strPlayFrom = TAG;
      imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
      BASE_ARTIST_ID = LIST_ARTIST_ID;
      alBaseAudio = alAudio;
      FavouriteListActivity.FAVOURITE_LIST_ID = 0;
      PLAY_SONG_NUMBER = position;
      iPosition = position;
      strTitle = alAudio.get(iPosition).getStrTitle();
      txtvwTitle.setText(strTitle);
      strSongURL = alAudio.get(iPosition).getStrSLink();

      if (!checkLocalFile()) {
        if (!mUtilities.isOnline(SongListPagerAct.this)) {
          if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
          }
          alertDialog = mUtilities.showAlertDialog(AppConstants.NetworkNotAvailable, this);
        }
      }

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

      imgvwPlayPause.performClick();
      // Clears old highlights after playback is triggered. highlightOnListItem then marks the new
      // row.
      removeHighlight();
      if (mSongListPagerEntity.showAdOnSongListItemClicked) {
        showFullScreenAd();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The ringtone is set from the local path that the download manager reports for the row's URL.
   */
  @Override
  public void onPagerItemRingtoneClicked(int pos, ArrayList<AudioCls> alAudio) {
    String url = alAudio.get(pos).getStrSLink();
    String strAbsPath = downloadManager.getFilePath(url);
    String title = alAudio.get(pos).getStrTitle();
    String artist = alAudio.get(pos).getStrArtist();
    setAsRingTone(strAbsPath, title, artist);
    AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
        "Songs Pager Screen", "Songs List Ringtone Clicked",
        "Songs List Ringtone Clicked - " + title, null);
  }

  /**
   * Only an IN_PROGRESS download is acted on. Each queued downloader is checked, and the ones
   * whose URL matches are cancelled and their progress entries dropped. The header download button
   * is shown again when the cancelled URL is the current song.
   */
  @Override
  public void onPagerItemCancelClicked(int pos, ArrayList<AudioCls> alAudio) {
    String url = alAudio.get(pos).getStrSLink();
    String title = alAudio.get(pos).getStrTitle();
    DownloadManager.Status status = downloadManager.getStatus(url);
    if (status == DownloadManager.Status.COMPLETE) {}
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

        if (url.equalsIgnoreCase(strSongURL)) {
          imgvwDownload.setVisibility(View.VISIBLE);
        }
      }
    }
    if (status == DownloadManager.Status.INCOMPLETE) {}
    AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
        "Songs Pager Screen", "Songs List Cancel Clicked",
        "Songs List Cancel Clicked - " + title, null);
  }

  /**
   * Opens the caller-tune screen only when the song has at least one caller tune. A null or empty
   * list gives a "data not available" toast.
   */
  @Override
  public void onPagerItemCallertuneClicked(int pos, ArrayList<AudioCls> alAudio) {
    String title = alAudio.get(pos).getStrTitle();
    AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent(
        "Songs Pager Screen", "Songs List Callertune Clicked",
        "Songs List Callertune Clicked - " + title, null);

    ArrayList<CallerTuneCls> alCallerTune = alAudio.get(pos).getAlCallerTuneCls();
    if (alCallerTune != null) {

      if (alCallerTune.size() > 0) {
        Intent intent = new Intent(SongListPagerAct.this, CallerTuneAct.class);
        intent.putExtra("song_title", alAudio.get(pos).getStrTitle());

        intent.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE", alCallerTune);
        startActivityForResult(intent, 1);
      } else {
        {
          Toast toast =
              Toast.makeText(SongListPagerAct.this, AppConstants.DataNotAvailable,
                  Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }

      }
    } else {
      {
        Toast toast =
            Toast
                .makeText(SongListPagerAct.this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    }

  }

  /**
   * Resets the title colour of every item on the current page. getChildAt returns null for items
   * that are off screen, so getView receives no view to reuse for them. Any exception stops the
   * loop and is printed.
   */
  private void removeHighlight() {
    MyLog.e(TAG, "removeHighlight is called");
    try {
      ListView lstvwSongs = mSongListPagerAdapter.getListView(iPagerPosition);
      int iCount = lstvwSongs.getAdapter().getCount();

      for (int i = 0; i < iCount; i++) {

        View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
        SongPagerListItemsAdapter.ViewHolder viewHolder =
            (SongPagerListItemsAdapter.ViewHolder) lstvwSongs.getAdapter()
                .getView(i, view, lstvwSongs).getTag();
        viewHolder.txtvwSongTitle.setTextColor(mSongListPagerEntity.res_color_item_normal);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * A highlight is drawn only while playback comes from this list, meaning the artist ids match
   * and the favourites list is not id 1. Otherwise all highlights are cleared.
   */
  @Override
  public void highlightOnListItem(int position) {

    if (LIST_ARTIST_ID == BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {

      highlightListView(position);
    } else {
      removeHighlightOnListItems();
    }

  }

  /**
   * Colours just one row: the one whose index equals position and whose link equals the playing
   * URL. Every other row on the current page gets the normal colour. The link is read from the
   * current page's list at position, so a position from another page compares against the wrong
   * item.
   */
  private void highlightListView(int position) {
    MyLog.d("SongListAct", "highlightListView is called; position=" + position);
    try {
      ListView lstvwSongs = mSongListPagerAdapter.getListView(iPagerPosition);
      int iCount = lstvwSongs.getAdapter().getCount();

      for (int i = 0; i < iCount; i++) {
        View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
        SongPagerListItemsAdapter.ViewHolder viewHolder =
            (SongPagerListItemsAdapter.ViewHolder) lstvwSongs.getAdapter()
                .getView(i, view, lstvwSongs).getTag();

        String slink =
            mSongListPagerAdapter.getItemAudioList(iPagerPosition).get(position)
                .getStrSLink();

        if ((i == position) && (BaseActivity.strSongURL).equalsIgnoreCase(slink)) {
          viewHolder.txtvwSongTitle.setTextColor(mSongListPagerEntity.res_color_item_highlight);

        } else {
          viewHolder.txtvwSongTitle.setTextColor(mSongListPagerEntity.res_color_item_normal);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void removeHighlightOnListItems() {
    removeHighlight();
  }

  @Override
  public void onItemShareClicked(int position,String strTitle) {
    
  }

  /**
   * Closes the screen directly and does not pass the event to the superclass.
   */
  @Override
  public void onBackPressed() {
    finish();
  }

  /**
   * Starts the analytics session under the screen name. onStop ends it before calling the
   * superclass.
   */
  @Override
  protected void onStart() {
    super.onStart();
    try {
      AnalyticsHelper.getInstance(SongListPagerAct.this).onStart(
          AppConstants.Google_Analytics_ID,
          "Songs Pager Screen");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStop() {
    AnalyticsHelper.getInstance(SongListPagerAct.this).onStop(
        "Songs Pager Screen");
    super.onStop();
  }
}
