package com.dalvadex.sq.model;

import com.google.gson.Gson;
import java.util.List;

public class ProdsResp {
    private String error;
    private String error_description;
    private List<ProdsModel> prods;

    public static ProdsResp fromJson(String json) {
        return new Gson().fromJson(json, ProdsResp.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public List<ProdsModel> getProds() {
        return prods;
    }
}
