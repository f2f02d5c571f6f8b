/*
 * Runs the app's main screen: four bottom tap areas switch between the RcmFmt, HomeFmt and MineFmt
 * fragments, which all live in one container and are shown or hidden rather than replaced, plus a
 * publish action. onCreate binds the views and calls setPush, which either fetches a login token
 * or registers the device with the push channel the phone supports, and starts the background
 * services the session needs. Tab changes go through currentNum into showFragment, which shares
 * one FragmentTransaction field with hideFragment and restyles the bar through setTabState. A
 * local broadcast receiver lets other screens switch tabs, refresh red-dot marks, refetch the
 * token or open a chat room. A double back press saves the tab index and exits the process.
 */
package com.dalvadex.sq.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.dopen.HomeFmt;
import com.dalvadex.sq.act.follow.dopen.HomeUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.my.MineFmt;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.recomment.newrcm.RcmFmt;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.recomment.newrcm.UserGuideFrament;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.func.installapp.DownloadMyAppService;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.group.SyLrResp;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.mine.UnHdlerOrderNum;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.service.LivingActionTraceService;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.service.LogActionSyncService;
import com.dalvadex.sq.service.MsgBtnStateBizService;
import com.dalvadex.sq.service.MsgBtnStatePublicBizService;
import com.dalvadex.sq.service.MsgBtnStateService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.service.UpdateUserProfileService;
import com.dalvadex.sq.utils.ActionPushUtil;
import com.dalvadex.sq.utils.BadgeUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.SharedPreferencesHelper;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.dalvadex.sq.utils.video.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Set;

import org.xutils.http.RequestParams;

@SuppressWarnings("deprecation")
public class MainAct extends BaseFragmentAct implements SoftKeyboardUtil.OnSoftKeyboardChangeListener, View.OnClickListener{
	private static final String TAG = "MainAct";

	/**
	 * Registered in initView for the local actions listed there and unregistered in onDestroy; it
	 * is null until initView runs, which is why onDestroy checks it.
	 */
	private LocalReceive localReceiver;
	private FragmentManager fragmentManager;
	/**
	 * Selected tab index read by showFragment, hideFragment and setTabState: 0 fl_rcm, 1
	 * fl_publish, 2 fl_sq, 3 fl_me. It starts at 0, so the first showFragment call from initView
	 * creates rcmFmt, which the other cases then use without a null check.
	 */
	private int currentNum = 0;
	/**
	 * Set by the first back press in onExit; nothing in this class clears it, so every later back
	 * press takes the exit branch.
	 */
	private boolean isExit = false;
	/**
	 * Set by ACTION_DELETE_INDEX; at exit it makes onExit delete the saved MAIN_INDEX instead of
	 * writing the current tab.
	 */
	private boolean isLoginOut = false;
	/**
	 * Once true, uploadMapData stops posting the latest location and starting
	 * LivingActionTraceService on each resume.
	 */
	private boolean isChecked = false;
	/**
	 * Makes the delayed LogActionSyncService start happen only once per activity instance.
	 */
	private boolean isAsyncLog = false;
	/**
	 * Read from the launching intent in onCreate; only the value "Y" has an effect, here a profile
	 * refresh and for exLogout the delayed login screen.
	 */
	private String islogin = null;
	private String exLogout = null;
	private RcmFmt rcmFmt;
	/**
	 * Set when ACTION_D_RM_JUMP_TOCT arrives; the next time tab 0 is shown it is cleared and
	 * rcmFmt.doRefresh runs.
	 */
	private boolean rcmNoData;
	/**
	 * True while tab 0 was the last tab shown. Leaving tab 0 stops its video, and returning with
	 * the flag false restarts it. Starting true keeps the first showFragment call from calling
	 * startPlayingVideo on a freshly added fragment.
	 */
	private boolean fromRcm = true;
	private UserGuideFrament userGuideFrament;
	/**
	 * Counts consecutive fl_sq selections. The first selection sets it to 1, and a second one in a
	 * row resets it to 0 and calls toUnRedView. Showing tab 0, 1 or 3 resets it.
	 */
	private int clickSqCnt = 0;

	private HomeFmt sqFmt;
	private MineFmt myFmt;
	private ScreenOffReceiver screenOffReceiver;
	private TabOnClickListener tabOnClickListener;
	/**
	 * Shared between showFragment and hideFragment; it is only valid after showFragment calls
	 * beginTransaction, and it is committed at the end of that same call.
	 */
	private FragmentTransaction transaction;
	private DownloadMyAppService.DownloadBinder mDownloadBinder;

	@BindView(R.id.tv_rcm) TextView tv_rcm;
	@BindView(R.id.tv_publish) TextView tv_publish;
	@BindView(R.id.tv_sq) TextView tv_sq;
	@BindView(R.id.tv_me) TextView tv_me;
	@BindView(R.id.iv_sy_new) ImageView iv_sy_new;
	@BindView(R.id.iv_mine_new) ImageView iv_mine_new;
	@BindView(R.id.ll_bottom) LinearLayout ll_bottom;

	@BindView(R.id.v_rcm_line) View v_rcm_line;
	@BindView(R.id.v_publish_line) View v_publish_line;
	@BindView(R.id.v_sq_line) View v_sq_line;
	@BindView(R.id.v_me_line) View v_me_line;
	@BindView(R.id.v_btm) View v_btm;

	@BindView(R.id.fl_rcm) FrameLayout fl_rcm;
	@BindView(R.id.fl_publish) FrameLayout fl_publish;
	@BindView(R.id.fl_sq) FrameLayout fl_sq;
	@BindView(R.id.fl_me) FrameLayout fl_me;
	/**
	 * Blocks a second NewCreateTwAct launch from repeated taps until onResume clears it.
	 */
	private boolean clickPublic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApp.flag = 0;
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind so the @BindView fields resolve, and
		// initView and showUnReadMark use those fields, so they must come after.
		setContentView(R.layout.act_main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		ButterKnife.bind(this, this);
		SoftKeyboardUtil.observeSoftKeyboard(this, this);
		islogin = getIntent().getStringExtra("islogin");
		exLogout = getIntent().getStringExtra("exLogout");
		currentNum = 0;
		// setPush runs before initView, so the token fetch and push registration start while the
		// tabs are still being built.
		setPush();
		// SecurityContextService is started here only when mApp.oss is null; getLoginToken also
		// starts it after a fresh token arrives.
		if(mApp.oss==null){
			Intent osIntent = new Intent(this, SecurityContextService.class);
			startService(osIntent);
		}

		initView();
		showUnReadMark();
		didCheckUpdate(true);
		updateProfile();

	}

	/**
	 * Starts UpdateUserProfileService with the stored token only when the launching intent carried
	 * islogin=Y. setPush may already have started the same service when no profile was cached, and
	 * a second startService on a running service just delivers another start command.
	 */
	private void updateProfile(){
		if("Y".equals(islogin)){
				Intent upService=new Intent(mContext, UpdateUserProfileService.class);
				upService.putExtra("token",LoginDao.getToken(mApp.db));
				startService(upService);
		}
	}

	/**
	 * Branches on whether a token is stored. Without one, getLoginToken fetches it, and its
	 * success path later calls updatePush. With one, addKf runs and ChatGrpService starts however
	 * addKf ends, a missing cached LoginUser triggers UpdateUserProfileService, and push
	 * registration happens at once.
	 */
	private void setPush(){
		if(LoginDao.getToken(mApp.db)==null){
			getLoginToken();
		}else {
			HomeUtils.addKf(mContext,new ActionCallbackListener<SyLrResp>() {
				@Override
				public void onSuccess(SyLrResp data) {
					Intent grpService = new Intent(mContext, ChatGrpService.class);
					mContext.startService(grpService);
				}

				@Override
				public void onFailure(String errorCode, String message) {
					Intent grpService = new Intent(mContext, ChatGrpService.class);
					mContext.startService(grpService);
				}
			});

			LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
			if (LoginDao.getToken(mApp.db) != null && loginUser == null) {
				Intent upService=new Intent(mContext, UpdateUserProfileService.class);
				upService.putExtra("token",LoginDao.getToken(mApp.db));
				startService(upService);
			}
			updatePush();
		}
	}

	/**
	 * Takes the first matching branch, in this order: StringUtils.isXiaoMi through MiPushClient,
	 * isHuawei with canHuaWeiPush through an HmsInstanceId token, PushClient.isSupport, and
	 * JPushInterface otherwise. When a push id is stored, each branch sets it as the alias and
	 * then calls LoadChatDataUtils.doPush with a flag pair specific to that branch. Only the
	 * isHuawei branch passes a token.
	 */
	private void updatePush(){
		final LoginResponse loginReponse = LoginDao.getLoginInfo(mApp.db);
		if(StringUtils.isXiaoMi()) {
			if (loginReponse != null && loginReponse.getPush_id() != null) {
				Log.d("XiaoMi========", loginReponse.getPush_id());
				MiPushClient.setAlias(MyApp.getContext(),loginReponse.getPush_id(),null);
			}
			LoadChatDataUtils.doPush(mContext, MyApp.getInstance(),null,"Y","N");
		}else if (StringUtils.isHuawei()&&StringUtils.canHuaWeiPush()) {
			Log.e(TAG, "huawei===push");
			// getHuaweiToken works asynchronously, so the doPush below sends whatever token MyApp
			// already holds, possibly null; the background thread sends again once a non-empty
			// token arrives.
			getHuaweiToken();
			LoadChatDataUtils.doPush(mContext, MyApp.getInstance(),MyApp.getInstance().huaweiToken,"N","N");
		}else if(PushClient.getInstance(mContext).isSupport()) {
			Log.e(TAG, "vivo===push");
			if (loginReponse != null && loginReponse.getPush_id() != null) {
				// bindAlias is only attempted after turnOnPush reports state 0; any other state is
				// logged and the alias step is skipped.
				PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
					@Override
					public void onStateChanged(int state) {
						if (state != 0) {
							Log.d(TAG, "打开push异常[" + state + "]");
						} else {
							Log.d(TAG, "打开push成功");
							PushClient.getInstance(mContext).bindAlias(loginReponse.getPush_id(), new IPushActionListener() {
								@Override
								public void onStateChanged(int state) {
									if (state != 0) {
										Log.d(TAG, "设置别名异常[" + state + "]");
									} else {
										Log.d(TAG, "设置别名成功[" + state + "]");
									}
								}
							});
						}
					}
				});
				// This branch sets the JPushInterface alias as well as the PushClient one, and it
				// resumes JPush.
				JPushInterface.setAliasAndTags(MyApp.getContext(), loginReponse.getPush_id(), null, mAliasCallback);
				JPushInterface.resumePush(MyApp.getContext());
			}
			LoadChatDataUtils.doPush(mContext, MyApp.getInstance(),null,"N","Y");
		}else {
			Log.e(TAG, "jpush===push");
			if (loginReponse != null && loginReponse.getPush_id() != null) {
				if(StringUtils.isXiaoMi()){
					MiPushClient.setAlias(MyApp.getContext(),loginReponse.getPush_id(),null);
				}else {
					JPushInterface.setAliasAndTags(MyApp.getContext(), loginReponse.getPush_id(), null, mAliasCallback);
					JPushInterface.resumePush(MyApp.getContext());
				}
			}
			LoadChatDataUtils.doPush(mContext, MyApp.getInstance(),null,"N","N");
		}
	}

	/**
	 * HmsInstanceId.getToken is a blocking call, so it runs on a plain background thread instead
	 * of the main thread.
	 */
	private void getHuaweiToken(){
		// get token
		new Thread() {
			@Override
			public void run() {
				try {
					String appId = mContext.getResources().getString(R.string.hw_appid);
					String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
					Log.i(TAG, "get token:" + token);
					// Only a non-empty token replaces the cached one and triggers the second
					// doPush. An ApiException is logged and leaves MyApp.huaweiToken unchanged.
					if(!TextUtils.isEmpty(token)) {
						MyApp.getInstance().huaweiToken = token;
						LoadChatDataUtils.doPush(mContext, MyApp.getInstance(),MyApp.getInstance().huaweiToken,"N","N");
					}
				} catch (ApiException e) {
					Log.e(TAG, "get token failed, " + e);
				}
			}
		}.start();
	}

	/**
	 * Shows a non-cancellable progress dialog and fetches a token through FollowUtils. Every path
	 * dismisses the dialog: the outer failure directly, and after an outer success both addKf
	 * callbacks. The three message-state services start as soon as the token arrives, without
	 * waiting for addKf.
	 */
	private void getLoginToken() {
		DialogUtils.showProgress("",mContext,"",false);

		FollowUtils.getLoginToken(mContext, new ActionCallbackListener<LoginResponse>() {
			@Override
			public void onSuccess(LoginResponse data) {

				HomeUtils.addKf(mContext, new ActionCallbackListener<SyLrResp>() {
					@Override
					public void onSuccess(SyLrResp data) {
						// On addKf success the push channel is registered, the chat-group and
						// security services start, and ACTION_D_PULL_RCM is sent as a local
						// broadcast before the dialog closes.
						updatePush();
						Intent grpService = new Intent(mContext, ChatGrpService.class);
						mContext.startService(grpService);

						Intent context=new Intent(mContext,SecurityContextService.class);
						startService(context);

						Intent reloadIntent = new Intent("com.dalvadex.sq.action.ACTION_D_PULL_RCM");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(reloadIntent);

						DialogUtils.disProgress(TAG);
					}

					@Override
					public void onFailure(String errorCode, String message) {

						// On addKf failure only ChatGrpService starts; updatePush,
						// SecurityContextService and the reload broadcast are skipped.
						Intent grpService = new Intent(mContext, ChatGrpService.class);
						mContext.startService(grpService);
						DialogUtils.disProgress(TAG);
					}
				});

				mContext.startService(new Intent(mContext, MsgBtnStateService.class));
				mContext.startService(new Intent(mContext, MsgBtnStateBizService.class));
				mContext.startService(new Intent(mContext, MsgBtnStatePublicBizService.class));
			}

			@Override
			public void onFailure(String errorCode, String message) {
				DialogUtils.disProgress(TAG);
			}
		});
	}

	/**
	 * Handles alias results from JPushInterface. Code 0 is logged, code 6002 schedules a retry
	 * after 1000 * 30 = 30000 ms, and any other code is logged as an error. The retry reads the
	 * push id again and passes this same callback, so another 6002 schedules another retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					// retry setting the alias after a delay
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							LoginResponse loginReponse = LoginDao.getLoginInfo(mApp.db);
							if (loginReponse != null && loginReponse.getPush_id() != null) {
								JPushInterface.setAliasAndTags(MyApp.getContext(), loginReponse.getPush_id(), null, mAliasCallback);
								JPushInterface.resumePush(MyApp.getContext());
							}
						}
					}, 1000 * 30);
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}
		}
	};

	/**
	 * Must run after ButterKnife.bind. It gives the four tap areas one shared TabOnClickListener,
	 * shows tab 0, schedules the external-logout login screen, records the fl_sq centre and
	 * registers the local receiver.
	 */
	void initView(){
		fragmentManager = getSupportFragmentManager();
		tabOnClickListener = new TabOnClickListener();
		fl_rcm.setOnClickListener(tabOnClickListener);
		fl_publish.setOnClickListener(tabOnClickListener);
		fl_sq.setOnClickListener(tabOnClickListener);
		fl_me.setOnClickListener(tabOnClickListener);
		showFragment();

		// The login screen opens 1000 ms later only when the intent had exLogout=Y and neither
		// ValUtils.isUsrLogout nor isShowExLogoutTips is set; isUsrLogout is cleared in every
		// case.
		if("Y".equals(exLogout)&&!ValUtils.isUsrLogout&&!ValUtils.isShowExLogoutTips){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent toChat = new Intent(mContext, LoginAct.class);
					toChat.putExtra("ex_logout","Y");
					mContext.startActivity(toChat);
				}
			}, 1000);
		}
		ValUtils.isUsrLogout = false;

		// Posting defers the measurement until fl_sq has been laid out; read straight away, the
		// rect would not yet reflect its position on screen.
		fl_sq.post(new Runnable() {
			@Override
			public void run() {
				Rect frame = new Rect();
				fl_sq.getGlobalVisibleRect(frame);
				ValUtils.guideSqX = frame.centerX();
				ValUtils.guideSqY = frame.centerY();
			}
		});

		// Several actions registered below, such as ACTION_LOCATED_CHINA, ACTION_UPDATE_MAIN_AD
		// and ACTION_REPORT, have no branch in LocalReceive, so they only refresh the unread mark.
		localReceiver = new LocalReceive();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_REMOVE");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_ADD");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_TO_MAIN_MINE");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_TO_MAIN_SY");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_LOCATED_CHINA");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_MAIN_UPD_VER_RM");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_MIFMT_TO_WALLET");
		localIntentFilter.addAction("ACTION_GOODS_ORDER_UNHANDLER");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_UPDATE_MAIN_AD");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_DELETE_INDEX");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");

		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_REPORT");
		localIntentFilter.addAction("com.dalvadex.emsq.action.ACTION_GROUP_USER_LOGIN");
		localIntentFilter.addAction("com.dalvadex.emsq.action.ACTION_GROUP_TOURIST_LOGIN");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_NOTI");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_D_RM_JUMP_TOCT");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_D_SHOW_TIP");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_D_SHOW_GUIDE");

		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_UPDATE_APP");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_REFRESH_TOKEN");
		localIntentFilter.addAction("com.dalvadex.sq.action.ACTION_JUMP_LR");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, localIntentFilter);
	}

	/**
	 * Any exception from building or showing UserGuideFrament is dropped. The caller has already
	 * set RcmUtils.showUsrGuide, so a failed attempt is not repeated.
	 */
	private void showGuide(TwContentResp model){
		try {
			userGuideFrament = new UserGuideFrament(this, model);
			userGuideFrament.show(getSupportFragmentManager(), "userGuideFrament");
		}catch (Exception e){
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Hides every created fragment except the one for currentNum, using the transaction opened by
	 * showFragment. With currentNum 1 no fragment matches, so all three are hidden.
	 */
	private void hideFragment(){
		if(rcmFmt!=null&&currentNum!=0){
			transaction.hide(rcmFmt);
		}
		if(sqFmt!=null&&currentNum!=2){
			transaction.hide(sqFmt);
		}
		if(myFmt!=null&&currentNum!=3){
			transaction.hide(myFmt);
		}
	}

	/**
	 * Opens a transaction and hides the other fragments. For the selected index it then adds the
	 * fragment on first use or shows the existing one, sets the status bar, updates fromRcm and
	 * RcmUtils.currentTabIndex, and commits. Cases 1 to 3 call rcmFmt whenever fromRcm is true,
	 * relying on rcmFmt having been created by the first tab-0 call.
	 */
	public void showFragment(){
		transaction = fragmentManager.beginTransaction();
		hideFragment();
		switch(currentNum){
			case 0:
				if(rcmFmt==null){
					rcmFmt = new RcmFmt();
					Bundle bundle = new Bundle();
					rcmFmt.setArguments(bundle);
					transaction.add(R.id.ll_main_content,rcmFmt);
				}else{
					transaction.show(rcmFmt);
				}
				// On a return from another tab (fromRcm false), this restarts the video that was
				// stopped on leaving.
				if (!fromRcm){
					rcmFmt.startPlayingVideo();
				}
				setTabState();
				StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
				StatusBarUtil.transparencyBar(this);
				fromRcm = true;
				RcmUtils.currentTabIndex = 0;
				clickSqCnt = 0;
				if(rcmNoData) {
					rcmNoData = false;
					rcmFmt.doRefresh();
				}
				break;
			// Case 1 adds no fragment and skips setTabState, so the container shows nothing while
			// the bar keeps its previous styling.
			case 1:
				if(fromRcm) {
					rcmFmt.stopPlayingVideo();
					rcmFmt.cancelNewTr();
				}
				fromRcm = false;
				StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
				StatusBarUtil.StatusBarLightMode(this);
				RcmUtils.currentTabIndex = 1;
				clickSqCnt = 0;
				MobclickAgent.onEvent(mContext, "adrsq_fb_plus");
				ValUtils.isRcmToGrp = true;
				break;
			case 2:
				if(sqFmt==null){
					sqFmt = new HomeFmt();
					transaction.add(R.id.ll_main_content,sqFmt);
				}else{
					transaction.show(sqFmt);
				}
				if(fromRcm) {
					rcmFmt.stopPlayingVideo();
					rcmFmt.cancelNewTr();
				}
				StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
				StatusBarUtil.StatusBarLightMode(this);
				setTabState();
				fromRcm = false;
				// loadDataAgain runs on every selection of this tab, while toUnRedView runs only
				// on the second selection in a row.
				sqFmt.loadDataAgain();
				if (clickSqCnt == 1){
					clickSqCnt = 0;
					sqFmt.toUnRedView();
				}else {
					clickSqCnt++;
				}
				if (sqFmt.isCreateFmt){
					sqFmt.getActionRep();
				}
				RcmUtils.currentTabIndex = 2;
				break;
			case 3:
				if(myFmt==null){
					myFmt = new MineFmt();
					transaction.add(R.id.ll_main_content,myFmt);
				}else{
					transaction.show(myFmt);
				}
				StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
				StatusBarUtil.StatusBarLightMode(this);
				setTabState();
				if(fromRcm) {
					rcmFmt.stopPlayingVideo();
					rcmFmt.cancelNewTr();
				}
				fromRcm = false;
				RcmUtils.currentTabIndex = 3;
				clickSqCnt = 0;
				if (myFmt.isCreateFmt){
					myFmt.getActionRep();
					myFmt.gAddFri();
					myFmt.loadData();
				}
				ValUtils.selectMineFmt = true;
				break;
			default:
				break;
		}
		// commitAllowingStateLoss lets tab switches that broadcasts trigger commit even after the
		// activity state was saved; such a change can be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Resets every label to normal weight and hides every underline, then bolds and underlines the
	 * current tab. Tab 0 gets a semi-transparent black bar (alpha 0x4D), white text and no v_btm;
	 * tabs 2 and 3 get a white bar and black text. Index 1 falls to default and leaves all tabs
	 * unhighlighted.
	 */
	private void setTabState(){
		tv_rcm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sq.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_me.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		v_rcm_line.setVisibility(View.GONE);
		v_publish_line.setVisibility(View.GONE);
		v_sq_line.setVisibility(View.GONE);
		v_me_line.setVisibility(View.GONE);

		switch(currentNum){
			case 0:
				v_btm.setVisibility(View.GONE);
				ll_bottom.setBackgroundColor(Color.parseColor("#4D000000"));
				tv_rcm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				setTvColor(R.color.color_ffffff);
				v_rcm_line.setVisibility(View.VISIBLE);
				break;
			case 2:
				v_btm.setVisibility(View.VISIBLE);
				ll_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_sq.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				setTvColor(R.color.color_000000);
				v_sq_line.setVisibility(View.VISIBLE);
				break;
			case 3:
				v_btm.setVisibility(View.VISIBLE);
				ll_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_me.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				setTvColor(R.color.color_000000);
				v_me_line.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Applies one colour resource to all four labels, including tv_publish, which setTabState
	 * never bolds.
	 */
	private void setTvColor(int textColor) {
		tv_rcm.setTextColor(getResources().getColor(textColor));
		tv_publish.setTextColor(getResources().getColor(textColor));
		tv_sq.setTextColor(getResources().getColor(textColor));
		tv_me.setTextColor(getResources().getColor(textColor));
	}

	/**
	 * Reacts only to ACTION_SCREEN_OFF, by calling LoadChatDataUtils.pushLimitAction; any other
	 * action is ignored.
	 */
	protected class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Intent.ACTION_SCREEN_OFF.equals(action)){
				LoadChatDataUtils.pushLimitAction(mContext, mApp);
			}
		}
	}

	/**
	 * Maps each tap area to a tab index. Every area except fl_rcm first calls
	 * IntentUtils.isTourist and ignores the tap when it returns true. fl_publish sets currentNum
	 * to 1 and launches NewCreateTwAct without calling showFragment, so the visible fragment and
	 * bar styling stay as they were.
	 */
	private class TabOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.fl_rcm:
					currentNum = 0;
					showFragment();
					break;
				case R.id.fl_publish:
					if(IntentUtils.isTourist(mContext)) return;
					currentNum = 1;
					if (!clickPublic){
						clickPublic = true;
						Intent intent = new Intent(mContext, NewCreateTwAct.class);
						startActivity(intent);
					}
					break;
				case R.id.fl_sq:
					if(IntentUtils.isTourist(mContext)) return;
					currentNum = 2;
					showFragment();
					break;
				case R.id.fl_me:
					if(IntentUtils.isTourist(mContext)) return;
					currentNum = 3;
					showFragment();
					break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Starts the analytics session; it is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	/**
	 * Runs on every return to this screen. It re-enables the publish tap, starts
	 * FriendsReceiveService, uploads the location, clears JPush and ActionPushUtil notifications,
	 * and sets the badge count to 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		clickPublic = false;
		startService(new Intent(this, FriendsReceiveService.class));
		uploadMapData();
		JPushInterface.clearAllNotifications(mContext);
		BadgeUtil.setHuaweiBadge(0,mContext);

		ActionPushUtil.clearAllNoti(mContext);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Notifications are cleared again on stop, so ones that arrived while the screen was
		// visible do not remain.
		ActionPushUtil.clearAllNoti(mContext);
	}

	/**
	 * The FIRST preference decides whether the tab-0 video is stopped on pause. The first pause
	 * reads null, so the else branch stores "YY"; later pauses read "YY", which is not "Y", so the
	 * video stops. A stored "Y", or a null rcmFmt, also takes the else branch and writes "YY".
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		SharedPreferencesHelper firstGuide =
				new SharedPreferencesHelper(mContext, "FIRST");
		String firstAutoPlay = (String) firstGuide.getSharedPreference("FIRST",null);
		if(rcmFmt!=null&&firstAutoPlay!=null&&!firstAutoPlay.equals("Y")){
			rcmFmt.stopPlayingVideo();
		}else {
			firstGuide.put("FIRST","YY");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(localReceiver!=null){
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
		}
		// The location service is stopped here, along with the receiver unregistration above.
		stopService(new Intent(mContext, LocatedFromAmapService.class));
	}

	/**
	 * Dispatches on the action string, and whichever branch runs, showUnReadMark refreshes the
	 * mark at the end. Tab switches set currentNum and call showFragment, except
	 * ACTION_DELETE_INDEX, which only sets currentNum to 2 and isLoginOut so that the next exit
	 * clears the saved index.
	 */
	protected class LocalReceive extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_REMOVE".equals(intent.getAction())
					||"com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD".equals(intent.getAction())){
				// unread mark is refreshed below
			}else if("com.dalvadex.sq.action.ACTION_TO_MAIN_MINE".equals(intent.getAction())){
				// This action opens tab 3. ACTION_TO_MAIN_SY and ACTION_MIFMT_TO_WALLET open tab
				// 1.
				currentNum = 3;
				showFragment();
			}else if("com.dalvadex.sq.action.ACTION_TO_MAIN_SY".equals(intent.getAction())){
				currentNum = 1;
				showFragment();
			}else if("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_ADD".equals(intent.getAction())){
				// This branch looks only at pending invites, while the branch below also counts
				// orders and a recommended-friends entry.
				if(NewInviteDAO.getNewInviteCount(mApp.db) > 0){
					iv_mine_new.setVisibility(View.VISIBLE);
				}else{
					iv_mine_new.setVisibility(View.INVISIBLE);
				}
			}else if("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM".equals(intent.getAction())
					||"ACTION_GOODS_ORDER_UNHANDLER".equals(intent.getAction())){
				// Example: 0 invites and a stored entry with payNum 2 and recNum 0 give 0 + 2 + 0
				// = 2 > 0, so the dot shows. A missing GOODS_ORDER_UNHANDLER entry, or a null
				// fromJson result, leaves both counts at 0, and a non-empty RECOMMEND_FRIENDS
				// value shows the dot even when the sum is 0.
				long inviteCount = NewInviteDAO.getNewInviteCount(mApp.db);
				String recFri = SyConfigDao.getData(mApp.db, "RECOMMEND_FRIENDS");
				String unHdlerOrderNumStr = SyConfigDao.getData(mApp.db, "GOODS_ORDER_UNHANDLER");
				int unPayOrderNum = 0;
				int unRecOrderNum = 0;
				if (unHdlerOrderNumStr != null){
					UnHdlerOrderNum model = UnHdlerOrderNum.fromJson(unHdlerOrderNumStr);
					if (model != null){
						unPayOrderNum = model.getPayNum();
						unRecOrderNum = model.getRecNum();
					}
				}
				if (inviteCount + unPayOrderNum + unRecOrderNum > 0 || !StringUtils.isEmpty(recFri)){
					iv_mine_new.setVisibility(View.VISIBLE);
				}else {
					iv_mine_new.setVisibility(View.INVISIBLE);
				}
			}else if("com.dalvadex.sq.action.ACTION_MIFMT_TO_WALLET".equals(intent.getAction())){
				currentNum = 1;
				showFragment();
			}else if ("com.dalvadex.sq.action.ACTION_DELETE_INDEX".equals(intent.getAction())){
				isLoginOut = true;
				currentNum = 2;
			}else if ("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW".equals(intent.getAction())
					||"com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI".equals(intent.getAction())){
				// nothing to do for recommendation notices
			}else if("com.dalvadex.sq.action.ACTION_D_OPEN_NOTI".equals(intent.getAction())){
				// A message without a mid extra is ignored.
				String mid = intent.getStringExtra("mid");
				if(mid!=null){
					DOpenUtils.getTwContent(mContext,null,mid,null);
				}
			}else if("com.dalvadex.sq.action.ACTION_D_RM_JUMP_TOCT".equals(intent.getAction())){
				// rcmNoData is set before the jump to tab 2, so the next visit to tab 0 refreshes
				// that fragment.
				rcmNoData = true;
				currentNum = 2;
				showFragment();
			}else if("com.dalvadex.sq.action.ACTION_D_SHOW_TIP".equals(intent.getAction())){
				String tip = intent.getStringExtra("tip");
				if(tip!=null){
					DialogUtils.showMessage(mContext,tip);
				}
			}else if("com.dalvadex.sq.action.ACTION_D_SHOW_GUIDE".equals(intent.getAction())){
				TwContentResp model = (TwContentResp) intent.getSerializableExtra("model");
				// RcmUtils.showUsrGuide limits the guide to one showing while that flag stays set.
				if(!RcmUtils.showUsrGuide){
					RcmUtils.showUsrGuide = true;
					showGuide(model);
				}
			}else if ("com.dalvadex.sq.action.ACTION_REFRESH_TOKEN".equals(intent.getAction())){
				getLoginToken();
			}else if ("com.dalvadex.sq.action.ACTION_UPDATE_APP".equals(intent.getAction())){
				didCheckUpdate(false);
			}else if("com.dalvadex.sq.action.ACTION_JUMP_LR".equals(intent.getAction())){
				// Without a ctLrGno extra nothing happens; with one, tab 2 is shown before the
				// room is entered.
				String ctLrGno = intent.getStringExtra("ctLrGno");
				if(ctLrGno!=null){
					currentNum = 2;
					showFragment();
					LoadChatDataUtils.enterRoom(mContext, ctLrGno, null);
				}
			}
			showUnReadMark();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key is consumed here and routed to onExit, so it does not get the default
			// back handling; other keys fall through to the superclass.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				onExit();
				return true;
			}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
		// The bottom bar is hidden while the soft keyboard is up so it does not sit above the
		// keyboard, and it returns when the keyboard closes.
		if(visible){
			ll_bottom.setVisibility(View.GONE);
		} else {
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first press only shows the tip. A later press brings up the home screen, then saves the
	 * tab index under MAIN_INDEX as a string (currentNum 3 stores "3"), or deletes that key when
	 * isLoginOut is set. The write must come before System.exit(0), which ends the process.
	 */
	private void onExit(){
		if(!isExit){
			isExit = true;
			DialogUtils.showMessage(mContext, getString(R.string.msg_exit_click_again));
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			if(isLoginOut){
				if(SyConfigDao.getData(mApp.db, "MAIN_INDEX")!=null){
					SyConfigDao.delete(mApp.db, "MAIN_INDEX");
				}
			}else{
				AppConfig appConfig = new AppConfig();
				appConfig.setConfKey("MAIN_INDEX");
				appConfig.setConfVal(String.valueOf(currentNum));
				SyConfigDao.save(mApp.db,appConfig);
			}
			System.exit(0);
		}
	}

	/**
	 * Shows iv_sy_new when GpDao finds an unread group message in the database from
	 * ViewHolderUtils.getDb; INVISIBLE keeps the icon's layout space.
	 */
	private void showUnReadMark(){
		if(GpDao.findUnReadMsg(ViewHolderUtils.getDb())){
			iv_sy_new.setVisibility(View.VISIBLE);
		}else{
			iv_sy_new.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Until isChecked is set, each call posts the latest stored location when its lts is positive,
	 * and starts LivingActionTraceService. isChecked becomes true only when
	 * DateUtil.getSysTimeSecond minus lts is below 1800000 and getBeCn is "Y"; for example, an lts
	 * 600 less than now gives diff 600, and with beCn "Y" further uploads stop.
	 */
	private void uploadMapData(){
		if(!isChecked){
			LocationData locationData = LocationDataDao.getLatestLocation(mApp.db);
			if(locationData != null && locationData.getLts() != null && locationData.getLts() > 0){
				RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url)
						+"/god/groupLiveRoom/605262");
				params.addBodyParameter("lng", String.valueOf(locationData.getLng()));
				params.addBodyParameter("lat", String.valueOf(locationData.getLat()));
				params.addBodyParameter("street", locationData.getStreet());
				params.addBodyParameter("city", locationData.getCity());
				params.addBodyParameter("prov", locationData.getProv());
				params.addBodyParameter("state", locationData.getCty());
				// The post passes no callbacks, so its result has no effect on isChecked.
				HttpUtil.getInstance().HttpPost(params, null, null);
				long diff = DateUtil.getSysTimeSecond() - locationData.getLts();
				if(diff < 1800000L && "Y".equals(locationData.getBeCn())){
					isChecked = true;
				}
			}
			Intent statInfoService = new Intent(mContext, LivingActionTraceService.class);
			startService(statInfoService);
		}
		// LogActionSyncService starts only once, 30000 ms after the first call, however many
		// resumes follow.
		if(!isAsyncLog){
			isAsyncLog = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent asyncLogService = new Intent(mContext, LogActionSyncService.class);
					startService(asyncLogService);
				}
			}, 30000L);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty grantResults array, as when the request is cancelled, changes nothing. For code
		// 124 a grant starts downloadApk, and for 122 it resumes JPush. A denial under either code
		// shows the same settings dialog.
		if(grantResults.length > 0){
			if (requestCode == 124){
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					toPermissionSettingDialog(mContext,
							getString(R.string.lb_permission_read_external_storage));
				}else {
					downloadApk();
				}
			}else if (requestCode == 122){
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					toPermissionSettingDialog(mContext,
							getString(R.string.lb_permission_read_external_storage));
				}else {
					JPushInterface.resumePush(MyApp.getContext());
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// forward results to the share dialog hosted by the recommend fragment
		if(rcmFmt!=null&&rcmFmt.twShareFrament!=null){
			rcmFmt.twShareFrament.onActivityResult(requestCode, resultCode, data);
		}
	}

}
