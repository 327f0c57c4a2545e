/*
 * Lets the user pick a carrier from caller-tune options passed in the fragment arguments, then
 * opens the SMS app with that carrier's code and number filled in. Layout and view ids come from a
 * static CallerTuneEnt that initCallertuneDialogFragment must set before the fragment is created;
 * onCreate copies it into the instance field. If it is still null, onCreateView broadcasts a
 * restart request and finishes the activity. Carrier names appear both in a spinner and in a popup
 * list opened from the carrier text view. Choosing from the popup moves the spinner, and the
 * activate button reads the spinner position to build the SMS.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.CallerTuneEnt;

import java.util.ArrayList;

/**
 * Show a dialog to set a song as caller tune
 * 
 */
public class CallertuneDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	public static final String TAG = "CallertuneDialogFragment";
	/**
	 * Number and code of the chosen carrier's SMS; both start empty, and onClick refuses to send
	 * while either is empty.
	 */
	String phoneNo = "", strMsg = "";
	ArrayList<String> alStrings;
	ArrayList<CallerTuneCls> alCallerTune;
	BaseAct activity;
	Button btnActivate;
	TextView edttxtDropDown;
	Spinner spinner;
	TextView txtvwSongTitle;
	PopupWindow popupWindow;
	ListView listpopupRelated;
	private Utilities mUtilities;
	
	/**
	 * Static holder read only in onCreate, so it must be set before each new instance is created
	 * or the layout cannot be inflated.
	 */
	public static CallerTuneEnt callerTuneEnt;
	CallerTuneEnt mCallerTuneEnt;
	
	public CallertuneDialogFragment()
	{
	}

	public static void initCallertuneDialogFragment(CallerTuneEnt callerTuneEnt) 
	{
		CallertuneDialogFragment.callerTuneEnt = callerTuneEnt;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a BaseAct, or this cast throws ClassCastException.
		this.activity = (BaseAct) activity;
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Relies on the activity field from onAttach, which runs before onCreate.
		mUtilities = new Utilities(activity);

		if (callerTuneEnt != null) {
			this.mCallerTuneEnt = callerTuneEnt;
		}
		
		if (mCallerTuneEnt == null) {
			this.mCallerTuneEnt = callerTuneEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;

		if (mCallerTuneEnt != null) {
			view = inflater.inflate(mCallerTuneEnt.res_layout_callertune, container, false);
			setupViews(view);
		} else {
			// Entity lost (e.g. process restart): ask the app to restart
			Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();
	        activity.setResult(5);
	        activity.finish();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		// Window features must be requested before content is added, which is why this runs here
		// rather than after the view exists.
		dialog.requestWindowFeature(STYLE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}

	private void setupViews(View viewRoot)
	{
		// Assumes arguments were supplied; setupViews calls containsKey on them directly.
		Bundle bundle = getArguments();

		String song_title = "Set Caller Tune";
		
		// For example, a title of "Hello" gives "Set Caller Tune - Hello".
		if (bundle.containsKey("song_title")) {
			song_title = song_title + " - " + bundle.getString("song_title");
		}
		
		// Without this list no views are looked up or given listeners, and only a toast is shown.
		if (bundle.containsKey("com.brabelor.musiclib.CALLER_TUNE")) {
			alCallerTune = bundle.getParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE");
		
			txtvwSongTitle = (TextView) viewRoot.findViewById(mCallerTuneEnt.res_id_txtvwSongTitle);
			txtvwSongTitle.setText(song_title);
			
			edttxtDropDown = (TextView) viewRoot.findViewById(mCallerTuneEnt.res_id_txtvwCarrier);
			edttxtDropDown.setOnClickListener(this);
			
			btnActivate = (Button) viewRoot.findViewById(mCallerTuneEnt.res_id_btnActivate);
			btnActivate.setOnClickListener(this);
			btnActivate.setSelected(true);
			
			spinner = (Spinner) viewRoot.findViewById(mCallerTuneEnt.res_id_spinner);
			alStrings = new ArrayList<String>();
			// alStrings is filled in the same order as alCallerTune, so a spinner or popup
			// position is also an index into alCallerTune.
			if (alCallerTune != null && alCallerTune.size() > 0) {
				for (int i = 0; i < alCallerTune.size(); i++) {
					alStrings.add(alCallerTune.get(i).getStrNP_Name());
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, alStrings);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// MyAdapter draws each row from alStrings with the entity's popup item layout.
			MyAdapter myAdapter = new MyAdapter();
			spinner.setAdapter(myAdapter);
		} else {
			Toast toast = Toast.makeText(activity, "Caller Tune not available", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(btnActivate)) {
			// The spinner position maps straight to alCallerTune through the shared ordering built
			// in setupViews.
			int pos = spinner.getSelectedItemPosition();
			strMsg = alCallerTune.get(pos).getStrSmsCode();
			phoneNo = alCallerTune.get(pos).getStrSmsNo();
			
			// A carrier entry with an empty code or number cannot produce a usable SMS, so the
			// user is asked to choose again.
			if (strMsg.equalsIgnoreCase("") || phoneNo.equalsIgnoreCase("")) {
				mUtilities.showToast(activity, "Please select service provider.");
			} else {
				setCallerTune();
			}
			
		} else if (v.equals(edttxtDropDown)) {
			// Any popup still showing is closed before a new one is built, so only one is on
			// screen at a time.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			popupWindow = popupWindow(edttxtDropDown);
			popupWindow.showAsDropDown(edttxtDropDown);
		}
	}

	private void setCallerTune()
	{
		// The sms: URI picks the recipient and the "sms_body" extra fills in the text; the user
		// still sends it from the SMS app.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNo));
		smsIntent.putExtra("sms_body", strMsg);
		startActivity(smsIntent);

		// Closes the dialog once the SMS screen has been launched.
		dismiss();
	}

	/**
	 * Its observer methods do nothing, so the spinner is never told about list changes; alStrings
	 * is filled before this adapter is set.
	 */
	class MyAdapter implements SpinnerAdapter
	{
		@Override
		public void registerDataSetObserver(DataSetObserver observer)
		{

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{

		}

		@Override
		public int getCount()
		{
			return alStrings.size();
		}

		@Override
		public Object getItem(int position)
		{
			return alStrings.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				// Reuses a recycled row when one is given and inflates only when convertView is
				// null.
				convertView = LayoutInflater.from(activity).inflate(mCallerTuneEnt.res_layout_popup_list_item, parent, false);
			}

			TextView txtvwCarrierItem = (TextView) convertView.findViewById(mCallerTuneEnt.res_id_txtvwCarrierItem);
			txtvwCarrierItem.setText(alStrings.get(position));

			return convertView;
		}

		@Override
		public int getItemViewType(int position)
		{
			return 0;
		}

		@Override
		public int getViewTypeCount()
		{
			return 1;
		}

		@Override
		public boolean isEmpty()
		{
			return false;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				// Dropdown rows use the same item layout and text view as the closed spinner.
				convertView = LayoutInflater.from(activity).inflate(mCallerTuneEnt.res_layout_popup_list_item, parent, false);
			}

			TextView txtvwCarrierItem = (TextView) convertView.findViewById(mCallerTuneEnt.res_id_txtvwCarrierItem);
			txtvwCarrierItem.setText(alStrings.get(position));

			return convertView;
		}
	}

	/**
	 * Builds a fresh popup listing alStrings with the entity's item layout and text id, stores it
	 * in the popupWindow field and returns it, sized to the anchor view's width.
	 */
	public PopupWindow popupWindow(View v)
	{
		View popupView = LayoutInflater.from(activity).inflate(mCallerTuneEnt.res_layout_callertune_custom_popup_screen, null);
		popupWindow = new PopupWindow(activity);
		listpopupRelated = (ListView) popupView.findViewById(mCallerTuneEnt.res_id_lstvwDropDown);
		listpopupRelated.setOnItemClickListener(this);
		listpopupRelated.setCacheColorHint(Color.parseColor("#00000000"));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, mCallerTuneEnt.res_layout_popup_list_item, mCallerTuneEnt.res_id_txtvwCarrierItem, alStrings);
		listpopupRelated.setAdapter(adapter);

		popupWindow.setFocusable(true);
		popupWindow.setWidth(v.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		popupWindow.setContentView(popupView);

		return popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list position matches alCallerTune, so the chosen carrier's name, spinner selection,
		// number and code are kept in step.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		if (alCallerTune != null) {
			edttxtDropDown.setText(alCallerTune.get(position).getStrNP_Name());
			spinner.setSelection(position);
			phoneNo = alCallerTune.get(position).getStrSmsNo();
			strMsg = alCallerTune.get(position).getStrSmsCode();
		}

	}

}
