/*
 * Binds a list of WallpapersCls items to grid cells. Each cell is inflated from the layout and
 * view ids carried by a WallpaperEntity, and its thumbnail is loaded by ImageLoader_new from the
 * item's link. Its download button is hidden when DownloadManager reports that link COMPLETE. The
 * progress wheel and download button of every inflated cell are kept in two public lists indexed
 * by position, so outside code can reach the widgets for a given item. A download tap passes the
 * position and link to the ItemControlListener, which getView's click handler expects to have been
 * set through setItemControlListener.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class WallpaperGridAdapter extends BaseAdapter {
	private Activity actWallpaper;
	public ImageLoader_new imageLoader;
	/**
	 * Static, so it is shared by every instance; it is reassigned in the constructor and again on
	 * each getView call.
	 */
	private static LayoutInflater inflater = null;
	ArrayList<WallpapersCls> alWallpaper;
	WallpaperEntity wallpaperEntity;
	Utilities mUtilities;
	
	/**
	 * Holds only the wheel of the most recently inflated cell; per-position wheels live in
	 * alProgressWheels.
	 */
	public ProgressWheel progBarWallpaperDownload;
	/**
	 * Indexed by grid position and kept in step with alDownloadButtons; positions not yet rendered
	 * hold null.
	 */
	public ArrayList<ProgressWheel> alProgressWheels;
	public ArrayList<ImageView> alDownloadButtons;
	
	DownloadManager downloadManager;

	public ArrayList<ImageView> getAlDownloadButtons() {
		return alDownloadButtons;
	}

	public void setAlDownloadButtons(ArrayList<ImageView> alDownloadButtons) {
		this.alDownloadButtons = alDownloadButtons;
	}

	public ArrayList<ProgressWheel> getAlProgressWheels() {
		return alProgressWheels;
	}

	public void setAlProgressWheels(ArrayList<ProgressWheel> alProgressWheels) {
		this.alProgressWheels = alProgressWheels;
	}

	ItemControlListener controlListener;

	public void setItemControlListener(ItemControlListener listener) {
		controlListener = listener;
	}

	public WallpaperGridAdapter(Activity context,
			ArrayList<WallpapersCls> _alWallpaper, WallpaperEntity entity, DownloadManager downloadManager) {
		this.actWallpaper = context;
		this.alWallpaper = _alWallpaper;
		this.wallpaperEntity = entity;
		mUtilities = new Utilities(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader_new(
				actWallpaper.getApplicationContext());

		alProgressWheels = new ArrayList<ProgressWheel>();
		alDownloadButtons = new ArrayList<ImageView>();
		this.downloadManager = downloadManager;
		
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than an exception.
		if (alWallpaper != null)
			return alWallpaper.size();
		else
			return 0;
	}

	@Override
	public WallpapersCls getItem(int position) {
		return alWallpaper.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alWallpaper.get(position).getiId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageView imgvwDwnload;
		
		final ImageView imgvwThumb;
		
        inflater = (LayoutInflater) actWallpaper
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call creates fresh widgets, and the lists below are
        // updated to point at them.
        View view = inflater.inflate(wallpaperEntity.wallpaperItemLayoutID, null);
        
		imgvwDwnload = (ImageView) view
				.findViewById(wallpaperEntity.imgvwDwnlditemId);
		imgvwThumb = (ImageView) view
				.findViewById(wallpaperEntity.imgvwitemID);
		progBarWallpaperDownload = (ProgressWheel) view
				.findViewById(wallpaperEntity.progBarWallpaperDownloadID);
		
		imageLoader.DisplayImage(alWallpaper.get(position).getStrWLink(),
				imgvwThumb);
		// one entry per position, replaced when the grid asks for the position again
		while (alProgressWheels.size() <= position) {
			alProgressWheels.add(null);
			alDownloadButtons.add(null);
		}
		alProgressWheels.set(position, progBarWallpaperDownload);
		alDownloadButtons.set(position, imgvwDwnload);
		
		imgvwDwnload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, the button stays visible and a dialog is shown; online, it is hidden
				// before the listener is told which position and link to download.
				if (!mUtilities.isOnline(actWallpaper)) {
					imgvwDwnload.setVisibility(View.VISIBLE);
					mUtilities.showDialog(AppConstants.NetworkNotAvailable, actWallpaper);

				}else {
					imgvwDwnload.setVisibility(View.INVISIBLE);
					controlListener.onItemDownloadClicked(position,
							alWallpaper.get(position).getStrWLink());
				}
			}
		});
		
	
		
		// Visibility is recomputed on every bind, so a cell for a completed download shows no
		// button even after the view is rebuilt.
		if (downloadManager.getStatus(alWallpaper.get(position).getStrWLink())== DownloadManager.Status.COMPLETE) {
			imgvwDwnload.setVisibility(View.INVISIBLE);
		} else {
			imgvwDwnload.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private int getCircleProgress(int progress) {
		return (progress * 36) / 10;
	}
}
