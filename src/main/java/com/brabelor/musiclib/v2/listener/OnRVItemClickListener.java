package com.brabelor.musiclib.v2.listener;

import android.view.View;

public interface OnRVItemClickListener {

	public void onItemClick(View view, int position);
}
