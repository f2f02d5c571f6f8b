package com.dalvadex.sq.model.dopen;

import com.google.gson.Gson;

import java.util.List;

public class DoorsModel {
    private String error;
    private List<DoorModel> keys;
    private List<DContactModel> contact;
    private List<GpAdminsModel> admins;
    private String preloadVideo;

    public static DoorsModel fromJson(String json) {
        return new Gson().fromJson(json, DoorsModel.class);
    }

    public String getError() {
        return error;
    }

    public List<DoorModel> getKeys() {
        return keys;
    }

    public List<DContactModel> getContact() {
        return contact;
    }

    public List<GpAdminsModel> getAdmins() {
        return admins;
    }

    public String getPreloadVideo() {
        return preloadVideo;
    }
}
