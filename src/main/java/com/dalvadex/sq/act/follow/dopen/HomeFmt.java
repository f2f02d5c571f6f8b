/*
 * Shows the home list of groups read from the local database and keeps it in step with background
 * services. onCreateView binds the views, builds the add-menu popup and registers a local and a
 * connectivity receiver. After a short delay it loads the list, starts ChatGrpService to sync and
 * requests the reply count. Services and other screens answer through local broadcasts, which
 * LocalReceive turns into showData reloads, progress dismissal and banner changes. showData also
 * starts a background query whose results drive per-group recent-user requests that fill usrMap
 * for the adapter, and onResume repeats the sync only after the first resume.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.utils.ThreadUtil;
import com.dalvadex.sq.act.chat.setting.LrSettingUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.addfriend.AddFriendsAct;
import com.dalvadex.sq.act.follow.CreateLrAct;
import com.dalvadex.sq.act.liveroom.CreateLrChatAct;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.qrc.RichScanAct;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.fragment.BaseFmt;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.RecentUsrsResp;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.receiver.NetWorkStateReceiver;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.DoorsGrpService;
import com.dalvadex.sq.service.GroupLastMsgService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFmt extends BaseFmt implements View.OnClickListener{
	private final static String SY_TOKEN_API = "/passport/anony/token";
	private final static String SY_TOP_API = "/god/group/121515";

	public static final String TAG = "group";
	/**
	 * Backing list of the adapter; showData clears and refills it in place so the adapter keeps
	 * the same reference, and item positions from clicks index straight into it.
	 */
	private List<SyLR> groupList = new ArrayList<SyLR>();
	/**
	 * Recent user names per group number, shared with the adapter; a present key, even with an
	 * empty list, stops CustomThread from requesting that group again.
	 */
	public Map<String, List<String>> usrMap = new ArrayMap<String, List<String>>();
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.iv_head)
	ImageView iv_head;
	@BindView(R.id.ll_refresh)
	LinearLayout ll_refresh;
	@BindView(R.id.ll_no_network)
	LinearLayout ll_no_network;
	@BindView(R.id.fl_bg)
	FrameLayout fl_bg;
	@BindView(R.id.lv_group)
	RecyclerView lv_group;
	@BindView(R.id.ll_commemnnt)
	LinearLayout ll_commemnnt;
	@BindView(R.id.tv_comment_msg)
	TextView tv_comment_msg;
	@BindView(R.id.iv_scan)
	ImageView iv_scan;
	@BindView(R.id.ll_top_create_lr)
	LinearLayout ll_top_create_lr;
	@BindView(R.id.iv_right)
	ImageView iv_right;

	private Context mContext;
	private HomeAdapter mAdapter;
	private LocalReceive localReceiver;
	private NetWorkStateReceiver netWorkStateReceiver;
	private AlertDialog aDialog;
	private View mView;
	private PopupWindow popupWindow;
	private View filterContentView;
	private FilterViewHolder filterViewHolder;
	private MyProgressDialog myProgressDialog;
	/**
	 * Repeating timer from checkTimer; cancelled when restarted, by its own task once the list has
	 * rows, and in onDestroy.
	 */
	Timer checkNetTimer;
	private LoginResponse loginResponse;
	/**
	 * Stays false until the first onResume ends, so that resume skips reloads already scheduled by
	 * onCreateView; later resumes and loadDataAgain resync.
	 */
	public boolean isCreateFmt;
	/**
	 * Read once in onCreate; "anony" sends the add menu and the reply banner to login instead.
	 */
	private String token_type;
	/**
	 * Set when iv_scan opens the scan screen and reset in onResume, so repeated taps before
	 * returning do not open a second scan activity.
	 */
	public boolean isShowScan;
	private LinearLayoutManager mLayoutManager;
	@BindView(R.id.iv_action_arrow)
	ImageView iv_action_arrow;

	/**
	 * Alias registration result: code 0 logs success, 6002 retries after 5000 ms and passes this
	 * same callback so later 6002 results retry again, any other code is only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			if (code != 0) {
				if (code != 6002) {
					Log.e("group", "Failed with errorCode = " + code);
				} else {
					Log.i("group", "Failed to set alias and tags due to timeout. Try again after 60s.");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Login info is read inside the delayed run so the retry uses the push
							// id current at that moment; nothing is sent when there is no login
							// record or push id.
							LoginResponse loginInfo = LoginDao.getLoginInfo(mApp.db);
							if (loginInfo != null && loginInfo.getPush_id() != null) {
								JPushInterface.setAliasAndTags(MyApp.getContext(), loginInfo.getPush_id(), null,
										HomeFmt.this.mAliasCallback);
								JPushInterface.resumePush(MyApp.getContext());
							}
						}
					}, 5000);
				}
			} else {
				Log.i("group", "Set tag and alias success");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any view exists so token_type is ready for onClick; it stays null when there
		// is no login record or no token type.
		loginResponse = LoginDao.getLoginInfo(mApp.db);
		if(loginResponse != null && loginResponse.getToken_type() != null){
			token_type = loginResponse.getToken_type();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.fmt_main_follow,null);
		ButterKnife.bind(this, mView);
		iv_right.setImageResource(R.drawable.ic_nav_add);
		// Created once and reused by showAlert, which sets its content view on every show.
		aDialog = new AlertDialog.Builder(mContext).create();
		// Inflated once and wired in initItem; showItemMenu wraps this same view in a new
		// PopupWindow each time.
		filterContentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.group_type_menu, null);
		initItem(filterContentView);

		initView();

		// The 20 ms delay runs the first load after the view is returned: showData(true) fills the
		// list and starts GroupLastMsgService when rows exist, getDoorsList starts the sync,
		// getActionRep fetches the reply count.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showData(true);
				getDoorsList();
				getActionRep();
			}
		},20);

		return mView;
	}

	private void initView() {
		super.initView(getActivity().getResources().getString(R.string.lb_follow_title),tv_title, null, null, mView);
		// Status bar height in pixels becomes the top padding of fl_bg so the header sits below
		// the status bar.
		int statusbarHeight = StringUtils.getStatusBarHeight(mContext);
		StringUtils.px2dp(mContext, statusbarHeight);
		fl_bg.setPadding(0,statusbarHeight,0,0);
		iv_right.setImageResource(R.drawable.ic_nav_add);

		// Only the starting state; later changes come from the NO_NET and NET local broadcasts.
		if(!mApp.isNetworkConnected()){
			ll_no_network.setVisibility(View.VISIBLE);
		}else{
			ll_no_network.setVisibility(View.GONE);
		}

		// A non-empty tip from the stored user profile replaces the default title.
		LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
		if(loginUser != null && !StringUtils.isEmpty(loginUser.getGpbListTopTips())){
			tv_title.setText(loginUser.getGpbListTopTips());
		}
		iv_right.setOnClickListener(this);
		ll_refresh.setOnClickListener(this);
		fl_bg.setOnClickListener(this);
		ll_commemnnt.setOnClickListener(this);
		iv_scan.setOnClickListener(this);

		mLayoutManager = new LinearLayoutManager(mContext);
		lv_group.setLayoutManager(mLayoutManager);
		// The adapter gets the same groupList and usrMap objects, so later edits appear after
		// notifyDataSetChanged.
		mAdapter = new HomeAdapter(mApp, getActivity(), groupList,usrMap);
		lv_group.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new MyOnItemClickListener());

		localReceiver = new LocalReceive();
		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_CLICK");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_LAST_MSG_FINISH");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_D_UPDATE_DOORS_GP_LIST");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_GP_LIST");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_D_UPDATE_RCM_GP_LIST");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_DELETE");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_DALVADEX_NO_NET");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_DALVADEX_NET");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH");
		localFilter.addAction("com.dalvadex.sq.action.ACTION_D_RELOAD_MYTW");
		// Registered on LocalBroadcastManager, so only in-process broadcasts sent through it
		// arrive; unregistered in onDestroy.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, localFilter);

		if (netWorkStateReceiver == null) {
			netWorkStateReceiver = new NetWorkStateReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on the context for system connectivity actions; unregistered in onDestroy.
		mContext.registerReceiver(netWorkStateReceiver, filter);

		// Notification prompt at most once per day: the date of the last prompt is stored under
		// NO_PERMISSION_NOTIFICATION_TIME, and no stored date or a date that is not today shows
		// the dialog and stores today. A prompt yesterday shows again today; a second open today
		// finds today's date and skips.
		if(!PermissionUtils.hasNotificationEnabled(mContext)){
			String time = SyConfigDao.getData(mApp.db,"NO_PERMISSION_NOTIFICATION_TIME");
			if(time == null){
				mApp.no_permission_nofication = true;
				toPermissionSettingDialog(mContext,getString(R.string.lb_notification_permmision));

				AppConfig appConfig = new AppConfig();
				appConfig.setConfKey("NO_PERMISSION_NOTIFICATION_TIME");
				appConfig.setConfVal(DateUtil.getToday());
				SyConfigDao.save(mApp.db,appConfig);

			}else{
				if(DateUtil.isToday(time) == false){
					mApp.no_permission_nofication = true;
					toPermissionSettingDialog(mContext,getString(R.string.lb_notification_permmision));

					AppConfig appConfig = new AppConfig();
					appConfig.setConfKey("NO_PERMISSION_NOTIFICATION_TIME");
					appConfig.setConfVal(DateUtil.getToday());
					SyConfigDao.save(mApp.db,appConfig);
				}
			}
		}
	}

	private void enterChatAct(final SyLR lr) {
		// Rows of type "90" open nothing.
		if("90".equals(lr.getGpTp())){
			return;
		}
		// Unread count is cleared in the database and the gno broadcast so other screens drop
		// their new-message mark before the room opens.
		if(lr.getUnRead() > 0) {
			GpDao.updateReadCountGroup(mApp.db,lr.getGno());
			Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_REMOVE");
			intent.putExtra("gno",lr.getGno());
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
		// Type "100" joins through addToLiveRoom and reloads the list on success; every other type
		// opens the room directly, with "60" also logging an analytics event.
		if("100".equals(lr.getGpTp())){
			LoadChatDataUtils.addToLiveRoom(mContext,lr.getGno(),true,"service",new ActionCallbackListener<SyLR>() {
				@Override
				public void onSuccess(SyLR data) {
					showData(false);
				}

				@Override
				public void onFailure(String errorEvent, String message) {

				}
			});

		}else{
			LoadChatDataUtils.enterRoom(mContext, lr.getGno(), null);
			if("60".equals(lr.getGpTp())){
				MobclickAgent.onEvent(mContext, "event_list_open");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
		    // The menu opens only when token_type is non-null and not "anony"; a null token_type
		    // or "anony" opens login.
		    if(token_type != null && (StringUtils.isEmpty(token_type) || !"anony".equals(token_type))){
				showItemMenu();
			}else{
				startActivity(new Intent(getActivity(), LoginAct.class));
			}
			break;
		case R.id.ll_refresh:
			getDoorsList();
			break;
		case R.id.ll_commemnnt:
			// Anonymous users go to login; any other value, null included, opens the reply view.
			if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
					IntentUtils.enterLogin(mContext);
			}else{
				IntentUtils.enterActionView(mContext,ll_commemnnt);
			}
			break;
		case R.id.fl_bg:
			lv_group.scrollToPosition(0);
			break;
		case R.id.iv_scan:
			// Without camera permission, API 23 and up asks at runtime with request code 321,
			// answered in onRequestPermissionsResult; older versions show the settings dialog.
			if (!PermissionUtils.hasCanRecordVideo(mContext)) {
				if (Build.VERSION.SDK_INT >= 23) {
					String[] permissions = {Manifest.permission.CAMERA};
					requestPermissions(permissions, 321);
				}else{
					toPermissionSettingDialog(mContext,getString(R.string.lb_canmra_permmision));
				}
			}else{
				if(!isShowScan){
					isShowScan = true;
					Intent intent1 = new Intent(getActivity(), RichScanAct.class);
					startActivity(intent1);
				}
			}
			break;
		}
	}

	/**
	 * Resync for outside callers; does nothing before the first onResume.
	 */
	public void loadDataAgain(){
		if(isCreateFmt){
			getDoorsList();
			loadGpNews();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes resync the list, reply count and last messages; the flags are then set for
		// the next resume.
		if(isCreateFmt){
			getDoorsList();
			getActionRep();
			loadGpNews();
		}
		isCreateFmt = true;
		isShowScan = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (localReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					localReceiver);
		}
		if (netWorkStateReceiver != null) {
			mContext.unregisterReceiver(netWorkStateReceiver);
		}
		if (aDialog != null) {
			if (aDialog.isShowing()) {
				aDialog.dismiss();
			}
			aDialog = null;
		}
		// Cancelled so a pending tick does not touch the views after destroy.
		if (checkNetTimer != null) {
			checkNetTimer.cancel();
		}
		DialogUtils.disProgress(TAG);
	}


	/**
	 * The progress dialog shows only while the list is empty, so refreshing shown rows is silent
	 * and the service gets fromJpush "Y"; the dialog closes on the DOORS or CHAT list-update
	 * broadcast.
	 */
	private void getDoorsList() {
		if(groupList.size() == 0){
			showMyProgressWithContent(TAG, mContext, mContext.getResources().getString(R.string.lb_loading), false);
		}
		Intent intent = new Intent(mContext, ChatGrpService.class);
		if(groupList.size() > 0){
			intent.putExtra("fromJpush","Y");
		}
		mContext.startService(intent);
	}

	/**
	 * Reloads groupList from GpDao.findChatGpList without duplicate gno and refreshes the adapter;
	 * with isRefresh and rows present it also starts GroupLastMsgService, and it always starts
	 * CustomThread to fetch missing recent users.
	 */
	private void showData(boolean isRefresh) {
		groupList.clear();
		List<SyLR> list = GpDao.findChatGpList(mApp.db);
		if(list != null){
			groupList.addAll(duplicateRemoval(list));
		}
		mAdapter.notifyDataSetChanged();
		if(isRefresh && groupList.size() > 0){
			loadGpNews();
		}
		new Thread(new CustomThread()).start();
	}

	/**
	 * Keeps the first row of each gno and removes later ones in place, returning the same list;
	 * the inner loop runs backward so a removal never shifts an index still to be checked. Gnos
	 * [a,b,a,c,b]: i=0 removes index 2 giving [a,b,c,b], i=1 removes index 3 giving [a,b,c]. A row
	 * with null gno at j is never removed; null or empty input is returned as is, and an exception
	 * returns the list as edited so far.
	 */
	private List<SyLR> duplicateRemoval(List<SyLR> list) {
		try {
			if(list == null || list.size() <= 0){
				return list;
			}

			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = list.size() - 1; j > i; j--) {
					if(list.get(j).getGno() != null && list.get(j).getGno().equals(list.get(i).getGno())) {
						list.remove(j);
					}
				}
			}
		} catch(Exception e) {}
		return list;
	}

	/**
	 * Completion arrives as ACTION_GROUP_UPDATE_LAST_MSG_FINISH, which reloads the list.
	 */
	public void loadGpNews() {
		Intent newMsgIntent = new Intent(mContext, GroupLastMsgService.class);
		mContext.startService(newMsgIntent);
	}

	public class CustomThread implements Runnable {
		@Override
		public void run() {
			// The query runs on this worker thread; the requests are started on the handler's
			// thread, so their callbacks and every usrMap access stay on the adapter's thread.
			final List<SyLR> list = GpDao.findMyChatGpList(ViewHolderUtils.getDb());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Only groups without a usrMap key are requested; a failed request stores
					// nothing, so that group is asked for again on the next showData.
					if (list != null && list.size() > 0){
						for (int i = 0; i < list.size(); i++) {
							SyLR lr = list.get(i);
							if(!usrMap.containsKey(lr.getGno())){
								getRecentUsrs(lr.getGno());
							}
						}
					}
				}
			});
		}
	}

	/**
	 * A new PopupWindow each time over the shared menu view; focusable and outside-touchable so a
	 * touch outside dismisses it. The window dims to 0.5 until PoponDismissListener restores it,
	 * and the popup drops below iv_right shifted by -40 and -5 pixels.
	 */
	public void showItemMenu(){
		popupWindow = new PopupWindow(filterContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cartoon_right));
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new PoponDismissListener());
		popupWindow.setAnimationStyle(R.style.AnimationFade_Right);
		popupWindow.showAsDropDown(iv_right, -40,-5);
	}

	public class PoponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Changes the alpha of the whole activity window, not only the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Menu views found once in initItem and kept for its click handlers.
	 */
	public class FilterViewHolder{
		TextView tv_launch_group;
		TextView tv_add_friend;
		TextView tv_my_scan;

		TextView tv_enter_broadcast_room;
		LinearLayout ll_enter_broadcast_room;
		LinearLayout ll_launch_group;
		LinearLayout ll_add_friend;
		LinearLayout ll_my_scan;

	}
	/**
	 * The handlers read the popupWindow field, so they dismiss whichever popup showItemMenu
	 * created last; the menu view is only on screen inside that popup.
	 */
	public void initItem(View filterContentView) {
		filterViewHolder = new FilterViewHolder();
		filterViewHolder.tv_launch_group = (TextView) filterContentView
				.findViewById(R.id.tv_launch_group);
		filterViewHolder.tv_add_friend = (TextView) filterContentView
				.findViewById(R.id.tv_add_friend);
		filterViewHolder.tv_my_scan =  (TextView) filterContentView
				.findViewById(R.id.tv_my_scan);

		filterViewHolder.tv_enter_broadcast_room =  (TextView) filterContentView
				.findViewById(R.id.tv_enter_broadcast_room);

		filterViewHolder.ll_enter_broadcast_room = (LinearLayout) filterContentView
				.findViewById(R.id.ll_enter_broadcast_room);
		filterViewHolder.ll_launch_group = (LinearLayout) filterContentView
				.findViewById(R.id.ll_launch_group);
		filterViewHolder.ll_add_friend = (LinearLayout) filterContentView
				.findViewById(R.id.ll_add_friend);
		filterViewHolder.ll_my_scan = (LinearLayout) filterContentView
				.findViewById(R.id.ll_my_scan);

		filterViewHolder.ll_enter_broadcast_room.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),  CreateLrAct.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
        //发起群聊
		filterViewHolder.ll_launch_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
				}
				Intent intent = new Intent(getActivity(), CreateLrChatAct.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		filterViewHolder.ll_add_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
				}
				Intent intent = new Intent(getActivity(), AddFriendsAct.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		filterViewHolder.ll_my_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the popup first, then runs the same permission flow as iv_scan,
				// without setting isShowScan.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				if (!PermissionUtils.hasCanRecordVideo(mContext)) {
					if (Build.VERSION.SDK_INT >= 23) {
						String[] permissions = {Manifest.permission.CAMERA};
						requestPermissions(permissions, 321);
					}else{
						toPermissionSettingDialog(mContext,getString(R.string.lb_canmra_permmision));
					}
				}else{
					Intent intent = new Intent(getActivity(),  RichScanAct.class);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * The dialog is created once and reused, so its text is fixed by the first call. The back key
	 * is consumed so the user cannot close it, the window background is transparent, and show runs
	 * only when it is not already showing.
	 */
	public void showMyProgressWithContent(String TAG, Context context, String content, boolean enableCancle) {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(context, content, true);
		}

		myProgressDialog.setCanceledOnTouchOutside(enableCancle);
		myProgressDialog.setCancelable(false);
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!myProgressDialog.isShowing()) {
			myProgressDialog.show();
		}
	}

	public void disMyProgress(String TAG) {
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}

	/**
	 * Only request 321 is handled, reading the first result for the camera: granted opens the scan
	 * screen, denied shows the settings dialog; an empty result array is ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);

		if(grantResults.length > 0){
			if (requestCode == 321) {
				if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
				}else {
					Intent intent = new Intent(getActivity(), RichScanAct.class);
					startActivity(intent);
				}
			}
		}
	}

	private class MyOnItemClickListener implements HomeAdapter.OnItemOnClickListener{

		@Override
		public void onItemOnClick(View view, int position) {
			SyLR lr = groupList.get(position);
			enterChatAct(lr);
		}

		@Override
		public void onItemLongOnClick(View view, final int position) {
			// Long press opens the dialog for type "70" only when the user is not an admin, always
			// for "80", and never for other types.
			SyLR lr = groupList.get(position);
			if("70".equals(lr.getGpTp())){
				if(!isGpAdmin(lr)){
					showAlert(lr,position);
				}
			}else if("80".equals(lr.getGpTp())){
				showAlert(lr, position);
			}
		}
	}

	private void showAlert(final SyLR gp, final int position) {
		// show() runs first so the dialog's own layout is installed before setContentView replaces
		// it with the delete layout.
		aDialog.show();
		aDialog.getWindow().setContentView(R.layout.dialog_group_top_delete);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView tv_unfollow = (TextView) aDialog.getWindow().findViewById(R.id.tv_unfollow);
		TextView tv_cancel = (TextView) aDialog.getWindow().findViewById(R.id.tv_cancel);
		TextView tv_del = (TextView) aDialog.getWindow().findViewById(R.id.tv_del);
		TextView tv_top = (TextView) aDialog.getWindow().findViewById(R.id.tv_top);
		View v_line = (View) aDialog.getWindow().findViewById(R.id.v_line);
		View v_top_line = (View) aDialog.getWindow().findViewById(R.id.v_top_line);
		// Type "80" hides the unfollow option and its divider.
		if("80".equals(gp.getGpTp())){
			tv_unfollow.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
		}
		// true hides the pin-to-top option
		boolean isCanTop = false;
		LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
		// The pin option is hidden when the user owns the group (oid equals uoid) and its tp is
		// neither "20" nor "10", or when the user is anonymous.
		if(gp.getOid()!= null && loginUser != null && gp.getOid().equals(loginUser.getUoid()) && !"20".equals(gp.getTp()) && !"10".equals(gp.getTp())){
			isCanTop = true;
		}else if(token_type != null  && "anony".equals(token_type)) {
			isCanTop = true;
		}

		if(isCanTop){
			tv_top.setVisibility(View.GONE);
			v_top_line.setVisibility(View.GONE);
		}else {
			tv_top.setVisibility(View.VISIBLE);
			v_top_line.setVisibility(View.VISIBLE);
		}

		// The tag carries the current pin state so the click toggles it: "Y" unpins, anything else
		// pins.
		if(gp.getIsTop() != null && "Y".equals(gp.getIsTop())){
			tv_top.setText(getString(R.string.lb_cancel_top));
			tv_top.setTag("Y");
		}else {
			tv_top.setText(getString(R.string.lb_to_top));
			tv_top.setTag("N");
		}
		tv_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sets the new state on the entity from getSyGp, on the dialog's gp and in the
				// database row, then reloads the list from the database.
				String isTop = (String) view.getTag();
				if(isTop != null && "Y".equals(isTop)){
					GpDao.getSyGp(mApp.db,gp.getGno()).setIsTop("N");
					gp.setIsTop("N");
					GpDao.updateTop(mApp.db,gp.getGno(),"N");
				}else{
					GpDao.getSyGp(mApp.db,gp.getGno()).setIsTop("Y");
					gp.setIsTop("Y");
					GpDao.updateTop(mApp.db,gp.getGno(),"Y");
				}
				mAdapter.notifyDataSetChanged();
				showData(false);
				if(aDialog != null && aDialog.isShowing()){
					aDialog.dismiss();
				}
			}
		});

		tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Marks the group inactive in the database and removes the long-pressed row from
				// groupList only while that position is in range.
				GpDao.updateInactiveGroup(mApp.db, gp.getGno());
				if (groupList.size() > 0 && position < groupList.size()) {
					groupList.remove(position);
					mAdapter.notifyDataSetChanged();
				}
				aDialog.dismiss();
			}
		});
		tv_unfollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitGp(true,gp);
				aDialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aDialog.dismiss();
			}
		});
	}

	/**
	 * Collects the admin oids and leaves the decision to isAdminHandler with the current login
	 * user.
	 */
	private boolean isGpAdmin(SyLR lr) {
		LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
		return LoadChatDataUtils.isAdminHandler(lr,getAdminId(lr),loginUser);
	}

	/**
	 * Takes the "oid" value of each admin map, adding null when a map lacks it; no admins gives an
	 * empty list.
	 */
	private List<String> getAdminId(SyLR lr) {
		List<String> adminId = new ArrayList<String>();
		if(lr != null && lr.getAdmins() != null){
			if(lr.getAdmins().size() > 0){
				List<Map<String,String>> groupAdmins = lr.getAdmins();
				for (Map<String,String> m : groupAdmins) {
					String oid = m.get("oid");
					adminId.add(oid);
				}
			}
		}
		return adminId;
	} 

	/**
	 * On server success the local row is deleted by gno and type, ACTION_GROUP_UPDATE_FINISH with
	 * the gno is broadcast (LocalReceive answers it with showData) and DoorsGrpService is started;
	 * failure changes nothing.
	 */
	private void exitGp(boolean flag,final SyLR gp) {
		LrSettingUtils.exitGp(mContext,gp.getGno(), flag, new ActionCallbackListener<EntityData>() {
			@Override
			public void onSuccess(EntityData data) {
				GpDao.deleteGpWithGpType(mApp.db,gp.getGno(),gp.getGpTp());
				Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
				intent.putExtra("gno", gp.getGno());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

				Intent newsInt = new Intent(mContext, DoorsGrpService.class);
				mContext.startService(newsInt);
			}

			@Override
			public void onFailure(String errorEvent, String message) {

			}
		});
	}

	/**
	 * Dispatches on the action; LocalBroadcastManager delivers on the main thread, so views are
	 * touched directly. The chat-list update also starts checkTimer to show the refresh button
	 * while the list stays empty.
	 */
	protected class LocalReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if ("com.dalvadex.sq.action.ACTION_D_UPDATE_DOORS_GP_LIST".equals(intent.getAction())) {
				showData(false);
				disMyProgress(TAG);
			}else if("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_GP_LIST".equals(intent.getAction())){
				showData(false);
				disMyProgress(TAG);
				checkTimer();
			}else if("com.dalvadex.sq.action.ACTION_D_UPDATE_RCM_GP_LIST".equals(intent.getAction())) {
				showData(false);
			}else if("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH".equals(intent.getAction())){
				showData(false);
			}else if("com.dalvadex.sq.action.ACTION_GROUP_DELETE".equals(intent.getAction())){
				showData(false);
			}else if("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_LAST_MSG_FINISH".equals(intent.getAction())) {
				showData(false);
			}else if("com.dalvadex.sq.action.ACTION_DALVADEX_NO_NET".equals(intent.getAction())) {
				ll_no_network.setVisibility(View.VISIBLE);
			}else if("com.dalvadex.sq.action.ACTION_DALVADEX_NET".equals(intent.getAction())) {
				ll_no_network.setVisibility(View.GONE);
			}else if("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI".equals(intent.getAction())){
				String commemnt_msg = intent.getStringExtra("cnt");
				String head = intent.getStringExtra("head");
				// The banner shows only when cnt is positive and head is not empty; counts above
				// 9999 show "9999+" with the fixed suffix. Unlike getActionRep, this branch never
				// hides the banner.
				if(!StringUtils.isEmpty(commemnt_msg) && Integer.parseInt(commemnt_msg) > 0 && !StringUtils.isEmpty(head)){
					if(ll_commemnnt != null){
						ll_commemnnt.setVisibility(View.VISIBLE);
					}
					if(Integer.parseInt(commemnt_msg) > 9999){
						tv_comment_msg.setText("9999+\u6761\u65b0\u6d88\u606f");
					}else{
						tv_comment_msg.setText(commemnt_msg+"\u6761\u65b0\u6d88\u606f");
					}
					ImageLoader.getInstance().displayImage(head, iv_head,ImageUtil.getHeadFOptionsInstance());
				}
			}
		}
	}

	/**
	 * Message what 1 from getRecentUsrs refreshes the adapter; CustomThread also posts to this
	 * handler to start its requests.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Scrolls to position plus one of the first group with unread messages: first unread at index
	 * 3 scrolls to 4 with offset 0. An empty list or no unread group does nothing, and exceptions
	 * are swallowed.
	 */
	public void toUnRedView(){

		try {
			if(groupList == null || groupList.size() <= 0){
				return;
			}
			int position = -1;
			for (int i = 0; i < groupList.size(); i++) {
				SyLR gp = groupList.get(i);
				if(gp != null && gp.getUnRead() > 0){
					position = i;
					break;
				}
			}
			if(position >= 0){
				mLayoutManager.scrollToPositionWithOffset(position+1,0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A null name list is stored as an empty list so the key still blocks refetching; failure
	 * stores nothing.
	 */
	private void getRecentUsrs(final String gno){
		LoadChatDataUtils.getRecentUsrs(mContext,gno,new ActionCallbackListener<RecentUsrsResp>() {
			@Override
			public void onSuccess(RecentUsrsResp resp) {
				if(resp.getuNms() != null){
					usrMap.put(gno,resp.getuNms());
				}else{
					List<String> defaultHead = new ArrayList<String>();
					usrMap.put(gno,defaultHead);
				}

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String errorEvent, String message) {

			}
		});
	}

	/**
	 * Restarts a 2000 ms repeating timer whose ticks run on the UI thread: an empty list shows the
	 * refresh button, a non-empty one hides it and stops the timer. List loaded at 3 s: the 2 s
	 * tick shows refresh, the 4 s tick hides it and cancels.
	 */
	private void checkTimer(){
		if (checkNetTimer != null) {
			checkNetTimer.cancel();
		}
		checkNetTimer = new Timer();
		checkNetTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				ThreadUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (groupList.size() == 0) {
							ll_refresh.setVisibility(View.VISIBLE);
						} else {
							ll_refresh.setVisibility(View.GONE);
							checkNetTimer.cancel();
						}
					}
				});
			}
		}, 2000, 2000);
	}

	/**
	 * A missing "cnt" leaves both values null; a missing "head" keeps cnt. A positive cnt shows
	 * the banner, capped at "9999+", otherwise it is hidden; both branches broadcast
	 * ACTION_RECOMMENT_NEW with RecommentNew "N".
	 */
	public void getActionRep(){
		LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject data) {
				String cnt = null;
				String head = null;
				try {
					cnt = data.getString("cnt");
					head =  data.getString("head");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0){
					if(ll_commemnnt != null){
						ll_commemnnt.setVisibility(View.VISIBLE);
					}
					if(Integer.parseInt(cnt) > 9999){
						tv_comment_msg.setText("9999+\u6761\u65b0\u6d88\u606f");
					}else{
						tv_comment_msg.setText(cnt+"\u6761\u65b0\u6d88\u606f");
					}
					ImageLoader.getInstance().displayImage(head, iv_head,ImageUtil.getHeadFOptionsInstance());

					Intent localIntent = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
					localIntent.putExtra("RecommentNew","N");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
				}else {
					if(ll_commemnnt != null){
						ll_commemnnt.setVisibility(View.GONE);
					}

					Intent localIntent = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
					localIntent.putExtra("RecommentNew","N");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
				}

			}

			@Override
			public void onFailure(String errorEvent, String message) {

			}
		});
	}
}
