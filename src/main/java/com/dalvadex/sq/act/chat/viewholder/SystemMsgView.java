/*
 * Shows a plain system notification row. The constructor looks up the date and notice views by id,
 * and fillData hides the date and shows the notify text parsed from the message JSON. Unlike the
 * tip row, it applies no styles or links.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SysMsg;

import java.util.List;

/**
 * 系统通知
 */

public class SystemMsgView extends RecyclerView.ViewHolder implements CommonViewFill {
    TextView tv_date;
    TextView tv_notify;
    public SystemMsgView(View itemView) {
        super(itemView);

        // These lookups run once per holder, and the recycled row reuses the same two views for
        // every message bound to it.
        tv_date=(TextView)itemView.findViewById(R.id.tv_date);
        tv_notify=(TextView)itemView.findViewById(R.id.tv_notify);

    }

    @Override
    public void fillData(Context act, String userId, ImageLoader imageLoader, DisplayImageOptions imageOptions,
                         GMsg message, LoginUser loginUser, long roomId, SyLR roomConfigModel, List<String> adminIds,String enterpriseId,GroupForbidden groupForbidden, Integer type) {
        tv_date.setVisibility(View.GONE);
        // The body is parsed as SysMsg and its notify field is shown, not txt as in the tip row.
        SysMsg msg= SysMsg.fromJson(message.getMsg());
        tv_notify.setText(msg.getNotify());

    }

    @Override
    public void showMsg(Context act, String userId, ImageLoader imageLoader, DisplayImageOptions imageOptions,
                        GMsg message, LoginUser loginUser,SyLR roomConfigModel, List<String> adminIds,String enterpriseId,GroupForbidden groupForbidden, Integer type) {

    }
}
