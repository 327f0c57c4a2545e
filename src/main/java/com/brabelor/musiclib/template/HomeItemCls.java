/*
 * Describes one entry on a home screen: its display text, background and icon resource ids, the
 * activity or fragment class it opens, flags for share, settings and more-apps actions, and
 * optional audio, video and wallpaper lists. Callers configure an instance through its setters,
 * and it can then be passed between Android components either as a Parcel or through Java
 * serialization. writeToParcel and readFromParcel handle the same thirteen values in the same
 * order, so a new field must be added at the matching position in both.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemCls implements Parcelable, Serializable {

	/**
	 * Fixed serialization version; keep it unless the serialized form changes in an incompatible
	 * way.
	 */
	private static final long serialVersionUID = 1L;
	// Set activity class name using setItemActivity() method
	private Class<?> itemActivity;
	// Set Fragment class name using setItemFragment() method
	private Class<?> itemFragment;
	// Set Text on Home Item inside template using setStrTitleText() method
	private String strTitleText;
	// Set Background ,displayed on full cover of Home Item using setImgvwBkgResID() method
	private int imgvwBkgResID = 0;
	// Set Icon resource for Home Item using setImgvwIconResID() method
	private int imgvwIconResID = 0;
	/**
	 * The three flags default to false and are parcelled as boxed Boolean values, so the stream
	 * written here never carries a null for them.
	 */
	private boolean Share_App_Required = false;
	private boolean Setting_Required = false;
	private boolean More_Apps_Required = false;
	/**
	 * Resource id and link for the more-apps action; they stay 0 and null until set.
	 */
	private int moreAppsID = 0;
	private String moreAppsLink;
	/**
	 * Media lists may stay null; writeList and readArrayList carry a null list through the Parcel
	 * as null.
	 */
	private ArrayList<AudioCls> alAudio;
	private ArrayList<VideoCls> alVideo;
	private ArrayList<WallpapersCls> alWallpaper;

	public HomeItemCls() {
	}

	public HomeItemCls(Parcel in) {
		readFromParcel(in);
	}

	public boolean isSettingRequired() {
		return Setting_Required;
	}

	public void setSettingRequired(boolean settingRequired) {
		this.Setting_Required = settingRequired;
	}

	public int getMoreAppsID() {
		return moreAppsID;
	}

	public void setMoreAppsID(int moreAppsID) {
		this.moreAppsID = moreAppsID;
	}

	public String getMoreAppsLink() {
		return moreAppsLink;
	}

	public void setMoreAppsLink(String moreAppsLink) {
		this.moreAppsLink = moreAppsLink;
	}

	public Class<?> getItemActivity() {
		return itemActivity;
	}

	public void setItemActivity(Class<?> itemActivity) {
		this.itemActivity = itemActivity;
	}

	public void setItemFragment(Class<?> itemFragment) {
		this.itemFragment = itemFragment;
	}

	public Class<?> getItemFragment() {
		return itemFragment;
	}

	public String getStrTitleText() {
		return strTitleText;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}

	public int getImgvwIconResID() {
		return imgvwIconResID;
	}
	public ArrayList<WallpapersCls> getAlWallpaper() {
		return alWallpaper;
	}

	public void setAlWallpaper(ArrayList<WallpapersCls> alWallpaper) {
		this.alWallpaper = alWallpaper;
	}

	public ArrayList<VideoCls> getAlVideo() {
		return alVideo;
	}

	public void setAlVideo(ArrayList<VideoCls> alVideo) {
		this.alVideo = alVideo;
	}

	public  ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public void setAlAudio( ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	public void setImgvwIconResID(int imgvwIconResID) {
		this.imgvwIconResID = imgvwIconResID;
	}

	public int getImgvwBkgResID() {
		return imgvwBkgResID;
	}

	public boolean isMoreAppsRequired() {
		return More_Apps_Required;
	}

	public void setMoreAppsRequired(boolean moreAppsRequired) {
		this.More_Apps_Required = moreAppsRequired;
	}

	public boolean isShareAppRequired() {
		return Share_App_Required;
	}

	public void setShareAppRequired(boolean shareAppRequired) {
		this.Share_App_Required = shareAppRequired;
	}

	public void setImgvwBkgResID(int imgvwBkgResID) {
		this.imgvwBkgResID = imgvwBkgResID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here is the wire format. readFromParcel must read the same types in the same
	 * sequence, or every later value is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getStrTitleText());
		dest.writeInt(getImgvwBkgResID());
		dest.writeInt(getImgvwIconResID());
		dest.writeInt(getMoreAppsID());
		dest.writeString(getMoreAppsLink());
		// writeValue boxes each boolean and tags its type, which is why the reader uses readValue
		// followed by a cast.
		dest.writeValue(isMoreAppsRequired());
		dest.writeValue(isShareAppRequired());
		dest.writeValue(isSettingRequired());
		// Each element is written through writeValue with its own type tag, so the element classes
		// must be of a type the Parcel supports, or writing throws.
		dest.writeList(getAlAudio());
		dest.writeList(getAlVideo());
		dest.writeList(getAlWallpaper());
		// Class objects are Serializable, so the fragment and activity targets are sent as
		// serialized class references, with the fragment written before the activity.
		dest.writeSerializable(getItemFragment());
		dest.writeSerializable(getItemActivity());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public HomeItemCls createFromParcel(Parcel in) {
			return new HomeItemCls(in);
		}

		public HomeItemCls[] newArray(int size) {
			return new HomeItemCls[size];
		}
	};

	/**
	 * Reads the values back in writeToParcel's order through the public setters; those setters
	 * only assign, so the restored fields match what was written.
	 */
	private void readFromParcel(Parcel in) {
		setStrTitleText(in.readString());
		setImgvwBkgResID(in.readInt());
		setImgvwIconResID(in.readInt());
		setMoreAppsID(in.readInt());
		setMoreAppsLink(in.readString());
		// The cast unboxes at once, so a stream holding anything other than a Boolean at this
		// position fails here; writeToParcel always supplies one.
		setMoreAppsRequired((Boolean) in.readValue(Boolean.class
				.getClassLoader()));
		setShareAppRequired((Boolean) in.readValue(Boolean.class
				.getClassLoader()));
		setSettingRequired((Boolean) in.readValue(Boolean.class
				.getClassLoader()));
		// Each list is read with its element class's loader so that Parcelable elements can be
		// recreated; the raw ArrayList goes to the typed setter unchecked.
		setAlAudio( in.readArrayList(AudioCls.class.getClassLoader()) );
		setAlVideo( in.readArrayList(VideoCls.class.getClassLoader()) );
		setAlWallpaper( in.readArrayList(WallpapersCls.class.getClassLoader()) );
		// Raw Class casts restore the references written last; the fragment must be read before
		// the activity to mirror the writer.
		setItemFragment((Class) in.readSerializable());
		setItemActivity((Class) in.readSerializable());
	}
}
