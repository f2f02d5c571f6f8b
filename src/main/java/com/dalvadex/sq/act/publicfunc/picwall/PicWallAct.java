/*
 * Shows a set of pictures in a full-screen pager, together with an optional red packet, activity
 * card, link, location, product bar, like and share panel, and a voice clip for a shared trip
 * item. onCreate reads everything from intent extras into fields: the picture list, the message or
 * trip share, the content response and the door, and onCreate also works out the item id. initView
 * and loadData then build the pager, start auto-paging and voice playback, and fetch the full
 * content by twId, which drives the red-packet, link, address and product views. A countdown Timer
 * gates opening the red packet, and opening needs a saved location, fetched through AMap when
 * missing. Most taps also start UsrActionTraceService with a tp1/relTp/relId/gno intent, and audio
 * state arrives through local broadcasts handled by MyReceive.
 */
package com.dalvadex.sq.act.publicfunc.picwall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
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
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.recomment.newrcm.TwShareFrament;
import com.dalvadex.sq.act.view.ExtendedViewPager;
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
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.service.AudioMsgPlayerService;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.service.LogActionService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.AnimateUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.dalvadex.sq.utils.video.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * 全屏图片展示【看图页面】
 */
public class PicWallAct extends BaseAct implements OnClickListener, AMapLocationListener {

    public static final String TAG = "PicWallAct";
    /**
     * Values for the "type" extra. onCreate and MyReceive compare picType against the same literal
     * strings rather than these constants, so changing a value here alone does not change their
     * behaviour.
     */
    public static final String PIC_TYPE_AD = "PIC_TYPE_AD";
    public static final String PIC_TYPE_TRIPSHARE = "PIC_TYPE_TRIPSHARE";
    public static final String PIC_TYPE_GOODS = "PIC_TYPE_GOODS";

    public static final String TYPE_SHARE = "TYPE_SHARE";
    public static final String TYPE_LIVE = "TYPE_LIVE";

    @BindView(R.id.vp_photo_wall)
    ExtendedViewPager vp_photo_wall;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.iv_head)
    CircleImage iv_head;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    /**
     * The field name differs from its id: clicks arrive in onClick as R.id.ll_red_handle, and that
     * case only reveals ll_tw_red.
     */
    @BindView(R.id.ll_red_handle)
    LinearLayout ll_red;

    @BindView(R.id.iv_adr)
    ImageView iv_adr;

    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;

    @BindView(R.id.tv_page)
    TextView tv_page;

    private String fromWhere;

    @BindView(R.id.tv_rp_geting)
    TextView tv_rp_geting;

    /**
     * Backing list for the pager adapter. It is filled from pwr and the trip share paths in
     * onCreate, and replaced wholesale by the trip-share update broadcast. index is always a
     * position in it.
     */
    private List<PicWall> pics;
    private TouchImageAdapter adapter;
    /**
     * Picture response taken from the "pics" extra. MyReceive overwrites it when a trip-share
     * update arrives.
     */
    private PicWallResp pwr;
    private String picType;
    /**
     * Item id used by getTwContent, the trace logs and playAudio. onCreate replaces the intent
     * value with the msg mid, or else with the content mid, when either of those objects exists.
     */
    private String twId = null;
    private GMsg msg;
    private TripShare tripShare;
    private TwContentResp twContentResp;
    private ProdsModel localProdsModel;
    private PicWall curCP;

    /**
     * 行程播放
     **/
    private int index = 0;
    /**
     * Set from the "isEnd" extra of the trip-share update broadcast. True means the server
     * returned no more pictures.
     */
    private boolean isEndPage = false;// 是否后台已返回空数据 true标识没有数据了
    private boolean isLoading = false;// 是否在加载中

    /**
     * Set to true when RedPFragment reports a CLICK. When the countdown reaches zero with this
     * set, repCntDownTmr opens the packet by itself. In the iv_redp_open_open case it restarts the
     * countdown instead of opening at once.
     */
    private boolean usrClickRedp;
    /**
     * When present, it shows the reopen-lock button, and its getlId value is added as "entId" to
     * several trace intents.
     */
    private DoorModel doorModel;
    /**
     * Red packet id passed to OpenRedpWebActivity by toRedpDetail and by the reward dialog's
     * DETAIL action. openWxRp and the fl_new_rp click refresh it from extModel.
     */
    private String rpId;

    @BindView(R.id.ll_adr)
    LinearLayout ll_adr;
    @BindView(R.id.fl_goods)
    FrameLayout fl_goods;

    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.ll_tw_red)
    LinearLayout ll_tw_red;

    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;

    @BindView(R.id.tv_red_addr)
    TextView tv_red_addr;

    @BindView(R.id.iv_red_cancel)
    ImageView iv_red_cancel;

    @BindView(R.id.iv_red_open)
    ImageView iv_red_open;

    @BindView(R.id.tv_acount)
    TextView tv_acount;

    @BindView(R.id.tv_cnt)
    TextView tv_cnt;

    @BindView(R.id.fl_cnt_down)
    FrameLayout fl_cnt_down;

    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;

    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;

    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;

    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.circleProgressbar)
    RoundnessProgressBar circleProgressbar;

    @BindView(R.id.iv_pro)
    ImageView iv_pro;

    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;

    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;

    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;

    @BindView(R.id.ll_link)
    LinearLayout ll_link;

    @BindView(R.id.ll_tw_link)
    LinearLayout ll_tw_link;

    @BindView(R.id.tv_link_desc)
    TextView tv_link_desc;

    @BindView(R.id.v_msg)
    View v_msg;

    @BindView(R.id.iv_d_activity)
    RoundAngleFImageView iv_d_activity;

    @BindView(R.id.tv_rp_cnt)
    TextView tv_rp_cnt;

    @BindView(R.id.ll_reopen_lock)
    LinearLayout ll_reopen_lock;

    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;

    @BindView(R.id.ll_tw_activity)
    LinearLayout ll_tw_activity;

    @BindView(R.id.iv_activity_cancel)
    ImageView iv_activity_cancel;

    @BindView(R.id.ll_link_cent)
    LinearLayout ll_link_cent;

    @BindView(R.id.iv_link)
    ImageView iv_link;

    @BindView(R.id.tv_red_link)
    TextView tv_red_link;

    @BindView(R.id.v_play)
    View v_play;

    @BindView(R.id.v_rcm)
    View v_rcm;

    @BindView(R.id.v_play_pic)
    View v_play_pic;

    @BindView(R.id.v_rcm_pic)
    View v_rcm_pic;

    @BindView(R.id.tv_goods)
    RcmScrollTextView tv_goods;

    @BindView(R.id.tv_goods_1)
    TextView tv_goods_1;

    @BindView(R.id.tv_goods_2)
    TextView tv_goods_2;

    @BindView(R.id.tv_goods_one)
    TextView tv_goods_one;

    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;

    @BindView(R.id.iv_audio_ani)
    ImageView iv_audio_ani;
    @BindView(R.id.iv_link_open)
    ImageView iv_link_open;
    @BindView(R.id.tv_audio_time)
    TextView tv_audio_time;

    @BindView(R.id.tv_redp_desc)
    TextView tv_redp_desc;

    @BindView(R.id.ll_like)
    LinearLayout ll_like;

    @BindView(R.id.ll_share)
    LinearLayout ll_share;

    private Animation operatingAnim;
    private LinearInterpolator interpolator;
    /**
     * Tracks whether the voice clip is playing. The ll_audio click toggles it, and the audio start
     * and finish broadcasts in MyReceive also set it.
     */
    private boolean playingAudio;
    /**
     * Voice clip URL chosen in loadData, from the msg JSON or from the "vc" extra. When it is
     * empty the audio bar is hidden.
     */
    private String voiceUrl;

    public TwShareFrament twShareFrament;
    /**
     * The page view most recently built by instantiateItem. It is a field, not a local, so each
     * call overwrites it.
     */
    View view;
    /**
     * Seconds left in the on-screen voice countdown. MyReceive sets it from voiceSec and
     * audioTimer decrements it.
     */
    private int audioCnt;
    /**
     * Clip length in seconds, kept as a string. MyReceive passes it to Integer.parseInt, so it
     * must stay numeric.
     */
    private String voiceSec;
    /**
     * Product id remembered when a single product with status "N" is tapped. The follow and
     * unfollow buttons use it and return early while it is null.
     */
    private String tempProdId;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;

    Timer audioTime;
    @BindView(R.id.tv_unfollow)
    TextView tv_unfollow;

    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;

    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;

    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    /**
     * The "sec" extra. It serves as the voice length in loadData, and onCreate also parses it as
     * the countdown length whenever "countDonwSec" is present.
     */
    private String sec;
    private String vc;

    @BindView(R.id.lv_list)
    RecyclerView lv_list;

    /**
     * Adapter for the scrolling red-packet message list. It is created in showTanMu over
     * tempPromotionMaquees.
     */
    private RedpScAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    //判断什么类型的图片墙
    private String noFullScreen;

    /**
     * Counts location attempts made from openWxRp. It is only ever incremented, so after three
     * tries on this screen openWxRp just shows a failure toast.
     */
    private int getLocation = 0;
    private boolean hasLocationPermission;
    /**
     * Pool of page views removed by destroyItem. instantiateItem takes from its front before
     * inflating a new page.
     */
    List<View> mViewList = new ArrayList<View>();//使用引用池

    /**
     * Extended data of the content (red packet, activity, link and location fields). It comes from
     * the "TwContent" extra first, and getTwContent replaces it.
     */
    private TwContentExtModel extModel;

    private LayoutInflater mInflater;

    private ImageLoader mLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions options1;
    /**
     * Set to true only by showLocalRedp, for a local trip-share preview. While true, taps on open,
     * countdown and ad link return early, and showRedp ends the countdown at once.
     */
    private boolean isReview;
    /**
     * Reset to false on every onResume. The ACTION_TO_ORDER broadcast sets it to true, so the
     * order page opens at most once per resume.
     */
    private Boolean showMyOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the ids in the
        // current content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pic_wall);
        ButterKnife.bind(this, this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        //用于app不显示交互栏的透明与半透明
        StatusBarUtil.transparencyBar(this);
        // Optional list of pictures to show. A null value or an empty list leaves pics empty,
        // unless the trip share adds paths.
        pwr = (PicWallResp) getIntent().getSerializableExtra("pics");

        // Page to open first. loadData passes it to setCurrentItem and uses it for the "n/total"
        // label.
        index = getIntent().getIntExtra("index", 0);
        picType = getIntent().getStringExtra("type");
        twId = getIntent().getStringExtra("twId");// 行程ID

        msg = (GMsg) getIntent().getSerializableExtra("msg");
        tripShare = (TripShare) getIntent().getSerializableExtra("tripShare");

        twContentResp = (TwContentResp) getIntent().getSerializableExtra("TwContent");
        // Group passed on unchanged to DOpenUtils.openAllDoor by the reopen-lock tap.
        group = (SyLR) getIntent().getSerializableExtra("gp");

        doorModel = (DoorModel) getIntent().getSerializableExtra("doorModel");

        vc = getIntent().getStringExtra("vc");
        sec = getIntent().getStringExtra("sec");

        // Both values arrive as strings and are parsed below. A non-numeric value makes
        // Integer.parseInt throw during onCreate.
        String countDonwSecExtra = getIntent().getStringExtra("countDonwSec");
        String changeSpeedExtra = getIntent().getStringExtra("changeSpeed");

        //不进行图片全屏展示
        noFullScreen = getIntent().getStringExtra("noFullScreen");

        //从何去的
        fromWhere = getIntent().getStringExtra("fromWhere");
        //传进来的商品
        localProdsModel = (ProdsModel) getIntent().getSerializableExtra("chooseGoodsList");

        // The countdown length and the progress base both come from the extras. For example,
        // countDonwSec "15" with sec "15" gives 15 ticks, with progress measured against 15. A
        // present countdown with a null sec throws from parseInt.
        if (countDonwSecExtra != null) {
            countDonwSec = Integer.parseInt(countDonwSecExtra);
            tempcntDonwSec = Integer.parseInt(sec);

        }
        // Seconds between automatic page turns. speedTimer multiplies it by 1000, so "3" gives a
        // turn every 3000 ms.
        if (changeSpeedExtra != null) {
            changeSpeed = Integer.parseInt(changeSpeedExtra);
        }

        if (twContentResp != null) {
            extModel = twContentResp.getExt();
        }

        // msg takes priority: with both a msg and a content response, the msg mid is the id used
        // for fetching and logging.
        if (msg != null) {
            twId = msg.getMid();
        } else if (twContentResp != null) {
            twId = twContentResp.getMid();
        }
        // The list is created before either source is added. Pictures from pwr come first, then
        // those built from trip-share paths.
        pics = new ArrayList<PicWall>();

        if (pwr != null) {
            if (pwr.getPics() != null && pwr.getPics().size() > 0) {
                pics.addAll(pwr.getPics());
            }
        }

        if (tripShare != null) {
            HashMap<String, Integer> map = new HashMap<>();
            // PicWallUtils appends one entry per trip-share path to pics. The map is local and is
            // discarded afterwards.
            PicWallUtils.setPicWallFromPublishTripShare(tripShare.getPaths(), pics, map);
        }
        mLoader = ImageLoader.getInstance();
        // Universal Image Loader's disk cache, kept in imgDc. The pager itself loads pictures
        // through Glide.
        imgDc = mLoader.getDiskCache();
        options = ImageUtil.getPicWallOptionsInstance();
        options1 = ImageUtil.getPicWallOptionsInstance();

        // Only product-photo views start LogActionService, with the PRODUCT_PHOTO_100001 action.
        if (picType != null) {
            if ("PIC_TYPE_GOODS".equals(picType)) {
                Intent intent = new Intent(mContext, LogActionService.class);
                intent.putExtra("act", "PRODUCT_PHOTO_100001");
                mContext.startService(intent);// 访问日志记录
            }
        }

        // Resets a static field shared through AnimateUtil each time this screen opens, so a value
        // left by an earlier screen does not carry over.
        AnimateUtil.redShowSt = 0;

        // initView depends on the fields set above, because it builds the pager and starts
        // loading.
        initView();

    }

    private DiskCache imgDc;

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    void initView() {

        // The adapter inflates pages with this inflater, so it must be set before loadData creates
        // the adapter.
        mInflater = LayoutInflater.from(mContext);

        iv_left.setImageResource(R.drawable.icon_pic_back);
        // The right-hand panel (head, like, share) stays invisible until getTwContent succeeds
        // with ext data.
        ll_right.setVisibility(View.INVISIBLE);

        if (msg != null) {
            v_msg.setVisibility(View.VISIBLE);
        }

        // Only the text view is filled here. The block below fills it again and also decides the
        // panel's visibility and tag.
        if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {

            TripShare tt = TripShare.fromJson(msg.getMsg());

            if (tt.getCon() != null) {
                //拿文档里面的内容
                tv_desc.setText(tt.getCon());
            }
        }

        // The panel's tag carries the full text, so the ll_desc click can open it in
        // MsgConViewAct. msg wins over tripShare, and the panel is hidden when the chosen text is
        // empty.
        if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
            TripShare tt = TripShare.fromJson(msg.getMsg());

            if (!StringUtils.isEmpty(tt.getCon())) {
                ll_desc.setTag(tt.getCon());
                tv_desc.setText(tt.getCon());
                ll_desc.setVisibility(View.VISIBLE);
            } else {
                ll_desc.setVisibility(View.GONE);
            }
        } else if (tripShare != null) {
            if (!StringUtils.isEmpty(tripShare.getCon())) {
                ll_desc.setTag(tripShare.getCon());
                tv_desc.setText(tripShare.getCon());
                ll_desc.setVisibility(View.VISIBLE);
            } else {
                ll_desc.setVisibility(View.GONE);
            }
        } else {
            ll_desc.setVisibility(View.GONE);
        }

        v_play.setVisibility(View.VISIBLE);
        v_rcm.setVisibility(View.GONE);


        v_play_pic.setVisibility(View.VISIBLE);
        v_rcm_pic.setVisibility(View.GONE);

        // Preview path for a trip share that has not been fetched from the server: the link,
        // address, red packet and product come from local data.
        if (tripShare != null) {
            showPreview();
        }

        // Every listener below is this activity, so all of these taps arrive in onClick and are
        // told apart by view id.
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

        fl_cnt_down.setOnClickListener(this);

        ll_audio.setOnClickListener(this);

        ll_desc.setOnClickListener(this);

        ll_red_addr.setOnClickListener(this);

        fl_goods.setOnClickListener(this);

        iv_redp_open_open.setOnClickListener(this);
        tv_rp_cnt.setOnClickListener(this);

        fl_new_rp.setOnClickListener(this);

        tv_follow.setOnClickListener(this);
        tv_unfollow.setOnClickListener(this);

        iv_head.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_share.setOnClickListener(this);

        ll_redp_link.setOnClickListener(this);

        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.tip);
        interpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(interpolator);

        // Builds the pager, starts auto-paging and voice, and starts the content fetch. It runs
        // before the receiver is registered, so a broadcast sent during loadData is not seen.
        loadData();

        // 注册广播接收者
        myReceiver = new MyReceive();
        // A single receiver handles the trip-share picture update, the audio start and finish
        // notices, and the order-page request.
        IntentFilter filterZuji = new IntentFilter();

        filterZuji.addAction("com.dalvadex.sq.action.ACTION_TRIPSHARE_UPDATA_PICWALL");

        filterZuji.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START");
        filterZuji.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH");

        filterZuji.addAction("com.dalvadex.sq.action.ACTION_TO_ORDER");

        filterZuji.setPriority(Integer.MAX_VALUE);
        // The registration is in-process only. onDestroy removes it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filterZuji);// 动态注册
    }

    /**
     * Each of the four helpers decides on its own whether to show its view, using the trip share
     * and, where present, extModel.
     */
    private void showPreview() {
        if (tripShare != null) {
            showLink();
            showAddr();
            showLocalRedp();
            showLocalProd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles playback. Pausing resets the label and icon here and broadcasts the pause.
            // Starting only sends the play request; the animation starts later, when MyReceive
            // receives the audio start broadcast.
            case R.id.ll_audio:

                if (playingAudio) {
                    playingAudio = false;

                    tv_audio_time.setText("播放语音 " + voiceSec + "''");
                    iv_audio_ani.setAnimation(null);
                    iv_audio_ani.setImageResource(R.drawable.icon_d_tw_audio_3);

                    //发送暂停的指令
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else {
                    playingAudio = true;

                    playAudio(mContext, voiceUrl, msg);
                }

                break;

            // Hides the follow bar and records WANT_MORE_PRODUCT at most once per product. The
            // cache key "want_more_product_" plus the id keeps a timestamp, and a later click that
            // finds it sends nothing. Without msg or content the click returns before logging or
            // caching.
            case R.id.tv_follow:
                ll_follow.setVisibility(View.GONE);

                if (tempProdId == null) {
                    return;
                }

                if ((mApp.getCacheString("want_more_product_" + tempProdId)) == null) {

                    String gno = null;
                    if (msg != null) {
                        gno = msg.getGno();
                    } else if (twContentResp != null) {
                        gno = twContentResp.getGno();
                    } else {
                        return;
                    }

                    Intent intent = new Intent(mContext, UsrActionTraceService.class);
                    intent.putExtra("tp1", "WANT_MORE_PRODUCT");
                    intent.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        intent.putExtra("relId", tempProdId);
                    }
                    if (gno != null) {
                        intent.putExtra("gno", gno);
                    }
                    //添加门店ID
                    if (doorModel != null) {
                        if (doorModel.getlId() != null) {
                            intent.putExtra("entId", doorModel.getlId());
                        }
                    }

                    if (twContentResp != null && twContentResp.getExt() != null) {
                        if (twContentResp.getExt().getGno() != null) {
                            intent.putExtra("originGno", twContentResp.getExt().getGno());
                        }

                    }
                    mContext.startService(intent);

                    mApp.saveCache("want_more_product_" + tempProdId, String.valueOf(System.currentTimeMillis()));
                }

                break;
            case R.id.iv_head:

                if (IntentUtils.isTourist(mContext)) {
                    return;
                }

                clickHead();

                break;

            case R.id.ll_back:

                backAction();

                break;

            // Sets a static flag on OpenDoorUtils before opening every door of the group.
            case R.id.ll_reopen_lock:
                OpenDoorUtils.fromPicAct = true;
                DOpenUtils.openAllDoor(mContext, group, doorModel);
                break;

            // Fetches the promotion's products. With exactly one, status "N" reveals the follow
            // bar and any other status opens GoodsOrderAct. With several, the goods sheet is shown
            // and the bar click is logged. An empty result shows a toast.
            case R.id.fl_goods:

                if (IntentUtils.isTourist(mContext)) {
                    return;
                }

                if (twContentResp != null) {
                    RcmUtils.getProds(mContext,
                            twContentResp.getPromotionMid(),
                            new ActionCallbackListener<ProdsResp>() {
                                @Override
                                public void onSuccess(ProdsResp rs) {
                                    if (rs != null && rs.getProds().size() > 0) {
                                        if (rs.getProds().size() == 1) {

                                            ProdsModel temp = rs.getProds().get(0);

                                            if ("N".equals(temp.getSt())) {

                                                ll_follow.setVisibility(View.VISIBLE);

                                                tempProdId = temp.getProdId();

                                            } else {
                                                Intent intent = new Intent(
                                                        mContext,
                                                        GoodsOrderAct.class);
                                                intent.putExtra("prodsModel", rs.getProds().get(0));
                                                // Both puts use the key "gno", so when the content's
                                                // ext has a gno it replaces the content's own gno.
                                                if (twContentResp.getGno() != null) {
                                                    intent.putExtra("gno", twContentResp.getGno());
                                                }
                                                if (twContentResp != null) {
                                                    if (twContentResp.getExt() != null) {
                                                        if (twContentResp.getExt().getGno() != null) {
                                                            intent.putExtra("gno", twContentResp.getExt().getGno());
                                                        }
                                                    }
                                                }
                                                mContext.startActivity(intent);
                                            }

                                            // Limits the item log to one per 10 seconds, using the
                                            // timestamp that clickGoodItemAction stores. For
                                            // example, stored 1,000,000 and now 1,009,000 give a
                                            // difference of 9,000 ms, which is not above 10,000,
                                            // so no log is sent.
                                            String open_good_item1 = BaseAct.mApp.getCacheString("open_good_item3");

                                            if (!StringUtils.isEmpty(open_good_item1)) {
                                                if ((System.currentTimeMillis() - Long.valueOf(open_good_item1)) > 10 * 1000) {

                                                    clickGoodItemAction(mContext, rs.getProds().get(0).getProdId());

                                                }
                                            } else {
                                                clickGoodItemAction(mContext, rs.getProds().get(0).getProdId());
                                            }

                                        } else {

                                            String gno = null;

                                            if (twContentResp != null) {

                                                if (twContentResp.getExt() != null) {
                                                    if (twContentResp.getExt().getGno() != null) {
                                                        gno = twContentResp.getExt().getGno();
                                                    }
                                                }
                                            }

                                            GoodsUtils.showGoodsView(mContext,
                                                    rs.getProds(), false,
                                                    false,
                                                    twContentResp.getGno(),
                                                    null, null, false,
                                                    gno,
                                                    new ActionCallbackListener<List<ProdsModel>>() {
                                                        @Override
                                                        public void onSuccess(
                                                                List<ProdsModel> data) {
                                                        }

                                                        @Override
                                                        public void onFailure(
                                                                String errorCode,
                                                                String message) {
                                                        }
                                                    });

                                            clickGoodBarAction();
                                        }
                                    } else {
                                        ToastUtil.show(mContext, "暂无促销品");
                                    }
                                }

                                @Override
                                public void onFailure(String errorEvent,
                                                      String message) {

                                }
                            });

                    MobclickAgent.onEvent(mContext, "adrdp_tjnr_cxp");// 友盟自定义事件
                }
                break;
            // Opens the ext ad URL and logs it three ways. The CLICK_LINK trace is sent only when
            // msg or content supplies an id; otherwise the method returns after the web page
            // opens.
            case R.id.ll_redp_link:

                if (isReview) {
                    return;
                }

                if (extModel != null) {
                    if (extModel.getAdUrl() != null) {
                        LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getAdUrl(), msg);
                        ViewHolderUtils.logShareAction(mContext, twId, "open_tw_url", null);

                        MobclickAgent.onEvent(mContext, "adrsq_tj_ecommerce");// 友盟自定义事件

                        RcmUtils.logAct(mContext, "lnk", twId);

                        String mid = null;
                        String gno = null;
                        if (msg != null) {
                            mid = msg.getMid();
                            gno = msg.getGno();
                        } else if (twContentResp != null) {
                            mid = twContentResp.getMid();
                            gno = twContentResp.getGno();
                        } else {
                            return;
                        }

                        Intent intent = new Intent(mContext, UsrActionTraceService.class);
                        intent.putExtra("tp1", "CLICK_LINK");
                        intent.putExtra("relTp", "MID");
                        if (mid != null) {
                            intent.putExtra("relId", mid);
                        }
                        if (gno != null) {
                            intent.putExtra("gno", gno);
                        }
                        //添加门店ID
                        if (doorModel != null) {
                            if (doorModel.getlId() != null) {
                                intent.putExtra("entId", doorModel.getlId());
                            }
                        }

                        if (twContentResp != null && twContentResp.getExt() != null) {
                            if (twContentResp.getExt().getGno() != null) {
                                intent.putExtra("originGno", twContentResp.getExt().getGno());
                            }
                        }
                        mContext.startService(intent);
                    }
                }

                break;
            // Like the follow case, but the timestamp is saved after the if block. A click that
            // finds the key already cached still refreshes it, and only the early returns skip the
            // save.
            case R.id.tv_unfollow:

                ll_follow.setVisibility(View.GONE);

                if (tempProdId == null) {
                    return;
                }

                if ((mApp.getCacheString("no_interest_prod_" + tempProdId)) == null) {
                    String gno = null;
                    if (msg != null) {
                        gno = msg.getGno();
                    } else if (twContentResp != null) {
                        gno = twContentResp.getGno();
                    } else {
                        return;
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
                    //添加门店ID
                    if (doorModel != null) {
                        if (doorModel.getlId() != null) {
                            intent.putExtra("entId", doorModel.getlId());
                        }
                    }

                    if (twContentResp != null && twContentResp.getExt() != null) {
                        if (twContentResp.getExt().getGno() != null) {
                            intent.putExtra("originGno", twContentResp.getExt().getGno());
                        }
                    }
                    mContext.startService(intent);
                }

                mApp.saveCache("no_interest_prod_" + tempProdId, String.valueOf(System.currentTimeMillis()));
                break;

            // Acts only once tv_money is visible, which means the packet is already opened or
            // fully claimed. The click log is skipped when the time stored under "open_rp_v_get"
            // is 10 seconds old or less.
            case R.id.fl_new_rp:

                if (tv_money.getVisibility() == View.VISIBLE) {
                    String open_rp_v1 = mApp.getCacheString("open_rp_v_get");

                    if (!StringUtils.isEmpty(open_rp_v1)) {
                        if ((System.currentTimeMillis() - Long.valueOf(open_rp_v1)) > 10 * 1000) {

                            // 领取红包点击记录
                            clickGetRpAction();

                        }
                    } else {
                        // 领取红包点击记录
                        clickGetRpAction();
                    }

                    Log.d("finishRp", "==========" + open_rp_v1);

                    rpId = extModel != null ? extModel.getRpId() : null;
                    if (rpId == null) {
                        return;
                    }

                    // The packet counts as done when this user opened it or the total is used up.
                    // For example, a total of 100 and an opened amount of 100 give 100 <= 100, so
                    // the detail page opens.
                    if ("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                        toRedpDetail();
                    }
                }

                break;

            // All three checks on the WxAuthModel must pass; otherwise the auth fragment explains
            // what is missing. If the user had tapped inside RedPFragment, the button goes back to
            // counting and the countdown restarts; otherwise the packet opens at once.
            case R.id.iv_redp_open_open:

                if (isReview) {
                    return;
                }

                /**
                 * 判断是否打开了权限，是否已经登陆了微信
                 */

                WxAuthModel wam = WxAuthUtils.isAuth(mContext);
                if (wam.isAuthLoc() && wam.isAuthNoti() && wam.isAuthWx()) {

                    if (usrClickRedp) {
                        updateRedpBtn();

                        repCntDownTmr();
                    } else {
                        openWxRp();
                    }


                } else {
                    showWxAuth(wam);
                }

                MobclickAgent.onEvent(mContext, "event_red_open");// 友盟自定义事件
                break;
            //地图活动定位
            case R.id.ll_red_addr:
                if (twContentResp != null) {
                    Intent intent = new Intent(mContext, LocationDetailAct.class);
                    intent.putExtra("twContentResp", twContentResp);
                    mContext.startActivity(intent);

                    RcmUtils.logAct(mContext, "open_nav", twContentResp.getMid());
                }

                String mid = null;
                String gno = null;
                if (msg != null) {
                    mid = msg.getMid();
                    gno = msg.getGno();
                } else if (twContentResp != null) {
                    mid = twContentResp.getMid();
                    gno = twContentResp.getGno();
                } else {
                    return;
                }

                Intent intent = new Intent(mContext, UsrActionTraceService.class);
                intent.putExtra("tp1", "CLICK_POSITION");
                intent.putExtra("relTp", "MID");
                if (mid != null) {
                    intent.putExtra("relId", mid);
                }
                if (gno != null) {
                    intent.putExtra("gno", gno);
                }
                //添加门店ID
                if (doorModel != null) {
                    if (doorModel.getlId() != null) {
                        intent.putExtra("entId", doorModel.getlId());
                    }
                }
                if (twContentResp != null && twContentResp.getExt() != null) {
                    if (twContentResp.getExt().getGno() != null) {
                        intent.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                }
                mContext.startService(intent);
                break;

            case R.id.ll_desc:
                // The tag was set to the description text in initView. A null or empty tag makes
                // clickText do nothing, but the trace still goes out.
                String tag = (String) v.getTag();
                clickText(tag);
                String mid1 = null;
                String gno1 = null;
                if (msg != null) {
                    mid1 = msg.getMid();
                    gno1 = msg.getGno();
                } else if (twContentResp != null) {
                    mid1 = twContentResp.getMid();
                    gno1 = twContentResp.getGno();
                } else {
                    return;
                }

                Intent intent2 = new Intent(mContext, UsrActionTraceService.class);
                intent2.putExtra("tp1", "CLICK_TEXT");
                intent2.putExtra("relTp", "MID");
                if (mid1 != null) {
                    intent2.putExtra("relId", mid1);
                }
                if (gno1 != null) {
                    intent2.putExtra("gno", gno1);
                }
                //添加门店ID
                if (doorModel != null) {
                    if (doorModel.getlId() != null) {
                        intent2.putExtra("entId", doorModel.getlId());
                    }
                }
                if (twContentResp != null && twContentResp.getExt() != null) {
                    if (twContentResp.getExt().getGno() != null) {
                        intent2.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                }
                mContext.startService(intent2);

                break;

            // The share sheet comes first. Unlike the other traces, CLICK_SHARE carries no entId.
            case R.id.ll_share:
                showshare(twContentResp);

                String mid2 = null;
                String gno2 = null;
                if (msg != null) {
                    mid2 = msg.getMid();
                    gno2 = msg.getGno();
                } else if (twContentResp != null) {
                    mid2 = twContentResp.getMid();
                    gno2 = twContentResp.getGno();
                } else {
                    return;
                }

                Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                intent3.putExtra("tp1", "CLICK_SHARE");
                intent3.putExtra("relTp", "MID");
                if (mid2 != null) {
                    intent3.putExtra("relId", mid2);
                }
                if (gno2 != null) {
                    intent3.putExtra("gno", gno2);
                }
                if (twContentResp != null && twContentResp.getExt() != null) {
                    if (twContentResp.getExt().getGno() != null) {
                        intent3.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                }

                mContext.startService(intent3);

                break;
            // clickRpAction stores "open_rp_v_pic", so repeated taps within 10 seconds are logged
            // only once.
            case R.id.tv_rp_cnt:

                String open_rp_v = mApp.getCacheString("open_rp_v_pic");

                if (!StringUtils.isEmpty(open_rp_v)) {
                    if ((System.currentTimeMillis() - Long.valueOf(open_rp_v)) > 10 * 1000) {

                        // 红包点击记录
                        clickRpAction();

                    }
                } else {
                    // 红包点击记录
                    clickRpAction();
                }

                break;

            case R.id.ll_red_handle:

                ll_tw_red.setVisibility(View.VISIBLE);

                break;

            // Opens the packet detail page only when this user already opened the packet or it is
            // fully claimed; otherwise the tap does nothing.
            case R.id.ll_tw_red:

                if (null != extModel) {
                    if ("Y".equals(extModel.getIsOpened()) || extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                        Intent i = new Intent(mContext, OpenRedpWebActivity.class);
                        i.putExtra("rpId", extModel.getRpId());
                        mContext.startActivity(i);
                    }
                }

                break;

            case R.id.iv_red_cancel:

                ll_tw_red.setVisibility(View.GONE);

                break;

            // showRed makes this frame unclickable and cntDownFinish makes it clickable again, so
            // it responds only after the countdown ends.
            case R.id.fl_cnt_down:

                if (isReview) {
                    return;
                }

                /**
                 * 判断是否打开了权限
                 */
                WxAuthModel wam1 = WxAuthUtils.isAuth(mContext);
                if (wam1.isAuthLoc() && wam1.isAuthNoti() && wam1.isAuthWx()) {
                    openWxRp();
                } else {
                    showWxAuth(wam1);
                }

                MobclickAgent.onEvent(mContext, "event_red_open");// 友盟自定义事件

                break;

            case R.id.ll_activity:

                ll_activity.setVisibility(View.GONE);

                // 从右侧飞入
                AnimateUtil.createRedAni(mContext, ll_tw_activity);

                break;

            // "TW" refetches the content. getTwContent uses clickVal only to show and dismiss a
            // progress dialog, and the fetch itself uses twId. "URL", and any other type that has
            // a URL, opens that page.
            case R.id.ll_tw_activity:

                /**
                 * 点击活动
                 */
                if ("TW".equals(extModel.getClickTp())) {
                    getTwContent(extModel.getClickVal());
                } else if ("URL".equals(extModel.getClickTp())) {
                    LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getUrl(), msg);
                } else {
                    if (extModel.getUrl() != null) {
                        LinkUtils.openWeb(mContext, mApp, extModel != null ? extModel.getUrlExt() : null, extModel.getUrl(), msg);
                    }
                }

                MobclickAgent.onEvent(mContext, "event_welfare_open");

                break;

            case R.id.iv_activity_cancel:

                ll_activity.setVisibility(View.VISIBLE);

                AnimateUtil.createRedAni(mContext, ll_tw_activity);

                break;
            // 爱心
            case R.id.ll_like:

                if (IntentUtils.isTourist(mContext)) {
                    return;
                }

                clickLikeAction();

                break;
        }
    }

    /**
     * 点击头像
     */
    private void clickHead() {
        // Unlike most handlers, fetched content wins over msg here. When msg has no oid, it is
        // read from the trip share JSON in the msg text.
        String oid = null;
        String mid = null;
        String gno = null;
        if (twContentResp != null) {
            oid = twContentResp.getOid();
            mid = twContentResp.getMid();
            gno = twContentResp.getGno();
        } else if (msg != null) {
            if (msg.getOid() != null) {
                oid = msg.getOid();
            } else {
                TripShare tripShare = TripShare.fromJson(msg.getMsg());
                oid = tripShare.getOid();
            }
            mid = msg.getMid();
            gno = msg.getGno();
        } else {
            return;
        }

        Intent intent = new Intent(mContext, FriendInfoAct.class);
        intent.putExtra("oid", oid);
        intent.putExtra("fromRcm", "Y");
        mContext.startActivity(intent);

        // 点击头像推荐
        if (mid != null) {
            Intent logIntent = new Intent(mContext, ClickActionTraceService.class);
            logIntent.putExtra("act", "TAP_HEAD_TJ");
            logIntent.putExtra("ext", mid);
            mContext.startService(logIntent);// 访问点击详细记录
        }


        // 用户行为跟踪
        Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
        intent1.putExtra("tp1", "CLICK_PUBLISHER");
        intent1.putExtra("relTp", "USR");
        if (oid != null) {
            intent1.putExtra("relId", oid);
        }
        if (gno != null) {
            intent1.putExtra("gno", gno);
        }
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if (twContentResp.getExt().getGno() != null) {
                    intent1.putExtra("originGno", twContentResp.getExt().getGno());
                }
            }
        }
        mContext.startService(intent1);
    }

    /**
     * Without fetched content, a minimal TwContentResp is built from the msg (group, head, name,
     * images and text). With neither source, no share sheet opens.
     */
    private void showshare(TwContentResp rs) {
        if (rs == null) {
            if (msg != null) {
                rs = new TwContentResp();
                rs.setGno(msg.getGno());
                rs.setuHead(msg.getImg());
                rs.setuNm(msg.getNm());

                TripShare tripShare = TripShare.fromJson(msg.getMsg());

                rs.setImgs(tripShare.getImgs());
                rs.setTxt(tripShare.getCon());

            } else {
                return;
            }
        }

        Bitmap proBitmap = null;
        Bitmap shopBitmap = null;

        // Product images go into the share only when the product bar is shown: a snapshot of the
        // whole bar and the bitmap in iv_pro.
        if (ll_pro.getVisibility() == View.VISIBLE) {
            proBitmap = getProPic();
            shopBitmap = ((BitmapDrawable) iv_pro.getDrawable()).getBitmap();
        }

        twShareFrament = new TwShareFrament(rs, proBitmap, shopBitmap, new ShareActionListener());
        twShareFrament.show(getSupportFragmentManager(), "shareFragment");
    }

    /*
     * ShareActionListener
     */
    private class ShareActionListener implements TwShareFrament.IOnClickActionListener {
        @Override
        public void onClick(String type, String params) {
        }
    }

    /**
     * Renders the product bar into a bitmap through its drawing cache. Measuring with UNSPECIFIED
     * specs lets the bar take its natural size, and the bitmap is read before the cache is turned
     * off again.
     */
    private Bitmap getProPic() {
        Bitmap fromLayout = null;

        ll_pro.setDrawingCacheEnabled(true);

        int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        ll_pro.measure(measureWidth, measureHeight);

        fromLayout = Bitmap.createBitmap(ll_pro.getDrawingCache());
        ll_pro.setDrawingCacheEnabled(false);
        return fromLayout;
    }

    /**
     * 记录点赞日志
     */
    private void clickLikeAction() {

        // Any exception inside, for example a non-numeric like count reaching parseInt, is caught
        // and ignored, so a failed like leaves the screen as it was at that point.
        try {
            String isLike;
            String fvr;
            String mid = null;

            if (twContentResp != null) {
                if (twContentResp.getIsLiked() != null) {
                    isLike = twContentResp.getIsLiked();
                } else {
                    isLike = "N";
                }

                // The literal string "null" is treated the same as a missing count.
                if (twContentResp.getLikeCnt() != null && !(twContentResp.getLikeCnt()).equals("null")) {
                    fvr = twContentResp.getLikeCnt();
                } else {
                    fvr = "0";
                }
                mid = twContentResp.getMid();
            } else if (msg != null) {
                isLike = msg.getBf();
                fvr = msg.getFvr() + "";
                mid = msg.getMid();
            } else {
                return;
            }

            // Acts only while not liked. The screen updates at once: a count of "41" shows
            // getCntStr(42). The server is told through updateFv, and the local message row and
            // like table record the like.
            if (!"Y".equals(isLike)) {
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                if (fvr != null) {
                    String tempCnt = StringUtils.getCntStr(Integer.parseInt(fvr) + 1);
                    tv_like.setText(tempCnt);
                } else {
                    tv_like.setText("1");
                }

                // 点赞
                if (mid != null) {
                    OpenTwUtils.updateFv(mContext, mid);// 更新点赞
                }

                // Looks up a stored message by mid. When one exists its count and flag are saved
                // with the new values.
                GMsg gMsg = MsgDao.getMsgMid(ViewHolderUtils.getDb(), mid);

                if (gMsg != null) {
                    gMsg.setFvr(Integer.parseInt(fvr) + 1);
                    gMsg.setBf("Y");
                    MsgDao.saveGmsg(ViewHolderUtils.getDb(), gMsg);
                }

                RcmLikeModel lm = new RcmLikeModel();
                lm.setMid(mid);
                lm.setIsLike("Y");
                RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(), lm);

                // The group number comes from the stored message first, then from the content.
                // With neither, nothing is traced.
                String gno = null;
                if (gMsg != null) {
                    gno = gMsg.getGno();
                } else if (twContentResp != null) {
                    gno = twContentResp.getGno();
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
                if (twContentResp != null) {
                    if (twContentResp.getExt() != null) {
                        if (twContentResp.getExt().getGno() != null) {
                            intent.putExtra("originGno", twContentResp.getExt().getGno());
                        }
                    }
                }
                mContext.startService(intent);
            }

        } catch (Exception e) {

        }

    }

    /**
     * 记录红包图片点击的日志
     */
    private void clickRpAction() {
        // Sends REDPACKAGE_CLICK with twId as relId, then stores the time under "open_rp_v_pic",
        // which the tv_rp_cnt tap reads for its 10-second limit.
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContentResp != null) {
            gno = twContentResp.getGno();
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
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if (twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
            }
        }
        mContext.startService(intent);
        mApp.saveCache("open_rp_v_pic", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 记录红包图片点击的日志
     */
    private void clickRpAction1() {
        // Sends the same REDPACKAGE_CLICK trace as clickRpAction, but stores its timestamp under
        // "open_rp_vv".
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContentResp != null) {
            gno = twContentResp.getGno();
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
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if (twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
            }
        }
        mContext.startService(intent);

        mApp.saveCache("open_rp_vv", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 记录红包图片点击的日志
     */
    private void clickGetRpAction() {
        // Sends the REDPACKAGE_CLICK trace and stores its timestamp under "clickGetRpAction1".
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContentResp != null) {
            gno = twContentResp.getGno();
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
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if (twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
            }
        }
        mContext.startService(intent);

        mApp.saveCache("clickGetRpAction1", String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 记录商品条点击
     */
    private void clickGoodBarAction() {
        // Sends CLICK_PROMOTION_BAR with the item id, not a product id, as relId, and stores the
        // time under "open_video_good".
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContentResp != null) {
            gno = twContentResp.getGno();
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
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if (twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
            }
        }
        mContext.startService(intent);

        mApp.saveCache("open_video_good",
                String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 记录商品点击
     */
    private void clickGoodItemAction(Context ctx, String prodId) {
        // Sends CLICK_PROMOTION_ITEM with the product id and stores the time under
        // "open_good_item3". Both single-product click paths read that key to limit the log to one
        // per 10 seconds.
        String gno = null;
        if (msg != null) {
            gno = msg.getGno();
        } else if (twContentResp != null) {
            gno = twContentResp.getGno();
        } else {
            return;
        }

        Intent intent = new Intent(ctx, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PROMOTION_ITEM");
        intent.putExtra("relTp", "PROD");
        if (prodId != null) {
            intent.putExtra("relId", prodId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if (twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
            }
        }
        ctx.startService(intent);

        MyApp.getInstance().saveCache("open_good_item3", String.valueOf(System.currentTimeMillis()));
    }

    //点击返回的方法
    private void backAction() {

        // Clears the app-wide opening flag and stops the red-packet countdown before finishing.
        // The other timers are stopped in onDestroy.
        ValUtils.isOpeningTw = false;

        cancelCntDownTr();
        finish();
    }

    private void toRedpDetail() {
        Intent i = new Intent(mContext, OpenRedpWebActivity.class);
        i.putExtra("rpId", rpId);
        mContext.startActivity(i);
    }

    void loadData() {
        adapter = new TouchImageAdapter();
        // The adapter must be set before setCurrentItem, or the ViewPager has no pages to move to.
        vp_photo_wall.setAdapter(adapter);
        vp_photo_wall.setCurrentItem(index);
        vp_photo_wall.setOnPageChangeListener(new PageChangeListener());

        // 通过反射替换ViewPager的Scroller，控制翻页速度
        try {
            // Replaces the ViewPager's private mScroller field with a FixedSpeedScroller. If the
            // field is missing or not writable, the exception is swallowed and the default
            // scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vp_photo_wall.getContext());
            scrollerField.set(vp_photo_wall, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }

        tv_page.setVisibility(View.VISIBLE);
        // One-based label; for example index 2 with five pictures shows "3/5".
        tv_page.setText((index + 1) + "/" + pics.size());

        // The content fetch runs only when an id is known. Without it, the red packet, activity
        // and product views stay as initView left them.
        if (twId != null) {
            getTwContent(null);
        }

        if (doorModel != null) {
            ll_reopen_lock.setVisibility(View.VISIBLE);
        }

        // Auto-paging starts only for two or more pictures.
        if (pics.size() > 1) {
            speedTimer();
        }

        // The msg JSON wins over the extras. A clip length of 0 or below falls back to "10", and
        // so does a missing "sec" extra.
        if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
            TripShare tt = TripShare.fromJson(msg.getMsg());
            voiceUrl = tt.getVc();
            voiceSec = tt.getSec() > 0 ? "" + tt.getSec() : "10";
        } else if (vc != null) {
            voiceUrl = vc;
            voiceSec = sec != null ? "" + sec : "10";
        }

        // The clip plays on open as well, not only on tap.
        if (!StringUtils.isEmpty(voiceUrl)) {
            ll_audio.setVisibility(View.VISIBLE);
            tv_audio_time.setText("播放语音 " + voiceSec + "''");
            playAudio(mContext, voiceUrl, msg);
        } else {
            ll_audio.setVisibility(View.GONE);
        }
    }

    //手动拖动设置的
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        // 页面状态改变时触发
        // 当屏幕停止滚动时为0；[手指静止状态]当屏幕处于滚动的过程中为1；当用户手指离开屏幕，屏幕正自动滚动至对齐页面时为2
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 1 is dragging. A manual swipe cancels the auto-paging timer, and nothing
            // restarts it on this screen.
            if (1 == arg0) {
                if (myTimer != null) {
                    myTimer.cancel();// 销毁计时器
                }
            }
        }

        // 页面滚动时触发
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 页面选中时触发
        @Override
        public void onPageSelected(int arg0) {
            // Keeps index in step with the visible page, because the auto-pager and the long-press
            // save both read it.
            index = arg0;
            tv_page.setText((index + 1) + "/" + pics.size());
        }

    }

    static class ViewHolder {
        ImageView img;
    }

    class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ViewHolder viewHolder;

            // Reuses a pooled view when one exists. The pool is filled only by destroyItem, so the
            // first pages are always inflated.
            if (mViewList.isEmpty()) {
                viewHolder = new ViewHolder();
                // Inflated without a parent; the layout params are supplied when the view is added
                // to the container below.
                view = mInflater.inflate(R.layout.item_pic_wall, null);
                viewHolder.img = (ImageView) view.findViewById(R.id.tiv);

                view.setTag(viewHolder);
            } else {
                view = mViewList.remove(0);
                viewHolder = (ViewHolder) view.getTag();
            }

            // A remote URL wins over a local path. A picture with neither keeps whatever the
            // reused view last showed.
            PicWall eb = pics.get(position);
            if (!StringUtils.isEmpty(eb.getUrl())) {
                final String imgUrl = eb.getUrl();

                // thumbnail(0.2f) first shows a copy at 20% size while the full image loads, on a
                // black placeholder.
                Glide.with(mContext).load(imgUrl)
                        .dontAnimate()// 动画多耗电
                        .thumbnail(0.2f)
                        .placeholder(R.drawable.icon_bg_black)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                // do something when picture is loaded successfully
                                if (!"Y".equals(noFullScreen)) {
                                    // ImageView 与 图片形状比较
                                    WindowManager wm1 = RcmUtils.getWindowManager(mContext);
                                    // Crops when the picture is wider, relative to its height,
                                    // than the screen. For example, a 1080x1920 screen gives
                                    // 0.5625; a 1200x800 image gives 1.5, so it is cropped; a
                                    // 600x1200 image gives 0.5, so it is fitted.
                                    float wScr1 = (float) (wm1.getDefaultDisplay().getWidth() * 1.0d) / (float) (wm1.getDefaultDisplay().getHeight() * 1.0d);
                                    float wImg1 = (float) (resource.getIntrinsicWidth() * 1.0d / (resource.getIntrinsicHeight() * 1.0d));
                                    if (wScr1 < wImg1) {
                                        viewHolder.img.setScaleType(ScaleType.CENTER_CROP);
                                    } else {
                                        viewHolder.img.setScaleType(ScaleType.FIT_CENTER);//按照长宽 由窄的计算
                                    }
                                }
                                // Returning false lets Glide still put the drawable into the view
                                // after the scale type is chosen.
                                return false;
                            }
                        })
                        .into(viewHolder.img);

            } else if (!StringUtils.isEmpty(eb.getPath())) {
                String path = eb.getPath();

                // For a path that no longer exists, the black placeholder is set directly, with no
                // load.
                if (new File(path).exists()) {
                    Glide.with(mContext).load(path)
                            .dontAnimate()// 动画多耗电
                            .thumbnail(0.2f)
                            .placeholder(R.drawable.icon_bg_black)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                               boolean isFromMemoryCache, boolean isFirstResource) {
                                    // do something when picture is loaded successfully
                                    // ImageView 与 图片形状比较
                                    WindowManager wm1 = RcmUtils.getWindowManager(mContext);
                                    // Same aspect test as for URLs, but local pictures always use
                                    // it; noFullScreen is not checked here.
                                    float wScr1 = (float) (wm1.getDefaultDisplay().getWidth() * 1.0d) / (float) (wm1.getDefaultDisplay().getHeight() * 1.0d);
                                    float wImg1 = (float) (resource.getIntrinsicWidth() * 1.0d / (resource.getIntrinsicHeight() * 1.0d));
                                    if (wScr1 < wImg1) {
                                        viewHolder.img.setScaleType(ScaleType.CENTER_CROP);
                                    } else {
                                        viewHolder.img.setScaleType(ScaleType.FIT_CENTER);//按照长宽 由窄的计算
                                    }
                                    return false;
                                }
                            })
                            .into(viewHolder.img);

                } else {
                    viewHolder.img.setImageResource(R.drawable.icon_bg_black);
                }
            }

            // A tap on a picture stops auto-paging for good, as a swipe does.
            viewHolder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myTimer != null) {
                        myTimer.cancel();// 销毁计时器
                    }
                }
            });

            viewHolder.img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves touches unconsumed, so click and long-click detection
                    // still run.
                    return false;
                }
            });

            /**
             * 长按保存图片
             */
            viewHolder.img.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showLongTouch();
                    // Returning true consumes the long press, so the image's click
                    // listener does not also run on release and cancel autoplay.
                    return true;
                }
            });

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages go into the pool for the next instantiateItem instead of being
            // dropped.
            View view = (View) object;
            container.removeView(view);
            mViewList.add(view);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 自动切换页面-计时器
     */
    Timer myTimer;
    /**
     * Timer for the red-packet message list. cancelRepScrollTimer stops it.
     */
    Timer repScollDownTr;// 滚动提示
    /**
     * Timer for the red-packet countdown. cancelCntDownTr stops it and clears it to null.
     */
    Timer repCntDownTr;// 重复掉倒计时
    /**
     * Seconds left on the red-packet countdown. Each tick decrements it, and it can be set from
     * the extras, from getTwContent or by updateRedpBtn.
     */
    public int countDonwSec = 10;
    public int changeSpeed = 3;
    /**
     * Full countdown length. It is the base for the progress percentage, and updateRedpBtn resets
     * countDonwSec to it.
     */
    public int tempcntDonwSec = 10;

    /**
     * 长按下载原图并提示保存
     */
    private void showLongTouch() {
        // Saves the picture at the current index. Glide's future.get() blocks, so the download
        // runs on a new thread, and the dialog is posted back to the UI thread.
        final String imageUrl = pics.get(index).getUrl();

        new Thread(new Runnable() {
            public void run() {
                Bitmap saveBmp;
                try {
                    FutureTarget<File> future = Glide
                            .with(mContext)
                            .load(imageUrl) //加载地址
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    // Downloads at original size into Glide's cache and decodes that file.
                    // Interruption or a failed load is only printed, and no dialog appears.
                    File cachedFile = future.get();
                    saveBmp = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());


                    ((PicWallAct) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(saveBmp);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Full list of messages to scroll. showTanMu takes it from the content.
     */
    private List<String> promotionMaquees = new ArrayList<String>();
    /**
     * Messages shown so far. The scroll timer appends to it and clears it once it grows past 200.
     */
    private List<String> tempPromotionMaquees = new ArrayList<String>();

    /*
     * 显示 开红包
     */
    private void showRed() {

        // Picks one of three red-packet states. Opened shows the reward, fully claimed shows
        // "已抢完", and anything else shows RedPFragment and the countdown. Area tips are then shown,
        // and the open button stays unclickable until the countdown ends.
        ll_tw_red.setVisibility(View.GONE);

        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                if ("red".equals(twContentResp.getExt().getTp())) {

                    //已打开的微信红包
                    if ("Y".equals(twContentResp.getExt().getIsOpened())) {
                        ll_new_rp.setVisibility(View.VISIBLE);

                        iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));

                        tv_money.setText("¥" + twContentResp.getExt().getMyReward());

                        tv_money.setVisibility(View.VISIBLE);
                        fl_new_down.setVisibility(View.GONE);

                        //设置滚动红包    红包滚动显示
                        showTanMu();
                    } else if (extModel != null && extModel.getTotalAmt() <= extModel.getOpenAmt()) {
                        //红包已经被抢完了
                        ll_new_rp.setVisibility(View.VISIBLE);

                        iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));

                        tv_money.setText("已抢完");
                        tv_money.setVisibility(View.VISIBLE);

                        fl_new_down.setVisibility(View.GONE);

                        //设置滚动红包    红包滚动显示
                        showTanMu();
                    } else {
                        //微信红包    未被抢完
                        iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_w_bg));

                        tv_money.setVisibility(View.GONE);
                        fl_new_down.setVisibility(View.VISIBLE);

                        // Restarts the elapsed count, so the progress ring starts at 0.
                        cntUpSec = 0;

                        showRedp();
                    }

                    showRedpAddr();

                    fl_cnt_down.setClickable(false);

                } else {
                    ll_tw_red.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showTanMu() {

        if (isReview) {
            return;
        }

        // An empty list is put in place of a null one, so the code below can read its size safely.
        if (twContentResp.getPromotionMaquees() == null || (twContentResp.getPromotionMaquees() != null && twContentResp.getPromotionMaquees().size() == 0)) {
            ArrayList<String> temp = new ArrayList<>();
            twContentResp.setPromotionMaquees(temp);
        }

        promotionMaquees = twContentResp.getPromotionMaquees();

        // Vertical scrolling is turned off for the user; only the timer moves the list.
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lv_list.setLayoutManager(mLayoutManager);

        mAdapter = new RedpScAdapter(mContext, tempPromotionMaquees);
        lv_list.setAdapter(mAdapter);

        // The scroll timer starts only when there are messages. Otherwise the list stays empty.
        if (promotionMaquees.size() > 0) {
            repScrollTimer();
        }

    }

    /**
     * 弹幕滚动计时
     */
    private void repScrollTimer() {
        // The first tick comes after 1.5 s and then one each second, on the UI thread. proIdx is
        // incremented before use, so a 3-entry list adds entries 1 and 2, then wraps to 0. A
        // 1-entry list wraps every time. Each tick scrolls to the newest row.
        repScollDownTr = new Timer();
        repScollDownTr.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Past 200 rows the list is emptied and both counters reset, so the next
                        // insert goes back to position 0.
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

                        int index = tempPromotionMaquees.size() - 1;
                        mLayoutManager.scrollToPositionWithOffset(index, 0);
                    }
                });
            }
        }, 1500, 1000);
    }

    /**
     * Position of the last inserted row. It starts at -1, so the first insert lands at 0.
     */
    int scrollPos = -1;
    int proIdx = 0;

    /**
     * Nulling the field lets a second call, for example from onDestroy, pass harmlessly.
     */
    private void cancelRepScrollTimer() {
        if (repScollDownTr != null) {
            repScollDownTr.cancel();
            repScollDownTr = null;
        }
    }

    /**
     * Seconds elapsed in the countdown. It is the numerator of the progress ring.
     */
    int cntUpSec = 0;

    /**
     * 显示红包弹层，随后开始开红包倒计时
     */
    private void showRedp() {
        // The fragment shows for 2 s, shrinks over 300 ms toward its parent's bottom-left corner,
        // and is dismissed after another 400 ms. Then the packet view appears, and the countdown
        // starts, or ends at once in review mode. The message list starts at the same time.
        final RedPFragment redFragment = new RedPFragment(twContentResp, new RedPFragmentActionListener());
        // The tag "wxAuthFragment" is also the one showWxAuth uses.
        redFragment.show(getSupportFragmentManager(), "wxAuthFragment");

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (redFragment != null) {

                    Animation scaleAnimation = new ScaleAnimation(1.0f,
                            0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT,
                            0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
                    scaleAnimation.setDuration(300); // animation duration
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setRepeatCount(0);

                    if (redFragment != null) {
                        // The fragment's view can be null if it is not yet created or already
                        // gone. The animation is then skipped, but the dismissal below still runs.
                        if (redFragment.getView() != null) {
                            redFragment.getView().startAnimation(scaleAnimation);
                        }
                    }

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (redFragment != null) {
                                redFragment.dismiss();
                            }

                            ll_new_rp.setVisibility(View.VISIBLE);

                            if (isReview) {
                                cntDownFinish();
                            } else {
                                repCntDownTmr();
                            }

                            //设置滚动红包    红包滚动显示
                            showTanMu();
                        }
                    }, 400);
                }
            }
        }, 2000);
    }

    /**
     * Shows the countdown number, or an empty label once it reaches zero or below. A content
     * showRed value of 2 hides the packet panel; otherwise the panel is shown.
     */
    private void showWaitOpenRed() {

        tv_acount.setVisibility(View.GONE);
        fl_cnt_down.setVisibility(View.VISIBLE);
        tv_cnt.setText(countDonwSec > 0 ? "" + countDonwSec : "");
        if (twContentResp != null) {
            if (twContentResp.getShowRed() == 2) {
                ll_tw_red.setVisibility(View.GONE);
            } else {
                ll_tw_red.setVisibility(View.VISIBLE);
            }
        } else {
            ll_tw_red.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已抢完
     */
    private void showFinishRed() {
        // Shows the packet panel with the "finished" artwork and hides the countdown number.
        ll_tw_red.setVisibility(View.VISIBLE);
        fl_cnt_down.setVisibility(View.VISIBLE);
        iv_red_open.setImageResource(R.drawable.icon_d_redp_finish);//抢完
        tv_cnt.setVisibility(View.GONE);
    }

    /**
     * 我的收益
     */
    private void showMyreward() {
        // Shows the user's reward in place of the countdown, and falls back to "¥0" when there is
        // no content or ext.
        ll_tw_red.setVisibility(View.VISIBLE);
        fl_cnt_down.setVisibility(View.GONE);
        tv_acount.setVisibility(View.VISIBLE);
        if (twContentResp != null) {
            if (twContentResp.getExt() != null) {
                tv_acount.setText("¥" + twContentResp.getExt().getMyReward());
            } else {
                tv_acount.setText("¥0");
            }
        } else {
            tv_acount.setText("¥0");
        }
    }

    /**
     * 显示红包区域提示
     */
    private void showRedpAddr() {
        // Area tips are shown unless they are empty or contain "不限". indexOf of -1 means that text
        // is absent. The hidden case uses INVISIBLE, so the row keeps its space.
        if (twContentResp != null &&
                twContentResp.getExt() != null &&
                !StringUtils.isEmpty(twContentResp.getExt().getAreaTips()) &&
                twContentResp.getExt().getAreaTips().indexOf("不限") <= -1) {
            tv_red_addr.setText(twContentResp.getExt().getAreaTips());

            ll_adr.setVisibility(View.VISIBLE);
        } else {
            tv_red_addr.setText(" ");

            ll_adr.setVisibility(View.INVISIBLE);
        }

    }

    SyLR group;

    /**
     * Ticks once a second after a one-second delay. For example, with 3 seconds: tick 1 leaves 2
     * at 33%, tick 2 leaves 1 at 66%, and tick 3 reaches 0, stops the timer, shows the open state
     * and sets the progress to 100. If the user had tapped, the packet then opens automatically.
     */
    private void repCntDownTmr() {

        repCntDownTr = new Timer();
        repCntDownTr.schedule(new TimerTask() {
            @Override
            public void run() {

                // The flag is read on the Timer thread. While it is true, ticks do nothing, but
                // the timer keeps running.
                if (stopRepCntDownTmr) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    public void run() {

                        countDonwSec--;
                        cntUpSec++;

                        if (countDonwSec <= 0) {
                            cancelCntDownTr();
                            cntDownFinish();

                            circleProgressbar.setProgress(100);

                            if (usrClickRedp) {
                                WxAuthModel wam = WxAuthUtils.isAuth(mContext);
                                if (wam.isAuthLoc() && wam.isAuthNoti() && wam.isAuthWx()) {
                                    openWxRp();
                                } else {
                                    showWxAuth(wam);
                                }

                                tv_rp_geting.setVisibility(View.GONE);

                                MobclickAgent.onEvent(mContext, "event_red_open");// 友盟自定义事件
                            }
                        } else {
                            tv_rp_cnt.setText(countDonwSec + "");
                            // The fraction is computed in doubles and truncated to an int. For
                            // example, 2 of 3 seconds gives 66.
                            circleProgressbar.setProgress((int) (cntUpSec * 1.0 / (tempcntDonwSec * 1.0) * 100));
                        }

                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Nulling the field lets backAction, onDestroy and the countdown itself each call this safely.
     */
    private void cancelCntDownTr() {
        if (repCntDownTr != null) {
            repCntDownTr.cancel();
            repCntDownTr = null;
        }
    }

    /**
     * Switches to the ready-to-open state: the "開" label, a clickable frame, and the open icon in
     * place of the waiting icon.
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
     * Returns the button to the counting state and restores the full countdown, for use before
     * repCntDownTmr starts again.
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
     * 自动切换页面-计时器。设置速度
     */
    private void speedTimer() {
        // The first turn and every later one come changeSpeed seconds apart. From the last page it
        // jumps to page 0 without animation; for example, with 3 pictures, index 2 goes to 0.
        // changeSpeed must be positive, because Timer.schedule rejects a period of 0 or less.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (index < pics.size() - 1) {// 自动循环计划
                            index = index + 1;
                            vp_photo_wall.setCurrentItem(index);
                        } else {
                            index = 0;
                            vp_photo_wall.setCurrentItem(index, false);

                        }
                    }
                });
            }
        }, ((changeSpeed * 1000)), ((changeSpeed * 1000)));// 每隔changeSpeed秒自动切换一页
    }

    /**
     * 开启红包
     */
    private void openWxRp() {

        // When the app needs an update, the update check runs instead and nothing is opened.
        if (mApp.isNeedUpdate) {
            didCheckUpdate(false);
            return;
        }

        rpId = extModel.getRpId();

        // Uses the newest saved location. A latitude of 0 counts as no fix and sends control to
        // the location branch below.
        LocationData location = LocationDataDao.getLatestLocation(mApp.db);

        if (location != null && location.getLat() != 0) {
            String lat = "";
            String lgt = "";

            if (location != null) {
                lat = location.getLat() + "";
            }

            if (location != null) {
                lgt = location.getLng() + "";
            }

            // On success the reward dialog is shown. If a reward came back, the packet is marked
            // opened, the views switch to the reward state, and for message items a broadcast
            // carries gmid and myReward. Failures are ignored.
            LoadChatDataUtils.openWxRp(mContext, extModel.getRpId(), lat, lgt,
                    new ActionCallbackListener<OpenWxRpResp>() {
                        @Override
                        public void onSuccess(OpenWxRpResp rs) {
                            showWxRedInfo(rs.getMyReward());

                            if (rs.getMyReward() != null) {
                                extModel.setIsOpened("Y");
                                fl_cnt_down.setVisibility(View.GONE);
                                tv_acount.setVisibility(View.VISIBLE);
                                tv_acount.setText("¥" + rs.getMyReward());

                                tv_money.setText("￥" + rs.getMyReward());
                                tv_money.setVisibility(View.VISIBLE);
                                fl_new_down.setVisibility(View.GONE);

                                iv_redp_open_open.setVisibility(View.GONE);

                                iv_redp_bg.setImageDrawable(getResources().getDrawable(R.drawable.icon_rep_open_bg));

                                extModel.setIsOpened("Y");

                                if (msg != null) {
                                    Intent intent = new Intent(
                                            "com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW");
                                    intent.putExtra("gmid", msg.getGmid());
                                    intent.putExtra("myReward", rs.getMyReward());

                                    LocalBroadcastManager.getInstance(mContext)
                                            .sendBroadcast(intent);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {


                        }
                    });

        } else {

            // With location services off, a dialog leads to the system location settings.
            // Otherwise up to three fixes are requested; each successful fix is saved and calls
            // openWxRp again.
            if (!LocatedFromAmapService.isLocationEnabled(PicWallAct.this)) {
                DialogUtils.showConfirmDialog(mContext, "请打开你手机上的定位服务，才能领取红包！", false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
     * Shows which permissions or bindings are missing. Its "GETRED" action calls openWxRp again.
     */
    private void showWxAuth(WxAuthModel wam) {
        WxAuthFragment waFragment = new WxAuthFragment(wam, new WxAuthFragmentActionListener());
        waFragment.show(getSupportFragmentManager(), "wxAuthFragment");
    }

    /**
     * Shows the amount won. Its "DETAIL" action opens the packet detail page.
     */
    private void showWxRedInfo(String myReward) {
        WxRedpFragment wrFragment = new WxRedpFragment(myReward, "Y", new WxRedInfoFragmentActionListener());
        wrFragment.show(getSupportFragmentManager(), "wxRedpFragment");
    }

    /**
     * 展示提示框。保存图片
     *
     * @param saveBmp
     */
    private void showAlert(final Bitmap saveBmp) {
        // Confirming the dialog saves the decoded bitmap to the album. Cancelling just closes it.
        DialogUtils.showChooseDialog(mContext, "保存图片",
                null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        FileUitl.savePicToAlbum(mContext, saveBmp);
                    }
                }, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Counts the clip label down once a second. For example, voiceSec "5" shows 4, 3, 2, 1, then
     * the full "5''", and the timer stops.
     */
    private void audioTimer() {
        audioTime = new Timer();
        audioTime.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        audioCnt--;

                        if (audioCnt <= 0) {
                            tv_audio_time.setText("播放语音 "
                                    + voiceSec + "''");
                            audioTime.cancel();
                        } else {
                            tv_audio_time.setText("播放语音 "
                                    + audioCnt + "''");
                        }
                    }
                });
            }
        }, 1000, 1000);// 1000毫秒后执行task,每隔1000毫秒循环执行task

    }

    /**
     * Returns true only when permission is already held and a fix has started. On Android 6.0 and
     * later it asks for both location permissions at runtime. On older versions a dialog points to
     * the app settings, and its cancel button finishes the activity.
     */
    public boolean initLocation() {
        if (!LocatedFromAmapService.checkLocationPermission(PicWallAct.this)) {
            hasLocationPermission = false;

            if (Build.VERSION.SDK_INT >= 23) {// 大于6.0
                requestPermissions(
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION },
                        128);
            } else {

                DialogUtils.showConfirmDialog(mContext,
                        getString(R.string.lb_permission_location),
                        false, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 点击设置
                                DialogUtils.myDialog.dismiss();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // API 9 and later have the app-details settings screen. Older
                                // versions are sent to the legacy InstalledAppDetails activity
                                // instead.
                                if (Build.VERSION.SDK_INT >= 9) {
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package",
                                            mContext.getPackageName(), null));
                                    startActivity(intent);
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings",
                                            "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName",
                                            mContext.getPackageName());
                                    startActivity(intent);
                                }
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();

                                finish();
                            }
                        });
            }

            return false;
        } else {

            hasLocationPermission = true;

            getLocation();

            return true;
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    CoordinateConverter converter;

    private void getLocation() {
        // The progress dialog is shown first and is dismissed in onLocationChanged.
        DialogUtils.showProgressWithContent("", mContext, "正在定位...", true);

        converter = new CoordinateConverter(this);

        if (!LocatedFromAmapService.checkLocationPermission(PicWallAct.this)) {
            return;
        }

        //初始化AMapLocationClient，并绑定监听
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        //初始化AMapLocationClientOption对象
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            //初始化定位参数
            initLocationOption();
        }

        //设置定位监听
        locationClient.setLocationListener(this);

        // 启动定位
        if (locationClient != null) {
            locationClient.startLocation();
        }

    }

    /**
     * 默认的定位参数
     */
    private void initLocationOption() {
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);

        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);

        //设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        locationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //设置定位超时时间
        locationOption.setHttpTimeOut(30000);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Created on the main thread, so location results are handled there. what 1 carries a location
     * to save, and -1 is logged as a failure.
     */
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AMapLocation result = (AMapLocation) msg.obj;

            switch (msg.what) {
                // 定位失败
                case -1:
                    Log.e("DATA", "AMapLocation=>" + "fail");
                    break;
                // 定位成功
                case 1:
                    saveLocationInfo(result);
                    break;
            }
        }
    };


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A null location is posted as a failure. Either way, the progress dialog is dismissed
        // here.
        if (amapLocation != null) {
            Message lmsg = lHandler.obtainMessage(1, amapLocation);
            lmsg.sendToTarget();
        } else {
            Message lmsg = lHandler.obtainMessage(-1, null);
            lmsg.sendToTarget();
        }

        DialogUtils.disProgress("");
    }

    /**
     * Saves the fix with a timestamp in seconds and then calls openWxRp again. beCn is "Y" only
     * when both coordinates are positive and the converter reports AMap data for that point. A
     * saved latitude of 0 makes openWxRp try again, within its limit.
     */
    private void saveLocationInfo(AMapLocation location) {

        if (location != null) {

            LocationData data = new LocationData();
            data.setCty(location.getCountry());
            data.setCity(location.getCity());
            data.setProv(location.getProvince());
            data.setLng(location.getLongitude());
            data.setLat(location.getLatitude());

            data.setStreet(location.getStreet());

            data.setLts(DateUtil.getSysTimeSecond());

            data.setBeCn("N");

            if (data.getLat() > 0 && data.getLng() > 0) {
                // 国内数据
                if (converter.isAMapDataAvailable(data.getLat(), data.getLng())) {
                    data.setBeCn("Y");
                }
            }

            LocationDataDao.save(mApp.db, data);

            openWxRp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果取消权限  grantResults[] 大小等于0就走下面的方法
        if (grantResults.length > 0) {

            switch (requestCode) {
                case 124:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //  如果没有授权，进行提示
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    } else {
                        downloadApk();
                    }
                    break;
            }
        }
    }

    /**
     * 广播接收者
     */
    @SuppressLint("RegisterReceiver")
    protected class MyReceive extends BroadcastReceiver {
        /**
         * Handles the trip-share picture update, the audio start and finish notices, and the
         * order-page request. Every broadcast resets isLoading, whatever its action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            isLoading = false;

            // Picture updates apply only to trip-share pagers. A non-empty list replaces pics
            // completely, and the adapter is told to rebuild.
            if ("PIC_TYPE_TRIPSHARE".equals(picType)) {
                if ("com.dalvadex.sq.action.ACTION_TRIPSHARE_UPDATA_PICWALL".equals(intent.getAction())) {

                    /**
                     * 判断是最后一页还是第一页
                     */
                    isEndPage = intent.getBooleanExtra("isEnd", false);


                    pwr = (PicWallResp) intent.getSerializableExtra("pics");

                    if (pwr != null) {
                        if (pwr.getPics() != null && pwr.getPics().size() > 0) {
                            pics.clear();
                            pics.addAll(pwr.getPics());
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            // The animation icon is cast to AnimationDrawable and started. The label countdown
            // starts from voiceSec when it is known.
            if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START".equals(intent.getAction())) {
                playingAudio = true;
                iv_audio_ani.setImageResource(R.drawable.anim_tw_d_audio);
                AnimationDrawable ad = (AnimationDrawable) iv_audio_ani
                        .getDrawable();
                ad.start();

                if (voiceSec != null) {
                    audioCnt = Integer.parseInt(voiceSec);
                    audioTimer();
                }
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH".equals(intent.getAction())) {
                playingAudio = false;

                iv_audio_ani.setAnimation(null);
                iv_audio_ani.setImageResource(R.drawable.icon_d_tw_audio_3);
            } else if ("com.dalvadex.sq.action.ACTION_TO_ORDER".equals(intent.getAction())) {

                // Opens the order page built from the stored order URL plus the login token, at
                // most once until the next onResume.
                LoginUser lu = UserProfileDao.getLoginUserInfo(mApp.db);
                if (lu.getMyOrderUrl() != null) {
                    if (!showMyOrder) {
                        showMyOrder = true;
                        String url = lu.getMyOrderUrl() + LoginDao.getToken(mApp.db);
                        LinkUtils.toGoodsWeb(mContext, url, null);
                    }
                }

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The audio player service runs only while the screen is in the foreground; onPause stops
        // it.
        startService(new Intent(mContext, AudioMsgPlayerService.class));

        showMyOrder = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops every timer and the location client, and removes the receiver, so no callback
        // touches views after destruction.
        if (myTimer != null) {
            myTimer.cancel();// 销毁计时器
            myTimer = null;
        }

        if (audioTime != null) {
            audioTime.cancel();
            audioTime = null;
        }
        cancelRepScrollTimer();
        cancelCntDownTr();

        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }

        if (myReceiver != null) {
            // 取消注册广播接收者
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(myReceiver);
        }

        System.gc();
    }

    private MyReceive myReceiver;

    @Override
    protected void onPause() {
        super.onPause();

        stopService(new Intent(mContext, AudioMsgPlayerService.class));
    }

    private void clickText(String txt) {

        // An empty or null text opens nothing.
        if (!StringUtils.isEmpty(txt)) {
            Intent intentMsgCon = new Intent(mContext, MsgConViewAct.class);
            intentMsgCon.putExtra("txt", txt);
            mContext.startActivity(intentMsgCon);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through backAction, so the countdown is stopped, and returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing for a null URL. When either permission check fails, a permission-request
     * broadcast goes out instead of playback. Otherwise it broadcasts the play request and logs
     * MSG_IN.
     */
    public void playAudio(Context context, String amrUri, GMsg msg) {
        if (amrUri == null) {
            return;
        }

        if (PermissionUtils.getRecordState() == -2) {
            Intent gIntent = new Intent("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(gIntent);
            return;
        }

        if (!MyAlbumAct.checkReadPermissions(context)) {
            Intent gIntent = new Intent("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(gIntent);
            return;
        }

        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
        intent.putExtra("amrUri", amrUri);
        if (msg != null) {
            intent.putExtra("gmid", msg.getGmid());
        } else if (twId != null) {
            intent.putExtra("gmid", twId);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // The log id uses the msg gmid only when it is not null and falls back to twId. The play
        // intent above uses msg whenever msg exists, even with a null gmid.
        String myMid = null;
        if (msg != null && msg.getGmid() != null) {
            myMid = msg.getGmid();
        } else if (twId != null) {
            myMid = twId;
        }

        if (myMid != null) {
            Intent logIntent = new Intent(context, ClickActionTraceService.class);
            logIntent.putExtra("act", "MSG_IN");
            logIntent.putExtra("ext", myMid);
            context.startService(logIntent);// 访问日志记录
        }
    }

    /**
     * 获取行程所有
     */
    private void getTwContent(final String clickVal) {

        // clickVal only decides whether a blocking progress dialog is shown and dismissed. The
        // content is always fetched by twId.
        if (clickVal != null) {
            DialogUtils.showProgress("", mContext, "", false);
        }

        LoadChatDataUtils.getTwContent(mContext, twId, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp rs) {

                // The response replaces twContentResp even when it is null.
                twContentResp = rs;

                if (clickVal != null) {
                    DialogUtils.disProgress("");
                }

                if (rs != null) {
                    if (rs.getExt() != null) {

                        extModel = rs.getExt();

                        // For red packets, the server's countdown replaces any length from the
                        // extras, both the remaining seconds and the full length.
                        if (extModel != null && "red".equals(extModel.getTp())) {
                            countDonwSec = rs.getCountDonwSec();
                            tempcntDonwSec = rs.getCountDonwSec();

                            tv_rp_cnt.setText(rs.getCountDonwSec() + "");
                        }

                        // These run only when the response has ext data; the address and products
                        // below run in every case.
                        showActivityAndRed();
                        showLink();

                        ll_right.setVisibility(View.VISIBLE);

                        showRightData();
                    }
                }

                showAddr();//设置地址信息显示

                if (twContentResp.getPromotionMid() != null) {
                    gGoodsData();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (clickVal != null) {
                    DialogUtils.disProgress("");
                }
            }
        });
    }

    /**
     * Shows the author's head and the like state. A like is taken from the server flag or, failing
     * that, from the local like table. A count of null or "null" shows the "点赞" label instead of a
     * number.
     */
    private void showRightData() {
        if (twContentResp != null) {
            if (twContentResp.getuHead() != null) {
                ImageLoader.getInstance().displayImage(
                        StringUtils.getThumbBmpUrl(twContentResp
                                .getuHead()), iv_head,
                        ImageUtil.getHeadOptionsInstance());

            }

            if ("Y".equals(twContentResp.getIsLiked())) {
                iv_like
                        .setImageResource(R.drawable.icon_d_r_like_a);
            } else {

                // 数据库里看看自己点赞过没有
                RcmLikeModel like = RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), twContentResp.getMid());

                if (like != null) {
                    iv_like
                            .setImageResource(R.drawable.icon_d_r_like_a);
                } else {
                    iv_like
                            .setImageResource(R.drawable.icon_d_r_like);
                }

            }

            if (twContentResp.getLikeCnt() != null && !(twContentResp.getLikeCnt()).equals("null")) {

                String temp = StringUtils.getCntStr(Integer
                        .parseInt(twContentResp
                                .getLikeCnt()));
                tv_like.setText(temp);
            } else {
                tv_like.setText("点赞");

            }
        }
    }

    /**
     * 处理活动和红包
     */
    private void showActivityAndRed() {

        // Only "red" content is handled here. It tags the address row with the content, sets the
        // remark, and runs showRed.
        if (twContentResp != null) {
            if (extModel != null) {
                if ("red".equals(extModel.getTp())) {

                    ll_adr.setTag(twContentResp);

                    if (!StringUtils.isEmpty(extModel.getRemark())) {
                        tv_redp_desc.setText(extModel.getRemark());
                    } else {
                        tv_redp_desc.setText("");
                    }

                    showRed();
                }
            }
        }
    }

    /**
     * 获取商品
     */
    private void gGoodsData() {

        // Shows the first product in the bar. Tapping the bar with a single product follows the
        // same rules as the fl_goods tap; with several products it opens the goods sheet.
        if (twContentResp == null) {
            return;
        }

        RcmUtils.getProds(mContext,
                twContentResp.getPromotionMid(),
                new ActionCallbackListener<ProdsResp>() {
                    @Override
                    public void onSuccess(final ProdsResp rs) {
                        if (rs != null && rs.getProds().size() > 0) {

                            ll_pro.setVisibility(View.VISIBLE);

                            final ProdsModel prodsModel = rs.getProds().get(
                                    0);

                            if (prodsModel.getProdPic() != null) {
                                ImageLoader.getInstance().displayImage(
                                        StringUtils.getThumbBmpUrl(prodsModel
                                                .getProdPic()), iv_pro,
                                        ImageUtil.getImageOptionsInstance());
                            }

                            if (prodsModel.getNm() != null) {
                                tv_pro_nm.setText(prodsModel.getNm());
                            }

                            // Prices are parsed as doubles and shown with two decimals, for
                            // example "12.5" → "¥12.50". A non-numeric price throws.
                            if (prodsModel.getPrice() != null) {
                                String temp2 = StringUtils.gNumPatt(Double.parseDouble(prodsModel.getPrice()), "0.00");
                                tv_pro_pri
                                        .setText("¥" + temp2);
                            } else {
                                tv_pro_pri.setText("");
                            }

                            if (prodsModel.getoPrice() != null) {
                                String temp3 = StringUtils.gNumPatt(Double.parseDouble(prodsModel.getoPrice()), "0.00");
                                tv_pro_old_pri
                                        .setText("¥" + temp3);
                            } else {
                                tv_pro_old_pri.setText("");
                            }
                            // 中划线
                            tv_pro_old_pri
                                    .getPaint()
                                    .setFlags(
                                            Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                            // The tag is read back by the click below and passed to GoodsOrderAct.
                            ll_pro.setTag(prodsModel);

                            ll_pro.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (rs.getProds().size() == 1) {

                                        ProdsModel temp = (ProdsModel) view.getTag();

                                        if ("N".equals(prodsModel.getSt())) {

                                            ll_follow.setVisibility(View.VISIBLE);

                                            tempProdId = prodsModel.getProdId();

                                        } else {
                                            // 跳促销
                                            Intent intent = new Intent(
                                                    mContext,
                                                    GoodsOrderAct.class);
                                            intent.putExtra("prodsModel", temp);
                                            // Both puts use the key "gno", so the ext's gno, when
                                            // present, replaces the msg's.
                                            if (msg != null) {
                                                intent.putExtra("gno", msg.getGno());
                                            }
                                            if (twContentResp != null) {
                                                if (twContentResp.getExt() != null) {
                                                    if (twContentResp.getExt().getGno() != null) {
                                                        intent.putExtra("gno", twContentResp.getExt().getGno());
                                                    }
                                                }
                                            }
                                            mContext.startActivity(intent);

                                        }

                                        String open_good_item1 = BaseAct.mApp.getCacheString("open_good_item3");

                                        if (!StringUtils.isEmpty(open_good_item1)) {
                                            if ((System.currentTimeMillis() - Long.valueOf(open_good_item1)) > 10 * 1000) {

                                                clickGoodItemAction(mContext, rs.getProds().get(0).getProdId());

                                            }
                                        } else {
                                            clickGoodItemAction(mContext, rs.getProds().get(0).getProdId());
                                        }
                                    } else {
                                        String gno = null;
                                        if (twContentResp != null) {

                                            if (twContentResp.getExt() != null) {
                                                if (twContentResp.getExt().getGno() != null) {
                                                    gno = twContentResp.getExt().getGno();
                                                }
                                            }
                                        }

                                        GoodsUtils.showGoodsView(
                                                mContext,
                                                rs.getProds(),
                                                false, false,
                                                twContentResp.getGno(), null,
                                                null, false,
                                                gno,
                                                new ActionCallbackListener<List<ProdsModel>>() {

                                                    @Override
                                                    public void onSuccess(
                                                            List<ProdsModel> data) {

                                                    }

                                                    @Override
                                                    public void onFailure(
                                                            String errorEvent,
                                                            String message) {

                                                    }
                                                });
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });

    }

    /**
     * The ext location name wins over the trip share's, and the row is hidden when neither has
     * one.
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
     * A trip share with both a packet count and an amount shows the packet in preview. isReview is
     * set before showRedp, so the countdown ends at once and every open action is blocked.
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
     * Fills the product bar from the product passed in the intent, using the same formatting as
     * gGoodsData but with no click action.
     */
    private void showLocalProd() {
        if (localProdsModel != null) {

            ll_pro.setVisibility(View.VISIBLE);

            final ProdsModel prodsModel = localProdsModel;

            if (prodsModel.getProdPic() != null) {
                ImageLoader.getInstance().displayImage(
                        StringUtils.getThumbBmpUrl(prodsModel
                                .getProdPic()), iv_pro,
                        ImageUtil.getImageOptionsInstance());
            }

            if (prodsModel.getNm() != null) {
                tv_pro_nm.setText(prodsModel.getNm());
            }

            if (prodsModel.getPrice() != null) {
                String temp2 = StringUtils.gNumPatt(Double.parseDouble(prodsModel.getPrice()), "0.00");
                tv_pro_pri
                        .setText("¥" + temp2);
            } else {
                tv_pro_pri.setText("");
            }

            if (prodsModel.getoPrice() != null) {
                String temp3 = StringUtils.gNumPatt(Double.parseDouble(prodsModel.getoPrice()), "0.00");
                tv_pro_old_pri
                        .setText("¥" + temp3);
            } else {
                tv_pro_old_pri.setText("");
            }
            // 中划线
            tv_pro_old_pri
                    .getPaint()
                    .setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        }
    }

    /**
     * A link needs both tips and a URL. ext is checked first, then the trip share, and the row is
     * hidden otherwise.
     */
    private void showLink() {
        if (extModel != null
                && !StringUtils.isEmpty(extModel.getAdTips())
                && !StringUtils.isEmpty(extModel.getAdUrl())) {
            ll_redp_link.setTag(extModel.getAdUrl());

            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(extModel.getAdTips());
        } else if (tripShare != null
                && !StringUtils.isEmpty(tripShare.getAdTips())
                && !StringUtils.isEmpty(tripShare.getAdUrl())) {

            ll_redp_link.setTag(tripShare.getAdUrl());

            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(tripShare.getAdTips());

        } else {
            ll_redp_link.setVisibility(View.GONE);
        }
    }

    /**
     * Checked on every countdown tick. While it is true, ticks are skipped.
     */
    private boolean stopRepCntDownTmr = false;

    /**
     * A CLICK from RedPFragment marks the user's tap, so the countdown opens the packet on its own
     * when it ends. In review mode the tap is ignored.
     */
    private class RedPFragmentActionListener implements RedPFragment.IOnClickActionListener {
        @Override
        public void onClick(String type, String params) {
            if ("CLICK".equals(type)) {

                if (isReview) {
                    return;
                }
                usrClickRedp = true;
                tv_rp_geting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * "GETRED" retries opening once the auth fragment reports that the user has finished.
     */
    private class WxAuthFragmentActionListener implements WxAuthFragment.IOnClickActionListener {
        @Override
        public void onClick(String type, String params) {
            if ("GETRED".equals(type)) {
                openWxRp();

            }
        }
    }

    /*
     * WxRedInfoFragmentActionListener
     */
    private class WxRedInfoFragmentActionListener implements WxRedpFragment.IOnClickActionListener {

        /**
         * "DETAIL" opens the packet detail page for the current rpId; other actions are ignored.
         */
        @Override
        public void onClick(String type, String params) {
            if ("DETAIL".equals(type)) {
                Intent i = new Intent(mContext, OpenRedpWebActivity.class);
                i.putExtra("rpId", rpId);
                mContext.startActivity(i);

            }
        }
    }
}
