package com.brabelor.musiclib.helper;

public interface ItemControlListener {

	public void onItemDownloadClicked(int pos, String url);

	public void onItemPlayPauseClicked(int pos, String url);

	public void onItemCancelClicked(int pos, String url);

	public void onItemRingtoneClicked(int pos, String url);

	public void onItemCallertuneClicked(int pos, String url);

	public void onItemFavouriteClicked(int pos, String url);

	public void onItemShareClicked(int pos, String title);
}
