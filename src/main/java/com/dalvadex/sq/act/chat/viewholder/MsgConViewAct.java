package com.dalvadex.sq.act.chat.viewholder;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;

/**
 * Shows the whole text of a message or post (extra "txt"), selectable for copying.
 */
public class MsgConViewAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_con_view);
        initView("全文", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        ((TextView) findViewById(R.id.tv_con)).setText(getIntent().getStringExtra("txt"));
    }
}
