package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.musiclib.template.HomeItemCls;

import java.util.ArrayList;

// Drop-down list of the home items, shown under the header
public class PopupWindow {

	private final android.widget.PopupWindow window;
	private final ListView lstvwHomeItems;
	private final ArrayList<HomeItemCls> alHomeItems;
	private Activity activity;
	private AdapterView.OnItemClickListener mItemClickListener;

	public PopupWindow(Context context, View anchor, ArrayList<HomeItemCls> alHomeItems, final Typeface typeface) {
		this.alHomeItems = alHomeItems;

		ArrayList<String> alTitles = new ArrayList<String>();
		for (HomeItemCls homeItem : alHomeItems) {
			alTitles.add(homeItem.getStrTitleText());
		}

		lstvwHomeItems = new ListView(context);
		lstvwHomeItems.setBackgroundColor(0xEE000000);
		lstvwHomeItems.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, alTitles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txtvwItem = (TextView) super.getView(position, convertView, parent);
				txtvwItem.setTextColor(0xFFFFFFFF);
				if (typeface != null) {
					txtvwItem.setTypeface(typeface);
				}
				txtvwItem.setCompoundDrawablesWithIntrinsicBounds(PopupWindow.this.alHomeItems.get(position)
						.getImgvwIconResID(), 0, 0, 0);
				return txtvwItem;
			}
		});
		lstvwHomeItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(parent, view, position, id);
				} else if (activity != null && PopupWindow.this.alHomeItems.get(position).getItemActivity() != null) {
					activity.startActivity(new Intent(activity, PopupWindow.this.alHomeItems.get(position)
							.getItemActivity()));
				}
			}
		});

		window = new android.widget.PopupWindow(lstvwHomeItems, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setWidth(Math.max(anchor.getWidth() / 2, context.getResources().getDisplayMetrics().widthPixels / 2));
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	public void dismiss() {
		window.dismiss();
	}
}
