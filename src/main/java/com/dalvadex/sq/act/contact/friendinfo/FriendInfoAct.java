/*
 * Shows another user's profile and runs the friend actions offered from it: chatting, sending a
 * friend request, accepting or rejecting an incoming one, setting a remark, deleting, reporting
 * and sharing. onCreate reads the intent extras, initView wires listeners and registers a local
 * receiver, initData settles oid and a starting MyFriend, and loadData fetches the server copy,
 * whose success callback caches it and calls showData. showData picks which buttons and panels are
 * visible from the isf flag, the request extra, the recommendation and force-add flags, and
 * whether oid is the logged-in user's own id. The fields myFriend, oid, list and imgUrl are shared
 * state; network callbacks and the receiver update them before calling showData to redraw.
 */
package com.dalvadex.sq.act.contact.friendinfo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.my.Charge.ChargeAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.share.ShareForPullAct;
import com.dalvadex.sq.act.view.MyGridView;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.act.web.ReportWebAct;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.frinendinfo.FriendinfoUtils;
import com.dalvadex.sq.utils.frinendinfo.PayOrderResp;
import com.dalvadex.sq.utils.likeUtils.LikeUtils;
import com.dalvadex.sq.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class FriendInfoAct extends BaseAct implements OnClickListener {

	public static final String TAG = "FriendInfoAct";
	@BindView(R.id.iv_left)
	
	ImageView iv_left;
	@BindView(R.id.iv_right)
	ImageView iv_right;
	@BindView(R.id.tv_title)
	
	TextView tv_title;
	@BindView(R.id.tv_chat_to_friend)
	
	TextView tv_chat_to_friend;
	@BindView(R.id.tv_invite_add_friend)
	
	TextView tv_invite_add_friend;
	@BindView(R.id.ll_setting_nick)
	
	LinearLayout ll_setting_nick;

	@BindView(R.id.tv_user_name)
	
	TextView tv_user_name;
	@BindView(R.id.tv_user_number)
	
	TextView tv_user_number;
	@BindView(R.id.tv_nick)
	
	TextView tv_nick;
	@BindView(R.id.et_remark)
	
	EditText et_remark;
	@BindView(R.id.tv_add_pass)
	
	TextView tv_add_pass;
	@BindView(R.id.tv_add_reject)
	
	TextView tv_add_reject;
	
	@BindView(R.id.iv_head)
	
	RoundAngleFImageView iv_head;
	
	@BindView(R.id.tv_mark)
	
	TextView tv_mark;
	
	@BindView(R.id.tv_self_introduction_content)
	
	TextView tv_self_introduction_content;
	
	@BindView(R.id.tv_text_length)
	
	TextView tv_text_length;
	@BindView(R.id.ll_bottom)
	
	LinearLayout ll_bottom;
	@BindView(R.id.ll_req_r_remark)
	
	LinearLayout ll_req_r_remark;
	@BindView(R.id.ll_add_f_request)
	
	LinearLayout ll_add_f_request;
	@BindView(R.id.ll_req_remark)
	
	LinearLayout ll_req_remark;
	
	@BindView(R.id.gv_friend_img)
	
	MyGridView gv_friend_img;
	@BindView(R.id.iv_del)
	
	ImageView iv_del;

	@BindView(R.id.tv_mark_title)
	
	TextView  tv_mark_title;
	
	@BindView(R.id.tv_self_message)
	
	TextView  tv_self_message;

	/**
	 * Contact passed as the "cnt" extra; when present, showData and showMoreDialog treat the page
	 * as a friend's (chat button and delete entry shown) whatever isf says.
	 */
	private Contact cnt;
	/**
	 * Profile being shown. It starts from the extra, is replaced by the database row in initData,
	 * and is then replaced by the server response in loadData.
	 */
	private MyFriend myFriend;
	/**
	 * Source of an incoming request. Accept and reject prefer its rid over reqId, and showData
	 * uses its text for the request remark.
	 */
	private PhoneContact tempContact;
	private String reqId;
	/**
	 * "Y" means the page was opened for an incoming request, so the accept and reject panel
	 * replaces the bottom bar.
	 */
	private String request;
	/**
	 * Group name and group type used to build the prefilled request text; the type "25" and "20"
	 * each select a different string resource.
	 */
	private String AddFromGpName;
	private String AddFromGpTp;
	/**
	 * "Y" makes a successful delete return to MainAct instead of just closing this page.
	 */
	private String fromSetting;
	private DisplayImageOptions head_options;
	private ImageLoader mLoader;
	private AlertDialog myDialog;
	private LoginUser logUser;
	/**
	 * "Y" means the page was opened from recommendations; showData then forces isf to "Y", and the
	 * chat button may create the conversation.
	 */
	private String fromRcm;
	/**
	 * Image URLs from the latest load; showData copies them into imgUrl.
	 */
	private List<String> list;
	private String addFTips;
	/**
	 * Message shown in the confirm dialog before the paid phone-number lookup.
	 */
	private String viewAllTips;
	/**
	 * Only when this is "Y" does tv_user_number receive the phone number, and the view stays GONE
	 * in every branch.
	 */
	private String isAdmin;
	/**
	 * Backing list of the grid adapter; showData clears and refills this same list instance.
	 */
	private List<String> imgUrl = new ArrayList<String>();
	private FriendInfoAdapter adapter;
	/**
	 * Stays null unless the stored login record has a non-empty type; the value "anony" sends
	 * friend actions to LoginAct.
	 */
	private String token_type = null;
	public GroupForbidden forbidden;
	private MyReceive myReceiver;
	private String oid;
	/**
	 * Request code used when ChargeAct is opened after a payment failure.
	 */
	private static final int EDIT_CHARGE = 0x404;



	/**
	 * initData must run before loadData, because loadData reads the oid and MyFriend that initData
	 * settles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_friend_info);
		ButterKnife.bind(this, this);
		cnt = (Contact) getIntent().getSerializableExtra("cnt");
		myFriend = (MyFriend) getIntent().getSerializableExtra("myFriend");
		oid = getIntent().getStringExtra("oid");
		request = getIntent().getStringExtra("request");
		reqId = getIntent().getStringExtra("reqId");
		tempContact = (PhoneContact) getIntent().getSerializableExtra("PhoneContact");
		AddFromGpName=getIntent().getStringExtra("name");
		AddFromGpTp=getIntent().getStringExtra("gpType");
		fromSetting = getIntent().getStringExtra("fromSetting");
		fromRcm = getIntent().getStringExtra("fromRcm");
		mLoader = ImageLoader.getInstance();
		head_options = ImageUtil.getHeadFOptionsInstance();
		logUser = UserProfileDao.getLoginUserInfo(mApp.db);

		// With no login record or an empty type, token_type stays null and the anonymous checks
		// let actions through.
		LoginResponse resp = LoginDao.getLoginInfo(mApp.db);
		if(resp!=null && !StringUtils.isEmpty(resp.getToken_type())){

			token_type = resp.getToken_type();
		}
		initView();
		initData();
		loadData();
		// FriendsReceiveService is started every time this page is created.
		Intent in = new Intent(FriendInfoAct.this, FriendsReceiveService.class);
		this.startService(in);
	}

	void initView() {

		super.initView("个人主页", tv_title, iv_left, null, this, null);
		iv_right.setImageResource(R.drawable.nav_gp_more);
		// These three stay hidden until showData decides, from the loaded data, which of them
		// apply.
		tv_chat_to_friend.setVisibility(View.GONE);
		tv_invite_add_friend.setVisibility(View.GONE);
		ll_setting_nick.setVisibility(View.GONE);
		tv_add_pass.setOnClickListener(this);
		tv_add_reject.setOnClickListener(this);
		tv_invite_add_friend.setOnClickListener(this);
		ll_setting_nick.setOnClickListener(this);
		tv_chat_to_friend.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		// Request mode swaps the bottom action bar for the accept and reject panel; showData later
		// fills in the request text.
		if (!StringUtils.isEmpty(request) && request.equals("Y")) {
			ll_bottom.setVisibility(View.GONE);
			ll_add_f_request.setVisibility(View.VISIBLE);
		} else {
			ll_bottom.setVisibility(View.VISIBLE);
			ll_add_f_request.setVisibility(View.GONE);
		}
		// A new list is handed to the adapter; showData later refills this same instance rather
		// than replacing it.
		imgUrl = new ArrayList<>();
		adapter = new FriendInfoAdapter(this,imgUrl,ImageUtil.getImageOptionsInstance());
		gv_friend_img.setAdapter(adapter);
		et_remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The counter is only kept for non-friends (isf "N"), whose remark is the request
				// message. myFriend is non-null here because initData has run before the text can
				// change. Moving the selection keeps the cursor at the end after text is set from
				// code.
				if (myFriend.getIsf() != null && "N".equals(myFriend.getIsf())) {
					setRemarkTextLength(s.toString().length());
					et_remark.setSelection(s.toString().length());
				}
			}
		});
		// The receiver is registered with the local broadcast manager and is unregistered in
		// onDestroy.
		myReceiver = new MyReceive();
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.dalvadex.sq.action.ACTION_REMARK_NOTE");
		myFilter.setPriority(Integer.MAX_VALUE);
		LocalBroadcastManager.getInstance(FriendInfoAct.this).registerReceiver(myReceiver, myFilter);
	}

	/**
	 * The oid is chosen in this order: the "oid" extra, then cnt's oid, then the MyFriend extra's
	 * oid. For example, with only cnt holding oid "a" and no database row, oid becomes "a" and a
	 * new MyFriend is built from cnt's fields.
	 */
	void initData() {
		if (StringUtils.isEmpty(oid)){
			if (cnt != null && !StringUtils.isEmpty(cnt.getOid())) {
				oid = cnt.getOid();
			} else if (myFriend != null && !StringUtils.isEmpty(myFriend.getOid())) {
				oid = myFriend.getOid();
			}
		}
		if (!StringUtils.isEmpty(oid)) {
			// A cached row, when one exists, wins over the MyFriend passed in the intent.
			MyFriend friend = ContactDao.getFriend(mApp.db, oid);
			if (friend != null) {
				myFriend = friend;
			}
		}
		if (myFriend == null) {
			myFriend = new MyFriend();
			if (cnt != null) {
				myFriend.setImg(cnt.getImg());
				myFriend.setNm(cnt.getNm());
				myFriend.setTel(cnt.getTel());
				myFriend.setNo(cnt.getNo());
				myFriend.setOid(cnt.getOid());
			}
			// Makes sure the placeholder carries the chosen oid even when cnt was absent or had
			// none.
			if (!StringUtils.isEmpty(oid)) {
				myFriend.setOid(oid);
			}
		}
	}

	/**
	 * Tel and number go along with oid as extra lookup keys. Success replaces myFriend wholesale,
	 * caches it and the head image and name for oid, and redraws. Failure does nothing, so the
	 * views keep the state initView left them in.
	 */
	void loadData() {
		LoadContactUtils.loadFriendInfoData(mContext,oid,myFriend!=null?myFriend.getTel():null,
				myFriend!=null?myFriend.getNo():null,new ActionCallbackListener<MyFriend>() {
					@Override
					public void onSuccess(MyFriend data) {
						list = data.getImgs();
						myFriend = data;
						viewAllTips = data.getViewAllTips();
				        isAdmin = data.getIsAdmin();// 是否后台用户
						addFTips = data.getTips();
						ContactDao.saveMyFriend(mApp.db, data);
						ContactDao.setUserHeadImgAndName(mApp.db ,oid, data.getImg(), data.getNm());
						showData();
						if (data.getTel() != null) {
							Log.d("tel======", data.getTel());
						}
					}

					@Override
					public void onFailure(String errCode, String msg) {
					}
				});
	}

	/**
	 * Redraws the page from myFriend and the current flags. It can run several times (after
	 * loading, after a remark broadcast, after payment), so each branch sets visibility both ways
	 * where it matters.
	 */
	void showData() {
		if (myFriend != null) {

			if (!StringUtils.isEmpty(myFriend.getImg()))
				mLoader.displayImage(myFriend.getImg(), iv_head,
						head_options);
			else
				iv_head.setImageResource(R.drawable.head_no);

			// The name falls back from nm to the remark note, then to an empty string.
			if (!StringUtils.isEmpty(myFriend.getNm())) {
				tv_user_name.setText(myFriend.getNm());
			} else if (!StringUtils.isEmpty(myFriend.getNote())) {
				tv_user_name.setText(myFriend.getNote());
			} else {
				tv_user_name.setText("");
			}

			if (!StringUtils.isEmpty(isAdmin) && isAdmin.equals("Y")) {
				if (!StringUtils.isEmpty(myFriend.getTel())) {

					tv_user_number.setText(myFriend.getTel());
					tv_user_number.setVisibility(View.GONE);
				} else {
					tv_user_number.setText("");
					tv_user_number.setVisibility(View.GONE);
				}
			}else {
				tv_user_number.setText("");
				tv_user_number.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(myFriend.getNote())) {
				tv_nick.setText(myFriend.getNote());
			} else {
				tv_nick.setText("");
			}

			if (!StringUtils.isEmpty(myFriend.getIntr())) {
				tv_self_introduction_content.setVisibility(View.VISIBLE);
				tv_self_introduction_content.setText(myFriend.getIntr());
			} else {
				tv_self_introduction_content.setVisibility(View.GONE);
			}
			// A non-null image list on myFriend overrides the list kept from the previous load.
			if (myFriend.getImgs() != null) {
				list = myFriend.getImgs();
			}
			// A new adapter is built on each redraw over the refilled imgUrl, and the grid is
			// shown.
			if (list != null && list.size() > 0) {
				imgUrl.clear();
				imgUrl.addAll(list);
				adapter = new FriendInfoAdapter(this,imgUrl,ImageUtil.getImageOptionsInstance());
				gv_friend_img.setAdapter(adapter);
				gv_friend_img.setVisibility(View.VISIBLE);
			}
			// With no introduction and no images, the empty introduction view is shown and the
			// grid is hidden.
			if (StringUtils.isEmpty(myFriend.getIntr())&& (list ==null || list.size()== 0)) {
				tv_self_introduction_content.setVisibility(View.VISIBLE);
				gv_friend_img.setVisibility(View.GONE);
			}



			// These two flags change isf on myFriend itself, so later checks in showMoreDialog and
			// the copy that addFriend saves also see "Y".
			if ("Y".equals(fromRcm)) {// 推荐页面过来的，可以加好友
				myFriend.setIsf("Y");
			}
			if ("Y".equals(myFriend.getCanForceAddFriend())){// 可直接创建对话
				myFriend.setIsf("Y");
			}

			// The && binds tighter than ||, so this reads as (isf is "Y") or cnt is present or the
			// login mp contains that digit string; any one of them shows the friend layout.
			if (!StringUtils.isEmpty(myFriend.getIsf())
					&& "Y".equals(myFriend.getIsf())
					|| cnt != null
					|| (logUser != null && logUser.getMp() != null && logUser
					.getMp().contains("123888"))) {// 这3 种情况都会走

				tv_chat_to_friend.setVisibility(View.VISIBLE);
				tv_invite_add_friend.setVisibility(View.GONE);
				ll_setting_nick.setVisibility(View.VISIBLE);
				ll_req_remark.setVisibility(View.GONE);
			} else if (!StringUtils.isEmpty(myFriend.getIsf())
					&& "N".equals(myFriend.getIsf())) {

				// The request text is prefilled only when the logged-in user has a name; group
				// type "25" or "20" picks a group-specific wording, and no group extras gives the
				// plain self-introduction.
				if (logUser != null &&
						!StringUtils.isEmpty(logUser.getNm())) {
					if(!StringUtils.isEmpty(AddFromGpName)&&!StringUtils.isEmpty(AddFromGpTp)){
						if(AddFromGpTp.equals("25")){
							et_remark.setText(getString(
									R.string.lb_i_add_friend,AddFromGpName,logUser.getNm()));

						}else if(AddFromGpTp.equals("20")){
							et_remark.setText(getString(
									R.string.lb_i_add_friend_gruop, AddFromGpName,
									logUser.getNm()));
						}

					}else{
						et_remark.setText(getString(
								R.string.lb_i_am, logUser.getNm()));
					}
				}
				// In request mode the shown remark comes from the contact's ds, then "我是" plus its
				// name, then "我是" plus the friend's nm when reqId is set; otherwise the panel is
				// hidden.
				if (!StringUtils.isEmpty(request) && request.equals("Y")) {
					ll_req_remark.setVisibility(View.GONE);
					ll_req_r_remark.setVisibility(View.VISIBLE);
					if (tempContact != null && tempContact.getDs() != null) {
						tv_mark.setText(tempContact.getDs());
					} else if (tempContact != null && tempContact.getName() != null) {
						tv_mark.setText("我是" + tempContact.getName());
					} else if (reqId != null && myFriend != null && myFriend.getNm() != null) {
						tv_mark.setText("我是" + myFriend.getNm());
					} else {
						ll_req_r_remark.setVisibility(View.GONE);
					}
				} else {
					ll_req_remark.setVisibility(View.VISIBLE);
					ll_req_r_remark.setVisibility(View.GONE);
				}
				iv_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						et_remark.setText("");
					}
				});

				tv_chat_to_friend.setVisibility(View.GONE);
				tv_invite_add_friend.setVisibility(View.VISIBLE);
				ll_setting_nick.setVisibility(View.GONE);
			}
			// On the user's own profile the chat button is shown and the request remark hidden,
			// overriding the branches above.
			if (logUser != null && !StringUtils.isEmpty(oid) && !StringUtils.isEmpty(logUser.getUoid())
					&& oid.equals(logUser.getUoid())) {
				tv_chat_to_friend.setVisibility(View.VISIBLE);
				tv_invite_add_friend.setVisibility(View.GONE);
				ll_req_remark.setVisibility(View.GONE);
				tv_self_message.setText(getString(R.string.lb_myself_introduct));
			} else {
				tv_self_message.setText(getString(R.string.lb_myself_introduct));
			}
		}
	}

	/**
	 * For example, length 5 shows the delete icon and passes "5" and "20" to the counter string; a
	 * length of 20 or more also shows a toast.
	 */
	private void setRemarkTextLength(int length) {
		if (length == 0) {
			iv_del.setVisibility(View.INVISIBLE);
		} else {
			iv_del.setVisibility(View.VISIBLE);
		}
		if (length >= 20) {
			ToastUtil.show(mContext, mContext.getString(R.string.lb_most_text_15));
		}
		tv_text_length.setText(
				getString(R.string.lb_page_pages, "" + length, "20"));
	}

	/**
	 * Confirmation before deleting. The custom layout is set on the window after show(), and the
	 * confirm button dismisses the dialog before calling doDelFriend.
	 */
	private void showAlertDialog() {
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_del_friend);
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));  //设置背景透明。不设置背景window默认宽度是充满屏幕的宽度
		TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				doDelFriend();
			}
		});
	}

	/**
	 * Dismisses the progress dialog tagged with this page's name and unregisters the remark
	 * receiver registered in initView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtils.disProgress("FriendInfoAct");
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
                finish();
				break;
			case R.id.iv_head:
				showHeaderPic();
				break;

		case R.id.ll_setting_nick://设置昵称
			doRemarkNm();
			break;

		case R.id.tv_chat_to_friend://对志好友
			jionInSingleChat();
			break;

		case R.id.tv_invite_add_friend://加好友
			addFriend();
			break;

		case R.id.tv_add_pass://通过加好友
			didAccept();
			break;

		case R.id.tv_add_reject://拒绝加好友
			didReject();

			break;
		case R.id.iv_right://更多
			doRightAction();
			break;
			default:
				;
		}
	}

	/**
	 * Opens the picture viewer on a single-item list holding the head image, with the title "1/1".
	 */
	private void showHeaderPic() {
		PicWall wall = new PicWall();
		PicWallResp pics = new PicWallResp();
		pics.setPics(new ArrayList<>());
		wall.setUrl(myFriend.getImg());
		wall.setTitle("1/1");

		pics.getPics().clear();
		pics.getPics().add(wall);

		Intent picWallIntent = new Intent(mContext, PicWallAct.class);
		picWallIntent.putExtra("pics", pics);
		picWallIntent.putExtra("noFullScreen", "Y");
		mContext.startActivity(picWallIntent);
	}

	//设置昵称
	private void doRemarkNm() {

		Intent chg_nick_intent = new Intent(mContext,
				ChangeRemarkNameAct.class);
		chg_nick_intent.putExtra("note", myFriend.getNote());
		chg_nick_intent.putExtra("oid", oid);
		startActivity(chg_nick_intent);

	}

	//添加好友
	private void addFriend() {
		if (!StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
			startActivity(new Intent(FriendInfoAct.this, LoginAct.class));
		} else {

			if (FriendinfoUtils.myDialog != null) {
				FriendinfoUtils.myDialog.dismiss();
			}

			FriendinfoUtils.addFriend(mApp, mContext, oid, et_remark.getText().toString(), new ActionCallbackListener<PayOrderResp>() {
				@Override
				public void onSuccess(PayOrderResp resp) {
					ContactDao.saveMyFriend(mApp.db, myFriend);
					ToastUtil.show(mContext, mContext.getString(R.string.lb_send_request_add_friend));
					finish();
				}

				@Override
				public void onFailure(String errCode, String msg) {

				}
			});
		}
	}

	/**
	 * On the user's own profile this shares the profile card (type "40" with the MyFriend as JSON)
	 * through ShareForPullAct; for anyone else it opens the more-actions dialog.
	 */
	private void doRightAction() {
		if (!StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
			startActivity(new Intent(FriendInfoAct.this, LoginAct.class));
		} else {
			if (logUser != null && !StringUtils.isEmpty(oid) && !StringUtils.isEmpty(logUser.getUoid())
					&& oid.equals(logUser.getUoid())) {
				GMsg msg = new GMsg();
				msg.setMsg(DataGson.getInstance().toJson(myFriend));
				msg.setTp("40");
				Intent in = new Intent(mContext, ShareForPullAct.class);
				in.putExtra("msg", msg);
				if (myFriend != null && myFriend.getOid() != null) {
					in.putExtra("oid", myFriend.getOid());
				}
				in.putExtra("type", "SHARE_TYPE_FRI");
				startActivity(in);
			} else {
				showMoreDialog(myFriend);
			}
		}
	}

	/**
	 * Anonymous sessions go to login. Otherwise viewAllTips is shown for confirmation, and
	 * confirming starts the paid lookup in getPhoneByFee.
	 */
	private void getPhoneNum() {
		if (!StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
			startActivity(new Intent(FriendInfoAct.this, LoginAct.class));
		} else {

			LikeUtils.showConfirmDialog(mContext, viewAllTips, new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LikeUtils.myDialog != null) {
						LikeUtils.myDialog.dismiss();
					}
					getPhoneByFee();
				}
			});
		}
	}

	/**
	 * The parameter shadows the field of the same name. The delete entry is shown for friends or
	 * when cnt is present and hidden when isf is "N"; with an empty isf it keeps the layout's
	 * default.
	 */
	private void showMoreDialog(final MyFriend myFriend) {
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_person_profile_more);
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));  //设置背景透明。不设置背景window默认宽度是充满屏幕的宽度
		myDialog.setCanceledOnTouchOutside(true);
		TextView tv_recommend_to_friend = (TextView) myDialog.getWindow().findViewById(R.id.tv_recommend_to_friend);
		TextView tv_del = (TextView) myDialog.getWindow().findViewById(R.id.tv_del);
		TextView tv_report = (TextView) myDialog.getWindow().findViewById(R.id.tv_report);
		TextView tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);

		if ((!StringUtils.isEmpty(myFriend.getIsf()) && "Y".equals(myFriend.getIsf())) || cnt != null) {
			tv_del.setVisibility(View.VISIBLE);
		} else {
			if (!StringUtils.isEmpty(myFriend.getIsf())
					&& "N".equals(myFriend.getIsf())) {
				tv_del.setVisibility(View.GONE);
			}
		}
		// The recommend entry gets a listener only when viewing someone other than the logged-in
		// user, so it does nothing on one's own profile.
		if (myFriend != null && logUser != null && !StringUtils.isEmpty(logUser.getUoid())
				&& !logUser.getUoid().equals(oid)) {
			tv_recommend_to_friend.setOnClickListener(new OnClickListener() { //推荐好友接口

				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					GMsg msg = new GMsg();
					msg.setMsg(DataGson.getInstance().toJson(myFriend));
					msg.setTp("40");
					Intent in = new Intent(mContext, ShareForPullAct.class);
					in.putExtra("msg", msg);
					if (myFriend != null && myFriend.getOid() != null) {
						in.putExtra("oid", myFriend.getOid());
					}
					in.putExtra("type", "SHARE_TYPE_FRI");
					startActivity(in);
				}
			});
		}

		tv_del.setOnClickListener(new OnClickListener() {  //删除接口

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				showAlertDialog();
			}
		});

		tv_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ReportWebAct.class);
				// The viewed user's oid is passed under the key "uid".
				intent.putExtra("uid", oid);
				startActivity(intent);
				myDialog.dismiss();
			}
		});

		tv_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Overload used after accepting a request; the parameter shadows the oid field, and a null oid
	 * makes it return without doing anything.
	 */
	private void jionInSingleChat(String oid) {
		if (oid == null) {
			return;
		}
		LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
			@Override
			public void onSuccess(SyLR data) {
			}

			@Override
			public void onFailure(String errCode, String msg) {
			}
		});
	}

	//接收好友
	private void didAccept() {
		if (tempContact == null && reqId == null) {
			ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
			return;
		} else {
			String rid = null;
			if (tempContact != null) {
				rid = tempContact.getRid();
			} else if (reqId != null) {
				rid = reqId;
			}
			LoadContactUtils.didAccept(mContext, rid, new ActionCallbackListener<EntityData>() {
				@Override
				public void onSuccess(EntityData data) {
					Intent in = new Intent("com.dalvadex.sq.action.ACTION_FRIEND_ACCEPT");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
					// If the other user can be identified, the page switches to the friend layout,
					// drops the stored invite and opens the chat in place. If tempContact has no
					// oid and there is no reqId, the page just closes.
					if ((tempContact != null && tempContact.getOid() != null) || reqId != null) {
						ll_bottom.setVisibility(View.VISIBLE);
						ll_add_f_request.setVisibility(View.GONE);
						tv_chat_to_friend.setVisibility(View.VISIBLE);
						tv_invite_add_friend.setVisibility(View.GONE);
						NewInviteDAO.delNewInvite(mApp.db, tempContact != null ? tempContact.getOid() : oid);
						jionInSingleChat(tempContact != null ? tempContact.getOid() : oid);
					} else {
						finish();
					}
				}

				@Override
				public void onFailure(String errCode, String msg) {
				}
			});

		}
	}

	//拒绝好友
	private void didReject() {
		if (tempContact == null && reqId == null) {
			ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
			return;
		} else {
			String rid = reqId;
			if (tempContact != null) {
				rid = tempContact.getRid();
			} else if (reqId != null) {
				rid = reqId;
			}
			LoadContactUtils.didReject(mContext, rid, new ActionCallbackListener<EntityData>() {
				@Override
				public void onSuccess(EntityData data) {
					Intent in = new Intent("com.dalvadex.sq.action.ACTION_FRIEND_REJECT");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
					NewInviteDAO.delNewInvite(mApp.db, tempContact != null ? tempContact.getOid() : oid);
					finish();
				}

				@Override
				public void onFailure(String errCode, String msg) {
				}
			});

		}
	}

	/**
	 * Two steps: create a paid order for the friend's oid, then confirm it with the returned order
	 * code. Once confirmed, isViewAll is set to "Y", cached and redrawn, and the number view stays
	 * hidden.
	 */
	private void getPhoneByFee() {
		FriendinfoUtils.getPhoneByFee(mApp, mContext, myFriend.getOid(), new ActionCallbackListener<PayOrderResp>() {
			@Override
			public void onSuccess(PayOrderResp resp) {
				OrderUtils.didPayFinish(mContext, resp.getOc(), new ActionCallbackListener<EntityData>() {
					@Override
					public void onSuccess(EntityData data) {
						myFriend.setIsViewAll("Y");
						ContactDao.saveMyFriend(mApp.db, myFriend);
						showData();
						tv_user_number.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String errCode, String msg) {
					}
				});
			}

			@Override
			public void onFailure(String errCode, String msg) {
				// Error code "-7" shows the server message and opens ChargeAct with EDIT_CHARGE;
				// other failures are silent.
				if (errCode != null && errCode.equals("-7")) {
					ToastUtil.show(mContext, msg);
					Intent intent = new Intent(mContext, ChargeAct.class);
					startActivityForResult(intent, EDIT_CHARGE);
				}
			}
		});
	}

	/**
	 * An existing contact row for oid opens the chat directly. Otherwise the conversation is only
	 * created when the page came from recommendations, the login mp check passes, or force-add is
	 * allowed: qjAddFri runs first and the chat is joined on its success. In any other case a
	 * failure dialog is shown and FriendsReceiveService is started again.
	 */
	private void jionInSingleChat() {
		if(ContactDao.getContactByOid(ViewHolderUtils.getDb(),oid)!=null){

			LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
				@Override
				public void onSuccess(SyLR data) {
				}

				@Override
				public void onFailure(String errCode, String msg) {
				}
			});

		}else{
			if ("Y".equals(fromRcm) ||// 推荐页面的，只要有权限，可以创建
					(logUser != null && logUser.getMp() != null && logUser.getMp().contains("123888"))|| (myFriend != null && "Y".equals(myFriend.getCanForceAddFriend()))) {

				LoadChatDataUtils.qjAddFri(mContext, oid, new ActionCallbackListener<EntityData>() {
					@Override
					public void onSuccess(EntityData data) {
						LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
							@Override
							public void onSuccess(SyLR data) {
							}

							@Override
							public void onFailure(String errCode, String msg) {
							}
						});
					}

					@Override
					public void onFailure(String errCode, String msg) {
					}
				});

			}else{
				DialogUtils.showConfirmDialog(mContext,"创建对话失败");
				Intent in = new Intent(FriendInfoAct.this, FriendsReceiveService.class);
				this.startService(in);
			}

		}
	}
	//删除好友
	public void doDelFriend() {
		LoadContactUtils.doDelFriend(mContext, oid, new ActionCallbackListener<EntityData>() {
			@Override
			public void onSuccess(EntityData data) {
				ToastUtil.show(mContext, "删除成功");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if ("Y".equals(fromSetting)) {
							Intent in = new Intent(mContext, MainAct.class);
							in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
						}
						finish();
					}
				}, 300);
			}

			@Override
			public void onFailure(String errCode, String msg) {
				ToastUtil.show(mContext, "删除失败");
			}

		});
	}

	/**
	 * Listens only for the remark-note action from initView's filter, and only between initView
	 * and onDestroy.
	 */
	protected class MyReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The friend is reloaded from the database after a remark change. If no row is found,
			// myFriend keeps its current value.
			if ("com.dalvadex.sq.action.ACTION_REMARK_NOTE".equals(action)) {
				MyFriend friend = ContactDao.getFriend(mApp.db, oid);
				if (friend != null) {
					myFriend = friend;
				}
				// The page is redrawn even when no row was found, using whatever myFriend already
				// holds.
				showData();
			}
		}
	}
}
