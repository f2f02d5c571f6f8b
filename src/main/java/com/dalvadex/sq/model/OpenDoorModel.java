package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class OpenDoorModel {
    private String error;
    private String msgId;

    public static OpenDoorModel fromJson(String json) {
        return new Gson().fromJson(json, OpenDoorModel.class);
    }

    public String getError() {
        return error;
    }

    public String getMsgId() {
        return msgId;
    }
}
