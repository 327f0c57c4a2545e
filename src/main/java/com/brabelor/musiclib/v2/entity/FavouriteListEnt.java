/*
 * Holds the settings for a favourites list screen as public fields with no behaviour: int fields
 * for layout parts and images, boolean flags that each start false, a header string and an
 * optional Typeface.
 */
package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class FavouriteListEnt {

    public int res_layout_favourite_list_screen, res_id_rclvwFavouriteSongs, res_layout_favourite_list_item, res_id_txtvwDownloadPercent, res_id_progBarDownload, res_id_imgvwSongDownload;
    public int res_id_imgvwSongFavourite, res_id_imgvwSongPlayPause, res_id_txtvwSongTitle, res_drawable_favourite_normal, res_drawable_favourite_selected, res_drawable_list_pause;
    public int res_drawable_list_play, res_color_item_highlight, res_color_item_normal, res_id_txtvwSongArtist, res_id_imgvwDownloadCancel, res_id_imgvwRingtone;
    public boolean Item_Ringtone_Required = false, Exit_From_Here = false, Typeface_Required = false, Item_Play_Pause_Required = false;
    public boolean Item_Download_Required = false, showAdOnFavListItemClicked = false, showAdOnActivityLaunch = false, bShowAlbumName = false;
    public String headerText;
    /**
     * Null until assigned, independently of Typeface_Required, so setting the flag alone leaves no
     * font here.
     */
    public Typeface typeface;
    public boolean Item_Favourite_Required = false, Show_Play_After_Download  = false;
}
