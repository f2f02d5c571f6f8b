package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class RedpackTmpResp {
    private String error;
    private String error_description;
    private String rpId;

    public static RedpackTmpResp fromJson(String json) {
        return new Gson().fromJson(json, RedpackTmpResp.class);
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
}
