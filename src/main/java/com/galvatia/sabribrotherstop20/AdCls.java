package com.galvatia.sabribrotherstop20;

import com.google.gson.annotations.SerializedName;

public class AdCls {
    @SerializedName("Id")
    String strId;
    @SerializedName("IsActive")
    String strIsActive;
    @SerializedName("iTime")
    int iTime;
    @SerializedName("Weight")
    String strWeight;

    public String getId() {
        return strId;
    }

    public String getIsActive() {
        return strIsActive;
    }

    public int getiTime() {
        return iTime;
    }

    public String getWeight() {
        return strWeight;
    }
}
