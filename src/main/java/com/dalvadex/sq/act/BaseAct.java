/*
 * Base activity: onCreate caches the application in a static field, styles the status bar and
 * starts SecurityContextService while mApp.oss is unset. It also supplies title-bar setup, a
 * dialog that leads to the app's settings page, a plain notice dialog and an update flow. In that
 * flow didCheckUpdate asks FollowUtils for version data and, on success, calls
 * showUpdateVersionDialog, which records apkVersion. Tapping update then either asks for storage
 * permission or calls loadApk, which shows a progress dialog and runs DownloadAppService.
 * downloadApk can later restart the download with the stored version.
 */
package com.dalvadex.sq.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.DownloadAppService;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.app.exception.AppException;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.liveroom.LRoom;
import com.dalvadex.sq.model.update.UpdateVersion;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.video.StatusBarUtil;

public class BaseAct extends AppCompatActivity {
    private static final String TAG = "BaseAct";
    public Context mContext = this;
    public static MyApp mApp;
    /**
     * Set by showUpdateVersionDialog and read by its update button and by downloadApk; it stays
     * null until that dialog has been shown with version data.
     */
    private String apkVersion;
    private ProgressDialog pd;
    /**
     * Created once and reused; each later call shows it again and rebuilds its content and
     * listeners.
     */
    private AlertDialog updateVersionDialog;
    private LRoom liveRoom;
    public GroupForbidden lForbidden;//禁言信息
    private AlertDialog nomaiDialog;


    /**
     * msg.what is passed to AppException.httpError as the error code, and msg.obj must be an
     * Exception or null. For example, what=500 with obj null gives httpError(500, null), which is
     * then handled with this activity's context.
     */
    protected Handler exceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("rawtypes")
            AppException e = AppException.httpError(msg.what, msg.obj != null ? (Exception) msg.obj : null);
            e.handle(mContext);
        }
    };

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApp == null) {
            mApp = (MyApp) getApplication();
        }
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.StatusBarLightMode(this);
        // This check runs in every subclass's onCreate, so the service is started again until
        // mApp.oss has been set.
        if (mApp.oss == null) {
            Intent serviceIntent = new Intent(mContext, SecurityContextService.class);
            startService(serviceIntent);
        }
    }

    /**
     * The title is shown only when both the view and a non-empty title are given; the left icon
     * finishes this activity.
     */
    public void initView(String title, TextView tvTitle, ImageView ivLeft, ImageView ivRight, final Activity act, LinearLayout lineTop) {
        if (tvTitle != null && (!StringUtils.isEmpty(title))) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (ivLeft != null) {
            ivLeft.setImageResource(R.drawable.title_bar_return_selector);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseAct.this.finish();
                }
            });

        }

        if (lineTop != null) {
            // Top padding equals the status bar height in pixels, which moves the bar's content
            // below the status bar.
            int temHeight = StringUtils.getStatusBarHeight(mContext);// 通知栏高度
            StringUtils.px2dp(mContext, temHeight);
            lineTop.setPadding(0, temHeight, 0, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves by choice, for example with Home; it does not run when the app
        // itself starts another activity.
        LoadChatDataUtils.pushLimitAction(mContext, mApp);
    }


    public void toPermissionSettingDialog(final Context mCtx, String text) {
        if (mCtx == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mCtx, text, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the shared DialogUtils.myDialog that showConfirmDialog created, then
                // opens this app's details page in system settings.
                DialogUtils.myDialog.dismiss();
                //前往设置界面
                Intent localIntent = new Intent();
                //将新的Activity作为一个新的任务启动
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The two conditions cover every SDK level, so exactly one branch runs. Levels 9
                // and up use the standard details action with a package: URI, while 8 and below
                // name the legacy settings component and pass the package as an extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", mCtx.getPackageName(), null));
                    BaseAct.this.startActivity(localIntent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", mCtx.getPackageName());
                    BaseAct.this.startActivity(localIntent);
                }
            }
        }, null, mCtx.getString(R.string.lb_ts_pull_adialog_ok));

    }

    public void showNomaiDialog(final Context mCtx, String text) {
        if (mCtx == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mCtx, text, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
            }
        }, null, mCtx.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * Only a successful result shows the dialog; failures are ignored without any message.
     */
    public void didCheckUpdate(boolean showDialog) {
        FollowUtils.didCheckUpdate(mContext, new ActionCallbackListener<UpdateVersion>() {

            @Override
            public void onSuccess(UpdateVersion data) {
                showUpdateVersionDialog(mContext, data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 显示版本升级对话框
     */
    public void showUpdateVersionDialog(final Context mCtx, UpdateVersion uv) {
        if (mCtx == null) {
            return;
        }
        if (uv == null) {
            return;
        }
        if (updateVersionDialog == null)
            updateVersionDialog = new AlertDialog.Builder(mCtx).create();
        // show() comes first because the dialog builds its own layout the first time it is shown;
        // setting the window content afterwards replaces that layout with dialog_confirm, so the
        // findViewById calls below find its views.
        updateVersionDialog.show();
        updateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateVersionDialog.getWindow().setContentView(R.layout.dialog_confirm);
        updateVersionDialog.setCanceledOnTouchOutside(false);
        updateVersionDialog.setCancelable(false);
        apkVersion = uv.getVer();
        String updateDesc = uv.getDesc();
        // Example: ver "7.6.0" with an empty desc gives the new-version label, then "7.6.0", two
        // newlines and the default update text.
        StringBuilder updateDescription = new StringBuilder();
        if (!StringUtils.isEmpty(apkVersion)) {
            updateDescription.append(getResources().getString(R.string.lb_new_version));
            updateDescription.append(apkVersion).append("\n\n");
        }
        if (!StringUtils.isEmpty(updateDesc)) {
            updateDescription.append(updateDesc);
        } else {
            updateDescription.append(getResources().getString(R.string.lb_update_experience));
        }
        TextView tvTitle = (TextView) updateVersionDialog.findViewById(R.id.tv_content);
        tvTitle.setText(updateDescription.toString());
        TextView tvCancel = (TextView) updateVersionDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) updateVersionDialog.getWindow().findViewById(R.id.tv_sure);
        View line = (View) updateVersionDialog.getWindow().findViewById(R.id.v_line);
        tvOk.setText(getString(R.string.lb_update_now));
        String updateLevel = uv.getUpdateLevel();
        // Level "1" hides cancel and the divider, and the dialog is not cancelable, so only the
        // update button closes it. Level "2" also sets mApp.isNeedUpdate. Any other value,
        // including null, shows both buttons without setting the flag.
        if ("1".equals(updateLevel)) {
            //强制更新  只显示立即更新
            tvCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvOk.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvOk.setVisibility(View.VISIBLE);
            if ("2".equals(updateLevel)) {
                mApp.isNeedUpdate = true;
            }
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersionDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersionDialog.dismiss();
                // From Android M on, storage permission is requested at runtime with request code
                // 124. Below M it cannot be requested at runtime, so the user is sent to the
                // settings dialog instead.
                if (!MyAlbumAct.checkReadPermissions(mCtx)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                        requestPermissions(mPermissionList, 124);
                    } else {
                        toPermissionSettingDialog(mCtx, getString(R.string.lb_permission_read_external_storage));
                    }
                } else {
                    loadApk(apkVersion);
                }
            }
        });
    }

    /**
     * Each call creates a new non-cancelable horizontal progress dialog. Its "%dKB / %dKB" format
     * shows the progress values as kilobytes, and the dialog is handed to DownloadAppService along
     * with the version.
     */
    private void loadApk(String version) {
        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.lb_down_new_apk_ing));
        pd.setProgressNumberFormat("%dKB / %dKB");
        pd.show();
        /*开启一个线程下载文件 */
        DownloadAppService downloadApp = new DownloadAppService(version, mContext, pd);
        downloadApp.execute();
    }

    /**
     * 重新下载APK更新
     */
    public void downloadApk() {
        // Does nothing until showUpdateVersionDialog has stored a version.
        if (apkVersion != null) {
            loadApk(apkVersion);
        }
    }
}
