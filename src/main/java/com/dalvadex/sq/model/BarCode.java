package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class BarCode {
    private String error;
    private String success;
    private String gno;

    public static BarCode fromJson(String json) {
        return new Gson().fromJson(json, BarCode.class);
    }

    public String getError() {
        return error;
    }

    public String getSuccess() {
        return success;
    }

    public String getGno() {
        return gno;
    }
}
