/*
 * Shows a grid of wallpapers passed in through the launching intent, using layout and view ids
 * from a WallpaperEntity that must be set with initWallpaperAct before the activity starts, or
 * onCreate finishes at once. The grid adapter supplies a progress wheel and a download button for
 * each item, and this activity finds them by grid position, so list index i always refers to
 * alWallpaper item i. Download progress and status callbacks match an item by URL and switch its
 * wheel and button on or off. Tapping an item opens PhotoViewerAct only when the wallpaper file is
 * already on disk. Download clicks pass an in-app purchase check when the base entity requires
 * one.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.WallpaperGridAdapter;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.util.ArrayList;

public class WallPaperAct extends BaseActivity implements ItemControlListener
{
	/**
	 * Intent extra key for the parcelable wallpaper list; the same key is used to pass the list on
	 * to PhotoViewerAct.
	 */
	public static final String WALLPAPER_LIST = "com.brabelor.musiclib.WALLPAPER_LIST";
	private Context cntxt;

	private GridView grdvwPhotos;

	Activity wallpaperAct;
	WallpaperGridAdapter wallpaperGridAdapter;

	/**
	 * Taken from the adapter in setupViews; entry i in each list belongs to the wallpaper at
	 * position i of alWallpaper.
	 */
	public ArrayList<ProgressWheel> alProgressWheels;
	public ArrayList<ImageView> alDownloadButtons;

	WallpaperEntity mWallpaperEntity;
	/**
	 * Static hand-off set by initWallpaperAct before launch; onCreate copies it into the instance
	 * field mWallpaperEntity.
	 */
	public static WallpaperEntity wallpaperEntity;

	public static void initWallpaperAct(WallpaperEntity wallpaperEntity)
	{
		WallPaperAct.wallpaperEntity = wallpaperEntity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		childActivity = WallPaperAct.class;
		cntxt = this;
		downloadManager = getDownloadManager();

		if (wallpaperEntity != null)
			mWallpaperEntity = wallpaperEntity;

		if (mWallpaperEntity == null)
			mWallpaperEntity = wallpaperEntity;

		// The entity supplies the layout id, so without it there is nothing to show and the
		// activity closes.
		if (mWallpaperEntity != null)
		{
			setContentView(mWallpaperEntity.wallpaperLayoutid);
			wallpaperAct = this;
			setupViews();
		}
		else
		{
			this.finish();
		}
	}

	public void setupViews()
	{
		grdvwPhotos = (GridView) findViewById(mWallpaperEntity.gridvwId);

		if (getIntent().hasExtra(WALLPAPER_LIST))
		{
			// An empty list shows the data-not-available dialog and closes the screen; otherwise
			// the list from the intent becomes alWallpaper.
			int iCount = getIntent().getParcelableArrayListExtra(WALLPAPER_LIST).size();
			if (iCount == 0)
			{
				mUtilities.showFinishingDialog(AppConstants.DataNotAvailable, this);
				finish();
			}
			else
				alWallpaper = getIntent().getParcelableArrayListExtra(WALLPAPER_LIST);
			MyLog.d("Debug", "=============== " + iCount + " ITEMS ARE FOUND IN ARRAY LIST ===========");
		}
		else
		{
			MyLog.d("Debug", "========== error: array not found =========================");
			finish();
		}
		wallpaperGridAdapter = new WallpaperGridAdapter(wallpaperAct, alWallpaper, mWallpaperEntity, downloadManager);
		wallpaperGridAdapter.setItemControlListener(this);
		grdvwPhotos.setAdapter(wallpaperGridAdapter);

		grdvwPhotos.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// An item counts as viewable only if the download manager knows a path for its
				// link and that file exists; either missing case shows the same toast.
				String link = alWallpaper.get(position).getStrWLink();
				String filepath = downloadManager.getFilePath(link);

				if (filepath != null)
				{
					File f = new File(filepath);
					if (f.exists())
					{
						AnalyticsHelper.getInstance(WallPaperAct.this).TrackEvent("Wallpapers Screen", "Wallpaper Grid Item Clicked",
								"Wallpaper Grid Item Clicked", null);
						// The viewer gets the full list plus the tapped position, so it can open
						// on that wallpaper.
						Intent i = new Intent(wallpaperAct, PhotoViewerAct.class);
						i.putExtra("position", position);
						i.putParcelableArrayListExtra(WALLPAPER_LIST, alWallpaper);
						startActivity(i);
					}
					else
					{
						Toast toast = Toast.makeText(cntxt, "Wallpaper is not downloaded", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				else
				{
					Toast toast = Toast.makeText(cntxt, "Wallpaper is not downloaded", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});

		txtvwHeaderTitle.setText(mWallpaperEntity.headerText);

		try
		{
			alProgressWheels = wallpaperGridAdapter.getAlProgressWheels();
			alDownloadButtons = wallpaperGridAdapter.getAlDownloadButtons();
			// Sets each button's starting state: for example, if item 2 is already COMPLETE its
			// button is hidden, and every other item shows a button. Exceptions here are only
			// printed.
			for (int i = 0; i < alDownloadButtons.size(); i++)
			{
				if (downloadManager.getStatus(alWallpaper.get(i).getStrWLink()) == Status.COMPLETE)
				{
					alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
				}
				else
				{
					alDownloadButtons.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (mWallpaperEntity.showAdOnActivityLaunch)
		{
			showFullScreenAd();
		}

	}

	/**
	 * When IN_APP_REQUIRED is set, the download starts only if the product was already bought;
	 * otherwise the purchase flow starts and nothing is downloaded on this click.
	 */
	@Override
	public void onItemDownloadClicked(int position, String strUrl)
	{
		AnalyticsHelper.getInstance(this).TrackEvent("Wallpapers Screen", "Item Download Button Clicked", "Item Download Button Clicked", null);

		if (mBaseEntity.IN_APP_REQUIRED)
		{
			boolean subscribed = inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID);
			if (subscribed)
			{
				startItemDownloading(position, strUrl);

			}
			else
			{
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
		}
		else
		{
			startItemDownloading(position, strUrl);
		}
	}

	/**
	 * Three cases. If not downloaded and there is free space, the URL is queued. If not downloaded
	 * and there is no space, a toast shows and the button stays visible. If already downloaded, a
	 * toast shows and the wheel and button are hidden, but only when the URL matches this
	 * position's link.
	 */
	private void startItemDownloading(int position, String strUrl)
	{
		boolean bSDcard_spaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try
		{
			if (downloadManager.getStatus(strUrl) != Status.COMPLETE && bSDcard_spaceAvailable)
			{
				downloadManager.addToDownloadList(strUrl);
			}
			else if (downloadManager.getStatus(strUrl) != Status.COMPLETE)
			{
				Toast toast = Toast.makeText(cntxt, "Not enough free space to download the wallpaper", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				alDownloadButtons.get(position).setVisibility(View.VISIBLE);
			}
			else
			{
				Toast toast = Toast.makeText(cntxt, "Wallpaper Already Downloaded..", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (strUrl.equalsIgnoreCase(alWallpaper.get(position).getStrWLink()))
				{
					alProgressWheels.get(position).setVisibility(View.INVISIBLE);
					alDownloadButtons.get(position).setVisibility(View.INVISIBLE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Updates the first wallpaper whose link matches the URL, ignoring case. Progress 45 shows the
	 * wheel and hides the button. 100 hides both. 0 hides the wheel and shows the button again. A
	 * negative value hides both, because only exactly 0 brings the button back.
	 */
	@Override
	public void onItemDownloadProgressChanged(String strUrl, int iProgress)
	{
		super.onItemDownloadProgressChanged(strUrl, iProgress);
		try
		{
			if (alWallpaper != null)
			{
				for (int i = 0; i < alWallpaper.size(); i++)
				{
					if (strUrl.equalsIgnoreCase(alWallpaper.get(i).getStrWLink()))
					{
						alProgressWheels.get(i).setProgress(iProgress);
						alProgressWheels.get(i).setVisibility(View.VISIBLE);
						if (iProgress >= 100 || iProgress <= 0)
						{
							alProgressWheels.get(i).setVisibility(View.INVISIBLE);
						}

						if (iProgress == 0)
						{
							alDownloadButtons.get(i).setVisibility(View.VISIBLE);
							return;
						}
						else
						{
							alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
							return;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String strUrl, String strFilePath)
	{
		// The base class handles the status first; this override only updates the matching grid
		// item.
		super.onDownloadStatusChanged(status, strUrl, strFilePath);
		try
		{
			MyLog.d("WallpaperActivity", "status= " + status.toString() + "; Url = " + strUrl + "; filepath= " + strFilePath);
			// On completion, only the first matching item has its wheel and button hidden and gets
			// the toast.
			if (status == DownloadStatus.COMPLETE)
			{
				for (int i = 0; i < alWallpaper.size(); i++)
				{
					if (strUrl.equalsIgnoreCase(alWallpaper.get(i).getStrWLink()))
					{
						alProgressWheels.get(i).setVisibility(View.INVISIBLE);
						alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
						Toast toast = Toast.makeText(cntxt, "Wallpaper Download Completed!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				}
			}
			// Error and cancel are handled alike: the button comes back so the user can retry, and
			// the wheel is hidden. Only a cancel records the URL in alCancelledDownloads, and both
			// show the network-not-available message.
			if (status == DownloadStatus.ERROR || status == DownloadStatus.CANCELLED)
			{
				for (int i = 0; i < alWallpaper.size(); i++)
				{
					if (strUrl.equalsIgnoreCase(alWallpaper.get(i).getStrWLink()))
					{
						if (status == DownloadStatus.CANCELLED)
						{
							alCancelledDownloads.add(strUrl);
						}
						Toast toast = Toast.makeText(this, AppConstants.NetworkNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						alDownloadButtons.get(i).setVisibility(View.VISIBLE);
						alProgressWheels.get(i).setVisibility(View.INVISIBLE);
						return;
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			// Starts analytics tracking for this screen; a failure is printed and does not stop
			// the activity.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Wallpapers Screen");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		// Tracking stops before super.onStop, while the activity is still fully valid.
		AnalyticsHelper.getInstance(this).onStop("Wallpapers Screen");
		super.onStop();
	}

	/**
	 * The wallpaper grid does not use the listener's audio, favourite, cancel and share callbacks,
	 * so their handlers do nothing.
	 */
	@Override
	public void onItemCallertuneClicked(int iPosition, String strUrl)
	{
	}

	@Override
	public void onItemFavouriteClicked(int iPosition, String strUrl)
	{
	}

	@Override
	public void onItemPlayPauseClicked(int iPosition, String strUrl)
	{
	}

	@Override
	public void onItemCancelClicked(int iPosition, String strUrl)
	{
	}

	@Override
	public void onItemRingtoneClicked(int iPosition, String strUrl)
	{
	}

	@Override
	public void onItemShareClicked(int iPosition, String strTitle)
	{
	}

}
