package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "gp_admin_statement")
public class GpAdminStatementModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;
    @Column(name = "enter")
    private String enter;
    @Column(name = "tm")
    private long tm;
    @Column(name = "cnt")
    private int cnt;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
