package com.dalvadex.sq.model;

import com.google.gson.Gson;
import java.io.Serializable;

public class TwContentExtModel implements Serializable {
    private String tp;
    private String gno;
    private String rpId;
    private String isOpened;
    private double totalAmt;
    private double openAmt;
    private String myReward;
    private String remark;
    private String pcStr;
    private String areaTips;
    private String locateNm;
    private String img;
    private String url;
    private String clickTp;
    private String clickVal;
    private String adTips;
    private String adUrl;
    private String reportUrl;
    private double lat;
    private double lng;
    private UrlExtModel urlExt;

    public static TwContentExtModel fromJson(String json) {
        return new Gson().fromJson(json, TwContentExtModel.class);
    }

    public String getTp() {
        return tp;
    }

    public String getGno() {
        return gno;
    }

    public String getRpId() {
        return rpId;
    }

    public String getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(String isOpened) {
        this.isOpened = isOpened;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public double getOpenAmt() {
        return openAmt;
    }

    public String getMyReward() {
        return myReward;
    }

    public String getRemark() {
        return remark;
    }

    public String getPcStr() {
        return pcStr;
    }

    public String getAreaTips() {
        return areaTips;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getClickTp() {
        return clickTp;
    }

    public String getClickVal() {
        return clickVal;
    }

    public String getAdTips() {
        return adTips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public UrlExtModel getUrlExt() {
        return urlExt;
    }
}
