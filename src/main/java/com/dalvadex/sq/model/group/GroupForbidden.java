package com.dalvadex.sq.model.group;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Room rules and settings sent when a chat opens. */
public class GroupForbidden implements Serializable {
    private String error;
    private String oid;
    private String tips;
    private int banLevel;
    private String isValid;
    private String defaultShareImg;
    private String isCheckDL;
    private String creatorOnly;
    private String addUserStatus;
    private String isFromChatNoti;
    private String isYinLiu;
    private String yinLiuTips;
    private int defaultRedDistance;
    private int maxRedCnt;
    private List<String> adminIds;
    private List<String> banUserIds;
    private List<Map<String, String>> admins;
    private String adminMsgsIcon;
    private String adminMsgsTitle;
    private String rnkPcs;
    private String igsStr;
    private String payMsgTps;
    private String refreshMsg;
    private List<LiveAds> ads;
    private String isShowProdAd;
    private int prodAdStartSec;
    private int prodAdSec;
    private List<String> gpbs;
    private int gpbAdStartSec;
    private int gpbAdSec;

    public static GroupForbidden fromJson(String json) {
        return new Gson().fromJson(json, GroupForbidden.class);
    }

    public String getError() {
        return error;
    }

    public String getOid() {
        return oid;
    }

    public String getTips() {
        return tips;
    }

    public int getBanLevel() {
        return banLevel;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getDefaultShareImg() {
        return defaultShareImg;
    }

    public String getIsCheckDL() {
        return isCheckDL;
    }

    public String getCreatorOnly() {
        return creatorOnly;
    }

    public void setCreatorOnly(String creatorOnly) {
        this.creatorOnly = creatorOnly;
    }

    public String getAddUserStatus() {
        return addUserStatus;
    }

    public void setAddUserStatus(String addUserStatus) {
        this.addUserStatus = addUserStatus;
    }

    public void setIsFromChatNoti(String isFromChatNoti) {
        this.isFromChatNoti = isFromChatNoti;
    }

    public String getIsYinLiu() {
        return isYinLiu;
    }

    public String getYinLiuTips() {
        return yinLiuTips;
    }

    public int getDefaultRedDistance() {
        return defaultRedDistance;
    }

    public int getMaxRedCnt() {
        return maxRedCnt;
    }

    public List<String> getAdminIds() {
        return adminIds;
    }

    public List<String> getBanUserIds() {
        return banUserIds;
    }

    public List<Map<String, String>> getAdmins() {
        return admins;
    }

    public String getAdminMsgsIcon() {
        return adminMsgsIcon;
    }

    public String getAdminMsgsTitle() {
        return adminMsgsTitle;
    }

    public String getRnkPcs() {
        return rnkPcs;
    }

    public String getIgsStr() {
        return igsStr;
    }

    public String getPayMsgTps() {
        return payMsgTps;
    }

    public String getRefreshMsg() {
        return refreshMsg;
    }

    public List<LiveAds> getAds() {
        return ads;
    }

    public String getIsShowProdAd() {
        return isShowProdAd;
    }

    public int getProdAdStartSec() {
        return prodAdStartSec;
    }

    public int getProdAdSec() {
        return prodAdSec;
    }

    public List<String> getGpbs() {
        return gpbs;
    }

    public int getGpbAdStartSec() {
        return gpbAdStartSec;
    }

    public int getGpbAdSec() {
        return gpbAdSec;
    }
}
