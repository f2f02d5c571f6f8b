// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer: a FrameLayout that plays a url through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * The subclass gives the layout. Views with the ids "surface_container" (where the video is
 * drawn, else this view), "thumb" (the cover) and "start" (else an ImageView is added) are looked
 * up by name in it. One player plays at a time, through GSYVideoManager. States: -1 not set up,
 * 0 set up, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error.
 */
public abstract class StandardGSYVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_COMPLETE = 6;
    /** Errors reach the callback this much later, as a failed open would. */
    private static final int ERROR_DELAY_MS = 1000;

    protected Context mContext;
    protected int mCurrentState = -1;
    protected View mStartButton;
    protected View mThumbImageViewLayout;

    private ViewGroup mSurfaceContainer;
    private View mRenderView;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mStartAfterPrepared = true;
    private String mUrl;
    private String mTitle;
    private boolean mLooping;
    private boolean mShowPauseCover = true;
    private int mDismissControlTime = 2500;
    private int mPlayPosition = -1;
    private int mBufferPercent;
    private VideoAllCallBack mCallBack;
    private GSYVideoProgressListener mProgressListener;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
                int position = mPlayer.getCurrentPosition();
                int duration = mPlayer.getDuration();
                if (mProgressListener != null) {
                    int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
                    mProgressListener.onProgress(progress, mBufferPercent, position, duration);
                }
                postDelayed(this, 300);
            }
        }
    };

    private final Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == STATE_PREPARING || mCurrentState == STATE_BUFFERING) {
                fail();
            }
        }
    };

    private final Runnable mErrorTask = new Runnable() {
        @Override
        public void run() {
            if (mCallBack != null) {
                mCallBack.onPlayError(mUrl, mTitle);
            }
        }
    };

    private final Runnable mHideControlsTask = new Runnable() {
        @Override
        public void run() {
            mStartButton.setVisibility(INVISIBLE);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /** fullFlag marks a full-screen copy of a player; this stand-in has no full-screen mode. */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        View container = find("surface_container");
        mSurfaceContainer = container instanceof ViewGroup ? (ViewGroup) container : this;
        mThumbImageViewLayout = find("thumb");
        mStartButton = find("start");
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        updateStartImage();
    }

    private View find(String name) {
        int id = getResources().getIdentifier(name, "id", mContext.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setStateAndUi(STATE_NORMAL);
    }

    /** With thumbPlay, a tap on the cover starts the video. */
    public void setThumbPlay(boolean thumbPlay) {
        if (mThumbImageViewLayout == null) {
            return;
        }
        mThumbImageViewLayout.setOnClickListener(thumbPlay ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickStartThumb(mUrl, mTitle);
                }
                startPlayLogic();
            }
        } : null);
        mThumbImageViewLayout.setClickable(thumbPlay);
    }

    /** Playback starts as soon as the video is prepared, even if it was paused while preparing. */
    public void startAfterPrepared() {
        mStartAfterPrepared = true;
        onVideoResume();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    /** The start button hides this many ms after playback starts. */
    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /** Whether the cover shows again while paused. */
    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    /** The position of this player's item in a list. */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public View getStartButton() {
        return mStartButton;
    }

    /** Opens the url and plays it once prepared. */
    public void startPlayLogic() {
        GSYVideoManager.instance().setPlayer(this);
        releasePlayer();
        if (mRenderView == null) {
            addRenderView();
        }
        mStartAfterPrepared = true;
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(mLooping);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        setStateAndUi(STATE_PREPARING);
        if (mCallBack != null) {
            mCallBack.onStartPrepared(mUrl, mTitle);
        }
        try {
            mPlayer.setDataSource(mContext, Uri.parse(mUrl));
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mPlayer.prepareAsync();
            watchTimeOut();
        } catch (Exception e) {
            fail();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == STATE_PREPARING) {
            mStartAfterPrepared = false;
        } else if (mPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == STATE_BUFFERING)) {
            mPlayer.pause();
            setStateAndUi(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == STATE_PREPARING) {
            mStartAfterPrepared = true;
        } else if (mPlayer != null && mPrepared && mCurrentState == STATE_PAUSE) {
            mPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and frees the media player; the player goes back to its set-up state. */
    public void release() {
        releasePlayer();
        setStateAndUi(STATE_NORMAL);
    }

    private void clickStart() {
        if (mUrl == null || mUrl.length() == 0) {
            if (mCallBack != null) {
                mCallBack.onClickStartError(mUrl, mTitle);
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mCallBack != null) {
                mCallBack.onClickStop(mUrl, mTitle);
            }
        } else if (mCurrentState == STATE_PAUSE) {
            onVideoResume();
            if (mCallBack != null) {
                mCallBack.onClickResume(mUrl, mTitle);
            }
        } else if (mCurrentState != STATE_PREPARING && mCurrentState != STATE_BUFFERING) {
            if (mCallBack != null) {
                mCallBack.onClickStartIcon(mUrl, mTitle);
            }
            startPlayLogic();
        }
    }

    private void releasePlayer() {
        removeCallbacks(mProgressTask);
        removeCallbacks(mTimeOutTask);
        removeCallbacks(mErrorTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercent = 0;
    }

    private void fail() {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        postDelayed(mErrorTask, ERROR_DELAY_MS);
    }

    private void watchTimeOut() {
        removeCallbacks(mTimeOutTask);
        if (GSYVideoManager.instance().getTimeOut() > 0) {
            postDelayed(mTimeOutTask, GSYVideoManager.instance().getTimeOut());
        }
    }

    private void addRenderView() {
        if (GSYVideoType.isMediaCodecTexture()) {
            TextureView textureView = new TextureView(mContext);
            textureView.setSurfaceTextureListener(this);
            mRenderView = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(mContext);
            surfaceView.getHolder().addCallback(this);
            mRenderView = surfaceView;
        }
        mSurfaceContainer.addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void setSurface(Surface surface) {
        mSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(mHideControlsTask);
        mStartButton.setVisibility(VISIBLE);
        if (state == STATE_PREPARING) {
            changeUiToPreparingShow();
        } else if (state == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else if (state == STATE_BUFFERING) {
            changeUiToPlayingBufferingShow();
        } else if (state == STATE_PAUSE) {
            changeUiToPauseShow();
        } else if (state == STATE_COMPLETE) {
            changeUiToCompleteShow();
        } else if (state == CURRENT_STATE_ERROR) {
            changeUiToError();
        } else {
            changeUiToNormal();
        }
        updateStartImage();
    }

    /** The cover stays until the first frame; the start button hides. */
    protected void changeUiToPreparingShow() {
        showCover(true);
        mStartButton.setVisibility(INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showCover(false);
        removeCallbacks(mProgressTask);
        postDelayed(mProgressTask, 300);
        postDelayed(mHideControlsTask, mDismissControlTime);
    }

    protected void changeUiToPlayingBufferingShow() {
        showCover(false);
        mStartButton.setVisibility(INVISIBLE);
    }

    protected void changeUiToNormal() {
        showCover(true);
    }

    protected void changeUiToPauseShow() {
        showCover(mShowPauseCover);
    }

    protected void changeUiToCompleteShow() {
        showCover(true);
    }

    protected void changeUiToError() {
        showCover(true);
    }

    /** The start button shows pause while playing and play otherwise. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private void showCover(boolean show) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        removeCallbacks(mTimeOutTask);
        if (mStartAfterPrepared) {
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(STATE_PAUSE);
        }
        if (mCallBack != null) {
            mCallBack.onPrepared(mUrl, mTitle);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setStateAndUi(STATE_COMPLETE);
        if (mCallBack != null) {
            mCallBack.onAutoComplete(mUrl, mTitle);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(STATE_BUFFERING);
            if (GSYVideoManager.instance().isNeedTimeOutOther()) {
                watchTimeOut();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == STATE_BUFFERING) {
            removeCallbacks(mTimeOutTask);
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    /** Sizes the render view by GSYVideoType's show type, centred in its container. */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        int cw = mSurfaceContainer.getWidth();
        int ch = mSurfaceContainer.getHeight();
        if (width == 0 || height == 0 || cw == 0 || ch == 0) {
            return;
        }
        float sx = cw / (float) width;
        float sy = ch / (float) height;
        float scale = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL ? Math.max(sx, sy) : Math.min(sx, sy);
        ViewGroup.LayoutParams lp = mRenderView.getLayoutParams();
        lp.width = Math.round(width * scale);
        lp.height = Math.round(height * scale);
        mRenderView.setLayoutParams(lp);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setSurface(null);
    }
}
