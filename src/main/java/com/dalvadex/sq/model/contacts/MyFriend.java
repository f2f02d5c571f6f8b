package com.dalvadex.sq.model.contacts;

import com.google.gson.Gson;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "my_friend")
public class MyFriend implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    private String error;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "note")
    private String note;
    @Column(name = "img")
    private String img;
    @Column(name = "tel")
    private String tel;
    @Column(name = "no")
    private String no;
    @Column(name = "intr")
    private String intr;
    @Column(name = "isf")
    private String isf;
    @Column(name = "isAdmin")
    private String isAdmin;
    @Column(name = "tips")
    private String tips;
    @Column(name = "viewAllTips")
    private String viewAllTips;
    @Column(name = "isViewAll")
    private String isViewAll;
    @Column(name = "canForceAddFriend")
    private String canForceAddFriend;
    private List<String> imgs;

    public static MyFriend fromJson(String json) {
        return new Gson().fromJson(json, MyFriend.class);
    }

    public String getError() {
        return error;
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

    public String getNote() {
        return note;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getIntr() {
        return intr;
    }

    public String getIsf() {
        return isf;
    }

    public void setIsf(String isf) {
        this.isf = isf;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getTips() {
        return tips;
    }

    public String getViewAllTips() {
        return viewAllTips;
    }

    public void setIsViewAll(String isViewAll) {
        this.isViewAll = isViewAll;
    }

    public String getCanForceAddFriend() {
        return canForceAddFriend;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
