package com.brabelor.musiclib.entity;

public class VideoListEntity
{

	public int framelayParentid;
	public int imgvwThumbid;
	public int lstvwVideoid;
	public int progBarVideoDownloadID;
	public int res_id_imgvwDownloadCancel;
	public int res_id_imgvwItemDownload;
	public int res_id_list_play;
	public int txtvwArtistid;
	public int txtvwDownloadPercentID;
	public int txtvwTitleid;
	public int videoItemLayoutid;
	public int videolistLayoutid;

	public boolean bShowAlbumName;
	public boolean Exit_From_Here;
	public boolean showAdOnActivityLaunch;

	public String headerText;
}
