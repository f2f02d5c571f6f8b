package com.dalvadex.sq.act.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.utils.orderutils.OrderUtils;

/**
 * Shows the order to pay ("payData") and the payment channels. "Pay" returns RESULT_OK only once
 * the server reports the order paid; back returns RESULT_CANCELED with no data.
 */
public class PaymentChannelAct extends BaseAct {
    private Payment payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_channel);
        initView("支付", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        payment = (Payment) getIntent().getSerializableExtra("payData");
        if (payment == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_amount)).setText("¥" + payment.getAmount());
        ((TextView) findViewById(R.id.tv_oc)).setText("订单号：" + payment.getOc());
        findViewById(R.id.tv_summit).setOnClickListener(v -> OrderUtils.didPayFinish(mContext, payment.getOc(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtil.show(mContext, message != null ? message : "订单未支付");
            }
        }));
    }
}
