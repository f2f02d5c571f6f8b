/*
 * Collects a profile picture and a nickname after login, sends them for upload and finishes the
 * login. Tapping the image asks for storage and camera permission, opens a single-image picker,
 * then a crop screen. The cropped path is stored in picPath. The submit button is enabled only
 * when picPath is set and the name measures 4 to 16 StringUtils.getStrLength units. Submitting
 * shows a progress dialog that cannot be cancelled and starts UploadUsrInfoService. The result
 * comes back as a local broadcast to MyReceiver, which either shows a message or replaces the
 * stored login data and opens MainAct as a new task.
 */
package com.dalvadex.sq.act.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.clip.HeaderCropImageAct;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.service.MsgBtnStateService;
import com.dalvadex.sq.service.UploadUsrInfoService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.dalvadex.sq.utils.video.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class InputUserInfoAct extends BaseAct implements OnClickListener {
    public static final String TAG = "InputUserInfoAct";
    /**
     * Request code for the picker started in doPickPhoto. onActivityResult uses it to tell the
     * picker's result apart from the crop result.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Request code for HeaderCropImageAct. Its result carries the cropped file path in the
     * "result" extra.
     */
    private static final int PHOTO_CROP_IMAGE = 3022;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.et_nm)
    EditText et_nm;
    @BindView(R.id.tv_summit)
    TextView tv_summit;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    /**
     * Stays null until a crop returns a path. Both updateCommitBtn and commitAction treat null as
     * "no picture chosen".
     */
    private String picPath;
    private MyProgressDialog myProgressDialog;
    private InputMethodManager imm;
    /**
     * Read from the launching intent. It is passed on to the upload service, then stamped with the
     * login time and saved when the upload succeeds.
     */
    private LoginResponse loginResponse;
    private MyReceiver myReceiver;
    /**
     * Read from the launching intent and saved as the profile only after the upload succeeds.
     */
    private LoginUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_user_info);
        ButterKnife.bind(this, this);
        // Turns on hardware acceleration for this window. Passing the same flag as both value and
        // mask changes only that flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(this, R.color.color_F2F2F2);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loginResponse = (LoginResponse) getIntent().getSerializableExtra("loginResponse");
        user = (LoginUser) getIntent().getSerializableExtra("user");
        initView();

    }

    private void initView() {
        iv_img.setOnClickListener(this);
        tv_summit.setOnClickListener(this);
        et_nm.addTextChangedListener(nameWatcher);
        /*注册广播接收器*/
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
        filter.addAction("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app reach it. onDestroy unregisters it with the same manager.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
    }

    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            int len = s.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs before the trim below. Calling setText on a too-long name runs
            // afterTextChanged again for the shortened text, so the button state ends up matching
            // the final text.
            updateCommitBtn();
            // Input over 40 getStrLength units is cut from the end until it fits in 40 units.
            if (StringUtils.getStrLength(et_nm.getText().toString()) > 40) {
                String nm = et_nm.getText().toString();
                // Drops one char from the end on each pass and re-measures until the result is 40
                // units or less.
                while (StringUtils.getStrLength(nm) > 40) {
                    nm = nm.substring(0, nm.length() - 1);
                }
                et_nm.setText(nm);
                // After setText the caret would jump to the start, so it is moved back to the end
                // of the trimmed text.
                et_nm.setSelection(et_nm.getText().length());
            }
            // The 16 and 4 limits match the checks in updateCommitBtn and commitAction. Text that
            // shows a tip here can never be submitted.
            if (StringUtils.getStrLength(et_nm.getText().toString()) > 16) {
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("昵称不能超过8个中文字");
            } else if (et_nm.getText().toString().length() > 0 && StringUtils.getStrLength(et_nm.getText().toString()) < 4) {
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("昵称不能少于2个中文字");
            } else {
                tv_tip.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or crop returns without changing picPath or the preview.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // Only the first path is used. The picker is limited to one selection by
                // maxSelectable(1).
                List<String> datas = Matisse.obtainPathResult(data);
                if (datas != null && datas.size() > 0) {
                    try {
                        // The chosen file goes to the crop screen, and its result comes back under
                        // PHOTO_CROP_IMAGE.
                        doCropPhoto(new File(datas.get(0)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_CROP_IMAGE:
                String pathResult = data.getStringExtra("result");
                if (pathResult != null) {
                    picPath = pathResult;
                    Options options = new Options();
                    // A sample size of 4 decodes the image at one quarter of its width and height,
                    // so 1/16 of the pixels, only for the preview. The full-size file at picPath
                    // is what gets uploaded.
                    options.inSampleSize = 4;
                    iv_img.setImageBitmap(BitmapFactory.decodeFile(pathResult, options));
                    // A picture has just been set, so the button may now become enabled if the
                    // name is already valid.
                    updateCommitBtn();
                } else {
                    DialogUtils.showMessage(mContext, "剪切图片出现错误");
                }
                break;
        }
    }

    private void updateCommitBtn() {
        // The button is enabled only when a picture exists and 4 <= getStrLength(name) <= 16. For
        // example, a picture with a 3-unit name keeps it grey and not clickable.
        if (picPath == null || StringUtils.getStrLength(et_nm.getText().toString()) < 4 || StringUtils.getStrLength(et_nm.getText().toString()) > 16
                ) {
            tv_summit.setBackground(mContext.getResources().getDrawable(
                    R.drawable.bc_tw_summit_bg));
            tv_summit.setClickable(false);
        } else {
            tv_summit.setBackground(mContext.getResources().getDrawable(
                    R.drawable.bc_tw_summit_bg_a));
            tv_summit.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img:
                doPickPhoto();
                break;
            case R.id.tv_summit:
                commitAction();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in this order: picture, empty name, then name range. Until the first text change or
     * crop, tv_summit is still clickable, because setOnClickListener made it clickable. These
     * checks are what stop an incomplete submit at that point.
     */
    private void commitAction() {
        // The keyboard is hidden before any message or progress dialog appears over the form.
        imm.hideSoftInputFromWindow(et_nm.getApplicationWindowToken(), 0);
        if (picPath == null) {
            DialogUtils.showMessage(mContext, "请设置你的头像");
            return;
        }
        if (et_nm.getText().length() == 0) {
            DialogUtils.showMessage(mContext, "请输入你的昵称");
            return;
        }
        if (StringUtils.getStrLength(et_nm.getText().toString()) < 4 || StringUtils.getStrLength(et_nm.getText().toString()) > 16) {
            DialogUtils.showMessage(mContext, "请输入2~8个中文字的昵称");
            return;
        }
        // The progress dialog stays up until MyReceiver gets a success or failure broadcast from
        // the upload. Back presses cannot close it.
        showMyProgressWithContent(TAG, mContext, "正在上传中", false);
        Intent intent = new Intent(mContext, UploadUsrInfoService.class);
        intent.putExtra("path", picPath);
        intent.putExtra("nm", et_nm.getText().toString());
        intent.putExtra("loginResponse", loginResponse);
        startService(intent);
    }



    /**
     * Builds a new dialog on every call and replaces myProgressDialog, so disMyProgress closes
     * only the latest one. The tag parameter is not used.
     */
    public void showMyProgressWithContent(String tag, Context context,
                                          String content, boolean cancel) {
        myProgressDialog = new MyProgressDialog(context, content, true);
        myProgressDialog.setCanceledOnTouchOutside(cancel);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Consuming the back key, together with setCancelable(false), keeps the dialog
                // open until the code dismisses it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Does nothing when no progress dialog has been created yet. The tag parameter is not used.
     */
    public void disMyProgress(String tag) {

        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    private void doPickPhoto() {
        // The single Boolean from request is true only when every listed permission is granted.
        // The picker opens only in that case.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            StringUtils.createPhotoDir();
                            Matisse.from(InputUserInfoAct.this)
                                    .choose(MimeType.ofImage())//图片类型
                                    .theme(R.style.Matisse_Dracula)//主题 暗色主题
                                    .showSingleMediaType(true)//单一媒体类型
                                    .countable(false)//true:选中后显示数字;false:选中后显示对号
                                    .capture(false)//选择照片时，是否显示拍照
                                    .captureStrategy(new CaptureStrategy(true, "com.dalvadex.sq.fileprovider","photo"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同
                                    .maxSelectable(1)//最大选择数量为1
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图像方向
                                    .thumbnailScale(1.0f)//调整缩略图的比例
                                    .setOnSelectedListener(new OnSelectedListener() {//选择回调
                                        @Override
                                        public void onSelected(
                                                @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                            // Only logs the selection. The chosen path is read
                                            // later in onActivityResult.
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        }
                                    })
                                    .originalEnable(false)//不开启原图
                                    .maxOriginalSize(1)//最大原图大小，仅当originalEnable 为true 的时候才有效
                                    .autoHideToolbarOnSingleTap(true)//单击可以自动隐藏Toolbar 单击还原Toolbar
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            // Only logs the checked state and does not change any
                                            // screen state.
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            // Shown when the user denies either permission. The picker does not
                            // open.
                            DialogUtils.showMessage(mContext, "获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Passes the picked file's path to the crop screen under "picPath". The cropped path comes
     * back in onActivityResult under PHOTO_CROP_IMAGE.
     */
    private void doCropPhoto(File f) {
        Intent intent = new Intent(mContext, HeaderCropImageAct.class);
        intent.putExtra("picPath", f.getPath());
        startActivityForResult(intent, PHOTO_CROP_IMAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot leave this screen with it. They can only
        // continue by completing the upload.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate stopped before initView created the
        // receiver.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    /*接收广播，上传用户信息的结果*/
    protected class MyReceiver extends BroadcastReceiver {

        /**
         * Handles the two actions registered in initView. Any other action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            /*接收广播，上传用户信息失败*/
            if ("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL".equals(intent.getAction())) {
                disMyProgress(TAG);
                // A non-empty "tip" from the service is shown as it is. Otherwise the generic
                // upload-failed text is used.
                String tip = intent.getStringExtra("tip");
                disMyProgress(TAG);
                if (!StringUtils.isEmpty(tip))
                    DialogUtils.showMessage(mContext, tip);
                else
                    DialogUtils.showMessage(mContext, "上传失败");
                /*接收广播，上传用户信息成功*/
            } else if ("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS".equals(intent.getAction())) {
                disMyProgress(TAG);
                // Old login, contact and profile rows are deleted before the new records are
                // saved, so only this login's data remains.
                LoginDao.deleteLoginInfo(mApp.db);
                ContactDao.deleteContact(mApp.db);
                UserProfileDao.deleteLoginInfo(mApp.db);
                // The login time, in seconds, is set before the save below, so the stored record
                // includes it.
                loginResponse.setLoginTimeStamp(DateUtil.getSysTimeSecond());
                UserProfileDao.saveLoginUserInfo(mApp.db, user);
                LoginDao.saveLoginInfo(mApp.db, loginResponse);
                // Removes the stored timestamp under this key from the xUtils database configured
                // in MyApp.daoConfig.
                AppDao.delTimeStamp(x.getDb(MyApp.daoConfig), "D_GET_CHAT_TM");
                mContext.startService(new Intent(mContext, MsgBtnStateService.class));
                GpDao.deleteSpeGroup(mApp.db);
                ValUtils.isLoginForRcm = true;
                Intent mainIntent = new Intent(mContext, MainAct.class);
                mainIntent.putExtra("islogin", "Y");
                // CLEAR_TASK used together with NEW_TASK removes this activity and everything
                // under it. MainAct becomes the only screen, so back cannot return to the login
                // flow.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            }
        }
    }
}
