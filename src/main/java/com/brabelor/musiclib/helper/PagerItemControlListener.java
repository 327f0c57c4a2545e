package com.brabelor.musiclib.helper;

import java.util.ArrayList;

import com.brabelor.musiclib.template.AudioCls;

public interface PagerItemControlListener {

	public void onPagerItemDownloadClicked(int pos, ArrayList<AudioCls> alAudio);

	public void onPagerItemPlayPauseClicked(int pos, ArrayList<AudioCls> alAudio);

	public void onPagerItemRingtoneClicked(int pos, ArrayList<AudioCls> alAudio);

	public void onPagerItemCancelClicked(int pos, ArrayList<AudioCls> alAudio);

	public void onPagerItemCallertuneClicked(int pos, ArrayList<AudioCls> alAudio);

	public void onItemShareClicked(int pos, String title);
}
