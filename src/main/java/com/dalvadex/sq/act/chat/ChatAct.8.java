package com.dalvadex.sq.act.chat;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.dredp.AdminStatementFragment;
import com.dalvadex.sq.act.chat.dredp.ConfirmStatementFragment;
import com.dalvadex.sq.act.chat.utils.GpDialogUtils;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.model.BillModel;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.RecentUsrsResp;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import java.util.List;

public class ChatAct extends BaseFragmentAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, AMapLocationListener, TextView.OnEditorActionListener {

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_margquee)
    TextView tv_margquee;
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;
    @BindView(R.id.et_content_b)
    EditText et_content_b;
    public String token_type = null;

    public String gno;
    public SyLR gp;
    public Payment feePayment;
    private boolean isPaying;
    private MyProgressDialog myProgressDialog;

    //最近用户
    private List<String> uNms;

    private ObjectAnimator objectAnimatorX, objectAnimator2X, objectAnimator3X, objectAnimator4X;
    private boolean canShowUsr;
    private int currentIdx;
    private List<String> recentUsrs;
    private int showMarqueeTp;//1 声明页； 2 参与费弹窗； 其他 本页


    public void disMyProgress(String type) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * 点击参与费，生成订单接口
     */
    private void gFeeOrder(GroupPayment groupPayment) {
        LoadChatDataUtils.getFeeOrder(mContext, groupPayment.getToPayId(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                feePayment = data;
                // Only an error code of "0" opens the payment screen. feePayment is stored in
                // either case.
                if("0".equals(data.getError())){
                    Intent intent = new Intent(mContext, PaymentChannelAct.class);
                    intent.putExtra("payData", data);
                    intent.putExtra("gno", gno);
                    // Request code 20003 marks a fee payment. Bill payments use 1000 and
                    // add-friend orders use 20005.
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
        // The dialog is built only once, so the content text from the first call stays for later
        // calls.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, content, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Consumes the back key so the dialog cannot be dismissed with it. It closes only
                // through disMyProgress.
                return i == KeyEvent.KEYCODE_BACK;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Checks isShowing so that repeated calls do not show the dialog twice.
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    private GroupPayment groupPayment;
    private String billMsgMid; //支付账单的msgId

    private void payBill(GMsg msg) {
        // Stored before the bill is parsed, so it is set even when parsing returns null.
        billMsgMid = msg.getMid();
        BillModel billModel = BillModel.fromJson(msg.getMsg());
        if (billModel == null) {
            return;
        }
        // Guards against a second tap creating a second order while one is in flight. The flag is
        // cleared 300 ms after the payment screen opens, or at once on failure.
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
        // A cached non-empty list is reused. A null or empty list triggers a new fetch.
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
            // Sends the names to whichever view shows the marquee, following showMarqueeTp.
            if (showMarqueeTp == 1){
                if(confirmStatementFragment != null){
                    confirmStatementFragment.showAni(uNms);
                }
            }else if (showMarqueeTp == 2) {
                // Starts the fee-dialog marquee only if its loop is not already running.
                if (!GpFeeDialogUtils.canShowUsr)
                    GpFeeDialogUtils.showAni(uNms);
            }else{
                showAni(uNms);
            }
        }
    }
    public void showAni(List<String> recentUsrs) {
        currentIdx = 0;
        this.recentUsrs = recentUsrs;
        canShowUsr = true;
        showUsrStr(true);
    }

    private void showUsrStr(boolean isFirst) {
        double r = Math.random() * recentUsrs.size() - 1;
        currentIdx = (int) r;
        String usr = recentUsrs.get(currentIdx);
        tv_margquee.setText(StringUtils.decode(usr));
        if (isFirst) {
            crateAni();
        } else {
            // Math.random() * 2 + 1 lies in [1, 3), and the cast truncates it, so the pause
            // between rounds is 1 or 2 seconds.
            final int delay = (int) (Math.random() * 2 + 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    crateAni();
                }
            }, delay * 1000);
        }
    }

    /**
     * Runs one marquee cycle on fixed offsets: step 1 at 1000 ms lasts 1000 ms and ends at 2000,
     * when step 2 starts; step 2 lasts 800 ms and ends at 2800, when step 3 starts; step 3 lasts
     * 400 ms and ends at 3200, when step 4 snaps the view back. Changing a delay or duration
     * breaks this hand-off.
     */
    private void crateAni() {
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
                // The loop continues only while canShowUsr is true. Each round schedules the next
                // one, so clearing the flag stops it after the current cycle.
                if (canShowUsr) {
                    showUsrStr(false);
                }
            }
        }, 3200);
    }

    private void startPopsAnimTrans() {
        int i = 300;
        // Each animator is built once and then reused, so the Const.screenWidth read on first use
        // stays fixed for later runs.
        if (null == objectAnimatorX) {
            objectAnimatorX = ObjectAnimator.ofFloat(tv_margquee, "translationX", 0, i - Const.screenWidth);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }

    private void start2PopsAnimTrans() {
        int i = 80;
        if (null == objectAnimator2X) {
            objectAnimator2X = ObjectAnimator.ofFloat(tv_margquee, "translationX", 300 - Const.screenWidth, i - Const.screenWidth);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private void start3PopsAnimTrans() {
        if (null == objectAnimator3X) {
            objectAnimator3X = ObjectAnimator.ofFloat(tv_margquee, "translationX", 80 - Const.screenWidth, -1000 - Const.screenWidth);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private void start4PopsAnimTrans() {
        if (null == objectAnimator4X) {
            // A zero-length animation that moves the view back to offset 0 at once, so the next
            // round starts from its resting place.
            objectAnimator4X = ObjectAnimator.ofFloat(tv_margquee, "translationX", -1000 - Const.screenWidth, 0);
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }


    private void saveAddDKFriendOrder(final String addOid) {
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

    String addAdminOid = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clears the fee dialog's static flag first, so its marquee loop stops when the page
            // is left.
            GpFeeDialogUtils.canShowUsr = false;
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class AudioCountDown extends CountDownTimer {

        public AudioCountDown(long millisInFuture, long countDownInterval) {
            //参数:自定义: 总时间、 间隔时间
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isPressRecorder) {
                // Shows elapsed seconds, not remaining ones. The 60 must match the 60 * 1000 ms
                // total set when the timer is created. For example, 54,300 ms left gives 60 - 54 =
                // 6, shown as 00:06.
                long math = 60 - (millisUntilFinished / 1000);
                // Pads single-digit seconds so the label keeps the mm:ss form.
                if (math < 10) {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0" + String.valueOf(math));
                } else {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:" + String.valueOf(math));
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }


    private class RecordOnTouchLIstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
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
                        // Returns false before any recording state is set, so the UP that follows
                        // skips the finish and cancel branches. Request code 8 asks for audio, and
                        // request code 2 asks for storage.
                        return false;
                    }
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
                    if (!isActiveRecorder) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        isActiveRecorder = true;
                        //暂停音频播放
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PAUSE");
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
                        audioCountDown = new AudioCountDown(60 * 1000, 1000);
                        audioCountDown.start();
                        tv_audio_id.setText(getString(R.string.lb_move_end));
                        tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                        // Returning true claims the gesture, so this listener also receives the
                        // later MOVE and UP events.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isPressRecorder = false;
                    //录制结束
                    didRecorderFinish();
                    // Sends a cancel or finish broadcast only if a recording was started. The
                    // finish broadcast reads gp.getGno(), so gp must be set.
                    if (isActiveRecorder) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
                        if(GpDialogUtils.pWin != null && GpDialogUtils.pWin.isShowing()){
                            GpDialogUtils.pWin.dismiss();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isActiveRecorder) {
                        float y = event.getY();
                        float y1 = v.getY();

                        // Recording counts as cancelled while v.getY() minus the touch Y exceeds
                        // 150 pixels. Moving back under that limit calls didRecorderProgressing
                        // again, but only if the state was cancelled.
                        if (y1 - y > 150) {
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
                    break;
            }
            return false;
        }
    }


    private class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() != R.id.et_content_b)
                return false;

            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Allow parent to intercept touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    // An anonymous token cannot post, so touching the input sends the user to
                    // login instead.
                    if (v.getId() == et_content_b.getId() && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
                        hideSoftInput();
                        IntentUtils.enterLogin(mContext);
                    }

                    // isFucs makes sure showAdminsView runs only once for the first touch or focus
                    // while isCheckDL is "Y". The same check appears on ACTION_DOWN and in the
                    // focus listener.
                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && !isFucs) {
                        isFucs = true;
                        hideSoftInput();
                        showAdminsView();
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && !isFucs) {
                        isFucs = true;
                        hideSoftInput();
                        showAdminsView();
                    }
                    break;
            }

            // This runs for every touch on the input, not just on UP.
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            hideAudioRecordView();
            et_content_b.requestFocus();
            appbar.setExpanded(false, true);
            // Returns false so the EditText still handles the touch itself.
            return false;
        }
    }


    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL) && hasFocus && !isFucs) {
                isFucs = true;
                hideSoftInput();
                showAdminsView();
            }

            if (v.getId() == et_content_b.getId() && hasFocus && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
                hideSoftInput();
            }

        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            hideAudioRecordView();
            // Stores the number of characters about to be replaced, which onTextChanged compares
            // with the number inserted. Typing one character gives 0 then 1, so addedChar is true.
            // Deleting one gives 1 then 0, so addedChar is false.
            beforeCount = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            beCall = true;
            Log.i("ChatAct", "=======" + s);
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

    private class StatementFragmentActionListener implements ConfirmStatementFragment.IOnClickActionListener {

        @Override
        public void onClick(String type, String body) {
            if ("CANCEL".equals(type)) {
                // On cancel, a non-admin leaves the group, while an admin only closes the page.
                if (!isGpAdmin())
                    exitGp(true);
                else {
                    finish();
                }
                return;
            }

        }
    }

    private class AdminFragmentActionListener implements AdminStatementFragment.IOnClickActionListener {

        @Override
        public void onClick(String type, String body) {
            if ("CANCEL".equals(type)) {
                // After the admin statement is cancelled, the payment check runs again, but only
                // if a pending groupPayment exists.
                if (groupPayment != null) {
                    isShowAdminStatment = false;
                    updateCheckPayment(groupPayment);
                }
            }
        }
    }

    private PopupWindow pWin;
    private View vPop;
    private boolean isShowAdminStatment;
    private AdminStatementFragment confirmStatementFragment;
    private AudioCountDown audioCountDown;
    private boolean isPressRecorder = false;
    private boolean isActiveRecorder = false;
    private boolean isCancel = false;
    private int beforeCount = 0;
    private boolean beCall = false;
    private boolean addedChar = false;
    private boolean isFucs;
    /**
     * Starts as "Y", so the first focus on the input opens the admins view.
     */
    private String isCheckDL = "Y";

}
