package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class calcTwAmtResp {
    private String error;

    public static calcTwAmtResp fromJson(String json) {
        return new Gson().fromJson(json, calcTwAmtResp.class);
    }

    public String getError() {
        return error;
    }
}
