package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class PushContent {
    private String gno;
    private String content;
    private String aoid;

    public static PushContent fromJson(String json) {
        return new Gson().fromJson(json, PushContent.class);
    }

    public String getGno() {
        return gno;
    }

    public String getContent() {
        return content;
    }

    public String getAoid() {
        return aoid;
    }
}
