package com.dalvadex.sq.act.contact.addfriend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Finds a user by phone number or user number and opens the profile of whoever matches, where
 * the friend request is sent.
 */
public class AddFriendsAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);
        initView("添加好友", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final EditText etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint("手机号/用户号");
        TextView tvSummit = (TextView) findViewById(R.id.tv_summit);
        tvSummit.setText("搜索");
        tvSummit.setOnClickListener(v -> {
            String key = etInput.getText().toString().trim();
            if (StringUtils.isEmpty(key)) {
                return;
            }
            boolean tel = StringUtils.isMobilePhone(key);
            LoadContactUtils.loadFriendInfoData(mContext, null, tel ? key : null, tel ? null : key, new ActionCallbackListener<MyFriend>() {
                @Override
                public void onSuccess(MyFriend data) {
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", data.getOid());
                    intent.putExtra("myFriend", data);
                    startActivity(intent);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        });
    }
}
