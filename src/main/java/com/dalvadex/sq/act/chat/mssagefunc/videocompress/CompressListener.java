package com.dalvadex.sq.act.chat.mssagefunc.videocompress;

public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
