package com.dalvadex.sq.act.chat.mssagefunc.tw.tags.tagview;

/**
 * One choosable tag: its id and the text shown.
 */
public class Tag {
    private int id;
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
