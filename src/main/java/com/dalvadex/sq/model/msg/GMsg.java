package com.dalvadex.sq.model.msg;

import com.google.gson.Gson;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** A chat message; msg holds the JSON body its tp calls for. */
@Table(name = "gmsg")
public class GMsg extends BaseGMsg {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gmid")
    private String gmid;
    @Column(name = "mid")
    private String mid;
    @Column(name = "gno")
    private String gno;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "img")
    private String img;
    @Column(name = "tp")
    private String tp;
    @Column(name = "msg")
    private String msg;
    @Column(name = "msgType")
    private String msgType;
    @Column(name = "lts")
    private long lts;
    @Column(name = "glts")
    private long glts;
    @Column(name = "ults")
    private long ults;
    @Column(name = "isShow")
    private String isShow;
    @Column(name = "tmpid")
    private String tmpid;
    @Column(name = "st")
    private String st;
    @Column(name = "isCommitting")
    private String isCommitting;
    @Column(name = "rank")
    private int rank;
    @Column(name = "isPlay")
    private int isPlay;
    @Column(name = "playAudioBeStop")
    private String playAudioBeStop;
    @Column(name = "bf")
    private String bf;
    @Column(name = "fvr")
    private int fvr;
    @Column(name = "styles")
    private String styles;
    @Column(name = "tags")
    private String tags;
    private Object orgTags;

    public static GMsg fromJson(String json) {
        return new Gson().fromJson(json, GMsg.class);
    }

    public String getGmid() {
        return gmid;
    }

    public String getMid() {
        return mid;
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

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getLts() {
        return lts;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }

    public long getGlts() {
        return glts;
    }

    public long getUlts() {
        return ults;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getTmpid() {
        return tmpid;
    }

    public void setTmpid(String tmpid) {
        this.tmpid = tmpid;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setIsCommitting(String isCommitting) {
        this.isCommitting = isCommitting;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public String getPlayAudioBeStop() {
        return playAudioBeStop;
    }

    public void setPlayAudioBeStop(String playAudioBeStop) {
        this.playAudioBeStop = playAudioBeStop;
    }

    public String getBf() {
        return bf;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public int getFvr() {
        return fvr;
    }

    public void setFvr(int fvr) {
        this.fvr = fvr;
    }

    public String getStyles() {
        return styles;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Object getOrgTags() {
        return orgTags;
    }
}
