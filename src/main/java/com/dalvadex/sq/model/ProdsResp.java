package com.dalvadex.sq.model;

import com.google.gson.Gson;
import java.util.List;

public class ProdsResp {
    private String error;
    private List<ProdsModel> prods;

    public static ProdsResp fromJson(String json) {
        return new Gson().fromJson(json, ProdsResp.class);
    }

    public String getError() {
        return error;
    }

    public List<ProdsModel> getProds() {
        return prods;
    }
}
