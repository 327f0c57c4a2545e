/*
 * Carries one audio item's data: an id, this-week and last-week positions, descriptive text, a
 * duration string, a stream link plus high, mid and low variants, a thumbnail link and a list of
 * CallerTuneCls entries, transferable as a Parcelable or by Java serialization. Link setters store
 * each space as %20, while parcel reads restore values exactly as written. writeToParcel and
 * readFromParcel must keep one field order, since a Parcel holds values by position, not by name.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioCls implements Parcelable,Serializable
{
	private static final long serialVersionUID = 1L;
	int iId;
	int iPosThisWeek;
	int iPosLastWeek;
	String strTitle;
	String strAlbum;
	String strArtist;
	String strComposer;
	String strSLink,strSLinkHigh,strSLinkMid,strSLinkLow;
	String strTlink;
	String strDura;
	/**
	 * Travels in the parcel after all string fields; its elements are written by writeList and
	 * rebuilt by readArrayList.
	 */
	ArrayList<CallerTuneCls> alCallerTuneCls;
	
	public ArrayList<CallerTuneCls> getAlCallerTuneCls() {
		return alCallerTuneCls;
	}
	public void setAlCallerTuneCls(ArrayList<CallerTuneCls> alCallerTuneCls) {
		this.alCallerTuneCls = alCallerTuneCls;
	}
	/**
	 * iId starts at -1 and both positions at 0, while every string and the list start as null.
	 */
	public AudioCls()
	{
		iId = -1;
		iPosThisWeek = 0;
		iPosLastWeek = 0;
	}
	public AudioCls(Parcel in) {
		readFromParcel(in);
	}
	
	public int getiId() {
		return iId;
	}
	public void setiId(int iId) {
		this.iId = iId;
	}
	public int getiPosThisWeek() {
		return iPosThisWeek;
	}
	public void setiPosThisWeek(int iPosThisWeek) {
		this.iPosThisWeek = iPosThisWeek;
	}
	public int getiPosLastWeek() {
		return iPosLastWeek;
	}
	public void setiPosLastWeek(int iPosLastWeek) {
		this.iPosLastWeek = iPosLastWeek;
	}
	public String getStrTitle() {
		return strTitle;
	}
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	public String getStrAlbum() {
		return strAlbum;
	}
	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}
	public String getStrArtist() {
		return strArtist;
	}
	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}
	public String getStrComposer() {
		return strComposer;
	}
	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}
	public String getStrSLink() {
		return strSLink;
	}
	public String getStrSLinkHigh() {
		return strSLinkHigh;
	}
	public void setStrSLinkHigh(String strSLinkHigh) {
		// Expects a non-null argument; only spaces are encoded, so "My Song.mp3" is stored as
		// "My%20Song.mp3" and other characters pass through unchanged.
		this.strSLinkHigh = strSLinkHigh.replace(" ", "%20");
	}
	public String getStrSLinkMid() {
		return strSLinkMid;
	}
	public void setStrSLinkMid(String strSLinkMid) {
		this.strSLinkMid = strSLinkMid.replace(" ", "%20");
	}
	public String getStrSLinkLow() {
		return strSLinkLow;
	}
	public void setStrSLinkLow(String strSLinkLow) {
		this.strSLinkLow = strSLinkLow.replace(" ", "%20");
	}
	public void setStrSLink(String strSLink) {
		this.strSLink = strSLink.replace(" ", "%20");
	}
	public String getStrTlink() {
		return strTlink;
	}
	public void setStrTlink(String strTlink) {
		// Unlike the other link setters, this one accepts null and stores null.
		this.strTlink = strTlink == null ? null : strTlink.replace(" ", "%20"); // a song may have no thumbnail
	}
	public String getStrDura() {
		return strDura;
	}
	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Android uses this static field to rebuild instances; createFromParcel goes through the
	 * Parcel constructor, and newArray only allocates an empty typed array.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AudioCls createFromParcel(Parcel in) {
			return new AudioCls(in);
		}

		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}
	};

	private void readFromParcel(Parcel in) 
	{
		iId = in.readInt();
		iPosThisWeek= in.readInt();
		iPosLastWeek= in.readInt();
		strTitle = in.readString();
		strAlbum= in.readString();
		strArtist = in.readString();
		strComposer= in.readString();
		// The order here is SLink, Tlink, Dura, then High, Mid, Low, which differs from the field
		// declaration order but matches writeToParcel.
		strSLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strSLinkHigh = in.readString();
		strSLinkMid = in.readString();
		strSLinkLow = in.readString();
		alCallerTuneCls= in.readArrayList(CallerTuneCls.class.getClassLoader());
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(iId);
		dest.writeInt(iPosThisWeek);
		dest.writeInt(iPosLastWeek);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strSLink);
		dest.writeString(strTlink);
		dest.writeString(strDura);
		dest.writeString(strSLinkHigh);
		dest.writeString(strSLinkMid);
		dest.writeString(strSLinkLow);
		dest.writeList(alCallerTuneCls);
	}
}
