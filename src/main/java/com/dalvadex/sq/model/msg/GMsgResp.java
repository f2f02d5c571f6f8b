package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

import java.util.List;

public class GMsgResp {
    private String error;
    private List<GMsg> msgs;
    private List<GMsg> datas;

    public static GMsgResp fromJson(String json) {
        return new Gson().fromJson(json, GMsgResp.class);
    }

    public String getError() {
        return error;
    }

    public List<GMsg> getMsgs() {
        return msgs;
    }

    public List<GMsg> getDatas() {
        return datas;
    }
}
