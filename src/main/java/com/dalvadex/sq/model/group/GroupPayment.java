package com.dalvadex.sq.model.group;

import com.google.gson.Gson;

import java.util.List;

/** Payment state of a paid room; ep "Y" means already paid. */
public class GroupPayment {
    private String error;
    private String nm;
    private List<String> adminIds;
    private String stOpenIds;
    private String isSetOpen;
    private String ep;
    private int ePrice;
    private String eTips;
    private String eBtn;
    private String tips;
    private String tipsUrl;
    private String isPassYx;
    private String yxTips;
    private String pcStr;
    private String reportUrl;
    private String toPayTips;
    private String canSkip;
    private String isExpr;
    private String feeUrl;
    private String joinGroupPayUrl;
    private String toPayId;

    public static GroupPayment fromJson(String json) {
        return new Gson().fromJson(json, GroupPayment.class);
    }

    public String getError() {
        return error;
    }

    public String getNm() {
        return nm;
    }

    public List<String> getAdminIds() {
        return adminIds;
    }

    public String getStOpenIds() {
        return stOpenIds;
    }

    public String getIsSetOpen() {
        return isSetOpen;
    }

    public String getEp() {
        return ep;
    }

    public int getePrice() {
        return ePrice;
    }

    public String geteTips() {
        return eTips;
    }

    public String geteBtn() {
        return eBtn;
    }

    public String getTips() {
        return tips;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public String getIsPassYx() {
        return isPassYx;
    }

    public String getYxTips() {
        return yxTips;
    }

    public String getPcStr() {
        return pcStr;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getToPayTips() {
        return toPayTips;
    }

    public String getCanSkip() {
        return canSkip;
    }

    public String getIsExpr() {
        return isExpr;
    }

    public String getFeeUrl() {
        return feeUrl;
    }

    public String getJoinGroupPayUrl() {
        return joinGroupPayUrl;
    }

    public String getToPayId() {
        return toPayId;
    }
}
