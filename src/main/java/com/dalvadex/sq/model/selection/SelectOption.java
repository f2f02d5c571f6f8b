package com.dalvadex.sq.model.selection;

public class SelectOption {
    private String val;

    public String getVal() {
        return val;
    }
}
