package com.dalvadex.sq.act.chat.dredp;

public class WxAuthModel {
    private boolean authLoc;
    private boolean authNoti;
    private boolean authWx;

    public boolean isAuthLoc() {
        return authLoc;
    }

    public void setAuthLoc(boolean authLoc) {
        this.authLoc = authLoc;
    }

    public boolean isAuthNoti() {
        return authNoti;
    }

    public void setAuthNoti(boolean authNoti) {
        this.authNoti = authNoti;
    }

    public boolean isAuthWx() {
        return authWx;
    }

    public void setAuthWx(boolean authWx) {
        this.authWx = authWx;
    }
}
