package com.dalvadex.sq.model;

import java.io.Serializable;

public class UrlExtModel implements Serializable {
    private String isEc;
    private String longUrl;

    public String getIsEc() {
        return isEc;
    }

    public String getLongUrl() {
        return longUrl;
    }
}
