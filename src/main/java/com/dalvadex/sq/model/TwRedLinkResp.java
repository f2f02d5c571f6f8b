package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class TwRedLinkResp {
    private String error;

    public static TwRedLinkResp fromJson(String json) {
        return new Gson().fromJson(json, TwRedLinkResp.class);
    }

    public String getError() {
        return error;
    }
}
