/*
 * Splits one song list into pages of single_list_size songs and gives each ViewPager page its own
 * ListView. Each ListView is backed by a SongPagerListItemsAdapter over that page's slice.
 * instantiateItem builds the page, hands the item adapter the pager listener and page index, and
 * records the ListView in listViews so getListView can reach it later. The listener is copied into
 * each item adapter when its page is created, so setPagerItemControlListener must be called before
 * pages are instantiated.
 */
package com.brabelor.musiclib.helper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;
import java.util.Collections;

public class SongListPagerAdapter extends PagerAdapter
{
	
	ArrayList<AudioCls> alAudioCls;
	SongListPagerAct activity;
	SongListPagerEntity songListPagerEntity;
	private PagerItemControlListener controlListener;
final String TAG = "SongListPagerAdapter";
	
	ArrayList<ListView> listViews; 
	
	
	public SongListPagerAdapter(SongListPagerAct activity,ArrayList<AudioCls> alAudioCls,SongListPagerEntity songListPagerEntity)
	{
		listViews = new ArrayList<ListView>();
		this.alAudioCls = alAudioCls;
		this.activity = activity;
		this.songListPagerEntity = songListPagerEntity;
		// listViews is sized once from the page count at construction, so instantiateItem can only
		// fill pages that existed then.
		listViews = new ArrayList<ListView>(Collections.nCopies(getCount(), (ListView) null)); // a slot for each page
	}

	@Override
	public int getCount() 
	{
		// Ceiling division: for example, 25 songs with single_list_size 10 gives 2 full pages plus
		// 1 more, so 3 pages. An empty list gives 0 pages.
		return  alAudioCls.size() % songListPagerEntity.single_list_size == 0 ? alAudioCls.size() / songListPagerEntity.single_list_size : (alAudioCls.size() / songListPagerEntity.single_list_size) + 1 ;
	}
	public void setPagerItemControlListener(PagerItemControlListener controlListener)
	{
		this.controlListener = controlListener;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {		
		return view == ((View) object);
	}
	
	@Override
	public Object instantiateItem(View container, final int position) 
	{
		MyLog.e(TAG, "pager instantiateItem position = "+position);
		
		View view = null;
        try 
        {
        	LayoutInflater inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(songListPagerEntity.res_layout_songs_pager_item, null);
			// The page view is tagged with its page index.
			view.setTag(position);
			ListView lstvwSongs = (ListView)view.findViewById(songListPagerEntity.res_id_lstvwSongs); 
			lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) 
				{
				}
			});
		
			SongPagerListItemsAdapter songPagerListItemsAdapter = new SongPagerListItemsAdapter(activity, getItemAudioList(position), songListPagerEntity);
			songPagerListItemsAdapter.setPagerItemControlListener(controlListener);
			songPagerListItemsAdapter.setPagerPosition(position);
			lstvwSongs.setAdapter(songPagerListItemsAdapter);
			// The ListView is stored in its page's slot. destroyItem does not clear the slot, so
			// the reference stays after the page is removed.
			listViews.set(position, lstvwSongs); 
			
			( (ViewPager) container ).addView(view,0);	
			} 
        catch (Exception e) 
        {
			e.printStackTrace();
			} 	
		
		
		return view;
	}
	
	public ArrayList<AudioCls> getItemAudioList(int position)
	{
		// Page 2 with size 10 starts at index 20 and takes up to index 29. The loop stops at the
		// list's end, so the last page may hold fewer songs.
		int iStartIndex = position * songListPagerEntity.single_list_size;
		ArrayList<AudioCls> alItemAudios = new ArrayList<AudioCls>();
		for(int i = iStartIndex;i < iStartIndex + songListPagerEntity.single_list_size && i < alAudioCls.size();i++)
		{
			alItemAudios.add(alAudioCls.get(i));
			MyLog.e(TAG, "getItemAudioList added item = "+i);
		}
		
		return alItemAudios;
		
	}
	
	public ListView getListView(int position)
	{
		// Returns null for a page that has not been instantiated yet.
		return listViews.get(position);
	}
	
	
	@Override
	public void destroyItem(View container, int position, Object object) {

		( (ViewPager) container ).removeView((View) object);
	
	}
}
