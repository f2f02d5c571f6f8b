package com.dalvadex.sq.act.chat.mssagefunc.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * Posts a bill (amount in fen, remark) into group "gno"; the server adds the bill message that
 * BillMessageView shows and members pay through /god/order/v2/saveServRecOrder.
 */
public class SendBillAct extends BaseAct {
    private EditText et_amount, et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_bill);
        initView("发起收款", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_remark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        long fen;
        try {
            fen = Math.round(Double.parseDouble(et_amount.getText().toString()) * 100);
        } catch (NumberFormatException e) {
            fen = 0;
        }
        if (fen <= 0) {
            ToastUtil.show(mContext, "请输入收款金额");
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/god/groupMsg/saveServRec");
        params.addBodyParameter("gno", getIntent().getStringExtra("gno"));
        params.addBodyParameter("amt", String.valueOf(fen));
        params.addBodyParameter("rmk", et_remark.getText().toString().trim());
        DialogUtils.showProgress("sendBill", mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress("sendBill");
                EntityData resp = msg.what == 0 && msg.obj != null ? EntityData.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError())) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                            new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG"));
                    finish();
                } else {
                    LoadFuncUtils.showNetTip(mContext, resp != null ? resp.getError_description() : null);
                }
            }
        }, null, null);
    }
}
