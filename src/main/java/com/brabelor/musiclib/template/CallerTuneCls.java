/*
 * Holds one entry with an id, a name, an SMS number and an SMS code, which AudioCls keeps in a
 * list and parcels along with itself. It supports both Parcel transfer and Java serialization, and
 * its four fields are written and read in the same order: id, name, number, code.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CallerTuneCls implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	
    int iId;
    String strNP_Name;
    String strSmsNo;
    String strSmsCode;
    
    
	public int getiId() {
		return iId;
	}
	public void setiId(int iId) {
		this.iId = iId;
	}
	public String getStrNP_Name() {
		return strNP_Name;
	}
	public void setStrNP_Name(String strNP_Name) {
		this.strNP_Name = strNP_Name;
	}
	public String getStrSmsNo() {
		return strSmsNo;
	}
	public void setStrSmsNo(String strSmsNo) {
		this.strSmsNo = strSmsNo;
	}
	public String getStrSmsCode() {
		return strSmsCode;
	}
	public void setStrSmsCode(String strSmsCode) {
		this.strSmsCode = strSmsCode;
	}
    /**
     * Leaves iId at 0 and all strings null until the setters fill them.
     */
    public CallerTuneCls() {
	}
    /**
     * Rebuilds an entry from a parcel; CREATOR calls this when AudioCls unmarshals its list.
     */
    public CallerTuneCls(Parcel in) {
		readFromParcel(in);
    }
    
    @Override
	public int describeContents() {
		return 0;
	}
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CallerTuneCls createFromParcel(Parcel in) {
			return new CallerTuneCls(in);
		}

		public CallerTuneCls[] newArray(int size) {
			return new CallerTuneCls[size];
		}
	};

	private void readFromParcel(Parcel in) 
	{
		iId = in.readInt();
		strNP_Name= in.readString();
		strSmsNo= in.readString();
		strSmsCode= in.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(iId);
		dest.writeString(strNP_Name);
		dest.writeString(strSmsNo);
		dest.writeString(strSmsCode);
	}

}
