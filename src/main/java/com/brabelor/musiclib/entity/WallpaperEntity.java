package com.brabelor.musiclib.entity;

public class WallpaperEntity
{

	public int gridvwId;
	public int imgvwDwnlditemId;
	public int imgvwitemID;
	public int progBarWallpaperDownloadID;
	public int wallpaperItemLayoutID;
	public int wallpaperLayoutid;

	public boolean showAdOnActivityLaunch;

	public String headerText;
}
