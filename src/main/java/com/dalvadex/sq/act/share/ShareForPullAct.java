package com.dalvadex.sq.act.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.WxShareUtil;

import java.util.List;

/**
 * Shares what it is sent ("type": SHARE_TYPE_MSG "msg", SHARE_TYPE_FRI "msg" with a person card,
 * SHARE_TYPE_URL "web_title"/"web_url", SHARE_TYPE_LR "gp") to WeChat as text, or into one of the
 * user's chats: a room or a message that has a mid.
 */
public class ShareForPullAct extends BaseAct {
    private String type;
    private GMsg msg;
    private SyLR gp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initView("分享", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        type = getIntent().getStringExtra("type");
        msg = (GMsg) getIntent().getSerializableExtra("msg");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        final String text = shareText();
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(text);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("微信");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(v -> WxShareUtil.sendTextToWx(mApp, this, text, false));
        ListView lv = (ListView) findViewById(R.id.lv_list);
        boolean toChat = "SHARE_TYPE_LR".equals(type) ? gp != null : msg != null && msg.getMid() != null;
        if (!toChat) {
            lv.setVisibility(View.GONE);
            return;
        }
        final List<SyLR> chats = GpDao.findMyChatGpList(mApp.db);
        lv.setAdapter(new MyChatAdapter(mContext, chats, (position, action) -> shareTo(chats.get(position).getGno())));
    }

    private String shareText() {
        if ("SHARE_TYPE_URL".equals(type)) {
            return getIntent().getCharSequenceExtra("web_title") + "\n" + getIntent().getStringExtra("web_url");
        }
        if ("SHARE_TYPE_LR".equals(type)) {
            return gp == null ? "" : gp.getNm();
        }
        if (msg == null) {
            return "";
        }
        if ("SHARE_TYPE_FRI".equals(type)) {
            MyFriend friend = MyFriend.fromJson(msg.getMsg());
            return friend == null ? "" : friend.getNm();
        }
        return msg.getMsg();
    }

    private void shareTo(String gno) {
        ActionCallbackListener<GMsg> done = new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        };
        if ("SHARE_TYPE_LR".equals(type)) {
            LoadChatDataUtils.shareLRtoGroup(mContext, gp.getGno(), gno, getIntent().getStringExtra("gpCard"), done);
        } else {
            LoadChatDataUtils.shareToSq(mContext, gno, msg.getMid(), done);
        }
    }
}
