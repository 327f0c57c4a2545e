package com.brabelor.musiclib.v2.entity;

public class VideoListEnt {

    public int res_layout_video_screen, res_id_rclvwVideos, res_layout_video_list_item;
    public int res_id_imgvwVideoThumb, res_id_txtvwVideoTitle, res_id_txtvwVideoArtist, res_id_imgvwVideoDownload, res_id_txtvwDownloadPercent;
    public int res_id_imgvwDownloadCancel, res_id_frmlayVideoItem, res_id_imgvwVideoPlay, res_id_imgvwVideoShare, res_id_progBarDownload;
    public boolean bShowAlbumName = false;
}
