package com.dalvadex.sq.act.chat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.slider.library.SliderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.adminview.MemsFrament;
import com.dalvadex.sq.act.chat.dview.DViewUtils;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.DoneAudioDao;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.setting.GpInfo;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.service.GroupMsgSendAudioService;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chat screen for one group. Several broadcast actions it reacts to have the group number appended
 * to the action name, so they match only the group that is currently open.
 */
public class ChatAct extends BaseFragmentAct implements View.OnClickListener,
        SoftKeyboardUtil.OnSoftKeyboardChangeListener, AMapLocationListener, TextView.OnEditorActionListener {


    @BindView(R.id.et_content_b)
    EditText et_content_b;

    public LoginUser user;

    @BindView(R.id.lv_group)
    public RecyclerView listView;

    public SyLR gp;

    public String gno;

    public GroupForbidden forbidden;

    private String atOid;

    private Contact contact;

    @BindView(R.id.ll_bt_sq)
    LinearLayout ll_bt_sq;
    @BindView(R.id.ll_mem)
    LinearLayout ll_mem;

    @BindView(R.id.iv_top)
    ImageView iv_top;
    @BindView(R.id.iv_top_slider)
    SliderLayout iv_top_slider;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.tv_lt_cnt)
    TextView tv_lt_cnt;

    @BindView(R.id.tv_gp_nm)
    TextView tv_gp_nm;

    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;

    @BindView(R.id.iv_qc_code)
    ImageView iv_qc_code;

    @BindView(R.id.tv_qc_title)
    TextView tv_qc_title;

    @BindView(R.id.fl_qr_head)
    FrameLayout fl_qr_head;

    @BindView(R.id.rl_qr_view)
    RelativeLayout rl_qr_view;

    private String onlyBt;

    /**
     * Replaced in place by the admins broadcast. isAdmin is derived from this list.
     */
    public List<String> adminIds = new ArrayList<>();
    public LinearLayoutManager mLayoutManager;

    private GpChatAdapter chatAdapter;

    public List<GMsg> msgs = new ArrayList<>();
    /**
     * Starts at the current time. After each full reload it holds the lts of the first message in
     * msgs.
     */
    private long minLts = System.currentTimeMillis();
    private String isCheckDL = "Y";

    @BindView(R.id.ll_commemnnt)
    LinearLayout ll_commemnnt;

    @BindView(R.id.tv_comment_msg)
    TextView tv_comment_msg;
    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.v_noti_left)
    View v_noti_left;

    private boolean isAdmin = false;
    private boolean isPressRecorder = false;
    private boolean isActiveRecorder = false;
    private boolean atPeopleBack = false;
    private boolean showSqBottom = false;
    private boolean isFucs;
    private boolean phushRedTip;
    private boolean scrollByUsr;

    private AudioCountDown audioCountDown;
    private int selectTab = 0;

    private class AudioCountDown extends CountDownTimer {

        public AudioCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // The label is only updated while the record button is held. Ticks after release
            // change nothing.
            if (isPressRecorder) {
                // Converts time left into elapsed seconds of the 60 s window. For example, 54500
                // ms left gives 54500 / 1000 = 54 by integer division, so l = 6 and the label
                // reads "00:06".
                long l = 60L - millisUntilFinished / 1000L;
                // Pads one-digit counts so the label always has two digits, for example "00:09"
                // but "00:10".
                if (l < 10) {
                    TextView tv_recording_count_down = (TextView) (vPop.findViewById(R.id.tv_recording_count_down));
                    tv_recording_count_down.setText("00:0" + String.valueOf(l));
                } else {
                    TextView tv_recording_count_down = (TextView) (vPop.findViewById(R.id.tv_recording_count_down));
                    tv_recording_count_down.setText("00:" + String.valueOf(l));
                }
            }

        }

        @Override
        public void onFinish() {

        }
    }

    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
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
                if (NetUtils.getNetworkType(mContext) > 0) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, GroupMsgSendAudioService.class);
                            intent.putExtra("gno", gp.getGno());
                            mContext.startService(intent);
                        }
                    };
                    // Five seconds after the network returns, the audio send service is started
                    // for this group. gp is read when the runnable runs, not when it is posted.
                    new Handler().postDelayed(r, 5000);
                }
            } else if (("com.dalvadex.sq.action.ACTION_GROUP_DISMISS" + gp.getGno()).equals(intent.getAction())) {
                Intent intent_refresh = new Intent("com.dalvadex.sq.action.ACTION_GROUP_DISMISS" + gp.getGno());
                mContext.sendBroadcast(intent_refresh);
                ToastUtil.show(mContext, getString(R.string.lb_no_gp_men));
                finish();
            } else if ("com.dalvadex.sq.action.ACTION_MSG_req_PAY".equals(intent.getAction())) {
            } else if ("com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG".equals(intent.getAction())) {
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

                String otphp = null;
                String gno = null;
                if (pContent.getGno() != null) {
                    // The gno extra may be "group##text". Part 0 is the group and part 1 is the
                    // popup text. "abc##" splits to just ["abc"], so gno stays null and the push
                    // is ignored.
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
                    // Only pushes for the group open here change the speaking rule.
                    if (gno != null && gno.equals(ChatAct.this.gno)) {
                        forbidden.setCreatorOnly(pContent.getContent());
                        if ("A".equals(pContent.getContent())) {
                            phushRedTip = false;
                            if (!StringUtils.isEmpty(otphp)) {
                                showPopwindow(otphp);
                            } else {
                                showPopwindow("聊天内容全开放");
                            }
                            // The bottom input bar is only shown or hidden on tab 0. showSqBottom
                            // records the choice.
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
                                // Under rule "Y", admins keep the input bar. Everyone else loses
                                // it.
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
                if (forbidden != null) {
                    if (addUserStatus != null) {
                        forbidden.setAddUserStatus(addUserStatus);
                    }
                }
            } else if ("ACTION_LIVE_ROOM_SETTING_ADMINS_ST".equals(intent.getAction())) {
                // The contents of the existing list are replaced rather than the list itself.
                // isAdmin is then worked out again from the new ids.
                ArrayList<String> adminIds = (ArrayList<String>) intent.getSerializableExtra("adminIds");
                if (adminIds != null) {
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
                // The count must be a positive integer string and a head image must be present, or
                // the banner stays as it is.
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0 && !StringUtils.isEmpty(matStr)) {
                    if (ll_commemnnt != null)
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    // Large counts are capped in the label. For example, 12000 shows as "9999+"
                    // followed by the label text.
                    if (Integer.parseInt(cnt) > 9999) {
                        tv_comment_msg.setText("9999+条新消息");
                    } else {
                        tv_comment_msg.setText(cnt + "条新消息");
                    }
                    ImageLoader.getInstance().displayImage(matStr, iv_head, ImageUtil.getHeadFOptionsInstance());
                }

            } else if (("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                // Keep-screen-on was set while recording. It is cleared once recording ends,
                // whatever the outcome.
                if (getWindow() != null)
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String amrUri = intent.getStringExtra("amrUri");
                int amrTime = intent.getIntExtra("amrTime", 0);
                String cancelA = intent.getStringExtra("cancel");
                String gnoR = intent.getStringExtra("gno");
                // A missing gno extra is treated as this group. A different gno returns before
                // anything is shown or saved.
                if (gnoR != null && !gnoR.equals(gp.getGno())) {
                    return;
                }
                // Clips of 1 or less are never stored or sent. The toast tells a user cancel ("Y")
                // apart from a clip that was too short.
                if (amrTime <= 1) {
                    if ("Y".equals(cancelA)) {
                        ToastUtil.show(mContext, getString(R.string.lb_audio_cancel));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_short_time));
                    }
                } else {
                    GMsg gMsg = GetMsgUtils.createAudioMsg(amrUri, amrTime, gp);

                    // Order used here: the message is stored first, then the sending and
                    // list-refresh broadcasts go out, and only then is the send service started
                    // for the message's group.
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
                // A clip of exactly 60 with the button still held means the time limit cut the
                // recording. The pause and record broadcasts then start a new recording straight
                // away, and the countdown starts over.
                if (isPressRecorder && amrTime == 60) {
                    isActiveRecorder = true;
                    if (getWindow() != null)
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    tv_audio_id.setText(getString(R.string.lb_move_end));
                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                    didRecorderProgressing();

                    Intent intent_s = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_s);
                    Intent intent_r = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_RECORD");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_r);
                    // The old timer is cancelled first so two countdowns never write to the same
                    // label.
                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }
                    // 60 s total with a tick every second. This must stay in step with the 60 used
                    // in onTick and in the amrTime == 60 check.
                    audioCountDown = new AudioCountDown(1000 * 60, 1000);// 初始化、毫秒、毫秒
                    audioCountDown.start();
                }
            } else if ("com.dalvadex.sq.action.ACTION_GP_DIS_TOUCH_RESYCLEVIEW".equals(intent.getAction())) {
                hideSoftInput();
                hideAudioRecordView();
            } else if ("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {
                // The record permission is checked before storage. Each branch returns after
                // asking, so only one permission request is made per broadcast.
                if (PermissionUtils.getRecordState() == -2) {
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            // Request codes 8 (audio) and 2 (storage) let the permission result
                            // callback tell the two requests apart.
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
                // isCheckDL starts as "Y", so a long press opens the admin view. Otherwise the
                // name is inserted as an @-mention.
                if ("Y".equals(isCheckDL)) {//管理者长按
                    showAdminsView();
                } else {
                    String nm = (String) intent.getSerializableExtra("nm");
                    // A name of the form "name##oid" carries the mentioned user's id. contact is
                    // cleared so the mention is taken from atOid alone.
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
                    // The scroll to the bottom waits 300 ms so the keyboard that just opened is
                    // already showing.
                    new Handler().postDelayed(r, 300);

                }
            } else if ("com.dalvadex.sq.action.ACTION_CHAT_CHANCE_MEMNER".equals(intent.getAction())) {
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
                // After a member is picked, one delete key press clears the whole input and
                // removes this listener. Returning false lets the key event go on as usual.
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

                if (gpInfo != null && gpInfo.getIgs() != null) {
                    if (gp.getGno().equals(gpInfo.getGno())) {
                        List<String> igsPics = gpInfo.getIgs();
                        // The first picture always goes into iv_top. With more than one picture
                        // the slider replaces it. Otherwise the slider is hidden and its
                        // auto-cycle stopped.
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

                // Gson builds a plain Map here. gno and rnkPcs are read as strings.
                Map<String, String> dataMap = DataGson.getInstance().fromJson(content, Map.class);

                // The count replaces the member row only for this group and only when rnkPcs is
                // present.
                if (dataMap.get("gno") != null && gp.getGno().equals(dataMap.get("gno"))) {
                    if (dataMap.get("rnkPcs") != null) {
                        tv_lt_cnt.setText(dataMap.get("rnkPcs"));
                        tv_lt_cnt.setVisibility(View.VISIBLE);
                        ll_mem.setVisibility(View.GONE);
                    }

                }
            } else if ("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER".equals(intent.getAction())) {
                String cnt = "你没有权限分享到微信，请联系平台申请开通。";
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

                tv_qc_title.setVisibility(View.GONE);
                fl_qr_head.setVisibility(View.GONE);

                // The QR panel appears 500 ms later with a 350 ms slide-in. The header and title
                // are hidden beforehand so they are not drawn in the panel.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        rl_qr_view.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.SlideInDown)
                                .duration(350)
                                .repeat(0)
                                .playOn(findViewById(R.id.ll_qr_con));
                        // The QR code encodes the message id together with the logged-in user's
                        // open id.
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
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    if (msgs != null && msgs.size() > 0) {
                        // Only the first message whose gmid matches is marked as playing and
                        // redrawn.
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
                // Keep-screen-on, set when playback started, is cleared when it ends.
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
                                // Every finished clip is stored as played, whether or not it was
                                // stopped early. Its isPlay is then reset to 0 so the row redraws
                                // as idle.
                                DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                                msg.setIsPlay(0);
                                chatAdapter.notifyItemChanged(u);
                                curIndex = u;
                                break;
                            }
                        }
                        // Auto-play chaining needs a next message. It is skipped when the user
                        // stopped playback, either by the message's PlayAudioBeStop flag or by the
                        // beStop extra.
                        if (curIndex > 0) {
                            if (msgs.size() > curIndex + 1) {
                                if (isStop || "Y".equals(stop))
                                    return;
                                GMsg msg = msgs.get(curIndex + 1);
                                if (msg != null && "190".equals(msg.getTp())) {
                                    AudioMsg audioMsg = AudioMsg.fromJson(msg.getMsg());
                                    long isPlay = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), msg.getGmid());
                                    long lastTimeStamp = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                                    // The next message plays on its own only if all of these hold:
                                    // it has not been played before (recorder 0), it arrived after
                                    // the last login, a login timestamp exists, and the clock is
                                    // past that login.
                                    if (lastTimeStamp > 0 && msg.getLts() > lastTimeStamp && audioMsg != null && isPlay == 0 && DateUtil.getSysTimeSecond() > lastTimeStamp) {
                                        // The next message is recorded as played before the play
                                        // broadcast. When that playback finishes, it will not be
                                        // picked up as unplayed again.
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
                // Full reload. minLts is pushed to Long.MAX_VALUE first, then set to the lts of
                // msgs[0] once the reloaded, de-duplicated list is in place. If the list comes
                // back empty, it stays at Long.MAX_VALUE.
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<GMsg> list = getPageData();
                msgs.addAll(list);
                removeRepeateData();
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                }
                // The jump to the bottom is skipped once after a deletion, so the list keeps its
                // place. The flag is reset here and only affects that one reload.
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
                String gno = intent.getStringExtra("gmid");
                if (gno != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        try {
                            if (gno.equals(msg.getGmid())) {
                                // The first match is removed and the method returns at once, so
                                // the index shift caused by remove never reaches the loop.
                                msgs.remove(i);
                                chatAdapter.notifyItemRemoved(i);
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_DALVADEX_NET".equals(intent.getAction())) {
                // A reconnect triggers a reload only when nothing is shown yet.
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
                                TripShare ts = TripShare.fromJson(msg.getMsg());
                                ts.setMyReward(myReward);
                                // The reward is written into the message JSON before the row is
                                // redrawn and the message is saved, so the row and the database
                                // hold the same text.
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

                LinkUtils.openWeb(mContext, mApp, gMsg);
            } else if ("com.dalvadex.sq.action.ACTION_PAY_BILL".equals(intent.getAction())) {
                GMsg gMsg = (GMsg) intent.getSerializableExtra("gMsg");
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
                // The fetch runs one second later, on the thread that received the broadcast.
                new Handler().postDelayed(r, 1000);
            } else if ("ACTION_PAY_ADD_ADMIN".equals(intent.getAction())) {
                String oid = intent.getStringExtra("oid");
                intent.getStringExtra("gno");
                Log.d("===44===", 3+"-----"+intent.getStringExtra("amount"));
                saveAddDKFriendOrder(oid);


            }
        }

    }

    private boolean loadingMoreData = false;


    private class ListViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch on the list closes the keyboard. Returning false leaves the touch to the
            // RecyclerView, so scrolling still works.
            hideSoftInput();
            return false;
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // Older pages load only when scrolling stops at the first item and more than two
                // messages are shown. The flag is set before the request so that further idle
                // events do not start another one.
                if (msgs.size() > 2 && firstVisibleItem == 0 && !loadingMoreData) {//滚动到顶部，加载更多数据
                    loadingMoreData = true;
                    getNetPageData();
                }

            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Any user drag is recorded, and the v_noti_left marker is shown.
                scrollByUsr = true;
                v_noti_left.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The positions are cached on every scroll so that onScrollStateChanged can check the
            // top without asking the layout manager again.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        }
    }

    private int firstVisibleItem, lastVisibleItem;


    /**
     * Both CLICK and CANCEL clear isFucs. Only CLICK opens a chat with the chosen admin.
     */
    private class MemsActionListener implements MemsFrament.IOnClickActionListener {
        @Override
        public void onClick(String obj, String oid) {
            if ("CLICK".equals(obj)) {
                isFucs = false;
                chatToAdmin(oid);
            } else if ("CANCEL".equals(obj)) {
                isFucs = false;
            }
        }
    }

    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Messages stack from the bottom only when the content is taller than the list. A
            // short chat stays at the top, and a long one stays pinned to its newest message.
            boolean enable = listView.computeVerticalScrollRange() > listView.getHeight();
            ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(enable);
        }
    }
}
