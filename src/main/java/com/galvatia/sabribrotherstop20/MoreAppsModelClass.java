package com.galvatia.sabribrotherstop20;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreAppsModelClass implements Parcelable{
    @SerializedName("Id")
    int id;
    @SerializedName("AppName")
    String strAppName;
    @SerializedName("AppLink")
    String strAppLink;
    @SerializedName("Tlink")
    String strTLink;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public MoreAppsModelClass createFromParcel(Parcel in) {
            return new MoreAppsModelClass(in);
        }

        public MoreAppsModelClass[] newArray(int size) {
            return new MoreAppsModelClass[size];
        }
    };

    public MoreAppsModelClass(){

    }

    public MoreAppsModelClass(Parcel in){
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(strAppName);
        dest.writeString(strAppLink);
        dest.writeString(strTLink);
    }

    private void readFromParcel(Parcel in){
        id=in.readInt();
        strAppName=in.readString();
        strAppLink=in.readString();
        strTLink=in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
