package com.dalvadex.sq.act.chat.mssagefunc.tw.newTw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.FormatUitl;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's posts: the stored messages this user sent that carry a post id (mid),
 * newest first. A row opens the post; a new post (ACTION_D_RELOAD_MYTW) reloads the list.
 */
public class MyTwAct extends BaseAct {
    private final List<GMsg> tws = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tv_tip;

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_tw);
        initView("我的内容", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ListView lv = (ListView) findViewById(R.id.lv_tw);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DOpenUtils.getTwContent(mContext, null, tws.get(position).getMid(), null);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver,
                new IntentFilter("com.dalvadex.sq.action.ACTION_D_RELOAD_MYTW"));
        loadData();
    }

    private void loadData() {
        tws.clear();
        rows.clear();
        try {
            List<GMsg> found = ViewHolderUtils.getDb().selector(GMsg.class)
                    .where("oid", "=", LoginDao.getOpenId(ViewHolderUtils.getDb()))
                    .and("mid", "!=", null).orderBy("lts", true).findAll();
            if (found != null) tws.addAll(found);
        } catch (DbException e) {
            // No message table yet: nothing posted.
        }
        for (GMsg m : tws) {
            String tip = FollowUtils.didConvertTip(mContext, m);
            rows.add(FormatUitl.getTimeToS_DateByLong(m.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS)
                    + "  " + (tip == null || tip.isEmpty() ? "[内容]" : tip));
        }
        adapter.notifyDataSetChanged();
        tv_tip.setVisibility(tws.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }
}
