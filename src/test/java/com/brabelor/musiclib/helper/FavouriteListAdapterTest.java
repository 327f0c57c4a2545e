package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.sabribrotherstop20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListAdapterTest {

	// a list without download controls still sets up each row's favourite icon
	@Test
	public void rowWithoutDownloadControlsGetsItsFavouriteIcon() {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		FavouriteListEntity entity = new FavouriteListEntity();
		entity.res_layout_favourite_list_item = R.layout.download_view;
		entity.res_id_txtvwSongTitle = R.id.download_txt_title;
		entity.res_id_txtvwSongArtist = R.id.download_txt_status;
		entity.res_id_progBarDownload = R.id.download_progressBar;
		entity.Favourite_Required = true;
		entity.res_id_favourite_icon = R.id.download_btn_close;
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		alAudio.add(new AudioCls());
		alAudio.get(0).setStrSLink("http://host/song.mp3");

		View row = new FavouriteListAdapter(alAudio, app, entity, DownloadManager.getInstance(app), null)
				.getView(0, null, new FrameLayout(app));
		assertTrue(row.findViewById(R.id.download_btn_close).hasOnClickListeners());
	}
}
