package com.dalvadex.sq.model.address;

import java.io.Serializable;

public class Address implements Serializable {
    private String addrId;
    private String nm;
    private String mobile;
    private String addr;

    public String getAddrId() {
        return addrId;
    }

    public String getNm() {
        return nm;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddr() {
        return addr;
    }
}
