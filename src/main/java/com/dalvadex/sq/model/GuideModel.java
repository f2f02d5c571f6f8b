package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "guide")
public class GuideModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "guide")
    private String guide;

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }
}
