/*
 * Shows an about screen whose layout, view ids, text, colours, optional logos and register button
 * all come from an AboutUsEntity placed in the static aboutUsEntity by initAboutUsEntity before
 * launch. onCreate copies that entity into the instance field and closes at once if none was set;
 * otherwise initViews binds the views and wires their click handlers. A logo tap opens a
 * confirmation dialog and, on Yes, hands the link to a browser. Each onResume rechecks stored
 * registration data to show or hide the register button, and start and stop report the screen name
 * to the analytics helper.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.musiclib.entity.AboutUsEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.pushnotification.android.UserRegistration;

/**
 * This Activity will show the About us info.
 * AboutUsEntity mAboutUsEntity holds the layout, view ids and content for this screen.
 * TextView txtvwAboutText is used to display the about us text.
 */
public class AboutUsAct extends BaseActivity {
	AboutUsEntity mAboutUsEntity;

	/**
	 * Set through initAboutUsEntity before this activity starts and read once in onCreate.
	 */
	public static AboutUsEntity aboutUsEntity;

	TextView txtvwAboutText;

	ImageView imgvwBrandLogo;
	ImageView imgvwClientLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = AboutUsAct.class;

		if (aboutUsEntity != null) {
			mAboutUsEntity = aboutUsEntity;
		}

		if (mAboutUsEntity == null) {
			mAboutUsEntity = aboutUsEntity;
		}

		// Without an entity there is no layout id to inflate, so the activity finishes instead of
		// showing an empty screen.
		if (mAboutUsEntity != null) {
			setContentView(mAboutUsEntity.aboutuslayoutid);
			initViews();
		} else {
			finish();
		}
	}

	private void initViews() {
		txtvwAboutText = (TextView) findViewById(mAboutUsEntity.txtvwAboutTextID);

		txtvwAboutText
				.setTextColor(mAboutUsEntity.aboutContentTextColor);

		// The about text is parsed as HTML, so markup in aboutusText renders as styled text.
		txtvwAboutText.setText(Html.fromHtml(mAboutUsEntity.aboutusText));
		txtvwHeaderTitle.setText(mAboutUsEntity.headerText);
		if (mAboutUsEntity.Typeface_Required) {
			txtvwAboutText.setTypeface(mAboutUsEntity.typeface);

		}
		// Each optional view is looked up only when its flag is set, so a layout without that view
		// must keep the flag false.
		if (mAboutUsEntity.Brand_Logo_Required) {
			imgvwBrandLogo = (ImageView) findViewById(mAboutUsEntity.imgvwBrandLogoID);
			imgvwBrandLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = mAboutUsEntity.strBrandLink;
					showAlertDialog1(url);
				}
			});
		}
		if (mAboutUsEntity.Client_Logo_Required) {
			imgvwClientLogo = (ImageView) findViewById(mAboutUsEntity.imgvwClientLogoID);
			imgvwClientLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = mAboutUsEntity.strClientLink;
					showAlertDialog1(url);
				}
			});
		}

		if (mAboutUsEntity.User_Registration_Required) {
			imgvwRegister = (ImageView) findViewById(mAboutUsEntity.imgvwRegisterID);
			imgvwRegister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(AboutUsAct.this,
							UserRegistration.class);
					startActivity(i);

				}
			});

		}
		
		if (mAboutUsEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}

	}

	protected void showAlertDialog1(final String url) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		String name = url.replace("http://www.", "");
		int ind = name.indexOf(".com") + 4;
		name = name.substring(0, ind);

		alertDialog.setMessage("Redirecting to " + name
				+ ". Do you want to continue?");
		alertDialog.setTitle(AppConstants.DialogTitle);
		// Neither outside touches nor the back key close the dialog, so the user must choose Yes
		// or No.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Yes passes the unchanged url to whatever app handles ACTION_VIEW.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.show();

	}

	public static void initAboutUsEntity(AboutUsEntity ent) {
		aboutUsEntity = ent;
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (mAboutUsEntity.User_Registration_Required) {

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		if (mAboutUsEntity.User_Registration_Required) {
			imgvwRegister.setVisibility(View.VISIBLE);
		}
		checkIfRegistered();
	}

	/**
	 * Registration counts only when the stored UserRegistration flag is true and at least one of
	 * name, email or city differs from the single-space default; a registered user no longer sees
	 * the register button.
	 */
	private void checkIfRegistered() {
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(AboutUsAct.this);
		boolean UserRegistration = selectPreferences.getBoolean(
				"UserRegistration", false);
		String name = selectPreferences.getString("str_name", " ");
		String email = selectPreferences.getString("str_email", " ");
		String city = selectPreferences.getString("str_city", " ");

		if (name.equalsIgnoreCase(" ") && email.equalsIgnoreCase(" ")
				&& city.equalsIgnoreCase(" ")) {
			UserRegistration = false;
		}

		if (UserRegistration) {
			imgvwRegister.setVisibility(View.INVISIBLE);
		} else {
			imgvwRegister.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics failures at start are caught and logged so they cannot stop the screen from
		// opening.
		try {
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID,
					"About Us Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("About Us Screen");
		super.onStop();
	}

	@Override
	public void onBackPressed() {

		// When Exit_From_Here is set, back shows the exit dialog instead of leaving this screen.
		if (mAboutUsEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			super.onBackPressed();
			finish();
			super.finish();
		}
	}

}
