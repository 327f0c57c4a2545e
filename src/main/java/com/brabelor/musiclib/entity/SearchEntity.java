package com.brabelor.musiclib.entity;

public class SearchEntity
{

	public int res_color_search_highlight;
	public int res_id_edtxtvwSearchText;
	public int res_id_imgvwSearch;
	public int res_id_lstvwSongs;
	public int res_id_txtvwSongTitle;
	public int res_layout_search_list_item;
	public int res_layout_search_screen;
}
