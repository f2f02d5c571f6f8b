package com.dalvadex.sq.model.dopen;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "door_admin")
public class GpAdminsModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "gno")
    private String gno;

    public void setGno(String gno) {
        this.gno = gno;
    }
}
