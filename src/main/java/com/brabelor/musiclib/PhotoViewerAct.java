/*
 * Shows wallpapers that are already downloaded as full-screen, zoomable pages in a horizontal
 * pager. The launching intent supplies the whole wallpaper list and a starting index. Layout and
 * view ids come from a static entity that initPhotoViewerAct must set before launch; without it
 * the activity finishes. onCreate reads the extras, setupViews keeps only the wallpapers the
 * download manager has a file for and maps the index onto that shorter list, and the inner adapter
 * decodes each page's local file into a TouchImageView.
 */
package com.brabelor.musiclib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.PhotoViewerEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.TouchImageView;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;

import java.util.ArrayList;

public class PhotoViewerAct extends DownloadActivity {

	/**
	 * Static holder filled by initPhotoViewerAct; onCreate copies it into mPhotoViewerEntity, so
	 * it must be set before the activity starts.
	 */
	public static PhotoViewerEntity photoViewerEntity;

	PhotoViewerEntity mPhotoViewerEntity;
	ViewPager pagerWallpaper;
	PhotoViewAdapter photoAdapter;
	public int position = 0;
	ArrayList<WallpapersCls> alWallpapers, alDownWalls;

	public ImageLoader_new imageLoader;

	public static void initPhotoViewerAct(PhotoViewerEntity photoviewerEntity) {
		photoViewerEntity = photoviewerEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (photoViewerEntity != null) {
			mPhotoViewerEntity = photoViewerEntity;
		}
		if (mPhotoViewerEntity == null) {
			mPhotoViewerEntity = photoViewerEntity;
		}
		// Every layout and view id comes from the entity, so without one there is nothing to show
		// and the activity closes at once.
		if (mPhotoViewerEntity != null) {
			setContentView(mPhotoViewerEntity.res_layout_photoviewer_screen);
			
			// The extras must be present and carry both keys; this index points into the full
			// list, not the downloaded one.
			position = getIntent().getExtras().getInt("position");
			alWallpapers = getIntent().getExtras().getParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST");
			
			// Must exist before setupViews, which fills it through getDownloadedWallpapers.
			alDownWalls = new ArrayList<WallpapersCls>();
			
			setupViews();

		} else {
			finish();
		}

	}
	public void setupViews(){
		getDownloadedWallpapers();
		// the position came in the whole list; the pager shows the downloaded ones
		position = alDownWalls.indexOf(alWallpapers.get(position));
		photoAdapter = new PhotoViewAdapter();
		pagerWallpaper = (ViewPager) findViewById(mPhotoViewerEntity.res_id_viewPager);
		pagerWallpaper.setAdapter(photoAdapter);
		pagerWallpaper.setCurrentItem(position);
		if(mPhotoViewerEntity.showAdOnActivityLaunch){
		}
	}
	// Keeps only the wallpapers already downloaded, pointing their links at the local files
	private void getDownloadedWallpapers(){
		for (WallpapersCls wallpapersCls : alWallpapers) {
			// A null path means the file is not stored locally. Both links are overwritten on the
			// shared objects, so the entries in alWallpapers change too.
			String filePath = getDownloadManager().getFilePath(wallpapersCls.getStrWLink());
			if(filePath != null){
				wallpapersCls.setStrTLink(filePath);
				wallpapersCls.setStrWLink(filePath);
				alDownWalls.add(wallpapersCls);
			}
		}
	}

	class PhotoViewAdapter extends PagerAdapter {
		public PhotoViewAdapter() {
			// Building the adapter also creates the activity's public image loader, but pages are
			// decoded here straight from file.
			imageLoader = new ImageLoader_new(PhotoViewerAct.this);
		}

		@Override
		public int getCount() {
			return alDownWalls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflator.inflate(mPhotoViewerEntity.res_layout_photoviewer_item,
					container, false);
			TouchImageView imgvwPhoto = (TouchImageView) view.findViewById(mPhotoViewerEntity.res_id_touchimgvwphoto);
			
			// After filtering, TLink holds a local file path. decodeFile reads it at full size on
			// the UI thread and returns null if the file cannot be decoded.
			String strURL = alDownWalls.get(position).getStrTLink();
			Bitmap bitmap = BitmapFactory.decodeFile(strURL);
			imgvwPhoto.setImageBitmap(bitmap);
			imgvwPhoto.setMaxZoom(4f);
			// Tags the page with its index in alDownWalls.
			view.setTag(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough to
			// match a page to its key.
			return view == (View) object;
		}

	}

	/**
	 * Progress and status callbacks do nothing here; the pager only shows files that were already
	 * downloaded.
	 */
	@Override
	public void onItemDownloadProgressChanged(String downloadURL,
			int iprogress) {
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status,
			String downloadURL, String filePath) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Only the start call is guarded; an exception in the matching onStop call is not
			// caught.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Wallpaper Pager Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Wallpaper Pager Screen");
		super.onStop();
	}

	@Override
	public void onDownloadStatusChanged(DownloadManager.Status status, String strURL, String filePath) {
		
	}

}
