/*
 * Holds one album record (an integer id, a title, a category and two link strings) and passes it
 * between Android components as a Parcel. writeToParcel and readFromParcel handle the fields in
 * one fixed order, an int followed by four strings, and the Parcel constructor reached through
 * CREATOR depends on that match.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumCls implements Parcelable {

	int iId;
	String strTitle;
	String strTlink;
	String strCategory;
	String strXlink;
	

	public String getStrXlink() {
		return strXlink;
	}

	public void setStrXlink(String strXlink) {
		this.strXlink = strXlink;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	public AlbumCls(Parcel in) {
		readFromParcel(in);
	}

	public AlbumCls() {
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

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		// Spaces are percent-encoded when set, so "a b.jpg" is stored as "a%20b.jpg"; a null
		// argument throws NullPointerException. Values restored from a Parcel are assigned
		// directly and skip this step.
		this.strTlink = strTlink.replace(" ", "%20");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The raw-typed creator rebuilds instances through the Parcel constructor, and newArray only
	 * allocates null slots.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AlbumCls createFromParcel(Parcel in) {
			return new AlbumCls(in);
		}

		public AlbumCls[] newArray(int size) {
			return new AlbumCls[size];
		}
	};

	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strTlink = in.readString();
		strCategory = in.readString();
		strXlink = in.readString();
	}

	/**
	 * This order is the wire format; swapping two writeString calls here without doing the same in
	 * readFromParcel would silently swap those fields on the reading side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strTlink);
		dest.writeString(strCategory);
		dest.writeString(strXlink);
	}

}
