package com.dalvadex.sq.act.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.my.MineUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ValUtils;

/**
 * Settings: bind a phone number, the app version, log out.
 */
public class SettingAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        initView("设置", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        ((TextView) findViewById(R.id.tv_ver)).setText(getString(R.string.lb_app_version, MineUtils.getVersion(mContext)));
        findViewById(R.id.tv_bind_phone).setOnClickListener(v -> startActivity(new Intent(mContext, BindPhoneActivity.class)));
        findViewById(R.id.tv_logout).setOnClickListener(v -> DialogUtils.showConfirmDialog(mContext, "确定退出登录吗？", false, ok -> {
            DialogUtils.myDialog.dismiss();
            logout();
        }, null));
    }

    /** Drops the user's data and restarts the main screen signed out, without the "signed out" prompt. */
    private void logout() {
        ValUtils.isUsrLogout = true;
        MyApp.loginOut();
        Intent intent = new Intent(mContext, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
