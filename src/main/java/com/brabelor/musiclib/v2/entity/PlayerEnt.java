/*
 * Holds only int fields for a player screen's layout, views and play, pause and repeat images;
 * each starts at 0 until a caller sets it.
 */
package com.brabelor.musiclib.v2.entity;

public class PlayerEnt {

   public int res_layout_player_screen,res_id_iv_close,res_id_iv_previous,
           res_id_iv_play_pause,res_id_iv_next,res_id_iv_download,res_id_iv_repeat,res_id_tv_song_title,
           res_id_seekbar,res_id_tv_current_time,res_id_tv_total_time,res_id_pb_loader,res_id_ll_native_ads_container,res_drawable_repeat_All,
            res_drawable_repeat_one,res_drawable_repeat_off,res_drawable_playIcon,res_drawable_pauseIcon;

}
