package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.SongExpListAct;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.sabribrotherstop20.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongExpListAdapterTest {

	@After
	public void tearDown() {
		SongExpListAct.progressMapBase.clear();
	}

	// capitals on, a song with no artist, downloading: title in capitals and its progress shown
	@Test
	public void allCapsGroupOfASongWithoutArtistShowsItsProgress() {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		SongExpListEntity entity = new SongExpListEntity();
		entity.res_layout_exp_list_group_item = R.layout.download_view;
		entity.res_id_txtvwSongTitle = R.id.download_txt_title;
		entity.res_id_txtvwSongArtist = R.id.download_txt_status;
		entity.res_id_progBarDownload = R.id.download_progressBar;
		entity.setAllCaps = true;
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		alAudio.add(new AudioCls());
		alAudio.get(0).setStrTitle("Song");
		alAudio.get(0).setStrSLink("http://host/song.mp3");
		SongExpListAct.progressMapBase.put("http://host/song.mp3", 40);

		View group = new SongExpListAdapter(app, alAudio, entity, DownloadManager.getInstance(app), null)
				.getGroupView(0, false, null, new FrameLayout(app));
		assertEquals("SONG", ((TextView) group.findViewById(R.id.download_txt_title)).getText().toString());
		ProgressBar progBar = (ProgressBar) group.findViewById(R.id.download_progressBar);
		assertEquals(View.VISIBLE, progBar.getVisibility());
		assertEquals(40, progBar.getProgress());
	}
}
