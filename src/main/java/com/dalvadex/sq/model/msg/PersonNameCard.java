package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

public class PersonNameCard {
    private String oid;
    private String gno;
    private String nm;
    private String img;
    private String ico;
    private String tel;
    private String no;
    private String isPublic;

    public static PersonNameCard fromJson(String json) {
        return new Gson().fromJson(json, PersonNameCard.class);
    }

    public String getOid() {
        return oid;
    }

    public String getGno() {
        return gno;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getIco() {
        return ico;
    }

    public String getTel() {
        return tel;
    }

    public String getNo() {
        return no;
    }

    public String getIsPublic() {
        return isPublic;
    }
}
