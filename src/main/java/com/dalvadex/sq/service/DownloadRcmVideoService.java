package com.dalvadex.sq.service;

import android.content.Context;

/**
 * Preloads a feed video into the video cache, like DownloadVideoService.
 */
public class DownloadRcmVideoService extends DownloadVideoService {

    public DownloadRcmVideoService(Context context, String path) {
        super(context, path);
    }
}
