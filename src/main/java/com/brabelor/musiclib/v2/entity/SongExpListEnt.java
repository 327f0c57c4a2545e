package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class SongExpListEnt {

    public int res_layout_exp_song_screen, res_layout_exp_song_list_item, res_id_rclvwSongs;
    public int res_id_txtvwSongTitle, res_id_txtvwSongArtist, res_id_progBarDownload, res_id_txtvwPosThisWeek, res_id_txtvwPosLastWeek, res_id_imgvwSelector;
    public int res_id_txtvwSongPlay, res_id_txtvwSongDownload, res_id_txtvwSongCancel, res_id_txtvwSongRingtone, res_id_txtvwSongFavourite, res_id_txtvwSongCallertune;
    public int res_id_linlayChildView, res_id_imgvwSongShare;
    public int res_drawable_selector_selected, res_drawable_selector_normal, res_drawable_favourite_selected, res_drawable_favourite_normal;
    public int res_color_item_highlight, res_color_item_normal, res_color_favourite_selected, res_color_favourite_normal;
    public boolean Selector_Required = false, bShowAlbumName = false, setAllCaps = false, PositionThisWeek_Required = false;
    public boolean Typeface_Required = false, Item_Share_Required = false;
    public Typeface typeface;
}
