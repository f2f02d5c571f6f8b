package com.dalvadex.sq.model.update;

import com.google.gson.Gson;

public class UpdateVersion {
    private int code;
    private String ver;
    private String desc;
    private String updateLevel;

    public static UpdateVersion fromJson(String json) {
        return new Gson().fromJson(json, UpdateVersion.class);
    }

    public int getCode() {
        return code;
    }

    public String getVer() {
        return ver;
    }

    public String getDesc() {
        return desc;
    }

    public String getUpdateLevel() {
        return updateLevel;
    }
}
