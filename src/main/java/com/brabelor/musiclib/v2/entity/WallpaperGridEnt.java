package com.brabelor.musiclib.v2.entity;

public class WallpaperGridEnt {

    public int res_layout_wallpaper_screen, res_id_rclvwWallpapers, res_layout_wallpaper_grid_item;
    public int res_id_imgvwWallpaperThumb, res_id_imgvwWallpaperDownload, res_id_progBarDownload;
}
