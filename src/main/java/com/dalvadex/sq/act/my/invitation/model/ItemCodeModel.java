package com.dalvadex.sq.act.my.invitation.model;

public class ItemCodeModel {
    private String code;
    private String mob;
    private String regTm;

    public String getCode() {
        return code;
    }

    public String getMob() {
        return mob;
    }

    public String getRegTm() {
        return regTm;
    }
}
