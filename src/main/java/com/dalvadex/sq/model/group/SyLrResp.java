package com.dalvadex.sq.model.group;

import com.google.gson.Gson;

import java.util.List;

public class SyLrResp {
    private String error;
    private List<SyLR> groups;
    private List<String> topGnos;
    private String isRec;

    public static SyLrResp fromJson(String json) {
        return new Gson().fromJson(json, SyLrResp.class);
    }

    public String getError() {
        return error;
    }

    public List<SyLR> getGroups() {
        return groups;
    }

    public List<String> getTopGnos() {
        return topGnos;
    }

    public String getIsRec() {
        return isRec;
    }
}
