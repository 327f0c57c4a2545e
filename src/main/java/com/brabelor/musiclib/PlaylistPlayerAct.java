package com.brabelor.musiclib;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PlaylistPlayerListAdapter;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;

public class PlaylistPlayerAct extends BaseActivity implements
		HighlightListener {

	private DragNDropListView lstvwSongs;
	public static ArrayList<AudioCls> alAudio;
	PlaylistPlayerEntity mPlaylistPlayerEntity;
	public static PlaylistPlayerEntity playlistPlayerEntity;
	PlaylistPlayerListAdapter mPlaylistPlayerListAdapter;
	PlaylistRetriever playlistRetriever;
	String strPlaylistName;
	Context cntxt;

	String strTAG = "PlaylistPlayerAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = PlaylistPlayerAct.class;
		cntxt = this;
		if (playlistPlayerEntity != null)
			mPlaylistPlayerEntity = playlistPlayerEntity;

		if (mPlaylistPlayerEntity != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				LIST_ARTIST_ID = bundle.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = bundle.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = bundle.getInt("NUM_OF_ARTIST");
				strPlaylistName = bundle.getString("PLAYLIST_NAME");
			}

			playlistRetriever = new PlaylistRetriever(getContentResolver());
			alAudio = playlistRetriever.getAllSongs(strPlaylistName);
			if (alAudio == null || alAudio.size() == 0) {
				mUtilities.showFinishingDialog(AppConstants.DataNotAvailable, this);
				return;
			}
			MyLog.d(strTAG, alAudio.size() + " songs in playlist " + strPlaylistName);

			try {
				setContentView(mPlaylistPlayerEntity.res_layout_playlist_player_screen);
				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();
		}
	}

	private void initViews() {
		lstvwSongs = (DragNDropListView) findViewById(mPlaylistPlayerEntity.res_id_lstvwSongs);

		txtvwHeaderTitle.setText(strPlaylistName);

		mPlaylistPlayerListAdapter = new PlaylistPlayerListAdapter(alAudio, this,
				mPlaylistPlayerEntity, this);
		if (mBaseEntity.Typeface_Required) {
			mPlaylistPlayerListAdapter.setTypeface(mBaseEntity.typeface);
		}
		lstvwSongs.setDragNDropAdapter(mPlaylistPlayerListAdapter);

		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BASE_ARTIST_ID = BaseActivity.LIST_ARTIST_ID;
				alBaseAudio = PlaylistPlayerAct.alAudio;
				// rows can be reordered: play the song shown in the tapped row
				onListItemClicked(mPlaylistPlayerListAdapter.getPositionArray()[position]);
			}
		});
	}

	public static void initPlaylistPlayerAct(PlaylistPlayerEntity entity) {
		playlistPlayerEntity = entity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		childActivity = PlaylistPlayerAct.class;
		setHighlightListener(this);
		if (imgvwDownload != null)
			imgvwDownload.setVisibility(View.INVISIBLE);

		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1)
			removeHighlightOnListItems();
	}

	// position is the song's index in alAudio
	private void onListItemClicked(int position) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void highlightOnListItem(int position) {
		if (LIST_ARTIST_ID == BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			highlightListView(position);
		} else
			removeHighlightOnListItems();
	}

	// Colours the visible row showing song number position (rows can be reordered)
	private void highlightListView(int position) {
		try {
			int[] iRows = mPlaylistPlayerListAdapter.getPositionArray();
			int first = lstvwSongs.getFirstVisiblePosition();
			for (int i = 0; i < lstvwSongs.getChildCount(); i++) {
				PlaylistPlayerListAdapter.ViewHolder holder = (PlaylistPlayerListAdapter.ViewHolder) lstvwSongs
						.getChildAt(i).getTag();
				if (iRows[first + i] == position) {
					holder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_highlight);
				} else {
					holder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeHighlight() {
		highlightListView(-1);
	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	public void refreshPlayerList() {
		try {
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
