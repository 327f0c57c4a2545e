package com.galvatia.sabribrotherstop20;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Serializable,Parcelable {
private static final long serialVersionUID=1L;
@SerializedName("threshold")
private int iThreshold;
@SerializedName("thresholdname")
private String strThresholdName;
@SerializedName("current")
private int iCurrent;
@SerializedName("currentname")
private String strCurrentName;


public int getiThreshold() {
        return iThreshold;
        }

public void setiThreshold(int iThreshold) {
        this.iThreshold = iThreshold;
        }

public String getStrThresholdName() {
        return strThresholdName;
        }

public void setStrThresholdName(String strThresholdName) {
        this.strThresholdName = strThresholdName;
        }

public int getiCurrent() {
        return iCurrent;
        }

public void setiCurrent(int iCurrent) {
        this.iCurrent = iCurrent;
        }

public String getStrCurrentName() {
        return strCurrentName;
        }

public void setStrCurrentName(String strCurrentName) {
        this.strCurrentName = strCurrentName;
        }


public static final Parcelable.Creator<AndroidVersionCls> CREATOR

        = new Parcelable.Creator<AndroidVersionCls>() {

    public AndroidVersionCls createFromParcel(Parcel in) {
        return new AndroidVersionCls(in);
    }

    public AndroidVersionCls[] newArray(int size) {
        return new AndroidVersionCls[size];
    }
};

    protected AndroidVersionCls(Parcel in) {
        this.iThreshold = in.readInt();
        this.strThresholdName = in.readString();
        this.iCurrent = in.readInt();
        this.strCurrentName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iThreshold);
        dest.writeString(strThresholdName);
        dest.writeInt(iCurrent);
        dest.writeString(strCurrentName);
    }
}
