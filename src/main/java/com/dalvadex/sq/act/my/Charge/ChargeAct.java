/*
 * Shows a grid of recharge options fetched from the server and turns the selected one into a
 * payment order. onCreate sets up the header bar and installs an adapter over an empty option
 * list, so the header and footer rows appear at once. It then posts the option query, and
 * LoadProHandler swaps in a new adapter built from the reply. The adapter writes the tapped
 * option's id into the shared public optId field, and the footer button calls getOrderData, which
 * posts that id and on success opens PaymentChannelAct for a result. A successful return from that
 * screen finishes this one with RESULT_OK.
 */
package com.dalvadex.sq.act.my.Charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.model.charge.ChargeModel;
import com.dalvadex.sq.model.charge.Charges;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class ChargeAct  extends BaseAct {

    public static final String TAG = "ChargeAct";
    /**
     * Request code for the payment screen; onActivityResult only reacts to results that carry it.
     */
    private static final int EDIT_CHARGE_ACT = 0x402;

    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindString(R.string.charge_title)
    String title;

    private RecyclerView rc_charge;
    private LinearLayoutManager mLayoutManager;
    private ChargeAdapter adapter;
    private Charges charges;

    /**
     * Selected option id, written by ChargeAdapter when an item is tapped and read back by it to
     * decide which item to highlight; null or empty means nothing is chosen, which getOrderData
     * rejects.
     */
    public String optId; //笔数id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_charge);
        ButterKnife.bind(this);
        initView();
        setData();
        bindData();
    }

    void initView(){
        super.initView(title,tv_title,iv_left,null,this,ll_bg);

    }


    void setData(){

        rc_charge=(RecyclerView)findViewById(R.id.rc_charge);
        // Three columns per row. With four options, position 0 (header) takes all 3 spans,
        // positions 1 to 3 fill one row, position 4 sits alone on the next row, and position 5
        // (footer) takes a full row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //头部和底部占满整行，其余每项占一列
                if (adapter.isHeader(position)) {
                    return layoutManager.getSpanCount();
                }
                if (adapter.isFooster(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });

        rc_charge.setLayoutManager(layoutManager);
        // Starts with an empty, non-null option list, so getItemCount returns 2 and only the
        // header and footer show until the reply arrives.
        charges=new Charges();
        ArrayList<ChargeModel> models=new ArrayList<>();
        charges.setOpts(models);

        adapter = new ChargeAdapter(charges, this);
        rc_charge.setAdapter(adapter);
    }

    /**
     * 查询充值笔数列表
     */
    void bindData(){
        // Without a network the query is skipped and only a message is shown, leaving the empty
        // grid in place.
        if (!mApp.isNetworkConnected()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            return;
        }
        String url = mContext.getString(R.string.http_service_url) + "/god/order/v2/grchgOpt" ;
        RequestParams params = new RequestParams(url);
        HttpUtil.getInstance().HttpPost(params,new LoadProHandler(), null, null);
    }

    private class LoadProHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A null payload only dismisses the progress dialog keyed by TAG; a non-null payload
            // is parsed only when what is 0.
            if (msg.obj != null) {
                DialogUtils.disProgress(TAG);
                switch (msg.what) {
                    case 0: //获取到数据
                        charges = Charges.fromJson(msg.obj.toString());

                        // Only error code "0" replaces the adapter; for any other code the
                        // previous list stays on screen. A new adapter is built because the old
                        // one still holds the earlier Charges object.
                        if (charges.getError().equals("0")) {
                            adapter = new ChargeAdapter(charges, (ChargeAct) mContext);
                            rc_charge.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        break;
                }
            } else {
                DialogUtils.disProgress(TAG);
            }
        }
    }


    /**
     * 下单 校验
     */
    public void getOrderData() {
        // Ordering is refused until an option has been tapped in the adapter.
        if(StringUtils.isEmpty(optId)){
            DialogUtils.showMessage(mContext,mContext.getString(R.string.charge_no_item_choose));
            return;
        }

        String url = getResources().getString(R.string.http_ssl_service_url) + "/god/order/v2/rchg" ;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("optId",optId);

        // Non-cancelable progress dialog keyed by TAG; getOrderDataHanlder dismisses it when any
        // reply message arrives.
        DialogUtils.showProgress(TAG, mContext, getString(R.string.charge_senting),false);
        HttpUtil.getInstance().HttpPost(params, getOrderDataHanlder, null, null);

    }

    /**
     * 获取订单Data的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler getOrderDataHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                DialogUtils.disProgress(TAG);
                if (msg.what == 0) {
                    Payment paymentResponse = Payment.fromJson(msg.obj.toString());
                    // Null-safe check, so an unparseable reply or a non-zero error closes the
                    // dialog and does nothing else.
                    if (paymentResponse != null && "0".equals(paymentResponse.getError())) {//操作成功
                        Intent intent = new Intent(mContext, PaymentChannelAct.class);
                        intent.putExtra("payData", paymentResponse);
                        intent.putExtra("fromCharge", "Y");
                        intent.putExtra("unityuan", "Y");
                        // Started for a result so that onActivityResult can close this screen once
                        // payment completes.
                        startActivityForResult(intent, EDIT_CHARGE_ACT);
                    }
                }

            } else {
                DialogUtils.disProgress(TAG);
            }
        }
    };

    /**
     * 支付结束
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both checks must hold before anything happens. -1 is the value of RESULT_OK, so the
        // caller of this screen also sees success before it closes.
        if (resultCode == RESULT_OK) {//支付结束
            if (requestCode == EDIT_CHARGE_ACT) {//支付成功
                setResult(-1, new Intent());
                finish();
            }
        }
    }

}
