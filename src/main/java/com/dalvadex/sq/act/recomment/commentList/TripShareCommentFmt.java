package com.dalvadex.sq.act.recomment.commentList;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;

import org.json.JSONObject;

/**
 * Replies to the user's posts: how many are new, as the server counts them. "frommy"="Y" when
 * opened from the "me" tab.
 */
public class TripShareCommentFmt extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initView("Y".equals(getIntent().getStringExtra("frommy")) ? "我的消息" : "评论",
                (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText("暂无新回复");
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                int cnt = data.optInt("cnt");
                if (cnt > 0) {
                    tvDesc.setText(cnt + "条新回复");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
