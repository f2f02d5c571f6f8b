package com.dalvadex.sq.act.contact.friendinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Edits the remark ("note") shown for friend "oid". The note is stored with the friend's local
 * rows, then ACTION_REMARK_NOTE tells the profile to reload.
 */
public class ChangeRemarkNameAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);
        initView("设置备注名", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final EditText etInput = (EditText) findViewById(R.id.et_input);
        etInput.setText(getIntent().getStringExtra("note"));
        TextView tvSummit = (TextView) findViewById(R.id.tv_summit);
        tvSummit.setText("保存");
        tvSummit.setOnClickListener(v -> {
            WhereBuilder where = WhereBuilder.b("oid", "=", getIntent().getStringExtra("oid"));
            KeyValue note = new KeyValue("note", etInput.getText().toString().trim());
            try {
                mApp.db.update(MyFriend.class, where, note);
                mApp.db.update(Contact.class, where, note);
            } catch (DbException e) {
                // No local row yet: nothing to change.
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_REMARK_NOTE"));
            finish();
        });
    }
}
