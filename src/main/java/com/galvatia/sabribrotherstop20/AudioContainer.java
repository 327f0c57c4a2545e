package com.galvatia.sabribrotherstop20;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioContainer {
@SerializedName("Audio")
ArrayList<AudioModelClass> Audio_Track;

    @SerializedName("Moreapps")
    ArrayList<MoreAppsModelClass> More_Apps;

@SerializedName("Version")
ArrayList<version_Entity> Version_List;

@SerializedName("AdmobBanner")
AdCls adMobBanner;

@SerializedName("android")
AndroidVersionCls androidVersionCls;

public AdCls getAdMobCampaignAdInterstitials() {
        return adMobCampaignAdInterstitials;
        }

public void setAdMobCampaignAdInterstitials(AdCls adMobCampaignAdInterstitials) {
        this.adMobCampaignAdInterstitials = adMobCampaignAdInterstitials;
        }

@SerializedName("CampaignAdInterstitials")
AdCls adMobCampaignAdInterstitials;

public AdCls getAdMobNative() {
        return adMobNative;
        }

public void setAdMobNative(AdCls adMobNative) {
        this.adMobNative = adMobNative;
        }

@SerializedName("AdMobNativeLarge")
AdCls adMobNative;

public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
        }

public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
        }

    public ArrayList<MoreAppsModelClass> getMore_Apps() {
        return More_Apps;
    }

    public void setMore_Apps(ArrayList<MoreAppsModelClass> more_Apps) {
        More_Apps = more_Apps;
    }

    public ArrayList<version_Entity> getVersion_List() {
        return Version_List;
    }

    public void setVersion_List(ArrayList<version_Entity> version_List) {
        Version_List = version_List;
    }

    @SerializedName("AdmobInterstitial")

AdCls adMobInterstitials;

public ArrayList<AudioModelClass> getAudio_List() {
        return Audio_Track;
        }

public void setAudio_List(ArrayList<AudioModelClass> audio_List) {
        this.Audio_Track = audio_List;
        }

public AdCls getAdMobBanner() {
        return adMobBanner;
        }

public void setAdMobBanner(AdCls adMobBanner) {
        this.adMobBanner = adMobBanner;
        }

public AdCls getAdMobInterstitials() {
        return adMobInterstitials;
        }

public void setAdMobInterstitials(AdCls adMobInterstitials) {
        this.adMobInterstitials = adMobInterstitials;
        }
}
