package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.template.WallpapersCls;
import com.galvatia.sabribrotherstop20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGridAdapterTest {

	// the grid asks for a position again when it scrolls back: the download button kept is the one shown
	@Test
	public void redrawnPositionKeepsOneDownloadButtonAtItsIndex() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		WallpaperEntity entity = new WallpaperEntity();
		entity.wallpaperItemLayoutID = R.layout.download_view;
		entity.imgvwDwnlditemId = R.id.download_btn_pause;
		entity.imgvwitemID = R.id.download_btn_close;
		ArrayList<WallpapersCls> alWallpaper = new ArrayList<WallpapersCls>();
		for (int i = 0; i < 2; i++) {
			alWallpaper.add(new WallpapersCls());
			alWallpaper.get(i).setStrWLink("file:///none/" + i + ".jpg");
		}
		WallpaperGridAdapter adapter = new WallpaperGridAdapter(activity, alWallpaper, entity,
				DownloadManager.getInstance(activity));
		GridView grid = new GridView(activity);

		adapter.getView(0, null, grid);
		adapter.getView(1, null, grid);
		View view = adapter.getView(0, null, grid);
		assertEquals(2, adapter.getAlDownloadButtons().size());
		assertSame(view.findViewById(R.id.download_btn_pause), adapter.getAlDownloadButtons().get(0));
	}
}
