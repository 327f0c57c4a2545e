/*
 * Shows an album profile screen built entirely from an entity handed over through a static field
 * before launch. initContent stores that entity, and onCreate copies it into the instance,
 * inflates its layout, fills the text view with its HTML body, colour and optional typeface, and
 * may show a full-screen ad. Without an entity the activity finishes immediately. onStart and
 * onStop report the screen to analytics.
 */
package com.brabelor.musiclib;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.brabelor.musiclib.entity.AlbumProfileEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;

public class AlbumProfileActivity extends BaseActivity {
	/**
	 * Static, so it must be set through initContent before the activity starts, and it stays set
	 * for later launches.
	 */
	public static AlbumProfileEntity albumProfileEntity;
	AlbumProfileEntity mAlbumProfileEntity;
	private TextView txtvwAlbumProfileText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = AlbumProfileActivity.class;
		if (albumProfileEntity != null) {
			mAlbumProfileEntity = albumProfileEntity;
		}

		if (mAlbumProfileEntity == null) {
			mAlbumProfileEntity = albumProfileEntity;
		}

		if (mAlbumProfileEntity != null) {
			setContentView(mAlbumProfileEntity.res_layout_albumprofile_screen);
			initViews();
		}

		else {
			// The layout and view ids come from the entity, so there is nothing to show without
			// it.
			finish();
		}
	}

	private void initViews() {

		txtvwAlbumProfileText = (TextView) findViewById(mAlbumProfileEntity.res_id_txtvwAlbumProfileText);
		txtvwAlbumProfileText.setTextColor(mAlbumProfileEntity.albumProfileContentTextColor);
		txtvwAlbumProfileText.setText(Html.fromHtml(mAlbumProfileEntity.albumProfileContentText));
		txtvwHeaderTitle.setText(mAlbumProfileEntity.headerText);
		// The typeface is applied only when both the flag is set and a typeface exists; otherwise
		// the layout's font stays.
		if (mAlbumProfileEntity.Typeface_Required) {
			if (mAlbumProfileEntity.typeface != null) {
				txtvwAlbumProfileText
						.setTypeface(mAlbumProfileEntity.typeface);
			}
		}
		
		if (mAlbumProfileEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}

	}

	public static void initContent(AlbumProfileEntity ent) {
		albumProfileEntity = ent;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// An analytics failure here is printed rather than thrown, so the screen still starts.
		try {
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID,
					"Album Profile Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Album Profile Screen");
		super.onStop();
	}

}
