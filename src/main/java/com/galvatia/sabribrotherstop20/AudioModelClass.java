package com.galvatia.sabribrotherstop20;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioModelClass implements Parcelable {
@SerializedName("Id")
int iId;
@SerializedName("Title")
String strTitle;
@SerializedName("Album")
String strAlbum;
@SerializedName("Artist")
String strArtist;
@SerializedName("Composer")
String strComposer;
@SerializedName("SLinkMid")
String strMidLink;
@SerializedName("SLinkLow")
String strLowLink;
@SerializedName("VLink")
String strVLink;
@SerializedName("TLink")
String strTlink;
@SerializedName("Dura")
String strDura;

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

public String getStrMidLink() {
        return strMidLink;
        }

public void setStrMidLink(String strMidLink) {
        this.strMidLink = strMidLink;
        }

public String getStrLowLink() {
        return strLowLink;
        }

public void setStrLowLink(String strLowLink) {
        this.strLowLink = strLowLink;
        }

public AudioModelClass(Parcel in){
        readFromParcel(in);
        }

public AudioModelClass(){

        }

public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public AudioModelClass createFromParcel(Parcel in) {
        return new AudioModelClass(in);
    }

    public AudioModelClass[] newArray(int size) {
        return new AudioModelClass[size];
    }
};

private void readFromParcel(Parcel in) {
    iId = in.readInt();
    strTitle = in.readString();
    strAlbum = in.readString();
    strArtist = in.readString();
    strComposer = in.readString();
    strMidLink = in.readString();
    strLowLink = in.readString();
    strVLink = in.readString();
    strTlink = in.readString();
    strDura = in.readString();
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


public String getStrVLink() {
        return strVLink;
        }

public void setStrVLink(String strVLink) {
        this.strVLink = strVLink.replace(" ","%20");
        }

public String getStrTlink() {
        return strTlink;
        }

public void setStrTlink(String strTlink) {
        this.strTlink = strTlink.replace(" ","%20");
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

@Override
public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iId);
        dest.writeString(strTitle);
        dest.writeString(strAlbum);
        dest.writeString(strArtist);
        dest.writeString(strComposer);
        dest.writeString(strMidLink);
        dest.writeString(strLowLink);
        dest.writeString(strVLink);
        dest.writeString(strTlink);
        dest.writeString(strDura);
        }


        }
