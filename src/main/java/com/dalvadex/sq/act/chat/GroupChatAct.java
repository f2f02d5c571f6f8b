/*
 * Runs one group chat screen: it lists the group's messages, sends text and voice messages, gates
 * paid rooms and reacts to app-wide broadcasts. Messages are paged out of MsgDao into the shared
 * `msgs` list, which the adapter renders. `minLts` is the cursor for paging: each page holds
 * messages older than it, and network loads ("N" for newer, "O" for older) run before the local
 * store is re-read. onCreate must bind views and build the adapter in createView before bindData
 * loads data and registers `myReceive`. Most later updates, including those caused by this
 * screen's own sends, come back through that receiver.
 */
package com.dalvadex.sq.act.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.mssagefunc.game.SendRedpAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.setting.LiveRoomSettingAct;
import com.dalvadex.sq.act.chat.setting.gpsetting.GpSettingAct;
import com.dalvadex.sq.act.chat.setting.gpsetting.GpSingleSettingAct;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.GpDialogUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.my.Charge.ChargeAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.AndroidBug5497Workaround;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.AppManager;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.DoneAudioDao;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.BillModel;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.goods.SyGoodsPayInfoModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.service.AudioMsgPlayerService;
import com.dalvadex.sq.service.AudioMsgRecorderService;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.DownloadPicVideoService;
import com.dalvadex.sq.service.GroupDownVideoService;
import com.dalvadex.sq.service.GroupMsgSendAudioService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.LiveVirtualProService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.utils.AutoHorizontalScrollTextView;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.SharedPreferencesHelper;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.WxShareUtil;
import com.dalvadex.sq.utils.chatutils.ChatFeeUtils;
import com.dalvadex.sq.utils.likeUtils.LikeUtils;
import com.dalvadex.sq.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Chat screen for one group, identified by the "gno" intent extra; it also listens for
 * soft-keyboard changes so the list can be kept at its last message.
 */
@SuppressLint("NewApi")
public class GroupChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener {
	public final static String TAG="GroupChatAct";
	/**
	 * Largest number of messages getPageData takes from the local store in one page.
	 */
	public final static int PAGE_ITEM_CNT=20;
	/**
	 * Request code for goods payment; onActivityResult does nothing for it beyond reading an
	 * extra.
	 */
	public final static int PayForGoods=20002;
	/**
	 * Request code for the payment screen opened by payBill; its OK result marks the paid bill
	 * message and refreshes from the network.
	 */
	public final static int PayForBill=1000;
	@BindView(R.id.ll_group_seal)LinearLayout ll_group_seal;
	@BindView(R.id.ll_commemnnt)LinearLayout ll_commemnnt;
	@BindView(R.id.iv_action_arrow)ImageView iv_action_arrow;
	@BindView(R.id.tv_comment_msg)TextView tv_comment_msg;
	@BindView(R.id.iv_head)ImageView iv_head;
	@BindView(R.id.ll_group_seal_back)LinearLayout ll_group_seal_back;
	@BindView(R.id.ll_group_seal_out)LinearLayout ll_group_seal_out;
	@BindView(R.id.tv_seal_title)TextView tv_seal_title;
	@BindView(R.id.et_content_b)EditText et_content_b;
	@BindView(R.id.tv_audio_id)TextView tv_audio_id;
	@BindView(R.id.tv_title)AutoHorizontalScrollTextView tv_title;
	@BindView(R.id.tv_send)TextView tv_send;
	@BindView(R.id.iv_audio)ImageView iv_audio;
	@BindView(R.id.iv_right)ImageView iv_right;
	@BindView(R.id.iv_left)ImageView iv_left;
	@BindView(R.id.iv_link)ImageView iv_link;
	@BindView(R.id.lv_group)public RecyclerView listView;
	@BindView(R.id.fl_main)FrameLayout fl_main;
	@BindView(R.id.ll_tw)LinearLayout ll_tw;
	@BindView(R.id.ll_link)LinearLayout ll_link;
	@BindView(R.id.ll_video)LinearLayout ll_video;
	@BindView(R.id.ll_sq_func)LinearLayout ll_sq_func;
	@BindView(R.id.ll_record)LinearLayout ll_record;
	@BindView(R.id.ll_redp)LinearLayout ll_redp;
	@BindView(R.id.ll_location)LinearLayout ll_location;
	@BindView(R.id.ll_text)LinearLayout ll_text;

	/**
	 * Layout manager shared by the scroll listener, the layout-change listener and every method
	 * that repositions the list after loading.
	 */
	public LinearLayoutManager mLayoutManager;
	
	/**
	 * Group rules and tips returned by getTipTask; it stays null until that call succeeds, so
	 * readers outside updateTip check it first.
	 */
	public GroupForbidden forbidden;
	/**
	 * Set to true by updateTip for a non-admin user who owns no groups when creatorOnly is "N".
	 */
	private boolean kfTips;
	private int firstVisibleItem=0;//列表第一个可见项的位置，用于判断是否滚动到顶部
	private GpChatAdapter adapter;//消息列表适配器
	/**
	 * The group record for `gno`, read from GpDao in onCreate, or an empty placeholder when no gno
	 * was passed.
	 */
	public SyLR gp;
	/**
	 * The list the adapter draws; any change to it must be followed by an adapter notify call, or
	 * the view and the list fall out of step.
	 */
	public List<GMsg> msgs=new ArrayList<GMsg>();//消息实体
	
	/**
	 * Lower bound for the next local page: getPageData counts and reads only messages with lts
	 * below it. Long.MAX_VALUE means "no bound", which yields the newest page.
	 */
	private long minLts=Long.MAX_VALUE;//用于分页的当前最小lts
    public LoginUser user;
    /**
     * Set when a scroll to the top starts loading older messages and cleared when that load ends,
     * so a second idle-at-top event doesn't start a parallel load.
     */
    private boolean loadingMoreData;//是否正在加载更早的数据
	public String gno;
	
	/**
	 * Stays true while a bill order request is in flight, and for 300 ms after the payment screen
	 * opens, so repeated taps don't create several orders.
	 */
	private boolean isPaying;//用于防止重复发起账单支付
	public boolean stopPlayVoice=true;
	/**
	 * Admin ids from the payment check or from the admin-settings broadcast; `isAdmin` is
	 * recomputed each time this list is set.
	 */
	public List<String> adminIds;
	/**
	 * Token type from the stored login; the value "anony" is treated as a visitor, and most
	 * actions send that user to login instead.
	 */
	public String token_type=null;
	public GroupPayment payment;
	public boolean isAdmin=false;//当前用户是否为管理员
	public MyReceive myReceive;
	
	/**
	 * Starts true; onResume sets it from the room type and the payment check then refines it.
	 */
	public boolean isRequiredPay=true;//判断是否需要付费
	/**
	 * True while a finger is down on the record button; the countdown only updates its label while
	 * this holds.
	 */
	private boolean isPressRecorder=false;// 用于判断语音控件手势是否按下
	/**
	 * True between the start and the end of one recording; it stops a second press from starting a
	 * recording that is already running.
	 */
	private boolean isActiveRecorder=false;//用于判断语音控件是否被激活
    private AudioCountDown audioCountDown;
    /**
     * Set when the finger slides far enough above the record button; on release it makes the
     * recorder cancel instead of finishing.
     */
    private boolean isCancel=false;//用于取消语音发送
	/**
	 * Recording status popup and its content view, both created lazily by didRecorderProgressing
	 * and reused for every recording.
	 */
	private PopupWindow pWin;
	private View vPop;
	public boolean popSoftKey;
	
	private float tempSoftKeybardHeight;//临时保存软件盘高度
	
	private InputMethodManager inputMethodManager;//软键盘显隐
	private View pdView;
	public static final int EDIT_CHARGE = 1024;
	public static final int EDIT_CHARGE_PAY_PROD = 1025;
	/**
	 * Goods payment data kept by enterRechargeAct until the recharge screen returns, then passed
	 * to toPayProd.
	 */
	SyGoodsPayInfoModel goodsPayInfoModel;//商品支付记录
	/**
	 * Tells showPopwindow to color the trailing admin tip red; updateTip sets it, and the gag
	 * broadcasts clear it.
	 */
	private boolean phushRedTip;
	
	
	/**
	 * Id passed into the next text message and cleared after each send.
	 */
	private String atOid;
	/**
	 * Value of the "ISREC" preference; "Y" makes the link button send a bill instead of opening
	 * the news editor.
	 */
	private String isRec;
	
	/**
	 * Id of the bill message being paid, set in payBill and matched against message ids when the
	 * payment screen returns.
	 */
	private String billMsgMid;
	/**
	 * One progress dialog is reused for initial loading and for downloads.
	 */
	private MyProgressDialog myProgressDialog;

    /**
     * Sets up the window and views, then loads the group. If gno is empty it only makes a
     * placeholder group: no adapter is built, no data is loaded and no receiver is registered.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		// Turns on hardware acceleration for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.act_group_chat);
        // Soft-keyboard show and hide events arrive in onSoftKeyBoardChange.
        SoftKeyboardUtil.observeSoftKeyboard(this, this);
		AndroidBug5497Workaround.assistActivity(findViewById(R.id.rl_content));
        MyApp.getInstance().register(this);
        AppManager.getAppManager().addActivity(this);
        // Binding must come before createView and bindData, since both touch the bound views right
        // away.
        ButterKnife.bind(this,this);
        
        inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        pdView = getWindow().peekDecorView();
        LoadChatDataUtils.getProgramId(mContext,mApp);
		Intent intent = getIntent();
		gno = intent.getStringExtra("gno");
		if (!StringUtils.isEmpty(gno)) {
			gp = GpDao.getSyGp(mApp.db, gno);
			// Needs `gp` already loaded, because it writes the unread count back to that record.
			cancelGpMsgRed();//清除列表小红点
			LoginResponse loginInfo = LoginDao.getLoginInfo(mApp.db);
			if (loginInfo != null && !StringUtils.isEmpty(loginInfo.getToken_type())) {
				token_type = loginInfo.getToken_type();
			}
			user = UserProfileDao.getLoginUserInfo(mApp.db); //获取本用户昵称等信息
			// createView must run first: bindData calls showData, which notifies the adapter that
			// createView creates.
			createView();
			bindData();
		} else {
			gp = new SyLR();
			if (gno != null) {
				gp.setGno(gno);
			}
		}
    }

	/**
	 * 清除列表小红点
	 */
	private void cancelGpMsgRed() {
		// Sets unread to zero, saves the group and broadcasts the update so any group list
		// refreshes its red dot for this gno.
		gp.setUnRead(0);
		GpDao.updateActiveGroup(x.getDb(MyApp.daoConfig), gp);
		Intent refreshMgs=new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
		refreshMgs.putExtra("gno", gp.getGno());
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshMgs);
	}

	/**
	 * The system back key takes the same exit steps as the title-bar back button before the
	 * default finish.
	 */
	@Override
	public void onBackPressed() {
		//用于androd底部导航条回退按键捕捉
		backAction();
		super.onBackPressed();
	}
	protected void onStart() {
        super.onStart();
    }
    
    
    /**
     * bindData registers `myReceive` twice, once with LocalBroadcastManager and once with the
     * system, so both registrations are removed here.
     */
    protected void onDestroy() {
    	if (myReceive != null) {
    		unregisterReceiver(myReceive);
    	}
    	if (myReceive !=null) {
        	LocalBroadcastManager.getInstance(GroupChatAct.this).unregisterReceiver(myReceive);
		}
    	super.onDestroy();
    }
    
    
    

    /**
     * Stops the playback, recorder and live services; onResume starts the first two again.
     */
    protected void onPause() {
		stopService(new Intent(mContext, AudioMsgPlayerService.class));
        stopService(new Intent(mContext, AudioMsgRecorderService.class));
		stopService(new Intent(mContext, LiveVirtualProService.class));
		// Saves the end of the active period only when the user owns the group; a null user or
		// owner id throws and is ignored.
		try {
			if(user.getUoid().equals(gp.getOid())){
				LoadChatDataUtils.saveEndActionTime(gp.getGno());
			}
		}catch (Exception e){}
		super.onPause();
    }

    
    /**
     * Runs on every return to the screen, so the payment check and the reply-count badge are
     * refreshed each time.
     */
    protected void onResume() {
        startService(new Intent(mContext, AudioMsgPlayerService.class));
        startService(new Intent(mContext, GroupDownVideoService.class));
        startService(new Intent(mContext, AudioMsgRecorderService.class));

		//查询当前房间付费情况
		if(gp!=null&&("20".equals(gp.getTp())|| "25".equals(gp.getTp()))){
			isRequiredPay=true;
			checkPayment();
		}else{
			isRequiredPay=false;
		}
		getActionRep();
       super.onResume();
    }
	////////////////////////////////////BUIS START////////////////////////////////////////////////////
	private void createView() {
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setImageResource(R.drawable.title_bar_return_selector);
		iv_right.setImageResource(R.drawable.nav_gp_more);
		mLayoutManager = new LinearLayoutManager(this);
		listView.setLayoutManager(mLayoutManager);
		// The adapter gets the same `msgs` list instance this activity changes. `adminIds` and
		// `forbidden` are still null at this point in onCreate.
		adapter=new GpChatAdapter(mApp,this,msgs,gp,adminIds,user,token_type,forbidden);
		listView.setAdapter(adapter);
		// Loads older pages when the list comes to rest at its top.
		listView.addOnScrollListener(new MyOnScrollListener());
		
		// Switches stackFromEnd depending on whether the content is taller than the list.
		listView.addOnLayoutChangeListener(new MyLayoutChangeListener());
		
		// Multi-line input with no IME action and at most five visible lines; messages are sent
		// only through tv_send.
		et_content_b.setImeOptions(EditorInfo.IME_ACTION_NONE);
		et_content_b.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		et_content_b.setSingleLine(false);
		et_content_b.setMaxLines(5);
		et_content_b.addTextChangedListener(new MyTextWatcher());
		et_content_b.setOnFocusChangeListener(new MyFocusChangeListener());
		et_content_b.setOnTouchListener(new MyOnTouchListener());
		
		
		ll_redp.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		ll_link.setOnClickListener(this);
		ll_tw.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		ll_record.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		ll_commemnnt.setOnClickListener(this);
		ll_group_seal_back.setOnClickListener(this);
		ll_group_seal_out.setOnClickListener(this);
		// The record button uses a custom touch handler, not a click listener, so press, slide and
		// release can be told apart.
		tv_audio_id.setOnTouchListener(new RecordOnTouchLIstener());

		// With "ISREC" set to "Y" the link button shows the receipt icon, and onClick sends a bill
		// from it.
		isRec = (String) new SharedPreferencesHelper(mContext, "ISREC").getSharedPreference("ISREC", null);
		if("Y".equals(isRec)){
			iv_link.setImageResource(R.drawable.icon_d_func_receipt);
		}
	}
	
/**
 * Fills in the title, loads messages and tips, registers the receiver for the actions below, and
 * records the screen entry.
 */
private void bindData() {
	if (gp!=null&&gp.getNm()!=null) {
		tv_title.setText(gp.getNm());
	}
	// For type "10" a non-empty contact note replaces the group name in the title.
	if (gp!=null&&gp.getTp()!=null&&gp.getTp().equals("10")) {
		Contact ct = ContactDao.getContactByGno(ViewHolderUtils.getDb(), gp.getGno());
		if (ct!=null) {
			if (!StringUtils.isEmpty(ct.getNote())) {
				tv_title.setText(ct.getNote());
			}
		}
	}
	showData();
	
	//获取细微提示信息
	getTipTask();
	
	// Starts SecurityContextService when mApp.oss isn't set yet.
	if (mApp.oss==null) {
		startService(new Intent(this, SecurityContextService.class));
	}
		
	// Actions that end in the group number only reach this group's screen; the others are shared
	// by all screens.
	myReceive=new MyReceive();
	IntentFilter filter = new IntentFilter();
	filter.addAction("com.dalvadex.sq.action.ACTION_GP_DID_GROUP_PAY");
	filter.addAction("com.dalvadex.sq.action.ACTION_CHAT_CHANCE_MEMNER");
	// Connectivity is added to the local filter as well, but system connectivity broadcasts come
	// in through the global registration below.
	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_DISMISS"+gp.getGno());
	filter.addAction("com.dalvadex.sq.action.ACTION_MSG_REFRESH");
	filter.addAction("com.dalvadex.sq.action.ACTION_MSG_req_PAY");
	filter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
	filter.addAction("com.dalvadex.sq.action.ACTION_COIN_CHANGE");
	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_NAME");
	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT"+gp.getGno());
	filter.addAction("com.dalvadex.sq.action.ACTION_LIVE_ANCHOR_SERVICE");
	filter.addAction("com.dalvadex.sq.action.ACTION_SEND_MSG_SINGLE_TEXT_" + gp.getGno());
	filter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gp.getGno());
	filter.addAction("com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG"+gp.getGno());
	filter.addAction("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG"+gp.getGno());

	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START");
	filter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START");
	
	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH");
	filter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH");
	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");

	filter.addAction("com.dalvadex.sq.action.ACTION_SHARE_MSG_ACT");

	filter.addAction("com.dalvadex.sq.action.ACTION_NO_PERMISSION");
	filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH");
	filter.addAction("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");

	filter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW");
	filter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_JD");
	filter.addAction("com.dalvadex.sq.action.ACTION_PAY_BILL");
	filter.addAction("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO");
	filter.addAction("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_FINISH");
	filter.addAction("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_ERRO");
	filter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG");
	filter.addAction("com.dalvadex.sq.action.ACTION_ADMIN_GAG_SENDMSG");
	filter.addAction("ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST");
	filter.addAction("ACTION_LIVE_ROOM_SETTING_ADMINS_ST");
	
	LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, filter);
	// Only connectivity changes are registered globally, so the global rebroadcast in the dismiss
	// branch doesn't come back to this receiver.
	registerReceiver(myReceive, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	
	// Trace event "GPB_IN" with the group number; backAction sends the matching "GPB_OUT".
	Intent error=new Intent(mContext,ClickActionTraceService.class);
	error.putExtra("act", "GPB_IN");
	error.putExtra("ext", gno);
	startService(error);
}


/**
 * Fetches the count of new replies and shows the comment banner when it is above zero. Both
 * branches broadcast "N" for RecommentNew.
 */
private void getActionRep(){
	LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
		@Override
		public void onSuccess(JSONObject data) {
			String replyCnt = null;
			String userImage = null;
			// If "cnt" is missing, replyCnt stays null and the banner is hidden; if only "head" is
			// missing, the count is still shown.
			try {
				replyCnt = data.getString("cnt");
				userImage = data.getString("head");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(!StringUtils.isEmpty(replyCnt)&&Integer.parseInt(replyCnt)>0){
				if(ll_commemnnt!=null){
					ll_commemnnt.setVisibility(View.VISIBLE);
				}
				// Counts are capped in the label: cnt "12345" shows "9999+条新消息", while cnt "37"
				// shows "37条新消息".
				if(Integer.parseInt(replyCnt)>9999){
					tv_comment_msg.setText("9999+"+"条新消息");
				}else{
					tv_comment_msg.setText(replyCnt+"条新消息");
				}

				ImageLoader.getInstance().displayImage(userImage, iv_head, ImageUtil.getHeadFOptionsInstance());

				Intent send=new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
				send.putExtra("RecommentNew", "N");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
			}else{
				if(ll_commemnnt!=null){
					ll_commemnnt.setVisibility(View.GONE);
				}
				Intent send=new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
				send.putExtra("RecommentNew", "N");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
			}
		}
		@Override
		public void onFailure(String msg, String errorEvent) {

		}
	});
}

/**
 * Most entries send a visitor ("anony" token) to login instead of doing the action.
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {
	// The title back button runs backAction and then finishes directly, without the default back
	// handling.
	case R.id.iv_left:
		backAction();
		finish();
		break;
		// Back button on the sealed-group overlay: it closes the screen without backAction, so no
		// read mark or exit trace is sent.
		case R.id.ll_group_seal_back:
			finish();
			break;
	case R.id.ll_group_seal_out:{
		//退出群聊
		DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
		LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
			@Override
			public void onSuccess(EntityData data) {
				finish();
			}

			@Override
			public void onFailure(String msg, String errorEvent) {

			}
		});
	}
		break;
	case R.id.ll_commemnnt:
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			IntentUtils.enterActionView(mContext, ll_commemnnt);
		}

		break;
	case R.id.iv_right:
		enterSetting();
		break;
	case R.id.ll_redp:
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			createRedp();
		}

		break;		
	case R.id.ll_location:
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			IntentUtils.enterCreateLocation(mContext, token_type,gp);
		}

		break;
	case R.id.ll_link:
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			if("Y".equals(isRec)){
				IntentUtils.sendBill(mContext, token_type,gp);
			}else{
				IntentUtils.enterCreateNews(mContext, token_type,gp);
			}
		}
		break;	
	case R.id.ll_tw:
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{

			// Without storage read permission it asks for it (request code 2) or shows the
			// settings dialog, and nothing opens until the user taps again.
			if(MyAlbumAct.checkReadPermissions(mContext)){
				Intent intent=new Intent(mContext, NewCreateTwAct.class);
				intent.putExtra("fromTp", "P");//图片
				intent.putExtra("fromWhere", "S");
				intent.putExtra("gp", gp);
				startActivity(intent);
			}else{
				if (Build.VERSION.SDK_INT >= 23) {
					String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
					requestPermissions(strings,2);
				}else{
					toPermissionSettingDialog(mContext,mContext.getString(R.string.lb_permission_read_external_storage));
				}
				return;
			}
		}


		break;
	case R.id.ll_video:
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{

			if(MyAlbumAct.checkReadPermissions(mContext)){
				Intent intent=new Intent(mContext, NewCreateTwAct.class);
				intent.putExtra("fromTp", "V");//视频
				intent.putExtra("fromWhere", "S");
				intent.putExtra("gp", gp);
				startActivity(intent);
			}else{
				if (Build.VERSION.SDK_INT >= 23) {
					String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
					requestPermissions(strings,2);
				}else{
					toPermissionSettingDialog(mContext,mContext.getString(R.string.lb_permission_read_external_storage));
				}
				return;
			}
		}


		break;
	case R.id.tv_send://发送文本消息
		sendTextMsg();
		break;
	case R.id.ll_record:
		// 切换语音输入UI
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			hideSoftInput();
			// Toggles between the record button and the text box. The icon shows the mode the next
			// tap switches to.
			if (tv_audio_id.getVisibility()==View.VISIBLE) {
				hideAudioRecordView();
				iv_audio.setImageResource(R.drawable.icon_d_record);
			}else{
				showAudioRecordView();
				iv_audio.setImageResource(R.drawable.icon_d_keyb);
			}
		}
	
		break;
	}
}

	/**
	 * Leaves the chat: pops the activity stack, marks the group read through GroupReceiveService
	 * and records "GPB_OUT".
	 */
	private void backAction() {
		stopPlayVoice=true;

		AppManager.getAppManager().removeaCtivityStack();
		Intent send=new Intent(mContext, GroupReceiveService.class);
		send.putExtra("gno", gp.getGno());
		send.putExtra("read", "read");
		mContext.startService(send);
		
		Intent error=new Intent(mContext,ClickActionTraceService.class);
		error.putExtra("act", "GPB_OUT");
		error.putExtra("ext", gp.getGno());
		startService(error);

		// A chat opened from a notification may have nothing under it, so MainAct is brought up
		// with CLEAR_TOP.
		String fromNoti = getIntent().getStringExtra("fromNoti");
		if("Y".equals(fromNoti)){
			Intent intent = new Intent(mContext,MainAct.class);
			intent.putExtra("islogin","islogin");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//从通知进入时回到主界面
			startActivity(intent);
		}
	}

	/**
	 * Picks the settings screen by group type: "10" opens the single-chat settings, "25" the
	 * live-room settings, anything else the group settings. The tap trace is sent even for
	 * visitors.
	 */
	private void enterSetting() {
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			Intent intent;
			if (!"10".equals(gp.getTp())) {
				if(!"25".equals(gp.getTp())){
					intent=new Intent(mContext, GpSettingAct.class);
				}else{
					intent=new Intent(mContext, LiveRoomSettingAct.class);
				}
            }else{
                intent=new Intent(mContext, GpSingleSettingAct.class);
            }
			intent.putExtra("gp", gp);
			startActivity(intent);
		}
		Intent error=new Intent(mContext,ClickActionTraceService.class);
		error.putExtra("act", "TAP_SETTING");
		mContext.startService(error);
	}

	/**
	 *  软键盘监听接口，用于软键盘出现隐藏时列表滚动到底部
	 */

@Override
public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
	//判断是当前布局的高度是否大于列表高度
	boolean scrollable = listView.computeVerticalScrollRange() > listView.getHeight();
	// When all messages fit on screen, stackFromEnd is off, so an explicit scroll keeps the last
	// message in view as the keyboard opens or closes.
	if(msgs.size()>0&&!scrollable){
		mLayoutManager.scrollToPosition(msgs.size()-1);
	}
	// The height is stored but not read anywhere in this class.
	tempSoftKeybardHeight=softKeybardHeight;
}



	/**
	 * 依次读取缓存，从网络获取最新数据
	 */
	private void showData() {
		// Shows local messages first, then asks the server for newer ones. With nothing local it
		// shows a progress dialog and loads the newest page from the server, using Long.MAX_VALUE
		// as the bound.
		msgs.clear();
		List<GMsg> pageGroupMsgData = getPageData();
		if (pageGroupMsgData.size()>0) {
			msgs.addAll(pageGroupMsgData);
			removeRepeateData();//数据去重
			adapter.notifyDataSetChanged();
			if (msgs.size()>0) {
				// The first item is the oldest one shown, so its lts becomes the bound for the
				// next older page.
				minLts=msgs.get(0).getLts();
				mLayoutManager.scrollToPosition(msgs.size()-1);
			}
			getNewDataFromNet();
		}else{
			showMyProgressWithContent(TAG,mContext,mContext.getResources().getString(R.string.lb_loading),false);
			getOldDataFromNet(Long.MAX_VALUE);
		}
	}

	/**
	 * 从网络获取最新数据
	 */
	private void getNewDataFromNet() {
		// The last refresh time for this group is stored under the action name plus gno; an empty
		// value is sent as "" to the server.
		String lastGroupUpdate = AppDao.getTimeStamp(mApp.db, "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS"+gp.getGno());
		if (StringUtils.isEmpty(lastGroupUpdate)) {
			lastGroupUpdate="";
		}
		
		// "N" asks for messages newer than lastGroupUpdate.
		LoadChatDataUtils.loadGpData(mContext, lastGroupUpdate, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
			
			@Override
			public void onSuccess(List<GMsg> entityData) {
				//有新数据则清空数据重新填充
				if (entityData!=null&&entityData.size()>0) {
					msgs.clear();
					// Reset before getPageData so the page read is the newest one and not one
					// below the old bound.
					minLts=Long.MAX_VALUE;
					List<GMsg> pageGroupMsgData = getPageData();
					msgs.addAll(pageGroupMsgData);
					removeRepeateData();
					adapter.notifyDataSetChanged();
					if (msgs.size()>0) {
						minLts=msgs.get(0).getLts();
						mLayoutManager.scrollToPosition(msgs.size()-1);
					}			
				}
			}
			
			@Override
			public void onFailure(String msg, String errorEvent) {
				
			}
		});
	}
	
	/**
	 * 处理网络数据，获取本地数据
	 */
	private void getNetPageData() {
		// Prepends the next older local page. When none is left locally, it asks the server for
		// messages older than the oldest one shown.
		List<GMsg> gMsgByMsgTypeAndPage = getPageData();
		if (gMsgByMsgTypeAndPage.size()>0) {
			msgs.addAll(0, gMsgByMsgTypeAndPage);
			removeRepeateData();
			adapter.notifyDataSetChanged();
			if (msgs.size()>0) {
				minLts = msgs.get(0).getLts();
                // Keeps the reading position: with 20 items prepended, the item that was first is
                // now at index 20, and it is scrolled back to the top.
                mLayoutManager.scrollToPositionWithOffset(gMsgByMsgTypeAndPage.size(), 0);
			}
			// Cleared only here on the local path; on the network path the callback clears it.
			loadingMoreData=false;
		}else if (msgs.size()>0){
			getOldDataFromNet(msgs.get(0).getLts());
		}

	}
	
	/**
	 * 向网络获取旧聊天数据
	 */
	private void getOldDataFromNet(long lastPresidentMsgTime){
	    // The lts is sent as a decimal string; Long.MAX_VALUE is used for the first load when
	    // nothing is shown yet.
	    String lastGroupUpdate=lastPresidentMsgTime+"";
		// "O" asks for messages older than lastGroupUpdate. On success the local store is re-read
		// below `minLts` instead of using the returned list directly.
		LoadChatDataUtils.loadGpData(mContext, lastGroupUpdate, "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
			
			@Override
			public void onSuccess(List<GMsg> data) {
				if (data!=null&&data.size()>0) {
					List<GMsg> pageGroupMsgData = getPageData();
					if (pageGroupMsgData.size()>0) {
						// When older messages are added to a list that already has items, the view
						// stays on the previously first item. On a first load it jumps to the last
						// item of the page.
						if (msgs.size()>0) {
							msgs.addAll(0, pageGroupMsgData);
							removeRepeateData();
							adapter.notifyDataSetChanged();
							try {
								// The new bound is taken from the first element of the server's
								// list, not from msgs.
								minLts = data.get(0).getLts();
								mLayoutManager.scrollToPositionWithOffset(pageGroupMsgData.size(), 0);
							}catch (Exception e){}
						}else{
							msgs.addAll(pageGroupMsgData);
							removeRepeateData();
							adapter.notifyDataSetChanged();
							try {
								minLts=data.get(0).getLts();
								mLayoutManager.scrollToPositionWithOffset(pageGroupMsgData.size()-1, 0);
							}catch (Exception e){}
						}
					}
				}
				// Runs whether or not data came back, so the top-scroll trigger works again and
				// the loading dialog closes.
				loadingMoreData=false;
				disMyProgress(TAG);
			}
			
			@Override
			public void onFailure(String msg, String errorEvent) {
				// Both branches clear the flag; the dialog is dismissed either way.
				if (msgs.size()==0) {
					loadingMoreData=false;
				}
				loadingMoreData=false;
				disMyProgress(TAG);
			}
		});
	}

	/**
	 * 处理本地数据
	 * @return
	 */
private List<GMsg> getPageData() {
	// Counts messages below minLts and reads the last PAGE_ITEM_CNT rows of that range. With count
	// 53: startIndex 33 and size 20 give rows 33 to 52. With count 7: startIndex 0 and size 7.
	int count = MsgDao.getGMsgCntThanSmall(mApp.db, gp.getGno(), "gp", "Y", minLts,false);
	int springCount=0;
	int startIndex=0;
	if (count>PAGE_ITEM_CNT) {
		springCount=PAGE_ITEM_CNT;
		startIndex=count-springCount;
	}else{
		springCount=count;
	}
	
	List<GMsg> gMsgByMsgTypeAndPage = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "gp", "Y", minLts, startIndex, springCount,false);
	// A null DAO result becomes an empty list, so callers can call size() without checking.
	if (gMsgByMsgTypeAndPage==null) {
		gMsgByMsgTypeAndPage=new ArrayList<>();
	}
	return gMsgByMsgTypeAndPage;
}


/**
 * 处理J-PUSH本地数据
 * @return
 */
	private List<GMsg> getJPushNewData() {
		// Reads every stored message newer than the last one shown. The list is reversed to match
		// the order of msgs.
		if (msgs.size()>0) {
			long maxLts = msgs.get(msgs.size()-1).getLts();
			int count = MsgDao.getGMsgCntThanBig(mApp.db, gp.getGno(), "gp", "Y", maxLts,true);

			List<GMsg> gMsgByMsgTypeAndPage = MsgDao.getNewGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "gp", "Y", maxLts, 0, count,true);
			//JPUSH倒序
			if (gMsgByMsgTypeAndPage!=null&&gMsgByMsgTypeAndPage.size()>0) {
				Collections.reverse(gMsgByMsgTypeAndPage);
			}
			if (gMsgByMsgTypeAndPage==null) {
				gMsgByMsgTypeAndPage=new ArrayList<>();
			}
			return gMsgByMsgTypeAndPage;
		}else{
			// With an empty list there is no newest lts to compare with, so the bound is reset and
			// the newest page is returned.
			minLts=Long.MAX_VALUE;
			return getPageData();
		}


	}


	/**
	 * 数据去重，用于JPUSH接收到消息及向上拉取历史数据
	 */
private void removeRepeateData() {
	try {
		// Keeps the first copy of each gmid and removes later copies, scanning j backwards so
		// removals don't shift unchecked indexes. Example: [A,B,A,C,B] becomes [A,B,C]. Any
		// exception, such as a null gmid, ends the pass early and leaves the list as it is at that
		// point.
		for (int i = 0; i < msgs.size() - 1; ++i) {  
		    for (int j = msgs.size() - 1; j > i; --j) {  
		    	if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {  
		    		msgs.remove(j);  
		        }  
		    }  
		}
	} catch (Exception e) {
	}

	// Always notifies, even though callers usually notify again right after.
	adapter.notifyDataSetChanged();
}
	
	
	
	/**
	 * 获取细微提示信息
	 */
	private void getTipTask() {
		// Asks the server to animate the tip when no time is cached. With a cached time, it
		// animates only when that time is more than 86400000 ms (24 hours) old and the count is
		// empty or "0". Example: a time 2 hours old gives "N"; a time 2 days old with count "0"
		// gives "Y".
		boolean isLoadAni;
		
		String ad_count = mApp.getCacheString("ad_count"+gno);
		String ad_time = mApp.getCacheString("ad_time"+gno);
		if (StringUtils.isEmpty(ad_time)) {//无缓存时间则加载动画
			isLoadAni=true;
		}else{
			if ((System.currentTimeMillis()-Long.valueOf(ad_time))>86400000&&//超过一天且计数为空或为0
					(StringUtils.isEmpty(ad_count)||(!StringUtils.isEmpty(ad_count)&&Integer.valueOf(ad_count)==0))) {
				isLoadAni=true;
			}else{
				isLoadAni=false;
			}
		}

		LoadChatDataUtils.getTipTask(mContext, gp.getGno(),isLoadAni?"Y":"N", new ActionCallbackListener<GroupForbidden>() {
			
			@Override
			public void onSuccess(GroupForbidden data) {
				// Stored before updateTip runs, because updateTip and later broadcasts read these
				// rules from the field.
				forbidden=data;

				updateTip();
			}

			@Override
			public void onFailure(String msg, String errorEvent) {

			}
		});
	}

	/**
	 * The tip popup most recently created by showPopwindow.
	 */
	private PopupWindow window;
	/**
	 * 更新细微提示栏
	 */
	private void updateTip() {
		// Tips are not shown when banLevel is 1 or 2. For an admin whose tips contain a newline
		// and whose YinLiu flag is "Y", the part after the first line is replaced. Example: "a\nb"
		// with "c" gives "a\nc". "a\n" splits into one piece, so it becomes "a\n\nc".
		if (!StringUtils.isEmpty(forbidden.getTips())&&forbidden.getBanLevel()!=1&&forbidden.getBanLevel()!=2) { //被封禁时不显示提示信息

			String tips=forbidden.getTips();
			if (isAdmin) {// 管理员追加引流提示
				phushRedTip = false;
				if(tips.contains("\n")){
					if (forbidden.getYinLiuTips()!=null&&forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")) {
						String[] split = tips.split("\n");
						phushRedTip=true;
						if(split.length>1){
							tips = split[0]+"\n"+forbidden.getYinLiuTips();
						}else{
							tips = forbidden.getTips()+"\n"+forbidden.getYinLiuTips();
						}
					}
				}
			}
			showPopwindow(tips);
		}
		forbidden.getCreatorOnly();
		
		String error = forbidden.getError();

		int banLevel = forbidden.getBanLevel();
		// Error "0" skips the ban handling. With "-2" and banLevel 1 or 2, the draft is deleted
		// and the sealed overlay is shown; only level 1 sets the gag title.
		if (!(forbidden!=null&&"0".equals(error))) {
			if ("-2".equals(error)&&banLevel!=0) {
				if (1==banLevel) {
					tv_seal_title.setText(getString(R.string.lb_gag_title));
					DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
					ll_group_seal.setVisibility(View.VISIBLE);
					//群主不显示退出按钮
					if (gp!=null&&(LoginDao.getOpenId(ViewHolderUtils.getDb())!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid()))) {
						ll_group_seal_out.setVisibility(View.INVISIBLE);
					}else{
						ll_group_seal_out.setVisibility(View.VISIBLE);
					}

				}else if (2==banLevel) {
					DraftMsgDao.deleteDraft(mApp.db,gp.getGno());
					ll_group_seal.setVisibility(View.VISIBLE);
					if (gp!=null&&(LoginDao.getOpenId(ViewHolderUtils.getDb())!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid()))) {
						ll_group_seal_out.setVisibility(View.INVISIBLE);
					}else{
						ll_group_seal_out.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Sets kfTips for a non-admin who owns no groups when creatorOnly is "N".
		List<SyLR> myGroups = GpDao.getMyGpByOid(mApp.db,user.getUoid());
		if (myGroups!=null&&myGroups.size()==0&&forbidden.getCreatorOnly()!=null&&forbidden.getCreatorOnly().equals("N")) {
			if (!isAdmin) {
				kfTips=true;
			}
		}
	}

	/**
	 * Builds a new top-anchored tip popup each time. When the red flag applies, the red span
	 * covers the last YinLiu-length characters: "a\nc" with "c" colors only index 2.
	 */
	private void showPopwindow(String tips) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1=inflater.inflate(R.layout.act_chat_gag_tip_ani, null);
		TextView text=(TextView)v1.findViewById(R.id.tv_gag_ani_content);
		v1.getBackground().setAlpha(200);
		//引流提示部分标红
		if(forbidden.getIsYinLiu() != null && forbidden.getIsYinLiu().equals("Y")&&forbidden.getYinLiuTips()!=null&&isAdmin&&phushRedTip){
			SpannableString ss=new SpannableString(tips);
			int length=forbidden.getYinLiuTips().length();
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff0000));
			ss.setSpan(colorSpan, tips.length()-length, tips.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			text.setText(ss);
		}else{
			text.setText(tips);
		}

		window=new PopupWindow(v1,        
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);   
	
        window.setFocusable(true);  
        ColorDrawable dw = new ColorDrawable(0xb0000000);    
        window.setBackgroundDrawable(dw);    
        window.setAnimationStyle(R.style.Animation_gag_tip_ani);  
       
		// The tip can arrive after the screen has started finishing, and a popup can't be shown
		// then.
		if (!isFinishing()) {
			window.showAtLocation(fl_main, Gravity.TOP, 0, 0);
		}
	}
///////////////////////////////////////////////////INTENT INTO PAGE///////////////////////////////////////////////////////////////////////////////////

	/**
	 * 检查当前群的付费状态
	 */
	private void checkPayment() {
		// Offline, the cached gp.getEp() decides: "Y" means paid. Otherwise it shows either the
		// choice dialog or the fee dialog. Online, the server result goes to updateCheckPayment.
		if(StringUtils.isEmpty(gp.getGno())){
			return;
		}
		if(!NetUtils.isNetworkConnected(mContext)){
			if("Y".equals(gp.getEp())){//无网络时使用本地付费状态
				isRequiredPay=false;
				GpDao.updatePayment(mApp.db, gno);
				if(gp.getIsPassYx()!=null&&gp.getIsPassYx().equals("N")){
					GpDao.updateChooseTips(mApp.db, gno, gp.getIsPassYx(), gp.getYxTips());
					showChooseView(gp.getYxTips());
				}
			}else{
				isRequiredPay=true;
				if(gp.getIsPassYx()!=null&&gp.getIsPassYx().equals("N")){
					GpDao.updateChooseTips(ViewHolderUtils.getDb(), gp.getGno(), gp.getIsPassYx(), gp.getYxTips());
					showChooseView(gp.getYxTips());
				}else {
					// Paying calls didPay. Declining closes the screen for the owner and calls
					// didNotPay for others; a null user or owner id also leads to didNotPay.
					GpDialogUtils.showFeeAlertDialog(mContext, gp, user, new ActionCallbackListener<GroupPayment>() {
						@Override
						public void onSuccess(GroupPayment payment) {
							didPay();
						}

						@Override
						public void onFailure(String msg, String errorEvent) {
							try {
								if(user.getUoid().equals(gp.getOid())){
									finish();
								}else{
									didNotPay();
								}
							}catch (Exception e){
								didNotPay();
							}
						}
					});
				}
			}
		}else{
			//链接网络获取支付信息
			LoadChatDataUtils.checkPayment(mContext, gp, new ActionCallbackListener<GroupPayment>() {

				@Override
				public void onSuccess(GroupPayment data) {
					updateCheckPayment(data);
				}

				@Override
				public void onFailure(String msg, String errorEvent) {
				}
			});
		}
	}

	/**
	 * The first button opens recharge, whose OK result runs checkPayment again (visitors go to
	 * login instead). The second button closes the chat.
	 */
	private void showChooseView(String tips){
		ChatFeeUtils.showAlertDialog(mContext, gp, tips,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatFeeUtils.myDialog!=null) {
					ChatFeeUtils.myDialog.dismiss();
				}
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
					IntentUtils.enterLogin(mContext);
				}else{
                    Intent intent = new Intent(mContext, ChargeAct.class);
                    startActivityForResult(intent, EDIT_CHARGE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatFeeUtils.myDialog!=null) {
					ChatFeeUtils.myDialog.dismiss();
				}
                finish();
            }
        });
	}

	/**
	 * Admin ids, name and open settings are applied only when the server error is "0". The ep and
	 * price checks after that run on any result.
	 */
	private void updateCheckPayment(GroupPayment data) {
		if(data!=null&&!StringUtils.isEmpty(data.getError())&&"0".equals(data.getError())){
			adminIds = data.getAdminIds();

			isAdmin=LoadChatDataUtils.isAdminHandler(gp,adminIds,user);
			gp.setNm(data.getNm());
			gp.setStOpenIds(data.getStOpenIds());
			gp.setIsSetOpen(data.getIsSetOpen());
			if(!StringUtils.isEmpty(data.getNm())){
				GpDao.updateGpNm(mApp.db, gno, data.getNm());
			}
		}
		
		// A paid or free room is saved as paid. The owner's start time is recorded here, to match
		// the end time saved in onPause.
		if("Y".equals(data.getEp())){//不需要支付
			isRequiredPay=false;
			//更新数据为已支付状态
			GpDao.updatePayment(mApp.db, gno);
			try {
				if(user.getUoid().equals(gp.getOid())){
					LoadChatDataUtils.saveStartActionTime(gp.getGno());
				}
			}catch (Exception e){}
			if(data.getIsPassYx()!=null&&data.getIsPassYx().equals("N")){
				GpDao.updateChooseTips(mApp.db, gno, data.getIsPassYx(), data.getYxTips());
				showChooseView(data.getYxTips());
			}
		}else{
			// The price and payment texts are saved for offline use. The fee dialog opens only
			// when the price is above 0; with price 0 nothing is shown and isRequiredPay stays
			// true.
			isRequiredPay=true;
			gp.setGrpPayAmount(data.getePrice());
			if (gp!=null&&data.geteTips()!=null) {
				gp.seteTips(data.geteTips());
			}
			if (gp!=null&&data.geteBtn()!=null) {
				gp.seteBtn(data.geteBtn());
			}
			//更新付费提示信息
			GpDao.updatePaymentTips(mApp.db,gno,data.geteTips(),data.getTips(),data.geteBtn(),data.getTipsUrl());

			if(data.getIsPassYx()!=null&&data.getIsPassYx().equals("N")){
				GpDao.updateChooseTips(mApp.db, gno, data.getIsPassYx(), data.getYxTips());
				showChooseView(data.getYxTips());
			}else {
				if(data.getePrice()>0){
                    GpDialogUtils.showFeeAlertDialog(mContext, gp, user, new ActionCallbackListener<GroupPayment>() {
                        @Override
                        public void onSuccess(GroupPayment payment) {
                            didPay();
                        }

                        @Override
                        public void onFailure(String msg, String errorEvent) {
							try {
								if(user.getUoid().equals(gp.getOid())){
									finish();
								}else{
									didNotPay();
								}
							}catch (Exception e){
								didNotPay();
							}
                        }
                    });
                }
			}
		}
	}
	
	/**
	 * Creates a group payment order, then completes it with the returned order code. isRequiredPay
	 * is cleared only after that step succeeds. Error "-7" offers the recharge screen instead.
	 */
	private void didPay() {
		LoadChatDataUtils.didGroupPaymentOrder(mContext, gp.getGno(), new ActionCallbackListener<Payment>() {
			@Override
			public void onSuccess(Payment data) {
				String error = data.getError();
				if ("0".equals(error)) {
					String oc = data.getOc();
					OrderUtils.didPayFinish(mContext, oc, new ActionCallbackListener<EntityData>() {
						@Override
						public void onSuccess(EntityData data) {
							isRequiredPay = false;
							DialogUtils.showConfirmDialog(mContext,mContext.getString(R.string.lb_pay_success),true,null,null);
						}

						@Override
						public void onFailure(String msg, String errorEvent) {
							DialogUtils.showConfirmDialog(mContext,mContext.getString(R.string.lb_pay_undone),true,null,null);
						}
					});
				}else if("-7".equals(error)){
					LikeUtils.showConfirmDialog(mContext, getString(R.string.lb_goods_charge), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (LikeUtils.myDialog!=null) {
								LikeUtils.myDialog.dismiss();
							}
							Intent intent = new Intent(mContext, ChargeAct.class);
							startActivityForResult(intent, EDIT_CHARGE);
						}
					});
				}

			}

			@Override
			public void onFailure(String msg, String errorEvent) {

			}
		});
	}

	/**
	 * Reports the refusal and closes the chat only once the server confirms; on failure the screen
	 * stays open.
	 */
	private void didNotPay() {
		LoadChatDataUtils.didNotPay(mContext, gp.getGno(), new ActionCallbackListener<EntityData>() {
			@Override
			public void onSuccess(EntityData data) {
				finish();
			}

			@Override
			public void onFailure(String msg, String errorEvent) {

			}
		});
	}


	/**
	 * 跳转充值页面
	 */
	public void enterRechargeAct(SyGoodsPayInfoModel data){
		// Kept in a field because the recharge result arrives later, in onActivityResult.
		goodsPayInfoModel=data;
		Intent intent=new Intent(mContext,ChargeAct.class);
		startActivityForResult(intent, EDIT_CHARGE_PAY_PROD);
	}
	
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Results other than RESULT_OK are ignored for every request code, so a cancelled recharge
	// doesn't run the payment check again.
	if(resultCode!=RESULT_OK) return;
	if (data !=null) {
		data.getStringExtra("result");
	}
	switch (requestCode) {
        case EDIT_CHARGE:
			checkPayment();
            break;
    	case EDIT_CHARGE_PAY_PROD:
			LoadChatDataUtils.toPayProd(mContext, goodsPayInfoModel, gp.getGno());

		break;
        
	case PayForGoods:
		if (data!=null) {
			data.getStringExtra("backFromPay");
		}
		break;

		// Finds the first message whose gmid equals billMsgMid, sets its bill state to "Y", saves
		// it and redraws that row. It then refreshes from the network either way.
		case PayForBill:{
			//支付成功返回状态刷新
			if (billMsgMid!=null){
				for (int i = 0; i<msgs.size(); i++) {
					GMsg gMsg = msgs.get(i);
					try {
						if (billMsgMid.equals(gMsg.getGmid())) {
							BillModel billModel = BillModel.fromJson(gMsg.getMsg());
							billModel.setSt("Y");
							gMsg.setMsg(BillModel.toJson(billModel));
							adapter.notifyItemChanged(i);
							MsgDao.saveGmsg(ViewHolderUtils.getDb(),gMsg);
							break;
						}
					}catch (Exception e){}
				}
			}
			getNewDataFromNet();
			break;
		}
	}
}


	/**
	 * 跳转发红包页面
	 */
	private void createRedp() {
		Intent intent = new Intent(mContext, SendRedpAct.class);
		intent.putExtra("gp", gp);
		// The limits come from forbidden, which is set only once getTipTask succeeds.
		if (forbidden != null) {
			// The limits are sent as strings, built by string concatenation.
			intent.putExtra("defaultRedDistance", "" + forbidden.getDefaultRedDistance());
			intent.putExtra("maxRedCnt", "" + forbidden.getMaxRedCnt());
		}
		mContext.startActivity(intent);
	
	}


	
	/**
	 * 分享活动到微信小程序
	 * */
	private void shareMsgsActivityToMinProgram(final GpFuncModel data) {
		// With a share image, the image is loaded, compressed with qualityCompress(126.0, …) and
		// sent to the WeChat mini program, and the TAG progress dialog is closed on every outcome.
		// Without an image, ACTION_GP_SHARE_TO_TEACHER is broadcast instead.
		if (data!=null&&data.getShareImg()!=null ) {
			ImageLoader.getInstance().loadImage(data.getShareImg(),new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					DialogUtils.showProgress(TAG,mContext,"",false);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					DialogUtils.disProgress(TAG);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					DialogUtils.disProgress(TAG);
					loadedImage=BitmapUtil.qualityCompress(126.0, loadedImage);
					WxShareUtil.sendActivityToMiniProgramToWx(mApp, mContext, data, loadedImage,gp.getGno());
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					DialogUtils.disProgress(TAG);
				}
			});
		}else{
			Intent send=new Intent("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
		}
		
	}

	/**
	 * 隐藏输入法软键盘
	 */
	private void hideSoftInput() {
		// Focus is cleared first; the window token comes from the decor view captured in onCreate.
		et_content_b.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
	}


	/**
	 * 实现发送自由文本消息
	 */
	private void sendTextMsg() {
		
		// Blank text, as judged by replaceBlank, isn't sent, but the box and atOid are cleared
		// either way.
		if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
			IntentUtils.enterLogin(mContext);
		}else{
			if (StringUtils.replaceBlank(et_content_b.getText().toString()).length()>0) {
				//1 本地持久化临时文本消息
				GMsg msg = GetMsgUtils.createTextMsg(et_content_b.getText().toString(), gp,atOid);
				MsgDao.saveTempGmsg(mApp.db, msg);
				FollowUtils.updateGpLastMsg(mContext, gp.getGno());
				//2 刷新当前聊天列表
				Intent intent=new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gp.getGno());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				//3 更新群列表最新消息
				Intent i=new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
				//4 向服务器发送文本消息
				LoadChatDataUtils.sendTextMsg(mContext, et_content_b.getText().toString(), gp.getGno(), "gp", null,atOid,msg);

			}
			et_content_b.setText("");
			atOid=null;
		}

	}
	
	/**
	 * 显示录音控件
	 */
	private void showAudioRecordView() {
		// Record mode hides the whole text row; hideAudioRecordView reverses it.
		tv_audio_id.setVisibility(View.VISIBLE);
		ll_text.setVisibility(View.GONE);
	}
	
	/**
	 * 显示文本编辑框
	 */
	private void hideAudioRecordView() {
		tv_audio_id.setVisibility(View.GONE);
		ll_text.setVisibility(View.VISIBLE);
	}


/**
 * 显示等待框
 * @param tag
 * @param context
 * @param msg
 * @param isCanceledOnTouchOutside
 */
public void showMyProgressWithContent(String tag,Context context,String msg,boolean isCanceledOnTouchOutside) {
	// The dialog is created once with the first message given. Later calls reuse it, so their msg
	// argument is not applied.
	if(myProgressDialog==null){
		myProgressDialog=new MyProgressDialog(context,msg,true);
	}
	
	
	myProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
	myProgressDialog.setCancelable(false);
	// Consumes the back key, so only code can close the dialog.
	myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				return true;
			}else{
				return false;
			}
			
		}
	});
	myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
	if(!myProgressDialog.isShowing()){
		myProgressDialog.show();
	}
}
	
/**
 * Ignores the tag and closes the single shared dialog.
 */
public void disMyProgress(String tag){
   if (myProgressDialog!=null) {
	   myProgressDialog.dismiss();
   }
}

/**
 * 广播监听
 *
 */
protected class MyReceive extends BroadcastReceiver {
	/**
	 * Each action has its own if block, so every check runs for each intent. The return statements
	 * in the permission and recording branches skip the rest.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {

		if ("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_NAME".equals(intent.getAction())) {
			String gno = intent.getStringExtra("gno");
			String name = intent.getStringExtra("nm");
			if (gp!=null) {
				// Name updates for other groups are ignored.
				if (!StringUtils.isEmpty(gp.getGno())&&gp.getGno().equals(gno)) {
					gp.setNm(name);
					tv_title.setText(name);
				}	
			}
		}
		
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// A network type above 0 counts as connected. The audio send service restarts 5000 ms
			// later for this group.
			if (NetUtils.getNetworkType(mContext) > 0) {//网络恢复后延迟重启语音发送服务
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Intent send=new Intent(mContext,GroupMsgSendAudioService.class);
						send.putExtra("gno", gp.getGno());
						mContext.startService(send);
					}
				}, 5000);
			}
		}
			
		if (("com.dalvadex.sq.action.ACTION_GROUP_DISMISS"+gp.getGno()).equals(intent.getAction())) {
			// Passed on as a global broadcast, which the global registration here (connectivity
			// only) doesn't receive. The screen then shows a notice and closes.
			Intent refreshMgs=new Intent("com.dalvadex.sq.action.ACTION_GROUP_DISMISS"+gp.getGno());
			mContext.sendBroadcast(refreshMgs);
			DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.lb_no_gp_men),true,null,null);
			finish();
		}
		
		if ("com.dalvadex.sq.action.ACTION_ADMIN_GAG_SENDMSG".equals(intent.getAction())) {
			// The pushed gno may be "group##tip". "123##hello" gives gno "123" and tip "hello".
			// "123##" splits into one piece, so gno stays null and nothing changes.
			String extris = intent.getStringExtra("msg");
			PushContent model = PushContent.fromJson(extris);
			//gno字段可能为 群号##提示语
			String tips=null;
			String gno=null;
			if (model.getGno()!=null) {
				if (model.getGno().indexOf("##")>-1) {
					String[] split = model.getGno().split("##");
					if (split!=null&&split.length>1) {
						gno=split[0];
						tips=split[1];
					}
				}else {
					gno =model.getGno();
				}
			}
			if (forbidden!=null&&model!=null&&!StringUtils.isEmpty(model.getContent()) && !StringUtils.isEmpty(model.getGno())&&gno!=null&&gno.equals(GroupChatAct.this.gno)) {
				forbidden.setCreatorOnly(model.getContent());

				// Content "A", "Y" or "N" is stored as creatorOnly and shown as a tip, with the
				// built-in Chinese text when no tip was pushed.
				if("A".equals(model.getContent())){
					phushRedTip=false;
					if(!StringUtils.isEmpty(tips)){
						showPopwindow(tips);
					}else{
						showPopwindow("聊天内容全开放");
					}

				}else if("Y".equals(model.getContent())){
					phushRedTip=false;
					if(!StringUtils.isEmpty(tips)){
						showPopwindow(tips);
					}else{
						showPopwindow("禁止普通群友发言");
					}

				}else if("N".equals(model.getContent())){
					phushRedTip=false;
					if(!StringUtils.isEmpty(tips)){
						showPopwindow(tips);
					}else{
						showPopwindow("内容智能隔离");
					}

				}
			}
		}
		if ("ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST".equals(intent.getAction())) {
			String addUserStatus = intent.getStringExtra("addUserStatus");
			if (forbidden!=null&&addUserStatus!=null) {
				forbidden.setAddUserStatus(addUserStatus);
			}
		}
		
		//感知管理员权限变化
		if ("ACTION_LIVE_ROOM_SETTING_ADMINS_ST".equals(intent.getAction())) {
			// New admin list from the live-room settings screen; isAdmin is recomputed from it.
			ArrayList<String> stringArrayListExtra = (ArrayList<String>) intent.getSerializableExtra("adminIds");
			if (stringArrayListExtra!=null) {
				adminIds=stringArrayListExtra;
				isAdmin=LoadChatDataUtils.isAdminHandler(gp,adminIds,user);
			}
		}
		if ("com.dalvadex.sq.action.ACTION_NO_PERMISSION".equals(intent.getAction())) {
			int pms=intent.getIntExtra("pms", 0);
			PermissionUtils.showPermissionMsg(mContext,pms);
		}
		
		if ("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI".equals(intent.getAction())) {
			String replyCnt = intent.getStringExtra("cnt");
			String userImage = intent.getStringExtra("head");
			// Same badge logic as getActionRep, but it also requires a head image and sends no
			// broadcast.
			if(!StringUtils.isEmpty(replyCnt)&&Integer.parseInt(replyCnt)>0&&!StringUtils.isEmpty(userImage)){
				if(ll_commemnnt!=null){
					ll_commemnnt.setVisibility(View.VISIBLE);
				}
				if(Integer.parseInt(replyCnt)>9999){
					tv_comment_msg.setText("9999+"+"条新消息");
				}else{
					tv_comment_msg.setText(replyCnt+"条新消息");
				}

				ImageLoader.getInstance().displayImage(userImage, iv_head, ImageUtil.getHeadFOptionsInstance());
			}
		}
		
		//用于JPUSH接收到推送消息实时刷新
		if (("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gp.getGno()).equals(intent.getAction())) {
			// Sent after local sends and after pushes. It replaces the list with the newest local
			// page and scrolls to its last item.
			minLts=Long.MAX_VALUE;
			List<GMsg> pageGroupMsgData = getPageData();
			msgs.clear();
			msgs.addAll(pageGroupMsgData);
			removeRepeateData();
			adapter.notifyDataSetChanged();
			try {
				if (msgs.size()>0) {
					minLts=msgs.get(0).getLts();
					mLayoutManager.scrollToPositionWithOffset(msgs.size()-1, 0);
				}
			}catch (Exception e){

			}
		}
		
		if (("com.dalvadex.sq.action.ACTION_SEND_MSG_SINGLE_TEXT_"+gp.getGno()).equals(intent.getAction())) {
			intent.getStringExtra("text");
		}
		

		//刷新单条消息
		if (("com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG"+gp.getGno()).equals(intent.getAction())) {
			// Redraws the first row whose gmid matches; the data is not reloaded.
			String gmid=intent.getStringExtra("gmid");
			if(gmid!=null){
				for(int i=0;i<msgs.size();i++){
					GMsg gMsg = msgs.get(i);
					try {
						if(gmid.equals(gMsg.getGmid())){
							adapter.notifyItemChanged(i);
							break;
						}
					}catch (Exception e){}
				}
			}
		}
		//移除单条消息
		if (("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG"+gp.getGno()).equals(intent.getAction())) {
			String gmid=intent.getStringExtra("gmid");
			if(gmid!=null){
				for(int i=0;i<msgs.size();i++){
					GMsg gMsg = msgs.get(i);
					try {
						if(gmid.equals(gMsg.getGmid())){
							// The index is removed from the list and from the adapter together, so
							// row positions stay matched.
							msgs.remove(i);
							adapter.notifyItemRemoved(i);
							break;
						}
					}catch (Exception e){}
				}
			}
		}


		// The screen stays on while audio plays, and the matching row is marked as playing.
		if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START".equals(intent.getAction())
				||"com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START".equals(intent.getAction())) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			String gmid = intent.getStringExtra("gmid");
			if (gmid!=null&&msgs!=null&&msgs.size()>0) {
				for (int i = 0; i < msgs.size(); i++) {
					GMsg gMsg = msgs.get(i);
					if(gmid.equals(gMsg.getGmid())){
						gMsg.setIsPlay(1);
						adapter.notifyItemChanged(i);
						break;
					}
				}
			}
		}

		// Marks the finished message as played and then chains to the next one. It plays only if
		// the next row exists, wasn't stopped (neither its own flag nor beStop "Y"), has type
		// "190", parses as audio, has no played record, is newer than the login time, and the
		// clock is past that time. Example: finishing at index 4 with a qualifying index 5 sends
		// ACTION_GROUP_AUDIO_PLAY for index 5.
		if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH".equals(intent.getAction())
				||"com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH".equals(intent.getAction())) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			String gmid = intent.getStringExtra("gmid");
			String beStop = intent.getStringExtra("beStop");
			if (gmid!=null&&msgs!=null&&msgs.size()>0) {
				boolean lastMsgBeStop=false;
				int lastMsgMid=-1;
				for (int i = 0; i < msgs.size(); i++) {
					GMsg gMsg = msgs.get(i);
					if(gmid.equals(gMsg.getGmid())){
						lastMsgMid=i;
						if (gMsg!=null&&"Y".equals(gMsg.getPlayAudioBeStop())) {
							lastMsgBeStop=true;
							gMsg.setPlayAudioBeStop("N");
						}
						DoneAudioDao.saveRecorder(mApp.db,gMsg.getGmid());
						gMsg.setIsPlay(0);
						adapter.notifyItemChanged(i);
						break;
					}
				}
				int nextMsgMid=-1;
				//播放下一个音频
				if (lastMsgMid>=0&&msgs.size()>lastMsgMid+1&&!lastMsgBeStop&&!"Y".equals(beStop)) {
					nextMsgMid=lastMsgMid+1;
					GMsg nextMsg = msgs.get(nextMsgMid);
					if (nextMsg!=null&&"190".equals(nextMsg.getTp())) {
						AudioMsg audioMsg = AudioMsg.fromJson(nextMsg.getMsg());
						long recorder = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(),nextMsg.getGmid());
						long loginTimeStamp = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
						if (loginTimeStamp > 0
								&& nextMsg.getLts() > loginTimeStamp
								&& audioMsg != null
								&& recorder == 0l
								&& DateUtil.getSysTimeSecond() > loginTimeStamp
								) {
							// Marked as played before the play broadcast, so this chain can't pick
							// the same message again.
							DoneAudioDao.saveRecorder(mApp.db,nextMsg.getGmid());
							Intent send=new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
							send.putExtra("amrUri", audioMsg.getAudio());
							send.putExtra("gmid", nextMsg.getGmid());
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
						}
					}
				}
			}
		}
		
		if ("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL".equals(intent.getAction())) {
			// Failures for other groups are skipped. The matching row is found by tmpid and shown
			// as no longer committing.
			GMsg msg=(GMsg) intent.getSerializableExtra("msg");
			if (msg!=null&&   msg.getGno()!=null&&msg.getGno().equals(gp.getGno())) {
				for(int i=0;i<msgs.size();i++){
					GMsg gMsg = msgs.get(i);
					try {
						if(msg.getTmpid()!=null&&gMsg.getTmpid()!=null&&msg.getTmpid().equals(gMsg.getTmpid())){
							gMsg.setIsCommitting("N");
							adapter.notifyItemChanged(i);
							break;
						}
					}catch (Exception e){}
				}
			}
		}
		if ("com.dalvadex.sq.action.ACTION_SHARE_MSG_ACT".equals(intent.getAction())) {
			GpFuncModel msg=(GpFuncModel) intent.getSerializableExtra("funcRel");
			shareMsgsActivityToMinProgram(msg);
		}
		
		// Record state -2 leads to an audio permission request with code 8; otherwise missing
		// storage permission is requested with code 2.
		if ("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {
			int recordState = PermissionUtils.getRecordState();
			if (recordState==-2) {
				if(!PermissionUtils.hasCanRecordAudio(context)){
					if (Build.VERSION.SDK_INT >= 23) {
						String[] strings = {Manifest.permission.RECORD_AUDIO};
						requestPermissions(strings, 8);
					}else{
						toPermissionSettingDialog(context,context.getString(R.string.lb_permission_record_audio));
					}
				}
				return;

			}else{
				if(!MyAlbumAct.checkReadPermissions(context)){
					if (Build.VERSION.SDK_INT >= 23) {
						String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
						requestPermissions(strings,2);
					}else{
						toPermissionSettingDialog(context,context.getString(R.string.lb_permission_read_external_storage));
					}
					return;
				}
			}
		}
		if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
			if(getWindow()!=null){
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			
			// Results for another gno are dropped. A null gno is accepted.
			String amrName = intent.getStringExtra("amrUri");
			int time = intent.getIntExtra("amrTime", 0);
			String cancelAudio = intent.getStringExtra("cancel");
			String gno = intent.getStringExtra("gno");
			if (gno!=null&&!gno.equals(gp.getGno())) {
				return;
			}
			// Recordings of length 1 or less aren't sent; the toast depends on whether cancel is
			// "Y".
			if (time <=1) {
				//录音时间过短或已取消
				if ("Y".equals(cancelAudio)) {
					ToastUtil.show(mContext, getString(R.string.lb_audio_cancel));
				}else{
					ToastUtil.show(mContext, getString(R.string.lb_short_time));
				}
			}else{
				// Saved locally and announced before GroupMsgSendAudioService is started, so the
				// list shows the message while it uploads.
				GMsg msg=GetMsgUtils.createAudioMsg(amrName,time,gp);
				MsgDao.saveTempGmsg(mApp.db, msg);
				FollowUtils.updateGpLastMsg(context, gp.getGno());
				Intent send1=new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENDING_AUDIO");
				send1.putExtra("msg",msg);
				mContext.sendBroadcast(send1);
				//刷新当前聊天列表
				Intent intent1=new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gp.getGno());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
				//更新群列表最新消息
				Intent send=new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);

				//启动语音发送服务
				Intent send2=new Intent(mContext, GroupMsgSendAudioService.class);
				send2.putExtra("gno",msg.getGno());
				mContext.startService(send2);
			}
			//如果检测到录音超时则重新启动录音框
			if (isPressRecorder&&time==60) {
				isActiveRecorder=true;
				if(getWindow()!=null){
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				
				tv_audio_id.setText(getString(R.string.lb_move_end));
				tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
				didRecorderProgressing();
				
				//通知暂停所有音频播放
				Intent send3=new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(send3);
				
				Intent send=new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_RECORD");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
				if (audioCountDown!=null) {
					audioCountDown.cancel();
					audioCountDown=null;
				}
				audioCountDown=new AudioCountDown(60*1000, 1000);
				audioCountDown.start();
			}
		}

		// Redraws the row and writes myReward into its stored TripShare JSON, then saves it so the
		// reward survives a reload.
		if ("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW".equals(intent.getAction())) {
			String gmid=intent.getStringExtra("gmid");
			String myReward=intent.getStringExtra("myReward");
			if(gmid!=null){
				for(int i=0;i<msgs.size();i++){
					GMsg gMsg = msgs.get(i);
					try {
						if(gmid.equals(gMsg.getGmid())){
							adapter.notifyItemChanged(i);
							//同时修改缓存
							TripShare tripShare = TripShare.fromJson(gMsg.getMsg());
							tripShare.setMyReward(myReward);
							gMsg.setMsg(TripShare.toJson(tripShare));
							MsgDao.saveGmsg(ViewHolderUtils.getDb(),gMsg);
							break;
						}
					}catch (Exception e){}
				}
			}
		}
		if ("com.dalvadex.sq.action.ACTION_D_OPEN_JD".equals(intent.getAction())) {
			GMsg gmid=(GMsg) intent.getSerializableExtra("gMsg");
			openWeb(gmid);


		}
		if ("com.dalvadex.sq.action.ACTION_PAY_BILL".equals(intent.getAction())) {
			GMsg gmid=(GMsg) intent.getSerializableExtra("gMsg");
			payBill(gmid);
		}


		// The shared progress dialog stays up until the FINISH or ERRO broadcast closes it.
		if ("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO".equals(intent.getAction())) {
			GMsg gmid=(GMsg) intent.getSerializableExtra("gMsg");
			if(gmid!=null){
				showMyProgressWithContent(TAG,mContext,"正在下载中...",false);
				new DownloadPicVideoService(mContext,gmid).execute();
			}
		}
		if ("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_FINISH".equals(intent.getAction())) {
			disMyProgress("");
			DialogUtils.showConfirmDialog(mContext, "已保存到相册");
		}
		if ("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_ERRO".equals(intent.getAction())) {
			disMyProgress("");
			DialogUtils.showConfirmDialog(mContext, "保存失败");
		}

		if ("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction())) {
			getNewDataFromNet();
		}
	}
}


	private void openWeb(GMsg gMsg) {
		LinkUtils.openWeb(mContext,mApp,gMsg);
	}

	/**
	 * billMsgMid is set before the checks, so even a rejected call replaces it. A null bill or a
	 * payment already in progress stops here.
	 */
	private void payBill(GMsg gmid) {
		billMsgMid=gmid.getMid();
		BillModel billModel = BillModel.fromJson(gmid.getMsg());
		if(billModel==null) return;
		if(isPaying) return;
		isPaying=true;
		LoadChatDataUtils.getBillOrder(mContext, billModel.getRecId(), new ActionCallbackListener<Payment>() {
			@Override
			public void onSuccess(Payment e) {
				Intent intent = new Intent(mContext, PaymentChannelAct.class);
				intent.putExtra("payData",e);
				startActivityForResult(intent, PayForBill);
				// The 300 ms delay keeps taps that arrive while the payment screen opens from
				// starting a second order.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isPaying=false;
					}
				}, 300);
			}

			@Override
			public void onFailure(String msg, String errorEvent) {
				isPaying=false;
			}
		});
	}


//////////////////////////////////////////////////INNER CLASS START////////////////////////////
	/**
	 * 录音倒计时：更新录音时长显示
	 *
	 */
	private class AudioCountDown extends CountDownTimer{

		/**
		 * Counts down from 60000 ms in 1000 ms steps; onFinish does nothing.
		 */
		public AudioCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed seconds are 60 minus the remaining seconds. 52300 ms left gives 8, shown as
			// "00:08"; 45000 ms left gives "00:15".
			if (isPressRecorder) {
				long recorderTime = (60-millisUntilFinished/1000);
				if (recorderTime<10) {
					((TextView)vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0"+String.valueOf(recorderTime));
				}else{
					((TextView)vPop.findViewById(R.id.tv_recording_count_down)).setText("00:"+String.valueOf(recorderTime));
				}
			}
		}

	}
	
	/**
	 * 语音录音按钮触摸监听
	 */
	private class RecordOnTouchLIstener implements View.OnTouchListener {

		/**
		 * Down starts recording after the permission checks. Up finishes it, or cancels it after a
		 * slide. Move compares positions to switch between send and cancel.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

				if (v != null) {
					if (android.view.MotionEvent.ACTION_DOWN == event.getAction()) {
						// State -2 asks for audio permission (code 8) and does not start. Storage
						// permission is checked next, with code 2.
						if (PermissionUtils.getRecordState() == -2) {
							if (!PermissionUtils.hasCanRecordAudio(mContext)) {
								if (Build.VERSION.SDK_INT >= 23) {
									String[] strings = {Manifest.permission.RECORD_AUDIO};
									requestPermissions(strings, 8);
								} else {
									toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
								}

							}
							return false;
						}
						if (!MyAlbumAct.checkReadPermissions(mContext)) {
							if (Build.VERSION.SDK_INT >= 23) {
								String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
								requestPermissions(strings, 2);
							} else {
								toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
							}

							return false;
						}
						isPressRecorder = true;
						// Starting pauses all playback, broadcasts the record request, shows the
						// status popup and restarts the 60 s counter.
						if (!isActiveRecorder) {
							//录音时保持屏幕常亮
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

							isActiveRecorder = true;
							Intent send3 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(send3);

							Intent send = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_RECORD");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
							didRecorderProgressing();
							if (audioCountDown != null) {
								audioCountDown.cancel();
								audioCountDown = null;
							}
							audioCountDown = new AudioCountDown(60 * 1000, 1000);
							audioCountDown.start();

							tv_audio_id.setText(getString(R.string.lb_move_end));
							tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);

							return true;
						}
					} else if (1 == event.getAction()) {
						isPressRecorder = false;
						didRecorderFinish();
						if (isActiveRecorder) {
							//取消屏幕常亮
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

							if (isCancel) {
								Intent send = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_CANCEL");
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
							} else {
								Intent send = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_FINISH");
								// The finish broadcast carries gno, so the result handler can drop
								// recordings made for another group.
								send.putExtra("gno", gp.getGno());
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(send);
							}
							isActiveRecorder = false;
							if (audioCountDown != null) {
								audioCountDown.cancel();
								audioCountDown = null;
							}
							tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector);
							tv_audio_id.setText(getString(R.string.lb_clicking_talk));

							// A popup held by GpDialogUtils is closed as well.
							if (GpDialogUtils.pWin != null && GpDialogUtils.pWin.isShowing()) {
								GpDialogUtils.pWin.dismiss();
							}

							return true;
						}
					} else if (2 == event.getAction()) {
						if (isActiveRecorder) {
							float y = event.getY();
							if (v.getY() - y > 150) {
								isCancel = true;
								didRecorderCancel();
								return true;
							}
							if (isCancel) {
								didRecorderProgressing();
							}
							isCancel = false;
							return true;
						}
					}

				}
			
			return false;
		}

	}

	/***
	 * 列表滚动到顶部时加载更早的数据
	 *
	 */
	private class MyOnScrollListener extends RecyclerView.OnScrollListener {

		/**
		 * Loads older messages only when scrolling stops with item 0 in view, more than 3 messages
		 * shown and no load running.
		 */
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE//RecyclerView处于不滚动状态
					&&msgs.size()>3&&firstVisibleItem==0&&!loadingMoreData
					) {
				loadingMoreData=true;
				getNetPageData();
			}
		}
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Updated on every scroll, so the state check sees the latest top item.
			firstVisibleItem=mLayoutManager.findFirstVisibleItemPosition();//最顶端view的位置
		}

	}
	/**
	 * 输入框内容监听
	 *
	 */
	private class MyTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	/**
	 * 输入框焦点监听
	 *
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener{
		/**
		 * A visitor who focuses the box has the keyboard closed at once.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.getId() == et_content_b.getId() && hasFocus) {
					if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
						hideSoftInput();
					}

			}
		}
	}

	/**
	 * 输入框触摸监听
	 *
	 */
	private class MyOnTouchListener implements View.OnTouchListener{
		/**
		 * Stops the parent from taking the touch so the five-line box can scroll its own text, and
		 * gives it back on ACTION_UP. Returning false keeps the EditText's own handling.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (v.getId() == et_content_b.getId()) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
					//匿名用户进入登录
					if (v.getId() == et_content_b.getId()) {
						if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
							hideSoftInput();
							IntentUtils.enterLogin(mContext);
						}
					}

				}
				// Every touch on the box broadcasts ACTION_DI_SELECT_TO_BOTTOM and gives the box
				// focus.
				Intent select=new Intent("com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(select);
				et_content_b.requestFocus();
			}
			return false;
		}
	}
	
	private class MyLayoutChangeListener implements View.OnLayoutChangeListener {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// stackFromEnd is on only when the content is taller than the list. Three short
			// messages stay at the top, while a long chat stays pinned to the bottom.
			boolean scrollable = listView.computeVerticalScrollRange() > listView.getHeight();
			((LinearLayoutManager)listView.getLayoutManager()).setStackFromEnd(scrollable);
		}
	}

	/**
	 * 显示录音进行中的浮层
	 */
	private void didRecorderProgressing() {
		// Shows the recording state: mic background, running linear animation and a white "slide
		// to cancel" note. It is called again when a cancel gesture is undone.
		if (vPop == null) {
			vPop = LayoutInflater.from(this).inflate(R.layout.pop_group_msg_recorder_status, null);
		}
		if (pWin == null) {

			pWin = new PopupWindow(vPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

		}
		vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
		((FrameLayout)vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_mic_icon);

		
		vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
		vPop.findViewById(R.id.tv_recording_count_down).setVisibility(View.VISIBLE);
		
		((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
		
		vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.VISIBLE);
		vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.recorder_status);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		
		vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(animation);
		
		vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
		((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_scroll_to_cancel));
		((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
		
		// The popup is shown once, centered on the decor view; later calls only update its
		// content.
		if (!pWin.isShowing()) {
			View rocker = getWindow().getDecorView();
			pWin.showAtLocation(rocker, Gravity.CENTER, 0, 0);
		}


	}
	
	/**
	 * 关闭录音浮层
	 */
	private void didRecorderFinish() {

		// Closes the popup only if it exists and is showing.
		if (pWin != null && pWin.isShowing()) {
			pWin.dismiss();
		}
	}
	
	/**
	 * 显示取消录音状态的浮层
	 */
	private void didRecorderCancel(){
        // Switches the same popup to the cancel state: cancel icon, red note and no progress
        // animation. It creates the popup from vPop when none exists yet.
        if (pWin == null) {
                pWin = new PopupWindow(vPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

                pWin.setOutsideTouchable(true);

        }
        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout)vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_recordcancel_icon);
        
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(null);
        
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_move_hands_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        
        if (!pWin.isShowing()) {
        	View rocker = getWindow().getDecorView();
                pWin.showAtLocation(rocker, Gravity.CENTER, 0, 0);
        }


	}

}
