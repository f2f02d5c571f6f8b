package com.dalvadex.sq.model.login;

import com.google.gson.Gson;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "login_user")
public class LoginUser implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    private String error;
    private String error_description;
    @Column(name = "uoid")
    private String uoid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "img")
    private String img;
    @Column(name = "bkImg")
    private String bkImg;
    @Column(name = "mp")
    private String mp;
    @Column(name = "bno")
    private String bno;
    @Column(name = "tips")
    private String tips;
    @Column(name = "isUpdatedInfo")
    private String isUpdatedInfo;
    @Column(name = "wurl")
    private String wurl;
    @Column(name = "ourl")
    private String ourl;
    @Column(name = "myOrderUrl")
    private String myOrderUrl;
    @Column(name = "sheheUrl")
    private String sheheUrl;
    @Column(name = "promotionProdUrl")
    private String promotionProdUrl;
    @Column(name = "sellerOrderUrl")
    private String sellerOrderUrl;
    @Column(name = "gpbListTopTips")
    private String gpbListTopTips;

    public static LoginUser fromJson(String json) {
        return new Gson().fromJson(json, LoginUser.class);
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getUoid() {
        return uoid;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getBkImg() {
        return bkImg;
    }

    public void setBkImg(String bkImg) {
        this.bkImg = bkImg;
    }

    public String getMp() {
        return mp;
    }

    public String getBno() {
        return bno;
    }

    public String getTips() {
        return tips;
    }

    public String getIsUpdatedInfo() {
        return isUpdatedInfo;
    }

    public String getWurl() {
        return wurl;
    }

    public String getOurl() {
        return ourl;
    }

    public String getMyOrderUrl() {
        return myOrderUrl;
    }

    public String getSheheUrl() {
        return sheheUrl;
    }

    public String getPromotionProdUrl() {
        return promotionProdUrl;
    }

    public String getSellerOrderUrl() {
        return sellerOrderUrl;
    }

    public String getGpbListTopTips() {
        return gpbListTopTips;
    }
}
