/*
 * Pairs a playlist name with a long id; the long type allows ids beyond int range, and neither
 * value is validated.
 */
package com.brabelor.musiclib.template;

public class PlaylistCls 
{
	String strPlaylistName;
	long iPlaylistID;
	
	
	public long getiPlaylistID() {
		return iPlaylistID;
	}


	public void setiPlaylistID(long iPlaylistID) {
		this.iPlaylistID = iPlaylistID;
	}


	public String getStrPlaylistName() {
		return strPlaylistName;
	}


	public void setStrPlaylistName(String strPlaylistName) {
		this.strPlaylistName = strPlaylistName;
	}
	
}
