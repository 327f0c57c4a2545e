package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class MusicPlayerEntity
{

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_id_admob_banner;
	public int res_id_favourite_icon;
	public int res_id_imgvwListPlayPause;
	public int res_id_lstvwSongs;
	public int res_id_txtvwSongArtist;
	public int res_id_txtvwSongTitle;
	public int res_layout_music_player_list_item;
	public int res_layout_music_player_screen;

	public boolean adMobAdRequired;
	public boolean Exit_From_Here;
	public boolean Favourite_Required;
	public boolean showAdOnActivityLaunch;
	public boolean showAdOnSongListItemClicked;
	public boolean Typeface_Required;

	public String headerText;

	public Typeface typeface;
}
