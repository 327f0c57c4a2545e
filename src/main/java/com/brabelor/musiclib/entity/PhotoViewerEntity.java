/*
 * Resource ids and an ad-on-launch flag that set up the photo viewer screen.
 */
package com.brabelor.musiclib.entity;

public class PhotoViewerEntity
{

	public int res_layout_photoviewer_screen;
	public int res_layout_photoviewer_item;
	public int res_id_viewPager;
	public int res_id_touchimgvwphoto;
	public boolean showAdOnActivityLaunch = false;
}
