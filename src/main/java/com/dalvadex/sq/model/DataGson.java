package com.dalvadex.sq.model;

import com.google.gson.Gson;

/** Shared Gson for push payloads and stored JSON text. */
public class DataGson {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
