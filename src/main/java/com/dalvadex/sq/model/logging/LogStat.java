package com.dalvadex.sq.model.logging;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** A LogLiving day already reported to the server. */
@Table(name = "log_stat")
public class LogStat {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;
    @Column(name = "lvDate")
    private long lvDate;
    @Column(name = "lvTime")
    private long lvTime;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public long getLvDate() {
        return lvDate;
    }

    public void setLvDate(long lvDate) {
        this.lvDate = lvDate;
    }

    public void setLvTime(long lvTime) {
        this.lvTime = lvTime;
    }
}
