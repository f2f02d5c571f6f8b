package com.dalvadex.sq.model.mine;

import com.google.gson.Gson;

public class UnHdlerOrderNum {
    private int payNum;
    private int recNum;

    public static UnHdlerOrderNum fromJson(String json) {
        return new Gson().fromJson(json, UnHdlerOrderNum.class);
    }

    public int getPayNum() {
        return payNum;
    }

    public int getRecNum() {
        return recNum;
    }
}
