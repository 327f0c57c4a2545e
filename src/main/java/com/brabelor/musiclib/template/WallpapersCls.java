/*
 * Holds one wallpaper's id, image link and thumbnail link, and moves it between components as a
 * Parcelable or through Java serialization. Parcel reads and writes follow the same order: id,
 * WLink, TLink.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WallpapersCls implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	int iId;
	String strWLink;
	String strTLink;
	

	public WallpapersCls(Parcel in) {
		readFromParcel(in);
	}

	public WallpapersCls() {	
	}
	
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strWLink=in.readString();
		strTLink=in.readString();
	
	}
	

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrWLink() {
		return strWLink;
	}

	public void setStrWLink(String strWLink) {
		// A null link is stored as null; any other value has each space replaced by %20, so "a
		// b.jpg" becomes "a%20b.jpg".
		this.strWLink = strWLink!=null?strWLink.replace(" ", "%20"):strWLink;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		// Unlike setStrWLink, this one expects a non-null argument.
		this.strTLink = strTLink.replace(" ", "%20");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strWLink);
		dest.writeString(strTLink);

	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public WallpapersCls createFromParcel(Parcel in) {
			return new WallpapersCls(in);
		}

		public WallpapersCls[] newArray(int size) {
			return new WallpapersCls[size];
		}
	};

}
