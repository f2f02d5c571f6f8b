package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class OpenWxRpResp {
    private String error;
    private String error_description;
    private String myReward;

    public static OpenWxRpResp fromJson(String json) {
        return new Gson().fromJson(json, OpenWxRpResp.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getMyReward() {
        return myReward;
    }
}
