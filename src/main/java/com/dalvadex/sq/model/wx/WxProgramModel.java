package com.dalvadex.sq.model.wx;

import com.google.gson.Gson;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "wx_program")
public class WxProgramModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    private String error;
    @Column(name = "wxAppKey")
    private String wxAppKey;
    @Column(name = "tm")
    private String tm;

    public static WxProgramModel fromJson(String json) {
        return new Gson().fromJson(json, WxProgramModel.class);
    }

    public String getError() {
        return error;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
