/*
 * Runs one group's chat screen. The group comes from the "gno" intent extra and its matching SyLR
 * row in GpDao; if that row is missing, onCreate stops right after binding views. Messages move
 * from MsgDao into msgs in pages of at most 20, anchored at minLts. LoadChatDataUtils fetches
 * newer ("N") or older ("O") rows from the network, and the list is then rebuilt from the local
 * table. The GroupForbidden answer from getTipTask and the GroupPayment answer from checkPayment
 * drive the speak bar, the overlays and the fee dialogs, and payment activities report back
 * through request codes in onActivityResult. A receiver registered at the end of bindData ties
 * recording, playback, mentions and refreshes sent by other components back into this state, and
 * createView must run before bindData because later steps notify the adapter it builds.
 */
package com.dalvadex.sq.act.chat;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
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
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.adminview.MemsFrament;
import com.dalvadex.sq.act.chat.dredp.AdminStatementFragment;
import com.dalvadex.sq.act.chat.dredp.ConfirmStatementFragment;
import com.dalvadex.sq.act.chat.dview.DViewUtils;
import com.dalvadex.sq.act.chat.mssagefunc.game.SendRedpAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.setting.LrSettingUtils;
import com.dalvadex.sq.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.dalvadex.sq.act.chat.utils.FeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.GpDialogUtils;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.my.Charge.ChargeAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.AndroidBug5497Workaround;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.share.MyChatAct;
import com.dalvadex.sq.act.view.ChildAnimationExample;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.act.web.CommonWebAct;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.AppManager;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.DoneAudioDao;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.GpAdminStatementDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.GpStatementDao;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.BillModel;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.GpAdminStatementModel;
import com.dalvadex.sq.model.GpStatementModel;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.RecentUsrsResp;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.dalvadex.sq.model.ad.GpFuncResp;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.goods.SyGoodsPayInfoModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.LiveAds;
import com.dalvadex.sq.model.group.LiveAdsPurl;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.setting.GpInfo;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.DraftMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.service.AudioMsgPlayerService;
import com.dalvadex.sq.service.AudioMsgRecorderService;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.DoorContactService;
import com.dalvadex.sq.service.GroupMsgSendAudioService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.LiveVirtualLRService;
import com.dalvadex.sq.service.LiveVirtualProService;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.service.MsgBtnStateService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.BadgeUtil;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.DisplayUtil;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.QrUtils;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.dalvadex.sq.utils.WxShareUtil;
import com.dalvadex.sq.utils.orderutils.OrderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * This is the chat screen activity. It also listens for soft keyboard changes, location updates
 * and editor actions.
 *
 * Chat screen for one group. It applies the server's permission state in forbidden to the bottom
 * speak bar, the seal overlay, the tip popup, the ad panel and the activity entry.
 *
 * Chat screen for one group. Several broadcast actions it reacts to have the group number appended
 * to the action name, so they match only the group that is currently open.
 */
public class ChatAct extends BaseFragmentAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, AMapLocationListener, TextView.OnEditorActionListener {
    public static final String TAG = "ChatAct";
    /**
     * Request code that payBill passes to startActivityForResult. onActivityResult matches it as
     * the literal 1000 to mark the paid bill message and refresh.
     */
    public static final int PayForBill = 1000;
    /**
     * Request code that enterRechargeAct uses for ChargeAct. On an OK result, onActivityResult
     * calls LoadChatDataUtils.toPayProd with the saved goodsPayInfoModel.
     */
    public static final int EDIT_CHARGE_PAY_PROD = 1025;
    public static final int PayForGoods = 0x00004E22;
    public static final int PayForFee = 0x00004E23;
    public static final int PayForAddAdmin = 0x00004E25;
    /**
     * Page size for local paging. getPageData applies the same cap of 20 with a literal of equal
     * value.
     */
    public static final int PAGE_ITEM_CNT = 20;

    /**
     * ButterKnife.bind fills these fields in onCreate, before the gp null check, so they are set
     * even when the screen gives up early. onDestroy relies on that when it touches et_content_b
     * and iv_top_slider.
     */
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * Message input. Its focus, touch and text listeners decide whether a tap types, opens the
     * admins picker (isCheckDL "Y") or sends an anonymous user to login.
     */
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
    /** 二维码 **/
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
    /**
     * Used only when the group has more than one intro image; otherwise iv_top shows a single
     * picture.
     */
    @BindView(R.id.iv_top_slider)
    SliderLayout iv_top_slider;//头部动画图数据
    /**
     * Uses mLayoutManager, whose stackFromEnd flag is switched on only while the content is taller
     * than the list.
     */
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
    /**
     * bindData hides this lock entry. Tapping it reveals rc_lock, shows the title and shrinks the
     * app bar to 80 dp.
     */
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
    /**
     * Activity panel opened from ll_gift. The back key, a tap on the panel and iv_close_activity
     * hide it again and restore the welfare tip and the gift button.
     */
    @BindView(R.id.rl_live_activity_view)
    RelativeLayout rl_live_activity_view;
    @BindView(R.id.rl_live_ad_view)
    RelativeLayout rl_live_ad;
    @BindView(R.id.rl_main)
    FrameLayout rl_main;
    /**
     * QR overlay. onBackPressed closes it before leaving, and iv_close_qr animates it out in a
     * direction chosen by showQr.
     */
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
    /**
     * Marquee line for recent-user names, moved by the four translationX animators built in
     * startPopsAnimTrans and its siblings.
     */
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
    View v_noti;//群组群提醒,用来提示需要提醒
    @BindView(R.id.v_noti_left)
    View v_noti_left;

    /**
     * Login token type read by getUsrProfile. The value "anony" sends send, record, location, tw,
     * video, red-packet and member actions to login instead.
     */
    public String token_type = null;

    /**
     * Loaded once in onCreate and then changed in place (owner oid, image strings, red-packet
     * limits, pay fields). Several of these changes are also written back through GpDao.
     */
    public SyLR gp;//群组房间聊天列表提交的数据
    /**
     * Profile of the logged-in user. Its uoid is compared with gp's oid to find the owner, who
     * gets admin treatment in updateTip.
     */
    public LoginUser user;

    /**
     * Group number from the intent. The ad cache keys, getRecentUsrs, msgRefreshed and the
     * do-not-disturb call use this field, while most other code reads gp.getGno().
     */
    public String gno;// 群号

    /**
     * Contact picked through ACTION_CHAT_CHANCE_MEMNER. It goes along with the next text message
     * and is cleared after each send.
     */
    private Contact contact;

    /**
     * Passed to GpChatAdapter through its constructor, so it is cleared and refilled in place
     * rather than reassigned. After updateTip it holds the server's admin ids followed by the
     * admin oids that getAdminId adds from gp.
     */
    public List<String> adminIds = new ArrayList<String>();
    /**
     * Cached result of the last admin check. isGpAdmin sets it, updateTip forces it true for the
     * owner, and the admins-setting broadcast recomputes it.
     */
    private boolean isAdmin = false;
    /**
     * True from record-button ACTION_DOWN, once the permission checks pass, until ACTION_UP. The
     * countdown writes its label only while this is set, and the 60 s auto-restart in the receiver
     * requires it.
     */
    private boolean isPressRecorder = false;
    /**
     * True while a recording runs. It stops a second ACTION_DOWN from restarting the recording and
     * decides whether ACTION_UP sends anything.
     */
    private boolean isActiveRecorder = false;
    private boolean atPeopleBack = false;
    private boolean beCall = false;
    private boolean addedChar = false;
    /**
     * Set on ACTION_MOVE once the finger crosses the cancel threshold. ACTION_UP reads it to send
     * ACTION_GROUP_AUDIO_R_CANCEL instead of ACTION_GROUP_AUDIO_R_FINISH.
     */
    private boolean isCancel = false;
    private boolean showSqBottom = false; //是否显示说说底部
    public boolean stopPlayVoice = true;

    /**
     * Lets dealOldData chain one extra network load when the very first page is short. The first
     * dealOldData page clears it.
     */
    private boolean isFirstLoad = true;
    /**
     * Count of characters about to be replaced, stored by beforeTextChanged. onTextChanged
     * compares it to tell additions from deletions.
     */
    private int beforeCount = 0;
    /**
     * Read by updateTip and the gag broadcast. The value 1 keeps the speak bar hidden for
     * non-admins; the value 0 lets gag messages change the bar.
     */
    private int selectTab = 0;

    /**
     * Ordered oldest first. Index 0 holds the smallest lts, which becomes minLts after each load,
     * and older pages are inserted at the front.
     */
    public List<GMsg> msgs = new ArrayList<GMsg>();//群组聊天数据
    private GpChatAdapter chatAdapter;//聊天数据适配器
    /**
     * This is the lts bound for the next page query. It starts at creation time and is then set
     * from the first shown message.
     * Starts at the current time. After each full reload it holds the lts of the first message in
     * msgs.
     */
    private long minLts = System.currentTimeMillis();//当前数据的最小lts时间，用来分页获取显示数据
    /**
     * Obtained from the system service in onCreate. hideSoftInput, hideSoftKeyBoard and
     * popupSoftKeyBoard all go through it.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Holds the string "Y" or another value rather than a boolean. Only the exact string "Y"
     * blocks sending.
     * Defaults to "Y" until getTipTask replaces it with the server value.
     * Starts as "Y", so the first focus on the input opens the admins view.
     */
    private String isCheckDL = "Y";
    /**
     * Last height reported by SoftKeyboardUtil. It is 0 until the first callback, so the first
     * report never collapses the app bar.
     */
    private float tempSoftKeybardHeight;
    /**
     * First visible adapter position, refreshed in onScrolled. A value of 0 when scrolling stops
     * means the top is shown, which triggers paging.
     */
    private int firstVisibleItem = 0;
    private int lastVisibleItem = 0;

    //call for recording time count_down
    private AudioCountDown audioCountDown;
    //最近用户
    private List<String> uNms;
    /**
     * Names the page marquee picks from at random; showAni sets it.
     */
    private List<String> recentUsrs;
    /**
     * Decor view taken after setContentView. hideSoftInputFromWindow needs its window token.
     */
    private View pdView;
    /**
     * Inflated once by didRecorderProgressing and then reused. didRecorderCancel expects it to
     * exist, which holds because a cancel only follows an ACTION_DOWN that showed the progress
     * view.
     */
    private View vPop;
    /**
     * Recorder status popup built around vPop. Showing it again only swaps vPop's contents, and
     * didRecorderFinish dismisses it.
     */
    private PopupWindow pWin;
    /**
     * Tip popup from showPopwindow. onPause dismisses it, and the delayed dismiss sets the field
     * back to null.
     */
    private PopupWindow window;
    /**
     * Null until getTipTask succeeds, so click handlers and the receiver test it before use. The
     * adapter receives the same object through its forbidden field.
     */
    public GroupForbidden forbidden;// 禁闭

    /**
     * Last checkPayment answer. It is kept so the admin statement's CANCEL can replay the
     * updateCheckPayment that was skipped while the statement was open.
     */
    private GroupPayment groupPayment;
    /**
     * Order from gFeeOrder. When request 20003 returns OK, its oc is confirmed through
     * OrderUtils.didPayFinish.
     */
    public Payment feePayment;
    /**
     * Order from didPay. It is confirmed when request 20002 returns OK, which also removes the fee
     * dialog.
     */
    public Payment orderPayment;// 服务费订单

    /**
     * Created and registered only at the end of bindData, so it stays null when onCreate returns
     * early. onDestroy unregisters it only when it is set.
     */
    public MyReceive myReceive;

    /**
     * Index of the name the marquee shows. showUsrStr overwrites it with a random pick on every
     * cycle.
     */
    private int currentIdx;
    private MemsFrament memsFrament;

    /**
     * Stored from the ACTION_D_RELOGIN_WX broadcast.
     */
    private String onlyBt;

    /**
     * Failure count for msgRefreshed retries; a success resets it to 0.
     */
    private int msgRefreshedCnt;

    /**
     * Latch that stops focus, touch and tap from opening the admins picker again while it is open.
     * MemsActionListener clears it on CLICK or CANCEL.
     */
    private boolean isFucs;

    /**
     * Read by the share and function-QR clicks, which each test it and its relId for null before
     * use.
     */
    private GpFuncModel funcRel;

    /**
     * Activity definition from getFuncActivityData. clickFuncAction reads its click type and
     * value.
     */
    private TwContentExtModel funcExtModel;
    private String backPrePage;//是否要回到主页面（Y为上页面否则回到主页面）

    /**
     * Oid of the user mentioned in the input. It is restored from the draft, set from a long-press
     * "name##oid" or a chosen contact, and cleared after every send.
     */
    private String atOid;

    /**
     * Keeps the page marquee looping. crateAni checks it before scheduling the next name, and
     * backAction clears it.
     */
    private boolean canShowUsr;

    /**
     * Set when the user starts dragging the list.
     */
    private boolean scrollByUsr;

    /**
     * Set before getNetPageData runs. It is cleared once a local page is shown or a network load
     * for older rows returns, so at most one page load runs at a time.
     */
    private boolean loadingMoreData;//标记是否正在加载数据

    /**
     * True while the expiry fee dialog is shown. It blocks ll_setting until request 20002 confirms
     * payment.
     */
    private boolean isExpTm;

    private boolean phushRedTip; //站群提示显示红色字体

    private String billMsgMid; //支付账单的msgId
    /**
     * The same manager set on listView. Paging and refreshes call scrollToPosition and
     * scrollToPositionWithOffset on it.
     */
    public LinearLayoutManager mLayoutManager;
    /**
     * Layout params of the app bar's first child. createView sets their scroll flags to 0, then
     * restores exit-until-collapsed plus snap one second later.
     */
    private AppBarLayout.LayoutParams mAppBarParams;
    /**
     * Created on the first showMyProgressWithContent call and reused afterwards; disMyProgress
     * only dismisses it.
     */
    private MyProgressDialog myProgressDialog;
    private boolean kfTips; //客服的提示

    /**
     * bindData sets this to 1 for admins, and updateCheckPayment sets it to 2 or 3; each happens
     * just before getRecentUsrs runs.
     */
    private int showMarqueeTp;//1 声明页； 2 参与费弹窗； 其他 本页

    /**
     * True while the QR overlay was opened from iv_func_qr. iv_close_qr uses it to pick the
     * zoom-out direction, then clears it.
     */
    private boolean showQr;

    /**
     * Result of the last initLocation permission check.
     */
    private boolean hasLocationPermission;

    /**
     * While this is true, updateCheckPayment returns at once, so fee dialogs wait for the admin
     * statement. It is set whenever the statement fragment is shown.
     */
    private boolean isShowAdminStatment;

    /**
     * Guard against launching two bill payments. It is reset 300 ms after the payment screen
     * starts, or when the bill order fails.
     */
    private boolean isPaying;

    /**
     * Goods payment saved by enterRechargeAct. It is paid once the recharge screen (request 1025)
     * returns OK.
     */
    SyGoodsPayInfoModel goodsPayInfoModel;

    /**
     * Marquee animators built on first use and reused, so their ranges keep the Const.screenWidth
     * value read at that moment.
     */
    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimator2X;
    private ObjectAnimator objectAnimator3X;
    private ObjectAnimator objectAnimator4X;

    /**
     * Oid saved by saveAddDKFriendOrder. Request 20005 uses it to add the friend and open the
     * single chat.
     */
    String addAdminOid = null;

    /**
     * Admin statement dialog, which stays null for non-admins. showRecentUsrs passes names to it
     * when showMarqueeTp is 1.
     */
    private AdminStatementFragment confirmStatementFragment;

    /**
     * Sixty-second recording timer with 1 s ticks. It starts on record ACTION_DOWN and on the 60 s
     * auto-restart, and is cancelled on ACTION_UP or in onDestroy.
     */
    private class AudioCountDown extends CountDownTimer {
        public AudioCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks keep firing after release until the timer is cancelled, so the label is
            // written only while the button is held.
            if (isPressRecorder) {
                // elapsed recording seconds out of a 60 second limit
                long recordingS = 60 - (millisUntilFinished / 1000);
                // Single digits are padded by hand. With 54,500 ms left, 60 − 54 = 6 shows as
                // "00:06"; with 45,000 ms left, 15 shows as "00:15".
                if (recordingS < 10) {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0" + String.valueOf(recordingS));
                } else {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:" + String.valueOf(recordingS));
                }
            }
        }

        /**
         * Nothing happens here at 60 s. Continuing past the limit is handled when the receiver
         * gets ACTION_GROUP_AUDIO_R_UI_FINISH with amrTime 60.
         */
        @Override
        public void onFinish() {

        }
    }

    /**
     * Sets up window flags, layout, the keyboard observer and app registration before reading the
     * intent. It then builds the screen only for a group found in the local db.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setTranslucentStatusBar(getWindow());
        // On API 21 and up this replaces the translucent status bar set just above with a
        // transparent one and lets content lay out behind it. setStatusBarPaddingAndHeight later
        // pads the toolbar to match.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();

            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            w.getDecorView().setSystemUiVisibility(option);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);

        }
        // Screen width is cached globally once; the marquee animators compute their offsets from
        // it.
        if (Const.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Const.screenWidth = dm.widthPixels;
        }
        setContentView(R.layout.act_chat_new);
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.ll_main));

        //清空角标消息
        BadgeUtil.setHuaweiBadge(0, mContext);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Taken after setContentView so the decor view exists. Its token is used to hide the
        // keyboard.
        pdView = getWindow().peekDecorView();
        // Registers this activity for onSoftKeyBoardChange callbacks.
        SoftKeyboardUtil.observeSoftKeyboard(this, this);
        MyApp.getInstance().register(this);
        AppManager.getAppManager().addActivity(this);

        ButterKnife.bind(this, this);

        gno = getIntent().getStringExtra("gno");
        backPrePage = getIntent().getStringExtra("backPrePage");

        // A missing or empty gno leaves gp null.
        if (!StringUtils.isEmpty(gno)) gp = GpDao.getSyGp(mApp.db, gno);

        // Without a group nothing below runs: no adapter, receiver, location client or chat data,
        // and the screen stays empty.
        if (gp == null) return;

        // Order matters here. createView loads the user and builds chatAdapter, bindData fills
        // admins and starts server calls that notify that adapter, and showData needs the list's
        // layout manager.
        createView();
        bindData();
        showData();
        // Restores a saved draft text and mention after the list is set up.
        initDragView();
        // Starts a one-shot location with no action name, so the trace sent after a fix carries a
        // null act.
        initLocation(null);
    }


    /**
     * Closes the activity panel first, then the QR overlay, and leaves the screen only when
     * neither is visible. Closing the activity panel also restores the tip and the gift button.
     */
    @Override
    public void onBackPressed() {
        if (rl_live_activity_view.getVisibility() == View.VISIBLE) {
            rl_live_activity_view.setVisibility(View.GONE);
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

    /**
     * Releases what onCreate and bindData acquired. Each step is guarded because onCreate may have
     * returned before the receiver, timer or location client existed.
     */
    @Override
    protected void onDestroy() {
        if (myReceive != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
        // Drops the focus listener so that focus changes during teardown cannot open the admins
        // picker.
        et_content_b.setOnFocusChangeListener(null);
        if (audioCountDown != null) {
            audioCountDown.cancel();
            audioCountDown = null;
        }

        if (iv_top_slider != null) iv_top_slider.stopAutoCycle();

        // Stops and destroys the AMap client and nulls it; a later getLocation would build a new
        // one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // Ends the fee dialog's tip loop, which would otherwise keep reposting itself.
        GpFeeDialogUtils.canShowUsr = false;

        super.onDestroy();
    }

    /**
     * Stops both audio services and the two live services. onResume restarts only the player and
     * recorder services.
     */
    @Override
    protected void onPause() {
        stopService(new Intent(mContext,
                AudioMsgPlayerService.class));

        stopService(new Intent(mContext,
                AudioMsgRecorderService.class));
        stopService(new Intent(mContext,
                LiveVirtualProService.class));
        stopService(new Intent(mContext,
                LiveVirtualLRService.class));

        // Only the owner's leave time is saved. The try also absorbs a null user or oid during
        // pause.
        try {
            if (user.getUoid().equals(gp.getOid())) {
                LoadChatDataUtils.saveEndActionTime(gp.getGno());
            }
        } catch (Exception e) {

        }
        hideSoftKeyBoard();
        // Dismisses the tip popup when the screen pauses. The delayed dismiss in showPopwindow
        // then only resets the field.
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

    /**
     * The services start before super.onResume, and the reply count is refreshed each time the
     * screen comes back.
     */
    @Override
    protected void onResume() {
        startService(new Intent(mContext, AudioMsgPlayerService.class));
        startService(new Intent(mContext, AudioMsgRecorderService.class));

        getActionRep();
        super.onResume();
    }

    /**
     * Action name sent to ClickActionTraceService with each saved fix. initLocation sets it, for
     * example to "SEND_LINK" from the link button.
     */
    private String locationAct;
    /**
     * Created on first use in getLocation with the application context and reused afterwards.
     * onDestroy stops, destroys and nulls it.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Recreated on each getLocation call. saveLocationInfo uses it to flag coordinates that AMap
     * has data for.
     */
    CoordinateConverter converter;

    // what == -1: location failed, what == 1: location succeeded
    Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is null in the failure case; only case 1 uses it.
            AMapLocation location = (AMapLocation) msg.obj;
            switch (msg.what) {

                // A failed fix is only logged; nothing retries.
                case -1:

                    Log.e("DATA", "AMapLocation=>fail");
                    break;
                case 1:
                    // Runs on the thread that created the handler, which is the main thread
                    // because the activity builds it.
                    saveLocationInfo(location);
                    break;
            }
        }
    };

    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        /**
         * Fires on focus changes of the input. Both branches hide the keyboard: one to open the
         * admins picker, the other for anonymous users.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // With isCheckDL "Y", the first focus opens the admins picker instead of typing.
            // isFucs keeps later focus gains from opening it again until the picker reports back.
            if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && hasFocus
                    && !isFucs) {
                isFucs = true;
                hideSoftInput();
                showAdminsView();
            }
            // Anonymous users get no keyboard here; the touch listener sends them to login on
            // release.
            if (v.getId() == et_content_b.getId() && hasFocus
                    && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
                hideSoftInput();
            }
        }

    }

    private class MyTextWatcher implements TextWatcher {

        /**
         * Switches the bottom bar back to text mode on any edit. It stores count, the number of
         * characters about to be replaced.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            hideAudioRecordView();
            beforeCount = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            beCall = true;
            Log.i("ChatAct", "=======" + s);
            // remember whether this change added characters
            if (count > beforeCount) {
                // Typing one character gives beforeCount 0 and count 1, so addedChar is true.
                // Deleting one gives beforeCount 1 and count 0, so it is false.
                addedChar = true;
            } else {
                addedChar = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class ListViewOnTouchListener implements View.OnTouchListener {


        /**
         * Returns false so the list still receives the touch and scrolls after the keyboard is
         * hidden.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            /** 添加键盘消失处理 **/
            hideSoftInput();
            return false;
        }
    }

    /** 初始化界面 **/
    public void createView() {
        setStatusBarPaddingAndHeight(toolbar);
        // Must run before the adapter is built, because the adapter receives user and token_type.
        getUsrProfile();
        // The first child's scroll flags start at 0, so the bar cannot collapse during the first
        // layout. The delayed runnable at the end of this method restores them.
        View mAppBarChildAt = appbar.getChildAt(0);
        mAppBarParams = (AppBarLayout.LayoutParams) mAppBarChildAt.getLayoutParams();
        mAppBarParams.setScrollFlags(0);
        expandAppBar(false);
        mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        // forbidden is still null at this point; getTipTask later writes the loaded value into
        // chatAdapter.forbidden directly.
        chatAdapter = new GpChatAdapter(mApp, ChatAct.this, msgs, gp, adminIds, user, token_type,
                forbidden);
        listView.setAdapter(chatAdapter);
        // The scroll listener drives paging at the top, the touch listener hides the keyboard, and
        // the layout listener switches stackFromEnd.
        listView.addOnScrollListener(new MyOnScrollListener());
        listView.setOnTouchListener(new ListViewOnTouchListener());
        listView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        // No IME action and up to five lines of input; messages go out through tv_send rather than
        // the keyboard action.
        et_content_b.setImeOptions(EditorInfo.IME_ACTION_NONE);
        et_content_b.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        et_content_b.setSingleLine(false);
        et_content_b.setMaxLines(5);

        iv_left.setOnClickListener(this);

        ll_code.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_commemnnt.setOnClickListener(this);
        ll_redp.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        ll_tw.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_mem.setOnClickListener(this);
        tv_gp_cnt.setOnClickListener(this);
        tv_lt_cnt.setOnClickListener(this);
        rl_live_ad.setOnClickListener(this);
        iv_close_ad.setOnClickListener(this);
        ll_show_lock.setOnClickListener(this);

        et_content_b.addTextChangedListener(new MyTextWatcher());
        et_content_b.setOnFocusChangeListener(new MyFocusChangeListener());
        // The touch listener keeps parent views from taking scroll gestures inside the input. It
        // also routes anonymous or isCheckDL users away from typing.
        et_content_b.setOnTouchListener(new MyOnTouchListener());

        // 二维码
        ll_group_seal_back.setOnClickListener(this);
        ll_group_seal_out.setOnClickListener(this);
        iv_close_qr.setOnClickListener(this);

        ll_func_down.setOnClickListener(this);

        //activty_bar
        iv_close_activity.setOnClickListener(this);
        ll_gift.setOnClickListener(this);
        ll_func_share.setOnClickListener(this);
        iv_func_qr.setOnClickListener(this);
        rv_activity.setOnClickListener(this);
        rl_live_activity_view.setOnClickListener(this);

        tv_send.setOnClickListener(this);
        iv_noti.setOnClickListener(this);

        // Hold-to-talk button; RecordOnTouchLIstener handles the press, the slide-to-cancel and
        // the release.
        tv_audio_id.setOnTouchListener(new RecordOnTouchLIstener());

        // Alpha 1 to 0 over 500 ms with infinite reverse repeat, so the arrow fades out and back
        // once per second.
        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(500);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        iv_action_arrow.setAnimation(mAnimation);
        // One second after creation the collapsing flags return, and from then on the header can
        // collapse on scroll.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                mAppBarChildAt.setLayoutParams(mAppBarParams);
            }
        }, 1000);
    }

    private void initDragView() {
        if (gp != null) {
            // Draft saved for this group number, or null when there is none.
            DraftMsg draftMsg = DraftMsgDao.getDraft(mApp.db, gp.getGno());
            if (null != draftMsg) {
                // A draft opens the keyboard, and its mention oid is restored with the text so the
                // next send still targets that user.
                popupSoftKeyBoard();
                atOid = draftMsg.getAtOid();
                if (null != draftMsg.getTxt()) {
                    et_content_b.setText(draftMsg.getTxt());
                }

            }
        }
    }

    /**
     * Fills the header and admin state, starts the tip, activity and payment calls, and registers
     * the broadcast receiver last. onCreate calls it once, after createView.
     */
    private void bindData() {
        ValUtils.isOpeningTw = false;
        LoadChatDataUtils.getProgramId(mContext, mApp);
        if (gp == null) {
            return;
        }

        if (gp.getNm() != null) {
            tv_title.setText(gp.getNm());
        }

        // Group type "60" shows the contact-management entry. The same type picks newLoadGpData
        // over loadGpData when loading messages.
        if ("60".equals(gp.getGpTp())) {
            ll_contact.setVisibility(View.VISIBLE);
        } else {
            ll_contact.setVisibility(View.GONE);
        }

        if (gp.getGno() != null) {
            // Deletes locally stored messages under the "virtual_lr_id" key for this group on
            // entry; backAction does the same on exit.
            MsgDao.delNewsMsg(mApp.db, "virtual_lr_id", gp.getGno());
        }

        // getAdminId starts from gp's stored admins. getTipTask, which answers later, replaces
        // them with the server's list.
        getAdminId();
        getTipTask();
        getFuncActivityData();
        showTopPic();
        // Starts SecurityContextService only when mApp.oss has not been set.
        if (mApp.oss == null) {
            startService(new Intent(this, SecurityContextService.class));
        }
        // Starts MsgBtnStateService only when its cache entry is empty.
        if (StringUtils.isEmpty(mApp.getCacheString("MsgBtnState_TAG"))) {
            mContext.startService(new Intent(mContext, MsgBtnStateService.class));

        }
        cancelGpMsgRed();
        rc_lock.setVisibility(View.GONE);
        ll_show_lock.setVisibility(View.GONE);

        // Admins get the admin statement and the recent-users marquee inside it. Others see the
        // user statement only when no stored statement row exists, and that lookup takes no group
        // number.
        if (gp != null && isGpAdmin()) {
            showAmdinStatementView();
            showMarqueeTp = 1;
            getRecentUsrs();
        } else {
            List<GpStatementModel> tmp = GpStatementDao.getStatement(ViewHolderUtils.getDb());
            if (tmp == null || tmp != null && tmp.size() == 0) {
                showStatementView();
            }
        }

        // The payment check runs after the admin statement is shown, so updateCheckPayment finds
        // isShowAdminStatment already set for admins.
        checkPayment();
        // Registered with LocalBroadcastManager, so each of these actions arrives only when it is
        // sent through that manager in this process.
        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_DID_GROUP_PAY");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_CHANCE_MEMNER");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Actions ending in the group number match only broadcasts built with this group's number,
        // so other groups' screens do not react to them.
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_DISMISS" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_MSG_REFRESH");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_MSG_req_PAY");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_COIN_CHANGE");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_NAME");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_ADMIN_GAG_SENDMSG");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG");
        intentFilter.addAction("ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST");
        intentFilter.addAction("ACTION_LIVE_ROOM_SETTING_ADMINS_ST");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_NO_PERMISSION");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_DIS_TOUCH_RESYCLEVIEW");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_LONG_LISTENNER" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_SELECT_SQ");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_DI_HAS_NEW_MSG");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_PROD");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_DIS_SCROLL");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_CHANGE_LR_INTRO_PIC");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_LT_CNT");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_SHOW_TW_QR");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_SHARE_MSG_ACT");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_CONTACT");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_D_RELOGIN_WX");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_D_SHOW_MG_CONTACT");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_DALVADEX_NET");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_JD");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_PAY_BILL");

        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG_DELAY");
        intentFilter.addAction("ACTION_PAY_ADD_ADMIN");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, intentFilter);
    }

    /** 取消群红点 **/
    private void cancelGpMsgRed() {
        // Sets the unread count to 0, saves it, then broadcasts ACTION_GROUP_UPDATE_FINISH with
        // gno so listeners see the change.
        gp.setUnRead(0);
        GpDao.updateActiveGroup(x.getDb(MyApp.daoConfig), gp);
        Intent intentThree = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
        intentThree.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentThree);
    }

    private void showWelfareTip(boolean isJoin) {

        // Only admins see fl_act_tip. fl_act_tip1 is hidden in every branch, and isJoin false
        // hides both.
        if (isJoin) {
            if (isGpAdmin()) {
                fl_act_tip.setVisibility(View.VISIBLE);
                fl_act_tip1.setVisibility(View.GONE);
            } else {
                fl_act_tip.setVisibility(View.GONE);
                fl_act_tip1.setVisibility(View.GONE);
            }
        } else {
            fl_act_tip.setVisibility(View.GONE);
            fl_act_tip1.setVisibility(View.GONE);
        }

        // Each call posts its own 20 s hide. A tip shown again 15 s after the first call therefore
        // disappears 5 s later, when the first runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWelfareTip();
            }
        }, 20 * 1000);
    }

    private void hideWelfareTip() {
        fl_act_tip.setVisibility(View.GONE);
        fl_act_tip1.setVisibility(View.GONE);
    }

    private void getUsrProfile() {
        LoginResponse loginResponse = LoginDao.getLoginInfo(mApp.db);
        // token_type keeps its previous value unless the stored login has a non-empty type.
        if (loginResponse != null && !StringUtils.isEmpty(loginResponse.getToken_type())) {
            token_type = loginResponse.getToken_type();
        }
        user = UserProfileDao.getLoginUserInfo(mApp.db);

    }

    /** 获取所有课程的管理者 **/
    private void getAdminId() {
        // Adds each admin map's "oid" without clearing first, so repeated calls append the same
        // ids again.
        if (gp != null && gp.getAdmins() != null && gp.getAdmins().size() > 0) {
            for (Map<String, String> map : gp.getAdmins()) {
                adminIds.add(map.get("oid"));
            }
        }
        String oid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        // The owner or an admin gets the function bar and settings, and loses the do-not-disturb
        // button and v_et_bottom. Everyone else gets the reverse, and ll_code is shown either way.
        if ((gp.getOid() != null && gp.getOid().equals(oid)) || adminIds != null
                && adminIds.contains(oid)) {
            ll_sq_func.setVisibility(View.VISIBLE);
            ll_follow.setVisibility(View.GONE);
            ll_setting.setVisibility(View.VISIBLE);
            v_et_bottom.setVisibility(View.GONE);
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_sq_func.setVisibility(View.GONE);
            ll_follow.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.GONE);
            v_et_bottom.setVisibility(View.VISIBLE);
            ll_code.setVisibility(View.VISIBLE);
        }

        // Needs chatAdapter, so this may only run after createView.
        chatAdapter.notifyDataSetChanged();
    }

    /** 判断当前操作用户是否为管理者 **/
    private boolean isGpAdmin() {
        // Stores the answer in isAdmin as a side effect. Click handlers read isAdmin later without
        // calling this again.
        isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, user);
        return isAdmin;
    }

    private void showTopPic() {
        // Glide loads a thumbnail URL of the group icon, centre-cropped, with a placeholder.
        if (gp.getIco() != null) {
            Glide.with(mContext).load(StringUtils.getThumbBmpUrl(gp.getIco()))
                    .centerCrop().dontAnimate().placeholder(R.drawable.icon_empty_gp).into(iv_top);
        }
        iv_top_slider.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // The slider replaces iv_top only when splitting gives more than one entry. "a,b" gives
        // two entries and starts the slider, while "a," gives one, because split drops trailing
        // empty strings.
        if (gp.getIgsStr() != null && gp.getIgsStr().contains(",")) {
            String[] split = gp.getIgsStr().split(",");
            List<String> imgs = new ArrayList<>();
            for (String string : split) {
                imgs.add(string);
            }
            if (imgs.size() > 1) {
                iv_top_slider.setVisibility(View.VISIBLE);
                iv_top.setVisibility(View.GONE);
                createTopAniImage(imgs);
            }
        }
    }

    private void getDoorData() {
        // Hands the group number to DoorContactService.
        Intent intent = new Intent(mContext, DoorContactService.class);
        intent.putExtra("gno", gp.getGno());
        mContext.startService(intent);
    }

    /**
     * Rebuilds the list from the local table. With stored rows, it shows the newest page and asks
     * the server for newer rows; with none, it shows the spinner and asks for older rows before
     * now.
     */
    private void showData() {
        msgs.clear();
        List<GMsg> list = getPageData();
        if (list.size()>0){
            msgs.addAll(list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size()>0){
                // The oldest shown row's lts becomes the anchor for the next older page.
                minLts=msgs.get(0).getLts();
                // Short content stays at the top, while content taller than the list stacks from
                // the end so the newest message sits at the bottom.
                if (listView.getHeight() > listView.computeVerticalScrollRange()){
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(false);
                }else {
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
                }
            }
            getNewDataFromNet();
        }else {
            // dealOldData or the failure callback of getOldDataFromNet closes this spinner.
            showMyProgressWithContent("ChatAct", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            // With nothing stored, the current time is the anchor for the first older load.
            getOldDataFromNet(System.currentTimeMillis());

        }
    }

    /**
     * 获取最新数据从网络
     * */
    private void getNewDataFromNet() {
        // Stored newest timestamp for this group, or an empty string when none is saved.
        String newLts = AppDao.getTimeStamp(mApp.db, "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS"+gp.getGno());
        if (StringUtils.isEmpty(newLts)){
            newLts = "";
        }
        // Group type "60" uses newLoadGpData and the others use loadGpData, both with direction
        // "N". A failure leaves the list as it is.
        if ("60".equals(gp.getGpTp())){
            LoadChatDataUtils.newLoadGpData(mContext, newLts, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealNewDataFromNet(data);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        }else {
            LoadChatDataUtils.loadGpData(mContext, newLts, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealNewDataFromNet(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**处理并显示网络获取到的最新数据*/
    private void dealNewDataFromNet(List<GMsg> data1) {
        // Only whether the network returned anything matters. The page shown is read back from
        // MsgDao, not taken from data1.
        if (data1!=null&&data1.size()>0){
            msgs.clear();
            // Long.MAX_VALUE makes getPageData count every stored row, so the newest page of up to
            // 20 is taken.
            minLts = Long.MAX_VALUE;
            List<GMsg> list = getPageData();
            //将最新的数据添加到适配器中
            msgs.addAll(list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size()>0){
                minLts=msgs.get(0).getLts();
                if (listView.getHeight() > listView.computeVerticalScrollRange()){
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(false);
                }else {
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
                }
            }
        }else {
            // With nothing new, the current list is only re-stacked and scrolled to its last row.
            if (msgs.size()>0){
                if (listView.getHeight() > listView.computeVerticalScrollRange()){
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(false);
                }else {
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
                }
                mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
            }
        }
    }

    /**
     * 从数据表获取下一页数据，没有时再从网络获取更早的数据
     */
    private void getNetPageData() {
        // Reads the next older local page below minLts. Only when none is left does it ask the
        // network, anchored at the oldest stored message.
        List<GMsg> list = getPageData();
        if (list.size()>0){
            //将数据添加到列表前面
            msgs.addAll(0, list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size()>0){
                minLts = msgs.get(0).getLts();
                // Keeps the reader in place. After 20 rows are prepended, the previously first
                // message sits at index 20, which is scrolled to the top.
                mLayoutManager.scrollToPositionWithOffset(list.size(), 0);
            }
            loadingMoreData=false;
        }else {
            // The scroll listener calls this only with more than two messages shown, so msgs is
            // not empty on that path.
            if (msgs.size()>0){
                getOldDataFromNet(MsgDao.getOldestMsg(ViewHolderUtils.getDb(), gp.getGno()).getLts());
            }
        }
    }

    /**
     * 从网络中获取数据来填充显示数据
     * */
    private void getOldDataFromNet(long lastId) {
        // Type "60" sends an empty anchor for a lastId of 0 or less, while other types always send
        // the number as text. Both ask for direction "O".
        if ("60".equals(gp.getGpTp())){
            LoadChatDataUtils.newLoadGpData(mContext, lastId>0?lastId+"":"", "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealOldData(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {
                    // A failure closes the spinner and frees paging, so the next scroll to the top
                    // can retry.
                    disMyProgress("ChatAct");
                    loadingMoreData = false;
                }
            });
        }else {
            LoadChatDataUtils.loadGpData(mContext, lastId+"", "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealOldData(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {
                    disMyProgress("ChatAct");
                    loadingMoreData = false;
                }
            });
        }
    }

    private void dealOldData(List<GMsg> data1) {
        // An empty or null network result skips straight to clearing the spinner and the paging
        // flag.
        if (data1!=null&&data1.size()>0){
            // Reads rows below the current minLts from the local table.
            List<GMsg> list = getPageData();
            if (list.size()>0){
                // On the very first load, a page of ten rows or fewer is shown and one more older
                // network page is requested at once, anchored at MsgDao.getMinMsg. isFirstLoad
                // then stops further chaining.
                if (list.size()<=10&&isFirstLoad){
                    //将数据显示到适配器中-列表滚动到适配器中，然后再获取更多的数据
                    msgs.addAll(0, list);
                    removeRepeateData();
                    chatAdapter.notifyDataSetChanged();
                    try {
                        // The anchor comes from the first network row, not from msgs. Any
                        // exception here only skips the anchor and the scroll.
                        minLts = data1.get(0).getLts();
                        mLayoutManager.scrollToPositionWithOffset(list.size(), 0);
                    } catch (Exception e) {
                    }
                    getOldDataFromNet(MsgDao.getMinMsg(ViewHolderUtils.getDb(), gp.getGno()).getLts());
                    isFirstLoad=false;
                }else {
                    isFirstLoad=false;
                    if (msgs.size()>0){
                        //将数据添加到适配器中
                        msgs.addAll(0, list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        try {
                            minLts = data1.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(list.size(), 0);
                        } catch (Exception e) {
                        }
                    }else {
                        // An empty list gets the page appended and scrolled to its last row, which
                        // is the newest.
                        msgs.addAll(list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        try {
                            minLts = data1.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Runs on every outcome, so neither the spinner nor the paging flag stays on.
        loadingMoreData=false;
        disMyProgress("ChatAct");
    }

    /**
     * 获取数据表中的数据
     */
    private List<GMsg> getPageData() {
        // Picks up to 20 stored rows with lts below minLts. With 45 such rows, size is 20 and
        // offset 25, so rows 25 to 44 are read; with 7 rows, size is 7 and offset 0; with none,
        // the list is empty. It never returns null.
        if (gp==null){
            return new ArrayList<>();
        }
        int offset;
        int total = MsgDao.getGMsgCntThanSmall(mApp.db,gp.getGno(), "gp", "Y", minLts,false);
        int size = total > 20 ? 20 : total;
        offset = total - size;
        List<GMsg> list = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "gp", "Y", minLts, offset, size,false);
        if (list==null){
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 移除重复的数据显示
     */
    private void removeRepeateData() {
        try {
            // Keeps the first occurrence of each gmid. The inner loop walks from the end, so
            // removals never shift unchecked entries. For example, gmids a,b,a,c,b become a,b,c,b
            // after i = 0 and a,b,c after i = 1. A null gmid throws, and the catch leaves the rest
            // unchecked.
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Notifies even after an exception, so the adapter always sees the current list.
        chatAdapter.notifyDataSetChanged();
    }

    //创建动画Image
    private void createTopAniImage(List<String> list) {
        if (list != null && list.size() > 0) {
            // Keys are "0", "1" and so on. Slides are added in HashMap key order, which need not
            // follow the list order.
            HashMap<String, String> url_maps = new HashMap<>();
            for (int i=0;i<list.size();i++) {
                url_maps.put(i+"", list.get(i));// 图片链接
            }
            for (String name : url_maps.keySet()) {
                DefaultSliderView sliderView = new DefaultSliderView(mContext);
                sliderView.description(name).image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(null);
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", name);
                iv_top_slider.addSlider(sliderView);
            }
            iv_top_slider.setPresetTransformer(SliderLayout.Transformer.Fade);
            iv_top_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            iv_top_slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            iv_top_slider.setCustomAnimation(new ChildAnimationExample());
            // Each slide stays 5000 ms before fading to the next.
            iv_top_slider.setDuration(5000);
        }

    }

    //判断是否显示出群组提醒的视图
    private void updateNotiY() {
        List<DoorModel> list = DoorDao.findDoorListWithGno(x.getDb(MyApp.daoConfig), gp.getGno());
        // The notice dot shows when the door table has any entry for this group.
        if (list != null && list.size() > 0) {
            v_noti.setVisibility(View.VISIBLE);
        } else {
            v_noti.setVisibility(View.GONE);
        }
    }

    /** 设置appbar的属性值 */
    private void expandAppBar(boolean expansion){
        // true sets the app bar to 160 dp. false sets both the collapsing toolbar and the app bar
        // to 80 dp and drops the toolbar's scroll flags. At density 2.0 that is 320 px and 160 px.
        if (expansion){
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            int heightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160F, getResources().getDisplayMetrics()));
            layoutParams.height = heightPx;
            appbar.requestLayout();
        }else{
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            int heightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F, getResources().getDisplayMetrics()));
            layoutParams.height=heightPx;
            layoutParams.setScrollFlags(0);
            collapsingToolbar.setLayoutParams(layoutParams);
            collapsingToolbar.setActivated(false);
            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F, getResources().getDisplayMetrics()));
            layoutParams1.height = height;
            appbar.requestLayout();
        }
    }

    private void backAction() {
        // Marks voice playback to stop and clears the fee report flag before leaving.
        stopPlayVoice = true;
        GpFeeDialogUtils.showReport = false;
        MsgDao.delNewsMsg(mApp.db,"virtual_lr_id", gp.getGno());
        // Asks GroupReceiveService to mark this group read, then broadcasts the update and logs a
        // "GPB_OUT" click trace with the group number.
        Intent intent = new Intent(mContext, GroupReceiveService.class);
        intent.putExtra("gno", gp.getGno());
        intent.putExtra("read", "read");
        mContext.startService(intent);
        Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
        intent2.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

        Intent intent3 = new Intent(mContext, ClickActionTraceService.class);
        intent3.putExtra("act","GPB_OUT");
        intent3.putExtra("ext",gp.getGno());
        startService(intent3);

        // Stops the page marquee loop from scheduling another name.
        canShowUsr = false;
        // "Y" finishes this screen. Anything else, including null, opens MainAct with
        // FLAG_ACTIVITY_CLEAR_TOP without calling finish here.
        if ("Y".equals(backPrePage)) {
            finish();
        } else {
            Intent intent4 = new Intent(mContext, MainAct.class);
            intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent4);
        }
    }

    // Routes taps on the chat screen's views to their actions.
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Leaving a sealed group deletes its draft, and the screen closes only after the
            // server confirms the exit; a failure leaves it open.
            case R.id.ll_group_seal_out:
                DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
                break;
            case R.id.iv_left:
                // Stops the fee dialog's marquee loop before the normal back path.
                GpFeeDialogUtils.canShowUsr = false;
                backAction();
                break;
            case R.id.ll_group_seal_back:
                finish();
                break;
            // tv_gp_cnt, tv_lt_cnt and ll_mem share this flow. A ranking string opens the ranking
            // view, anonymous users go to login, admins open the member list with its add-user
            // status, and others get a no-permission dialog.
            case R.id.tv_gp_cnt:
                if (forbidden!=null&&forbidden.getRnkPcs()!=null){
                    IntentUtils.enterLtHit(mContext, gp.getGno());
                }else {
                    if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                        IntentUtils.enterLogin(mContext);
                    } else {
                        if (isAdmin) {
                            Intent intent = new Intent(mContext, RemoveMemListAct.class);
                            intent.putExtra("gp", gp);
                            intent.putExtra("addUserStatus", forbidden != null ? forbidden.getAddUserStatus() : null);
                            if (isAdmin) {
                                intent.putExtra("isAntorOrAdmin", true);
                            }
                            startActivity(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！", true, null, null);
                        }
                    }
                }
                break;

            case R.id.tv_lt_cnt:
                if (forbidden!=null&&forbidden.getRnkPcs()!=null){
                    IntentUtils.enterLtHit(mContext, gp.getGno());
                }else {
                    if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                        IntentUtils.enterLogin(mContext);
                    } else {
                        if (isAdmin) {
                            Intent intent = new Intent(mContext, RemoveMemListAct.class);
                            intent.putExtra("gp", gp);
                            intent.putExtra("addUserStatus", forbidden != null ? forbidden.getAddUserStatus() : null);
                            if (isAdmin) {
                                intent.putExtra("isAntorOrAdmin", true);
                            }
                            startActivity(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！", true, null, null);
                        }
                    }
                }
                break;
            case R.id.ll_mem:
                if (forbidden!=null&&forbidden.getRnkPcs()!=null){
                    IntentUtils.enterLtHit(mContext, gp.getGno());
                }else {
                    if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                        IntentUtils.enterLogin(mContext);
                    } else {
                        if (isAdmin) {
                            Intent intent = new Intent(mContext, RemoveMemListAct.class);
                            intent.putExtra("gp", gp);
                            intent.putExtra("addUserStatus", forbidden != null ? forbidden.getAddUserStatus() : null);
                            if (isAdmin) {
                                intent.putExtra("isAntorOrAdmin", true);
                            }
                            startActivity(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！", true, null, null);
                        }
                    }
                }
                break;
            case R.id.ll_setting:
                // Settings are blocked while the expiry fee dialog is up.
                if(isExpTm) return;
                IntentUtils.enterSetting(mContext, gp,token_type);
                break;
            case R.id.ll_commemnnt:
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                }else {
                    IntentUtils.enterActionView(mContext, ll_commemnnt);
                }
                break;
            // Sends at once; the isCheckDL gate for this input lives in its focus and touch
            // listeners.
            case R.id.tv_send:
                sendTextMsg();
                break;
            case R.id.tv_send_text:
                // With isCheckDL "Y", these buttons open the admins picker and return before any
                // other check.
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                sendTextMsg();
                break;

            case R.id.ll_record:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                    break;
                }
                hideSoftInput();
                // Toggles between text and hold-to-talk; the icon shows the mode the next tap
                // switches to.
                if (tv_audio_id.getVisibility()==View.VISIBLE) {
                    hideAudioRecordView();
                    iv_audio.setImageResource(R.drawable.icon_d_record);
                } else {
                    showAudioRecordView();
                    iv_audio.setImageResource(R.drawable.icon_d_keyb);
                }
                break;
            case R.id.ll_location:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    IntentUtils.enterCreateLocation(mContext, token_type, gp);
                }
                break;
            // Opens notices with forbidden and adminIds, which are still null and gp-only before
            // getTipTask answers.
            case R.id.iv_noti:
                IntentUtils.enterNotice(mContext, gp, token_type, forbidden, adminIds);
                break;

            case R.id.rl_live_ad_view:
                rl_live_ad.setVisibility(View.GONE);
                break;
            case R.id.iv_close_ad:
                rl_live_ad.setVisibility(View.GONE);
                break;
            case R.id.ll_redp:
                // Anonymous users go to login; others open SendRedpAct with the red-packet limits.
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    createRedp();
                }
                break;
            case R.id.ll_link:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    // The news editor opens only when initLocation finds location permission.
                    // Otherwise the permission request starts and the tap does nothing more.
                    if(initLocation("SEND_LINK"))
                    IntentUtils.enterCreateNews(mContext, token_type,gp);
                }
                break;
            case R.id.ll_tw:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    // Without storage permission the request goes out with code 2, whose result
                    // only reports a denial, so the user taps again after granting. fromTp is "P"
                    // here and "V" for video.
                    if (!MyAlbumAct.checkReadPermissions(mContext)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
                        }
                    } else {
                        Intent intent = new Intent(mContext, NewCreateTwAct.class);
                        intent.putExtra("fromTp", "P");
                        intent.putExtra("fromWhere", "C");
                        intent.putExtra("gp", gp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_video:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    if (!MyAlbumAct.checkReadPermissions(mContext)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
                        }
                    } else {
                        Intent intent = new Intent(mContext, NewCreateTwAct.class);
                        intent.putExtra("fromTp", "V");
                        intent.putExtra("fromWhere", "C");
                        intent.putExtra("gp", gp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_code:
                IntentUtils.enterLrCode(mContext, gp, token_type);
                break;
            case R.id.ll_show_lock:
                // Reveals the lock list and the title, and shrinks the app bar.
                rc_lock.setVisibility(View.VISIBLE);
                ll_show_lock.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                expandAppBar(false);
                break;
            case R.id.ll_gift:
                // Swaps the gift button for the activity panel and hides the welfare tip while the
                // panel is open.
                ll_gift.setVisibility(View.GONE);
                rl_live_activity_view.setVisibility(View.VISIBLE);
                showWelfareTip(false);
                YoYo.with(Techniques.ZoomInDown).duration(800).repeat(0).playOn(findViewById(R.id.ll_activity_con));
                break;
            case R.id.rl_live_activity_view:
                // The 950 ms delay lets the 800 ms zoom-out finish before the panel is hidden.
                YoYo.with(Techniques.ZoomOutUp).duration(800).repeat(0).playOn(findViewById(R.id.ll_activity_con));
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        rl_live_activity_view.setVisibility(View.GONE);
                        showWelfareTip(true);
                        ll_gift.setVisibility(View.VISIBLE);
                    }
                }, 950);
                break;
            case R.id.iv_close_activity:
                YoYo.with(Techniques.ZoomOutUp).duration(800).repeat(0).playOn(findViewById(R.id.ll_activity_con));
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        rl_live_activity_view.setVisibility(View.GONE);
                        showWelfareTip(true);
                        ll_gift.setVisibility(View.VISIBLE);
                    }
                }, 950);
                break;
            case R.id.rv_activity:
                // Relies on funcExtModel, which is set only after getFuncActivityData succeeds and
                // the gift button appears.
                clickFuncAction();
                break;

            case R.id.iv_close_qr:
                // A QR opened from iv_func_qr leaves upward, and one opened by ACTION_SHOW_TW_QR
                // leaves downward. Both are hidden after 950 ms.
                if (showQr) {
                    YoYo.with(Techniques.ZoomOutUp).duration(800).repeat(0).playOn(findViewById(R.id.ll_qr_con));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_qr_view.setVisibility(View.GONE);
                        }
                    }, 950);
                }else {
                    YoYo.with(Techniques.ZoomOutDown).duration(800).repeat(0).playOn(findViewById(R.id.ll_qr_con));
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            rl_qr_view.setVisibility(View.GONE);
                        }
                    }, 950);
                }
                showQr = false;
                break;
            // Shares through MyChatAct when funcRel has a relId; otherwise it toasts the failure.
            case R.id.ll_func_share:if (funcRel!=null&&funcRel.getRelId()!=null) {
                Intent intent = new Intent(mContext, MyChatAct.class);
                intent.putExtra("TYPE_SHARE", "TYPE_GP_FUNC_ACTIVITY");
                intent.putExtra("relId",funcRel.getRelId());
                mContext.startActivity(intent);
            }else {
                ToastUtil.show(mContext,"分享失败");
            }

                break;

            case R.id.ll_func_down:
                // Saves the QR area view through QrUtils.
                QrUtils.saveQc(mContext, ll_qr_erea);
                break;

            case R.id.iv_func_qr:
                // Closes the activity panel, then fills the QR overlay with the function's name
                // and share image when present.
                if (funcRel!=null&&funcRel.getRelId()!=null) {
                    rl_live_activity_view.setVisibility(View.GONE);
                    showWelfareTip(true);
                    rl_qr_view.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInDown).duration(350).repeat(0).playOn(findViewById(R.id.ll_qr_con));
                    if (funcRel.getFuncNm() != null) {
                        tv_qc_title.setVisibility(View.VISIBLE);
                        tv_qc_title.setText(funcRel.getFuncNm());
                    }
                    if (funcRel.getShareImg() != null) {
                        fl_qr_head.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(funcRel.getShareImg(), iv_qr_head, ImageUtil.getWhiteOptionsInstance());
                    }
                    // The QR encodes a function page URL built from funcId, the template, the
                    // group number and the user's open id.
                    Bitmap qr = BitmapUtil.createQRCodeByString("http://www.app-service.example/god/miniProgramme/func?funcId=" + funcRel.getFuncId()
                    + "&tmp=" + funcRel.getFuncTemplate() + "&gno=" + gp.getGno()
                            +"&oid="+ LoginDao.getOpenId(ViewHolderUtils.getDb()));
                    if (qr != null) {
                        iv_qc_code.setDrawingCacheEnabled(true);
                        iv_qc_code.buildDrawingCache();
                        iv_qc_code.setImageBitmap(qr);
                    }
                    ll_gift.setVisibility(View.VISIBLE);
                    showQr = true;
                }else {
                    ToastUtil.show(mContext,"生成二维码失败");
                }
                break;

            case R.id.ll_contact:
                // Opens the contact-management view for this group.
                DViewUtils.showPmanagementView(mContext, gp.getGno());
                break;
            case R.id.ll_follow:
                // Do-not-disturb is turned on only after the user confirms the dialog.
                DialogUtils.showConfirmDialog(mContext, "确认本群开启勿扰模式吗？", "开启勿扰模式后，本群所有消息包括红包提醒，" +
                        "都不会发给你，下次你再进群就会自动取消勿扰模式。", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        pudateDisturb();
                    }
                }, null);
                break;
        }
	}

    private class MemsActionListener implements MemsFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String oid) {
            // Both actions clear isFucs so the next focus on the input can open the picker again.
            // CLICK also starts a chat with that admin.
            if ("CLICK".equals(action)) {
                isFucs = false;
                chatToAdmin(oid);
            } else if ("CANCEL".equals(action)) {
                isFucs = false;
            }
        }
    }

    private void showAdminsView() {
        // Uses the admin list from forbidden, or an empty list before getTipTask has answered,
        // plus gp's owner oid.
        memsFrament = new MemsFrament(forbidden != null && forbidden.getAdmins() != null ? forbidden.getAdmins() : new ArrayList<>(), gp.getOid(), new MemsActionListener());
        memsFrament.show(getSupportFragmentManager(), "MemsFrament");
    }

    private void chatToAdmin(String oid) {
        // A known contact is joined directly. Otherwise a friend request goes first, and the chat
        // is joined only if it succeeds. The trace is sent right away in both cases.
        if (ContactDao.getContactByOid(ViewHolderUtils.getDb(), oid) != null) {
            LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {

                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });

            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_CHAT_ADMIN");
            intent.putExtra("relTp", "USR");
            if (oid != null) {
                intent.putExtra("relId", oid);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            mContext.startService(intent);
        } else {
            LoadChatDataUtils.qjAddFri(mContext, oid, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {

                    LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
                        @Override
                        public void onSuccess(SyLR data) {

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {

                        }
                    });
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });

            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_CHAT_ADMIN");
            intent.putExtra("relTp", "USR");
            if (oid != null) {
                intent.putExtra("relId", oid);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            mContext.startService(intent);
        }
    }

    private void showAudioRecordView() {
        // Swaps visibility between the record button and the text row; hideAudioRecordView
        // reverses it.
        tv_audio_id.setVisibility(View.VISIBLE);
        ll_text.setVisibility(View.GONE);
    }

    private void hideAudioRecordView() {
        tv_audio_id.setVisibility(View.GONE);
        ll_text.setVisibility(View.VISIBLE);
    }

    private void hideSoftInput() {
        // Focus is cleared before the keyboard is hidden, the same two steps as hideSoftKeyBoard.
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    private void pudateDisturb() {
        // On success the button shows "勿扰中" and loses its click listener, so it cannot be
        // triggered again on this screen. A failure changes nothing.
        LoadChatDataUtils.updateDisturb(mContext, gno, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                ll_follow.setBackgroundResource(R.drawable.btn_no_disturb_a);
                ll_follow.setOnClickListener(null);
                tv_follow.setText("勿扰中");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    private void shareActivityToMinProgram() {
        // Without a share image it broadcasts ACTION_GP_SHARE_TO_TEACHER, which the receiver
        // answers with the no-permission dialog.
        if (funcRel != null && funcRel.getShareImg() != null) {
            ImageLoader.getInstance().loadImage(funcRel.getShareImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    DialogUtils.disProgress("ChatAct");
                    // The loaded image is compressed with qualityCompress before WxShareUtil sends
                    // it along with the group number.
                    Bitmap bm = BitmapUtil.qualityCompress(126, loadedImage);
                    WxShareUtil.sendActivityToMiniProgramToWx(mApp, mContext, funcRel, bm, gp.getGno());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }
            });
        } else {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    }

    /**
     * Same flow as shareActivityToMinProgram, but for the funcRel carried by ACTION_SHARE_MSG_ACT.
     * The parameter hides the field of the same name.
     */
    private void shareMsgsActivityToMinProgram(GpFuncModel funcRel) {
        if (funcRel != null && funcRel.getShareImg() != null) {
            ImageLoader.getInstance().loadImage(funcRel.getShareImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    DialogUtils.disProgress("ChatAct");
                    Bitmap bm = BitmapUtil.qualityCompress(126, loadedImage);
                    WxShareUtil.sendActivityToMiniProgramToWx(mApp, mContext, funcRel, bm, gp.getGno());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }
            });
        } else {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 1000) {
            // Marks the matching bill message paid ("Y"), redraws it and saves it, then refreshes
            // from the server.
            if (billMsgMid != null) {
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg gMsg = msgs.get(i);
                    try {
                        if (billMsgMid.equals(gMsg.getGmid())) {
                            BillModel billModel = BillModel.fromJson(gMsg.getMsg());
                            billModel.setSt("Y");
                            gMsg.setMsg(BillModel.toJson(billModel));

                            chatAdapter.notifyItemChanged(i);
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), gMsg);
                            break;
                        }
                    } catch (Exception e) {

                    }

                }
            }
            getNewDataFromNet();
        } else if (requestCode == 20002) {

            // Confirms the group order. Success ends the expiry state and removes the fee dialog
            // from rl_main.
            if (orderPayment != null) {
                OrderUtils.didPayFinish(mContext, orderPayment.getOc(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        isExpTm = false;
                        FeeDialogUtils.hideFeeDialog(rl_main);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtil.show(mContext, getString(R.string.lb_pay_undone));
                    }
                });
            }

        } else if (requestCode == 20003) {

            if (feePayment != null) {
                OrderUtils.didPayFinish(mContext, feePayment.getOc(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        // After the fee is confirmed, payment is checked again 300 ms later, which
                        // may show the next dialog.
                        GpFeeDialogUtils.hideView();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkPayment();
                            }
                        }, 300);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtil.show(mContext, getString(R.string.lb_pay_undone));
                    }
                });
            }

        } else if (requestCode == 1025) {
            // An OK from the recharge screen continues to the goods payment saved by
            // enterRechargeAct.
            LoadChatDataUtils.toPayProd(mContext, goodsPayInfoModel, gp.getGno());
        } else if (requestCode == 20005) {
            // An OK from the add-admin payment sends the friend request and opens the chat.
            qjAddFri(addAdminOid);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // Only prints the text and returns true, so the editor action is consumed whether it is
        // send or none.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            CharSequence charSequence = view.getText();
            System.out.println("send a email: " + charSequence);
        } else {
            if (actionId == EditorInfo.IME_ACTION_NONE) {
                CharSequence charSequence = view.getText();
                System.out.println("send a email: " + charSequence);
            }
        }
        return true;
    }

    private void didRecorderProgressing() {
        // The popup view and window are built once and reused. Each call resets them to the
        // recording state: mic background, spinning progress, count label visible and a white
        // lb_scroll_to_cancel hint.
        if (vPop == null) {
            vPop = LayoutInflater.from(mContext).inflate(R.layout.pop_group_msg_recorder_status, null);
        }
        if (pWin == null) {
            pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }

        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_mic_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.tv_recording_count_down).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.VISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.VISIBLE);
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.recorder_status);
        mAnimation.setInterpolator(new LinearInterpolator());
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(mAnimation);
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_scroll_to_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        // Showing is skipped when the popup is already visible, so switching from cancel back to
        // recording only swaps its contents.
        if (!pWin.isShowing()) {
            View contentView = getWindow().getDecorView();
            pWin.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }

    }

    private void didRecorderFinish() {
        if (pWin != null && pWin.isShowing()) {
            pWin.dismiss();
        }
    }

    private void didRecorderCancel() {
        // The popup is normally created by didRecorderProgressing. This branch only covers a
        // missing window and still needs vPop to be inflated.
        if (pWin == null) {
            pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            pWin.setOutsideTouchable(true);
        }

        // Cancel state: cancel icon, progress hidden with its animation removed, and a red
        // lb_move_hands_cancel hint.
        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_recordcancel_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(null);
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_move_hands_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ff0000));

        if (!pWin.isShowing()) {
            View contentView = getWindow().getDecorView();
            pWin.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    private void sendTextMsg() {

        // Anonymous users go to login, and the input is left unchanged.
        if (!StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
            IntentUtils.enterLogin(mContext);
        } else {

            // Text made only of blanks is not sent, but the input, the mention and the contact
            // below are still cleared.
            if (StringUtils.replaceBlank(et_content_b.getText().toString()).length() > 0) {
                GMsg msg = GetMsgUtils.createTextMsg(et_content_b.getText().toString(), gp, atOid);
                // Saved as a temporary row first, so the refresh broadcast right after it shows
                // the message at the bottom before the server call.
                MsgDao.saveTempGmsg(mApp.db, msg);

                FollowUtils.updateGpLastMsg(mContext, gp.getGno());
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                // The same msg object goes to the server call together with the raw text, the
                // mention oid and the contact.
                LoadChatDataUtils.sendTextMsg(mContext, et_content_b.getText().toString(), gp.getGno(), "gp", contact, atOid, msg);
            }
            // Clearing the mention state here means each @ applies to one message only.
            et_content_b.setText("");
            atOid = null;
            contact = null;
        }
    }

    public void popupSoftKeyBoard() {
        // Focus comes first; the keyboard follows 600 ms later, with the cursor moved to the end
        // of any text already there.
        et_content_b.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputMethodManager.showSoftInput(et_content_b, InputMethodManager.SHOW_FORCED);
                if (et_content_b != null && et_content_b.getText() != null) {
                    et_content_b.setSelection(et_content_b.getText().toString().length());
                }
            }
        }, 600);
    }

    public void hideSoftKeyBoard() {
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    private void getTipTask() {

        // Per-group ad cache entries: the count and the time of the last shown ad.
        String ad_count = mApp.getCacheString("ad_count" + gno);
        String ad_timestamp = mApp.getCacheString("ad_time" + gno);

        String isLoad = "N";
        if (!StringUtils.isEmpty(ad_timestamp)) {
            long cur = System.currentTimeMillis();

            // isLoad is "Y" when no ad time is stored, or when more than 24 h have passed and the
            // count is empty or 0. For example, a last ad 25 h ago with count "0" gives "Y", and
            // with count "1" gives "N". showAd writes "1", so later calls stay "N" while that
            // value remains.
            if (cur - Long.valueOf(ad_timestamp) > 24 * 60 * 60 * 1000
                    && (StringUtils.isEmpty(ad_count) || (!StringUtils.isEmpty(ad_count) && Integer.valueOf(ad_count) == 0))) {
                isLoad = "Y";
            }
        } else {
            isLoad = "Y";
        }

        // The request carries isLoad from the ad cache check above.
        LoadChatDataUtils.getTipTask(mContext, gp.getGno(), isLoad, new ActionCallbackListener<GroupForbidden>() {
            @Override
            public void onSuccess(GroupForbidden data) {
                // The adapter gets the same object through its field, since the adapter was built
                // before this answer.
                forbidden = data;
                chatAdapter.forbidden = forbidden;
                // The server value replaces the default "Y". Any other value, null included, lets
                // the user type and send.
                isCheckDL = data.getIsCheckDL();

                // Red-packet limits overwrite gp only when positive, so 0 keeps gp's own values.
                if (forbidden.getDefaultRedDistance() > 0)
                    gp.setDefaultRedDistance(forbidden.getDefaultRedDistance());

                if(forbidden.getMaxRedCnt() > 0)
                    gp.setMaxRedCnt(forbidden.getMaxRedCnt());

                // updateTip runs before the adapter refresh, so admin ids and gp changes are in
                // place when items redraw.
                updateTip();
                chatAdapter.notifyDataSetChanged();
            }

            // On failure forbidden stays null and isCheckDL keeps "Y", so the input keeps opening
            // the admins picker.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Applies a fresh GroupForbidden to admin state, owner, tip popup, speak bar, seal overlay,
     * banned messages, ads, header images and reset requests. Its only caller is getTipTask's
     * success.
     */
    private void updateTip() {
        // Server admin ids replace the list in place. getAdminId then appends gp's stored admins
        // and refreshes the bottom buttons.
        if(forbidden.getAdminIds()!=null) {
            adminIds.clear();
            adminIds.addAll(forbidden.getAdminIds());
            getAdminId();
        }
        isGpAdmin();
        // A server owner oid overrides gp's and is saved, so later owner checks use it.
        if(forbidden.getOid()!=null){
            gp.setOid(forbidden.getOid());
            GpDao.updateGpOid(ViewHolderUtils.getDb(), gp.getGno(), forbidden.getOid());
        }
        //群主或管理员
        try{
            // The owner counts as an admin; the catch covers a null gp oid.
            if(user!=null){
                if(gp.getOid().equals(user.getUoid())){
                    isAdmin = true;
                }
            }
        }catch(Exception e){}
        //群主
        if(gp.getOid()!=null && gp.getOid().equals(user.getUoid())){
            // The owner always gets the speak bar here; the checks below may still change it for
            // others.
            ll_bt_sq.setVisibility(View.VISIBLE);
        }
        // The tip popup is shown for non-empty tips unless banLevel is 1 or 2, where the seal
        // overlay takes over.
        if(!StringUtils.isEmpty(forbidden.getTips()) && forbidden.getBanLevel()!=1 && forbidden.getBanLevel()!=2) {
            String tips = forbidden.getTips();
            if(isAdmin) {
                phushRedTip = false;
                // For admins with YinLiu "Y", the first line is kept and the YinLiu text is
                // appended: "A\nB" with extra "C" becomes "A\nC", while "A\n" splits into one part
                // and becomes "A\n\nC". phushRedTip then colours the appended part.
                if(tips.contains("\n")&&forbidden.getYinLiuTips()!=null&&forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")){
                    String [] temp = tips.split("\n");
                    phushRedTip = true;
                    if(temp.length>1) {
                        tips = temp[0]+"\n"+forbidden.getYinLiuTips();
                    }else{
                        tips = forbidden.getTips()+"\n"+forbidden.getYinLiuTips();
                    }
                }
            }
            // phushRedTip is already decided for this text when the popup is built.
            showPopwindow(tips);
        }

        String creatorOnly = forbidden.getCreatorOnly();//是否只有群主说
        String error = forbidden.getError();
        int banLevel = forbidden.getBanLevel();
        // With error "0", non-owner non-admins lose the speak bar when creatorOnly is "Y";
        // everyone else gets it.
        if(forbidden!=null && "0".equals(error)) {
            if((user==null || StringUtils.isEmpty(user.getUoid()) || gp==null || StringUtils.isEmpty(gp.getOid()) || !gp.getOid().equals(user.getUoid())) && !isAdmin) {
                if("Y".equals(creatorOnly)&&!isAdmin) {
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }else{
                    ll_bt_sq.setVisibility(View.VISIBLE);
                    showSqBottom = true;
                }
            }else{
                ll_bt_sq.setVisibility(View.VISIBLE);
                showSqBottom = true;
            }
        }else if("-2".equals(error)){//被禁言
            // banLevel 0 hides the speak bar for non-admins only, without the seal overlay.
            if(banLevel==0){
                if(!isAdmin){
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }
            }else if(1 == banLevel){//被封群
                // banLevel 1 shows the seal overlay with the gag title and deletes the draft. For
                // the owner the exit button turns INVISIBLE, which keeps its space.
                if(!isAdmin){
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }
                tv_seal_title.setText(getString(R.string.lb_gag_title));
                DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                ll_group_seal.setVisibility(View.VISIBLE);
                if(gp!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb())!=null
                    	&&LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid())){
                    ll_group_seal_out.setVisibility(View.INVISIBLE);
                }else{
                    ll_group_seal_out.setVisibility(View.VISIBLE);
                }
            }else if(2 == banLevel){//被封群
                // banLevel 2 shows the same overlay and deletes the draft, but tv_seal_title keeps
                // its text.
                if(!isAdmin){
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }
                DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                ll_group_seal.setVisibility(View.VISIBLE);
                if(gp!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb())!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid())){
                    ll_group_seal_out.setVisibility(View.INVISIBLE);
                }else{
                    ll_group_seal_out.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Any other error value hides the speak bar for non-admins.
            if(!isAdmin){
                ll_bt_sq.setVisibility(View.GONE);
                showSqBottom = false;
            }
        }
        // Tab 1 hides the bar for non-admins whatever the error state.
        if(selectTab==1&&!isAdmin){
            ll_bt_sq.setVisibility(View.GONE);
            showSqBottom = false;
        }
        //有无群
        List<SyLR> myGpByOid = GpDao.getMyGpByOid(mApp.db, user.getUoid());
        // A non-admin who owns no group gets kfTips set.
        if((myGpByOid==null || (myGpByOid!=null && myGpByOid.size()==0))&&!isAdmin){
            kfTips = true;
        }
        final List<String> banList = new ArrayList<>();
        if(forbidden.getBanUserIds()!=null&&forbidden.getBanUserIds().size()>0) {
            banList.addAll(forbidden.getBanUserIds());
        }
        // Deletes every banned user's stored messages on the next loop turn. The list already on
        // screen is not reloaded here.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(banList!=null&&banList.size()>0) {
                    for(int i=0;i<banList.size();i++) {
                        String openId = banList.get(i);
                        if(StringUtils.isEmpty(openId)) {
                            continue;
                        }
                        MsgDao.delAllSelfMsg(mApp.db, gno, openId);
                    }
                }
            }
        });

        // Ads appear 4 s after the tip answer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, 4000);
        // A ranking string replaces the member button with tv_lt_cnt.
        if(forbidden.getRnkPcs()!=null){
            tv_lt_cnt.setText(forbidden.getRnkPcs());
            tv_lt_cnt.setVisibility(View.VISIBLE);
            ll_mem.setVisibility(View.GONE);
        }
        // Intro images are saved. With a comma, the first non-empty id becomes the icon, so ",x,y"
        // makes "x" the icon; without a comma, only the string is saved.
        if(forbidden.getIgsStr()!=null){
            GpDao.updateGpIgsStr(mApp.db, gp.getGno(), forbidden.getIgsStr());
            if(forbidden.getIgsStr().contains(",")){
                String [] temp = forbidden.getIgsStr().split(",");
                List<String> mList = new ArrayList<>();
                for(String id:temp){
                    if(id!=null && id.length()>0){
                        mList.add(id);
                    }
                }
                if(mList.size()>0){
                    GpDao.updateGpIco(mApp.db, gp.getGno(), mList.get(0));
                    gp.setIgsStr(forbidden.getIgsStr());
                }
            }
        }
        // Pay message types are always copied to gp, null included.
        gp.setPayMsgTps(forbidden.getPayMsgTps());
        //是否要刷新聊天记录
        if("Y".equals(forbidden.getRefreshMsg())){
            // A server-requested reset deletes all stored messages for the group. The list then
            // reloads, which starts the spinner and an older network load because nothing is
            // stored, and the server is told.
            MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), gno);
            showData();
            msgRefreshed();
        }
        //显示公告图标
        if(!StringUtils.isEmpty(forbidden.getAdminMsgsIcon())){
            // A notice icon replaces the notice dot.
            ll_noti.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(forbidden.getAdminMsgsIcon(), iv_noti, ImageUtil.getImageOptionsInstance());
            v_noti.setVisibility(View.GONE);
        }
    }

    public void msgRefreshed(){
        // At most three calls in all. Failures at counts 0 and 1 retry, the third failure only
        // raises the count to 3, and a success resets it to 0.
        LoadChatDataUtils.msgRefreshed(mContext, gno, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                msgRefreshedCnt = 0;
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                if(msgRefreshedCnt<=1){
                    msgRefreshed();
                }
                msgRefreshedCnt++;
            }
        });
    }

    /**
     * Runs 4 s after updateTip, so forbidden is already set.
     */
    public void showAd() {
        final List<LiveAds> ads = new ArrayList<>();
        // Copies the ads so removals do not touch forbidden's list.
        if(forbidden.getAds()!=null&&forbidden.getAds().size()>0) {
            ads.addAll(forbidden.getAds());
        }

        if(ads.size()>0) {
            int c = 0;
            String img = mApp.getCacheString("ad_img"+gno);
            // With several ads, those whose image was shown last are removed first, which steers
            // the pick toward a different ad.
            if(ads.size()>1) {
                for(int i=0;i<ads.size();i++) {
                    LiveAds ad = ads.get(i);
                    if(ad.getImg().equals(img)) {
                    	ads.remove(i);
                    }
                }
                
            }
            Random ran = new Random();
            // nextInt gives an index from 0 to size − 1.
            c = ran.nextInt(ads.size());
            if(c>=ads.size()) {
            	c = 0;
            }

            // Records that an ad was shown now; getTipTask reads these values next time.
            mApp.saveCache("ad_count"+gno, "1");
            mApp.saveCache("ad_time"+gno, String.valueOf(System.currentTimeMillis()));
            rl_live_ad.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(ads.get(c).getImg())) {
            	// Remembers the image so the next showAd can skip it.
            	mApp.saveCache("ad_img"+gno, ads.get(c).getImg());
            }
            if(!StringUtils.isEmpty(ads.get(c).getImg())) {
            	ImageLoader.getInstance().displayImage(ads.get(c).getImg(), rv_ad, ImageUtil.getAdOptionsInstance());
            }
            
            WindowManager wm = this.getWindowManager();
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            ViewGroup.LayoutParams ly = rv_ad.getLayoutParams();
            // Width is the screen width minus 60 dp per side, and height is 1.214 times the width.
            // On a 1080 px screen at density 3 that gives 1080 − 360 = 720 px wide and 874 px
            // high.
            ly.width = (int) (metric.widthPixels-(DisplayUtil.dip2px(mContext, 60))*2);
            ly.height = (int) (ly.width*1.214);
            rv_ad.setLayoutParams(ly);
            
            if(ads.get(c)!=null) {
            	rv_ad.setTag(ads.get(c));
                // The tag carries the ad to the click. Type U opens the URL in CommonWebAct, type
                // W splits the url on "@" and passes the part after it first and the part before
                // it second, and type P only checks its fields. Any click with an adId is
                // recorded, and the ad closes.
                rv_ad.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LiveAds liveAds = (LiveAds) v.getTag();
                        if(liveAds!=null) {
                            if(!StringUtils.isEmpty(liveAds.getTp())&&LiveAds.LIVEAD_TYPE_U.equals(liveAds.getTp())&&!StringUtils.isEmpty(liveAds.getUrl())) {
                                String url = liveAds.getUrl();
                                Intent intent = new Intent(mContext, CommonWebAct.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }else if(!StringUtils.isEmpty(liveAds.getTp())&&LiveAds.LIVEAD_TYPE_P.equals(liveAds.getTp())&&liveAds.getPurl()!=null) {
                                LiveAdsPurl purl = liveAds.getPurl();
                                if(purl!=null&&!StringUtils.isEmpty(purl.getOid())) {
                                	if(!StringUtils.isEmpty(purl.getProdid())) {
                                		
                                	}
                                }
                            }else if(!StringUtils.isEmpty(liveAds.getTp())&&"W".equals(liveAds.getTp())&&liveAds.getUrl()!=null) {
                                if(liveAds.getUrl().indexOf("@")>-1) {
                                    String [] wxs = liveAds.getUrl().split("@");
                                    if(wxs!=null&&wxs.length>1) {
                                        WxShareUtil.openWXMiniProgramWithGno(mApp, mContext, wxs[1], wxs[0]);
                                    }
                                }
                            }
                            if(liveAds.getAdId()!=null) {
                                LoadChatDataUtils.clickAdRecord(mContext, gp, liveAds.getAdId());
                            }
                        }
                        rl_live_ad.setVisibility(View.GONE);
                    }
                });	
            }
        }else{
            rl_live_ad.setVisibility(View.GONE);
        }
    }

    /*
	 * 获取活动数据
	 */
    private void getFuncActivityData() {
        // Needs a stored login token; without one the activity entry never appears.
        String token = LoginDao.getToken(ViewHolderUtils.getDb());
        if(token==null){
            return ;
        }
        LoadChatDataUtils.getFuncActivityData(mContext, gp.getGno(), new ActionCallbackListener<GpFuncResp>() {

            @Override
            public void onSuccess(GpFuncResp data) {
                // When the answer has a function, its image is shown, its definition is kept for
                // clicks and the gift button appears.
                if(data!=null&&data.getFunc()!=null){
                    if(data.getFunc().getImg()!=null){
                        ImageLoader.getInstance().displayImage(data.getFunc().getImg(), rv_activity, ImageUtil.getWhiteOptionsInstance());
                    }
                    funcExtModel = data.getFunc();
                    rl_live_activity_view.setVisibility(View.GONE);
                    showWelfareTip(true);
                    ll_gift.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /*
	 * 点击活动
	 */
    private void clickFuncAction() {
        // "TW" opens content by id and "URL" opens a web page with beShare "N"; other types do
        // nothing.
        if("TW".equals(funcExtModel.getClickTp())){
            getTwContent(funcExtModel.getClickVal());
        }else if("URL".equals(funcExtModel.getClickTp())){
            Intent intent = new Intent(mContext, TourNewsWebActivity.class);
            intent.putExtra("beShare", "N");
            intent.putExtra("url", funcExtModel.getClickVal());
            mContext.startActivity(intent);
        }
    }

    public void getTwContent(String id){
        if(id!=null){
            DialogUtils.disProgress("");
        }
        LoadChatDataUtils.getTwContent(mContext, id, new ActionCallbackListener<TwContentResp>() {

            @Override
            public void onSuccess(final TwContentResp data) {
                TwContentExtModel extModel = data.getExt();
                // Images without a video open PicWallAct with one entry per image titled by
                // position, so three images give "1/3", "2/3" and "3/3". A video opens
                // IjkplayerAct with looping on. Content with neither opens nothing.
                if(data.getImgs()!=null&&data.getImgs().size()>0&&data.getVideo()==null){
                    List<PicWall> pics = new ArrayList<PicWall>();
                    for(int j=0;j<data.getImgs().size();j++){
                        PicWall pw = new PicWall();
                        pw.setUrl(data.getImgs().get(j));
                        pw.setContent("");
                        pw.setTitle((j+1)+"/"+data.getImgs().size());
                        pics.add(pw);
                    }
                    final PicWallResp pwr = new PicWallResp();
                    pwr.setPics(pics);

                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, PicWallAct.class);
                            intent.putExtra("pics", pwr);
                            intent.putExtra("TwContent", data);
                            // Optional extras are added only when positive or present, so
                            // otherwise PicWallAct sees no key at all.
                            if(data.getCountDonwSec()>0){
                                intent.putExtra("countDonwSec", ""+data.getCountDonwSec());
                            }
                            if(data.getChangeSpeed()>0){
                                intent.putExtra("changeSpeed", ""+data.getChangeSpeed());
                            }
                            if(data.getVc()!=null){
                                intent.putExtra("vc",data.getVc());
                                intent.putExtra("sec", ""+data.getSec());
                            }
                            if(gp!=null){
                                intent.putExtra("gp", gp);
                            }
                            mContext.startActivity(intent);
                        }
                    });
                }else{
                    if(data.getVideo()!=null){
                        Intent intent = new Intent(mContext, IjkplayerAct.class);
                        intent.putExtra("url", data.getVideo());
                        intent.putExtra("extModel", extModel);
                        intent.putExtra("looping", "Y");
                        intent.putExtra("TwContent", data);
                        if(data.getCountDonwSec()>0){
                            intent.putExtra("countDonwSec", ""+data.getCountDonwSec());
                        }
                        if(gp!=null){
                            intent.putExtra("gp", gp);
                        }
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * The caller passes the final text. phushRedTip must be set before the call because it decides
     * the colouring.
     */
    private void showPopwindow(String tips){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.act_chat_gag_tip_ani,
                null);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_gag_ani_content);
        // Colour applies only for admins with YinLiu "Y" and a YinLiu text, and only while
        // phushRedTip is set.
        if(forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")&&forbidden.getYinLiuTips()!=null&&isAdmin){
            //引流提示部分显示红色
            if(phushRedTip){
                SpannableString builder = new SpannableString(tips);
                int len = forbidden.getYinLiuTips().length();
                // The red span covers the last len characters. For "A\nC" with YinLiu "C", len is
                // 1 and index 2 to 3 is coloured.
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_F33100)),
                        tips.length()-len, tips.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_tips.setText(builder);
            }else{
                tv_tips.setText(tips);
            }
        }else{
            tv_tips.setText(tips);
        }
        // Full width on a translucent black background; it is not focusable, so the input keeps
        // focus.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.Animation_gag_tip_ani);
        // Posted to the UI thread and skipped once the activity is finishing; it anchors to the
        // bottom of ll_bt_sq.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    window.showAtLocation((View) findViewById(R.id.ll_bt_sq), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // After 2 s the popup then held in window is dismissed and the field cleared. The runnable
        // reads window when it runs, so a popup shown later within that span is the one dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if(window!=null&&window.isShowing()){
                        if(!isFinishing()){
                            window.dismiss();
                        }
                    }
                }catch(Exception ex){

                }finally{
                    window = null;
                }
            }
        }, 2000);
    }

    /**
     * Refreshes the comment entry from the server's reply count on each resume.
     */
    private void getActionRep() {
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String tm = null,head=null;
                try {
                    // Missing keys leave tm or head null, which falls into the hiding branch.
                    tm = data.getString("cnt");
                    head = data.getString("head");
                } catch (JSONException e) {
                }
                // A positive count shows the comment entry with the count, capped in the text:
                // "12000" shows as "9999+条新消息" and "12" as "12条新消息". Both branches broadcast
                // RecommentNew "N".
                if(!StringUtils.isEmpty(tm)&&Integer.parseInt(tm)>0){
                    if (ll_commemnnt != null) {
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(tm)>9999) {
                        tv_comment_msg.setText("9999+条新消息");
                    }else {
                        tv_comment_msg.setText(tm+"条新消息");
                    }
                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                    Intent intent=new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew","N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }else {
                    if (ll_commemnnt != null) {
                        ll_commemnnt.setVisibility(View.GONE);
                    }
                    Intent intent=new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew","N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

            }
            @Override
            public void onFailure(String code, String errorInfo) {
            }
        });
    }

    private class AdminFragmentActionListener implements AdminStatementFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            // Only CANCEL with a known payment acts. It clears the statement flag and replays
            // updateCheckPayment, which had returned early.
            if ("CANCEL".equals(action)) {
                if (groupPayment != null) {
                    isShowAdminStatment = false;
                    updateCheckPayment(groupPayment);
                }
            }
        }
    }

    /**
     * Opens the red-packet sender for this group.
     */
    private void createRedp() {
        Intent redpIntent = new Intent(mContext, SendRedpAct.class);
        redpIntent.putExtra("gp", gp);
        // Limits are sent as text, so 0 becomes "0"; without forbidden the extras are absent.
        if (forbidden != null) {
            redpIntent.putExtra("defaultRedDistance", forbidden.getDefaultRedDistance()+"");
            redpIntent.putExtra("maxRedCnt", forbidden.getMaxRedCnt()+"");
        }
        mContext.startActivity(redpIntent);
    }

    /**
     * Anonymous users go to login before any permission check.
     */
    public void enterVideo() {
        if(!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)){
            IntentUtils.enterLogin(mContext);
            return;
        }
        // Camera permission uses request code 321. A grant continues straight to the recorder in
        // onRequestPermissionsResult.
        if (!PermissionUtils.hasCanRecordVideo(mContext)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
            }else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
            }
            return;
        }
        IntentUtils.enterVideoRecordAct(mContext, token_type, gp);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. For code 2, WRITE_EXTERNAL_STORAGE comes first, so its
        // denial shows the dialog even if read access was granted. Other codes only show the
        // settings dialog on denial, and a location grant (128) does not restart getLocation here.
        if (grantResults.length > 0) {
            if (requestCode == 321) {//权限
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                } else {
                    IntentUtils.enterVideoRecordAct(mContext, token_type, gp);
                }
            } else if (requestCode == 2) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            } else if (requestCode == 6) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio_new));
                }
            } else if (requestCode == 8) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
                }
            }else if(requestCode == 128){
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }
            }
        }
    }

    public void enterRechargeAct(SyGoodsPayInfoModel goodsPayInfoModel) {
        // Kept until the recharge screen returns OK on request 1025.
        this.goodsPayInfoModel = goodsPayInfoModel;
        Intent rechargeIntent = new Intent(mContext, ChargeAct.class);
        startActivityForResult(rechargeIntent, 1025);
    }

    /**
     *虚拟键盘监听回调方法
     */
    @Override
    public void onSoftKeyBoardChange(int keyboardHeight, boolean isShow) {
        // Collapses the header and scrolls to the last message only when a known height grows. A
        // first report going from 0 to 800 does nothing; a later one going from 800 to 900
        // scrolls.
        if(tempSoftKeybardHeight!=0f && tempSoftKeybardHeight < keyboardHeight){
            expandAppBar(false);
            mLayoutManager.scrollToPosition(msgs.size() - 1);
        }
        tempSoftKeybardHeight = keyboardHeight;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Posted to lHandler so the save happens on the main thread.
            lHandler.obtainMessage(1, amapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    /**
     * Saves a successful fix and traces it under locationAct.
     */
    private void saveLocationInfo(AMapLocation amapLocation){
        if(amapLocation!=null){
            LocationData locationData = new LocationData();
            locationData.setCty(amapLocation.getCountry());// 国家
            locationData.setCity(amapLocation.getCity());// 城市
            locationData.setProv(amapLocation.getProvince());// 省
            locationData.setLng(amapLocation.getLongitude());// 经度
            locationData.setLat(amapLocation.getLatitude());// 纬度
            locationData.setStreet(amapLocation.getStreet());
            locationData.setLts(DateUtil.getSysTimeSecond());

            // beCn becomes "Y" only for a positive latitude and longitude that the converter
            // reports AMap data for. converter exists because getLocation set it before starting.
            locationData.setBeCn("N");
            if(locationData.getLat()>0&&locationData.getLng()>0&&converter.isAMapDataAvailable(locationData.getLat(), locationData.getLng())){
                locationData.setBeCn("Y");
            }
            // Keeps one row only: every saved fix replaces all stored location data.
            LocationDataDao.delAllData(mApp.db);
            LocationDataDao.save(mApp.db, locationData);
            Intent intent = new Intent(mContext, ClickActionTraceService.class);
            intent.putExtra("act", locationAct);
            intent.putExtra("ext", gp.getGno());
            mContext.startService(intent);
        }
    }

    public boolean initLocation(String locationAct) {// 定位
        // Without permission, it asks with code 128 on API 23 and up, or offers the app settings
        // on older systems, and returns false; callers treat false as a stop.
        boolean result = LocatedFromAmapService.checkLocationPermission(this);
        if (!result) {
            hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 128);
            }else {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The settings path uses the application details screen on API 9 and up,
                        // and the InstalledAppDetails activity on 8 and below.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                            startActivity(intent);
                        }
                    }
                }, null);
            }
            return false;
        }
        // The action name is stored before locating, so the saved fix traces it.
        this.locationAct = locationAct;
        hasLocationPermission=true;
        getLocation();// 获取定位
        return true;
    }

    /**
     * Starts one fix, with this activity as the listener. saveLocationInfo can rely on converter
     * because it is set here first.
     */
    private void getLocation() {
        // The converter is rebuilt before the permission check.
        converter = new CoordinateConverter(this);
        if (!LocatedFromAmapService.checkLocationPermission(this)) {
            return;
        }
        //初始化client
        if (locationClient == null) {
            // The client is built once and reused across calls.
            locationClient = new AMapLocationClient(this.getApplicationContext());
        }
        // Options are built once. initLocationOption also applies them to the client, so it must
        // run after the client exists.
        if (locationOption == null) {
            //设置定位参数
            locationOption = new AMapLocationClientOption();
            initLocationOption();
        }
        // 设置定位监听
        locationClient.setLocationListener(this);

        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    private void initLocationOption() {
        // High-accuracy single fix with address fields, Wi-Fi scan on, mock locations refused and
        // a 30 s network timeout.
        locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        locationOption.setNeedAddress(true);// 设置返回逆地理地址信息
        locationOption.setOnceLocation(true);// 设置单次定位
        locationOption.setWifiActiveScan(true);// 开启wifi扫描
        locationOption.setMockEnable(false);// 不使用模拟位置
        locationOption.setInterval(2000);// 设置定位间隔
        locationOption.setHttpTimeOut(30000);// 设置网络请求超时时间
        locationClient.setLocationOption(locationOption);
    }

    protected void setStatusBarPaddingAndHeight(View topView) {
        // On KitKat and up the view gets 20 px of top padding (pixels, not dp) and a height of 20
        // px plus 45 dp. At density 3 that is 20 + 135 = 155 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && topView != null) {
            // 增加了状态栏的内边距
            int statusBarHeight = 20;
            topView.setPadding(topView.getPaddingLeft(), statusBarHeight, topView.getPaddingRight(), topView.getPaddingBottom());
            // 增加了Bar的高度
            int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            params.height = statusBarHeight + actionBarHeight;
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // Lollipop and up get a transparent status bar colour, KitKat gets the translucent flag,
        // and older versions are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @TargetApi(21)
    private static void setTranslucentStatusBarLollipop(Window window) {
        Context context = window.getContext();
        window.setStatusBarColor(context.getResources().getColor(R.color.transparent));//transparent
    }

    @TargetApi(19)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void showStatementView() {
        if (isFinishing()) {
            return;
        }
        // User statement dialog. Its CANCEL leaves the group for non-admins and just closes the
        // screen for admins.
        ConfirmStatementFragment confirmStatementFragment = new ConfirmStatementFragment(gp.getGno(), new StatementFragmentActionListener());
        confirmStatementFragment.show(getSupportFragmentManager(), "confirmStatementFragment");
    }

    private class StatementFragmentActionListener implements ConfirmStatementFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            if ("CANCEL".equals(action)) {
                if(!isGpAdmin()){
                    exitGp(true);
                }else{
                    finish();
                }
            }
        }
    }

    public void showAmdinStatementView() {
        if (isFinishing()) {
            return;
        }
        // Shown when no stored row exists, when the stored time difference divided by 1000 exceeds
        // 86,400 (a diff of 90,000,000 gives 90,000), or when the row's cnt is below 2.
        List<GpAdminStatementModel> models = GpAdminStatementDao.getStatement(ViewHolderUtils.getDb(), gp.getGno());
        if (models == null || models != null && models.size() == 0) {
            isShowAdminStatment=true;
            confirmStatementFragment = new AdminStatementFragment(gp, new AdminFragmentActionListener());
            confirmStatementFragment.show(getSupportFragmentManager(), "AdminStatementFragment");
        } else {
            GpAdminStatementModel m = models.get(0);
            long nt = DateUtil.getSysTimeSecond();
            long diff = nt - m.getTm(); // 时间差
            if (diff / 1000 > 24 * 60 * 60) {// -- 大于一天
                isShowAdminStatment = true;
                // Expired rows are removed with delAllData, which takes no group number.
                GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());
                confirmStatementFragment = new AdminStatementFragment(gp, new AdminFragmentActionListener());
                confirmStatementFragment.show(getSupportFragmentManager(), "AdminStatementFragment");
            } else {
                if (m.getCnt() < 2) {
                    isShowAdminStatment = true;
                    confirmStatementFragment = new AdminStatementFragment(gp, new AdminFragmentActionListener());
                    confirmStatementFragment.show(getSupportFragmentManager(), "AdminStatementFragment");
                }
            }
        }
    }

    private void exitGp(final boolean hide) {
        // Only a confirmed exit deletes the local group row, broadcasts the update and closes the
        // screen.
        LrSettingUtils.exitGp(mContext, gp.getGno(), hide, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                delGpFromDb();
            }
            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

    /**
     * Deletes the row by group number and type, then tells listeners before finishing.
     */
    private void delGpFromDb() {
        GpDao.deleteGpWithGpType(mApp.db, gp.getGno(), gp.getGpTp());
        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }

    private void checkPayment() {
        // An empty group number skips the check.
        if (StringUtils.isEmpty(gp.getGno())) {
            return;
        }
        LoadChatDataUtils.checkPayment(mContext, gp, new ActionCallbackListener<GroupPayment>() {
            @Override
            public void onSuccess(final GroupPayment payment) {
                // Stored before the delay so the admin statement's CANCEL can replay it.
                groupPayment = payment;
                // A price string from the server is saved to gp and to the table.
                if(payment!=null&&!StringUtils.isEmpty(payment.getPcStr())){
                    gp.setPcStr(payment.getPcStr());
                    GpDao.updateGpPcStr(ViewHolderUtils.getDb(), gp.getGno(), payment.getPcStr());
                }
                Handler h=new Handler();
                // updateCheckPayment runs 1 s later.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCheckPayment(payment);
                    }
                }, 1000);

            }
            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

    private void updateCheckPayment(final GroupPayment payment) {
        // Waits while the admin statement is open.
        if(isShowAdminStatment){
            return;
        }
        // Priority order: report URL, then expiry "Y", then ep "N" (join fee), else nothing to
        // pay. The report and expiry cases start the fee-dialog marquee (2), the no-payment case
        // starts the page marquee (3), and the join fee starts none; each marquee waits 1 s.
        if(!StringUtils.isEmpty(payment.getReportUrl())){
            GpFeeDialogUtils.showReportView(mContext,payment.getReportUrl(),payment.getToPayTips(),payment.getCanSkip(), new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    gFeeOrder(payment);
                }
                @Override
                public void onFailure(String errorCode, String msg) {

                }
            });
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarqueeTp = 2;
                    getRecentUsrs();
                }
            }, 1000);
        }else if(!StringUtils.isEmpty(payment.getIsExpr())&&"Y".equals(payment.getIsExpr())){
            // Expiry blocks settings until the 20002 payment is confirmed.
            isExpTm = true;
            FeeDialogUtils.showFeeDialog(mContext, payment.getFeeUrl(), gp, payment, rl_main, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    didPay();
                }
                @Override
                public void onFailure(String errorCode, String msg) {
                }
            });
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarqueeTp = 2;
                    getRecentUsrs();
                }
            }, 1000);
        }else if(!StringUtils.isEmpty(payment.getEp())&&"N".equals(payment.getEp())){//进群付费
            FeeDialogUtils.showFeeDialog(mContext, payment.getJoinGroupPayUrl(), gp, payment, rl_main, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    didPay();
                }
                @Override
                public void onFailure(String errorCode, String msg) {
                }
            });
        }else{
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarqueeTp = 3;
                    getRecentUsrs();
                }
            }, 1000);
        }
    }

    private void didPay() {
        // Error "0" opens the payment channels with payGoods "Y" under request 20002; other errors
        // toast a payment failure.
        LoadChatDataUtils.didGroupPaymentOrder(mContext, gp.getGno(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                orderPayment = data;
                if ("0".equals(data.getError())) {
                    Intent intent = new Intent(mContext, PaymentChannelAct.class);
                    intent.putExtra("payData", orderPayment);
                    intent.putExtra("gno", gno);
                    intent.putExtra("payGoods", "Y");
                    startActivityForResult(intent, 20002);
                } else {
                    ToastUtil.show(mContext, "支付失败");
                }
            }
            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    public void disMyProgress(String type) {
        // type is ignored; only the shared dialog is dismissed.
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * 点击参与费，生成订单接口
     */
    private void gFeeOrder(GroupPayment groupPayment) {
        // Fee order for the report's toPayId. Error "0" opens payment under request 20003, which
        // onActivityResult confirms.
        LoadChatDataUtils.getFeeOrder(mContext, groupPayment.getToPayId(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                feePayment = data;
                if("0".equals(data.getError())){
                    Intent intent = new Intent(mContext, PaymentChannelAct.class);
                    intent.putExtra("payData", data);
                    intent.putExtra("gno", gno);
                    startActivityForResult(intent, 20003);
                }else {
                    ToastUtil.show(mContext,"支付失败");
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 打开进度条
     *
     * @param type                     未使用
     * @param context                  上下文
     * @param content                  dialog 文字
     * @param isCanceledOnTouchOutside 点击外部是否取消
     */
    public void showMyProgressWithContent(String type, Context context, String content, boolean isCanceledOnTouchOutside) {
        // The dialog is built once, so the content passed on later calls is not applied.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, content, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        myProgressDialog.setCancelable(false);
        // Back presses are consumed, so the dialog closes only through disMyProgress.
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return i == KeyEvent.KEYCODE_BACK;
            }
        });
        // Transparent window background around the dialog content.
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Pays the bill carried by a bill message. The result returns as request 1000.
     */
    private void payBill(GMsg msg) {
        // billMsgMid is set before the checks below, even when the bill cannot be parsed or a
        // payment is in progress.
        billMsgMid = msg.getMid();
        BillModel billModel = BillModel.fromJson(msg.getMsg());
        if (billModel == null) {
            return;
        }
        // A second tap while a bill order is pending is dropped.
        if (isPaying) {
            return;
        }
        isPaying = true;
        LoadChatDataUtils .getBillOrder(mContext, billModel.getRecId(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment payment) {
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", payment);
                startActivityForResult(intent, 1000);
                // The guard is released 300 ms after the payment screen launches.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPaying = false;
                    }
                }, 300);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isPaying = false;
            }
        });
    }

    private void getRecentUsrs() {
        // Names are fetched once per screen; later calls reuse uNms.
        if(uNms != null && uNms.size() > 0) {
            showRecentUsrs();
        }else {
            LoadChatDataUtils.getRecentUsrs(mContext, gno, new ActionCallbackListener<RecentUsrsResp>() {
                @Override
                public void onSuccess(RecentUsrsResp data) {
                    uNms = data.getuNms();
                    showRecentUsrs();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

    }

    private void showRecentUsrs() {
        if(uNms != null && uNms.size() > 0){
            // 1 feeds the admin statement, 2 the fee dialog, and anything else the page marquee.
            // With no names nothing runs.
            if (showMarqueeTp == 1){
                if(confirmStatementFragment != null){
                    confirmStatementFragment.showAni(uNms);
                }
            }else if (showMarqueeTp == 2) {
                // Starts the fee-dialog marquee only if its loop is not already running and the
                // report dialog that holds it is shown (the expiry overlay has no marquee).
                if (!GpFeeDialogUtils.canShowUsr && GpFeeDialogUtils.showReport)
                    GpFeeDialogUtils.showAni(uNms);
            }else{
                showAni(uNms);
            }
        }
    }

    public void showAni(List<String> recentUsrs) {
        // Starts the page loop; canShowUsr keeps it running until back is pressed.
        currentIdx = 0;
        this.recentUsrs = recentUsrs;
        canShowUsr = true;
        showUsrStr(true);
    }

    private void showUsrStr(boolean isFirst) {
        // Picks a random index: with 5 names and a random value of 0.73, 3.65 truncates to 3.
        double r = Math.random() * recentUsrs.size();
        currentIdx = (int) r;
        String usr = recentUsrs.get(currentIdx);
        tv_margquee.setText(StringUtils.decode(usr));
        if (isFirst) {
            crateAni();
        } else {
            // (int)(random × 2 + 1) is 1 or 2, so the next run waits 1 or 2 s.
            final int delay = (int) (Math.random() * 2 + 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    crateAni();
                }
            }, delay * 1000);
        }
    }

    private void crateAni() {
        // Steps run at 1.0, 2.0, 2.8 and 3.2 s. The last step resets the text position and, while
        // canShowUsr holds, picks the next name, so after the first change at 3.2 s names change
        // every 4.2 or 5.2 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPopsAnimTrans();
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start2PopsAnimTrans();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start3PopsAnimTrans();
            }
        }, 2800);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start4PopsAnimTrans();
                if (canShowUsr) {
                    showUsrStr(false);
                }
            }
        }, 3200);
    }

    private void startPopsAnimTrans() {
        int i = 300;
        if (null == objectAnimatorX) {
            // Slides from 0 to 300 − screenWidth in 1 s; on a 1080 px screen, from 0 to −780.
            objectAnimatorX = ObjectAnimator.ofFloat(tv_margquee, "translationX", 0, i - Const.screenWidth);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }

    private void start2PopsAnimTrans() {
        int i = 80;
        if (null == objectAnimator2X) {
            // Then moves from −780 to −1000 in 0.8 s on that screen, a slow crawl.
            objectAnimator2X = ObjectAnimator.ofFloat(tv_margquee, "translationX", 300 - Const.screenWidth, i - Const.screenWidth);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private void start3PopsAnimTrans() {
        if (null == objectAnimator3X) {
            // Then moves from −1000 to −2080 in 0.4 s, off the left edge.
            objectAnimator3X = ObjectAnimator.ofFloat(tv_margquee, "translationX", 80 - Const.screenWidth, -1000 - Const.screenWidth);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private void start4PopsAnimTrans() {
        if (null == objectAnimator4X) {
            // Zero duration jumps the text back to 0 for the next name.
            objectAnimator4X = ObjectAnimator.ofFloat(tv_margquee, "translationX", -1000 - Const.screenWidth, 0);
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }

    private void saveAddDKFriendOrder(final String addOid) {
        // The oid is kept for the 20005 result, which adds the friend after payment.
        addAdminOid = addOid;
        LoadContactUtils.saveAddDKFriendOrder(mContext, addOid, new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", data);
                startActivityForResult(intent, 20005);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void qjAddFri(final String addOid) {
        // Joins the single chat only if the friend request succeeds; failures are silent.
        LoadChatDataUtils.qjAddFri(mContext, addOid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                LoadChatDataUtils.jionInSingleChat(mContext, addOid, new ActionCallbackListener<SyLR>() {
                    @Override
                    public void onSuccess(SyLR data) {
                    }
                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here, so onBackPressed runs only when an overlay is open. Otherwise
        // backAction chooses between finish and MainAct, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rl_live_activity_view.getVisibility() == View.VISIBLE
                    || rl_qr_view.getVisibility() == View.VISIBLE) {
                onBackPressed();
                return true;
            }
            GpFeeDialogUtils.canShowUsr = false;
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hold-to-talk logic: press starts recording, sliding up past the threshold arms cancel, and
     * release sends finish or cancel.
     */
    private class RecordOnTouchLIstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // When getRecordState returns -2 the press is refused. RECORD_AUDIO is
                    // requested with code 8 if not granted, and false is returned.
                    if (PermissionUtils.getRecordState() == -2) {
                        if (PermissionUtils.hasCanRecordAudio(mContext)) {
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] params = new String[1];
                                params[0] = Manifest.permission.RECORD_AUDIO;
                                requestPermissions(params, 8);
                            } else {
                                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
                            }
                        }
                        return false;
                    }
                    // Storage permission is also needed; it is requested with code 2 and the press
                    // is refused.
                    if (!MyAlbumAct.checkReadPermissions(mContext)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] params = new String[2];
                            params[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            params[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                            requestPermissions(params, 2);
                        } else {
                            toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                        }

                        return false;
                    }
                    isPressRecorder = true;
                    // A press during an active recording starts nothing.
                    if (!isActiveRecorder) {
                        // The screen stays on while recording; release or the recorder's finish
                        // broadcast clears the flag.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        isActiveRecorder = true;
                        //暂停音频播放
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
                        // Pauses playback, then asks the recorder to start.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_RECORD");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        //开始录音
                        didRecorderProgressing();
                        //计时
                        if (audioCountDown != null) {
                            audioCountDown.cancel();
                            audioCountDown = null;
                        }
                        // A fresh 60 s timer with 1 s ticks replaces any previous one.
                        audioCountDown = new AudioCountDown(60 * 1000, 1000);
                        audioCountDown.start();
                        tv_audio_id.setText(getString(R.string.lb_move_end));
                        tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                        // Returning true here keeps the following MOVE and UP events coming to
                        // this view.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Runs even if recording never started, so the popup is dismissed in every
                    // case.
                    isPressRecorder = false;
                    //录制结束
                    didRecorderFinish();
                    if (isActiveRecorder) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // isCancel from the last move chooses cancel. The finish broadcast carries
                        // the group number for the recorder.
                        if (isCancel) {
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_CANCEL");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_FINISH");
                            intent.putExtra("gno", gp.getGno());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                        isActiveRecorder = false;
                        if (audioCountDown != null) {
                            audioCountDown.cancel();
                            audioCountDown = null;
                        }
                        tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector);
                        tv_audio_id.setText(getString(R.string.lb_clicking_talk));
                        // Also dismisses GpDialogUtils' popup if it is showing.
                        if(GpDialogUtils.pWin != null && GpDialogUtils.pWin.isShowing()){
                            GpDialogUtils.pWin.dismiss();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isActiveRecorder) {
                        // Compares the view's offset in its parent with the touch y in the view's
                        // own coordinates. With v.getY() 100, a touch at y −60 gives 160 > 150 and
                        // switches to cancel, while y 0 gives 100 and recording continues.
                        float y = event.getY();
                        float y1 = v.getY();

                        if (y1 - y > 150) {
                            isCancel = true;
                            didRecorderCancel();
                            return true;
                        }
                        // Moving back restores the recording popup before isCancel is cleared.
                        if (isCancel) {
                            didRecorderProgressing();
                        }
                        isCancel = false;
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Touch handling for the message input, working alongside MyFocusChangeListener.
     */
    private class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Handles only the message input.
            if (v.getId() != R.id.et_content_b)
                return false;

            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Allow parent to intercept touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    // On release, anonymous users are sent to login, and with isCheckDL "Y" the
                    // admins picker opens once.
                    if (v.getId() == et_content_b.getId() && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
                        hideSoftInput();
                        IntentUtils.enterLogin(mContext);
                    }

                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && !isFucs) {
                        isFucs = true;
                        hideSoftInput();
                        showAdminsView();
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    // A press opens the picker too, so a tap reaches it on DOWN and the isFucs
                    // latch stops UP from opening it again.
                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && !isFucs) {
                        isFucs = true;
                        hideSoftInput();
                        showAdminsView();
                    }
                    break;
            }

            // Runs for every touch on the input: it asks listeners to scroll to the bottom, leaves
            // record mode, focuses the input and collapses the app bar.
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            hideAudioRecordView();
            et_content_b.requestFocus();
            appbar.setExpanded(false, true);
            // Returning false lets the EditText still handle the touch.
            return false;
        }
    }

    /**
     * Dispatches on the action string. The group-suffixed checks rebuild the name from gp.getGno()
     * on each call.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A rename applies only when the broadcast's gno is this group's. It updates tv_gp_nm,
            // not tv_title.
            if ("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_NAME".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                String nm = intent.getStringExtra("nm");
                if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
                    if (gp.getGno().equals(gno)) {
                        gp.setNm(nm);
                        tv_gp_nm.setText(nm);
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_GP_DID_GROUP_PAY".equals(intent.getAction())) {
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // When a network is back, GroupMsgSendAudioService starts 5 s later for this
                // group.
                if (NetUtils.getNetworkType(mContext) > 0) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, GroupMsgSendAudioService.class);
                            intent.putExtra("gno", gp.getGno());
                            mContext.startService(intent);
                        }
                    };
                    new Handler().postDelayed(r, 5000);
                }
            } else if (("com.dalvadex.sq.action.ACTION_GROUP_DISMISS" + gp.getGno()).equals(intent.getAction())) {
                // Rebroadcasts the dismiss through Context.sendBroadcast rather than the local
                // manager, then toasts and closes.
                Intent intent_refresh = new Intent("com.dalvadex.sq.action.ACTION_GROUP_DISMISS" + gp.getGno());
                mContext.sendBroadcast(intent_refresh);
                ToastUtil.show(mContext, getString(R.string.lb_no_gp_men));
                finish();
            } else if ("com.dalvadex.sq.action.ACTION_MSG_req_PAY".equals(intent.getAction())) {
            } else if ("com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG".equals(intent.getAction())) {
                // When the pushed content equals this group number, the draft is deleted and the
                // group is left. The screen closes once the exit succeeds.
                PushContent pContent = PushContent.fromJson(intent.getStringExtra("msg"));
                if (pContent != null && !StringUtils.isEmpty(pContent.getContent())) {
                    if (gp.getGno().equals(pContent.getContent())) {
                        DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                        LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                            @Override
                            public void onSuccess(EntityData data) {
                                finish();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                    }
                }

            } else if ("com.dalvadex.sq.action.ACTION_ADMIN_GAG_SENDMSG".equals(intent.getAction())) {
                PushContent pContent = PushContent.fromJson(intent.getStringExtra("msg"));

                // The pushed gno may carry a message after "##": "g1##text" gives gno "g1" and
                // otphp "text". Without "##" the whole string is the gno.
                String otphp = null;
                String gno = null;
                if (pContent.getGno() != null) {
                    if (pContent.getGno().indexOf("##") > -1) {
                        String[] otphps = pContent.getGno().split("##");
                        if (otphps != null && otphps.length > 1) {
                            gno = otphps[0];
                            otphp = otphps[1];
                        }
                    } else {
                        gno = pContent.getGno();
                    }
                }

                if (pContent != null && !StringUtils.isEmpty(pContent.getContent()) && !StringUtils.isEmpty(pContent.getGno())) {
                    // Acts only for this group and only once forbidden is loaded; the content
                    // becomes creatorOnly.
                    if (forbidden != null && gno != null && gno.equals(ChatAct.this.gno)) {
                        forbidden.setCreatorOnly(pContent.getContent());
                        // "A" opens speaking, "Y" limits it to admins, and "N" reopens it with the
                        // "内容智能隔离" notice. Each shows otphp or a default text, and the bar changes
                        // only on tab 0.
                        if ("A".equals(pContent.getContent())) {
                            phushRedTip = false;
                            if (!StringUtils.isEmpty(otphp)) {
                                showPopwindow(otphp);
                            } else {
                                showPopwindow("聊天内容全开放");
                            }
                            if (selectTab == 0) {
                                ll_bt_sq.setVisibility(View.VISIBLE);
                                showSqBottom = true;
                            }
                        } else if ("Y".equals(pContent.getContent())) {
                            phushRedTip = false;
                            if (!StringUtils.isEmpty(otphp)) {
                                showPopwindow(otphp);
                            } else {
                                showPopwindow("禁止普通群友发言");
                            }
                            if (selectTab == 0) {
                                if (!isAdmin) {
                                    ll_bt_sq.setVisibility(View.GONE);
                                    showSqBottom = false;
                                }
                            }
                        } else if ("N".equals(pContent.getContent())) {
                            phushRedTip = false;
                            if (!StringUtils.isEmpty(otphp)) {
                                showPopwindow(otphp);
                            } else {
                                showPopwindow("内容智能隔离");
                            }
                            if (selectTab == 0) {
                                ll_bt_sq.setVisibility(View.VISIBLE);
                                showSqBottom = true;
                            }
                        }

                    }
                }
            } else if ("ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST".equals(intent.getAction())) {
                String addUserStatus = intent.getStringExtra("addUserStatus");
                // Stores the new add-user status so member-list clicks pass it on.
                if (forbidden != null) {
                    if (addUserStatus != null) {
                        forbidden.setAddUserStatus(addUserStatus);
                    }
                }
            } else if ("ACTION_LIVE_ROOM_SETTING_ADMINS_ST".equals(intent.getAction())) {
                ArrayList<String> adminIds = (ArrayList<String>) intent.getSerializableExtra("adminIds");
                if (adminIds != null) {
                    // Replaced in place because the adapter shares the list. isAdmin is
                    // recomputed, and the bottom bar is left as it is.
                    ChatAct.this.adminIds.clear();
                    ChatAct.this.adminIds.addAll(adminIds);
                    isAdmin = LoadChatDataUtils.isAdminHandler(gp, ChatAct.this.adminIds, user);
                }
            } else if ("com.dalvadex.sq.action.ACTION_NO_PERMISSION".equals(intent.getAction())) {
                int permission = intent.getIntExtra("pms", 0);
                PermissionUtils.showPermissionMsg(mContext, permission);
            } else if ("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI".equals(intent.getAction())) {

                String cnt = intent.getStringExtra("cnt");
                String matStr = intent.getStringExtra("head");
                // Needs both a positive count and an avatar; a zero count does not hide the entry
                // here.
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0 && !StringUtils.isEmpty(matStr)) {
                    if (ll_commemnnt != null)
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(cnt) > 9999) {
                        tv_comment_msg.setText("9999+条新消息");
                    } else {
                        tv_comment_msg.setText(cnt + "条新消息");
                    }
                    ImageLoader.getInstance().displayImage(matStr, iv_head, ImageUtil.getHeadFOptionsInstance());
                }

            } else if (("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                if (getWindow() != null)
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String amrUri = intent.getStringExtra("amrUri");
                int amrTime = intent.getIntExtra("amrTime", 0);
                String cancelA = intent.getStringExtra("cancel");
                String gnoR = intent.getStringExtra("gno");
                // Recordings from another group are ignored, and a missing gno is accepted.
                if (gnoR != null && !gnoR.equals(gp.getGno())) {
                    return;
                }
                // A recording of one second or less is not sent: a cancelled one toasts
                // lb_audio_cancel, and a short one toasts lb_short_time.
                if (amrTime <= 1) {
                    if ("Y".equals(cancelA)) {
                        ToastUtil.show(mContext, getString(R.string.lb_audio_cancel));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_short_time));
                    }
                } else {
                    // Saved as a temporary row, followed by the local refresh and update
                    // broadcasts, a global sending broadcast and the upload service for its group.
                    GMsg gMsg = GetMsgUtils.createAudioMsg(amrUri, amrTime, gp);

                    MsgDao.saveTempGmsg(mApp.db, gMsg);//保存

                    FollowUtils.updateGpLastMsg(context, gp.getGno());

                    Intent intent_iv = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENDING_AUDIO");
                    intent_iv.putExtra("msg", gMsg);
                    mContext.sendBroadcast(intent_iv);
                    Intent intent_sx = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent_sx);
                    Intent intent_updateFinish = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_updateFinish);
                    Intent intent_sendMsg = new Intent(mContext, GroupMsgSendAudioService.class);
                    intent_sendMsg.putExtra("gno", gMsg.getGno());
                    mContext.startService(intent_sendMsg);
                }
                // If the button is still held at the 60 s limit, the next recording starts at once
                // with a new timer, so one long press yields back-to-back clips.
                if (isPressRecorder && amrTime == 60) {
                    isActiveRecorder = true;
                    if (getWindow() != null)
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    tv_audio_id.setText(getString(R.string.lb_move_end));
                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                    didRecorderProgressing();

                    Intent intent_s = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_s);
                    Intent intent_r = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_RECORD");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_r);
                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }
                    audioCountDown = new AudioCountDown(1000 * 60, 1000);// 初始化、毫秒、毫秒
                    audioCountDown.start();
                }
            } else if ("com.dalvadex.sq.action.ACTION_GP_DIS_TOUCH_RESYCLEVIEW".equals(intent.getAction())) {
                hideSoftInput();
                hideAudioRecordView();
            } else if ("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {
                // Same permission checks as pressing the record button, without starting a
                // recording.
                if (PermissionUtils.getRecordState() == -2) {
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            requestPermissions(permissions, 8);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_record_audio));
                        }
                    }
                    return;
                }
                if (!MyAlbumAct.checkReadPermissions(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permissions, 2);
                    } else {
                        toPermissionSettingDialog(context, context.getString(R.string.lb_permission_read_external_storage));
                    }
                    return;
                }
            } else if (("com.dalvadex.sq.action.ACTION_CHAT_LONG_LISTENNER" + gp.getGno()).equals(intent.getAction())) {
                // With isCheckDL "Y", a long press opens the admins picker. Otherwise "A##B"
                // appends "@A " and sets atOid to "B", and a name without "##" keeps the previous
                // atOid.
                if ("Y".equals(isCheckDL)) {//管理者长按
                    showAdminsView();
                } else {
                    String nm = (String) intent.getSerializableExtra("nm");
                    if (nm.indexOf("##") > -1) {
                        String[] tmp = nm.split("##");
                        if (tmp.length > 1) {
                            contact = null;
                            nm = tmp[0];
                            atOid = tmp[1];
                        }
                    }
                    String fmContent = et_content_b.getText().toString().trim();
                    if (!StringUtils.isEmpty(fmContent)) {
                        et_content_b.setText(fmContent + "@" + nm + " ");
                    } else {
                        et_content_b.setText("@" + nm + " ");
                    }
                    popupSoftKeyBoard();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent_bottom = new Intent("com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_bottom);
                        }
                    };
                    // The scroll-to-bottom broadcast waits 300 ms.
                    new Handler().postDelayed(r, 300);

                }
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_CHANCE_MEMNER".equals(intent.getAction())) {
                // A picked contact appends its name without "@" and sets atOid from it.
                contact = (Contact) intent.getSerializableExtra("contact");
                atOid = contact.getOid();

                if (contact != null) {
                    atPeopleBack = true;
                    popupSoftKeyBoard();
                    String fmContent = et_content_b.getText().toString().trim();
                    if (!StringUtils.isEmpty(fmContent)) {
                        et_content_b.setText(fmContent + contact.getNm() + " ");
                    } else {
                        et_content_b.setText(contact.getNm() + " ");
                    }
                }
                // The first DEL key event clears the whole input and removes this listener; atOid
                // and contact stay set.
                et_content_b.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            et_content_b.getText().clear();
                            et_content_b.setOnKeyListener(null);
                        }
                        return false;
                    }
                });
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_DIS_SCROLL".equals(intent.getAction())) {
                appbar.setExpanded(false, true);
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_CHANGE_LR_INTRO_PIC".equals(intent.getAction())) {
                GpInfo gpInfo = (GpInfo) intent.getSerializableExtra("gpInfo");

                // Acts only for this group. The first image goes to iv_top, and more than one
                // switches to the slider; otherwise the slider is hidden and stopped.
                if (gpInfo != null && gpInfo.getIgs() != null) {
                    if (gp.getGno().equals(gpInfo.getGno())) {
                        List<String> igsPics = gpInfo.getIgs();
                        ImageLoader.getInstance().displayImage(igsPics.get(0), iv_top, ImageUtil.getImageOptionsInstance());

                        if (igsPics.size() > 1) {
                            ChatAct.this.iv_top_slider.setVisibility(View.VISIBLE);
                            ChatAct.this.iv_top.setVisibility(View.GONE);
                            createTopAniImage(igsPics);

                        } else {
                            ChatAct.this.iv_top_slider.setVisibility(View.GONE);
                            ChatAct.this.iv_top.setVisibility(View.VISIBLE);
                            iv_top_slider.stopAutoCycle();
                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_LT_CNT".equals(intent.getAction())) {
                String content = (String) intent.getSerializableExtra("content");

                // Parsed as a map. A matching gno with rnkPcs replaces the member button, as
                // updateTip does.
                Map<String, String> dataMap = DataGson.getInstance().fromJson(content, Map.class);

                if (dataMap.get("gno") != null && gp.getGno().equals(dataMap.get("gno"))) {
                    if (dataMap.get("rnkPcs") != null) {
                        tv_lt_cnt.setText(dataMap.get("rnkPcs"));
                        tv_lt_cnt.setVisibility(View.VISIBLE);
                        ll_mem.setVisibility(View.GONE);
                    }

                }
            } else if ("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER".equals(intent.getAction())) {
                String cnt = "你没有权限分享到微信，请联系平台申请开通。";
                // The "申请开通" button fetches a group number with getVgno and enters that room.
                DialogUtils.showConfirmDialog(mContext, cnt, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        LoadChatDataUtils.getVgno(mContext, new ActionCallbackListener<SyLR>() {
                            @Override
                            public void onSuccess(SyLR data) {
                                LoadChatDataUtils.enterRoom(mContext, data.getGno(), null);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                    }
                }, null, "申请开通");
            } else if ("com.dalvadex.sq.action.ACTION_SHOW_TW_QR".equals(intent.getAction())) {
                String mid = (String) intent.getSerializableExtra("mid");

                // Title and head are hidden because this QR has neither. The overlay slides in
                // after 500 ms with a QR built from the message id and the user's open id.
                tv_qc_title.setVisibility(View.GONE);
                fl_qr_head.setVisibility(View.GONE);

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        rl_qr_view.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.SlideInDown)
                                .duration(350)
                                .repeat(0)
                                .playOn(findViewById(R.id.ll_qr_con));
                        String url = "http://www.qrhost.example/god/miniProgramme/tw?sid=" + mid + "&openId=" + LoginDao.getOpenId(ViewHolderUtils.getDb());
                        Bitmap bitmap = BitmapUtil.createQRCodeByString(url);
                        if (bitmap != null) {
                            iv_qc_code.setDrawingCacheEnabled(true);
                            iv_qc_code.buildDrawingCache();
                            iv_qc_code.setImageBitmap(bitmap);
                        }
                    }
                };
                new Handler().postDelayed(r, 500);


            } else if ("com.dalvadex.sq.action.ACTION_SHARE_MSG_ACT".equals(intent.getAction())) {
                final GpFuncModel funcModel = (GpFuncModel) intent.getSerializableExtra("funcRel");
                shareMsgsActivityToMinProgram(funcModel);

            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START".equals(intent.getAction())
                    || "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START".equals(intent.getAction())) {
                if (getWindow() != null)
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Marks the playing message so its item redraws with isPlay 1.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    if (msgs != null && msgs.size() > 0) {
                        for (int u = 0; u < msgs.size(); u++) {
                            GMsg msg = msgs.get(u);
                            if (gmid.equals(msg.getGmid())) {
                                msg.setIsPlay(1);
                                chatAdapter.notifyItemChanged(u);
                                break;
                            }
                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH".equals(intent.getAction()) || "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH".equals(intent.getAction())) {
                // Clears keep-screen-on, records the message as played in DoneAudioDao, marks it
                // not playing, and may auto-play the next one.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmidf = intent.getStringExtra("gmid");
                String stop = intent.getStringExtra("beStop");
                boolean isStop = false;
                if (gmidf != null) {
                    if (msgs != null && msgs.size() > 0) {
                        int curIndex = -1;
                        for (int u = 0; u < msgs.size(); u++) {
                            GMsg msg = msgs.get(u);
                            if (gmidf.equals(msg.getGmid())) {
                                if (msg != null && "Y".equals(msg.getPlayAudioBeStop())) {
                                    msg.setPlayAudioBeStop("N");
                                    isStop = true;
                                }
                                DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                                msg.setIsPlay(0);
                                chatAdapter.notifyItemChanged(u);
                                curIndex = u;
                                break;
                            }
                        }
                        if (curIndex >= 0) {
                            if (msgs.size() > curIndex + 1) {
                                // A stop flag on the message or a beStop "Y" extra ends the chain.
                                if (isStop || "Y".equals(stop))
                                    return;
                                GMsg msg = msgs.get(curIndex + 1);
                                if (msg != null && "190".equals(msg.getTp())) {
                                    AudioMsg audioMsg = AudioMsg.fromJson(msg.getMsg());
                                    long isPlay = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), msg.getGmid());
                                    long lastTimeStamp = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                                    // The next item auto-plays only if it is an audio message (tp
                                    // "190") that has not been played, is newer than the last
                                    // login, and the clock is past the login time. It is recorded
                                    // as played before the play broadcast.
                                    if (lastTimeStamp > 0 && msg.getLts() > lastTimeStamp && audioMsg != null && isPlay == 0 && DateUtil.getSysTimeSecond() > lastTimeStamp) {
                                        DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                                        Intent intentP = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
                                        intentP.putExtra("amrUri", audioMsg.getAudio());
                                        intentP.putExtra("gmid", msg.getGmid());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentP);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction())) {
                // Rebuilds from the newest stored page, as dealNewDataFromNet does, so messages
                // saved just before the broadcast appear.
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<GMsg> list = getPageData();
                msgs.addAll(list);
                removeRepeateData();
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                }
                // A deletion sets ValUtils.isDelMsg to keep the scroll position, and the flag is
                // consumed here.
                if (!ValUtils.isDelMsg) {
                    try {
                        mLayoutManager.scrollToPosition(msgs.size() - 1);
                    } catch (Exception e) {

                    }
                } else {
                    ValUtils.isDelMsg = false;
                }
            } else if ("com.dalvadex.sq.action.ACTION_D_RELOGIN_WX".equals(intent.getAction())) {
                DoorModel door = (DoorModel) intent.getSerializableExtra("DoorModel");
                onlyBt = intent.getStringExtra("onlyBt");
            } else if ("com.dalvadex.sq.action.ACTION_D_SHOW_MG_CONTACT".equals(intent.getAction())) {
                DViewUtils.showPmanagementView(mContext, gp.getGno());
            } else if (("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                // The extra holds a gmid despite the local name; only the first match is removed.
                String gno = intent.getStringExtra("gmid");
                if (gno != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        try {
                            if (gno.equals(msg.getGmid())) {
                                msgs.remove(i);
                                chatAdapter.notifyItemRemoved(i);
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_DALVADEX_NET".equals(intent.getAction())) {
                // Reloads only when nothing is shown.
                if (msgs == null || (msgs != null && msgs.size() == 0)) {
                    showData();
                }
            } else if (("com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                String gno = intent.getStringExtra("gmid");
                if (gno != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        try {
                            if (gno.equals(msg.getGmid())) {
                                chatAdapter.notifyItemChanged(i);
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW".equals(intent.getAction())) {
                String gmid = intent.getStringExtra("gmid");
                String myReward = intent.getStringExtra("myReward");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        try {
                            if (gmid.equals(msg.getGmid())) {
                                // Writes the reward into the TripShare JSON, redraws the row and
                                // saves the message.
                                TripShare ts = TripShare.fromJson(msg.getMsg());
                                ts.setMyReward(myReward);
                                msg.setMsg(TripShare.toJson(ts));

                                chatAdapter.notifyItemChanged(i);
                                msg.setMsg(TripShare.toJson(ts));
                                MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_D_OPEN_JD".equals(intent.getAction())) {
                GMsg gMsg = (GMsg) intent.getSerializableExtra("gMsg");

                // Opens the link message through LinkUtils.
                LinkUtils.openWeb(mContext, mApp, gMsg);
            } else if ("com.dalvadex.sq.action.ACTION_PAY_BILL".equals(intent.getAction())) {
                GMsg gMsg = (GMsg) intent.getSerializableExtra("gMsg");
                // Starts the bill payment for the message carried by the broadcast.
                payBill(gMsg);
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction())) {
                getNewDataFromNet();
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG_DELAY".equals(intent.getAction())) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getNewDataFromNet();
                    }
                };
                // The delayed variant waits 1 s before fetching.
                new Handler().postDelayed(r, 1000);
            } else if ("ACTION_PAY_ADD_ADMIN".equals(intent.getAction())) {
                String oid = intent.getStringExtra("oid");
                intent.getStringExtra("gno");
                Log.d("===44===", 3+"-----"+intent.getStringExtra("amount"));
                // Starts the add-friend payment for the oid; its result returns as request 20005.
                saveAddDKFriendOrder(oid);


            }
        }

    }

    /**
     * Drives paging at the top and tracks the visible range.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops at the top with more than two messages and no load running, an
            // older page is fetched.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                if (msgs.size() > 2 && firstVisibleItem == 0 && !loadingMoreData) {//滚动到顶部，加载更多数据
                    loadingMoreData = true;
                    getNetPageData();
                }

            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Dragging shows v_noti_left and records that the user scrolled.
                scrollByUsr = true;
                v_noti_left.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Positions are refreshed on every scroll; paging reads the first one when scrolling
            // stops.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        }
    }

    /**
     * Re-checks stacking on every layout pass, for example after the keyboard resizes the list.
     */
    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Stacks from the end only when the content is taller than the list. With a 1500 px
            // list, 900 px of content stays top-aligned, while 2400 px anchors at the bottom.
            boolean enable = listView.computeVerticalScrollRange() > listView.getHeight();
            ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(enable);
        }
    }
}
