package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class SendOptionsModel {
    private String error;
    private String error_description;
    /** Whole yuan: NewCreateTwAct shows it as the amount and parses that with Integer.parseInt. */
    private int minAmt;
    private int minRpCnt;
    private int maxRpCnt;
    private double minPerRpAmt;
    private double maxPerRpAmt;
    private int maxVideoSec;
    private String maxVideoTips;
    private String redTips;
    private String tipsBottom;
    private String selectProd;
    private String selectUserProd;
    private String defaultGno;

    public static SendOptionsModel fromJson(String json) {
        return new Gson().fromJson(json, SendOptionsModel.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public int getMinAmt() {
        return minAmt;
    }

    public int getMinRpCnt() {
        return minRpCnt;
    }

    public int getMaxRpCnt() {
        return maxRpCnt;
    }

    public double getMinPerRpAmt() {
        return minPerRpAmt;
    }

    public double getMaxPerRpAmt() {
        return maxPerRpAmt;
    }

    public int getMaxVideoSec() {
        return maxVideoSec;
    }

    public String getMaxVideoTips() {
        return maxVideoTips;
    }

    public String getRedTips() {
        return redTips;
    }

    public String getTipsBottom() {
        return tipsBottom;
    }

    public String getSelectProd() {
        return selectProd;
    }

    public String getSelectUserProd() {
        return selectUserProd;
    }

    public String getDefaultGno() {
        return defaultGno;
    }
}
