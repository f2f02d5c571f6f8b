package com.dalvadex.sq.model.group;

import java.io.Serializable;

/** A room ad; tp says what a tap opens: LIVEAD_TYPE_U the url, LIVEAD_TYPE_P the product in purl. */
public class LiveAds implements Serializable {
    public static final String LIVEAD_TYPE_U = "U";
    public static final String LIVEAD_TYPE_P = "P";

    private String adId;
    private String tp;
    private String img;
    private String url;
    private LiveAdsPurl purl;

    public String getAdId() {
        return adId;
    }

    public String getTp() {
        return tp;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public LiveAdsPurl getPurl() {
        return purl;
    }
}
