package com.dalvadex.sq.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvadex.sq.utils.FileUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Preloads a video into the video cache as "sy_" + the last part of its URL, the file the video
 * player looks for before streaming. A file already there is kept.
 */
public class DownloadVideoService extends AsyncTask<Void, Void, Void> {

    private final String mUrl;

    public DownloadVideoService(Context context, String url) {
        mUrl = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File file = new File(FileUitl.getCacheFilePath(), "sy_" + mUrl.substring(mUrl.lastIndexOf('/') + 1));
        if (file.exists()) return null;
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(5000);
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            Log.i("DownloadVideoService", mUrl, e);
        } finally {
            try { if (out != null) out.close(); } catch (Exception ignored) { }
            try { if (in != null) in.close(); } catch (Exception ignored) { }
            if (conn != null) conn.disconnect();
        }
        return null;
    }
}
