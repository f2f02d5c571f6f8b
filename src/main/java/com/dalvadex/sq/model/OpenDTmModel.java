package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "open_d_tm")
public class OpenDTmModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "lId")
    private String lId;
    @Column(name = "lts")
    private String lts;

    public void setlId(String lId) {
        this.lId = lId;
    }

    public void setLts(String lts) {
        this.lts = lts;
    }
}
