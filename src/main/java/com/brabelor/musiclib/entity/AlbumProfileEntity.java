package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class AlbumProfileEntity
{

	public int albumProfileContentTextColor;
	public int res_id_txtvwAlbumProfileText;
	public int res_layout_albumprofile_screen;

	public boolean showAdOnActivityLaunch;
	public boolean Typeface_Required;

	public String albumProfileContentText;
	public String headerText;

	public Typeface typeface;
}
