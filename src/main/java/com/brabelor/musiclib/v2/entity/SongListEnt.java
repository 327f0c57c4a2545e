/*
 * Holds settings for a song list screen as public fields without behaviour: int fields for layout
 * parts and images, boolean flags, a header and typeface, and two banner setups, one for InMobi
 * and one for AdMob, each with an enable flag and an int view field.
 */
package com.brabelor.musiclib.v2.entity;

import android.graphics.Color;
import android.graphics.Typeface;

public class SongListEnt {
    public String inmobi_appid;

    public int res_layout_song_screen, res_id_rclvwSongs, res_layout_song_list_item;
    public boolean Item_Download_Required = false, Item_Play_Pause_Required = false, Show_Play_After_Download = false;

    public int res_id_txtvwDownloadPercent, res_id_progBarDownload, res_id_imgvwSongDownload;
    public int res_id_imgvwSongFavourite, res_id_imgvwSongPlayPause, res_id_txtvwSongTitle;
    public int res_drawable_favourite_normal, res_drawable_favourite_selected, res_drawable_list_pause;
    public int res_drawable_list_play, res_color_item_highlight;

    public boolean Item_Ringtone_Required = false;
    /**
     * Only res_color_item_normal starts at a non-zero value, the packed ARGB white from
     * android.graphics.Color; the other ints here, including res_color_item_highlight, stay 0
     * until set.
     */
    public int res_color_item_normal = Color.WHITE, res_id_txtvwSongArtist, res_id_imgvwSongShare, res_id_imgvwDownloadCancel, res_id_imgvwRingtone;

    public boolean Exit_From_Here = false;
    public boolean Item_Favourite_Required = false, Item_Share_Required = false, Typeface_Required = false;
    public String headerText;
    public Typeface typeface;
    public boolean showAdOnSongListItemClicked = false;
    public boolean showAdOnActivityLaunch = false;

    /*InMobi Ad Settings*/
    public boolean inMobiAdRequired = false;
    public int res_id_inmobi_banner;

    public boolean bShowAlbumName = false;

    /*Admob Requirements*/
    public boolean adMobAdRequired = false;
    public int res_id_admob_banner;
}
