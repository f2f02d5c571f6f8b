package com.dalvadex.sq.act.goods.addr;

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
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.address.Address;
import com.dalvadex.sq.model.address.AddressResponse;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * The delivery address for an order, filled from the "address" extra when the user has one. The
 * address kept or saved goes back by the local broadcast ACTION_CHANGE_ADDRESS_CHOOSE ("address").
 */
public class AddAddrAct extends BaseAct {
    private Address address;
    private EditText et_nm, et_mobile, et_addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_addr);
        initView("收货地址", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        et_nm = (EditText) findViewById(R.id.et_nm);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_addr = (EditText) findViewById(R.id.et_addr);
        address = (Address) getIntent().getSerializableExtra("address");
        if (address != null) {
            et_nm.setText(address.getNm());
            et_mobile.setText(address.getMobile());
            et_addr.setText(address.getAddr());
        }
        findViewById(R.id.tv_summit).setOnClickListener(v -> save());
    }

    @SuppressLint("HandlerLeak")
    private void save() {
        String nm = et_nm.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String addr = et_addr.getText().toString().trim();
        if (StringUtils.isEmpty(nm) || StringUtils.isEmpty(mobile) || StringUtils.isEmpty(addr)) {
            ToastUtil.show(mContext, "请填写完整的收货信息");
            return;
        }
        if (address != null && nm.equals(address.getNm()) && mobile.equals(address.getMobile()) && addr.equals(address.getAddr())) {
            choose(address);
            return;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/addr/saveAddr");
        if (address != null) {
            params.addBodyParameter("addrId", address.getAddrId());
        }
        params.addBodyParameter("nm", nm);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("addr", addr);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AddressResponse resp = msg.what == 0 && msg.obj != null ? AddressResponse.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError()) && resp.getAddrs() != null && resp.getAddrs().size() > 0) {
                    choose(resp.getAddrs().get(0));
                } else {
                    ToastUtil.show(mContext, resp != null && resp.getError_description() != null ? resp.getError_description() : getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }

    private void choose(Address a) {
        Intent intent = new Intent("ACTION_CHANGE_ADDRESS_CHOOSE");
        intent.putExtra("address", a);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }
}
