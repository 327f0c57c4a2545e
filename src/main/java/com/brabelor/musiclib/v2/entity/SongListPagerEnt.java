/*
 * Holds settings for a paged song list screen as public fields with no behaviour: int fields for
 * layouts, views, arrows, page indicator and images, plus boolean flags for search, share,
 * ringtone, favourite and play controls.
 */
package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class SongListPagerEnt {

    public int res_layout_songs_list_pager_screen, res_layout_songs_pager_item, res_id_vwpgrSongs, res_layout_songs_pager_list_item;
    public boolean Typeface_Required = false, bShowAlbumName = false, setAllCaps = false;
    public int res_id_rclvwSongs, res_id_txtvwSongArtist, res_id_txtvwSongTitle, res_id_imgvwSongPlayPause;

    public int res_id_progBarDownload, res_id_imgvwSongDownload, res_drawable_favourite_normal, res_drawable_favourite_selected;
    public int res_drawable_list_pause, res_drawable_list_play, res_color_item_highlight, res_color_item_normal;
    public int res_id_imgvwDownloadCancel, res_id_txtvwPageIndicator, res_id_imgvwLeftArrow, res_id_imgvwRightArrow;

    public boolean Exit_From_Here = false;
    /**
     * Starts at 10, the only int field in this class with a non-zero default; every other int
     * starts at 0.
     */
    public int single_list_size = 10;

    public String headerText;
    /**
     * Null until assigned, whatever Typeface_Required holds.
     */
    public Typeface typeface;
    public boolean Favourite_Required = false, Item_Play_Pause_Required = false;
    public int res_id_imgvwSongFavourite;

    public boolean showAdOnSongListItemClicked = false;

    public boolean Item_Ringtone_Required = false, Search_Required = false, Item_Share_Required = false;
    public int res_id_imgvwSongRingtone, res_id_imgvwSearchIcon;
    public int res_drawable_searchIcon;
    public int res_id_imgvwSongShare;
}
