package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class SysMsg {
    private String txt;
    private String notify;
    private List<Map<String, String>> params;

    public static SysMsg fromJson(String json) {
        return new Gson().fromJson(json, SysMsg.class);
    }

    public String getTxt() {
        return txt;
    }

    public String getNotify() {
        return notify;
    }

    public List<Map<String, String>> getParams() {
        return params;
    }
}
