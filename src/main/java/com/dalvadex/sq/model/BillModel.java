package com.dalvadex.sq.model;

import com.google.gson.Gson;

public class BillModel {
    private String amt;
    private String st;
    private String rmk;
    private String recId;

    public static BillModel fromJson(String json) {
        return new Gson().fromJson(json, BillModel.class);
    }

    public static String toJson(BillModel model) {
        return new Gson().toJson(model);
    }

    public String getAmt() {
        return amt;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getRmk() {
        return rmk;
    }

    public String getRecId() {
        return recId;
    }
}
