package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class RedpDetailResp {
    private String error;
    private String error_description;
    private String rpId;
    private int openCnt;
    private int totalCnt;

    public static RedpDetailResp fromJson(String json) {
        return new Gson().fromJson(json, RedpDetailResp.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getRpId() {
        return rpId;
    }

    public int getOpenCnt() {
        return openCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }
}
