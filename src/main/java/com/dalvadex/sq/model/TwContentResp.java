package com.dalvadex.sq.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

public class TwContentResp implements Serializable {
    private String error;
    private String mid;
    private String gno;
    private String oid;
    private String st;
    private String txt;
    private String uHead;
    private String uNm;
    private String isLiked;
    private String likeCnt;
    private String w;
    private String h;
    private String video;
    private List<String> imgs;
    private String vc;
    private int sec;
    private int countDonwSec;
    private int changeSpeed;
    private String cacheMode;
    private int cacheSec;
    private String promotionMid;
    private List<String> promotionMaquees;
    private List<ProdsModel> prods;
    private TwContentExtModel ext;
    private int showRed;

    public static TwContentResp fromJson(String json) {
        return new Gson().fromJson(json, TwContentResp.class);
    }

    public String getError() {
        return error;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getOid() {
        return oid;
    }

    public String getSt() {
        return st;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getuHead() {
        return uHead;
    }

    public void setuHead(String uHead) {
        this.uHead = uHead;
    }

    public String getuNm() {
        return uNm;
    }

    public void setuNm(String uNm) {
        this.uNm = uNm;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public String getVideo() {
        return video;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getVc() {
        return vc;
    }

    public int getSec() {
        return sec;
    }

    public int getCountDonwSec() {
        return countDonwSec;
    }

    public int getChangeSpeed() {
        return changeSpeed;
    }

    public String getCacheMode() {
        return cacheMode;
    }

    public int getCacheSec() {
        return cacheSec;
    }

    public String getPromotionMid() {
        return promotionMid;
    }

    public List<String> getPromotionMaquees() {
        return promotionMaquees;
    }

    public void setPromotionMaquees(List<String> promotionMaquees) {
        this.promotionMaquees = promotionMaquees;
    }

    public List<ProdsModel> getProds() {
        return prods;
    }

    public TwContentExtModel getExt() {
        return ext;
    }

    public void setExt(TwContentExtModel ext) {
        this.ext = ext;
    }

    public int getShowRed() {
        return showRed;
    }

    public void setShowRed(int showRed) {
        this.showRed = showRed;
    }
}
