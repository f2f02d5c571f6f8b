package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "gp_statement")
public class GpStatementModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;
    @Column(name = "enter")
    private String enter;
    @Column(name = "tm")
    private long tm;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
