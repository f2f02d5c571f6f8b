package com.dalvadex.sq.act.chat.model;

import com.google.gson.Gson;

public class VipAddUserModel {
    private String error;
    private String error_description;

    public static VipAddUserModel fromJson(String json) {
        return new Gson().fromJson(json, VipAddUserModel.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
