package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

public class AudioMsg {
    private String audio;
    private int sec;

    public static AudioMsg fromJson(String json) {
        return new Gson().fromJson(json, AudioMsg.class);
    }

    public String getAudio() {
        return audio;
    }

    public int getSec() {
        return sec;
    }
}
