/*
 * Groups settings for a base screen as public mutable fields with no methods, so callers fill an
 * instance directly and any code holding the same reference sees later changes. It holds titles
 * and layout ints, share strings, purchase keys, boolean flags, and many int fields for player
 * controls and images. Notification settings hang off a NotificationEnt reference that stays null
 * until assigned.
 */
package com.brabelor.musiclib.v2.entity;

import android.graphics.Color;

public class BaseEnt {

    public String strBaseTitle;
    public int res_id_frmlayMainLayout, res_layout_base_screen;

    public String SHARE_TYPE, CHOOSER_TITLE, EXTRA_SUBJECT, EXTRA_TEXT, EXTRA_TITLE, BITLY_LINK;
    public boolean Share_Required = false;

    public String IN_APP_PURCHASE_PRODUCT_ID, IN_APP_PURCHASE_BASE_64_KEY;

    /**
     * action_bar_color starts as the packed ARGB black from android.graphics.Color, and
     * res_drawable_menu_icon starts at -1 rather than 0, so an unset menu icon is distinguishable
     * from the int default.
     */
    public int res_id_linlayFacebookBanner, action_bar_color = Color.BLACK, res_drawable_menu_icon = -1;

    public NotificationEnt notificationEnt;

    /**
     * Song_Repeat_Required has no initializer, so it is false by Java's default, like its
     * explicitly set neighbours.
     */
    public boolean Song_Notification_Required = false, Song_Repeat_Required;
    public int res_id_toolbar, res_id_txtvwHeaderTitle, res_drawable_base_logo;
    public boolean showAdOnNextBtnClicked = false, showAdOnPrevBtnClicked = false, Exit_From_Here = false;

    /************************************************************************************/
    /*********************************** Admob Framework ********************************/
    /************************************************************************************/
    public boolean ChildDirectedTreatment_Required = false;
    public boolean ChildDirectedTreatment_Flag = false;

    public boolean Admob_Banner_Required = false;
    public int res_id_adview;

    /************************************************************************************/
    /************************************ Inapps ****************************************/
    /************************************************************************************/
    public boolean IN_APP_PURCHASE_REQUIRED = false;
    public int res_id_imgvwIABAdsFree;

    /************************************************************************************/
    /********************************* More Apps Framework ******************************/
    /************************************************************************************/
    public boolean More_Apps_Corousel_Required = false;

    public int res_id_seekbar, res_drawable_playIcon, res_drawable_pauseIcon, res_id_imgvwPlayPause, res_id_imgvwNext, res_id_imgvwPrev, res_id_txtvwSongTitle, res_id_imgvwShare;
    public int res_id_txtvwCurrTime, res_id_txtvwTotalTime, res_drawable_repeatAll, res_drawable_repeatOne, res_drawable_repeatOff, res_id_imgvwDownload, res_id_imgvwRepeat;

    public int res_id_rclvwMoreApps, res_layout_more_apps_item, res_id_imgvwMoreAppsIcon, res_id_relativelayoutMoreappsbtn;
}
