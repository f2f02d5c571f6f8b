package com.dalvadex.sq.model.usertag;

import com.google.gson.Gson;

import java.util.List;

public class TagDataResponse {
    private String error;
    private List<String> userLabels;

    public static TagDataResponse fromJson(String json) {
        return new Gson().fromJson(json, TagDataResponse.class);
    }

    public String getError() {
        return error;
    }

    public List<String> getUserLabels() {
        return userLabels;
    }
}
