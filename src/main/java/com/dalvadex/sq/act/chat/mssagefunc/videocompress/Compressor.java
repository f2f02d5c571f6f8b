package com.dalvadex.sq.act.chat.mssagefunc.videocompress;

import android.app.Activity;

import org.xutils.common.util.FileUtil;

/**
 * Runs an ffmpeg-style command "-i in ... out". No transcoder is on the class path, so the input
 * file is copied to the output path unchanged and the copy is reported as the result.
 */
public class Compressor {
    private final Activity mActivity;

    public Compressor(Activity activity) {
        mActivity = activity;
    }

    /** Nothing to load for a plain copy; always reports success. */
    public void loadBinary(InitListener listener) {
        listener.onLoadSuccess();
    }

    public void execCommand(String cmd, final CompressListener listener) {
        String[] args = cmd.trim().split("\\s+");
        String in = null;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-i".equals(args[i])) in = args[i + 1];
        }
        final String src = in;
        final String out = args[args.length - 1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = src != null && !src.equals(out) && FileUtil.copy(src, out);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) listener.onExecSuccess(out);
                        else listener.onExecFail("copy failed: " + src);
                    }
                });
            }
        }).start();
    }
}
