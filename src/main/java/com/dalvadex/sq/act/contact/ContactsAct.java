package com.dalvadex.sq.act.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.contact.newfriend.NewFriendAct;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends as stored locally, with the entry to the friend requests on top. A row opens
 * the friend's profile.
 */
public class ContactsAct extends BaseAct {
    private List<Contact> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initView("通讯录", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setOnClickListener(v -> startActivity(new Intent(mContext, NewFriendAct.class)));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lv = (ListView) findViewById(R.id.lv_list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, FriendInfoAct.class);
            intent.putExtra("oid", contacts.get(position).getOid());
            intent.putExtra("cnt", contacts.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        long cnt = NewInviteDAO.getNewInviteCount(mApp.db);
        tvDesc.setText(getString(R.string.lb_new_friend) + (cnt > 0 ? " (" + cnt + ")" : ""));
        contacts = findContacts(mApp.db);
        adapter.clear();
        for (Contact c : contacts) {
            adapter.add(nameOf(c));
        }
    }

    /** Every stored friend. */
    public static List<Contact> findContacts(DbManager db) {
        try {
            List<Contact> list = db.selector(Contact.class).findAll();
            return list == null ? new ArrayList<Contact>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The remark given to the friend, else the friend's own name. */
    public static String nameOf(Contact c) {
        return !StringUtils.isEmpty(c.getNote()) ? c.getNote() : !StringUtils.isEmpty(c.getNm()) ? c.getNm() : c.getOid();
    }
}
