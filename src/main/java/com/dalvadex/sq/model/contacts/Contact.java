package com.dalvadex.sq.model.contacts;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "contact")
public class Contact implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "oid")
    private String oid;
    @Column(name = "gno")
    private String gno;
    @Column(name = "nm")
    private String nm;
    @Column(name = "note")
    private String note;
    @Column(name = "img")
    private String img;
    @Column(name = "tel")
    private String tel;
    @Column(name = "no")
    private String no;

    public String getOid() {
        return oid;
    }

    public String getGno() {
        return gno;
    }

    public String getNm() {
        return nm;
    }

    public String getNote() {
        return note;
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
}
