/*
 * Lists the device's playlists by name, loaded through a PlaylistRetriever on the content
 * resolver, and reloads them on every resume. A tap opens PlaylistPlayerAct for that playlist. A
 * long press offers to play it in the player inherited from BaseActivity, to clear it, or to
 * delete it; a successful clear or delete reloads the list. Layout ids and the header text come
 * from a static entity that initPlaylistAct must set first, otherwise the screen shows a toast and
 * finishes.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.PlayListAdapter;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class PlaylistAct extends BaseActivity {
	private Context cntxt;
	ListView lstvwPlaylist;
	Utilities mUtilities;
	PlayListAdapter mPlayListAdapter;
	PlaylistRetriever playlistRetriever;
	/**
	 * Set through initPlaylistAct and copied into mPlaylistEntity in onCreate.
	 */
	public static PlaylistEntity playlistEntity;
	ArrayList<String> alPlaylist;
	private PlaylistEntity mPlaylistEntity;
	//Options items for playlist
	private String[] Options_Items = { "Play Songs", "Clear Playlist","Delete Playlist" };

	public PlaylistAct() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = PlaylistAct.class;
		cntxt = this;
		mUtilities = new Utilities(cntxt);
		playlistRetriever=new PlaylistRetriever(getContentResolver());
		if (playlistEntity != null) {
			mPlaylistEntity = playlistEntity;
		}
		if (mPlaylistEntity != null) {
			setContentView(mPlaylistEntity.res_layout_playlist_screen);
			lstvwPlaylist=(ListView)findViewById(mPlaylistEntity.res_id_lstvwPlaylist);
			txtvwHeaderTitle.setText(mPlaylistEntity.headerText);
			
			refreshPlaylistAdapter();
			// Safe to read here because the retriever created above is non-null, so
			// refreshPlaylistAdapter has assigned alPlaylist.
			if(alPlaylist.size()<=0){
				mUtilities.showDialog("Playlist is Empty.", this);
			}
			lstvwPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long arg3) {
					// A null result and an empty result both lead to the same "empty" toast.
					ArrayList<AudioCls>alAudio=playlistRetriever.getAllSongs(alPlaylist.get(position));
					if(alAudio!=null){
						if(alAudio.size()>0){
							Intent intent=new Intent(PlaylistAct.this, PlaylistPlayerAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							// The ids are offset by NUM_OF_ARTIST. For example, if it were 10 and
							// the third playlist of four were tapped (position 2), LIST_ARTIST_ID
							// would be 12 and the NUM_OF_ARTIST extra would be 14.
							intent.putExtra("LIST_ARTIST_ID",NUM_OF_ARTIST+position);
							intent.putExtra("NUM_OF_ARTIST",NUM_OF_ARTIST+alPlaylist.size());
							intent.putExtra("BASE_ARTIST_ID",BASE_ARTIST_ID);
							intent.putExtra("PLAYLIST_NAME", alPlaylist.get(position));
							startActivity(intent);
							
						}else
							Toast.makeText(cntxt, "Playlist is empty", Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(cntxt, "Playlist is empty", Toast.LENGTH_SHORT).show();
				}
			});
			
			lstvwPlaylist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int list_position, long arg3) {
					showOptionsDialog(list_position);
					// Returning true consumes the long press, so the item click listener does not
					// also fire.
					return true;
				}
			});
			
		} else {
			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Playlist Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Playlist Screen");
		super.onStop();
	}

	// Refresh list adapter when playlist is updated
	private void refreshPlaylistAdapter(){
		// The old list is emptied before the reference is replaced by the retriever's new list and
		// a new adapter is built around it.
		if(alPlaylist!=null)
		alPlaylist.clear();
		if(playlistRetriever!=null){
			alPlaylist=playlistRetriever.getAllPlaylists();
			mPlayListAdapter=new PlayListAdapter(alPlaylist, cntxt, mPlaylistEntity, this);
			lstvwPlaylist.setAdapter(mPlayListAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already loaded the list, so on first launch the playlists are fetched
		// twice.
		refreshPlaylistAdapter();
	}
	public static void initPlaylistAct(PlaylistEntity plyltEntity) {
		playlistEntity = plyltEntity;
	}
	//Shows options for the selected playlist
	public void showOptionsDialog(final int list_position)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Playlist Options");
		final ArrayAdapter<String>arrayAdapter=new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
		for(String item:Options_Items)
		{
			arrayAdapter.add(item);
		}
		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {					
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
	//Called when any option is tapped
	protected void onOptionClicked(int which,int list_position)
	{//option index..0:Play Songs 1:Clear Playlist 2:Delete Playlist
		// The name is looked up with the index captured at long-press time, so alPlaylist must not
		// have been reloaded while the dialog was open.
		String pname=alPlaylist.get(list_position);
		switch(which)
		{
		case 0://Play Songs
			// Replaces the inherited player's song list with this playlist's songs. Unlike the
			// item click handler, this path does not check for a null result.
			alBaseAudio=playlistRetriever.getAllSongs(pname);
			if(alBaseAudio.size()>0){
				//play the selected playlist from its first song
				iPosition=0;
				strTitle=alBaseAudio.get(iPosition).getStrTitle();
				txtvwTitle.setText(strTitle);
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
				// Any current song is stopped and the player and seek bar are reset before the
				// first song of the playlist is started.
				if (mediaPlayer != null) {
					if(mediaPlayer.isPlaying())
					mediaPlayer.stop();
					bSongPlaying = false;
					mediaPlayer.reset();
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
				}		
				//Remove older notification of player
				removeNotification();
				// Playback starts by simulating a tap on the play/pause button rather than by
				// calling the player directly.
				imgvwPlayPause.performClick();

			}
			else
				Toast.makeText(this, "Playlist is Empty", Toast.LENGTH_SHORT).show();
			break;
		case 1://Clear Playlist
		{
			// On a false result nothing is shown and the list is not reloaded; the same holds for
			// delete below.
			if(playlistRetriever.clearPlaylist(pname))
			{
				Toast.makeText(this, "Playlist Cleared", Toast.LENGTH_SHORT).show();
				refreshPlaylistAdapter();
			}
			break;
		}
		case 2://Delete Playlist
		{
			if(playlistRetriever.deletePlaylist(pname))
			{
				Toast.makeText(this, "Playlist Deleted", Toast.LENGTH_SHORT).show();
				refreshPlaylistAdapter();
			}
			break;
		}
		}
	}
}
