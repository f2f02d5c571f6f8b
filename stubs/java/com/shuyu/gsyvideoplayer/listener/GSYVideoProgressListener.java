// Stands in for GSYVideoPlayer's GSYVideoProgressListener (GSYVideoPlayer is not served by any registry).
package com.shuyu.gsyvideoplayer.listener;

/**
 * progress and secProgress are percents (played, buffered); positions are in ms.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
