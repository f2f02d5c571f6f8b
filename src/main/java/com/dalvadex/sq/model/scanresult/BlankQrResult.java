package com.dalvadex.sq.model.scanresult;

public class BlankQrResult {
    private String val;
    private String operType;

    public String getVal() {
        return val;
    }

    public String getOperType() {
        return operType;
    }
}
