package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class SongListEntity
{

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_drawable_list_play;
	public int res_id_favourite_icon;
	public int res_id_imgvwDownloadCancel;
	public int res_id_imgvwItemDownloadID;
	public int res_id_imgvwListPlayPauseID;
	public int res_id_imgvwRingtone;
	public int res_id_lstvwSongs;
	public int res_id_progBarDownload;
	public int res_id_txtvwSongArtist;
	public int res_id_txtvwSongTitle;
	public int res_layout_song_list_item;
	public int res_layout_song_screen;

	public boolean adMobAdRequired;
	public boolean bShowAlbumName;
	public boolean Exit_From_Here;
	public boolean Favourite_Required;
	public boolean Item_Download_Required;
	public boolean Item_Play_Pause_Required;
	public boolean Item_Ringtone_Required;
	public boolean showAdOnActivityLaunch;
	public boolean showAdOnSongListItemClicked;
	public boolean Typeface_Required;

	public String headerText;

	public Typeface typeface;
}
