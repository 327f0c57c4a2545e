package com.brabelor.musiclib.v2.entity;

public class CallerTuneEnt {

    public int res_layout_callertune, res_id_txtvwSongTitle, res_id_txtvwCarrier, res_id_btnActivate, res_id_spinner;
    public int res_layout_popup_list_item, res_id_txtvwCarrierItem;
    public int res_layout_callertune_custom_popup_screen, res_id_lstvwDropDown;
}
