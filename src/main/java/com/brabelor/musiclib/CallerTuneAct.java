/*
 * Lets the user pick a carrier for the song named in the launching intent, then opens the
 * messaging app with an SMS draft holding that carrier's code. Layout and view ids come from a
 * CallerTuneEntity set through initActivity before launch, and the carrier options arrive as a
 * parcelable list under CALLER_TUNE, kept in the static alCallerTune. Tapping the carrier field
 * shows a popup list of carrier names; choosing one stores its SMS number and code, and Activate
 * proceeds only once both are set. A missing entity or a missing list closes the screen with a
 * toast.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.CallerTuneEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class CallerTuneAct extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Supplied by initActivity before launch; onCreate copies it into mCallerTuneEntity.
	 */
	public static CallerTuneEntity callerTuneEntity;
	CallerTuneEntity mCallerTuneEntity;

	Button btnActivate;

	TextView edttxtDropDown;

	/**
	 * Carrier entries from the last intent that carried CALLER_TUNE; their positions match
	 * alStrings and the popup rows.
	 */
	public static ArrayList<CallerTuneCls> alCallerTune;

	public static final String CALLER_TUNE = "com.brabelor.musiclib.CALLER_TUNE";

	PopupWindow popupWindow;
	ListView listpopupRelated;

	Context context;

	/**
	 * phoneNo and strMsg stay empty until a carrier is picked in onItemClick, and the Activate
	 * handler refuses to send while either is empty.
	 */
	String phoneNo = "";

	String strMsg = "";

	TextView txtvwSongTitle;

	LinearLayout linlayCallerTuneParent;

	public static void initActivity(CallerTuneEntity entity) {
		callerTuneEntity = entity;

	}

	ArrayList<String> alStrings;
	Utilities mUtilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mUtilities = new Utilities(this);
		context = this;
		if (callerTuneEntity != null) {
			mCallerTuneEntity = callerTuneEntity;
		}

		if (mCallerTuneEntity == null) {
			mCallerTuneEntity = callerTuneEntity;
		}

		if (mCallerTuneEntity != null) {

			setContentView(mCallerTuneEntity.res_layout_callertune);

			Intent intent = getIntent();

			String song_title = "Set Caller Tune";

			// With a song_title extra of Foo the heading becomes Set Caller Tune - Foo; without it
			// the heading is just Set Caller Tune.
			if (intent.hasExtra("song_title"))
				song_title = song_title + " - "
						+ intent.getExtras().getString("song_title");

			// Views are bound and listeners set only when carrier data came in; otherwise the
			// screen shows a toast and closes without binding anything.
			if (intent.hasExtra(CALLER_TUNE)) {
				alCallerTune = getIntent()
						.getExtras()
						.getParcelableArrayList(CallerTuneAct.CALLER_TUNE);

				txtvwSongTitle = (TextView) findViewById(mCallerTuneEntity.res_id_txtvwSongTitle);
				txtvwSongTitle.setText(song_title);

				edttxtDropDown = (TextView) findViewById(mCallerTuneEntity.res_id_txtvwCarrier);
				edttxtDropDown.setOnClickListener(this);

				btnActivate = (Button) findViewById(mCallerTuneEntity.res_id_btnActivate);
				btnActivate.setOnClickListener(this);
				btnActivate.setSelected(true);
				initViews();

				// alStrings mirrors alCallerTune index for index, so a popup position selects the
				// matching carrier; a null or empty list gives an empty popup.
				alStrings = new ArrayList<String>();
				if (alCallerTune != null) {
					if (alCallerTune.size() > 0) {
						for (int i = 0; i < alCallerTune.size(); i++) {
							alStrings.add(alCallerTune.get(i).getStrNP_Name());
						}
					}
				}
			} else {
				Toast t = Toast.makeText(this, "Caller Tune not available",
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				finish();
			}

		} else {

			Toast t = Toast.makeText(this, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			// With no entity, broadcasts the package-scoped RESTART_APP action and returns result
			// code 5 to the caller before closing.
			Intent intent = new Intent(getApplicationContext().getPackageName()
					+ ".RESTART_APP");
			sendBroadcast(intent);
			setResult(5);
			finish();
		}

	}

	private void initViews() {
		try {

			// Tapping the parent layout closes the screen; a failure while binding it is caught
			// and logged.
			linlayCallerTuneParent = (LinearLayout) findViewById(mCallerTuneEntity.res_id_linlayCallerTuneParent);
			linlayCallerTuneParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inflates a fresh popup and adapter on every call, sizes the popup to the anchor view's width
	 * with wrapped height, and shows it centred.
	 */
	public PopupWindow popupWindow(View v) {

		View popupView = LayoutInflater.from(context).inflate(
				mCallerTuneEntity.res_layout_callertune_custom_popup_screen,
				null);

		popupWindow = new PopupWindow(this);
		listpopupRelated = (ListView) popupView
				.findViewById(mCallerTuneEntity.res_id_lstvwDropDown);
		listpopupRelated.setOnItemClickListener(this);

		// A transparent cache colour hint keeps the list from drawing a dark background while it
		// scrolls.
		listpopupRelated.setCacheColorHint(Color.parseColor("#00000000"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				mCallerTuneEntity.res_layout_popup_list_item,
				mCallerTuneEntity.res_id_txtvwCarrierItem, alStrings);
		listpopupRelated.setAdapter(adapter);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(v.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		popupWindow.setContentView(popupView);

		return popupWindow;
	}

	/**
	 * Opens the messaging app addressed to phoneNo with strMsg as the draft body through the
	 * sms_body extra; the user still sends it, and this screen closes.
	 */
	private void setCallerTune() {

		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
				+ phoneNo));
		sendIntent.putExtra("sms_body", strMsg);
		startActivity(sendIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnActivate)) {
			if (strMsg.equalsIgnoreCase("") || phoneNo.equalsIgnoreCase("")) {
				mUtilities.showToast(this,
						"Please select service provider.");
			} else {
				setCallerTune();
			}

		} else if (v.equals(edttxtDropDown)) {
			// Any popup already open is dismissed before a new one is built, so only one is shown
			// at a time.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			popupWindow(edttxtDropDown).showAsDropDown(edttxtDropDown);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Item clicks come only from the list inside a popup built by popupWindow, so the field is
		// set by the time this runs.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		if (alCallerTune != null) {
			edttxtDropDown.setText(alCallerTune.get(position)
					.getStrNP_Name());
			phoneNo = alCallerTune.get(position).getStrSmsNo();
			strMsg = alCallerTune.get(position).getStrSmsCode();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID,
					"CallerTune Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("CallerTune Screen");
		super.onStop();
	}
}
