package com.brabelor.musiclib.dragndroplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.helper.PlaylistPlayerListAdapter;
import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DragNDropListViewTest {

	@Test
	public void draggingARowByItsHandleMovesTheSongInTheAdapter() {
		Context context = RuntimeEnvironment.getApplication();
		PlaylistPlayerEntity entity = new PlaylistPlayerEntity();
		entity.res_layout_playlist_player_list_item = android.R.layout.simple_list_item_2;
		entity.res_id_txtvwSongTitle = android.R.id.text1;
		entity.res_id_txtvwSongArtist = android.R.id.text2;
		entity.res_id_imgvwHandlerID = android.R.id.text2;
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		for (String title : new String[] { "Bhar Do Jholi", "Tajdar-e-Haram", "Khwaja Ki Deewani" }) {
			AudioCls audio = new AudioCls();
			audio.setiId(alAudio.size());
			audio.setStrTitle(title);
			audio.setStrArtist("Sabri Brothers");
			alAudio.add(audio);
		}
		PlaylistPlayerListAdapter adapter = new PlaylistPlayerListAdapter(alAudio, context, entity, null);
		DragNDropListView lstvwSongs = new DragNDropListView(context);
		lstvwSongs.setDragNDropAdapter(adapter);
		layout(lstvwSongs);

		// a press on the title is no drag: the row stays tappable
		View title = lstvwSongs.getChildAt(0).findViewById(android.R.id.text1);
		int x = title.getLeft() + 1;
		assertFalse(lstvwSongs.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, x, title.getTop() + 1)));

		// the first row, held by its handle, dropped on the last row
		View handle = lstvwSongs.getChildAt(0).findViewById(android.R.id.text2);
		int y = handle.getBottom() - 1; // the rows start at the list's top
		int yLast = lstvwSongs.getChildAt(2).getBottom() - 1;
		lstvwSongs.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		lstvwSongs.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, yLast));
		lstvwSongs.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, yLast));

		assertEquals("Tajdar-e-Haram", ((AudioCls) adapter.getItem(0)).getStrTitle());
		assertEquals("Bhar Do Jholi", ((AudioCls) adapter.getItem(2)).getStrTitle());
		layout(lstvwSongs);
		assertEquals("Khwaja Ki Deewani", ((TextView) lstvwSongs.getChildAt(1).findViewById(android.R.id.text1)).getText());
	}

	private void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 800);
	}

	private MotionEvent event(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}
}
