package com.brabelor.musiclib.entity;

public class PlaylistPlayerEntity
{

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_id_favourite_icon;
	public int res_id_imgvwHandlerID;
	public int res_id_imgvwListPlayPause;
	public int res_id_lstvwSongs;
	public int res_id_txtvwSongArtist;
	public int res_id_txtvwSongTitle;
	public int res_layout_playlist_player_list_item;
	public int res_layout_playlist_player_screen;

	public boolean Favourite_Required;
}
