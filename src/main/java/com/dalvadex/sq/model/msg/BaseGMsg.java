package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseGMsg implements Serializable {
    private String error;
    private String error_description;

    public static BaseGMsg fromJson(String json) {
        return new Gson().fromJson(json, BaseGMsg.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
