package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

public class VideoMsg {
    private String video;
    private String pic;

    public static VideoMsg fromJson(String json) {
        return new Gson().fromJson(json, VideoMsg.class);
    }

    public String getVideo() {
        return video;
    }

    public String getPic() {
        return pic;
    }
}
