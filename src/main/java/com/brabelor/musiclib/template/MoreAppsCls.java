/*
 * Holds one entry of a more-apps list: an integer id, an app name and two link strings, parcelled
 * in the order id, name, app link, T link. readFromParcel and writeToParcel must keep that same
 * order, since the Parcel constructor used by CREATOR depends on it. Unlike AlbumCls, the setters
 * store links unchanged.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreAppsCls implements Parcelable {

	int iId;
	String strAppName;
	String strAppLink;
	String strTLink;
	public MoreAppsCls(Parcel in) {
		readFromParcel(in);
	}

	public MoreAppsCls() {

	}

	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Any new field must be added here and in readFromParcel at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MoreAppsCls createFromParcel(Parcel in) {
			return new MoreAppsCls(in);
		}

		public MoreAppsCls[] newArray(int size) {
			return new MoreAppsCls[size];
		}
	};
}
