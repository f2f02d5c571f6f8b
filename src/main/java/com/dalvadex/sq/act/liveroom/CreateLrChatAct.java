package com.dalvadex.sq.act.liveroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.contact.ContactsAct;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * Starts a group chat with the friends ticked in the list, then opens it.
 */
public class CreateLrChatAct extends BaseAct {
    private List<Contact> contacts;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initView("发起群聊", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        contacts = ContactsAct.findContacts(mApp.db);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (Contact c : contacts) {
            adapter.add(ContactsAct.nameOf(c));
        }
        lv = (ListView) findViewById(R.id.lv_list);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adapter);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("创建");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(v -> create());
    }

    /** The members go as "##"-joined oids, the user first, as for a single chat. */
    @SuppressLint("HandlerLeak")
    private void create() {
        String me = LoginDao.getOpenId(mApp.db);
        StringBuilder oids = new StringBuilder(me == null ? "" : me);
        SparseBooleanArray checked = lv.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                oids.append("##").append(contacts.get(i).getOid());
            }
        }
        if (me == null || oids.indexOf("##") < 0) {
            ToastUtil.show(mContext, "请先选择好友");
            return;
        }
        DialogUtils.showProgress("CreateLrChatAct", mContext, getString(R.string.lb_loading), false);
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/god/group/136329");
        params.addBodyParameter("oids", oids.toString());
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress("CreateLrChatAct");
                SyLR gp = msg.what == 0 && msg.obj != null ? SyLR.fromJson(msg.obj.toString()) : null;
                if (gp == null || !"0".equals(gp.getError())) {
                    ToastUtil.show(mContext, gp != null && gp.getError_description() != null ? gp.getError_description() : getString(R.string.msg_err_server));
                    return;
                }
                gp.setLt(DateUtil.getSysTimeSecond());
                gp.setPushSt("Y");
                gp.setGpTp("80");
                if (GpDao.getSyGp(mApp.db, gp.getGno()) == null) {
                    GpDao.saveSyGp(mApp.db, gp);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH"));
                LoadChatDataUtils.enterRoom(mContext, gp.getGno(), null);
                finish();
            }
        }, null, null);
    }
}
