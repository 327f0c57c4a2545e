package com.brabelor.musiclib.v2.listener;

public interface AdapterListener {

	public void refreshAdapter();
}
