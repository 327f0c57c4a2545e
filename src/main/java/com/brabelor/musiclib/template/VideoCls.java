/*
 * Holds one video item's id, title, artist, video link, thumbnail link, duration and album, and
 * moves it between components as a Parcelable or through Java serialization. The two link setters
 * store each space as %20, while values read back from a parcel are kept exactly as written.
 * readFromParcel and writeToParcel share one order, id then title, artist, VLink, Tlink, duration,
 * album, which must stay in step.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoCls implements Parcelable, Serializable
{
	private static final long serialVersionUID = 1L;
	int iId;
	String strTitle;
	String strArtist;
	String strTlink;
	String strVLink;
	String strDura;
	String strAlbum;

	public VideoCls(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Leaves iId at 0 and every string null.
	 */
	public VideoCls() {	
	}
	
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strTitle= in.readString();
		strArtist= in.readString();
		strVLink= in.readString();
		strTlink= in.readString();
		strDura= in.readString();
		strAlbum= in.readString();

	}
	



	public int getiId() {
		return iId;
	}



	public void setiId(int iId) {
		this.iId = iId;
	}



	public String getStrTitle() {
		return strTitle;
	}



	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}



	public String getStrArtist() {
		return strArtist;
	}



	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}



	public String getStrVLink() {
		return strVLink;
	}



	public void setStrVLink(String strVLink) {
		// Expects a non-null argument; "clip one.mp4" becomes "clip%20one.mp4".
		this.strVLink = strVLink.replace(" ", "%20");
	}



	public String getStrTlink() {
		return strTlink;
	}



	public void setStrTlink(String strTlink) {
		// Also expects a non-null argument, unlike AudioCls, whose thumbnail setter accepts null.
		this.strTlink = strTlink.replace(" ", "%20");
	}



	public String getStrDura() {
		return strDura;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	public String getStrAlbum() {
		return strAlbum;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strArtist);
		dest.writeString(strVLink);
		dest.writeString(strTlink);
		dest.writeString(strDura);
		dest.writeString(strAlbum);

	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public VideoCls createFromParcel(Parcel in) {
			return new VideoCls(in);
		}

		public VideoCls[] newArray(int size) {
			return new VideoCls[size];
		}
	};

	
}
