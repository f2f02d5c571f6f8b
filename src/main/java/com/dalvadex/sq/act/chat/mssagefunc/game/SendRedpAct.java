package com.dalvadex.sq.act.chat.mssagefunc.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.model.FunModel;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Sends a red packet (total in yuan, count, remark) into group "gp". Limits come as String extras
 * "maxRedCnt" (0 = none) and "defaultRedDistance" (sent as distance). The server answers with the
 * red packet message; its rpId then goes to payment.
 */
public class SendRedpAct extends BaseAct {
    private SyLR gp;
    private int maxRedCnt;
    private String distance;
    private EditText et_amount, et_count, et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_redp);
        initView("发红包", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        distance = getIntent().getStringExtra("defaultRedDistance");
        try {
            maxRedCnt = Integer.parseInt(getIntent().getStringExtra("maxRedCnt"));
        } catch (NumberFormatException e) {
            maxRedCnt = 0;
        }
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_count = (EditText) findViewById(R.id.et_count);
        et_remark = (EditText) findViewById(R.id.et_remark);
        if (maxRedCnt > 0) ((TextView) findViewById(R.id.tv_tip)).setText("最多可发" + maxRedCnt + "个红包");
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        long fen;
        int pc;
        try {
            fen = Math.round(Double.parseDouble(et_amount.getText().toString()) * 100);
            pc = Integer.parseInt(et_count.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show(mContext, "请填写金额和个数");
            return;
        }
        if (fen <= 0 || pc <= 0 || fen < pc) {
            ToastUtil.show(mContext, "每个红包至少0.01元");
            return;
        }
        if (maxRedCnt > 0 && pc > maxRedCnt) {
            ToastUtil.show(mContext, "最多可发" + maxRedCnt + "个红包");
            return;
        }
        String remark = et_remark.getText().toString().trim();
        LoadChatDataUtils.createRedpOrder(mContext, gp.getGno(), String.valueOf(fen), String.valueOf(pc),
                remark.isEmpty() ? et_remark.getHint().toString() : remark, null, null, null,
                StringUtils.isEmpty(distance) ? null : distance, new ActionCallbackListener<GMsg>() {
                    @Override
                    public void onSuccess(GMsg data) {
                        String rpId = rpIdOf(data);
                        if (rpId != null) LoadChatDataUtils.getRedpOrder(mContext, rpId, gp.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG"));
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
    }

    /** The red packet id in the message body: FunModel xwMsg → TwContentExtModel.rpId. */
    private static String rpIdOf(GMsg msg) {
        try {
            FunModel fun = FunModel.fromJson(msg.getMsg());
            TwContentExtModel ext = fun != null ? TwContentExtModel.fromJson(fun.getXwMsg()) : null;
            return ext != null ? ext.getRpId() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
