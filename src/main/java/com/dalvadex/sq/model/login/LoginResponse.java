package com.dalvadex.sq.model.login;

import com.google.gson.Gson;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "login_response")
public class LoginResponse implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    private String error;
    @Column(name = "access_token")
    private String access_token;
    @Column(name = "refresh_token")
    private String refresh_token;
    @Column(name = "token_type")
    private String token_type;
    @Column(name = "push_id")
    private String push_id;
    @Column(name = "isBindWxSq")
    private String isBindWxSq;
    @Column(name = "loginType")
    private String loginType;
    @Column(name = "loginTimeStamp")
    private long loginTimeStamp;

    public static LoginResponse fromJson(String json) {
        return new Gson().fromJson(json, LoginResponse.class);
    }

    public String getError() {
        return error;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getIsBindWxSq() {
        return isBindWxSq;
    }

    public void setIsBindWxSq(String isBindWxSq) {
        this.isBindWxSq = isBindWxSq;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public long getLoginTimeStamp() {
        return loginTimeStamp;
    }

    public void setLoginTimeStamp(long loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
    }
}
