package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class IsolationModel {
    private String error;

    public static IsolationModel fromJson(String json) {
        return new Gson().fromJson(json, IsolationModel.class);
    }
}
