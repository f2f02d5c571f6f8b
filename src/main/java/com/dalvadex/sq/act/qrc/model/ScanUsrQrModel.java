package com.dalvadex.sq.act.qrc.model;

import com.google.gson.Gson;

public class ScanUsrQrModel {
    private String error;
    private String error_description;
    private String vGno;

    public static ScanUsrQrModel fromJson(String json) {
        return new Gson().fromJson(json, ScanUsrQrModel.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getvGno() {
        return vGno;
    }
}
