package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class RedpModel {
    private String error;

    public static RedpModel fromJson(String json) {
        return new Gson().fromJson(json, RedpModel.class);
    }

    public String getError() {
        return error;
    }
}
