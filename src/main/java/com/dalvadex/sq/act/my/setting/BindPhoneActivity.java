package com.dalvadex.sq.act.my.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.login.LoginUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Binds a phone number to the account with a texted code; ACTION_MINE_BINDING_PHONE tells the
 * "me" tab to reload.
 */
public class BindPhoneActivity extends BaseAct {
    private EditText et_phone, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        initView("绑定手机号", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(v -> getCode());
        findViewById(R.id.tv_summit).setOnClickListener(v -> bind());
    }

    private String phone() {
        String phone = et_phone.getText().toString().trim();
        if (!StringUtils.isMobilePhone(phone)) {
            ToastUtil.show(mContext, getString(R.string.lb_tel_err));
            return null;
        }
        return phone;
    }

    private void getCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        LoginUtils.getCodeForPhoneLogin(mContext, phone, null, new ActionCallbackListener<Message>() {
            @Override
            public void onSuccess(Message msg) {
                EntityData data = EntityData.fromJson(msg.obj.toString());
                ToastUtil.show(mContext, data != null && "0".equals(data.getError()) ? getString(R.string.msg_code_success)
                        : data != null && data.getError_description() != null ? data.getError_description() : getString(R.string.lb_get_code_fail));
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void bind() {
        String phone = phone();
        String code = et_code.getText().toString().trim();
        if (phone == null || StringUtils.isEmpty(code)) {
            return;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/usr/bindPhone");
        params.addBodyParameter("tel", phone);
        params.addBodyParameter("code", code);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EntityData data = msg.what == 0 && msg.obj != null ? EntityData.fromJson(msg.obj.toString()) : null;
                if (data != null && "0".equals(data.getError())) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_MINE_BINDING_PHONE"));
                    finish();
                } else {
                    ToastUtil.show(mContext, data != null && data.getError_description() != null ? data.getError_description() : getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }
}
