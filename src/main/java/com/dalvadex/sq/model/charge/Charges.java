package com.dalvadex.sq.model.charge;

import com.google.gson.Gson;

import java.util.List;

public class Charges {
    private String error;
    private List<ChargeModel> opts;

    public static Charges fromJson(String json) {
        return new Gson().fromJson(json, Charges.class);
    }

    public String getError() {
        return error;
    }

    public List<ChargeModel> getOpts() {
        return opts;
    }

    public void setOpts(List<ChargeModel> opts) {
        this.opts = opts;
    }
}
