package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class AboutUsEnt {

    public int res_layout_aboutus_screen, res_id_txtvwAboutText, res_color_aboutContentTextColor;
    public String strAboutusText;
    public boolean Typeface_Required = false;
    public Typeface typeface;

    public boolean Brand_Logo_Required = false, Client_Logo_Required = false, User_Registration_Required = false;
    public int res_id_imgvwBrandLogo, res_id_imgvwClientLogo, res_id_imgvwUserRegistration;
    public String strBrandLink, strClientLink;

    public boolean bRateusRequired = false;
    public int txtvwRateUsID;
}
