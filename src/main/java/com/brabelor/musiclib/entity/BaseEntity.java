package com.brabelor.musiclib.entity;

import android.graphics.Typeface;
import com.brabelor.musiclib.v2.entity.NotificationEnt;

public class BaseEntity
{

	public int bottom_bar_height;
	public int imgPauseResID;
	public int imgPlayResID;
	public int imgRepeatAllResID;
	public int imgRepeatOffResID;
	public int imgRepeatOneResID;
	public int imgvwDownloadID;
	public int imgvwnextid;
	public int imgvwplaypauseid;
	public int imgvwprevid;
	public int imgvwRepeatID;
	public int imgvwShareid;
	public int linlayMainid;
	public int numOfColors;
	public int res_id_imgvwRegister;
	public int res_id_rellay_bottom_bar;
	public int res_id_rellay_top_bar;
	public int res_layout_basescreen;
	public int skBarId;
	public int top_bar_height;
	public int txtvwCurrTimeID;
	public int txtvwHeaderTitleid;
	public int txtvwtitleid;
	public int txtvwTotalTimeID;
	public int visualizerViewID;

	public int[] alColors;

	public boolean IN_APP_REQUIRED;
	public boolean Play_First_Song;
	public boolean Play_Other_Song;
	public boolean Popup_Window_Required;
	public boolean Share_Required;
	public boolean showAdOnNextBtnClicked;
	public boolean showAdOnPopupOpened;
	public boolean showAdOnPrevBtnClicked;
	public boolean showVisualizer;
	public boolean Song_Notification_Required;
	public boolean Song_Repeat_Required;
	public boolean Typeface_Required;

	public String app_name;
	public String BITLY_LINK;
	public String CHOOSER_TITLE;
	public String EXTRA_SUBJECT;
	public String EXTRA_TEXT;
	public String EXTRA_TITLE;
	public String IN_APP_BASE_64_KEY;
	public String IN_APP_PRODUCT_ID;
	public String SplashActClass;

	public Typeface typeface;

	public NotificationEnt notificationEntity;
}
