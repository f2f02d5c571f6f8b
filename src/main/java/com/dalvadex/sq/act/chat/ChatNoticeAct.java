/*
 * Shows the notice messages of one group, passed in the launching intent, as a list: it loads them
 * once behind a progress dialog and reloads them without the dialog when a new-message broadcast
 * arrives. A local broadcast receiver handles many actions, several of them suffixed with the
 * group number. It edits the shared msgs list in place and tells the adapter which row changed. It
 * also tracks voice message playback per row and may start the next voice message when one
 * finishes. Separately, a list of recent user names drives a repeating marquee animation that
 * keeps looping while canShowUsr is true.
 */
package com.dalvadex.sq.act.chat;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.dview.DViewUtils;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.db.DoneAudioDao;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.RecentUsrsResp;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.service.AudioMsgPlayerService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatNoticeAct extends BaseAct implements OnClickListener {
    public static final String TAG = "ChatNoticeAct";
    /**
     * Group read from the "gp" intent extra; its getGno() builds the group-specific action names
     * and is passed to every loader call.
     */
    public SyLR gp;
    /**
     * The same object is handed to the adapter, so the receiver's change to its add-user status is
     * visible there without a reload.
     */
    public GroupForbidden forbidden;

    /**
     * Shared by reference with the adapter: callbacks clear, refill, reorder or edit this list and
     * then notify the adapter by index.
     */
    public List<GMsg> msgs = new ArrayList<>();
    /**
     * Replaced in onCreate by the "adminIds" intent extra before the adapter is built.
     */
    public List<String> adminIds = new ArrayList<>();
    private GpChatAdapter chatAdapter;
    public LinearLayoutManager mLayoutManager;
    public MyReceive myReceive;
    /**
     * Stays null unless the stored login record has a non-empty token type.
     */
    public String token_type = null;
    public LoginUser user;
    @BindView(R.id.lv_group)
    RecyclerView listView;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_margquee)
    TextView tv_margquee;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * These four animators are created on first use and then reused; each moves tv_margquee along
     * translationX, and together they form one marquee cycle.
     */
    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimator2X;
    private ObjectAnimator objectAnimator3X;
    private ObjectAnimator objectAnimator4X;

    private List<String> uNms;
    private List<String> recentUsrs;
    /**
     * Random index into recentUsrs, picked fresh for each cycle.
     */
    private int currentIdx;
    /**
     * Guards the marquee loop: showAni sets it true and the exit paths set it false. It is read
     * only at the end of a cycle, so steps already scheduled still run.
     */
    private boolean canShowUsr;
    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_notice);
        ButterKnife.bind(this, this);

        // The same value is passed as both flags and mask, so only those bits are set and every
        // other window flag is left unchanged.
        getWindow().setFlags(16777216, 16777216);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        adminIds = (List<String>) getIntent().getSerializableExtra("adminIds");
        forbidden = (GroupForbidden) getIntent().getSerializableExtra("forbidden");
        // Marks the shared object as opened from this notice screen before the adapter receives
        // it.
        forbidden.setIsFromChatNoti("Y");

        LoginResponse loginResponse = LoginDao.getLoginInfo(mApp.db);
        if (loginResponse != null && !StringUtils.isEmpty(loginResponse.getToken_type())) {
            token_type = loginResponse.getToken_type();
        }
        user = UserProfileDao.getLoginUserInfo(mApp.db);
        // Runs last because the adapter built in initView takes gp, adminIds, forbidden, user and
        // token_type, all set above.
        initView();
    }

    private void initView() {
        // Fallback title, used when the group settings give no admin-messages title.
        String tb_t = "通知";
        if (forbidden != null && !StringUtils.isEmpty(forbidden.getAdminMsgsTitle())) {
            tb_t = forbidden.getAdminMsgsTitle();
        }

        super.initView(tb_t, tv_title, iv_left, null, this, null);

        // Set again here so this class's onClick handles the back icon.
        iv_left.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);

        // The adapter keeps the msgs reference, so later refills of that list appear after
        // notifyDataSetChanged.
        chatAdapter = new GpChatAdapter(mApp, this, msgs, gp, adminIds, user, token_type, forbidden);
        listView.setAdapter(chatAdapter);

        // First load shows the progress dialog; refreshes triggered by broadcasts pass false.
        getDataFromNet(true);
        getRecentUsrs();

        myReceive = new MyReceive();

        IntentFilter filter = new IntentFilter();
        // The group number is appended so only broadcasts for this group match; for group "123"
        // the action ends in "ACTION_GROUP_TO_KF_ACT123".
        filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gp.getGno());
        filter.addAction("com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG");
        filter.addAction("ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST");
        filter.addAction("com.dalvadex.sq.action.ACTION_NO_PERMISSION");
        filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH");
        filter.addAction("com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno());
        filter.addAction("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");

        filter.addAction("com.dalvadex.sq.action.ACTION_CHAT_DI_HAS_NEW_MSG");
        filter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS" + gp.getGno());

        filter.addAction("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
        filter.addAction("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_CONTACT");
        filter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
        filter.addAction("com.dalvadex.sq.action.ACTION_D_RELOGIN_WX");
        filter.addAction("com.dalvadex.sq.action.ACTION_D_SHOW_MG_CONTACT");
        filter.addAction("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());
        filter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW");

        // 音频聊天
        filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START");
        filter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START");
        filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH");
        filter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH");
        filter.addAction("com.dalvadex.sq.action.ACTION_D_OPEN_JD");

        filter.addAction("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG");

        // The receiver is registered with the local manager. It is unregistered in the two back
        // handlers and on a successful exit, before finish().
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, filter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            // Stops the marquee at its next cycle end, pauses any group audio, unregisters the
            // receiver and closes the screen, the same steps as the back key.
            canShowUsr = false;
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            if (myReceive != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
            }
            finish();

        } else if (id == R.id.ll_add) {
            // Opens the creation screen with "formTw" set to "Y".
            Intent it = new Intent(mContext, NewCreateTwAct.class);
            it.putExtra("formTw", "Y");
            mContext.startActivity(it);
        }
    }

    /**
     * isLoading true shows the blocking progress dialog. Both callbacks dismiss it, so it does not
     * stay open after a failure.
     */
    private void getDataFromNet(boolean isLoading) {
        if (isLoading) {
            showMyProgressWithContent(TAG, mContext, mContext.getResources().getString(R.string.lb_loading), false);
        }

        LoadChatDataUtils.getChatNoti(mContext, gp.getGno(), new ActionCallbackListener<List<GMsg>>() {

            @Override
            public void onSuccess(List<GMsg> data) {
                // Replaces the whole list, then reverses the received order so the first item
                // received ends up at the bottom.
                msgs.clear();
                msgs.addAll(data);

                Collections.reverse(msgs);
                chatAdapter.notifyDataSetChanged();

                try {
                    // Scrolls to the last row, e.g. index 4 for 5 messages. Any exception is
                    // ignored so the tip and dialog updates below still run.
                    mLayoutManager.scrollToPositionWithOffset(data.size() - 1, 0);
                } catch (Exception e) {
                }
                // The empty-list tip shows only when the load returned nothing.
                if (msgs.size() == 0) {
                    tv_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_tip.setVisibility(View.GONE);
                }
                disMyProgress(TAG);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                disMyProgress(TAG);
            }
        });
    }

    /**
     * The dialog is built once, so only the content of the first call is shown; later calls only
     * reapply the settings and show it again if it is hidden.
     */
    public void showMyProgressWithContent(final String TAG, Context mContext, String content, boolean canceled) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext, content, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(canceled);
        myProgressDialog.setCancelable(false);
        // Consumes the back key while the dialog is up; together with setCancelable(false) the
        // user cannot dismiss it until disMyProgress runs.
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//去掉黑色边框
        // Avoids calling show on a dialog that is already visible.
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    public void disMyProgress(String TAG) {
        if (myProgressDialog != null) myProgressDialog.dismiss();
    }

    private void getRecentUsrs() {
        // The marquee starts only when the response has at least one name; on failure nothing
        // happens and the marquee never runs.
        LoadChatDataUtils.getRecentUsrs(mContext, gp.getGno(), new ActionCallbackListener<RecentUsrsResp>() {

            @Override
            public void onSuccess(RecentUsrsResp data) {
                uNms = data.getuNms();
                if (uNms != null && uNms.size() > 0)
                    showAni(uNms);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

    public void showAni(List<String> uNms) {
        // Resets the state and starts the first cycle at once, with no extra delay.
        currentIdx = 0;
        recentUsrs = uNms;
        canShowUsr = true;
        showUsrStr(true);
    }

    private void showUsrStr(boolean isFirst) {
        // Math.random() is in [0,1), so for 4 names the index is 0 to 3.
        currentIdx = (int) (Math.random() * recentUsrs.size());
        String nikeName = recentUsrs.get(currentIdx);
        tv_margquee.setText(StringUtils.decode(nikeName));

        if (isFirst)
            crateAni();
        else {
            // Math.random()*2+1 is in [1,3) and the cast truncates, so t is 1 or 2, giving a 1000
            // or 2000 ms pause before later cycles.
            int t = (int) (Math.random() * 2 + 1);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    crateAni();
                }
            }, t * 1000);
        }
    }

    /**
     * Schedules four steps at 1000, 2000, 2800 and 3200 ms. Step durations of 1000, 800 and 400 ms
     * make each step end as the next begins. The fourth step resets the position and, if
     * canShowUsr is still true, picks the next name. A later cycle therefore takes 4200 to 5200
     * ms.
     */
    private void crateAni() {
        // 开始动画
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startPopsAnimTrans();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                start2PopsAnimTrans();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                start3PopsAnimTrans();
            }
        }, 2800);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                start4PopsAnimTrans();
                // This is the only place the loop continues, so clearing canShowUsr ends it after
                // the current cycle.
                if (canShowUsr) showUsrStr(false);
            }
        }, 3200);
    }

    private void startPopsAnimTrans() {
        if (objectAnimatorX == null) {
            // Moves from 0 to 300 minus the screen width; with a width of 1080 that is 0 to -780.
            // The width is read once, when the animator is first built.
            objectAnimatorX = ObjectAnimator.ofFloat(tv_margquee, "translationX", 0, 300 - Const.screenWidth);
            objectAnimatorX.setDuration(1000);// 1s
        }
        objectAnimatorX.start();
    }

    private void start2PopsAnimTrans() {
        if (objectAnimator2X == null) {
            // Slower drift, e.g. from -780 to -1000 at a width of 1080.
            objectAnimator2X = ObjectAnimator.ofFloat(tv_margquee, "translationX", 300 - Const.screenWidth, 80 - Const.screenWidth);
            objectAnimator2X.setDuration(800);// 0.8s
        }
        objectAnimator2X.start();
    }

    private void start3PopsAnimTrans() {
        if (objectAnimator3X == null) {
            // Fast exit far off screen, e.g. from -1000 to -2080 at a width of 1080.
            objectAnimator3X = ObjectAnimator.ofFloat(tv_margquee, "translationX", 80 - Const.screenWidth, -Const.screenWidth - 1000);
            objectAnimator3X.setDuration(400);// 0.4s
        }
        objectAnimator3X.start();
    }

    private void start4PopsAnimTrans() {
        if (objectAnimator4X == null) {
            // Zero duration jumps the text straight back to its start position, ready for the next
            // name.
            objectAnimator4X = ObjectAnimator.ofFloat(tv_margquee, "translationX", -Const.screenWidth - 1000, 0);
            objectAnimator4X.setDuration(0);// 0s
        }
        objectAnimator4X.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses group audio whenever the screen stops being visible; the receiver stays
        // registered.
        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        // Starts the player service on each resume. Android delivers repeated starts to the one
        // running instance.
        startService(new Intent(mContext, AudioMsgPlayerService.class));
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same exit steps as the back icon; returning true keeps the default back handling
                // from also running.
                canShowUsr = false;
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                if (myReceive != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
                }
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG".equals(intent.getAction())) {
                String msg = intent.getStringExtra("msg");
                // The message's content field carries a group number; only a match with this group
                // triggers leaving it.
                PushContent pshToKDialog = PushContent.fromJson(msg);
                if (pshToKDialog != null && !StringUtils.isEmpty(pshToKDialog.getContent())) {
                    if (gp.getGno().equals(pshToKDialog.getContent())) {
                        // The draft for this group is deleted before the exit request, so it is
                        // gone even if the exit fails.
                        DraftMsgDao.deleteDraft(mApp.db, gp.getGno());

                        LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                            @Override
                            public void onSuccess(EntityData data) {
                                // Only a successful exit closes the screen; on failure the user
                                // stays here.
                                canShowUsr = false;
                                if (myReceive != null) {
                                    LocalBroadcastManager.getInstance(ChatNoticeAct.this).unregisterReceiver(myReceive);
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                    }
                }
            } else if ("ACTION_LIVE_ROOM_SETTING_ADDFRIEND_ST".equals(intent.getAction())) {
                String addUserStatus = intent.getStringExtra("addUserStatus");
                // Updates only the shared settings object; no row is redrawn.
                if (forbidden != null && addUserStatus != null) {
                    forbidden.setAddUserStatus(addUserStatus);
                }

            } else if ("com.dalvadex.sq.action.ACTION_NO_PERMISSION".equals(intent.getAction())) {// 无设置权限
                // The permission code defaults to 0 when the extra is missing.
                int pms = intent.getIntExtra("pms", 0);
                PermissionUtils.showPermissionMsg(mContext, pms);

            } else if (("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {

            } else if ("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {// 请求权限
                // A record state of -2 selects the microphone request; any other state falls
                // through to the storage check.
                if (PermissionUtils.getRecordState() == -2) {// 语音
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        // Runtime permission requests exist only from Android M on; older versions
                        // get a dialog that leads to the settings screen instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] perms = {Manifest.permission.RECORD_AUDIO};
                            requestPermissions(perms, 8);

                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_record_audio));
                        }
                    }

                } else {
                    // 存储权限
                    if (!MyAlbumAct.checkReadPermissions(context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(perms, 2);

                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_read_external_storage));
                        }
                    }
                }

            } else if ("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER".equals(intent.getAction())) {
                // The confirm button closes the dialog, fetches a group and enters it. The
                // callback parameter gp hides the field of the same name.
                DialogUtils.showConfirmDialog(mContext, "你没有权限分享到微信，请联系平台申请开通。", false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        LoadChatDataUtils.getVgno(mContext, new ActionCallbackListener<SyLR>() {
                            @Override
                            public void onSuccess(SyLR gp) {
                                LoadChatDataUtils.enterRoom(mContext, gp.getGno(), null);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                    }
                }, null, "申请开通");
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START".equals(intent.getAction()) || "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START".equals(intent.getAction())) {
                // Keeps the screen on while audio plays, marks the first row with a matching gmid
                // as playing and redraws only that row.
                if (getWindow() != null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                String gmid = intent.getStringExtra("gmid");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        if (gmid.equals(msg.getGmid())) {
                            msg.setIsPlay(1);
                            chatAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH".equals(intent.getAction())
                    || "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH".equals(intent.getAction())) {
                // Called here without the null check used in the start branch.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                String gmid = intent.getStringExtra("gmid");
                String beStop = intent.getStringExtra("beStop");
                if (gmid != null && msgs != null && msgs.size() > 0) {

                    // isCatchMsg is set when the finished message had been stopped by the user;
                    // that flag, or a beStop of "Y", blocks autoplay of the next message. The
                    // local currentIdx hides the field of the same name.
                    boolean isCatchMsg = false;
                    int currentIdx = -1;
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        if (gmid.equals(msg.getGmid())) {
                            currentIdx = i;
                            if (msg != null && "Y".equals(msg.getPlayAudioBeStop())) {
                                msg.setPlayAudioBeStop("N");
                                isCatchMsg = true;
                            }
                            // Records the finished message as played, so the autoplay check below
                            // never replays it.
                            DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                            msg.setIsPlay(0);
                            chatAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                    // 自动播放下一条语音消息
                    if (currentIdx >= 0 && msgs.size() > (currentIdx + 1) && !isCatchMsg && !"Y".equals(beStop)) {
                        GMsg msg = msgs.get(currentIdx + 1);
                        // Only type "190" messages are autoplayed, and only if they are newer than
                        // the last login and were never played. Both login-time tests require a
                        // positive login time.
                        if (msg != null && "190".equals(msg.getTp())) {
                            AudioMsg amrMsg = AudioMsg.fromJson(msg.getMsg());
                            long playTimeStamp = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), msg.getGmid());

                            LoginResponse loginResponse = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
                            long loginTimeStamp = loginResponse.getLoginTimeStamp();
                            if (loginTimeStamp > 0 && msg.getLts() > loginTimeStamp && amrMsg != null
                                    && playTimeStamp == 0 && DateUtil.getSysTimeSecond() > loginTimeStamp) {
                                // Recorded as played before the play broadcast, so a second finish
                                // event cannot start it twice.
                                DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());

                                Intent it = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
                                it.putExtra("amrUri", amrMsg.getAudio());
                                it.putExtra("gmid", msg.getGmid());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            }
                        }
                    }
                }

            } else if ("com.dalvadex.sq.action.ACTION_D_SHOW_MG_CONTACT".equals(intent.getAction())) {
                DViewUtils.showPmanagementView(mContext, gp.getGno());

            } else if (("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                // Removes only the first row whose gmid matches and notifies that index; an
                // exception on one row is ignored and the search goes on.
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null) {
                    return;
                }

                for (int i = 0; i < msgs.size(); i++) {
                    GMsg msg = msgs.get(i);
                    try {
                        if (gmid.equals(msg.getGmid())) {
                            msgs.remove(i);
                            chatAdapter.notifyItemRemoved(i);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }

            } else if (("com.dalvadex.sq.action.ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                // Does not change the message; it only redraws the matching row.
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null) {
                    return;
                }

                for (int i = 0; i < msgs.size(); i++) {
                    GMsg msg = msgs.get(i);
                    try {
                        if (gmid.equals(msg.getGmid())) {
                            chatAdapter.notifyItemChanged(i);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_D_OPEN_RED_TW".equals(intent.getAction())) {
                // Finds the matching row, sets myReward in its TripShare JSON and writes the JSON
                // back. It then redraws the row and saves the message to the database.
                String gmid = intent.getStringExtra("gmid");
                String myReward = intent.getStringExtra("myReward");
                if (gmid == null) {
                    return;
                }

                for (int i = 0; i < msgs.size(); i++) {
                    GMsg msg = msgs.get(i);
                    try {
                        if (gmid.equals(msg.getGmid())) {
                            TripShare tripShare = TripShare.fromJson(msg.getMsg());
                            tripShare.setMyReward(myReward);
                            msg.setMsg(TripShare.toJson(tripShare));

                            chatAdapter.notifyItemChanged(i);
                            //save db
                            msg.setMsg(TripShare.toJson(tripShare));

                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_D_OPEN_JD".equals(intent.getAction())) {
                // Opens the link of the message carried in the "gMsg" extra.
                GMsg msg = (GMsg) intent.getSerializableExtra("gMsg");
                LinkUtils.openWeb(mContext, mApp, msg);

            }
            else if ("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction()) || ("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction())) {
                // Both new-message actions reload the whole list without the progress dialog.
                getDataFromNet(false);
            }

        }
    }
}
