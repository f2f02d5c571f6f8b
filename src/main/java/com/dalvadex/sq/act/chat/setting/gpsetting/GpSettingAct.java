package com.dalvadex.sq.act.chat.setting.gpsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Settings of group "gp": its name and number, and leaving it. Leaving (the owner through the
 * owner's exit) removes the local group and goes back to the main screen.
 */
public class GpSettingAct extends BaseAct {
    protected SyLR gp;

    /** Title and exit button text. */
    protected String[] labels() {
        return new String[]{"群设置", "退出群聊"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gp_setting);
        final String[] labels = labels();
        initView(labels[0], (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        String nm = getIntent().getStringExtra("gpNm");
        ((TextView) findViewById(R.id.tv_gp_nm)).setText(StringUtils.isEmpty(nm) ? gp.getNm() : nm);
        ((TextView) findViewById(R.id.tv_gno)).setText("群号：" + gp.getGno());
        TextView tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setText(labels[1]);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(mContext, "确定" + labels[1] + "？", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit();
                    }
                }, null);
            }
        });
    }

    private void exit() {
        boolean owner = gp.getOid() != null && gp.getOid().equals(LoginDao.getOpenId(ViewHolderUtils.getDb()));
        LoadChatDataUtils.exitGp(mContext, owner, gp.getGno(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                startActivity(new Intent(mContext, MainAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
