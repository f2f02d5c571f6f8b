package com.dalvadex.sq.model.group;

import com.google.gson.Gson;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A room or chat of the home list; tp is the server type, gpTp the list it is shown in. */
@Table(name = "sy_lr")
public class SyLR implements Comparable<SyLR>, Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    private String error;
    private String error_description;
    @Column(name = "gno")
    private String gno;
    @Column(name = "nm")
    private String nm;
    @Column(name = "oid")
    private String oid;
    @Column(name = "tp")
    private String tp;
    @Column(name = "gpTp")
    private String gpTp;
    @Column(name = "ico")
    private String ico;
    @Column(name = "igsStr")
    private String igsStr;
    @Column(name = "st")
    private String st;
    @Column(name = "isTop")
    private String isTop;
    @Column(name = "isOffical")
    private String isOffical;
    @Column(name = "teamTitle")
    private String teamTitle;
    @Column(name = "beMineLive")
    private int beMineLive;
    @Column(name = "lt")
    private long lt;
    @Column(name = "ltMsg")
    private String ltMsg;
    @Column(name = "msgOpenId")
    private String msgOpenId;
    @Column(name = "unRead")
    private int unRead;
    @Column(name = "pc")
    private int pc;
    @Column(name = "pcStr")
    private String pcStr;
    @Column(name = "pushSt")
    private String pushSt;
    @Column(name = "payMsgTps")
    private String payMsgTps;
    @Column(name = "ep")
    private String ep;
    @Column(name = "grpPayAmount")
    private int grpPayAmount;
    @Column(name = "eTips")
    private String eTips;
    @Column(name = "eBtn")
    private String eBtn;
    @Column(name = "tips")
    private String tips;
    @Column(name = "tipsUrl")
    private String tipsUrl;
    @Column(name = "isPassYx")
    private String isPassYx;
    @Column(name = "yxTips")
    private String yxTips;
    @Column(name = "stOpenIds")
    private String stOpenIds;
    @Column(name = "isSetOpen")
    private String isSetOpen;
    @Column(name = "isHideNotShow")
    private String isHideNotShow;
    @Column(name = "defaultRedDistance")
    private int defaultRedDistance;
    @Column(name = "maxRedCnt")
    private int maxRedCnt;
    private List<Map<String, String>> admins;
    private boolean lastItem;

    public static SyLR fromJson(String json) {
        return new Gson().fromJson(json, SyLR.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTp() {
        return tp;
    }

    public String getGpTp() {
        return gpTp;
    }

    public void setGpTp(String gpTp) {
        this.gpTp = gpTp;
    }

    public String getIco() {
        return ico;
    }

    public String getIgsStr() {
        return igsStr;
    }

    public void setIgsStr(String igsStr) {
        this.igsStr = igsStr;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsOffical() {
        return isOffical;
    }

    public String getTeamTitle() {
        return teamTitle;
    }

    public int getBeMineLive() {
        return beMineLive;
    }

    public long getLt() {
        return lt;
    }

    public void setLt(long lt) {
        this.lt = lt;
    }

    public String getLtMsg() {
        return ltMsg;
    }

    public void setLtMsg(String ltMsg) {
        this.ltMsg = ltMsg;
    }

    public void setMsgOpenId(String msgOpenId) {
        this.msgOpenId = msgOpenId;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getPc() {
        return pc;
    }

    public String getPcStr() {
        return pcStr;
    }

    public void setPcStr(String pcStr) {
        this.pcStr = pcStr;
    }

    public void setPushSt(String pushSt) {
        this.pushSt = pushSt;
    }

    public void setPayMsgTps(String payMsgTps) {
        this.payMsgTps = payMsgTps;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public void setGrpPayAmount(int grpPayAmount) {
        this.grpPayAmount = grpPayAmount;
    }

    public String geteTips() {
        return eTips;
    }

    public void seteTips(String eTips) {
        this.eTips = eTips;
    }

    public String geteBtn() {
        return eBtn;
    }

    public void seteBtn(String eBtn) {
        this.eBtn = eBtn;
    }

    public String getIsPassYx() {
        return isPassYx;
    }

    public String getYxTips() {
        return yxTips;
    }

    public void setStOpenIds(String stOpenIds) {
        this.stOpenIds = stOpenIds;
    }

    public void setIsSetOpen(String isSetOpen) {
        this.isSetOpen = isSetOpen;
    }

    public String getIsHideNotShow() {
        return isHideNotShow;
    }

    public void setDefaultRedDistance(int defaultRedDistance) {
        this.defaultRedDistance = defaultRedDistance;
    }

    public void setMaxRedCnt(int maxRedCnt) {
        this.maxRedCnt = maxRedCnt;
    }

    public List<Map<String, String>> getAdmins() {
        return admins;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    /** Oldest last-message time first. */
    @Override
    public int compareTo(SyLR o) {
        return Long.compare(lt, o.lt);
    }
}
