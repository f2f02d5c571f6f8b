package com.dalvadex.sq.act.chat.dredp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Lists the three grants a red packet needs (see WxAuthUtils) and leads to each missing one. Once
 * all are granted, "领取红包" reports "GETRED" to the listener.
 */
@SuppressLint("ValidFragment")
public class WxAuthFragment extends DialogFragment implements View.OnClickListener {

    private WxAuthModel model;
    private final IOnClickActionListener onClickActionListener;
    private TextView tv_auth_loc, tv_auth_noti, tv_auth_wx;

    public WxAuthFragment() {
        this(null, null);
    }

    @SuppressLint("ValidFragment")
    public WxAuthFragment(WxAuthModel model, IOnClickActionListener onClickActionListener) {
        this.model = model;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_wx_auth, container);
        tv_auth_loc = (TextView) view.findViewById(R.id.tv_auth_loc);
        tv_auth_noti = (TextView) view.findViewById(R.id.tv_auth_noti);
        tv_auth_wx = (TextView) view.findViewById(R.id.tv_auth_wx);
        if (onClickActionListener == null) {
            dismiss();
            return view;
        }
        tv_auth_loc.setOnClickListener(this);
        tv_auth_noti.setOnClickListener(this);
        tv_auth_wx.setOnClickListener(this);
        view.findViewById(R.id.tv_get).setOnClickListener(this);
        return view;
    }

    /** Re-reads the grants on return from settings or a permission request. */
    @Override
    public void onResume() {
        super.onResume();
        model = WxAuthUtils.isAuth(getContext());
        tv_auth_loc.setText("位置权限：" + (model.isAuthLoc() ? "已开启" : "去开启"));
        tv_auth_noti.setText("通知权限：" + (model.isAuthNoti() ? "已开启" : "去开启"));
        tv_auth_wx.setText("绑定微信：" + (model.isAuthWx() ? "已绑定" : "去绑定"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_auth_loc && !model.isAuthLoc()) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 128);
        } else if (id == R.id.tv_auth_noti && !model.isAuthNoti()) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getContext().getPackageName(), null)));
        } else if (id == R.id.tv_auth_wx && !model.isAuthWx()) {
            MyApp app = (MyApp) getActivity().getApplication();
            if (app.api == null || !app.api.isWXAppInstalled()) {
                ToastUtil.show(getContext(), "请先安装微信");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind_wx";
            app.api.sendReq(req);
        } else if (id == R.id.tv_get) {
            if (model.isAuthLoc() && model.isAuthNoti() && model.isAuthWx()) {
                dismiss();
                onClickActionListener.onClick("GETRED", null);
            } else {
                ToastUtil.show(getContext(), "请先开启以上授权");
            }
        }
    }

    public interface IOnClickActionListener {
        void onClick(String action, String param);
    }
}
