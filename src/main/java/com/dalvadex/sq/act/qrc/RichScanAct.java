package com.dalvadex.sq.act.qrc;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Takes the text of a code (there is no camera decoder here) and hands it to QrUtils, which opens
 * whatever it points to; "toChat==gno" opens that chat.
 */
public class RichScanAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);
        initView("扫一扫", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final EditText etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint("二维码内容");
        TextView tvSummit = (TextView) findViewById(R.id.tv_summit);
        tvSummit.setText("确定");
        tvSummit.setOnClickListener(v -> {
            String qr = etInput.getText().toString().trim();
            if (StringUtils.isEmpty(qr)) {
                return;
            }
            QrUtils.dealQrResult(mContext, qr, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    if (data != null && data.startsWith("toChat==")) {
                        LoadChatDataUtils.enterRoom(mContext, data.substring("toChat==".length()), "scan");
                    }
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        });
    }
}
