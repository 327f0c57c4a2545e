/*
 * Holds notification text and icons; the large icon is static, so every instance shares it.
 */
package com.brabelor.musiclib.v2.entity;

public class NotificationEnt {

    public static int res_drawable_large_icon;

    public String Content_Title, Content_Text, Content_Ticker;
    public int Small_Icon_Res_ID;

    public String HomeActClass; // used for intent
}
