/*
 * Binds each AudioCls in a list to a row whose layout, view ids, colours, drawables and optional
 * controls all come from a SongListEntity. getView inflates a row once and keeps its views in a
 * ViewHolder tag. SetControlsAsPerSongStatus then redraws the row from four sources: the download
 * manager's status for the song's link, SongListAct's shared progress map, BaseActivity's static
 * player state and the favourites database. Download, cancel, play/pause and ringtone clicks are
 * handed to the ItemControlListener, so setItemControlListener must be called before the user can
 * press them. Favourite clicks are handled here and call activity.refreshPlayerList after a
 * successful change.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter 
{
	
	
	Context cntxtAdapter;
	ArrayList<AudioCls>  alAudio;
	/********* For List View Control Icons *********/
	private static LayoutInflater inflater=null;
	private ItemControlListener controlListener;
	/*****************************************************/	
	SongListEntity songListEntity;
	Typeface SongFont,AlbumFont;
	private Typeface typeface; 
	ArrayList<AudioCls> alFavouriteAudio;
	Utilities mUtilities;
	private SongListAct activity; 
	private DownloadManager downloadManager;
	private final String TAG = "SongListAdapter";
	DatabaseHelper_Favourites databaseHelper;
	
	/**
	 * Utilities and the favourites database helper are built from the passed context. The activity
	 * is kept separately for the network dialog and list refreshes.
	 */
	public SongListAdapter(ArrayList<AudioCls> alAudio, Context cntxtSongActivity,SongListEntity songListEntity,DownloadManager downloadManager,SongListAct activity)
	{
		this.cntxtAdapter=cntxtSongActivity;
		this.alAudio=alAudio; 
		this.songListEntity=songListEntity;
		this.alFavouriteAudio = new ArrayList<AudioCls>();
		
		inflater = (LayoutInflater)cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		mUtilities=new Utilities(cntxtSongActivity);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}
	
	public void setTypeface(Typeface typeface) 
	{
	    this.typeface = typeface;
	}
	
	@Override
	public int getCount() 
	{
		// A null song list is shown as an empty list instead of throwing.
		return alAudio != null ? alAudio.size() : 0;		
	}

	@Override
	public Object getItem(int position) {
		return alAudio.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// The id comes from the song's getiId. hasStableIds reports false, so the list does not
		// depend on these ids staying fixed.
		return alAudio.get(position).getiId();
	}

	@Override
	public boolean hasStableIds() {		
		return false;
	}
	
	@Override
	public int getViewTypeCount() {		
		return 1;
	}
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	@Override
	public boolean areAllItemsEnabled() {		
		return true;
	}

	@Override
	public boolean isEnabled(int position) {		
		// Rows are clickable only when the entity has no per-row play/pause button. With the
		// button, playback goes through its click listener instead.
		if(!songListEntity.Item_Play_Pause_Required)
			return true;
		else		
			return false;
	}

	/**
	 * Holder fields for optional controls stay null when their entity flag is off, so later code
	 * checks the same flag before touching them.
	 */
	public class ViewHolder{
		public int iPosition;
		public TextView txtvwTitle,txtvwArtist;
		public ProgressBar progBarDownload;
		public ImageView imgvwItemDownload,imgvwListPlayPause,imgvwDownloadCancel,imgvwRingtone,imgvwFavouriteIcon;
	}
	

	@Override
	public boolean isEmpty() 
	{		
		// Reports non-empty even when getCount is 0, so a ListView empty view tied to this adapter
		// is not shown.
		return false;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		MyLog.e(TAG, "getView position = "+position);
		final ViewHolder holder;
		// Only a new row is inflated and searched for its views. A recycled row reuses the holder
		// from its tag, so every visibility, colour and listener must be set again on each bind.
		if(convertView==null)
		{
			holder = new ViewHolder();
			
			convertView = inflater.inflate(songListEntity.res_layout_song_list_item, parent, false);
			
			holder.txtvwTitle = (TextView)convertView.findViewById(songListEntity.res_id_txtvwSongTitle);
			holder.txtvwArtist = (TextView)convertView.findViewById(songListEntity.res_id_txtvwSongArtist);
			holder.progBarDownload = (ProgressBar)convertView.findViewById(songListEntity.res_id_progBarDownload);
			 
			if(songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause = (ImageView)convertView.findViewById(songListEntity.res_id_imgvwListPlayPauseID);
			
			if(songListEntity.Item_Ringtone_Required)
				holder.imgvwRingtone = (ImageView)convertView.findViewById(songListEntity.res_id_imgvwRingtone);
			
			if(songListEntity.Favourite_Required)
				holder.imgvwFavouriteIcon = (ImageView)convertView.findViewById(songListEntity.res_id_favourite_icon);
			
			if(songListEntity.Item_Download_Required)
			{
				holder.imgvwItemDownload = (ImageView)convertView.findViewById(songListEntity.res_id_imgvwItemDownloadID);
				holder.imgvwDownloadCancel = (ImageView)convertView.findViewById(songListEntity.res_id_imgvwDownloadCancel);
			}
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		// A failure while binding is printed and the row is still returned, possibly showing state
		// left from the song it last displayed.
		try
		{
			SetControlsAsPerSongStatus(holder,position,convertView);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		

		return convertView;
	}
	
	/**
	 * Steps run in order and later steps override earlier ones. Status-based visibility comes
	 * first, then the progress map, the playing highlight, the favourite icon, the play/pause icon
	 * and the ringtone icon.
	 */
	private void SetControlsAsPerSongStatus(final ViewHolder holder, final int position,final View convertView)
	{
		final String url= alAudio.get(position).getStrSLink();
		Status downloadStatus = downloadManager.getStatus(url);
		
		if(songListEntity.Typeface_Required && typeface != null)
		{
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
		}
	        
		
		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		String strArtist;
		// bShowAlbumName picks the album over the artist for the second line. A null or empty
		// value hides that line with GONE so it takes no space.
		if(songListEntity.bShowAlbumName)
		{
			strArtist = alAudio.get(position).getStrAlbum();
		}
		else
		{
			strArtist = alAudio.get(position).getStrArtist();
		}
		holder.txtvwArtist.setText(strArtist);
		if (strArtist != null && !strArtist.equalsIgnoreCase(""))
		{
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txtvwArtist.setVisibility(View.GONE);
		}
		
		// The title colour is reset on every bind because a recycled row may still carry the
		// highlight colour.
		holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
		// On the first bind of a new row, getHeight is still 0 because layout has not happened
		// yet.
		holder.progBarDownload.setMinimumHeight(convertView.getHeight());
		
		// Only COMPLETE counts as downloaded. IN_PROGRESS, INCOMPLETE and any other status take
		// the else branch.
		boolean bDownloaded = downloadStatus == Status.COMPLETE ? true : false;
		
		
		
		
		if(bDownloaded)
		{
			if(songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			
			
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			if(songListEntity.Item_Download_Required)
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			
		}
		else
		{
			if(songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			
			// IN_PROGRESS shows the progress bar and the cancel icon. Every other status hides
			// both.
			if(downloadStatus == Status.IN_PROGRESS)
			{
				holder.progBarDownload.setVisibility(View.VISIBLE);
				if(songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);

			}
			else
			{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				if(songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
			if(downloadStatus == Status.INCOMPLETE)
			{
				if(songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}

		}
		// The download icon is hidden for completed songs and shown otherwise. INCOMPLETE forces
		// it visible again.
		if(songListEntity.Item_Download_Required)
		{
			if(bDownloaded)
			{												
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			}
			else
			{									
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
				
			}
			
			if(downloadStatus == Status.INCOMPLETE)
			{
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}
			// The click handler is attached on every bind, so it captures this bind's position and
			// holder. It checks three things in order: SD card, queue size below
			// SongListAct.MAX_DOWNLOADS, then network. Only when all pass does it hide the icon
			// and pass the position and link to the listener. If the queue is already full, a
			// toast is shown and the icon stays visible.
			holder.imgvwItemDownload.setOnClickListener(
					new View.OnClickListener() {

					@Override
					public void onClick(View v) {						
						if(!mUtilities.isSDCardAvailable()){
							Toast toast = Toast.makeText(cntxtAdapter,AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							int iCount= downloadManager.getDownloadList().size();
							if(iCount < SongListAct.MAX_DOWNLOADS){
								if(mUtilities.isOnline(cntxtAdapter)){						
									holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
									controlListener.onItemDownloadClicked(position,alAudio.get(position).getStrSLink());
								}else{
									holder.imgvwItemDownload.setVisibility(View.VISIBLE);
									if(mUtilities!=null)
										mUtilities.showDialog(AppConstants.NetworkNotAvailable,activity);
								}
							}else{
								Toast toast = Toast.makeText(cntxtAdapter,"We cannot add more than "+SongListAct.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								holder.imgvwItemDownload.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			);
			
			
			
			// The cancel icon hides itself at once, before the listener acts on the position and
			// link.
			holder.imgvwDownloadCancel.setOnClickListener(
				new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) {
						
						holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
						controlListener.onItemCancelClicked(position,alAudio.get(position).getStrSLink());
					}
				}
			);
		}
		
		// For songs not yet complete, the shared progress map overrides the status-based
		// visibility. For example, a value of 42 shows the bar at 42 together with the cancel
		// icon. A value of 100 or a negative value hides both. Any map entry for the link hides
		// the download icon.
		if (!bDownloaded) 
		{
			if (SongListAct.progressMapBase.containsKey(url)) 
			{
				int progress = SongListAct.progressMapBase.get(url).intValue();
				if (progress >= 0 && progress < 100) 
				{
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(progress);
					if(songListEntity.Item_Download_Required)
						holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
					
				} else 
				{
					holder.progBarDownload.setVisibility(View.INVISIBLE);

					if(songListEntity.Item_Download_Required)
						holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);

				}
				if(songListEntity.Item_Download_Required)
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} 
			else if (!SongListAct.progressMapBase.containsKey(url)) 
			{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				if(songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}
		
		
		
		// The title is highlighted only when the player is playing, BaseActivity.iPosition equals
		// this row's index, the list's artist id matches the base artist id, and FAVOURITE_LIST_ID
		// is not 1. The paused case changes nothing.
		if(BaseActivity.mediaPlayer !=null )
		{
			{
			    if(BaseActivity.mediaPlayer.isPlaying())
					{
					
				        if(BaseActivity.iPosition == position)
				        {
				        	if(BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1)
					        	holder.txtvwTitle.setTextColor(songListEntity.res_color_item_highlight);
					        else holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
				        }
				        else 
				        {
					        holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
				        }
			        
			        
		        }    
			    else if(BaseActivity.bSongPaused)
				    {
				    }
			}
		}
		
	
		// The favourite icon reflects whether the database holds a song with this link. The click
		// re-reads the database and toggles: delete if present, add if absent. Each click shows a
		// toast with the result and refreshes the player list only on success.
		if(songListEntity.Favourite_Required)
		{
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			final AudioCls fsong = databaseHelper.getSong(alAudio.get(position).getStrSLink());
			
			if (fsong != null )
				holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_selected);
			else
				holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_normal);
			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					AudioCls lsong = alAudio.get(position);
					AudioCls fsong = databaseHelper.getSong(lsong.getStrSLink());
					if (fsong!=null){
						if(databaseHelper.deleteSong(lsong))
						{
							holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_normal);
							Toast toast = Toast.makeText(cntxtAdapter,"Song Removed from Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							activity.refreshPlayerList();
						}else
						{
							Toast toast = Toast.makeText(cntxtAdapter,"Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						
						
					}else{
						if(databaseHelper.addSong(lsong))
						{
							Toast toast = Toast.makeText(cntxtAdapter,"Song Added to Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();	
							holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_selected);
							activity.refreshPlayerList();
						}else
						{
							Toast toast = Toast.makeText(cntxtAdapter,"Unable to add Song to Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
			});
			
			
		}
		
		
		
	
		// The play/pause handler passes the url captured for this bind. Every branch below sets
		// the same list_play drawable. With no player, the image is left as it is.
		if(songListEntity.Item_Play_Pause_Required)
		{
			holder.imgvwListPlayPause.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{				
						controlListener.onItemPlayPauseClicked(position, url);
					}
				}
			);	
			
			if(BaseActivity.mediaPlayer != null)
		    {
			    if(BaseActivity.mediaPlayer.isPlaying())
			    {
				    if(url.equalsIgnoreCase(BaseActivity.mediaPlayer.getStrDataSource()))
				    {
					    
				    	holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play);
				    }
				    else 
				    {
					    
				    	holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play);
				    }
			    }
			    else 
			    {
			    	holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play);
			    }
		     
		   
		    }
		}
		
		// The ringtone icon is shown only for completed downloads, but its click handler is
		// attached either way.
		if(songListEntity.Item_Ringtone_Required)
		{
			if(bDownloaded)
				holder.imgvwRingtone.setVisibility(View.VISIBLE);
			else
				holder.imgvwRingtone.setVisibility(View.INVISIBLE);
			
			holder.imgvwRingtone.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					controlListener.onItemRingtoneClicked(position, url);
				}
			});
		}
	}
	
	
	
	/**
	 * Must be set before any download, cancel, play/pause or ringtone click, because those
	 * handlers call controlListener directly.
	 */
	public void setItemControlListener(ItemControlListener controlListener)
	{
		this.controlListener = controlListener;
	}
	
}
