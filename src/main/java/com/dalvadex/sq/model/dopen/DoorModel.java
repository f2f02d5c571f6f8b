package com.dalvadex.sq.model.dopen;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "door")
public class DoorModel implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "lId")
    private String lId;
    @Column(name = "gno")
    private String gno;
    @Column(name = "lts")
    private long lts;
    @Column(name = "isBluetooth")
    private String isBluetooth;
    @Column(name = "isNetwork")
    private String isNetwork;

    public String getlId() {
        return lId;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public long getLts() {
        return lts;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }

    public String getIsBluetooth() {
        return isBluetooth;
    }

    public String getIsNetwork() {
        return isNetwork;
    }
}
