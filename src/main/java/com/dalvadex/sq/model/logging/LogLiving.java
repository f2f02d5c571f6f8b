package com.dalvadex.sq.model.logging;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Time an owner spent in a live room on day lvDate (yyyyMMdd, GMT). */
@Table(name = "log_living")
public class LogLiving {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;
    @Column(name = "lvDate")
    private long lvDate;
    @Column(name = "sTime")
    private long sTime;
    @Column(name = "eTime")
    private long eTime;

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public long getLvDate() {
        return lvDate;
    }

    public void setLvDate(long lvDate) {
        this.lvDate = lvDate;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }
}
