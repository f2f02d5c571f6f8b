package com.dalvadex.sq.act.chat.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.share.ShareForPullAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.service.LogShareService;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.List;

/**
 * Helpers shared by the chat message holders.
 */
public class ViewHolderUtils {

    /**
     * Opens post mid from a chat row: in ChatAct through its getTwContent, in the other chat screens as DOpenUtils
     * opens a post, with GroupChatAct's group.
     */
    public static void getTwContent(Context act, String mid) {
        if (act instanceof ChatAct) {
            ((ChatAct) act).getTwContent(mid);
        } else {
            DOpenUtils.getTwContent(act, act instanceof GroupChatAct ? ((GroupChatAct) act).gp : null, mid, null);
        }
    }

    public static DbManager getDb() {
        return x.getDb(MyApp.daoConfig);
    }

    /**
     * True when myUid sent the message, which then sits on the right.
     */
    public static boolean msgIsRight(SyLR gp, List<String> adminIds, GMsg msg, String myUid, GroupForbidden forbidden) {
        return !StringUtils.isEmpty(myUid) && myUid.equals(msg.getOid());
    }

    /**
     * Long-press menu of a message: forward it, and, for its sender or a room admin, take it down.
     * listener, when given, hears how the take-down went.
     */
    public static void showMoreDialog(final Context context, final GMsg msg, LoginUser user, final SyLR gp,
                                      GroupForbidden forbidden, Integer position, List<String> adminIds,
                                      String title, final ActionCallbackListener<EntityData> listener, String tokenType) {
        boolean canDel = msg.getGmid() != null && (msg.getOid() != null && msg.getOid().equals(LoginDao.getOpenId(getDb()))
                || user != null && LoadChatDataUtils.isAdminHandler(gp, adminIds, user));
        String[] items = canDel ? new String[]{"转发", "删除"} : new String[]{"转发"};
        new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(context, ShareForPullAct.class);
                    intent.putExtra("type", "SHARE_TYPE_MSG");
                    intent.putExtra("msg", msg);
                    context.startActivity(intent);
                    return;
                }
                LoadChatDataUtils.deleteMsg(context, msg, gp.getGno(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        if (listener != null) listener.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        if (listener != null) listener.onFailure(errorEvent, message);
                    }
                });
            }
        }).show();
    }

    /**
     * Logs an action (tp) on shared message mid, in group gno when given.
     */
    public static void logShareAction(Context context, String mid, String tp, String gno) {
        if (StringUtils.isEmpty(mid)) return;
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", tp);
        if (gno != null) intent.putExtra("gno", gno);
        context.startService(intent);
    }
}
