package com.dalvadex.sq.model.group.setting;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GpInfo implements Serializable {
    private String error;
    private String gno;
    private List<String> igs;

    public static GpInfo fromJson(String json) {
        return new Gson().fromJson(json, GpInfo.class);
    }

    public String getError() {
        return error;
    }

    public String getGno() {
        return gno;
    }

    public List<String> getIgs() {
        return igs;
    }
}
