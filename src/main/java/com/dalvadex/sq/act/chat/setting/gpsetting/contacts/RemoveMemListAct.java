package com.dalvadex.sq.act.chat.setting.gpsetting.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.HttpUtil;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of group "gp", page by page from /god/group/325168 (reply "mems"). With
 * "isAntorOrAdmin" the checked ones can be removed from the group.
 */
public class RemoveMemListAct extends BaseAct {
    private SyLR gp;
    private final List<Contact> mems = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView lv;

    /** Reply of the member page. */
    static class MemsResp {
        String error;
        List<Contact> mems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remove_mem);
        initView("群成员", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        boolean canRemove = getIntent().getBooleanExtra("isAntorOrAdmin", false);
        lv = (ListView) findViewById(R.id.lv_mems);
        lv.setChoiceMode(canRemove ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        adapter = new ArrayAdapter<>(this, canRemove ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        if (canRemove) {
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setText("移除");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeChecked();
                }
            });
        }
        loadPage(1);
    }

    /** Loads page pn and then the next one, until a page comes back empty. */
    private void loadPage(final int pn) {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/god/group/325168");
        params.addBodyParameter("gno", gp.getGno());
        params.addBodyParameter("pn", String.valueOf(pn));
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MemsResp resp = msg.what == 0 && msg.obj != null ? new Gson().fromJson(msg.obj.toString(), MemsResp.class) : null;
                if (resp == null || !"0".equals(resp.error) || resp.mems == null || resp.mems.isEmpty()) return;
                for (Contact c : resp.mems) {
                    mems.add(c);
                    names.add(c.getNm() != null ? c.getNm() : c.getOid());
                }
                adapter.notifyDataSetChanged();
                loadPage(pn + 1);
            }
        }, null, null);
    }

    private void removeChecked() {
        StringBuilder oids = new StringBuilder();
        final List<Contact> sent = new ArrayList<>();
        SparseBooleanArray checked = lv.getCheckedItemPositions();
        for (int i = 0; i < mems.size(); i++) {
            if (checked.get(i)) { oids.append(oids.length() > 0 ? "##" : "").append(mems.get(i).getOid()); sent.add(mems.get(i)); }
        }
        if (oids.length() == 0) return;
        LoadContactUtils.delGpListMem(mContext, oids.toString(), gp, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                for (int i = mems.size() - 1; i >= 0; i--) {
                    if (sent.contains(mems.get(i))) {
                        mems.remove(i);
                        names.remove(i);
                    }
                }
                lv.clearChoices();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
