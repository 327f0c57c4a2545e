package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.sabribrotherstop20.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

// The app's start opens only v2 screens, so the v1 lists are built here from their static entities, as an app
// would hand them over, with the app's own rows (the title's view stands in for the artist's too) and the
// framework's list layouts
@RunWith(RobolectricTestRunner.class)
public class SongExpListActTest {

	static final int NORMAL = Color.WHITE, HIGHLIGHT = Color.RED;
	SongExpListAct act;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		BaseActivity.mediaPlayer = null;
		BaseActivity.progressMapBase.clear();
		BaseActivity.initBaseAct(base());
	}

	static BaseEntity base() {
		BaseEntity b = new BaseEntity();
		b.res_layout_basescreen = R.layout.base_screen;
		b.linlayMainid = R.id.xlinlayMain;
		b.txtvwHeaderTitleid = R.id.xtxtvwHeaderTitle;
		b.txtvwtitleid = R.id.xtxtvwBaseTitle;
		b.txtvwCurrTimeID = R.id.xtxtvwCurrTime;
		b.txtvwTotalTimeID = R.id.xtxtvwTotalTime;
		b.skBarId = R.id.xskBar;
		b.imgvwRepeatID = R.id.ximgvwRepeat;
		b.imgvwprevid = R.id.ximgvwPrev;
		b.imgvwplaypauseid = R.id.ximgvwPlayPause;
		b.imgvwnextid = R.id.ximgvwNext;
		b.imgvwDownloadID = R.id.ximgvwDownload;
		return b;
	}

	static ArrayList<AudioCls> songs(int n) {
		ArrayList<AudioCls> al = new ArrayList<AudioCls>();
		for (int i = 0; i < n; i++) {
			AudioCls a = new AudioCls();
			a.setStrTitle("Song " + i);
			a.setStrArtist("Song " + i);
			a.setStrSLink("http://127.0.0.1:9/song" + i + ".mp3");
			al.add(a);
		}
		return al;
	}

	ExpandableListView open() {
		SongExpListEntity e = new SongExpListEntity();
		e.res_layout_exp_song_screen = android.R.layout.expandable_list_content;
		e.res_id_explstvwSongs = android.R.id.list;
		e.res_layout_exp_list_group_item = R.layout.song_list_item;
		e.res_id_txtvwSongTitle = e.res_id_txtvwSongArtist = R.id.xtxtvwSongTitle;
		e.res_id_progBarDownload = R.id.xprogBarDownload;
		e.res_layout_exp_list_child_item = android.R.layout.simple_list_item_2;
		e.res_id_txtvwSongPlay = e.res_id_txtvwSongDownload = e.res_id_txtvwSongRingtone = android.R.id.text1;
		e.res_id_txtvwSongFavourite = e.res_id_txtvwSongCallertune = android.R.id.text1;
		e.res_id_txtvwSongCancel = android.R.id.text2;
		e.res_color_item_normal = NORMAL;
		e.res_color_item_highlight = HIGHLIGHT;
		SongExpListAct.initActivity(e);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongExpListAct.class)
				.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", songs(12));
		act = Robolectric.buildActivity(SongExpListAct.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (ExpandableListView) act.findViewById(android.R.id.list);
	}

	// every row on screen comes back to the normal colour, with its own title
	void assertHighlightRemoved(ExpandableListView list) {
		for (int i = 0; i < list.getChildCount(); i++)
			((TextView) list.getChildAt(i).findViewById(R.id.xtxtvwSongTitle)).setTextColor(HIGHLIGHT);
		act.removeHighlightOnListItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.xtxtvwSongTitle);
			assertEquals("Song " + i, title.getText().toString());
			assertEquals(NORMAL, title.getCurrentTextColor());
		}
	}

	@Test
	public void highlightIsRemovedWhileNoGroupIsExpanded() {
		assertHighlightRemoved(open());
	}

	@Test
	public void highlightIsRemovedAfterAnEarlierScreenExpandedAGroup() {
		open().expandGroup(0);
		act.finish();
		assertHighlightRemoved(open());
	}

	@Test
	public void progressReachesTheExpandedRowOfAScrolledList() {
		ExpandableListView list = open();
		list.expandGroup(6);
		list.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.getFirstVisiblePosition());
		TextView cancel = (TextView) list.getChildAt(2).findViewById(android.R.id.text2);
		assertEquals(View.INVISIBLE, cancel.getVisibility());
		act.onItemDownloadProgressChanged(songs(7).get(6).getStrSLink(), 40);
		assertEquals(View.VISIBLE, cancel.getVisibility());
	}

	@Test
	public void noFreeSpaceIsNotToldAsAlreadyDownloaded() {
		open();
		act.onItemDownloadClicked(1, songs(2).get(1).getStrSLink());
		assertEquals("Not enough free space on the SD card.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BaseActivity.downloadManager.getDownloadList().size());
	}
}
