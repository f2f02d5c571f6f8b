package com.dalvadex.sq.model.pay;

import com.google.gson.Gson;

import java.io.Serializable;

public class Payment implements Serializable {
    private String error;
    private String error_description;
    private String oc;
    private String amount;

    public static Payment fromJson(String json) {
        return new Gson().fromJson(json, Payment.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getOc() {
        return oc;
    }

    public String getAmount() {
        return amount;
    }
}
