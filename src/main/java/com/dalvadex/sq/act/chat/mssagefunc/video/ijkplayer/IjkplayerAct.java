/*
 * Plays one video full screen and builds the overlay around it: a description, a like, share and
 * publisher column, an address row, an ad link, a promotion product card and a countdown redp
 * panel. onCreate reads the intent extras into shared fields (msg, tripShare, twContent, extModel,
 * gp, doorModel). dealPath turns the url into a cached local file when one exists, then setupVideo
 * starts playback. setupUI wires the click handlers and calls loadData, whose getTwContent
 * callback refreshes twContent and extModel and draws the panels from them. Four java.util.Timer
 * fields drive the countdowns, the marquee and the delayed pre-download; each tick is posted to
 * the UI thread, and backAction and onDestroy cancel the timers. Most taps also start
 * UsrActionTraceService with a tp1 event name and the gno and originGno of the content.
 */
package com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.dredp.OpenDoorUtils;
import com.dalvadex.sq.act.chat.dredp.RedPFragment;
import com.dalvadex.sq.act.chat.dredp.WxAuthFragment;
import com.dalvadex.sq.act.chat.dredp.WxAuthModel;
import com.dalvadex.sq.act.chat.dredp.WxAuthUtils;
import com.dalvadex.sq.act.chat.dredp.WxRedpFragment;
import com.dalvadex.sq.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationDetailAct;
import com.dalvadex.sq.act.chat.mssagefunc.opentw.OpenTwUtils;
import com.dalvadex.sq.act.chat.mssagefunc.opentw.RedpScAdapter;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.MsgConViewAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.goods.GoodsOrderAct;
import com.dalvadex.sq.act.goods.RcmScrollTextView;
import com.dalvadex.sq.act.goods.utils.GoodsUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.recomment.newrcm.TwShareFrament;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.view.RoundnessProgressBar;
import com.dalvadex.sq.act.view.circle.CircleImage;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.RcmLikeDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.OpenWxRpResp;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.ProdsResp;
import com.dalvadex.sq.model.RcmLikeModel;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.DownloadRcmVideoService;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.AnimateUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.dalvadex.sq.utils.video.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Activity that owns the player, all overlay views (bound by ButterKnife) and the AMap location
 * client. It is its own click listener for every overlay view, and it receives the location result
 * itself so that a redp can be opened with fresh coordinates.
 */
public class IjkplayerAct extends BaseAct implements View.OnClickListener, AMapLocationListener {
    @BindView(R.id.videoPlayer)
    StandardVideoPlayer videoPlayer;
    private static final String TAG = "IjkplayerAct";
    private LinearLayoutManager mLayoutManager;
    private RedpScAdapter mAdapter;
    @BindView(R.id.circleProgressbar)
    RoundnessProgressBar circleProgressbar;
    @BindView(R.id.fl_cnt_down)
    FrameLayout fl_cnt_down;
    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.tv_rp_geting)
    TextView tv_rp_geting;


    @BindView(R.id.fl_goods)
    FrameLayout fl_goods;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.lv_list)
    RecyclerView lv_list;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_goods_1)
    TextView tv_goods_1;
    @BindView(R.id.tv_goods_2)
    TextView tv_goods_2;
    @BindView(R.id.tv_goods_one)
    TextView tv_goods_one;
    @BindView(R.id.tv_goods)
    RcmScrollTextView tv_goods;
    @BindView(R.id.ll_red_handle)
    LinearLayout ll_red;
    @BindView(R.id.ll_tw_red)
    LinearLayout ll_tw_red;
    @BindView(R.id.ll_tw_link)
    LinearLayout ll_tw_link;
    @BindView(R.id.iv_red_open)
    ImageView iv_red_open;
    @BindView(R.id.iv_red_cancel)
    ImageView iv_red_cancel;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.tv_unfollow)
    TextView tv_unfollow;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;
    @BindView(R.id.ll_tw_activity)
    LinearLayout ll_tw_activity;
    @BindView(R.id.iv_activity_cancel)
    ImageView iv_activity_cancel;
    @BindView(R.id.ll_reopen_lock)
    LinearLayout ll_reopen_lock;
    @BindView(R.id.iv_link)
    ImageView iv_link;
    @BindView(R.id.iv_link_open)
    ImageView iv_link_open;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;
    @BindView(R.id.tv_link_desc)
    TextView tv_link_desc;
    @BindView(R.id.tv_red_addr)
    TextView tv_red_addr;
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.tv_red_link)
    TextView tv_red_link;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;
    @BindView(R.id.iv_adr)
    ImageView iv_adr;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.iv_d_activity)
    RoundAngleFImageView iv_d_activity;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @BindView(R.id.ll_link_cent)
    LinearLayout ll_link_cent;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;


    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;
    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.tv_redp_desc)
    TextView tv_redp_desc;
    @BindView(R.id.iv_head)
    CircleImage iv_head;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.tv_rp_cnt)
    TextView tv_rp_cnt;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_acount)
    TextView tv_acount;
    @BindView(R.id.tv_cnt)
    TextView tv_cnt;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;
    @BindView(R.id.v_msg)
    View v_msg;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.v_play)
    View v_play;
    @BindView(R.id.v_rcm)
    View v_rcm;
    @BindView(R.id.v_play_pic)
    View v_play_pic;
    @BindView(R.id.v_rcm_pic)
    View v_rcm_pic;

    @BindView(R.id.ll_adr)
    LinearLayout ll_adr;
    /**
     * repCntDownTr drives the redp countdown and playCntDownTr counts watched seconds; each is
     * replaced by a new Timer when its method starts it.
     */
    Timer repCntDownTr, playCntDownTr;
    private String twId = null, fromWhere, rpId, mVideoPath;
    /**
     * Seconds left in the redp countdown; repCntDownTmr decrements it and updateRedpBtn resets it
     * from tempcntDonwSec.
     */
    public int countDonwSec = 10;
    /**
     * Set only from the changeSpeed intent extra when that extra is present.
     */
    public int changeSpeed = 3;
    private TwContentResp twContent;
    private TwContentExtModel extModel;
    private SyLR gp;
    private DoorModel doorModel;
    public TwShareFrament twShareFrament;
    private GMsg msg;
    private String looping;
    /**
     * The full countdown length. It is the denominator of the progress percentage and the value
     * the countdown is reset to. It is kept equal to countDonwSec whenever a new length arrives.
     */
    public int tempcntDonwSec = 10;
    /**
     * True once the user tapped the RedPFragment or an open attempt returned no reward. It makes
     * the countdown end open the redp automatically, and it makes iv_redp_open_open restart the
     * countdown instead of opening directly.
     */
    private boolean usrClickRedp;
    /**
     * promotionMaquees is the full marquee source taken from twContent. tempPromotionMaquees is
     * the growing list the adapter actually displays.
     */
    private List<String> promotionMaquees = new ArrayList<>();
    private List<String> tempPromotionMaquees = new ArrayList<>();
    /**
     * scrollPos is the adapter position of the last inserted marquee row and proIdx the source
     * index it came from. Both start so that the first increment yields 0 and 1.
     */
    int scrollPos = -1, proIdx = 0;
    /**
     * Seconds elapsed in the current redp countdown; with tempcntDonwSec it gives the progress bar
     * percentage.
     */
    int cntUpSec = 0;
    /**
     * Set by showLocalRedp when a local tripShare with pc and amt is previewed. While true, the ad
     * link, the open buttons, the RedPFragment click and the marquee all do nothing.
     */
    private boolean isReview;
    /**
     * Product id remembered when a single promotion product has st "N". The follow and unfollow
     * buttons read it.
     */
    private String tempProdId;
    private ProdsModel localProdsModel;
    private TripShare tripShare;
    private boolean showMyOrder;
    /**
     * Set in onPause and cleared in onResume. The timer tasks still fire while paused but return
     * before touching any state.
     */
    private boolean stopRepCntDownTmr, stopPlayCntDownTmr;
    /**
     * Seconds counted by playCntDownTmr while the activity is resumed. It is sent as the duration
     * extra of PLAY_VIDEO_DURATION.
     */
    int playCntDownSec = 0;
    /**
     * "B" delays the pre-download by cacheSec seconds; any other value downloads immediately. Both
     * start at "A" and 5 in onCreate and are overridden by getTwContent when the server supplies
     * values.
     */
    private String cacheMode;
    private int cacheSec;
    /**
     * True when dealPath found the video on disk; downloadVideo then skips the download.
     */
    private boolean isLocalVideo;
    private String fromNoti;
    private boolean isOpeningDoc;
    private boolean hasLocationPermission;
    /**
     * Number of location fixes requested by openWxRp. After three requests it only shows a failure
     * toast.
     */
    private int getLocation = 0;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Receives the result of onLocationChanged as a Message. what 1 carries an AMapLocation to
     * save, and -1 only logs. Created during activity construction, so it handles messages on the
     * main thread.
     */
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AMapLocation location = (AMapLocation) msg.obj;
            switch (msg.what) {
                case 1:
                    saveLocationInfo(location);
                    break;
                case -1:
                    Log.e("DATA", "AMapLocation=>fail");
                    break;
                default:
            }
        }
    };
    /**
     * Recreated on every getLocation call; saveLocationInfo uses it to test whether coordinates
     * fall inside AMap data coverage.
     */
    CoordinateConverter converter;
    private Timer downloadTimer;
    /**
     * Seconds left before the delayed pre-download in cache mode "B".
     */
    private int downloadCntDownSec;
    /**
     * Listens for the local ACTION_TO_ORDER broadcast; registered at the end of onCreate and
     * unregistered in onDestroy.
     */
    private MyReceive myReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_ijkplayer);
        // Enables hardware acceleration on the window; the video is drawn through a MediaCodec
        // texture set in setupVideo.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        // Binding must come before any method below touches the @BindView fields.
        ButterKnife.bind(this, this);
        mContext = this;
        // Every extra is optional. Which of msg, tripShare and twContent are present decides where
        // the text, ids and panels come from.
        mVideoPath = getIntent().getStringExtra("url");
        fromWhere = getIntent().getStringExtra("fromWhere");
        twId = getIntent().getStringExtra("twId");
        msg = (GMsg) getIntent().getSerializableExtra("msg");
        tripShare = (TripShare) getIntent().getSerializableExtra("ts");
        extModel = (TwContentExtModel) getIntent().getSerializableExtra("extModel");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        doorModel = (DoorModel) getIntent().getSerializableExtra("doorModel");
        looping = getIntent().getStringExtra("looping");
        twContent = (TwContentResp) getIntent().getSerializableExtra("TwContent");
        localProdsModel = (ProdsModel) getIntent().getSerializableExtra("chooseGoodsList");

        String countDonwSecStr = getIntent().getStringExtra("countDonwSec");
        String changeSpeedStr = getIntent().getStringExtra("changeSpeed");
        fromNoti = getIntent().getStringExtra("fromNoti");

        // Defaults used until getTwContent returns server values.
        cacheMode = "A";
        cacheSec = 5;
        // Must run before setupVideo, so the player is given the cached local file when one
        // exists.
        dealPath();

        // Both extras must hold decimal integers, since Integer.parseInt throws otherwise. The
        // same value seeds the running count and the total used for the progress percentage.
        if (countDonwSecStr != null) {
            countDonwSec = Integer.parseInt(countDonwSecStr);
            tempcntDonwSec = Integer.parseInt(countDonwSecStr);
        }
        if (changeSpeedStr != null) {
            changeSpeed = Integer.parseInt(changeSpeedStr);
        }
        // msg takes priority. Its JSON body replaces any tripShare extra, and the local-preview
        // panels below are drawn only when there is no msg.
        if (msg != null) {
            tripShare = TripShare.fromJson(msg.getMsg());
            twId = msg.getMid();
        } else if (tripShare != null) {
            showAddr();
            showLink();
            showLocalRedp();
            showLocalProd();
        }
        // A supplied twContent overrides both extModel and twId, including a twId just taken from
        // msg.
        if (twContent != null) {
            extModel = twContent.getExt();
            twId = twContent.getMid();
        }
        mApp.ijPlayVideo = true;
        try {
            // Pauses whatever the shared GSYVideoManager was playing before this player takes
            // over; any exception is ignored.
            GSYVideoManager.instance().pause();
        } catch (Exception e) {

        }
        // Order matters: setupUI starts loadData, and videoOption must install the player options
        // before setupVideo prepares the stream.
        setupUI();
        videoOption();
        // Without a url, playback waits for getTwContent, which sets up the video itself when
        // fromNoti is "Y".
        if (mVideoPath != null) {
            setupVideo();
            playCntDownTmr();
        }

        // The receiver gets the maximum priority and listens only for ACTION_TO_ORDER on the
        // app-local broadcast bus.
        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_TO_ORDER");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, intentFilter);
    }

    private void dealPath() {
        File vf = null;
        if (mVideoPath != null) {
            // indexOf matches "http" anywhere in the string, not only as a prefix.
            if (mVideoPath != null && mVideoPath.indexOf("http") > -1) {
                // The last segment after splitting on "/" becomes the cache file name, with the
                // "sy_" prefix added below.
                String sArr[] = mVideoPath.split("/");
                String fn = mVideoPath;
                if (sArr != null && sArr.length > 0) {
                    fn = sArr[sArr.length - 1];
                }
                Log.d("mVideoPath2", mVideoPath);
                vf = new File(FileUitl.getCacheFilePath(), "sy_" + fn);
            } else {
                vf = new File(mVideoPath);
                Log.d("mVideoPath1", mVideoPath);
            }
        }
        // When the file is missing, mVideoPath keeps its original value and isLocalVideo stays
        // false, so downloadVideo will fetch it.
        if (vf != null && vf.exists()) {
            Log.d("mVideoPath6", vf.getAbsolutePath());
            mVideoPath = "file://" + vf.getAbsolutePath();
            isLocalVideo = true;
        }
    }

    /**
     * Builds ijkplayer format and player options and installs them on the shared GSYVideoManager.
     * They apply to the next player that prepares, so this must run before setupVideo.
     */
    private void videoOption() {
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        // The RTSP options force TCP transport; the options after them shrink probing and
        // buffering so playback starts sooner.
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video"));                                                    //根据媒体类型来配置
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20*1000));                                                                                          //超时时间
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 188 * 7));                                                                                       //1316 = 188 * 7
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1));                                                                                  // 无限读
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100));                                                           //查找出流的时长(以毫秒为单位)
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024));                                                              //大小和速度
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1));                                                                 //对于某些不能seek的流,立刻清空那些没有交错的流(即它不会保留很多帧来正常交错各个流),有利于减小延时
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "framedrop", 1));                                                                                    //drop frames when cpu is too slow)
        // Setting packet-buffering to 0 in the player category turns off ijkplayer's packet
        // buffering before playback.
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1));                                                      //DNS cache 域名缓存时长

        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * Configures the player for looping playback with no controls timeout and no pause cover,
     * picks the scale mode from the video's aspect ratio, and starts playback. It is called from
     * onCreate, or later from getTwContent when the path arrives from the server.
     */
    private void setupVideo() {
        // The false argument means the player is set up without its own cache; pre-downloading is
        // done separately by downloadVideo.
        if (mVideoPath != null)
            videoPlayer.setUp(mVideoPath, false, "");
        setCover();

        videoPlayer.setThumbPlay(false);
        videoPlayer.startAfterPrepared();
        videoPlayer.setLooping(true);
        // A dismiss time of 0 is passed for the control overlay.
        videoPlayer.setDismissControlTime(0);
        videoPlayer.setShowPauseCover(false);

        // Sets a 20 000 ms network timeout on the shared manager.
        GSYVideoManager.instance().setTimeOut(20 * 1000, true);

        GSYVideoType.enableMediaCodecTexture();

        // The ratio is width over height even though the variable is called height; w 1280 and h
        // 720 give about 1.78. W and H must be integer strings, or parseInt throws. When neither
        // source has both sizes, the show type is left unchanged.
        if (tripShare != null && tripShare.getW() != null && tripShare.getH() != null) {
            double height = (Integer.parseInt(tripShare.getW()) * 1.0) / (Integer.parseInt(tripShare.getH()) * 1.0);
            setShowType((float) height);
        } else if (twContent != null && twContent.getH() != null && twContent.getW() != null) {
            double height = (Integer.parseInt(twContent.getW()) * 1.0) / (Integer.parseInt(twContent.getH()) * 1.0);
            setShowType((float) height);
        }
        // The progress listener only logs; nothing here relies on the position.
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Log.e("DATA", "onPrepared");
            }
        });
        // Every callback only logs, except onPlayError, which calls startPlayLogic again to retry
        // the same url.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
                videoPlayer.startPlayLogic();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Log.e("DATA", "onPrepared");
            }
        });
        videoPlayer.startPlayLogic();
    }

    /**
     * Compares the screen's width-to-height ratio with the video's. A 1080×1920 screen gives
     * 0.5625, so a 1280×720 video (1.78) is shown full, while a 720×1280 video (0.5625, not
     * greater) uses the default scaling.
     */
    private void setShowType(float vHeight) {
        WindowManager wm = this.getWindowManager();
        double wWidth = (wm.getDefaultDisplay().getWidth() * 1.0) / (wm.getDefaultDisplay().getHeight() * 1.0);
        if ((float) wWidth < vHeight) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        } else {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }
    }

    /**
     * Picks a cover image and loads it into iv_bg. The first image of msg's body is overridden by
     * extModel's img; tripShare's first path is used only when both are absent.
     */
    private void setCover() {
        String url = null;
        if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
            TripShare ts = TripShare.fromJson(msg.getMsg());
            if (ts.getImgs() != null && ts.getImgs().size() > 0) {
                url = ts.getImgs().get(0);
            }
        }
        if (extModel != null && extModel.getImg() != null) {
            url = extModel.getImg();
        }
        if (url == null) {
            if (tripShare != null && tripShare.getPaths() != null && tripShare.getPaths().size() > 0) {
                url = tripShare.getPaths().get(0);
            }
        }
        // Without a url, iv_bg keeps its layout visibility and nothing is loaded.
        if (url != null) {
            iv_bg.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(url)
                    .dontAnimate()
                    .thumbnail(0.2f)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            WindowManager wm = RcmUtils.getWindowManager(mContext);
                            double wWidth = (wm.getDefaultDisplay().getWidth() * 1.0) / (wm.getDefaultDisplay().getHeight() * 1.0);
                            double vHeight = (resource.getIntrinsicWidth() * 1.0 / (resource.getIntrinsicHeight() * 1.0));
                            if ((float) wWidth < (float) vHeight) {
                                iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                iv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            iv_bg.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(iv_bg);
        }
    }

    /**
     * Draws the static parts of the overlay, attaches this activity as the click listener of every
     * tappable view, then starts loadData. Listeners are set before the network load so that its
     * callbacks find a wired overlay.
     */
    private void setupUI() {
        iv_left.setImageResource(R.drawable.icon_pic_back);
        ll_right.setVisibility(View.INVISIBLE);
        if (msg != null) {
            v_msg.setVisibility(View.VISIBLE);
        }
        // The description text is also stored as ll_desc's tag, because the ll_desc click reads it
        // from there. A msg body with empty con hides the row even when tripShare has text.
        if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
            TripShare ts = TripShare.fromJson(msg.getMsg());
            if (!StringUtils.isEmpty(ts.getCon())) {
                ll_desc.setTag(ts.getCon());
                tv_desc.setText(ts.getCon());
                ll_desc.setVisibility(View.VISIBLE);
            } else {
                ll_desc.setVisibility(View.GONE);
            }
        } else if (tripShare != null && tripShare.getCon() != null) {
            ll_desc.setTag(tripShare.getCon());
            tv_desc.setText(tripShare.getCon());
            ll_desc.setVisibility(View.VISIBLE);
        } else {
            ll_desc.setVisibility(View.GONE);
        }

        v_play.setVisibility(View.VISIBLE);
        v_rcm.setVisibility(View.GONE);
        v_play_pic.setVisibility(View.VISIBLE);
        v_rcm_pic.setVisibility(View.GONE);
        // Resets a static value shared through AnimateUtil before any panel animates.
        AnimateUtil.redShowSt = 0;
        iv_red_cancel.setOnClickListener(this);
        ll_red.setOnClickListener(this);
        ll_tw_red.setOnClickListener(this);
        iv_activity_cancel.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_tw_activity.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        ll_link_cent.setOnClickListener(this);
        ll_reopen_lock.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        iv_redp_open_open.setOnClickListener(this);
        fl_cnt_down.setOnClickListener(this);
        ll_empty.setOnClickListener(this);
        ll_desc.setOnClickListener(this);
        ll_red_addr.setOnClickListener(this);
        fl_goods.setOnClickListener(this);
        tv_rp_cnt.setOnClickListener(this);
        fl_new_rp.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_unfollow.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_redp_link.setOnClickListener(this);
        loadData();
    }

    /**
     * Fills the right-hand column from twContent: the publisher avatar, the like icon and the like
     * count. It does nothing when twContent is null.
     */
    private void showRightData() {
        if (twContent == null) {
            return;
        }
        if (twContent.getuHead() != null) {
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContent.getuHead()), iv_head, ImageUtil.getHeadOptionsInstance());
        }
        // The server flag wins. Otherwise a local RcmLikeDao record, written by clickLikeAction,
        // still shows the liked icon.
        if ("Y".equals(twContent.getIsLiked())) {
            iv_like.setImageResource(R.drawable.icon_d_r_like_a);
        } else if (RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), twContent.getMid()) != null) {
            iv_like.setImageResource(R.drawable.icon_d_r_like_a);
        } else {
            iv_like.setImageResource(R.drawable.icon_d_r_like);
        }

        // Guards against the literal string "null" as well as null. A numeric count goes through
        // getCntStr, and otherwise the label text shows instead.
        if (twContent.getLikeCnt() != null && !twContent.getLikeCnt().equals("null")) {
            String cnt = StringUtils.getCntStr(Integer.parseInt(twContent.getLikeCnt()));
            tv_like.setText(cnt);
        } else {
            tv_like.setText("点赞");
        }
    }

    /**
     * Routes every overlay tap by view id. Many branches end with a trace intent whose gmid and
     * gno come from msg first, then twContent. When both are null the branch breaks before
     * starting the service.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                backAction();
                break;
            // Marks the door-opening flow as started from this screen, then opens doors using the
            // gp and doorModel passed in the intent.
            case R.id.ll_reopen_lock:
                OpenDoorUtils.fromPicAct = true;
                DOpenUtils.openAllDoor(mContext, gp, doorModel);
                break;
            // Tourists are stopped before any network call. The promotion products are fetched
            // fresh on every tap instead of reusing the card loaded by gGoodsData.
            case R.id.fl_goods:
                //跳转商品购买页面
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                if (twContent != null) {
                    RcmUtils.getProds(mContext, twContent.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                        @Override
                        public void onSuccess(ProdsResp data) {
                            // With exactly one product: st "N" shows the follow prompt and
                            // remembers the product for tv_follow and tv_unfollow; any other st
                            // opens the order screen. With several products a picker is shown
                            // instead. With none, a toast is shown.
                            if (data != null && data.getProds().size() > 0) {
                                if (data.getProds().size() == 1) {
                                    ProdsModel pro = data.getProds().get(0);
                                    Log.d("prod st", "=====" + pro.getSt());
                                    if ("N".equals(pro.getSt())) {
                                        ll_follow.setVisibility(View.VISIBLE);
                                        tempProdId = pro.getProdId();
                                    } else {
                                        Intent it = new Intent(mContext, GoodsOrderAct.class);
                                        it.putExtra("prodsModel", (Serializable) data.getProds().get(0));
                                        if (twContent.getGno() != null) {
                                            it.putExtra("gno", twContent.getGno());
                                        }
                                        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                                            it.putExtra("originGno", twContent.getExt().getGno());
                                        }
                                        mContext.startActivity(it);
                                    }
                                    // Logs the item click unless the time cached under
                                    // "open_good_item3" is within the last 10 000 ms.
                                    String time = mApp.getCacheString("open_good_item3");
                                    if (!StringUtils.isEmpty(time)) {
                                        long timeSpan = System.currentTimeMillis() - Long.valueOf(time);
                                        if (timeSpan > 1000 * 10) {
                                            clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                        }
                                    } else {
                                        clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                    }
                                } else {
                                    String gno = null;
                                    if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                                        gno = twContent.getExt().getGno();
                                    }
                                    // The picker receives twContent's own gno and the ext gno as
                                    // two separate arguments; its result callback does nothing.
                                    GoodsUtils.showGoodsView(mContext, data.getProds(), false, false, twContent.getGno(), null, null, false, gno, new ActionCallbackListener<List<ProdsModel>>() {
                                        @Override
                                        public void onSuccess(List<ProdsModel> data) {

                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {

                                        }
                                    });
                                    clickGoodBarAction();
                                }
                            } else {
                                ToastUtil.show(mContext, "暂无促销品");
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }
                break;
            // Active only outside review mode and when extModel has an adUrl. It opens the link,
            // records the tap in three trackers, then sends CLICK_LINK if msg or twContent
            // provides ids.
            case R.id.ll_redp_link:
                if (isReview) {
                    return;
                }
                if (extModel != null && extModel.getAdUrl() != null) {
                    LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getAdUrl(), msg);
                    ViewHolderUtils.logShareAction(mContext, twId, "open_tw_url", null);
                    MobclickAgent.onEvent(mContext, "adrsq_tj_ecommerce");
                    RcmUtils.logAct(mContext, "lnk", twId);
                    String gmid = null;
                    String gno = null;
                    if (msg != null) {
                        gmid = msg.getMid();
                        gno = msg.getGno();
                    } else if (twContent != null) {
                        gmid = twContent.getMid();
                        gno = twContent.getGno();
                    } else {
                        break;
                    }
                    Intent intent = new Intent(mContext, UsrActionTraceService.class);
                    intent.putExtra("tp1", "CLICK_LINK");
                    intent.putExtra("relTp", "MID");

                    if (gmid != null) {
                        intent.putExtra("relId", gmid);
                    }
                    if (gno != null) {
                        intent.putExtra("gno", gno);
                    }
                    if (doorModel != null&&doorModel.getlId()!=null) {
                        intent.putExtra("entId", doorModel.getlId());
                    }
                    if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                        intent.putExtra("originGno", twContent.getExt().getGno());
                    }
                    mContext.startService(intent);
                }
                break;
            // The prompt is hidden first in every case. NO_INTERESTED_PRODUCT is sent only when no
            // cache entry exists for this product. The entry is then written or refreshed with the
            // current time, except when the break just below is taken.
            case R.id.tv_unfollow:
                ll_follow.setVisibility(View.GONE);
                if (tempProdId == null) {
                    return;
                }
                String unf = mApp.getCacheString("no_interest_prod_" + tempProdId);
                if (unf == null) {
                    String gno = null;
                    if (msg != null) {
                        gno = msg.getGno();
                    } else if (twContent != null) {
                        gno = twContent.getGno();
                    } else {
                        break;
                    }

                    Intent intent = new Intent(mContext, UsrActionTraceService.class);
                    intent.putExtra("tp1", "NO_INTERESTED_PRODUCT");
                    intent.putExtra("relTp", "PROD");

                    if (tempProdId != null) {
                        intent.putExtra("relId", tempProdId);
                    }
                    if (gno != null) {
                        intent.putExtra("gno", gno);
                    }
                    if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                        intent.putExtra("originGno", twContent.getExt().getGno());
                    }
                    mContext.startService(intent);
                }
                mApp.saveCache("no_interest_prod_" + tempProdId, String.valueOf(System.currentTimeMillis()));
                break;
            // Reacts only after tv_money is visible, which showRed and openWxRp set once the redp
            // is opened or used up. REDPACKAGE_CLICK is sent at most once per 10 000 ms using the
            // "open_rp_v_get" time. Then the detail page opens if the redp is opened or totalAmt
            // is not above openAmt.
            case R.id.fl_new_rp:
                if (tv_money.getVisibility() == View.VISIBLE) {
                    String time = mApp.getCacheString("open_rp_v_get");
                    if (!StringUtils.isEmpty(time)) {
                        long timeSpan = System.currentTimeMillis() - Long.valueOf(time);
                        if (timeSpan > 1000 * 10) {
                            clickGetRpAction();
                        }
                    } else {
                        clickGetRpAction();
                    }
                    Log.d("finishRp", "==========" + time);
                    rpId = extModel != null ? extModel.getRpId() : null;
                    if (rpId == null) {
                        return;
                    }
                    if ("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                        toRedpDetail();
                    }
                }
                break;
            // Requires the location, notification and Wx checks from WxAuthUtils; otherwise the
            // authorization dialog lists what is missing. After a failed or empty open attempt,
            // usrClickRedp is true, and the tap restarts the countdown instead of calling the
            // server.
            case R.id.iv_redp_open_open:
                if (isReview) {
                    return;
                }
                WxAuthModel authModel = WxAuthUtils.isAuth(mContext);
                if (authModel.isAuthLoc() && authModel.isAuthNoti() && authModel.isAuthWx()) {
                    if (usrClickRedp) {
                        updateRedpBtn();
                        repCntDownTmr();
                    } else {
                        openWxRp();
                    }
                } else {
                    showWxAuth(authModel);
                }
                MobclickAgent.onEvent(mContext, "event_red_open");
                break;
            // The detail screen opens only with twContent. The CLICK_POSITION trace below can
            // still be sent from msg ids alone.
            case R.id.ll_red_addr:
                if (twContent != null) {
                    Intent intent = new Intent(mContext, LocationDetailAct.class);
                    intent.putExtra("twContentResp", twContent);
                    mContext.startActivity(intent);
                    RcmUtils.logAct(mContext, "open_nav", twContent.getMid());
                }
                String gmid = null;
                String gno = null;

                if (msg != null) {
                    gmid = msg.getMid();
                    gno = msg.getGno();
                } else if (twContent != null) {
                    gmid = twContent.getMid();
                    gno = twContent.getGno();
                } else {
                    break;
                }
                Intent intent = new Intent(mContext, UsrActionTraceService.class);
                intent.putExtra("tp1", "CLICK_POSITION");
                intent.putExtra("relTp", "MID");
                if (gmid != null) {
                    intent.putExtra("relId", gmid);
                }
                if (gno != null) {
                    intent.putExtra("gno", gno);
                }
                if (doorModel != null&&doorModel.getlId()!=null) {
                    intent.putExtra("entId", doorModel.getlId());
                }
                if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContent.getExt().getGno());
                }
                mContext.startService(intent);
                break;
            // The tag set in setupUI supplies the text; an empty tag opens nothing, though the
            // CLICK_TEXT trace may still be sent.
            case R.id.ll_desc:
                String con = (String) v.getTag();
                clickText(con);
                String _gmid = null;
                String _gno = null;
                if (msg != null) {
                    _gmid = msg.getMid();
                    _gno = msg.getGno();
                } else if (twContent != null) {
                    _gmid = twContent.getMid();
                    _gno = twContent.getGno();
                } else {
                    break;
                }

                Intent _intent = new Intent(mContext, UsrActionTraceService.class);
                _intent.putExtra("tp1", "CLICK_TEXT");
                _intent.putExtra("relTp", "MID");
                if (_gmid != null) {
                    _intent.putExtra("relId", _gmid);
                }
                if (_gno != null) {
                    _intent.putExtra("gno", _gno);
                }
                if (doorModel != null&&doorModel.getlId()!=null) {
                    _intent.putExtra("entId", doorModel.getlId());
                }
                if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                    _intent.putExtra("originGno", twContent.getExt().getGno());
                }
                mContext.startService(_intent);
                break;
            // The share sheet is shown even when only msg exists, because showshare builds a
            // TwContentResp from it.
            case R.id.ll_share:
                showshare(twContent);
                String s_gmid = null;
                String s_gno = null;
                if (msg != null) {
                    s_gmid = msg.getMid();
                    s_gno = msg.getGno();
                } else if (twContent != null) {
                    s_gmid = twContent.getMid();
                    s_gno = twContent.getGno();

                } else {
                    break;
                }
                Intent s_intent = new Intent(mContext, UsrActionTraceService.class);
                s_intent.putExtra("tp1", "CLICK_SHARE");
                s_intent.putExtra("relTp", "MID");
                if (s_gmid != null) {
                    s_intent.putExtra("relId", s_gmid);
                }

                if (s_gno != null) {
                    s_intent.putExtra("gno", s_gno);
                }
                if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                    s_intent.putExtra("originGno", twContent.getExt().getGno());
                }
                mContext.startService(s_intent);
                break;
            case R.id.ll_red_handle:
                ll_tw_red.setVisibility(View.VISIBLE);
                break;
            // The page opens only when the redp is opened or used up; rpId must already have been
            // set by getTwContent or a click.
            case R.id.ll_tw_red:
                if (extModel != null && ("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt())) {
                    Intent it = new Intent(mContext, OpenRedpWebActivity.class);
                    it.putExtra("rpId", rpId);
                    mContext.startActivity(it);
                }
                break;
            case R.id.iv_red_cancel:
                ll_tw_red.setVisibility(View.GONE);
                break;
            // fl_cnt_down becomes clickable only in cntDownFinish. This branch always calls the
            // server directly, with no countdown restart.
            case R.id.fl_cnt_down:
                if (isReview) {
                    return;
                }
                WxAuthModel wxAuthModel = WxAuthUtils.isAuth(mContext);
                if (wxAuthModel.isAuthLoc() && wxAuthModel.isAuthNoti() && wxAuthModel.isAuthWx()) {
                    openWxRp();
                } else {
                    showWxAuth(wxAuthModel);
                }
                MobclickAgent.onEvent(mContext, "event_red_open");
                break;
            case R.id.ll_activity:
                ll_activity.setVisibility(View.GONE);
                AnimateUtil.createRedAni(mContext, ll_tw_activity);
                break;
            // Opens extModel's url when clickTp is "URL" or the url is non-null; extModel must
            // already be loaded when this view is tapped.
            case R.id.ll_tw_activity:
                if ("URL".equals(extModel.getClickTp())) {
                    LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getUrl(), msg);
                } else if (extModel.getUrl() != null) {
                    LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getUrl(), msg);
                }
                MobclickAgent.onEvent(mContext, "event_welfare_open");
                break;
            case R.id.iv_activity_cancel:
                ll_activity.setVisibility(View.VISIBLE);
                AnimateUtil.createRedAni(mContext, ll_tw_activity);
                break;
            case R.id.ll_like:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                clickLikeAction();
                break;
            case R.id.iv_head:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                clickHead();
                break;
            // Tapping the empty area toggles playback. Playing pauses and shows the start button;
            // an error state restarts from the url; any other state triggers the start button as
            // if tapped.
            case R.id.ll_empty:
                if (videoPlayer.getCurrentState() == StandardVideoPlayer.CURRENT_STATE_PLAYING) {
                    videoPlayer.onVideoPause();
                    videoPlayer.showStartBtn();
                } else if (videoPlayer.getCurrentState() == StandardVideoPlayer.CURRENT_STATE_ERROR) {
                    videoPlayer.startPlayLogic();
                    videoPlayer.hideStartBtn();
                } else {
                    videoPlayer.hideStartBtn();
                    videoPlayer.getStartButton().callOnClick();
                }
                break;
            // Unlike the unfollow branch, the cache time is written only when WANT_MORE_PRODUCT is
            // first sent, so repeat taps on the same product send nothing.
            case R.id.tv_follow:
                ll_follow.setVisibility(View.GONE);
                if (tempProdId == null) {
                    return;
                }
                String wif = mApp.getCacheString("want_more_product_" + tempProdId);
                if (wif == null) {
                    String _dgno = null;
                    if (msg != null) {
                        _dgno = msg.getGno();
                    } else if (twContent != null) {
                        _dgno = twContent.getGno();
                    } else {
                        break;
                    }

                    Intent _dintent = new Intent(mContext, UsrActionTraceService.class);
                    _dintent.putExtra("tp1", "WANT_MORE_PRODUCT");
                    _dintent.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        _dintent.putExtra("relId", tempProdId);
                    }
                    if (_dgno != null) {
                        _dintent.putExtra("gno", _dgno);
                    }
                    if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                        _dintent.putExtra("originGno", twContent.getExt().getGno());
                    }
                    mContext.startService(_dintent);
                    mApp.saveCache("want_more_product_" + tempProdId, String.valueOf(System.currentTimeMillis()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the publisher's profile and logs two events. The oid comes from msg, falling back to
     * the oid in msg's JSON body, or from twContent; with neither source it returns before opening
     * anything.
     */
    private void clickHead() {
        String oid = null;
        String gmid = null;
        String gno = null;
        if (msg != null) {
            if (msg.getOid() != null) {
                oid = msg.getOid();
            } else {
                TripShare ts = TripShare.fromJson(msg.getMsg());
                oid = ts.getOid();
            }
            gmid = msg.getMid();
            gno = msg.getGno();
        } else if (twContent != null) {
            oid = twContent.getOid();
            gmid = twContent.getMid();
            gno = twContent.getGno();
        } else {
            return;
        }
        Intent it = new Intent(mContext, FriendInfoAct.class);
        it.putExtra("oid", oid);
        it.putExtra("fromRcm", "Y");
        mContext.startActivity(it);
        // The TAP_HEAD_TJ click trace needs the message id; CLICK_PUBLISHER below is sent either
        // way.
        if (gmid != null) {
            Intent it2 = new Intent(mContext, ClickActionTraceService.class);
            it2.putExtra("act", "TAP_HEAD_TJ");
            it2.putExtra("ext", gmid);
            mContext.startService(it2);
        }

        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PUBLISHER");
        intent.putExtra("relTp", "USR");

        if (oid != null) {
            intent.putExtra("relId", oid);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
            intent.putExtra("originGno", twContent.getExt().getGno());
        }
        mContext.startService(intent);
    }

    /**
     * Shows the share sheet for the content. Without twContent it builds a minimal TwContentResp
     * from msg's gno, avatar, name and body, and it returns when msg is also null.
     */
    private void showshare(TwContentResp tw) {
        if (tw == null) {
            if (msg == null) {
                return;
            }
            TwContentResp _tw = new TwContentResp();
            _tw.setGno(msg.getGno());
            _tw.setuHead(msg.getImg());
            _tw.setuNm(msg.getNm());
            TripShare ts = TripShare.fromJson(msg.getMsg());
            _tw.setImgs(ts.getImgs());
            _tw.setTxt(ts.getCon());
            tw = _tw;
        }
        Bitmap proPic = null, proHead = null;
        // A product snapshot and its picture are attached only while the product card is showing;
        // iv_pro must then hold a BitmapDrawable for the cast to succeed.
        if (ll_pro.getVisibility() == View.VISIBLE) {
            proPic = getProPic();
            BitmapDrawable proBmpDrawable = (BitmapDrawable) iv_pro.getDrawable();
            proHead = proBmpDrawable.getBitmap();
        }
        ShareActionListener shareActionListener = new ShareActionListener();
        twShareFrament = new TwShareFrament(tw, proPic, proHead, shareActionListener);
        twShareFrament.show(getSupportFragmentManager(), "shareFragment");
    }

    /**
     * Renders ll_pro into its drawing cache after an unconstrained measure, then copies the cache.
     * The copy is needed because turning the cache off afterwards frees the cached bitmap.
     */
    private Bitmap getProPic() {
        ll_pro.setDrawingCacheEnabled(true);
        ll_pro.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(ll_pro.getDrawingCache());
        ll_pro.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Likes only; it never unlikes. The state comes from twContent or msg. Already liked ("Y")
     * returns before any change. Otherwise the icon and count update at once: a stored count of
     * "41" shows getCntStr(42). The count goes to the server through OpenTwUtils, and the like is
     * stored locally.
     */
    private void clickLikeAction() {
        String bf = null, fvr = null, mid = null;
        try {
            if (twContent != null) {
                bf = twContent.getIsLiked() != null ? twContent.getIsLiked() : "N";
                fvr = twContent.getLikeCnt() != null && !twContent.getLikeCnt().equals("null") ? twContent.getLikeCnt() : "0";
                mid = twContent.getMid();
            } else if (msg != null) {
                bf = msg.getBf();
                fvr = msg.getFvr() + "";
                mid = msg.getMid();
            } else {
                return;
            }
            if (!"Y".equals(bf)) {
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                if (fvr != null) {
                    int valueOf = Integer.parseInt(fvr);
                    String cnt = StringUtils.getCntStr(valueOf + 1);
                    tv_like.setText(cnt);
                } else {
                    tv_like.setText("1");
                }
            } else {
                return;
            }
            if (mid != null)
                OpenTwUtils.updateFv(mContext, mid);
            // Updates the cached message row so chat views see the new count and liked flag.
            // parseInt here uses the same fvr string as the label.
            GMsg o = MsgDao.getMsgMid(ViewHolderUtils.getDb(), mid);
            if (o != null) {
                o.setFvr(Integer.parseInt(fvr) + 1);
                o.setBf("Y");
                MsgDao.saveGmsg(ViewHolderUtils.getDb(), o);
            }
            // The local like record lets showRightData show the liked icon even if the server flag
            // lags.
            RcmLikeModel rcmLike = new RcmLikeModel();
            rcmLike.setMid(mid);
            rcmLike.setIsLike("Y");
            RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(), rcmLike);

            String gno = null;
            if (o != null) {
                gno = o.getGno();
            } else if (twContent != null) {
                gno = twContent.getGno();
            } else {
                return;
            }

            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_LIKE");
            intent.putExtra("relTp", "MID");

            if (mid != null) {
                intent.putExtra("relId", mid);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                intent.putExtra("originGno", twContent.getExt().getGno());
            }
            mContext.startService(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * Shared exit path for the back row and the hardware back key. It clears the global opening
     * flag, stops the download and countdown timers and releases the player before leaving. Opened
     * from a notification, it starts MainAct with CLEAR_TOP instead of calling finish.
     */
    private void backAction() {
        ValUtils.isOpeningTw = false;
        cancelDownloadTimer();
        cancelCntDownTr();
        releaseVideo();
        if ("Y".equals(fromNoti)) {
            Intent intent = new Intent(mContext, MainAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * rpId must be set beforehand; the fl_new_rp branch sets it just before calling.
     */
    private void toRedpDetail() {
        Intent it = new Intent(mContext, OpenRedpWebActivity.class);
        it.putExtra("rpId", rpId);
        mContext.startActivity(it);
    }

    /**
     * Fetches the content only when an id is known; the null argument means no progress dialog.
     * The reopen-door row is shown whenever a doorModel was passed.
     */
    void loadData() {
        if (twId != null) {
            getTwContent(null);
        }
        if (doorModel != null) {
            ll_reopen_lock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends REDPACKAGE_CLICK with twId as relId, then stores the current time under
     * "open_rp_v_get". The fl_new_rp branch reads that time to skip taps within 10 seconds.
     */
    private void clickGetRpAction() {
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContent != null) {
            gno = twContent.getGno();
        } else {
            return;
        }

        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "REDPACKAGE_CLICK");
        intent.putExtra("relTp", "RED");

        if (twId != null) {
            intent.putExtra("relId", twId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }

        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
            intent.putExtra("originGno", twContent.getExt().getGno());
        }

        mContext.startService(intent);
        mApp.saveCache("open_rp_v_get", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Sends CLICK_PROMOTION_BAR for the multi-product picker and stores the time under
     * "open_video_good1".
     */
    private void clickGoodBarAction() {
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContent != null) {
            gno = twContent.getGno();
        } else {
            return;
        }

        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PROMOTION_BAR");
        intent.putExtra("relTp", "PROD");

        if (twId != null) {
            intent.putExtra("relId", twId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }

        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
            intent.putExtra("originGno", twContent.getExt().getGno());
        }
        mContext.startService(intent);
        mApp.saveCache("open_video_good1", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Sends CLICK_PROMOTION_ITEM for one product and stores the time under "open_good_item3". Both
     * item-click paths skip this call when that time is under 10 000 ms old.
     */
    private void clickGoodItemAction(Context context, String prodId) {
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContent != null) {
            gno = twContent.getGno();
        } else {
            return;
        }

        Intent intent = new Intent(context, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PROMOTION_ITEM");
        intent.putExtra("relTp", "PROD");
        if (prodId != null) {
            intent.putExtra("relId", prodId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }

        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
            intent.putExtra("originGno", twContent.getExt().getGno());
        }
        context.startService(intent);
        MyApp.getInstance().saveCache("open_good_item3", String.valueOf(System.currentTimeMillis()));
        Log.d("open_good_item2", "=====" + prodId);
    }

    /**
     * Loads the content for twId and, on success, drives most of the screen. It may start the
     * video, reads the countdown and redp state, draws the panels, applies cache settings, starts
     * the pre-download and loads the promotion products. A non-null gmid only shows a progress
     * dialog; the load itself always uses twId. Failures are ignored.
     */
    private void getTwContent(String gmid) {
        if (gmid != null)
            DialogUtils.showProgressWithContent("", mContext, "", false);
        LoadChatDataUtils.getTwContent(mContext, twId, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp data) {
                twContent = data;
                // Opened from a notification with no url, the video path is known only now, so it
                // is resolved, played and timed here.
                if ("Y".equals(fromNoti)) {
                    mVideoPath = data.getVideo();
                    dealPath();
                    Log.d("mVideoPath4", mVideoPath);
                    setupVideo();
                    playCntDownTmr();
                }

                if (data != null && data.getExt() != null) {
                    Log.d("getExt====", data.getExt().toString());
                    extModel = data.getExt();
                    // For "red" content, the server's countdown length replaces both the running
                    // count and the total.
                    if ("red".equals(extModel.getTp())) {
                        countDonwSec = data.getCountDonwSec();
                        tempcntDonwSec = data.getCountDonwSec();
                        tv_rp_cnt.setText(data.getCountDonwSec() + "");
                    }
                    rpId = extModel.getRpId();
                    showActivityAndRed();
                    showLink();
                }
                ll_right.setVisibility(View.VISIBLE);
                showRightData();
                showAddr();

                // A positive cacheSec and a non-null cacheMode from the server replace the
                // defaults set in onCreate.
                if (data.getCacheMode() != null) {
                    cacheMode = data.getCacheMode();
                }
                if (data.getCacheSec() > 0) {
                    cacheSec = data.getCacheSec();
                }
                // Runs after the cache settings above, because downloadVideo reads them.
                downloadVideo();

                if (twContent.getPromotionMid() != null) {
                    Log.d("getPromotionMid", "=====" + twContent.getPromotionMid());
                    gGoodsData();
                }
                String gmid = null;
                String gno = null;
                if (msg != null) {
                    gmid = msg.getMid();
                    gno = msg.getGno();
                } else if (twContent != null) {
                    gmid = twContent.getMid();
                    gno = twContent.getGno();
                } else {
                    return;
                }
                // Sent at load time, so the duration extra holds the watched seconds counted so
                // far, usually only a few.
                Intent intent = new Intent(mContext, UsrActionTraceService.class);
                intent.putExtra("tp1", "PLAY_VIDEO_DURATION");
                intent.putExtra("relTp", "MID");

                if (gmid != null) {
                    intent.putExtra("relId", gmid);
                }
                if (gno != null) {
                    intent.putExtra("gno", gno);
                }
                if (doorModel != null&&doorModel.getlId()!=null) {
                    intent.putExtra("entId", doorModel.getlId());
                }
                if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContent.getExt().getGno());
                }
                intent.putExtra("duration", playCntDownSec + "");
                mContext.startService(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Loads the promotion products for the card under the video. The first product fills the card;
     * prices are formatted to two decimals, so "19.9" shows as "¥19.90", and the old price is
     * struck through. An empty list hides the card.
     */
    private void gGoodsData() {
        if (twContent != null) {
            RcmUtils.getProds(mContext, twContent.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                @Override
                public void onSuccess(ProdsResp data) {
                    if (data != null && data.getProds() != null) {
                        Log.d("gGoodsData", "=======" + data.getProds().size());
                    }
                    if (data != null && data.getProds().size() > 0) {
                        ll_pro.setVisibility(View.VISIBLE);
                        ProdsModel model = data.getProds().get(0);
                        if (model.getProdPic() != null) {
                            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(model.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
                        }
                        if (model.getNm() != null) {
                            tv_pro_nm.setText(model.getNm());
                        }
                        if (model.getPrice() != null) {
                            String pri = StringUtils.gNumPatt(Double.parseDouble(model.getPrice()), "0.00");
                            tv_pro_pri.setText("¥" + pri);
                        } else {
                            tv_pro_pri.setText("");
                        }
                        if (model.getoPrice() != null) {
                            String oPri = StringUtils.gNumPatt(Double.parseDouble(model.getoPrice()), "0.00");
                            tv_pro_old_pri.setText("¥" + oPri);
                        } else {
                            tv_pro_old_pri.setText("");
                        }
                        tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        // The tapped product is read back from the tag. The single- and
                        // multi-product choice uses the list captured from this response.
                        ll_pro.setTag(model);
                        ll_pro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (data.getProds().size() == 1) {
                                    ProdsModel pro = (ProdsModel) v.getTag();
                                    if ("N".equals(pro.getSt())) {
                                        ll_follow.setVisibility(View.VISIBLE);
                                        tempProdId = pro.getProdId();
                                    } else {
                                        Intent it = new Intent(mContext, GoodsOrderAct.class);
                                        it.putExtra("prodsModel", pro);
                                        // Here the order's gno comes from msg only, while the
                                        // fl_goods branch takes it from twContent.
                                        if (msg != null) {
                                            it.putExtra("gno", msg.getGno());//订单来源
                                        }
                                        if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                                            it.putExtra("originGno", twContent.getExt().getGno());//订单来源
                                        }
                                        mContext.startActivity(it);
                                    }
                                    String time = BaseAct.mApp.getCacheString("open_good_item3");
                                    if (!StringUtils.isEmpty(time)) {
                                        long timeSpan = System.currentTimeMillis() - Long.valueOf(time);
                                        if (timeSpan > 1000 * 10) {
                                            clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                        }
                                    } else {
                                        clickGoodItemAction(mContext, data.getProds().get(0).getProdId());
                                    }
                                } else {
                                    String gno = null;
                                    if (twContent != null && twContent.getExt() != null && twContent.getExt().getGno() != null) {
                                        gno = twContent.getExt().getGno();
                                    }
                                    GoodsUtils.showGoodsView(mContext, data.getProds(), false, false, twContent.getGno(), null, null, false, gno, new ActionCallbackListener<List<ProdsModel>>() {
                                        @Override
                                        public void onSuccess(List<ProdsModel> data) {

                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {

                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        ll_pro.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * 视频预下载
     */
    private void downloadVideo() {
        // Any earlier delayed download is cancelled first, so calling this twice never leaves two
        // timers running.
        cancelDownloadTimer();
        if (isLocalVideo) {
            return;
        }
        // In mode "B" the download starts after cacheSec seconds: with 5, the fifth one-second
        // tick brings the count to 0 and starts it. Any other mode downloads at once.
        if ("B".equals(cacheMode)) {
            downloadCntDownSec = cacheSec;
            createDownloadTimer(mVideoPath);
        } else {
            downloadCurrentTw(mVideoPath);
        }
    }

    /**
     * Runs DownloadRcmVideoService for the path; a null path starts nothing.
     */
    private void downloadCurrentTw(String path) {
        if (path != null) {
            DownloadRcmVideoService task = new DownloadRcmVideoService(mContext, path);
            task.execute();
        }
    }

    /**
     * Ticks once a second after a one-second delay and does the countdown on the UI thread. It
     * cancels itself before downloading, so the download starts once.
     */
    private void createDownloadTimer(String path) {
        downloadTimer = new Timer();
        downloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadCntDownSec = downloadCntDownSec - 1;
                        if (downloadCntDownSec <= 0) {
                            cancelDownloadTimer();
                            downloadCurrentTw(path);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelDownloadTimer() {
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
    }

    /**
     * extModel's place name wins over tripShare's; the row hides when neither has one.
     */
    private void showAddr() {
        if (extModel != null && !StringUtils.isEmpty(extModel.getLocateNm())) {
            tv_red_addr_detail.setText(extModel.getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        } else if (tripShare != null && !StringUtils.isEmpty(tripShare.getLocateNm())) {
            tv_red_addr_detail.setText(tripShare.getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        } else {
            ll_red_addr.setVisibility(View.GONE);
        }
    }

    /**
     * Local preview of a redp that has not been sent: it shows the countdown background and sets
     * isReview. In review mode, showRedp finishes the countdown at once and the open and link taps
     * are ignored.
     */
    private void showLocalRedp() {
        if (tripShare != null && tripShare.getPc() != null && tripShare.getAmt() != null) {
            iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));
            tv_money.setVisibility(View.GONE);
            fl_new_down.setVisibility(View.VISIBLE);
            cntUpSec = 0;
            isReview = true;
            showRedp();
        } else {
            ll_new_rp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the product card from the product chosen before sharing, using the same formatting as
     * gGoodsData; it sets no click listener.
     */
    private void showLocalProd() {
        if (localProdsModel != null) {
            ll_pro.setVisibility(View.VISIBLE);
            ProdsModel model = localProdsModel;
            if (model.getProdPic() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(model.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            }
            if (model.getNm() != null) {
                tv_pro_nm.setText(model.getNm());
            }
            if (model.getPrice() != null) {
                String pri = StringUtils.gNumPatt(Double.parseDouble(model.getPrice()), "0.00");
                tv_pro_pri.setText("¥" + pri);
            } else {
                tv_pro_pri.setText("");
            }
            if (model.getoPrice() != null) {
                String oPri = StringUtils.gNumPatt(Double.parseDouble(model.getoPrice()), "0.00");
                tv_pro_old_pri.setText("¥" + oPri);
            } else {
                tv_pro_old_pri.setText("");
            }
            tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * The link row needs both a tip and a url. extModel wins over tripShare, and the url is also
     * stored as the row's tag.
     */
    private void showLink() {
        if (extModel != null && !StringUtils.isEmpty(extModel.getAdTips()) && !StringUtils.isEmpty(extModel.getAdUrl())) {
            ll_redp_link.setTag(extModel.getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(extModel.getAdTips());
        } else if (tripShare != null && !StringUtils.isEmpty(tripShare.getAdTips()) && !StringUtils.isEmpty(tripShare.getAdUrl())) {
            ll_redp_link.setTag(tripShare.getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(tripShare.getAdTips());
        } else {
            ll_redp_link.setVisibility(View.GONE);
        }
    }

    /**
     * For "red" content it sets the panel description from the remark, or clears it, then draws
     * the redp state. extModel must be non-null here; getTwContent calls this only after checking
     * it.
     */
    private void showActivityAndRed() {
        if ("red".equals(extModel.getTp())) {
            ll_adr.setTag(twContent);

            if (!StringUtils.isEmpty(extModel.getRemark())) {
                tv_redp_desc.setText(extModel.getRemark());
            } else {
                tv_redp_desc.setText("");
            }
            showRed();
        }
    }

    /**
     * Chooses one of three redp states from twContent's ext. Opened shows the reward; used up
     * (totalAmt ≤ openAmt) shows a sold-out label; otherwise the intro dialog runs and the
     * countdown starts. The first two also start the marquee. fl_cnt_down stays unclickable until
     * the countdown ends.
     */
    private void showRed() {
        ll_tw_red.setVisibility(View.GONE);
        if (twContent != null && twContent.getExt() != null && "red".equals(twContent.getExt().getTp())) {
            if ("Y".equals(twContent.getExt().getIsOpened())) {
                ll_new_rp.setVisibility(View.VISIBLE);
                iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                tv_money.setText("¥" + twContent.getExt().getMyReward());
                tv_money.setVisibility(View.VISIBLE);
                fl_new_down.setVisibility(View.GONE);
                showTanMu();
            } else {
                if (extModel != null && extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                    ll_new_rp.setVisibility(View.VISIBLE);
                    iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                    tv_money.setText("已抢完");
                    tv_money.setVisibility(View.VISIBLE);
                    fl_new_down.setVisibility(View.GONE);
                    showTanMu();
                } else {
                    iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));
                    tv_money.setVisibility(View.GONE);
                    fl_new_down.setVisibility(View.VISIBLE);
                    cntUpSec = 0;
                    showRedp();
                }
            }
            fl_cnt_down.setClickable(false);
        } else {
            ll_tw_red.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the marquee list unless in review mode. A missing list is replaced with an empty
     * one, and the scroll timer starts only when there is at least one item.
     */
    private void showTanMu() {
        if (isReview) {
            return;
        }
        if (twContent.getPromotionMaquees() == null || (twContent.getPromotionMaquees() != null && twContent.getPromotionMaquees().size() == 0)) {
            List<String> temps = new ArrayList<String>();
            twContent.setPromotionMaquees(temps);

        }
        promotionMaquees = twContent.getPromotionMaquees();

        // Vertical scrolling by the user is disabled; only the timer moves the list.
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lv_list.setLayoutManager(mLayoutManager);
        // The adapter shows tempPromotionMaquees, which the timer fills one item per tick, not the
        // full source list.
        mAdapter = new RedpScAdapter(mContext, tempPromotionMaquees);
        lv_list.setAdapter(mAdapter);
        if (promotionMaquees.size() > 0)
            repScrollTimer();
    }

    Timer repScollDownTr;

    /**
     * Adds one marquee item per second after 1.5 s and scrolls to it. With three source items, the
     * first ticks add items 1 and 2; then proIdx reaches 3, wraps to 0 and adds item 0, and so on.
     */
    private void repScrollTimer() {
        repScollDownTr = new Timer();
        repScollDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once more than 200 rows have been added, the list and both indexes
                        // reset, which keeps the displayed list bounded.
                        if (tempPromotionMaquees.size() > 200) {
                            scrollPos = -1;
                            proIdx = 0;
                            tempPromotionMaquees.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        scrollPos++;
                        proIdx++;
                        if (promotionMaquees.size() > proIdx) {
                            tempPromotionMaquees.add(promotionMaquees.get(proIdx));
                            mAdapter.notifyItemRangeInserted(scrollPos, 1);
                        } else {
                            proIdx = 0;
                            tempPromotionMaquees.add(promotionMaquees.get(proIdx));
                            mAdapter.notifyItemRangeInserted(scrollPos, 1);
                        }
                        // Keeps the newest row at the top edge of the list.
                        mLayoutManager.scrollToPositionWithOffset(tempPromotionMaquees.size() - 1, 0);
                    }
                });
            }
        }, 1500, 1000);
    }

    private void cancelRepScrollTimer() {
        if (repScollDownTr != null) {
            repScollDownTr.cancel();
            repScollDownTr = null;
        }
    }

    /**
     * Shows the intro dialog for two seconds, then shrinks it for 300 ms toward its parent's
     * bottom-left corner. After another 400 ms it dismisses it, reveals the redp panel and, in
     * review mode, finishes the countdown at once; otherwise the countdown starts. The marquee
     * then starts.
     */
    private void showRedp() {
        final RedPFragment redPFragment = new RedPFragment(twContent, new RedPFragmentActionListener());
        redPFragment.show(getSupportFragmentManager(), "wxAuthFragment");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (redPFragment != null) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0,
                            1, 0, ScaleAnimation.RELATIVE_TO_PARENT, 0, ScaleAnimation.RELATIVE_TO_PARENT, 1);
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setRepeatCount(0);
                    if (redPFragment != null && redPFragment.getView() != null) {
                        redPFragment.getView().startAnimation(scaleAnimation);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (redPFragment != null) {
                                redPFragment.dismiss();
                            }
                            ll_new_rp.setVisibility(View.VISIBLE);
                            if (isReview) {
                                cntDownFinish();
                            } else {
                                repCntDownTmr();
                            }
                            showTanMu();
                        }
                    }, 400);
                }
            }
        }, 2000);
    }

    /**
     * Ticks once a second after a one-second delay, doing nothing while paused. With a total of
     * 10, three ticks leave 7 and show 30%. At 0 the timer cancels itself and shows the open
     * button. If the user had tapped the dialog, it opens the redp, or asks for the missing
     * authorizations.
     */
    private void repCntDownTmr() {
        repCntDownTr = new Timer();
        repCntDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                if (stopRepCntDownTmr) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDonwSec--;
                        cntUpSec++;
                        if (countDonwSec <= 0) {
                            cancelCntDownTr();
                            cntDownFinish();
                            circleProgressbar.setProgress(100);
                            if (usrClickRedp) {
                                WxAuthModel authModel = WxAuthUtils.isAuth(mContext);
                                if (authModel.isAuthLoc() && authModel.isAuthNoti() && authModel.isAuthWx()) {
                                    openWxRp();
                                } else {
                                    showWxAuth(authModel);
                                }
                                tv_rp_geting.setVisibility(View.GONE);
                                MobclickAgent.onEvent(mContext, "event_red_open");
                            }
                        } else {
                            tv_rp_cnt.setText(countDonwSec + "");
                            circleProgressbar.setProgress((int) ((cntUpSec * 1.0) / (tempcntDonwSec * 1.0) * 100));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelCntDownTr() {
        if (repCntDownTr != null) {
            repCntDownTr.cancel();
            repCntDownTr = null;
        }
    }

    /**
     * Restarts the watched-seconds counter; the count itself is not reset, so it continues from
     * its current value.
     */
    private void playCntDownTmr() {
        cancelPlayCntDownTr();
        playCntDownTr = new Timer();
        playCntDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                if (stopPlayCntDownTmr) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playCntDownSec++;
                    }
                });
            }
        }, 1000, 1000);
    }

    private void cancelPlayCntDownTr() {
        if (playCntDownTr != null) {
            playCntDownTr.cancel();
            playCntDownTr = null;
        }
    }

    /**
     * Switches the panel from counting to openable: the ring and the number hide, the open button
     * appears and fl_cnt_down accepts taps.
     */
    private void cntDownFinish() {
        tv_cnt.setText("開");
        fl_cnt_down.setClickable(true);
        circleProgressbar.setVisibility(View.GONE);
        tv_rp_cnt.setVisibility(View.GONE);
        iv_redp_open.setVisibility(View.GONE);
        iv_redp_open_open.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the panel to its counting state and resets countDonwSec to the total and cntUpSec to
     * 0. It runs before repCntDownTmr when the user retries.
     */
    private void updateRedpBtn() {
        tv_cnt.setVisibility(View.GONE);
        fl_cnt_down.setClickable(false);
        circleProgressbar.setVisibility(View.VISIBLE);
        circleProgressbar.setProgress(0);
        tv_rp_cnt.setVisibility(View.VISIBLE);
        tv_rp_cnt.setText(tempcntDonwSec + "");
        iv_redp_open.setVisibility(View.VISIBLE);
        iv_redp_open_open.setVisibility(View.GONE);
        tv_rp_geting.setVisibility(View.VISIBLE);
        countDonwSec = tempcntDonwSec;
        cntUpSec = 0;
    }

    /**
     * Opens the redp on the server with the latest stored location. A pending app update is
     * checked first and stops the attempt. A reward marks the content opened, shows the amount
     * and, for chat messages, broadcasts the reward. A null reward or a failure sets usrClickRedp,
     * so the next tap restarts the countdown.
     */
    private void openWxRp() {
        if (mApp.isNeedUpdate) {
            didCheckUpdate(false);
            return;
        }
        rpId = extModel.getRpId();
        LocationData l = LocationDataDao.getLatestLocation(mApp.db);
        // Only a stored location with a non-zero latitude is sent.
        if (l != null && (l == null || l.getLat() != 0)) {
            String lat = l != null ? (l.getLat() + "") : "";
            String lng = l != null ? (l.getLng() + "") : "";
            LoadChatDataUtils.openWxRp(mContext, extModel.getRpId(), lat, lng, new ActionCallbackListener<OpenWxRpResp>() {
                @Override
                public void onSuccess(OpenWxRpResp data) {
                    showWxRedInfo(data.getMyReward());
                    if (data.getMyReward() != null) {
                        extModel.setIsOpened("Y");
                        fl_cnt_down.setVisibility(View.GONE);
                        tv_acount.setVisibility(View.VISIBLE);
                        tv_acount.setText("¥" + data.getMyReward());
                        tv_money.setText("￥" + data.getMyReward());
                        tv_money.setVisibility(View.VISIBLE);
                        fl_new_down.setVisibility(View.GONE);
                        iv_redp_open_open.setVisibility(View.GONE);
                        iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));
                        //广播 此条红包已抢 $data.myReward
                        if (msg != null) {
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW");
                            intent.putExtra("gmid", msg.getGmid());
                            intent.putExtra("myReward", data.getMyReward());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }

                    } else {
                        usrClickRedp = true;
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    usrClickRedp = true;
                }
            });
        } else {
            if (!LocatedFromAmapService.isLocationEnabled(this)) {
                String conttemp = "请打开你手机上的定位服务，才能领取红包！";
                DialogUtils.showConfirmDialog(mContext, conttemp, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(intent);
                    }
                }, null);
            } else {
                if (getLocation < 3) {
                    getLocation++;
                    initLocation();
                } else {
                    ToastUtil.show(mContext, "获取位置失败");
                }
            }
        }
    }


    /**
     * The dialog reports which of the three authorizations are missing; its "GETRED" action calls
     * openWxRp again.
     */
    private void showWxAuth(WxAuthModel wxAuthModel) {
        WxAuthFragmentActionListener wxAuthFragmentActionListener = new WxAuthFragmentActionListener();
        WxAuthFragment wxAuthFragment = new WxAuthFragment(wxAuthModel, wxAuthFragmentActionListener);
        wxAuthFragment.show(getSupportFragmentManager(), "wxAuthFragment");
    }

    private void showWxRedInfo(String amount) {
        WxRedInfoFragmentActionListener wxAuthFragmentActionListener = new WxRedInfoFragmentActionListener();
        WxRedpFragment wxAuthFragment = new WxRedpFragment(amount, "Y", wxAuthFragmentActionListener);
        wxAuthFragment.show(getSupportFragmentManager(), "wxRedpFragment");
    }

    /**
     * Returns true and starts a fix when location permission is held. Otherwise it requests both
     * location permissions with code 128 on API 23 and later, or offers this app's settings page
     * on older versions.
     */
    public boolean initLocation() {
        if (LocatedFromAmapService.checkLocationPermission(this)) {
            hasLocationPermission = true;
            getLocation();
            return true;
        } else {
            hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermissions(permissions, 128);
            } else {
                String message = getString(R.string.lb_permission_location);
                DialogUtils.showConfirmDialog(mContext, message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                        }
                        startActivity(intent);
                    }
                }, null);
            }
        }
        return false;
    }

    /**
     * Needs location permission and returns quietly without it. The progress dialog shown here is
     * dismissed in onLocationChanged. Client and options are created once and reused for later
     * fixes.
     */
    private void getLocation() {
        converter = new CoordinateConverter(this);
        if (!LocatedFromAmapService.checkLocationPermission(this)) {
            return;
        }
        DialogUtils.showProgressWithContent("", mContext, "正在定位...", true);
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            initLocationOption();
        }
        locationClient.setLocationListener(this);

        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Requests a single high-accuracy fix with reverse-geocoded address, active WLAN scanning,
     * mock locations disallowed and a 30 000 ms HTTP timeout.
     */
    private void initLocationOption() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationOption.setHttpTimeOut(30000);
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            lHandler.obtainMessage(1, aMapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
        DialogUtils.disProgress("");
    }

    /**
     * Stores the fix as the latest location, then retries openWxRp, which now finds a non-zero
     * latitude. beCn becomes "Y" only for positive latitude and longitude that the converter
     * reports as inside AMap data coverage.
     */
    private void saveLocationInfo(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            LocationData loc = new LocationData();
            loc.setCty(aMapLocation.getCountry());
            loc.setCity(aMapLocation.getCity());
            loc.setProv(aMapLocation.getProvince());
            loc.setLng(aMapLocation.getLongitude());
            loc.setLat(aMapLocation.getLatitude());
            loc.setStreet(aMapLocation.getStreet());
            loc.setLts(DateUtil.getSysTimeSecond());
            loc.setBeCn("N");
            if (loc != null && loc.getLat() > 0 && loc.getLng() > 0 && converter.isAMapDataAvailable(loc.getLat(), loc.getLng())) {
                loc.setBeCn("Y");
            }
            LocationDataDao.save(mApp.db, loc);
            openWxRp();
        }
    }

    /**
     * "DETAIL" from the reward dialog opens the detail page for the current rpId; other actions
     * are ignored.
     */
    private class WxRedInfoFragmentActionListener implements WxRedpFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String param) {
            switch (action) {
                case "DETAIL":
                    Intent it = new Intent(mContext, OpenRedpWebActivity.class);
                    it.putExtra("rpId", rpId);
                    mContext.startActivity(it);
                    break;
            }
        }
    }

    private class WxAuthFragmentActionListener implements WxAuthFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String param) {
            switch (action) {
                case "GETRED":
                    openWxRp();
                    break;
            }
        }
    }

    /**
     * Opens the full text view only for non-empty text.
     */
    private void clickText(String con) {
        if (!StringUtils.isEmpty(con)) {
            Intent it = new Intent(mContext, MsgConViewAct.class);
            it.putExtra("txt", con);
            mContext.startActivity(it);
        }
    }

    /**
     * Sets the global flag and releases every GSY player. The callback is cleared so no more
     * events, including the onPlayError retry, reach this activity.
     */
    private void releaseVideo() {
        ValUtils.isPlayVideoOnIjkp = true;
        GSYVideoManager.releaseAllVideos();
        videoPlayer.setVideoAllCallBack(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 124:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    } else {
                        downloadApk();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the player and setting both stop flags freezes the countdown and the
        // watched-seconds count without cancelling their timers.
        videoPlayer.onVideoPause();
        stopRepCntDownTmr = true;
        stopPlayCntDownTmr = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tapping the start button resumes playback. Clearing showMyOrder lets the next
        // ACTION_TO_ORDER broadcast open the order page again.
        videoPlayer.getStartButton().callOnClick();
        showMyOrder = false;
        stopRepCntDownTmr = false;
        stopPlayCntDownTmr = false;
    }

    /**
     * repCntDownTr and downloadTimer are also cancelled in backAction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRepScrollTimer();
        cancelPlayCntDownTr();
        cancelDownloadTimer();
        cancelCntDownTr();
        releaseVideo();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (myReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceive);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through backAction so timers and the player are
        // released first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "CLICK" on the intro dialog, outside review mode, sets usrClickRedp so the countdown end
     * opens the redp automatically, and shows the in-progress label.
     */
    private class RedPFragmentActionListener implements RedPFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String param) {
            switch (action) {
                case "CLICK":
                    if (isReview) {
                        return;
                    }
                    usrClickRedp = true;
                    tv_rp_geting.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private class ShareActionListener implements TwShareFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String param) {
            switch (action) {
                case "GETRED":
                    break;
            }
        }
    }

    /**
     * On ACTION_TO_ORDER, opens the logged-in user's order page with the login token appended.
     * showMyOrder limits this to once until the next onResume.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalvadex.sq.action.ACTION_TO_ORDER".equals(intent.getAction())) {
                LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
                if (loginUser.getMyOrderUrl() != null && !showMyOrder) {
                    showMyOrder = true;
                    LinkUtils.toGoodsWeb(mContext, loginUser.getMyOrderUrl() + LoginDao.getToken(mApp.db), null);
                }
            }
        }
    }
}
