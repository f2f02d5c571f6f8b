/*
 * Contract for chat message holders such as BillMessageView, which implements both calls.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;

import java.util.List;

public interface CommonViewFill {

    /**
     * Takes a time value and the login id on top of the showMsg inputs; BillMessageView forwards
     * everything except time to showMsg.
     */
    void fillData(Context context, String login_oid, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, GMsg statusMsg, LoginUser userA, long time, SyLR groupRoom, List<String> userIdList, String token_type, GroupForbidden forbidden, Integer showType);

    /**
     * Does the actual rendering in BillMessageView, using the same inputs as fillData minus time.
     */
    void showMsg(Context context, String oid, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, GMsg message, LoginUser userA, SyLR groupRoom, List<String> userIdList, String token_type, GroupForbidden forbidden, Integer showType);
}
