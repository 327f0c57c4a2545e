package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongListPagerAdapterTest {

	@Test
	public void eachPageKeepsItsOwnListWhateverTheOrderTheyAreMade() {
		SongListPagerAct activity = Robolectric.buildActivity(SongListPagerAct.class).get();
		SongListPagerEntity entity = new SongListPagerEntity();
		entity.single_list_size = 1;
		entity.res_layout_songs_pager_item = android.R.layout.list_content;
		entity.res_id_lstvwSongs = android.R.id.list;
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		for (int i = 0; i < 3; i++) {
			alAudio.add(new AudioCls());
		}
		SongListPagerAdapter adapter = new SongListPagerAdapter(activity, alAudio, entity);
		ViewPager pager = new ViewPager(activity);

		// a jump to the last page, then the first page made, dropped and made again
		View last = (View) adapter.instantiateItem(pager, 2);
		View first = (View) adapter.instantiateItem(pager, 0);
		adapter.destroyItem(pager, 0, first);
		first = (View) adapter.instantiateItem(pager, 0);
		assertSame(last.findViewById(android.R.id.list), adapter.getListView(2));
		assertSame(first.findViewById(android.R.id.list), adapter.getListView(0));
	}
}
