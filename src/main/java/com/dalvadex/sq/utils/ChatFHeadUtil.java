package com.dalvadex.sq.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The sender part of a chat message row: head, name, admin mark, and the head opening the
 * sender's profile.
 */
public class ChatFHeadUtil {

    /**
     * side is "left" or "right"; both show the sender stored in msg. Tourists ("anony") are sent
     * to sign in instead of the profile.
     */
    public static void setUserAvatar(final Context context, LoginUser user, SyLR gp, final GMsg msg, GroupForbidden forbidden,
                                     List<String> adminIds, String side, RoundAngleFImageView head, TextView idenTv,
                                     TextView nameTv, final String token_type) {
        ImageLoader.getInstance().displayImage(msg.getImg(), head, ImageUtil.getHeadFOptionsInstance());
        if (nameTv != null) {
            nameTv.setText(msg.getNm());
        }
        if (idenTv != null) {
            boolean admin = adminIds != null && adminIds.contains(msg.getOid());
            idenTv.setText(admin ? "管理员" : "");
            idenTv.setVisibility(admin ? View.VISIBLE : View.GONE);
        }
        head.setOnClickListener(v -> {
            if ("anony".equals(token_type)) {
                IntentUtils.enterLogin(context);
            } else {
                context.startActivity(new Intent(context, FriendInfoAct.class).putExtra("oid", msg.getOid()));
            }
        });
    }
}
