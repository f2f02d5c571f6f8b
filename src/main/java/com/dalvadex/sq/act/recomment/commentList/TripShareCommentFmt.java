package com.dalvadex.sq.act.recomment.commentList;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies to the user's posts, newest first, with how many are new; reading them here is what
 * marks them seen on the server. "frommy"="Y" when opened from the "me" tab.
 */
public class TripShareCommentFmt extends BaseAct {

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initView("Y".equals(getIntent().getStringExtra("frommy")) ? "我的消息" : "评论",
                (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText("暂无新消息");
        final ListView lvList = (ListView) findViewById(R.id.lv_list);
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/getReplyMsgs");
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONArray replies = null;
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    replies = msg.what == 0 && "0".equals(json.optString("error")) ? json.optJSONArray("replies") : null;
                } catch (Exception e) {
                    // Not a reply: nothing to show.
                }
                if (replies == null) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                int cnt = 0;
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject r = replies.optJSONObject(i);
                    String con = r.isNull("con") ? "" : r.optString("con");
                    rows.add(r.optString("nm") + r.optString("txt") + (StringUtils.isEmpty(con) ? "" : "：" + con));
                    cnt += "Y".equals(r.optString("isNew")) ? 1 : 0;
                }
                if (cnt > 0) {
                    tvDesc.setText(cnt + "条新消息");
                }
                lvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }
        }, null, null);
    }
}
