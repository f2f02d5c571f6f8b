package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

public class SinglePic {
    private String img;
    private String isEmoji;

    public static SinglePic fromJson(String json) {
        return new Gson().fromJson(json, SinglePic.class);
    }

    public String getImg() {
        return img;
    }

    public String getIsEmoji() {
        return isEmoji;
    }
}
