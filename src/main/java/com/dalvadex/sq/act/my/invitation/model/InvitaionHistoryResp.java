package com.dalvadex.sq.act.my.invitation.model;

import com.google.gson.Gson;
import java.util.List;

public class InvitaionHistoryResp {
    private String error;
    private List<ItemCodeModel> datas;

    public static InvitaionHistoryResp fromJson(String json) {
        return new Gson().fromJson(json, InvitaionHistoryResp.class);
    }

    public List<ItemCodeModel> getDatas() {
        return datas;
    }
}
