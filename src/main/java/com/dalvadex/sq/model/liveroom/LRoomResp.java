package com.dalvadex.sq.model.liveroom;

import com.google.gson.Gson;

import java.util.List;

public class LRoomResp {
    private String error;
    private List<LRoom> datas;

    public static LRoomResp fromJson(String json) {
        return new Gson().fromJson(json, LRoomResp.class);
    }

    public String getError() {
        return error;
    }

    public List<LRoom> getDatas() {
        return datas;
    }
}
