/*
 * Shows an update prompt built from the "ver" and "desc" extras and, on confirm, downloads the new
 * version while showing a horizontal progress dialog. Before downloading, the confirm button
 * checks storage read permission and, on Android O and later, permission to install packages. A
 * missing permission is requested instead. The result callbacks either start the download (install
 * permission, request 11) or offer a dialog that opens the app's settings page (storage denied,
 * request 2). The back key and outside touches are ignored, so in this code the cancel button is
 * what closes the screen.
 */
package com.dalvadex.sq.act;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.app.DownloadAppService;
import com.dalvadex.sq.utils.StringUtils;

/**
 * 更新提示
 */
public class updateNoticeAct extends Activity {

    public static final String TAG = "updateNoticeAct";
    /**
     * Taken from the "ver" extra and may be null. In that case the version line is left out of the
     * text, and DownloadAppService receives null.
     */
    private String ver;
    private String desc;
    private Context mContext;
    /**
     * Replaced with a new dialog each time a download starts; the same instance is handed to
     * DownloadAppService.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.act_update_notice );
        Intent intent = getIntent();
        ver = intent.getStringExtra("ver");
        desc = intent.getStringExtra("desc");

        this.mContext = this;

        setFinishOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        // Worked example: ver "2.1" with an empty desc gives the new-version label, "2.1" and two
        // newlines, then the update-content label followed by the generic experience text in place
        // of desc.
        StringBuilder content = new StringBuilder();
        if (!StringUtils.isEmpty(ver)) {
            content.append(getResources().getString(R.string.lb_new_version));
            content.append( ver);
            content.append( "\n\n" );
        }
        content.append(getResources().getString(R.string.lb_update_content));
        if (!StringUtils.isEmpty(desc)) {
            content.append( desc);
        } else {
            content.append(getResources().getString(R.string.lb_update_experience));
        }

        TextView tv = (TextView) findViewById( R.id.umeng_update_content );
        tv.setText( content.toString() );

        findViewById( R.id.umeng_update_id_ok).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage is checked first. On M and later, both storage permissions are requested
                // with code 2 and the handler returns, so the user must tap confirm again after
                // granting. Before M, permissions are granted at install, so a missing one can
                // only be changed in settings, which is why the dialog is shown.
                if ( !MyAlbumAct.checkReadPermissions(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //请求存储读写权限
                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permission, 2);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    }
                    return;
                }

                // On O and later, installing an APK needs the per-app unknown-sources permission.
                // Without it, the settings screen opens instead of the download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                    //没有权限，请求授权
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // Request code 11 resumes the download in onActivityResult on RESULT_OK or
                    // once the install permission has been granted.
                    startActivityForResult(intent, 11);

                } else {

                    //开始异步下载最新版本
                    pd = new ProgressDialog(mContext);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL);
                    pd.setMessage(getResources().getString(R.string.lb_down_new_apk_ing) );
                    // The progress and max values are printed with this pattern, for example
                    // progress 512 of max 2048 shows "512KB / 2048KB".
                    pd.setProgressNumberFormat("%dKB / %dKB"); // 使用不同格式的进度信息
                    pd.show();
                    new DownloadAppService(ver, mContext , pd).execute();
                }

            }
        });

        findViewById( R.id.umeng_update_id_cancel).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is skipped, so the Activity's default back handling never
        // starts and the prompt stays open.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {// 屏蔽返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created lazily on the first call and reused afterwards, so repeated calls show the same
     * dialog again.
     */
    private AlertDialog toSettingDialog;
    /**
     * The parameter shadows the mContext field. A null context returns without showing anything.
     */
    public void toPermissionSettingDialog( final Context mContext , String msg ){
        if (mContext == null)
            return ;

        if (toSettingDialog == null){
            toSettingDialog = new AlertDialog.Builder( mContext ).create();
        }
        toSettingDialog.show();
        // The custom layout is set after show(), once the AlertDialog has built its own content,
        // so this layout replaces that content instead of being replaced by it.
        toSettingDialog.getWindow().setContentView(R.layout.dialog_pull_ts_data_confirm);//自定义布局
        toSettingDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));//设置dialog背景透明
        ( (TextView)toSettingDialog.findViewById(R.id.tv_content)).setText(msg);
        TextView tv_sure = (TextView)toSettingDialog.getWindow().findViewById(R.id.tv_sure);
        tv_sure.setText(mContext.getString(R.string.lb_ts_pull_adialog_ok) );
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSettingDialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The two version tests together cover every SDK level, so exactly one branch
                // runs. Level 9 and later use the app-details settings action with a package URI.
                // Older levels name the settings activity directly and pass the package name as an
                // extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    startActivity(intent);
                }
            }
        });
    }


    //监听授权返回
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Otherwise, unless request 11 now has the install permission, the screen stays as it is without downloading.
        if (resultCode == RESULT_OK || (requestCode == 11 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls())) {
            // Only request 11 is acted on; any other request code that returns RESULT_OK falls
            // through the switch and does nothing.
            switch (requestCode) {
                case 11:
                    //开始异步下载最新版本
                    pd = new ProgressDialog(mContext);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL);
                    pd.setMessage(getResources().getString(R.string.lb_down_new_apk_ing) );
                    pd.setProgressNumberFormat("%dKB / %dKB"); // 使用不同格式的进度信息
                    pd.show();
                    new DownloadAppService(ver, mContext , pd).execute();
                    break;
            }
        }
    }
    //监听授权返回
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial of the first entry, WRITE_EXTERNAL_STORAGE, opens the settings dialog. A
        // grant does nothing here, and the download waits for another tap on confirm. An empty
        // result array, which the platform delivers when the request is interrupted, is ignored.
        if (grantResults.length > 0 && requestCode == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
        }
    }

}
