package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "rcm_like")
public class RcmLikeModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "mid")
    private String mid;
    @Column(name = "isLike")
    private String isLike;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
