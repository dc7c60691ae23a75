/*
 * Holds two URLs from a JSON reply. Gson reads the key Url into DuiBaUrl.
 */
package com.welrenix.dududoctor.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DuibaResponse {

    @Expose
    @SerializedName("ScoreUrl")
    public String ScoreUrl;
    @Expose
    @SerializedName("Url")
    public String DuiBaUrl;

}
