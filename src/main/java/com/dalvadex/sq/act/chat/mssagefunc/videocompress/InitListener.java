package com.dalvadex.sq.act.chat.mssagefunc.videocompress;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
