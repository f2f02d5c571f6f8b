package com.dalvadex.sq.model.dopen;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "door_contact")
public class DContactModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;
    @Column(name = "nm")
    private String nm;
    @Column(name = "tel")
    private String tel;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getNm() {
        return nm;
    }

    public String getTel() {
        return tel;
    }
}
