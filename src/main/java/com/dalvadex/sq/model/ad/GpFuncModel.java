package com.dalvadex.sq.model.ad;

import java.io.Serializable;

public class GpFuncModel implements Serializable {
    private String relId;
    private String funcId;
    private String funcNm;
    private String funcTemplate;
    private String shareImg;

    public String getRelId() {
        return relId;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getFuncNm() {
        return funcNm;
    }

    public String getFuncTemplate() {
        return funcTemplate;
    }

    public String getShareImg() {
        return shareImg;
    }
}
