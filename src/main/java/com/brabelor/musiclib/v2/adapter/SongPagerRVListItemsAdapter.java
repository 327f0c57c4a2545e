/*
 * Binds a list of AudioCls songs into rows of one pager page, taking the row layout, view ids,
 * colours, drawables and feature flags from a SongListPagerEnt so one adapter can serve different
 * layouts. On each bind, updateSongControls reads the download state from the activity's
 * downloadManager and progressMapBase, the playback state from activity.mediaPlayer and the
 * favourite state from DatabaseHelper_Favourites, then shows or hides the row's controls. Play,
 * download, cancel, ringtone and share clicks go to the PagerItemControlListener with the bound
 * position and the whole list; favourites are toggled in the database by the adapter itself. The
 * listener is dereferenced without a null check, so setPagerItemControlListener must be called
 * before any row can be clicked.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

public class SongPagerRVListItemsAdapter extends RecyclerView.Adapter<SongPagerRVListItemsAdapter.ViewHolder> {
	
	BaseAct activity;
	ArrayList<AudioCls> alAudio;
	int iPagerPosition;
	PagerItemControlListener pagerItemControlListener;
	/**
	 * Supplies the layout resource, view ids, colours, drawables and the flags that turn album
	 * names, ringtone, favourite and share controls on or off.
	 */
	SongListPagerEnt songListPagerEnt;
	Utilities mUtilities;
	/**
	 * Queried on every bind and every favourite click, keyed by the song's link.
	 */
	DatabaseHelper_Favourites databaseHelper_Favourites;
	
	public SongPagerRVListItemsAdapter(BaseAct activity, ArrayList<AudioCls> itemAudioList, SongListPagerEnt songListPagerEnt) {
		this.activity=activity;
		// The caller's list is kept by reference, so later changes to it appear here once the
		// adapter is notified.
		this.alAudio = itemAudioList;
		this.songListPagerEnt = songListPagerEnt;
		mUtilities=new Utilities(activity);
		databaseHelper_Favourites=new DatabaseHelper_Favourites(activity);
	}
	
	public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener) {
		this.pagerItemControlListener=pagerItemControlListener;
	}
	
	public void setPagerPosition(int iPagerPosition) {
		this.iPagerPosition=iPagerPosition;
	}
	
	@Override
	public int getItemCount() {
		// A null list shows as an empty page rather than failing.
		return alAudio != null ? alAudio.size() : 0 ;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		
		// A tap anywhere on the row does the same as the play/pause button; the position captured
		// is the one at bind time.
		holder.itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pagerItemControlListener.onPagerItemPlayPauseClicked(position, alAudio);
			}
		});
		
		updateSongControls(holder, position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false leaves attaching the row to the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(songListPagerEnt.res_layout_songs_pager_list_item, parent, false);
	    return new ViewHolder(view);
	}
	
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        public TextView txtvwSongTitle;
        public TextView txtvwSongArtist;
        public ImageView imgvwSongPlayPause;
        public ProgressBar progBarDownload;
        public ImageView imgvwSongDownload;
        public ImageView imgvwDownloadCancel;
        public ImageView imgvwSongRingtone;        
        public ImageView imgvwSongFavourite;
        public ImageView imgvwSongShare;
        
        public ViewHolder(View view) {
            super(view);
            // Each view is looked up once per holder, using ids from the entity, so the layout
            // must contain every id the entity names.
            txtvwSongTitle = (TextView)view.findViewById(songListPagerEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView)view.findViewById(songListPagerEnt.res_id_txtvwSongArtist);
            imgvwSongPlayPause = (ImageView)view.findViewById(songListPagerEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar)view.findViewById(songListPagerEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView)view.findViewById(songListPagerEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView)view.findViewById(songListPagerEnt.res_id_imgvwDownloadCancel);
            imgvwSongRingtone = (ImageView)view.findViewById(songListPagerEnt.res_id_imgvwSongRingtone);
            imgvwSongFavourite = (ImageView)view.findViewById(songListPagerEnt.res_id_imgvwSongFavourite);
            imgvwSongShare = (ImageView)view.findViewById(songListPagerEnt.res_id_imgvwSongShare);
        }
    }

	
	
	/**
	 * Recycled rows keep whatever state they last had, so each step here must set visibility,
	 * text, colour or icon itself; any state a branch does not set carries over from the previous
	 * song. Steps run in this order: texts, download controls by status, download and cancel
	 * listeners, title colour, favourite, play/pause icon, ringtone, share.
	 */
	private void updateSongControls(final ViewHolder viewHolder, final int position) {

		// The link is the key for the download manager, the progress map and the favourites table,
		// and it is compared with the player's data source.
		String url=alAudio.get(position).getStrSLink();
        
        Status downloadStatus =  activity.downloadManager.getStatus(url);
                
        viewHolder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());
        
        String artist;
        
        // The subtitle shows the album instead of the artist when the entity asks for it.
        if(songListPagerEnt.bShowAlbumName) {
			artist=alAudio.get(position).getStrAlbum();
		}
        else {
        	artist=alAudio.get(position).getStrArtist();
		}
        
        viewHolder.txtvwSongArtist.setText(artist);
        
		// GONE rather than INVISIBLE, so an empty or null subtitle takes no space and the title
		// row collapses.
		if(artist==null || artist.equalsIgnoreCase(""))
		{
			viewHolder.txtvwSongArtist.setVisibility(View.GONE);
		}
		
		else
		{
			viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
		}		
        

        // A finished download hides the download, progress and cancel views; the ringtone button
        // appears only for finished files.
        if(downloadStatus == Status.COMPLETE) {
	        viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
	        viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
	        viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
	        if(songListPagerEnt.Item_Ringtone_Required) {
	        	viewHolder.imgvwSongRingtone.setVisibility(View.VISIBLE);
	        }
        }
        
        // Not yet downloaded: only the download button is offered.
        if(downloadStatus == Status.INCOMPLETE) {
        	viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
	        viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        	viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
        	if(songListPagerEnt.Item_Ringtone_Required) {
        		viewHolder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
        	}
        }        
        
        // Queued: cancel is offered, but there is no progress to show yet.
        if(downloadStatus == Status.IN_QUEUE) {
	        viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        	viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
	        viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
	        if(songListPagerEnt.Item_Ringtone_Required) {
	        	viewHolder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
	        }
        }
        
        // With a progress entry, the bar shows only for values 0 to 99; for example 42 shows the
        // bar at 42, while 100 or a negative value hides it and cancel stays visible. Without an
        // entry, the row falls back to offering the download button.
        if(downloadStatus == Status.IN_PROGRESS) {
			if(activity.progressMapBase.containsKey(url)) {
				int progress=activity.progressMapBase.get(url);
	        	if(progress>=0 && progress<100) {
	    	         viewHolder.progBarDownload.setVisibility(View.VISIBLE);
	        		 viewHolder.progBarDownload.setProgress(progress);
	        	}
	        	else {
	        		viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
	        	}
		         viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
		         viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			}
			else {
				viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
	        	viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
			}
        }
        
        
        // Checks run in this order: storage card, queue size, network. With MAX_DOWNLOADS of 3 and
        // three items already in getDownloadList, a toast is shown and the button stays visible.
        // On success the button is hidden at once, and the real status appears on the next bind.
        viewHolder.imgvwSongDownload.setOnClickListener(new OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	
            	if(!mUtilities.isSDCardAvailable()) {
    				Toast toast=Toast.makeText(activity, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    			}
            	else {
		            int iCount=activity.downloadManager.getDownloadList().size();
		            
		            if(iCount < activity.MAX_DOWNLOADS) {
		            	
						if(mUtilities.isOnline(activity)) {
							viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
							pagerItemControlListener.onPagerItemDownloadClicked(position,alAudio);
						}
						else	{
							viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
			            	if(mUtilities != null) {
			        			mUtilities.showToast(AppConstants.NetworkNotAvailable);
			        		}
						}	                	
		            
		            }
		            else {
		            	
	            	    Toast toast= Toast.makeText(activity, "We cannot add more than "+activity.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.show();

		            	viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
		            }	
            	}
            }
        });

        // Cancel hides itself immediately; the resulting status shows when the row is bound again.
        viewHolder.imgvwDownloadCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            	pagerItemControlListener.onPagerItemCancelClicked(position,alAudio);
            }
        });		
		
		// The title is highlighted only when the player is playing, activity.iPosition equals this
		// row, LIST_ARTIST_ID equals BASE_ARTIST_ID, FAVOURITE_LIST_ID is not 1 and the title
		// matches strSongTitle ignoring case. When the player is null or not playing, the colour
		// is not set and stays whatever the recycled view last had.
		if(activity.mediaPlayer!=null) {
			if(activity.mediaPlayer.isPlaying()) {
				if(activity.iPosition==position) {
					
					if(activity.LIST_ARTIST_ID==activity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID!=1) {
						if(activity.strSongTitle.equalsIgnoreCase(alAudio.get(position).getStrTitle())) {
							viewHolder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_highlight);
						}
						else {
							viewHolder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
						}
					}
					else {
						viewHolder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
					}
				}
				else {
					viewHolder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
				}
			}
			else {
				if(activity.bSongPaused) {
					
				}
			}
		}
		
		// The heart is only shown and wired when the entity requires it; a non-null lookup by link
		// means the song is already a favourite.
		if(songListPagerEnt.Favourite_Required) {
			
			viewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);
			
			AudioCls audioCls = databaseHelper_Favourites.getSong(alAudio.get(position).getStrSLink());
		
			if(audioCls != null)	{
				viewHolder.imgvwSongFavourite.setImageResource(songListPagerEnt.res_drawable_favourite_selected);
			}
			else {
				viewHolder.imgvwSongFavourite.setImageResource(songListPagerEnt.res_drawable_favourite_normal);
			}
			
			viewHolder.imgvwSongFavourite.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The database is queried again on click rather than trusting the icon set at
					// bind time, so the toggle follows the stored state; on a failed add or
					// delete, the icon is left unchanged.
					AudioCls lsong = alAudio.get(position);			
					AudioCls fsong = databaseHelper_Favourites.getSong(lsong.getStrSLink());
	
					if(fsong != null)	{
						if(databaseHelper_Favourites.deleteSong(lsong)) {
							viewHolder.imgvwSongFavourite.setImageResource(songListPagerEnt.res_drawable_favourite_normal);
							
							Toast toast = Toast.makeText(activity, "Song Removed from Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
							toast.show();
						}
						else {								
							Toast toast = Toast.makeText(activity, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
							toast.show();
						}
					}
					else {
						
						if(databaseHelper_Favourites.addSong(lsong)) {
							
							Toast toast = Toast.makeText(activity, "Song Added to Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
							toast.show();
							
							viewHolder.imgvwSongFavourite.setImageResource(songListPagerEnt.res_drawable_favourite_selected);
						}
						else {
							
							Toast toast = Toast.makeText(activity, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
							toast.show();
						}
					}
				}
			});
		}
		
		viewHolder.imgvwSongPlayPause.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pagerItemControlListener.onPagerItemPlayPauseClicked(position,alAudio);
			}
		});
		
		// The pause icon marks only the row whose link equals the player's data source, ignoring
		// case, while it plays. A null player leaves the icon as it was.
		if(activity.mediaPlayer!=null) {
			if(activity.mediaPlayer.isPlaying()) {
				if(url.equalsIgnoreCase(activity.mediaPlayer.getStrDataSource())) {
		        	viewHolder.imgvwSongPlayPause.setImageResource(songListPagerEnt.res_drawable_list_pause);
				}
				else {
		        	viewHolder.imgvwSongPlayPause.setImageResource(songListPagerEnt.res_drawable_list_play);
				}
			}
			else {
				viewHolder.imgvwSongPlayPause.setImageResource(songListPagerEnt.res_drawable_list_play);
			}
		}
		
        // This sets the same visibility as the status branches above and also attaches the
        // ringtone click, both only when the entity enables ringtones.
        if(songListPagerEnt.Item_Ringtone_Required) {
        	
	        if(downloadStatus==Status.COMPLETE) {
	        	viewHolder.imgvwSongRingtone.setVisibility(View.VISIBLE);
	        }
	        else {
	        	viewHolder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
	        }
        	
	        viewHolder.imgvwSongRingtone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {		
					pagerItemControlListener.onPagerItemRingtoneClicked(position,alAudio);
				}
			});	
        }
        
        // Only the title is forwarded for sharing, not the list; with sharing disabled, no
        // listener is attached here.
        if(songListPagerEnt.Item_Share_Required) {
        	
	        viewHolder.imgvwSongShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pagerItemControlListener.onItemShareClicked(position, alAudio.get(position).getStrTitle());
				}
			});	
        }
	}

}
