package com.dalvadex.sq.model.group;

import java.io.Serializable;

public class LiveAdsPurl implements Serializable {
    private String oid;
    private String prodid;

    public String getOid() {
        return oid;
    }

    public String getProdid() {
        return prodid;
    }
}
