package com.dalvadex.sq.act.chat.model;

import com.google.gson.Gson;

public class FunModel {
    public static final String ADDR = "ADDR";
    public static final String RED = "RED";
    public static final String LINK = "LINK";
    public static final String PROD = "PROD";

    private String xwTp;
    private String xwCont;
    private String xwMsg;
    private String mid;

    public static FunModel fromJson(String json) {
        return new Gson().fromJson(json, FunModel.class);
    }

    public String getXwTp() {
        return xwTp;
    }

    public String getXwCont() {
        return xwCont;
    }

    public String getXwMsg() {
        return xwMsg;
    }

    public String getMid() {
        return mid;
    }
}
