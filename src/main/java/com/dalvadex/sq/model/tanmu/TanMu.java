package com.dalvadex.sq.model.tanmu;

public class TanMu {
    private String nm;
    private String content;

    public String getNm() {
        return nm;
    }

    public String getContent() {
        return content;
    }
}
