package com.dalvadex.sq.act.chat.mssagefunc.location;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.TwContentResp;

/**
 * The place of a post (extra "twContentResp", its ext: locateNm, lat, lng); "navigate" hands
 * the point to a map app.
 */
public class LocationDetailAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_detail);
        initView("位置", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        TwContentResp resp = (TwContentResp) getIntent().getSerializableExtra("twContentResp");
        final TwContentExtModel ext = resp != null ? resp.getExt() : null;
        if (ext == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_loc_title)).setText(ext.getLocateNm());
        ((TextView) findViewById(R.id.tv_loc_desc)).setText(ext.getLat() + ", " + ext.getLng());
        findViewById(R.id.tv_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String point = ext.getLat() + "," + ext.getLng();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point
                            + "(" + Uri.encode(ext.getLocateNm() == null ? "" : ext.getLocateNm()) + ")")));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(mContext, "没有可用的地图应用");
                }
            }
        });
    }
}
