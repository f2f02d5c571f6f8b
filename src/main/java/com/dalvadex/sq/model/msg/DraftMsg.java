package com.dalvadex.sq.model.msg;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "draft_msg")
public class DraftMsg {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;
    @Column(name = "atOid")
    private String atOid;
    @Column(name = "txt")
    private String txt;

    public String getAtOid() {
        return atOid;
    }

    public String getTxt() {
        return txt;
    }
}
