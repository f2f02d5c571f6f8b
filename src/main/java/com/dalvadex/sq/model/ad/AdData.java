package com.dalvadex.sq.model.ad;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/** A splash ad; stored per area ("ALL" for everywhere). */
@Table(name = "sy_gg")
public class AdData implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "img")
    private String img;
    @Column(name = "click")
    private String click;
    @Column(name = "url")
    private String url;
    @Column(name = "area")
    private String area;

    public String getImg() {
        return img;
    }

    public String getClick() {
        return click;
    }

    public String getUrl() {
        return url;
    }
}
