/*
 * Holds the top row of the list, which has two buttons. fillData only attaches click listeners:
 * one opens NewCreateTwAct, and the other opens MyTwAct and logs an analytics event. Binding a
 * recycled holder again replaces both listeners.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.MyTwAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.umeng.analytics.MobclickAgent;

public class HomeTopView extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_add)
    LinearLayout ll_add;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;

    public HomeTopView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, final SyLR gr, final int position, LoginUser loginUser) {
        // Each fillData call sets new listeners that replace the earlier ones, so a recycled
        // holder never carries two pairs.
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to fillData is captured here and later used to start the
                // activity.
                Intent mIntent = new Intent(context, NewCreateTwAct.class);
                context.startActivity(mIntent);
            }
        });
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, MyTwAct.class);
                context.startActivity(mIntent);
                // The event key adrsq_msg_mycontent is sent after the start request; the add
                // button logs no event.
                MobclickAgent.onEvent(context, "adrsq_msg_mycontent");
            }
        });

    }
}
