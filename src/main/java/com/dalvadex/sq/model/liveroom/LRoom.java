package com.dalvadex.sq.model.liveroom;

import com.google.gson.Gson;

public class LRoom {
    private String gno;
    private String isService;

    public static LRoom fromJson(String json) {
        return new Gson().fromJson(json, LRoom.class);
    }

    public String getGno() {
        return gno;
    }

    public String getIsService() {
        return isService;
    }
}
