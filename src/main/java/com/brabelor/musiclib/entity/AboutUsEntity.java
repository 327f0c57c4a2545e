package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class AboutUsEntity
{

	public int aboutContentTextColor;
	public int aboutuslayoutid;
	public int imgvwBrandLogoID;
	public int imgvwClientLogoID;
	public int imgvwRegisterID;
	public int txtvwAboutTextID;

	public boolean Brand_Logo_Required;
	public boolean Client_Logo_Required;
	public boolean Exit_From_Here;
	public boolean showAdOnActivityLaunch;
	public boolean Typeface_Required;
	public boolean User_Registration_Required;

	public String aboutusText;
	public String headerText;
	public String strBrandLink;
	public String strClientLink;

	public Typeface typeface;
}
