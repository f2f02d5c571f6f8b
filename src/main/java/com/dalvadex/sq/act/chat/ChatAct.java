package com.dalvadex.sq.act.chat;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.daimajia.slider.library.SliderLayout;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.adminview.MemsFrament;
import com.dalvadex.sq.act.chat.dredp.AdminStatementFragment;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.AndroidBug5497Workaround;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.app.AppManager;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.goods.SyGoodsPayInfoModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.service.AudioMsgPlayerService;
import com.dalvadex.sq.service.AudioMsgRecorderService;
import com.dalvadex.sq.service.LiveVirtualLRService;
import com.dalvadex.sq.service.LiveVirtualProService;
import com.dalvadex.sq.utils.BadgeUtil;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAct extends BaseFragmentAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, AMapLocationListener, TextView.OnEditorActionListener {
    public static final String TAG = "ChatAct";
    public static final int PayForBill = 1000;
    public static final int EDIT_CHARGE_PAY_PROD = 1025;
    /**
     * Request codes for results returned to this activity. In decimal, 0x4E22, 0x4E23 and 0x4E25
     * are 20002, 20003 and 20005. Every code here must stay distinct from the others, including
     * 1000 and 1025.
     */
    public static final int PayForGoods = 0x00004E22;
    public static final int PayForFee = 0x00004E23;
    public static final int PayForAddAdmin = 0x00004E25;
    public static final int PAGE_ITEM_CNT = 20;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.et_content_b)
    EditText et_content_b;
    @BindView(R.id.fl_act_tip)
    LinearLayout fl_act_tip;
    @BindView(R.id.fl_act_tip1)
    LinearLayout fl_act_tip1;
    @BindView(R.id.fl_qr_head)
    FrameLayout fl_qr_head;
    @BindView(R.id.iv_action_arrow)
    ImageView iv_action_arrow;
    @BindView(R.id.iv_audio)
    ImageView iv_audio;
    @BindView(R.id.iv_close_activity)
    ImageView iv_close_activity;
    @BindView(R.id.iv_close_ad)
    ImageView iv_close_ad;
    @BindView(R.id.iv_close_qr)
    ImageView iv_close_qr;
    @BindView(R.id.iv_func_qr)
    ImageView iv_func_qr;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_noti)
    ImageView iv_noti;
    @BindView(R.id.iv_qc_code)
    ImageView iv_qc_code;
    @BindView(R.id.iv_qr_head)
    ImageView iv_qr_head;
    @BindView(R.id.iv_top)
    ImageView iv_top;
    @BindView(R.id.iv_top_slider)
    SliderLayout iv_top_slider;
    @BindView(R.id.lv_group)
    public RecyclerView listView;
    @BindView(R.id.ll_bt_sq)
    LinearLayout ll_bt_sq;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.ll_commemnnt)
    LinearLayout ll_commemnnt;
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_func_down)
    LinearLayout ll_func_down;
    @BindView(R.id.ll_func_share)
    LinearLayout ll_func_share;
    @BindView(R.id.ll_gift)
    LinearLayout ll_gift;
    @BindView(R.id.ll_group_seal)
    LinearLayout ll_group_seal;
    @BindView(R.id.ll_group_seal_back)
    LinearLayout ll_group_seal_back;
    @BindView(R.id.ll_group_seal_out)
    LinearLayout ll_group_seal_out;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_mem)
    LinearLayout ll_mem;
    @BindView(R.id.ll_noti)
    LinearLayout ll_noti;
    @BindView(R.id.ll_qr_erea)
    LinearLayout ll_qr_erea;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    @BindView(R.id.ll_redp)
    LinearLayout ll_redp;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_show_lock)
    public LinearLayout ll_show_lock;
    @BindView(R.id.ll_sq_func)
    LinearLayout ll_sq_func;
    @BindView(R.id.ll_text)
    LinearLayout ll_text;
    @BindView(R.id.ll_tw)
    LinearLayout ll_tw;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.rc_lock)
    public RecyclerView rc_lock;
    @BindView(R.id.rl_live_activity_view)
    RelativeLayout rl_live_activity_view;
    @BindView(R.id.rl_live_ad_view)
    RelativeLayout rl_live_ad;
    @BindView(R.id.rl_main)
    FrameLayout rl_main;
    @BindView(R.id.rl_qr_view)
    RelativeLayout rl_qr_view;
    @BindView(R.id.rv_activity)
    RoundAngleFImageView rv_activity;
    @BindView(R.id.rv_ad)
    RoundAngleFImageView rv_ad;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;
    @BindView(R.id.tv_comment_msg)
    TextView tv_comment_msg;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_gp_cnt)
    TextView tv_gp_cnt;
    @BindView(R.id.tv_gp_gno)
    TextView tv_gp_gno;
    @BindView(R.id.tv_gp_nm)
    TextView tv_gp_nm;
    @BindView(R.id.tv_lt_cnt)
    TextView tv_lt_cnt;
    @BindView(R.id.tv_margquee)
    TextView tv_margquee;
    @BindView(R.id.tv_qc_title)
    TextView tv_qc_title;
    @BindView(R.id.tv_seal_title)
    TextView tv_seal_title;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.v_et_bottom)
    View v_et_bottom;
    @BindView(R.id.v_noti)
    View v_noti;
    @BindView(R.id.v_noti_left)
    View v_noti_left;

    public String token_type = null;

    public SyLR gp;
    public LoginUser user;

    public String gno;

    private Contact contact;

    public List<String> adminIds = new ArrayList<String>();
    private boolean isAdmin = false;
    private boolean isPressRecorder = false;
    private boolean isActiveRecorder = false;
    private boolean atPeopleBack = false;
    private boolean beCall = false;
    private boolean addedChar = false;
    private boolean isCancel = false;
    private boolean showSqBottom = false;
    public boolean stopPlayVoice = true;

    private boolean isFirstLoad = true;
    private int beforeCount = 0;
    private int selectTab = 0;

    public List<GMsg> msgs = new ArrayList<GMsg>();
    private GpChatAdapter chatAdapter;
    private long minLts = System.currentTimeMillis();
    private InputMethodManager inputMethodManager;

    private String isCheckDL = "Y";
    private float tempSoftKeybardHeight;
    private int firstVisibleItem = 0;
    private int lastVisibleItem = 0;

    //call for recording time count_down
    private AudioCountDown audioCountDown;
    private List<String> uNms;
    private List<String> recentUsrs;
    private View pdView;
    private View vPop;
    private PopupWindow pWin;
    private PopupWindow window;
    public GroupForbidden forbidden;

    private GroupPayment groupPayment;
    public Payment feePayment;
    public Payment orderPayment;

    public MyReceive myReceive;

    private int currentIdx;
    private MemsFrament memsFrament;

    private String onlyBt;

    private int msgRefreshedCnt;

    private boolean isFucs;

    private GpFuncModel funcRel;

    private TwContentExtModel funcExtModel;
    private String backPrePage;

    private String atOid;

    private boolean canShowUsr;

    private boolean scrollByUsr;

    private boolean loadingMoreData;

    private boolean isExpTm;

    private boolean phushRedTip;

    private String billMsgMid;
    public LinearLayoutManager mLayoutManager;
    private AppBarLayout.LayoutParams mAppBarParams;
    private MyProgressDialog myProgressDialog;
    private boolean kfTips;

    private int showMarqueeTp;

    private boolean showQr;

    private boolean hasLocationPermission;

    private boolean isShowAdminStatment;

    private boolean isPaying;

    SyGoodsPayInfoModel goodsPayInfoModel;

    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimator2X;
    private ObjectAnimator objectAnimator3X;
    private ObjectAnimator objectAnimator4X;

    String addAdminOid = null;

    private AdminStatementFragment confirmStatementFragment;

    /**
     * Drives the recording time label shown in the recording popup.
     */
    private class AudioCountDown extends CountDownTimer {
        public AudioCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks keep arriving while the timer runs, but the label is only updated while the
            // record button is held. vPop must already be inflated by then.
            if (isPressRecorder) {
                // elapsed recording seconds out of a 60 second limit
                long recordingS = 60 - (millisUntilFinished / 1000);
                // Pads single digits to two places, so 8 seconds shows "00:08" and 15 shows
                // "00:15".
                if (recordingS < 10) {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0" + String.valueOf(recordingS));
                } else {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:" + String.valueOf(recordingS));
                }
            }
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setTranslucentStatusBar(getWindow());
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();

            // setStatusBarColor only takes effect when the translucent status flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. Both of those need API 21.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Content is laid out under the status bar, which is then painted transparent.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            w.getDecorView().setSystemUiVisibility(option);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);

        }
        // The screen width is shared through a static field and measured once; 0 means it has not
        // been measured yet.
        if (Const.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Const.screenWidth = dm.widthPixels;
        }
        // The layout must be set before findViewById and ButterKnife.bind, otherwise they find no
        // views.
        setContentView(R.layout.act_chat_new);
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.ll_main));

        //清空角标消息
        BadgeUtil.setHuaweiBadge(0, mContext);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pdView = getWindow().peekDecorView();
        SoftKeyboardUtil.observeSoftKeyboard(this, this);
        MyApp.getInstance().register(this);
        AppManager.getAppManager().addActivity(this);

        // Bound view fields are null until this call, so nothing above it may touch them.
        ButterKnife.bind(this, this);

        gno = getIntent().getStringExtra("gno");
        backPrePage = getIntent().getStringExtra("backPrePage");

        if (!StringUtils.isEmpty(gno)) gp = GpDao.getSyGp(mApp.db, gno);

        // If gno is missing or the group is not in the local database, the layout is shown and
        // views are bound, but nothing else is initialised. Later lifecycle methods then run with
        // that partial state.
        if (gp == null) return;

        // The order matters: views are created, data is bound and shown, and only then is dragging
        // set up and location requested.
        createView();
        bindData();
        showData();
        initDragView();
        initLocation(null);
    }


    @Override
    public void onBackPressed() {
        // Back closes one overlay per press, the activity view first and then the QR view. Only
        // when neither is visible does the activity finish.
        if (rl_live_activity_view.getVisibility() == View.VISIBLE) {
            rl_live_activity_view.setVisibility(View.GONE);
            // Closing the activity view restores the welfare tip and the gift button.
            showWelfareTip(true);
            ll_gift.setVisibility(View.VISIBLE);
        } else if (rl_qr_view.getVisibility() == View.VISIBLE) {
            rl_qr_view.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if it was created. Cancelling the countdown stops
        // ticks from reaching vPop after the activity is gone.
        if (myReceive != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
        et_content_b.setOnFocusChangeListener(null);
        if (audioCountDown != null) {
            audioCountDown.cancel();
            audioCountDown = null;
        }

        // The slider is stopped so its auto cycle does not keep running after destroy.
        if (iv_top_slider != null) iv_top_slider.stopAutoCycle();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // All four services are stopped on every pause. onResume restarts only the player and
        // recorder, not the two live services.
        stopService(new Intent(mContext,
                AudioMsgPlayerService.class));

        stopService(new Intent(mContext,
                AudioMsgRecorderService.class));
        stopService(new Intent(mContext,
                LiveVirtualProService.class));
        stopService(new Intent(mContext,
                LiveVirtualLRService.class));

        // Any exception here is swallowed so that pausing always completes, including when user or
        // gp is null.
        try {
            // The end action time is saved only when the current user's uoid equals the group's
            // oid.
            if (user.getUoid().equals(gp.getOid())) {
                LoadChatDataUtils.saveEndActionTime(gp.getGno());
            }
        } catch (Exception e) {

        }
        hideSoftKeyBoard();
        // The popup is dismissed before the activity pauses and the reference is dropped, so a
        // later show must create it again.
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // This pairs with the stops in onPause, so audio services run only while the chat is in
        // the foreground.
        startService(new Intent(mContext, AudioMsgPlayerService.class));
        startService(new Intent(mContext, AudioMsgRecorderService.class));

        getActionRep();
        super.onResume();
    }

    private String locationAct;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    CoordinateConverter converter;

    // what == -1: location failed, what == 1: location succeeded
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast before the switch whatever the value of what. On failure the
            // location is not used.
            AMapLocation location = (AMapLocation) msg.obj;
            // Any what other than -1 or 1 is ignored.
            switch (msg.what) {

                case -1:

                    Log.e("DATA", "AMapLocation=>fail");
                    break;
                case 1:
                    saveLocationInfo(location);
                    break;
            }
        }
    };
}
