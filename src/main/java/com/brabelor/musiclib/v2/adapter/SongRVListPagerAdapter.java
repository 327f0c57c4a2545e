/*
 * Splits one song list into fixed-size pages of songListPagerEnt.single_list_size songs each.
 * Every page is a vertical RecyclerView backed by its own SongPagerRVListItemsAdapter. Each page's
 * RecyclerView is kept by page index so callers can reach it through getRecyclerView. The listener
 * set by setPagerItemControlListener is handed only to pages created after the call.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

public class SongRVListPagerAdapter extends PagerAdapter {

    final String TAG = "SongRVListPagerAdapter";

    ArrayList<AudioCls> alAudioCls;
    BaseAct activity;
    ArrayList<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();
    SongListPagerEnt songListPagerEnt;
    private PagerItemControlListener pagerItemControlListener;


    public SongRVListPagerAdapter(BaseAct activity, ArrayList<AudioCls> alAudioCls, SongListPagerEnt songListPagerEnt) {
        this.alAudioCls = alAudioCls;
        this.activity = activity;
        this.songListPagerEnt = songListPagerEnt;
        // getCount reads alAudioCls and songListPagerEnt, so it must run after both are assigned.
        // The count given here is only the initial capacity, and the list stays empty until pages
        // are created.
        this.recyclerViews = new ArrayList<RecyclerView>(getCount());
    }

    @Override
    public int getCount() {
        // Rounds up with single_list_size as the divisor, which must be positive. For example, 23
        // songs with a page size of 10 gives 3 pages.
        if (this.alAudioCls.size() % this.songListPagerEnt.single_list_size == 0)
            return (this.alAudioCls.size() / this.songListPagerEnt.single_list_size);
        else
            return (this.alAudioCls.size() / this.songListPagerEnt.single_list_size) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the inflated page view itself as the key, so an identity check
        // matches them.
        return view == obj;
    }

    public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener) {
        this.pagerItemControlListener = pagerItemControlListener;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View view, int position) {
        MyLog.e(TAG, "pager instantiateItem position = " + position);
        View item = null;
        try {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(songListPagerEnt.res_layout_songs_pager_item, null);
            item.setTag(position);

            RecyclerView rclvwSongs = (RecyclerView) item.findViewById(songListPagerEnt.res_id_rclvwSongs);
            // Each page adapter receives only its own slice of songs and its page index.
            SongPagerRVListItemsAdapter songPagerRVListItemsAdapter = new SongPagerRVListItemsAdapter(activity, getItemAudioList(position), songListPagerEnt);
            songPagerRVListItemsAdapter.setPagerItemControlListener(pagerItemControlListener);
            songPagerRVListItemsAdapter.setPagerPosition(position);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rclvwSongs.setLayoutManager(mLayoutManager);
            rclvwSongs.setHasFixedSize(true);
            rclvwSongs.setAdapter(songPagerRVListItemsAdapter);
            // pages may be created out of order, so keep each list at its page index
            while (recyclerViews.size() <= position)
                recyclerViews.add(null);
            recyclerViews.set(position, rclvwSongs);
            ((ViewPager) view).addView(item, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public ArrayList<AudioCls> getItemAudioList(int position) {
        // With a page size of 10, page 2 covers indices 20 to 29, and the size check stops the
        // last page early. For example, with 23 songs it gets only 20 to 22.
        int start = position * songListPagerEnt.single_list_size;
        int length = start + songListPagerEnt.single_list_size;
        ArrayList<AudioCls> alSubAudioCls = new ArrayList<AudioCls>();
        for (int i = start; i < length && i < alAudioCls.size(); i++) {
            alSubAudioCls.add(alAudioCls.get(i));
            MyLog.e(TAG, "getItemAudioList added item = " + i);
        }
        return alSubAudioCls;
    }

    public RecyclerView getRecyclerView(int position) {
        // Returns null for a gap index whose page was never created, and throws for an index above
        // the highest page created so far.
        return recyclerViews.get(position);
    }
}
