package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.entity.PhotoViewerEntity;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.template.WallpapersCls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallPaperActTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		BaseActivityTest.initBase();
	}

	static ArrayList<WallpapersCls> wallpapers(String... links) {
		ArrayList<WallpapersCls> al = new ArrayList<WallpapersCls>();
		for (String strLink : links) {
			WallpapersCls wallpaper = new WallpapersCls();
			wallpaper.setStrWLink(strLink);
			al.add(wallpaper);
		}
		return al;
	}

	@Test
	public void downloadWithoutFreeSpaceIsNotTakenAsDone() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 0, 0);
		WallpaperEntity ent = new WallpaperEntity();
		ent.wallpaperLayoutid = android.R.layout.list_content;
		ent.gridvwId = android.R.id.list;
		ent.wallpaperItemLayoutID = android.R.layout.activity_list_item;
		ent.imgvwDwnlditemId = ent.imgvwitemID = android.R.id.icon;
		WallPaperAct.initWallpaperAct(ent);
		Intent intent = new Intent(app, WallPaperAct.class)
				.putParcelableArrayListExtra(WallPaperAct.WALLPAPER_LIST, wallpapers("http://127.0.0.1:1/w1.jpg"));
		WallPaperAct act = BaseActivityTest.build(WallPaperAct.class, intent, GridView.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView imgvwDownload = act.alDownloadButtons.get(0);
		imgvwDownload.performClick();
		assertNotEquals("Wallpaper Already Downloaded..", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, imgvwDownload.getVisibility());
	}

	// the grid passes the tapped wallpaper's place in the whole list; the viewer pages through the downloaded ones
	@Test
	public void viewerOpensTheTappedWallpaper() throws Exception {
		DMDatabaseHelper db = new DMDatabaseHelper(app);
		for (String strName : new String[] { "w2.jpg", "w3.jpg" }) {
			File file = new File(app.getFilesDir(), strName);
			file.createNewFile();
			db.insertUpdateSongDownloadInfo(strName, "http://127.0.0.1:1/" + strName, "1", "1", "1", "1", file.getPath());
		}
		PhotoViewerEntity ent = new PhotoViewerEntity();
		ent.res_layout_photoviewer_screen = android.R.layout.list_content;
		ent.res_id_viewPager = android.R.id.list;
		PhotoViewerAct.initPhotoViewerAct(ent);
		Intent intent = new Intent(app, PhotoViewerAct.class).putExtra("position", 1).putParcelableArrayListExtra(
				WallPaperAct.WALLPAPER_LIST, wallpapers("http://127.0.0.1:1/w1.jpg", "http://127.0.0.1:1/w2.jpg", "http://127.0.0.1:1/w3.jpg"));
		PhotoViewerAct act = BaseActivityTest.build(PhotoViewerAct.class, intent, ViewPager.class).create().get();
		assertEquals(0, act.pagerWallpaper.getCurrentItem());
	}
}
