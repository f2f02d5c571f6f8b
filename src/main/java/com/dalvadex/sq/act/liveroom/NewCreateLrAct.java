/*
 * Runs a screen where the user picks one image, crops it, enters a group name and submits both to
 * a background service that creates the group. The picked file goes through Matisse and then
 * CropImageAct, and the cropped path is stored in picPath and previewed. The name watcher and the
 * crop result both call updateCommitBtn, which enables submit only when an image exists and the
 * measured name length is between 16 and 40. Submitting starts CreateLrService and shows a
 * blocking progress dialog. The outcome returns only through local broadcasts handled by
 * MyReceiver, which clears the in-flight flag and dismisses the dialog.
 */
package com.dalvadex.sq.act.liveroom;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.act.view.cropimage.CropImageAct;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.CreateLrService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;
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

/**
 * 创建粉丝群页面
 */

public class NewCreateLrAct extends BaseAct implements View.OnClickListener {
    public static final String TAG = "NewCreateLrAct";
    @BindView(R.id.iv_img) ImageView iv_img;//创建社群内容图片
    @BindView(R.id.et_nm) EditText et_nm;//创建社群群名称
    @BindView(R.id.tv_summit) TextView tv_summit;//提交
    @BindView(R.id.tv_tip) TextView tv_tip;//错误提示
    /**
     * Holds the most recently created progress dialog; disMyProgress dismisses only this one.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Registered in initView and unregistered in onDestroy, so upload results are received only
     * while this activity exists.
     */
    private MyReceiver myReceiver;//接受服务
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_create_lr);
        ButterKnife.bind(this, NewCreateLrAct.this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(NewCreateLrAct.this, R.color.color_F2F2F2);
        // Kept so commitAction can hide the soft keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering means the unregister runs at most once.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        super.onDestroy();
    }

    private void initView() {
        iv_img.setOnClickListener(this);
        tv_summit.setOnClickListener(this);
        // The watcher checks the name on every edit and switches the submit button on or off.
        et_nm.addTextChangedListener(nameWatcher);

        //注册广播
        myReceiver = new MyReceiver();
        // Only the two upload-result actions are listened for; they answer the service started by
        // commitAction.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
        filter.addAction("com.dalvadex.sq.action.ACTION_UPLOAD_LR_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
    }

    //  EditText监听器
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 每当用户输入的内容变化时都会触发该方法
            updateCommitBtn();
            // The button state is updated before truncation. When the text exceeds 100 characters,
            // setText re-enters this method with exactly 100, which is not above 100, so there is
            // one nested round and the button is recomputed on the shortened text. For example,
            // pasting 150 characters gives one nested call on 100. setSelection(100) puts the
            // cursor back at the end, because setText moves it.
            if (s.length() > 100) {
                et_nm.setText(et_nm.getText().toString().substring(0, 100)); // 截取前100个字符
                et_nm.setSelection(100);
            }

            // 显示出错提示
            if (StringUtils.getStrLength(et_nm.getText().toString()) > 40) {
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("群名不能超过20个中文字");
            } else if (et_nm.getText().toString().length() > 0 && StringUtils.getStrLength(et_nm.getText().toString()) < 16) {
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("群名不能少于8个中文字");
            } else {
                tv_tip.setVisibility(View.INVISIBLE);
            }

        }
    };

    // 更新提交按钮
    private void updateCommitBtn() {
        // Uses the same bounds as the tip and commitAction, with 16 and 40 both accepted: 16
        // passes, while 15 and 41 do not. A null picPath keeps the button disabled until a crop
        // succeeds. Clickability is switched together with the background.
        if (picPath != null && StringUtils.getStrLength(et_nm.getText().toString()) >= 16 && StringUtils.getStrLength(et_nm.getText().toString()) <= 40) {
            tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
            tv_summit.setClickable(true);
        } else {
            tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
            tv_summit.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; initView sets this listener on the image and on the submit view.
        switch (v.getId()) {
            case R.id.iv_left://返回键
                finish();
                break;
            case R.id.iv_img://设置群头像
                doPickPhoto();
                break;
            case R.id.tv_summit://提交
                // isUploading blocks a second submit while one is in flight. It is cleared by
                // commitAction's early returns and by either upload result broadcast.
                if (!isUploading) {
                    isUploading = true;
                    commitAction();
                }
                break;
        }
    }

    /**
     * 提交点击
     */
    private boolean isUploading;
    private String picPath;

    /**
     * Checks run in order: image, non-empty name, then length range. Each failure shows a message
     * and resets isUploading so the next tap can retry. When all pass, the image path and name go
     * to CreateLrService as the extras "path" and "nm". The flag stays set until MyReceiver gets a
     * result broadcast.
     */
    private void commitAction() {
        // Hides the keyboard before any check, so it closes even when validation fails.
        imm.hideSoftInputFromWindow(et_nm.getApplicationWindowToken(), 0);
        // 判定有无图片
        if (picPath == null) {
            DialogUtils.showMessage(mContext, "请设置你的社群介绍图");
            isUploading = false;
            return;
        }
        // 判定有无群名
        if (et_nm.getText().length() == 0) {
            DialogUtils.showMessage(mContext, "请输入你的社群群名");
            isUploading = false;
            return;
        }
        // 判定输入群名字数在8~20个中文字之间
        if (StringUtils.getStrLength(et_nm.getText().toString()) < 16 || StringUtils.getStrLength(et_nm.getText().toString()) > 40) {
            DialogUtils.showMessage(mContext, "请输入8~20个中文字的群名");
            isUploading = false;
            return;
        }
        // The user cannot dismiss this dialog, so it stays up until a result broadcast arrives.
        showMyProgressWithContent(TAG, mContext, "正在上传中", false);
        Intent intent = new Intent(mContext, CreateLrService.class);
        intent.putExtra("path", picPath);
        intent.putExtra("nm", et_nm.getText().toString());
        startService(intent);
    }

    /**
     * 显示自定义进度条
     */
    public void showMyProgressWithContent(String from, Context context,
                                          String content, boolean cancelOutSide) {
        // Builds a new dialog on each call and replaces the reference held in the field.
        myProgressDialog = new MyProgressDialog(context, content, true);
        myProgressDialog.setCanceledOnTouchOutside(cancelOutSide);// true可以关闭
        // It is not cancelable, and the key listener consumes BACK. Because commitAction passes
        // false for touches outside, only disMyProgress closes it.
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
        // ColorDrawable(0) is fully transparent, so only the dialog's own content is drawn.
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    public void disMyProgress(String from) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * 获取图片
     */
    public static final int REQUEST_CODE_CHOOSE = 23;//定义请求码常量
    /**
     * These request codes tell the picker result (23) apart from the crop result (3022) in
     * onActivityResult.
     */
    private static final int PHOTO_CROP_IMAGE = 3022;

    private void doPickPhoto() {
        // 动态申请相机权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the whole request, true only when both storage and
        // camera are granted. On denial, a message is shown and nothing is picked.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {//同意
                            // 使用Matisse获取照片
                            StringUtils.createPhotoDir();//创建图片的目录
                            // Lets the user choose one image only, with no camera capture and
                            // portrait orientation. The choice returns to onActivityResult under
                            // REQUEST_CODE_CHOOSE. The attached listeners only log.
                            Matisse.from(NewCreateLrAct.this)
                                    .choose(MimeType.ofImage())//照片视频全部显示MimeType.allOf()；照片显示MimeType.ofImage()；视频显示MimeType.ofVideo()
                                    .theme(R.style.Matisse_Dracula)//主题  暗色主题 R.style.Matisse_Dracula
                                    .showSingleMediaType(true)//是否显示单一媒体类型
                                    .countable(false)
                                    .capture(false)//是否支持相机
                                    .captureStrategy(new CaptureStrategy(true, "com.dalvadex.sq.fileprovider", "photo"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置；参数3表示图片存储路径
                                    .maxSelectable(1)//图片选择的最多数量
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(1f)//缩略图的比例
                                    .setOnSelectedListener(new OnSelectedListener() {
                                        @Override
                                        public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        }
                                    })
                                    .originalEnable(false)
                                    .maxOriginalSize(1)
                                    .autoHideToolbarOnSingleTap(true)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {//拒绝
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
     * Passes the picked file path to the crop screen. Its answer is read from the "result" extra
     * under PHOTO_CROP_IMAGE.
     */
    private void doCropPhoto(File file) {
        Intent intent = new Intent(mContext, CropImageAct.class);
        intent.putExtra("picPath", file.getPath());
        startActivityForResult(intent, PHOTO_CROP_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled pick or crop, returns here and leaves picPath and
        // the preview unchanged.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<String> mResults = Matisse.obtainPathResult(data);
            // Only the first path is used, matching maxSelectable(1); an empty list does nothing.
            if (mResults != null && mResults.size() > 0) {
                try {
                    doCropPhoto(new File(mResults.get(0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_CROP_IMAGE) {
            String result = data.getStringExtra("result");
            if (result != null) {
                // picPath is set only here, so submit can be enabled only after a crop returns a
                // path.
                picPath = result;
                // 实例化BitmapFactory.Options 对象
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of each dimension, so a 1080x1080 crop
                // becomes a 270x270 preview. The service still receives the full-size file at
                // picPath.
                options.inSampleSize = 4; // 缩小的比例
                // 返回缩小后的 Bitmap 对象
                Bitmap bitmap = BitmapFactory.decodeFile(result, options);

                iv_img.setImageBitmap(bitmap);
                updateCommitBtn();
            } else {
                DialogUtils.showMessage(mContext, "剪切图片出现错误");
            }
        }
    }

    /*
     * 屏蔽返回键
     * */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so pressing it never finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接受服务广播
     */
    protected class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On failure, the progress dialog closes and isUploading resets so submit can be tried
            // again. The service's "tip" extra is shown if present, else a generic message.
            if ("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL".equals(intent.getAction())) {//创建失败
                String tip = intent.getStringExtra("tip");
                disMyProgress(TAG);
                isUploading = false;
                if (!StringUtils.isEmpty(tip)) {
                    DialogUtils.showMessage(mContext, tip);
                } else {
                    DialogUtils.showMessage(mContext, "上传失败");
                }
            } else if ("com.dalvadex.sq.action.ACTION_UPLOAD_LR_SUCCESS".equals(intent.getAction())) {//创建成功
                // On success, the created group is read from the "syLR" extra. ChatGrpService is
                // started with fromJpush "Y" to refresh the group list before the confirmation
                // appears.
                final SyLR syLR = (SyLR) intent.getSerializableExtra("syLR");
                // 通知列表更新，并且跳转
                Intent intentG = new Intent(mContext, ChatGrpService.class);
                intentG.putExtra("fromJpush", "Y");
                mContext.startService(intentG);//显示新的社群列表
                disMyProgress(TAG);
                isUploading = false;

                // Confirming opens MainAct with CLEAR_TOP, which removes this activity if MainAct
                // is already in the task. The new group number is sent both as an extra and in an
                // ACTION_JUMP_LR local broadcast.
                DialogUtils.showConfirmDialog(mContext, "你的粉丝群\n" + "【" + syLR.getNm() + "】\n" + "已创建成功！", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent(mContext, MainAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("ctLrGno", syLR.getGno());
                        startActivity(intent);
                        // 通知加载数据
                        Intent intentLr = new Intent("com.dalvadex.sq.action.ACTION_JUMP_LR");
                        intentLr.putExtra("ctLrGno", syLR.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentLr);
                    }
                }, null, "现在进入你的粉丝群");
            }
        }
    }

}
