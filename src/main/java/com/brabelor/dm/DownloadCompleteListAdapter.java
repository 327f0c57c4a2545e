package com.brabelor.dm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows finished downloads as rows, alternating the grey and white backgrounds.
 */
public class DownloadCompleteListAdapter extends BaseAdapter {

	// The inflater to use to get the container views from the definition xml
	private LayoutInflater inflater = null;

	// The list of values passed in the constructor to use to populate the adapter views
	Context context;
	ArrayList<DownloadInfo> arrDownloadInfo; 
	

	public DownloadCompleteListAdapter(Context contx, ArrayList<DownloadInfo> object) {
		inflater = (LayoutInflater) contx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = contx;
		// Copies the list, so changes to the caller's list are not shown until a new adapter is
		// made.
		arrDownloadInfo = new ArrayList<DownloadInfo>();
		arrDownloadInfo.addAll(object);
	}

	@Override
	public int getCount() {
		return arrDownloadInfo.size();
	}

	@Override
	public DownloadInfo getItem(int position) {
		return arrDownloadInfo.get(position);
	}

	// Here the position is used as the ID for each row
	@Override
	public long getItemId(int id) {
		return id;
	}

	 // Fill in the xml data into each view
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Recycled rows keep their previous state, so the text, icon visibility and background are
		// all set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_complete_row, null);
		}

		// Grab all of the viewIDs from the view for each file list row
		ImageView imgFileStatus = (ImageView) convertView.findViewById(R.id.ximgFileStaus);
		TextView txtFileName = (TextView) convertView.findViewById(R.id.xtxtFileName);
		TextView txtFileSize = (TextView) convertView.findViewById(R.id.xtxtFileSize);
		TextView txtDateTime = (TextView) convertView.findViewById(R.id.xtxtDateTime);

		// Givie the view contents their needed values
		txtFileName.setText(getItem(position).getFileName());
		String strSize = getItem(position).getDownloadedSize();
		// A null size shows as 0; a non-numeric string throws NumberFormatException out of
		// getView.
		long ftempSize = strSize == null ? 0 : Long.parseLong(strSize);
		txtFileSize.setText(DownloadManager.showFileSize(ftempSize));
		txtDateTime.setText(getItem(position).getDownloadDateTime());

		// To check file is avalibale on sdcard
		if (getItem(position).isFileExist())
			imgFileStatus.setVisibility(View.INVISIBLE);
		else
			imgFileStatus.setVisibility(View.VISIBLE);

		// Set different colors for alternate rows of a list view
		if (position % 2 == 0)
			convertView.setBackgroundColor(context.getResources().getColor(R.color.setting_grey));
		else
			convertView.setBackgroundColor(context.getResources().getColor(R.color.setting_white));

		return convertView;
	}

	public String roundUpSize(float paramFloat) {

		return "";

	}

}
