/*
 * Drives the phone-number sign-in screen. The user either types a number, requests an SMS code and
 * submits it, or uses carrier one-tap login through the QuickLogin SDK. A submit runs a chain of
 * callbacks in order: loginTask, then didRefreshtoken, then loadUserInfo, then toMainView.
 * isLoading blocks repeat requests while that chain is in flight. toMainView either wipes and
 * rewrites the local login, contact and profile tables and opens MainAct in a fresh task, or
 * passes both responses to InputUserInfoAct. Lifecycle methods pause and resume shared video
 * playback and update RcmUtils flags, and a PhoneCount timer throttles code requests.
 */
package com.dalvadex.sq.act.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.MsgBtnStateService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;

import org.xutils.x;

/**
 * 手机号登录
 */
@SuppressLint("HandlerLeak")
public class LoginAct extends BaseAct {

    private static final String TAG = "LoginAct";
    /**
     * Set when a code or login request starts and cleared when it is handled. getCodeForPhoneLogin
     * and loginTask share it, so a pending request of either kind makes the other one refuse to
     * start.
     */
    private boolean isLoading = false;
    /**
     * Updated by InputTextWatcher on each edit of et_phone. getCodeForPhoneLogin sends nothing
     * unless it is true.
     */
    private boolean isPhone = false;  //是否输入正确手机号
    /**
     * True while the 60-second PhoneCount runs, and the code button's click does nothing while it
     * is set. PhoneCount.onFinish, cancelPhoneCount and toMainView clear it.
     */
    private boolean isPhoneCount = false;

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.ll_phone_login) LinearLayout ll_phone_login;
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_phone_code) EditText et_phone_code;
    @BindView(R.id.tv_get_code_phone) TextView tv_get_code_phone;
    @BindView(R.id.tv_login) TextView tv_login;
    @BindView(R.id.tv_user_protocol) TextView tv_user_protocol;
    @BindView(R.id.tv_version) TextView tv_version;
    @BindView(R.id.tv_spe_login) TextView tv_spe_login;
    @BindView(R.id.ll_code_login) LinearLayout ll_code_login;
    @BindView(R.id.ll_auto_login) LinearLayout ll_auto_login;
    @BindView(R.id.tv_phone) TextView tv_phone;
    @BindView(R.id.tv_auto_login) TextView tv_auto_login;
    @BindView(R.id.tv_code_login) TextView tv_code_login;
    @BindView(R.id.tv_spe_login_1) TextView tv_spe_login_1;

    /**
     * Replaced by each startPhoneCount and null until the first code is sent, which is why the
     * cancel paths check for null.
     */
    private PhoneCount phoneCount;

    /**
     * Extra from the launching intent. The value "Y" makes initView show the signed-in-elsewhere
     * dialog instead of raising the keyboard.
     */
    private String logout;

    private InputMethodManager inputMethodManager;

    /**
     * Decor view captured in initView; its window token is passed when asking for the soft
     * keyboard.
     */
    private View pdView;
    /**
     * One-tap login client built in onCreate from the BUSINESS_ID string resource, used for the
     * number prefetch and for onePass.
     */
    private QuickLogin quickLogin;

    /**
     * Set only in toMainView's full-login branch; onDestroy reads it to decide whether to restart
     * video.
     */
    private boolean isLoginAction = false;//是否已登录并进入主页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_spe);
        ButterKnife.bind(this, this);
        logout = getIntent().getStringExtra("ex_logout");
        // The client is created on every onCreate, even when no prefetch follows, because the
        // tv_auto_login click needs it.
        quickLogin = QuickLogin.getInstance(getApplicationContext(), getResources().getString(R.string.BUSINESS_ID));
        // The prefetch runs only while no token is stored on the MyApp instance, so a later visit
        // after a successful prefetch skips the progress dialog and the network call, and tv_phone
        // keeps its layout text.
        if (MyApp.getInstance().YDToken == null) {
            DialogUtils.showProgress("LoginAct", mContext, "正在获取中...", false);
            quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String yDToken, String mobileNumber) {
                    // Stored app-wide; the tv_auto_login click refuses one-tap login while this
                    // field is null.
                    MyApp.getInstance().YDToken = yDToken;
                    Log.d("YDToken","========="+yDToken);
                    // Views must be touched on the main thread, so the number display and dialog
                    // dismissal are posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_phone.setText(mobileNumber);
                            DialogUtils.disProgress("LoginAct");
                        }
                    });
                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    Log.d("onGetMobileNumberError","========="+msg);
                    // On error the token stays null, so the next onCreate of this screen
                    // prefetches again.
                    DialogUtils.disProgress("LoginAct");
                }
            });
        }
        // Runs right after the prefetch is started, not after it finishes; the prefetch callbacks
        // arrive later.
        initView();
    }

    public void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        iv_back.setVisibility(View.GONE);
        // All clickable views get onViewClick instances, which dispatch by view id.
        tv_user_protocol.setOnClickListener(new onViewClick());
        // Both fields get a watcher, but InputTextWatcher only reacts to et_phone; edits to the
        // code field change nothing.
        et_phone.addTextChangedListener(new InputTextWatcher(et_phone));
        et_phone_code.addTextChangedListener(new InputTextWatcher(et_phone_code));
        tv_get_code_phone.setOnClickListener(new onViewClick());
        iv_back.setOnClickListener(new onViewClick());
        tv_login.setOnClickListener(new onViewClick());
        tv_spe_login.setOnClickListener(new onViewClick());
        tv_auto_login.setOnClickListener(new onViewClick());
        tv_code_login.setOnClickListener(new onViewClick());
        tv_spe_login_1.setOnClickListener(new onViewClick());

        //版本号
        if (!StringUtils.isEmpty(getVersion()))
        tv_version.setText(getString(R.string.lb_app_version, getVersion()));

        pdView = getWindow().peekDecorView();
        //根据状态（强制登录？）拉起键盘
        if ("Y".equals(logout)) {
            try {
                ValUtils.isShowExLogoutTips = true;//登录弹窗存在时退出注销登录提示
                // The button listener dismisses the shared DialogUtils.myDialog and resets the
                // tips flag. An exception while showing the dialog is swallowed, and the keyboard
                // is then not requested either.
                DialogUtils.showConfirmDialog(mContext, getResources().getString(R.string.lb_login_other_device), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        ValUtils.isShowExLogoutTips = false;
                    }
                }, null);
            } catch (Exception e) {

            }
        } else {
            // Reached only when not forced out; asks for the soft keyboard against the decor
            // window token with no flags.
            inputMethodManager.showSoftInputFromInputMethod(pdView.getWindowToken(), 0);
        }
    }

    //获取登录验证码
    public void getCodeForPhoneLogin(String invitationCode) {
        // The request goes out only when nothing is loading, the network is up and isPhone is set.
        // Otherwise the chain below picks one toast: empty number first, then an invalid number,
        // then the network message, which is also what shows while a request is still loading.
        if (!isLoading && mApp.isNetworkConnected() && isPhone) {
            isLoading = true;
            DialogUtils.showProgress("LoginAct", mContext, "正在获取中...", false);
            // invitationCode is null on the first attempt from the button, and holds the entered
            // code when FragmentActionListener retries.
            LoginUtils.getCodeForPhoneLogin(mContext, et_phone.getText().toString(), invitationCode, new ActionCallbackListener<Message>() {
                @Override
                public void onSuccess(Message message) {
                    DialogUtils.disProgress("LoginAct");
                    // The reply JSON is parsed into EntityData; a null result falls through to the
                    // generic failure toast.
                    EntityData entityData = EntityData.fromJson(message.obj.toString());
                    // Error "0" means the code was sent, which starts the 60-second lockout on the
                    // button.
                    if (entityData != null && "0".equals(entityData.getError())) {
                        ToastUtil.show(mContext, getString(R.string.msg_code_success));
                        startPhoneCount();
                    } else if (entityData != null && "-99".equals(entityData.getError())) {
                        // Without an invitation code, -99 opens InvitationCodeFrament. Its DETAIL
                        // action calls this method again with the entered code, so a second -99
                        // shows the server message instead of reopening the dialog.
                        if (invitationCode == null) {//弹出填写邀请码
                            InvitationCodeFrament frament = new InvitationCodeFrament(new FragmentActionListener());
                            frament.show(getSupportFragmentManager(), "wxRedpFragment");
                        } else {
                            if (entityData.getError_description() != null) {
                                ToastUtil.show(mContext, entityData.getError_description());
                            } else {
                                ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));//-99邀请码错误
                            }
                        }
                    } else if (entityData != null && "-2".equals(entityData.getError())) {
                        if (entityData.getError_description() != null) {
                            ToastUtil.show(mContext, entityData.getError_description());
                        } else {
                            ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                        }
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                    }
                    // Reset after every branch of the parsed reply, so the button works again
                    // whatever the error code was.
                    isLoading = false;
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    isLoading = false;
                    DialogUtils.disProgress("LoginAct");
                    ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                }
            });
        } else if (et_phone.getText().length() == 0) {
            ToastUtil.show(mContext, getString(R.string.lb_tel_no_empty));
        } else if (!StringUtils.isMobilePhone(et_phone.getText().toString())) {
            ToastUtil.show(mContext, getString(R.string.lb_tel_err));
        } else {
            ToastUtil.show(mContext, getString(R.string.msg_err_600));
        }
    }

    /**
     * 等待时间开始
     */
    public void startPhoneCount() {
        // 60000 ms in total with 1000 ms ticks. onTick shows whole seconds left and onFinish
        // restores the retry label.
        phoneCount = new PhoneCount(60000, 1000);
        phoneCount.start();
        isPhoneCount = true;
    }

    /**
     * 取消等待时间计算
     */
    public void cancelPhoneCount() {
        // Null before any code was sent; the flag is cleared either way so the button becomes
        // usable again.
        if (phoneCount != null) {
            phoneCount.cancel();
        }
        isPhoneCount = false;
    }

    /**
     * Submits the phone number and SMS code, and on error "0" continues to didRefreshtoken. The
     * progress dialog and isLoading stay set through the whole chain until toMainView or a failure
     * path clears them.
     */
    public void loginTask() {
        // The guard checks only loading and network state; when it fails, the else-if chain below
        // is checked in turn for the first matching toast.
        if (!isLoading && mApp.isNetworkConnected()) {
            isLoading = true;
            DialogUtils.showProgress("LoginAct", mContext, "正在登陆中...", false);
            LoginUtils.loginTask(mContext, et_phone.getText().toString(), et_phone_code.getText().toString(), new ActionCallbackListener<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    //校验手机号成功/失败
                    if (loginResponse != null) {
                        // Tagged as a phone login; didRefreshtoken sets the same type again on
                        // this object before it is saved.
                        loginResponse.setLoginType("LOGIN_TYPE_PHONE");

                        // Any error other than "0" ends the chain with the invalid-code dialog.
                        if ("0".equals(loginResponse.getError())) {
                            didRefreshtoken(loginResponse);
                        } else {
                            isLoading = false;
                            DialogUtils.disProgress("LoginAct");
                            DialogUtils.showConfirmDialog(mContext, getString(R.string.msg_identify_invalid_tips));
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    isLoading = false;
                    DialogUtils.disProgress("LoginAct");
                    ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
                }
            });
        } else if (et_phone.getText().length() == 0) {
            ToastUtil.show(mContext, mContext.getString(R.string.lb_tel_no_empty));
        } else if (!StringUtils.isMobilePhone(et_phone.getText().toString())) {
            ToastUtil.show(mContext, mContext.getString(R.string.lb_tel_err));
        } else if (et_phone_code.getText().toString().length() == 0) {
            ToastUtil.show(mContext, mContext.getString(R.string.lb_identify_no_empty));
        } else if (!mApp.isNetworkConnected()) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
        }
    }

    /**
     * Trades the login's refresh token for new tokens. It copies the new access token, refresh
     * token and isBindWxSq onto the original response, so the later save keeps the login's other
     * fields with fresh tokens.
     */
    public void didRefreshtoken(final LoginResponse loginResponse) {
        LoginUtils.refreshtoken(mContext, loginResponse.getRefresh_token(), new ActionCallbackListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse refreshLoginResponse) {
                loginResponse.setLoginType("LOGIN_TYPE_PHONE");
                loginResponse.setAccess_token(refreshLoginResponse.getAccess_token());
                loginResponse.setRefresh_token(refreshLoginResponse.getRefresh_token());
                loginResponse.setIsBindWxSq(refreshLoginResponse.getIsBindWxSq());
                // The copy above happens before this check, so the original object is changed even
                // when the refresh reports an error.
                if ("0".equals(refreshLoginResponse.getError())) {
                    loginSuccessful(loginResponse);//登录成功
                } else {
                    isLoading = false;
                    DialogUtils.disProgress("LoginAct");
                    ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                isLoading = false;
                DialogUtils.disProgress("LoginAct");
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    /**
     * Delegates straight to loadUserInfo.
     */
    private void loginSuccessful(LoginResponse loginRequestData) {
        //获取用户信息
        loadUserInfo(loginRequestData);
    }

    private void loadUserInfo(final LoginResponse requestData) {
        // Uses the access token that didRefreshtoken copied from the refresh reply.
        LoginUtils.loadUserInfo(mContext, requestData.getAccess_token(), new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser loginUser) {
                // toMainView accepts a null user and substitutes an empty LoginUser.
                toMainView(requestData, loginUser);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                isLoading = false;
                DialogUtils.disProgress("LoginAct");
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    //保存用户信息,跳转首页
    private void toMainView(LoginResponse loginResponse, LoginUser loginUser) {
        // After this substitution, getIsUpdatedInfo decides the branch; anything other than "Y"
        // goes to InputUserInfoAct.
        if (loginUser == null) {
            loginUser = new LoginUser();
        }
        // Stops any running countdown and resets the code button to its retry label and color.
        if (phoneCount != null) {
            phoneCount.cancel();
            isPhoneCount = false;
            tv_get_code_phone.setText(getString(R.string.lb_get_retry));
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_0694d6));
        }
        // Cleared before branching, so it is reset on both the MainAct and InputUserInfoAct paths.
        isLoading = false;
        //记录点击动作-登录成功
        Intent traceIntent = new Intent(mContext, ClickActionTraceService.class);
        // Records the LOG_IN action through ClickActionTraceService on both branches.
        traceIntent.putExtra("act", "LOG_IN");
        startService(traceIntent);
        DialogUtils.disProgress("LoginAct");
        // "Y" sends the user straight to MainAct; any other value, including null, opens
        // InputUserInfoAct with both objects.
        if ("Y".equals(loginUser.getIsUpdatedInfo())) {
            //清除本地登录数据
            LoginDao.deleteLoginInfo(mApp.db);//清除登陆信息
            ContactDao.deleteContact(mApp.db);//清除好友
            UserProfileDao.deleteLoginInfo(mApp.db);//清除登陆用户信息
            //隐藏键盘
            inputHidden();
            //重置登录时间戳
            loginResponse.setLoginTimeStamp(DateUtil.getSysTimeSecond());
            //保存信息
            UserProfileDao.saveLoginUserInfo(mApp.db, loginUser);
            // The deletes run before these saves so the tables hold only the new login; reversing
            // the order would erase the fresh records. The login timestamp is set before the save
            // so it is stored with the record.
            LoginDao.saveLoginInfo(mApp.db, loginResponse);

            //删除聊天列表更新时间戳
            AppDao.delTimeStamp(x.getDb(MyApp.daoConfig), "D_GET_CHAT_TM");

            //登录成功启动按钮状态服务
            mContext.startService(new Intent(mContext, MsgBtnStateService.class));
            //删除数据库中的组信息
            GpDao.deleteSpeGroup(mApp.db);

            // Set only on this branch, after local data is rewritten.
            ValUtils.isLoginForRcm = true;
            // Marks the login as complete so onDestroy does not restart video.
            isLoginAction = true;
            Intent intent = new Intent(mContext, MainAct.class);
            //已登录
            intent.putExtra("islogin", "Y");
            // CLEAR_TASK together with NEW_TASK removes this activity and everything below it, so
            // Back from MainAct cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // This branch does not clear or save local data or set isLoginAction; InputUserInfoAct
            // gets both objects only as intent extras.
            Intent intent = new Intent(mContext, InputUserInfoAct.class);
            intent.putExtra("loginResponse", loginResponse);
            intent.putExtra("user", loginUser);
            startActivity(intent);
        }
    }

    //隐藏键盘

    void inputHidden() {
        // Hides the keyboard for both fields, and does nothing when the input method manager
        // reports it is not active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(et_phone_code.getWindowToken(), 0);
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersion() {
        // Returns the versionName, or null when the package lookup throws.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time the screen returns to the foreground, as onPause also does.
        RcmUtils.toLogin = false;
        // Unless RcmUtils.isStopVideo is set, resumes the shared player and sends the
        // hide-stop-button action as a local broadcast. An exception from start() is ignored so
        // the broadcast still goes out.
        if (!RcmUtils.isStopVideo) {
            try {
                GSYVideoManager.instance().start();
            } catch (Exception e) {
            }
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_RCM_HIDE_STOP_BTN");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inputHidden();//隐藏键盘
        // Clears showLoginAct on MyApp and marks a return from login for RcmUtils.
        MyApp.getInstance().showLoginAct = false;
        RcmUtils.toLogin = false;
        RcmUtils.isBackFromLogin = true;
        // Pauses shared playback only if it is running; if pause throws, all videos are released
        // instead.
        if (GSYVideoManager.instance().isPlaying()) {
            try {
                GSYVideoManager.instance().pause();
            } catch (Exception e) {
                GSYVideoManager.releaseAllVideos();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks stop writing to this activity's views after
        // destruction.
        cancelPhoneCount();//释放手机计时
        //未登录进入主页时恢复视频播放
        if (!RcmUtils.isStopVideo && !isLoginAction) {
            // Restarts playback only when video was not stopped and the user left without
            // finishing the full login branch.
            try {
                GSYVideoManager.instance().start();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    boolean isExit = false;//退出标识符
    /**
     * A first call sets isExit, shows a prompt and posts message 0 to exceptionHandler after 2000
     * ms. A call while isExit is still true opens the home screen and calls System.exit(0).
     */
    private void onExit() {
        if (!isExit) {
            isExit = true;
            DialogUtils.showMessage(mContext, getString(R.string.msg_exit_click_again));
            exceptionHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }



    /**
     * Keeps isPhone in step with et_phone; the switch on the field's id lets one class be attached
     * to both fields.
     */
    class InputTextWatcher implements TextWatcher {
        EditText et;

        public InputTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (et.getId()) {
                case R.id.et_phone:
                    // Valid only at exactly 11 characters that pass isMobilePhone. For example, a
                    // 10-digit entry leaves isPhone false, and the eleventh digit sets it and
                    // moves focus to the code field.
                    if (s != null && s.length() == 11 && StringUtils.isMobilePhone(s.toString())) {
                        isPhone = true;
                        et_phone_code.requestFocus();
                    } else {
                        isPhone = false;
                    }

                    break;
            }
        }
    }


    /**
     * Countdown tied to this activity that rewrites tv_get_code_phone on every tick and clears
     * isPhoneCount when it finishes.
     */
    class PhoneCount extends CountDownTimer {
        public PhoneCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 59980 ms left shows as 59; the
            // number is inserted through lb_count_format.
            tv_get_code_phone.setText(String.format(getString(R.string.lb_count_format), "" + millisUntilFinished / 1000));
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_a8a8a8));
        }

        @Override
        public void onFinish() {
            tv_get_code_phone.setText(getString(R.string.lb_get_retry));
            // Restores the active color; toMainView uses a different color resource for the same
            // reset.
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_2F80ED11));
            isPhoneCount = false;
        }
    }

    /**
     * Dispatches the screen's clicks by view id; each instance holds no state, so separate
     * instances behave the same.
     */
    class onViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_get_code_phone:
                    inputHidden();
                    // Ignored while the countdown runs; a request from the button always starts
                    // without an invitation code.
                    if (!isPhoneCount) {
                        getCodeForPhoneLogin(null);
                    }
                    break;
                case R.id.tv_login:
                    loginTask();
                    break;
                case R.id.tv_user_protocol:
                    inputHidden();
                    Intent intent = new Intent(mContext, UserProtocolWebAct.class);
                    intent.putExtra("url", getString(R.string.lb_user_protocol_url));
                    startActivity(intent);
                    break;
                case R.id.tv_spe_login:
                    finish();
                    break;
                case R.id.tv_auto_login:
                    // One-tap login needs the token stored by the prefetch in onCreate.
                    if (MyApp.getInstance().YDToken == null) {
                        ToastUtil.show(mContext, "获取电话号码失败");
                        return;
                    }
                    // onePass requests a carrier token. The callbacks only log the result and show
                    // a toast when accessCode is not "0".
                    quickLogin.onePass(new QuickLoginTokenListener() {
                        @Override
                        public void onGetTokenSuccess(String YDToken, String accessCode) {
                            Log.d(TAG, String.format("yd token is:%s accessCode is:%s", YDToken, accessCode));
                            if (!"0".equals(accessCode)) {
                                ToastUtil.show(mContext, "一键登录失败");
                            }
                        }

                        @Override
                        public void onGetTokenError(String YDToken, String msg) {
                            Log.d(TAG, "获取运营商授权码失败:" + msg);
                        }
                    });
                    break;
                case R.id.tv_code_login:
                    // Switches the visible panel from one-tap login to SMS-code login.
                    ll_code_login.setVisibility(View.VISIBLE);
                    ll_auto_login.setVisibility(View.GONE);
                    break;
                case R.id.tv_spe_login_1:
                    finish();
                    break;
            }
        }
    }

    /**
     * Receives the invitation-code dialog's actions; only DETAIL retries the code request, passing
     * param as the invitation code.
     */
    private class FragmentActionListener implements InvitationCodeFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String param) {
            if ("DETAIL".equals(action)) {
                getCodeForPhoneLogin(param);
            }
        }
    }
}
