package com.dalvadex.sq.model.mems;

import com.google.gson.Gson;

public class GpMember {
    private String error;

    public static GpMember fromJson(String json) {
        return new Gson().fromJson(json, GpMember.class);
    }

    public String getError() {
        return error;
    }
}
