package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class EntityData {
    private String error;
    private String error_description;

    public static EntityData fromJson(String json) {
        return new Gson().fromJson(json, EntityData.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
