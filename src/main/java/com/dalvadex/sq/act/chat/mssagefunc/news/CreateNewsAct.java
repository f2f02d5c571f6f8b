package com.dalvadex.sq.act.chat.mssagefunc.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.GetNewsModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;

/**
 * Shares a link (optional title + URL) into group "gp": the server checks the URL, then it goes
 * out as a text message.
 */
public class CreateNewsAct extends BaseAct {
    private SyLR gp;
    private EditText et_link_title, et_link_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_news);
        initView("分享链接", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        et_link_title = (EditText) findViewById(R.id.et_link_title);
        et_link_content = (EditText) findViewById(R.id.et_link_content);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("发送");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        final String url = et_link_content.getText().toString().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            ToastUtil.show(mContext, "请输入正确的链接地址");
            return;
        }
        LoadFuncUtils.checkUrl(mContext, url, new ActionCallbackListener<GetNewsModel>() {
            @Override
            public void onSuccess(GetNewsModel data) {
                String title = et_link_title.getText().toString().trim();
                sendText(mContext, gp, title.isEmpty() ? url : title + "\n" + url);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Sends text to gp the way the chat input does: a local "sending" copy first, then the server
     * call, which replaces it.
     */
    public static void sendText(Context context, SyLR gp, String text) {
        GMsg msg = GetMsgUtils.createTextMsg(text, gp, null);
        MsgDao.saveTempGmsg(ViewHolderUtils.getDb(), msg);
        FollowUtils.updateGpLastMsg(context, gp.getGno());
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()));
        lbm.sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH"));
        LoadChatDataUtils.sendTextMsg(context, text, gp.getGno(), msg.getMsgType(), null, null, msg);
    }
}
