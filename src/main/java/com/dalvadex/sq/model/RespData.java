package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class RespData {
    private String error;

    public static RespData fromJson(String json) {
        return new Gson().fromJson(json, RespData.class);
    }

    public String getError() {
        return error;
    }
}
