package com.dalvadex.sq.model.ad;

import com.dalvadex.sq.model.TwContentExtModel;
import com.google.gson.Gson;

public class GpFuncResp {
    private String error;
    private TwContentExtModel func;

    public static GpFuncResp fromJson(String json) {
        return new Gson().fromJson(json, GpFuncResp.class);
    }

    public String getError() {
        return error;
    }

    public TwContentExtModel getFunc() {
        return func;
    }
}
