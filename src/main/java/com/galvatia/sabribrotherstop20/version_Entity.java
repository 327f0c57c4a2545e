/*
 * Holds a Gson-mapped version number that stays 0.1 when JSON omits "version", plus a nullable
 * flag.
 */
package com.galvatia.sabribrotherstop20;

import com.google.gson.annotations.SerializedName;

public class version_Entity
{
    @SerializedName("version")
    float version = (float) 0.1;
    Boolean isNewVersion;
}
