package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class GetNewsModel {
    private String error;
    private String error_description;

    public static GetNewsModel fromJson(String json) {
        return new Gson().fromJson(json, GetNewsModel.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
