package com.dalvadex.sq.model.address;

import com.google.gson.Gson;

import java.util.List;

public class AddressResponse {
    private String error;
    private String error_description;
    private List<Address> addrs;

    public static AddressResponse fromJson(String json) {
        return new Gson().fromJson(json, AddressResponse.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public List<Address> getAddrs() {
        return addrs;
    }
}
