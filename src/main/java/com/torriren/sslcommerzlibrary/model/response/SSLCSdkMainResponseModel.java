package com.torriren.sslcommerzlibrary.model.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** The gateway session that the integrating app hands to the screen as the "main_response" JSON. */
public class SSLCSdkMainResponseModel {

    private String sessionkey;
    private String amount;
    @SerializedName("tran_id")
    private String tranId;
    /** Hex digits without '#'. */
    @SerializedName("active_color")
    private String activeColor;

    public SSLCSdkMainResponseModel fromJSON(String json) {
        return new Gson().fromJson(json, SSLCSdkMainResponseModel.class);
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public String getAmount() {
        return amount;
    }

    public String getTranId() {
        return tranId;
    }

    public String getActiveColor() {
        return activeColor;
    }
}
