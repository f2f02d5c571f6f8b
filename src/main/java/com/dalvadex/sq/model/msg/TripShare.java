package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/** Body of a post: text, pictures or a video, place, red packet, link and goods. */
public class TripShare implements Serializable {
    private String oid;
    private String con;
    private List<String> paths;
    private List<String> imgs;
    private String video;
    private String vc;
    private int sec;
    private String tm;
    private String w;
    private String h;
    private String locateNm;
    private double lat;
    private double lng;
    private String str;
    private String des;
    private String dist;
    private String ct;
    private String sta;
    private String tgs;
    private String tp;
    private String ext;
    private String amt;
    private String pc;
    private String remark;
    private String myReward;
    private String adTips;
    private String adUrl;
    private String prodIds;
    private List<String> maquees;
    private String offPrice;

    public static TripShare fromJson(String json) {
        return new Gson().fromJson(json, TripShare.class);
    }

    public String getOid() {
        return oid;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVc() {
        return vc;
    }

    public int getSec() {
        return sec;
    }

    public String getTm() {
        return tm;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public void setLocateNm(String locateNm) {
        this.locateNm = locateNm;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getStr() {
        return str;
    }

    public String getDes() {
        return des;
    }

    public String getDist() {
        return dist;
    }

    public String getCt() {
        return ct;
    }

    public String getSta() {
        return sta;
    }

    public String getTgs() {
        return tgs;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMyReward(String myReward) {
        this.myReward = myReward;
    }

    public String getAdTips() {
        return adTips;
    }

    public void setAdTips(String adTips) {
        this.adTips = adTips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getProdIds() {
        return prodIds;
    }

    public void setProdIds(String prodIds) {
        this.prodIds = prodIds;
    }

    public void setMaquees(List<String> maquees) {
        this.maquees = maquees;
    }

    public void setOffPrice(String offPrice) {
        this.offPrice = offPrice;
    }

    public static String toJson(TripShare tripShare) {
        return new Gson().toJson(tripShare);
    }
}
