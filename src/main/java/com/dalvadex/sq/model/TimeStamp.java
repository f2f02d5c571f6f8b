package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "time_stamp")
public class TimeStamp {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "url")
    private String url;
    @Column(name = "lts")
    private String lts;

    public String getUrl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public String getLts() {
        return lts;
    }

    public void setLts(String lts) {
        this.lts = lts;
    }
}
