package com.dalvadex.sq.utils.frinendinfo;

import com.google.gson.Gson;

public class PayOrderResp {
    private String error;
    private String error_description;
    private String oc;

    public static PayOrderResp fromJson(String json) {
        return new Gson().fromJson(json, PayOrderResp.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getOc() {
        return oc;
    }
}
