package com.dalvadex.sq.act.chat.model;

import com.google.gson.Gson;

public class TipStylesModel {
    private String backgroundColor;
    private String borderColor;
    private int borderSize;
    private int fontSize;

    public static TipStylesModel fromJson(String json) {
        return new Gson().fromJson(json, TipStylesModel.class);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public int getFontSize() {
        return fontSize;
    }
}
