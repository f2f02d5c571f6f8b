package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class ShakeModel {
    private String playId;

    public static ShakeModel fromJson(String json) {
        return new Gson().fromJson(json, ShakeModel.class);
    }

    public String getPlayId() {
        return playId;
    }
}
