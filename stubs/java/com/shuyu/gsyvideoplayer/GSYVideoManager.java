// Stands in for GSYVideoPlayer's GSYVideoManager: the one player that plays at a time, and the shared player settings.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;
    private StandardGSYVideoPlayer mPlayer;
    /** Kept as given: Android's MediaPlayer takes no ijkplayer options. */
    private List<VideoOptionModel> mOptionModelList;
    private int mTimeOut;
    private boolean mNeedTimeOutOther;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Makes player the current one, releasing the one that played before. */
    public void setPlayer(StandardGSYVideoPlayer player) {
        if (mPlayer != null && mPlayer != player) {
            mPlayer.release();
        }
        mPlayer = player;
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.onVideoPause();
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.onVideoResume();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList;
    }

    /**
     * A player still preparing after timeOut ms fails; with needTimeOutOther, so does one that
     * buffers that long. 0 waits forever.
     */
    public void setTimeOut(int timeOut, boolean needTimeOutOther) {
        mTimeOut = timeOut;
        mNeedTimeOutOther = needTimeOutOther;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public boolean isNeedTimeOutOther() {
        return mNeedTimeOutOther;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.mPlayer != null) {
            manager.mPlayer.release();
            manager.mPlayer = null;
        }
    }
}
