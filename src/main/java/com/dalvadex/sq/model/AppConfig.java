package com.dalvadex.sq.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "sy_config")
public class AppConfig {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "confKey")
    private String confKey;
    @Column(name = "confVal")
    private String confVal;

    public String getConfKey() {
        return confKey;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public String getConfVal() {
        return confVal;
    }

    public void setConfVal(String confVal) {
        this.confVal = confVal;
    }
}
