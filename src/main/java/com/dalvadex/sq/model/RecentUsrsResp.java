package com.dalvadex.sq.model;

import com.google.gson.Gson;
import java.util.List;

public class RecentUsrsResp {
    private String error;
    private List<String> uNms;

    public static RecentUsrsResp fromJson(String json) {
        return new Gson().fromJson(json, RecentUsrsResp.class);
    }

    public String getError() {
        return error;
    }

    public List<String> getuNms() {
        return uNms;
    }
}
