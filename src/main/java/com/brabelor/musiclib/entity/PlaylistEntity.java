package com.brabelor.musiclib.entity;

public class PlaylistEntity
{

	public int res_id_lstvwPlaylist;
	public int res_id_txtvwNumOfSongs;
	public int res_id_txtvwPlaylistName;
	public int res_layout_playlist_list_item;
	public int res_layout_playlist_screen;

	public String headerText;
}
