/*
 * Base activity that other screens extend. On first creation it caches the application object in a
 * static field, and it offers status-bar and title-bar helpers. On every resume, when the stored
 * token type is set and isn't "anony", it reads the clipboard for shared person or group text and
 * opens the matching chat. It also runs the update flow: didCheckUpdate asks FollowUtils for a
 * version, showUpdateVersionDialog shows it, and the confirm button either asks for storage
 * permission or calls loadApk. loadApk starts DownloadAppService with a progress dialog.
 * apkVersion is written by the dialog and read by downloadApk, so a retry only works after the
 * dialog has been shown.
 */
package com.dalvadex.sq.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.DownloadAppService;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.liveroom.LRoom;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.update.UpdateVersion;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.service.UpdateAdOnceService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;

public class BaseFragmentAct extends AppCompatActivity {
    private static final String    TAG       = "BaseFragmentAct";//类名
    /**
     * Refers to this activity itself; the instanceof checks in onResume use it to learn which
     * subclass is running.
     */
    public Context                 mContext  = this;
    /**
     * Static, so every instance shares it. It is filled by the first onCreate and returned by
     * getmApp.
     */
    public static  MyApp mApp;
    private        LRoom           lRoom;
    private        ProgressDialog  pd;

    public ClipboardManager clipboard;
    /**
     * Group number parsed from the last group share found in the clipboard. It is compared with
     * the gno of a running GroupChatAct or ChatAct.
     */
    public String gno;
    /**
     * Loaded from the NEW_USER config entry on each resume, and set to null once a clipboard share
     * is handled.
     */
    private String new_user;
    public GroupForbidden forbidden;//禁言信息

    /**
     * Keeps the last non-null token type from the login info. It isn't reset when the login info
     * is missing, so a value from an earlier resume stays.
     */
    public String token_type;//   token类型
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first activity created fills the static field; later ones reuse it.
        if (mApp == null) {
            mApp = (MyApp) getApplication();
        }
    }

    /**
     * On Lollipop and up the status bar gets a solid color, and on KitKat it is only made
     * translucent. On older versions, or with a null window, nothing changes.
     */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Window window) {
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.color_ffffff));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 设置标题和返回按钮
     */
    public void initView(String title, TextView tv_title, ImageView iv_left, ImageView iv_right){
        // An empty title leaves the existing text in place.
        if (tv_title != null && !StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // The left icon becomes a back button that finishes this activity.
        if (iv_left != null) {
            iv_left.setImageResource(R.drawable.title_bar_return_selector);
            iv_left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached STOP_PULL value of "Y" is reset to "N" each time a screen comes back.
        String tag = mApp.getCacheString("STOP_PULL");
        if (tag != null && "Y".equals(tag)) {
            mApp.saveCache("STOP_PULL", "N");// 重新贮藏
        }
        new_user = SyConfigDao.getData(mApp.db, "NEW_USER");
        LoginResponse info = LoginDao.getLoginInfo(mApp.db);
        if (info != null && info.getToken_type() != null){
            token_type = info.getToken_type();
        }
        // Any progress dialog from DialogUtils is dismissed before the clipboard check.
        DialogUtils.disProgress("");
        // A null or "anony" token type skips all clipboard handling.
        if (token_type != null && !token_type.equals("anony")){
            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Welcome and ad screens leave the clipboard as it is, so the share is still there
                // for a later screen's onResume.
                if (mContext instanceof WelcomeAct || mContext instanceof AdAct){
                    return;
                }
                ClipData myClip = clipboard.getPrimaryClip();
                if (myClip.getItemCount() == 0){
                    return;
                }
                ClipData.Item item = myClip.getItemAt(0);
                if (item.getText() != null){
                    String content = item.getText().toString();
                    // A person share must contain the copy_this_message string plus both the ^$
                    // and $^ markers. The id is the text between the first and last "$": for
                    // "…^$u123$^…", start falls just after the first $ and end on the last one,
                    // giving "u123".
                    if (content.contains(getResources().getString(R.string.lb_copy_this_message)) && content.contains("^$") && content.contains("$^")){
                        //判断是分享个人信息
                        int start, end;
                        start = content.indexOf("$")+1;
                        end = content.lastIndexOf("$");
                        String uno = content.substring(start, end);
                        //加载私信聊天室
                        LoadChatDataUtils.loadFriendData(mContext, uno);
                        new_user = null;
                        // Clearing the clipboard after use stops the same share from opening the
                        // chat again on the next resume.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
                    }else if (content.contains(getResources().getString(R.string.lb_copy_this_message)) && content.contains("#$") && content.contains("$#")) {
                        //判断是分享群组
                        int start, end;
                        // A group share uses the #$ and $# markers with the same substring rule,
                        // so "…#$g42$#…" yields gno "g42". The clipboard is cleared before the
                        // local database lookup.
                        start = content.indexOf("$") + 1;
                        end = content.lastIndexOf("$");
                        gno = content.substring(start, end);
                        new_user = null;
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, null));//清空剪贴板
                        //查询本地是否已有该群
                        boolean exists = GpDao.isExistGp(mApp.db, gno);
                        // A group already stored locally is entered directly. Inside a group or
                        // chat screen, the room is re-entered only when the shared gno differs,
                        // and the current screen finishes so the new room replaces it. From any
                        // other screen the four-argument enterRoom is used and nothing finishes.
                        // An unknown group goes to loadLiveData.
                        if (exists) {
                            if (mContext instanceof GroupChatAct) {
                                GroupChatAct groupChatAct = (GroupChatAct) mContext;
                                if (groupChatAct.gno == null || !groupChatAct.gno.equals(gno)) {
                                    LoadChatDataUtils.enterRoom(mContext, gno, null);
                                    finish();
                                }
                            } else if (mContext instanceof ChatAct) {
                                ChatAct chatAct = (ChatAct) mContext;
                                if (chatAct.gno == null || !chatAct.gno.equals(gno)) {
                                    LoadChatDataUtils.enterRoom(mContext, gno, null);
                                    finish();
                                }
                            } else {
                                LoadChatDataUtils.enterRoom(mContext, gno, null, null);
                            }
                        } else {
                            LoadChatDataUtils.loadLiveData(mContext, gno);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null context shows nothing. Otherwise a confirm dialog appears, and its OK button opens
     * this app's system details page so the user can grant permissions by hand.
     */
    public void toPermissionSettingDialog(final Context context, String str) {
        if (context == null) return;
        DialogUtils.showConfirmDialog(context, str, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                String SCHEME = "package";
                String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
                String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
                String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
                String APP_DETAILS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // above 2.3
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(APP_DETAILS_ACTION);
                    Uri uri = Uri.fromParts(SCHEME, context.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { // below 2.3
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
                    intent.putExtra(APP_PKG_NAME_21, context.getPackageName());
                    startActivity(intent);
                }

            }
        }, null, context.getString(R.string.lb_ts_pull_adialog_ok));
    }


    /**
     * Static accessor that stays null until some subclass has gone through onCreate.
     */
    public static MyApp getmApp() {
        return mApp;
    }

    /**
     * 检查版本更新
     *
     * @param delay  是否延迟弹出更新对话框
     */
    public void didCheckUpdate(final boolean delay) {
        // When an update is reported and delay is true, the dialog appears 3000 ms later, unless
        // the screen is finishing by then, and the other services start at once. When delay is
        // false, only the dialog is shown. On failure, only the services start.
        FollowUtils.didCheckUpdate(mContext, new ActionCallbackListener<UpdateVersion>() {
            @Override
            public void onSuccess(final UpdateVersion data) {
                if (delay) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showUpdateVersionDialog(mContext, data);
                            }
                        }
                    }, 3000);
                    startOtherService();
                } else {
                    showUpdateVersionDialog(mContext, data);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                startOtherService();
            }
        });
    }

    /**
     * 开启其他服务
     */
    private void startOtherService() {
        startService(new Intent(mContext, LocatedFromAmapService.class));
        Intent intent = new Intent(mContext, UpdateAdOnceService.class);
        intent.putExtra("token", LoginDao.getToken(mApp.db));
        startService(intent);
    }

    private String apkVersion;

    /**
     * A null context or null data shows nothing. A single dialog is created per activity and
     * reused, filled with fresh content on each call. It can never be closed by back or an outside
     * touch. Update level "1" also hides the cancel button, so only updating remains. Level "2"
     * keeps cancel and sets mApp.isNeedUpdate, and any other level just offers both buttons.
     */
    public void showUpdateVersionDialog(final Context context, UpdateVersion data) {
        if (context == null) return;
        if (data == null) return;
        if (updateVersionDialog == null) {
            updateVersionDialog = new AlertDialog.Builder(context).create();
        }
        updateVersionDialog.show();
        // The custom layout is set on the window after show(), because the dialog installs its own
        // content when first shown and would replace an earlier one. The view lookups below depend
        // on this layout.
        updateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        updateVersionDialog.getWindow().setContentView(R.layout.dialog_confirm);
        updateVersionDialog.setCanceledOnTouchOutside(false);
        updateVersionDialog.setCancelable(false);

        // apkVersion is kept in a field so the confirm button and a later downloadApk can use it.
        // For version "2.1" with an empty description, the text is the new-version label, "2.1",
        // two line breaks, then the default update-experience string.
        apkVersion = data.getVer();
        String desc = data.getDesc();
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(apkVersion)) {
            sb.append(getResources().getString(R.string.lb_new_version));
            sb.append(apkVersion);
            sb.append("\n\n");
        }
        if (!StringUtils.isEmpty(desc)) {
            sb.append(desc);
        } else {
            sb.append(getResources().getString(R.string.lb_update_experience));
        }
        ((TextView) updateVersionDialog.findViewById(R.id.tv_content)).setText(sb.toString());
        final TextView tv_cancel = (TextView) updateVersionDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) updateVersionDialog.getWindow().findViewById(R.id.tv_sure);
        View v_line = updateVersionDialog.getWindow().findViewById(R.id.v_line);
        tv_sure.setText(getString(R.string.lb_update_now));
        if ("1".equals(data.getUpdateLevel())) {//强制更新 没有取消
            tv_cancel.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            tv_sure.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            tv_sure.setVisibility(View.VISIBLE);
            if ("2".equals(data.getUpdateLevel())){//引导更新
                mApp.isNeedUpdate = true;
            }
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersionDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersionDialog.dismiss();
                //检查读写权限
                if (!MyAlbumAct.checkReadPermissions(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permissions, 124);
                    } else {
                        toPermissionSettingDialog(context, getString(R.string.lb_permission_read_external_storage));
                    }
                } else {
                    loadApk(apkVersion);
                }
            }
        });
    }


    private AlertDialog updateVersionDialog;

    /**
     * 启动后台下载apk
     */
    private void loadApk(String version) {
        // Each call builds a new non-cancelable horizontal progress dialog. The download service
        // receives it along with the version, and the number format shows progress as "current KB
        // / total KB".
        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.lb_down_new_apk_ing));
        pd.setProgressNumberFormat("%dKB / %dKB");
        pd.show();

        DownloadAppService da_service = new DownloadAppService(version, mContext, pd);
        da_service.execute();
    }

    /**
     * 再次尝试apk下载
     */
    public void downloadApk() {
        // Does nothing until the update dialog has set apkVersion.
        if (apkVersion != null) {
            loadApk(apkVersion);
        }
    }
}
