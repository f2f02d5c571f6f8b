package com.dalvadex.sq.model.phonecontacts;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "new_invite")
public class NewInvite {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "rid")
    private String rid;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "img")
    private String img;
    @Column(name = "tel")
    private String tel;
    @Column(name = "no")
    private String no;
    @Column(name = "ds")
    private String ds;
    @Column(name = "st")
    private String st;

    public String getRid() {
        return rid;
    }

    public String getOid() {
        return oid;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getTel() {
        return tel;
    }

    public String getNo() {
        return no;
    }

    public String getDs() {
        return ds;
    }

    public String getSt() {
        return st;
    }
}
