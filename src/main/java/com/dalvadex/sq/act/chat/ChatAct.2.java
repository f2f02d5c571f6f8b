package com.dalvadex.sq.act.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.GpStatementDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.GpStatementModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.DraftMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.service.DoorContactService;
import com.dalvadex.sq.service.MsgBtnStateService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class ChatAct extends BaseFragmentAct implements View.OnClickListener,
        SoftKeyboardUtil.OnSoftKeyboardChangeListener, AMapLocationListener, TextView.OnEditorActionListener {

    private GpChatAdapter chatAdapter;
    public LoginUser user;

    public String token_type = null;
    public List<String> adminIds = new ArrayList<String>();
    public LinearLayoutManager mLayoutManager;


    private AppBarLayout.LayoutParams mAppBarParams;

    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;

    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_tw)
    LinearLayout ll_tw;

    @BindView(R.id.et_content_b)
    EditText et_content_b;

    @BindView(R.id.lv_group)
    public RecyclerView listView;


    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;

    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.ll_redp)
    LinearLayout ll_redp;
    @BindView(R.id.ll_commemnnt)
    LinearLayout ll_commemnnt;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.ll_mem)
    LinearLayout ll_mem;
    @BindView(R.id.ll_gift)
    LinearLayout ll_gift;
    @BindView(R.id.iv_close_ad)
    ImageView iv_close_ad;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_noti)
    ImageView iv_noti;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.rl_live_ad_view)
    RelativeLayout rl_live_ad;
    @BindView(R.id.iv_action_arrow)
    ImageView iv_action_arrow;


    @BindView(R.id.tv_gp_cnt)
    TextView tv_gp_cnt;
    @BindView(R.id.tv_lt_cnt)
    TextView tv_lt_cnt;

    /** 二维码 **/
    @BindView(R.id.iv_close_qr)
    ImageView iv_close_qr;

    @BindView(R.id.ll_group_seal_back)
    LinearLayout ll_group_seal_back;
    @BindView(R.id.ll_group_seal_out)
    LinearLayout ll_group_seal_out;

    @BindView(R.id.ll_func_down)
    LinearLayout ll_func_down;

    @BindView(R.id.iv_close_activity)
    ImageView iv_close_activity;
    @BindView(R.id.ll_func_share)
    LinearLayout ll_func_share;
    @BindView(R.id.iv_func_qr)
    ImageView iv_func_qr;
    @BindView(R.id.rv_activity)
    RoundAngleFImageView rv_activity;
    @BindView(R.id.rl_live_activity_view)
    RelativeLayout rl_live_activity_view;

    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;

    @BindView(R.id.ll_show_lock)
    public LinearLayout ll_show_lock;

    public MyReceive myReceive;

    private int showMarqueeTp;

    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // isFucs is set and never cleared here, so the admins view opens only on the first
            // focus while isCheckDL is "Y".
            if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && hasFocus
                    && !isFucs) {
                isFucs = true;
                hideSoftInput();
                showAdminsView();
            }
            // For an "anony" token the keyboard is hidden on every focus, so these users cannot
            // type.
            if (v.getId() == et_content_b.getId() && hasFocus
                    && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
                hideSoftInput();
            }
        }

    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit to the input closes the audio record view.
            hideAudioRecordView();
            // count here is the number of characters about to be replaced. Typing one letter gives
            // beforeCount 0 and count 1, so addedChar is true. Deleting one gives 1 then 0, so it
            // is false. Replacing two characters with two also gives false.
            beforeCount = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            beCall = true;
            Log.i("ChatAct", "=======" + s);
            // remember whether this change added characters
            if (count > beforeCount) {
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


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            /** 添加键盘消失处理 **/
            hideSoftInput();
            // Returning false lets the RecyclerView still handle the touch, so scrolling keeps
            // working after the keyboard is hidden.
            return false;
        }
    }




    /** 初始化界面 **/
    public void createView() {
        setStatusBarPaddingAndHeight(toolbar);
        getUsrProfile();
        View mAppBarChildAt = appbar.getChildAt(0);
        mAppBarParams = (AppBarLayout.LayoutParams) mAppBarChildAt.getLayoutParams();
        // Scroll flags are cleared so the app bar cannot collapse at first. The runnable at 296
        // restores collapsing 1000 ms later.
        mAppBarParams.setScrollFlags(0);
        expandAppBar(false);
        mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        // The adapter gets user and token_type as they are now, so getUsrProfile at 228 must run
        // before this line. Reassigning token_type afterwards does not change the reference the
        // adapter already holds.
        chatAdapter = new GpChatAdapter(mApp, ChatAct.this, msgs, gp, adminIds, user, token_type,
                forbidden);
        listView.setAdapter(chatAdapter);
        listView.addOnScrollListener(new MyOnScrollListener());
        listView.setOnTouchListener(new ListViewOnTouchListener());
        listView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        et_content_b.setImeOptions(EditorInfo.IME_ACTION_NONE);
        et_content_b.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        et_content_b.setSingleLine(false);
        // The input grows to at most 5 lines, then scrolls inside itself.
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

        tv_audio_id.setOnTouchListener(new RecordOnTouchLIstener());

        // Alpha goes 1 to 0 over 500 ms and then reverses, so the arrow blinks once per second
        // forever.
        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(500);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        iv_action_arrow.setAnimation(mAnimation);
        // This delay is not tied to layout completion; it always fires after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                // The flags only take effect once the params are set back on the child view.
                mAppBarChildAt.setLayoutParams(mAppBarParams);
            }
        }, 1000);
    }

    /**
     * Most methods dereference gp without checking it, so it must be set before createView and
     * bindData run.
     */
    public SyLR gp;


    public GroupForbidden forbidden;


    private void initDragView() {
        if (gp != null) {
            // A saved draft reopens the keyboard and restores atOid even when the draft text is
            // null.
            DraftMsg draftMsg = DraftMsgDao.getDraft(mApp.db, gp.getGno());
            if (null != draftMsg) {
                popupSoftKeyBoard();
                atOid = draftMsg.getAtOid();
                if (null != draftMsg.getTxt()) {
                    et_content_b.setText(draftMsg.getTxt());
                }

            }
        }
    }

    private String atOid;


    public List<GMsg> msgs = new ArrayList<GMsg>();


    private void bindData() {
        ValUtils.isOpeningTw = false;
        LoadChatDataUtils.getProgramId(mContext, mApp);
        // isOpeningTw is reset and the program id is requested even when there is no group.
        // Everything after needs gp.
        if (gp == null) {
            return;
        }

        if (gp.getNm() != null) {
            tv_title.setText(gp.getNm());
        }

        // Only group type "60" shows the contact entry.
        if ("60".equals(gp.getGpTp())) {
            ll_contact.setVisibility(View.VISIBLE);
        } else {
            ll_contact.setVisibility(View.GONE);
        }

        if (gp.getGno() != null) {
            MsgDao.delNewsMsg(mApp.db, "virtual_lr_id", gp.getGno());
        }

        getAdminId();
        getTipTask();
        getFuncActivityData();
        showTopPic();
        if (mApp.oss == null) {
            startService(new Intent(this, SecurityContextService.class));
        }
        // The service is started only while nothing is cached under "MsgBtnState_TAG".
        if (StringUtils.isEmpty(mApp.getCacheString("MsgBtnState_TAG"))) {
            mContext.startService(new Intent(mContext, MsgBtnStateService.class));

        }
        cancelGpMsgRed();
        // Both lock views start hidden on every bind.
        rc_lock.setVisibility(View.GONE);
        ll_show_lock.setVisibility(View.GONE);

        if (gp != null && isGpAdmin()) {
            showAmdinStatementView();
            // showMarqueeTp 1 marks the admin branch. It stays 0 otherwise unless set elsewhere.
            showMarqueeTp = 1;
            getRecentUsrs();
        } else {
            List<GpStatementModel> tmp = GpStatementDao.getStatement(ViewHolderUtils.getDb());
            // The statement view appears only when no statement is stored, whether the result is
            // null or empty.
            if (tmp == null || tmp != null && tmp.size() == 0) {
                showStatementView();
            }
        }

        checkPayment();
        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_DID_GROUP_PAY");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_CHANCE_MEMNER");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Actions with the group number appended only match broadcasts for this group. A null gno
        // makes these actions end in "null".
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
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_JD");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_PAY_BILL");

        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG_DELAY");
        intentFilter.addAction("ACTION_PAY_ADD_ADMIN");
        // The receiver is registered on every call of bindData.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, intentFilter);
    }

    /** 取消群红点 **/
    private void cancelGpMsgRed() {
        // The unread count is zeroed and saved before the broadcast, so listeners that reload the
        // group see 0.
        gp.setUnRead(0);
        GpDao.updateActiveGroup(x.getDb(MyApp.daoConfig), gp);
        // Carries gno so receivers can tell which group was cleared.
        Intent intentThree = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
        intentThree.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentThree);
    }


    private void showWelfareTip(boolean isJoin) {

        if (isJoin) {
            // Only an admin who joined sees fl_act_tip. fl_act_tip1 is hidden in every branch.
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

        // Both tips are hidden after 20 * 1000 = 20000 ms, whichever branch ran.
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
        // token_type is replaced only by a non-empty value; otherwise it keeps its previous value,
        // null at start.
        if (loginResponse != null && !StringUtils.isEmpty(loginResponse.getToken_type())) {
            token_type = loginResponse.getToken_type();
        }
        user = UserProfileDao.getLoginUserInfo(mApp.db);

    }

    /** 获取所有课程的管理者 **/
    private void getAdminId() {
        if (gp != null && gp.getAdmins() != null && gp.getAdmins().size() > 0) {
            for (Map<String, String> map : gp.getAdmins()) {
                // Ids are appended without clearing the list, so calling this twice duplicates
                // every admin. A map without "oid" adds null.
                adminIds.add(map.get("oid"));
            }
        }
        String oid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        // gp is dereferenced here without the null check used above, so gp must be set before this
        // is called.
        if ((gp.getOid() != null && gp.getOid().equals(oid)) || adminIds != null
                && adminIds.contains(oid)) {
            ll_sq_func.setVisibility(View.VISIBLE);
            ll_follow.setVisibility(View.GONE);
            ll_setting.setVisibility(View.VISIBLE);
            v_et_bottom.setVisibility(View.GONE);
            // The code entry is shown for both admins and other members.
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_sq_func.setVisibility(View.GONE);
            ll_follow.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.GONE);
            v_et_bottom.setVisibility(View.VISIBLE);
            ll_code.setVisibility(View.VISIBLE);
        }

        // Refreshes the rows so they match the admin list just filled in.
        chatAdapter.notifyDataSetChanged();
    }

    /** 判断当前操作用户是否为管理者 **/
    private boolean isGpAdmin() {
        // The result is also kept in isAdmin for later checks.
        isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, user);
        return isAdmin;
    }


    private void showTopPic() {
        if (gp.getIco() != null) {
            Glide.with(mContext).load(StringUtils.getThumbBmpUrl(gp.getIco()))
                    .centerCrop().dontAnimate().placeholder(R.drawable.icon_empty_gp).into(iv_top);
        }
        iv_top_slider.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // The slider is used only when the string splits into more than one part. "a,b" gives 2
        // images and shows the slider. "a," gives just ["a"] because String.split drops trailing
        // empty strings, so the single image stays.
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
        Intent intent = new Intent(mContext, DoorContactService.class);
        // The service learns which group to load only from the "gno" extra.
        intent.putExtra("gno", gp.getGno());
        mContext.startService(intent);
    }

}
