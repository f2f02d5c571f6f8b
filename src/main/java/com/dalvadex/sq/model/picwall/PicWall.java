package com.dalvadex.sq.model.picwall;

import java.io.Serializable;

public class PicWall implements Serializable {
    private String url;
    private String path;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
