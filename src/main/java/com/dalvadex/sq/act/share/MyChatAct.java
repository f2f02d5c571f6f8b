package com.dalvadex.sq.act.share;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.BaseGMsg;

import java.util.List;

/**
 * The user's chats; the one tapped gets the group activity "relId" (TYPE_SHARE
 * "TYPE_GP_FUNC_ACTIVITY") posted into it.
 */
public class MyChatAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initView("分享到聊天", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final String relId = getIntent().getStringExtra("relId");
        final List<SyLR> chats = GpDao.findMyChatGpList(mApp.db);
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new MyChatAdapter(mContext, chats, (position, action) ->
                LoadChatDataUtils.saveFuncData(mContext, chats.get(position).getGno(), relId, new ActionCallbackListener<BaseGMsg>() {
                    @Override
                    public void onSuccess(BaseGMsg data) {
                        ToastUtil.show(mContext, "分享成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                })));
    }
}
