package com.dalvadex.sq.model.ad;

import com.google.gson.Gson;

import java.util.List;

public class AdDataResponse {
    private String error;
    private List<AdData> datas;

    public static AdDataResponse fromJson(String json) {
        return new Gson().fromJson(json, AdDataResponse.class);
    }

    public String getError() {
        return error;
    }

    public List<AdData> getDatas() {
        return datas;
    }
}
