package com.dalvadex.sq.act.chat.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.QrUtils;

/**
 * The QR code of group "gp": a link carrying "?gno=…&openId=…", which the app's scanner turns into
 * joining the group (act/qrc/QrUtils). The card can be saved to the album.
 */
public class LiveRoomQcCodeAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lr_qc_code);
        initView("群二维码", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        SyLR gp = (SyLR) getIntent().getSerializableExtra("gp");
        ((TextView) findViewById(R.id.tv_gp_nm)).setText(gp.getNm());
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(BitmapUtil.createQRCodeByString(
                getString(R.string.http_service_url) + "/god/group/qr?gno=" + gp.getGno()
                        + "&openId=" + LoginDao.getOpenId(ViewHolderUtils.getDb())));
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrUtils.saveQc(mContext, (LinearLayout) findViewById(R.id.ll_qr_erea));
            }
        });
    }
}
