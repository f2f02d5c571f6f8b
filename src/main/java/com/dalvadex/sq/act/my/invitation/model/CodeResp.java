package com.dalvadex.sq.act.my.invitation.model;

import com.google.gson.Gson;

public class CodeResp {
    private String error;
    private String error_description;

    public static CodeResp fromJson(String json) {
        return new Gson().fromJson(json, CodeResp.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
