/*
 * Wraps the "android" object of a Gson-parsed version payload so it can be passed between Android
 * components as either Parcelable or Serializable. The Parcel constructor and writeToParcel carry
 * just this one nested field, so they must stay in step.
 */
package com.galvatia.sabribrotherstop20;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Serializable, Parcelable
{

    @SerializedName("android")
    AndroidVersionCls androidVersionCls;
    public VersionCls() {
    }
    protected VersionCls(Parcel in) {
        // Uses AndroidVersionCls's class loader so the nested object can be rebuilt, and must read
        // fields in the order writeToParcel wrote them.
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    public static final Creator<VersionCls> CREATOR = new Creator<VersionCls>() {
        @Override
        public VersionCls createFromParcel(Parcel in) {
            return new VersionCls(in);
        }

        @Override
        public VersionCls[] newArray(int size) {
            return new VersionCls[size];
        }
    };

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here also needs a matching read, in the same order, in the Parcel
        // constructor.
        dest.writeParcelable(androidVersionCls, flags);
    }
}
