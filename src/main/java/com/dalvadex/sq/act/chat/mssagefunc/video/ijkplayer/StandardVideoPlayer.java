/*
 * Video player view built on GSYVideoPlayer's standard player, with its own layout, a start button
 * that stays hidden and an animated loading image. init finds the cover and loading views once the
 * base setup has run. Each UI-state override lets the base class update first and then shows or
 * hides the loading image. Whenever the base refreshes the start image, this class hides the
 * button instead; showStartBtn can make it visible again.
 */
package com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;

public class StandardVideoPlayer extends StandardGSYVideoPlayer{

    ImageView mCoverImage;
    ImageView iv_loading;
    int mDefaultRes;
    String mCoverOriginUrl;

    public StandardVideoPlayer(Context context, Boolean fullFlag){
        super(context, fullFlag);
    }

    public StandardVideoPlayer(Context context){
        super(context);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void init(Context context){
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);

        // 仅在特定播放状态下显示封面
        if((mThumbImageViewLayout != null) &&
                (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)){
            // The thumb layout is forced visible only when it exists and mCurrentState is -1, 0 or
            // 7. For any other value its visibility is left as the base set it.
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 加载封面
     */
    public void loadCoverImage(String url, int res){
        mCoverOriginUrl = url;
        mDefaultRes = res;
    }

    @Override
    public int getLayoutId(){
        return R.layout.video_layout_cover;
    }

    @Override
    protected void updateStartImage(){
        if(mStartButton instanceof ImageView){
            ImageView imageView = (ImageView) mStartButton;
            imageView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow(){
        super.changeUiToPreparingShow();
        showLoading();
    }

    @Override
    protected void changeUiToPlayingShow(){
        super.changeUiToPlayingShow();
        // The normal, playing, pause, complete and error states hide the loading image; other
        // state changes leave it as it was.
        hideLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingShow(){
        super.changeUiToPlayingBufferingShow();
        showLoading();
    }

    @Override
    protected void changeUiToNormal(){
        super.changeUiToNormal();
        hideLoading();
    }

    @Override
    protected void changeUiToPauseShow(){
        super.changeUiToPauseShow();
        hideLoading();
    }

    @Override
    protected void changeUiToCompleteShow(){
        super.changeUiToCompleteShow();
        hideLoading();
    }

    @Override
    protected void changeUiToError(){
        super.changeUiToError();
        hideLoading();
    }

    public void showStartBtn(){
        if(mStartButton instanceof ImageView){
            ImageView imageView = (ImageView) mStartButton;
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so hiding and showing it
     * does not shift nearby views.
     */
    public void hideStartBtn(){
        if(mStartButton instanceof ImageView){
            ImageView imageView = (ImageView) mStartButton;
            imageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Makes the image visible before handing it to RcmUtils.createLoadingAni.
     */
    public void showLoading(){
        iv_loading.setVisibility(VISIBLE);
        RcmUtils.createLoadingAni(mContext,iv_loading);
    }

    /**
     * Clears the animation before setting GONE, so the animation started by showLoading stops
     * rather than merely being hidden.
     */
    public void hideLoading(){
        iv_loading.clearAnimation();
        iv_loading.setVisibility(GONE);
    }

}
