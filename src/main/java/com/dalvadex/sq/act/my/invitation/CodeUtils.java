/*
 * Wraps two invite-code requests to the server, each posting the stored access token and reporting
 * back through an ActionCallbackListener. Replies arrive on an anonymous Handler. If what is 0,
 * the reply is parsed and passed to onSuccess. If what is 1, a server-error message is shown,
 * onFailure is called with nulls and the message is forwarded to
 * LoadChatDataUtils.handleSyMessage. A null payload or any other code calls neither callback.
 * genInviteCode also shows a blocking progress dialog, which closes when any reply message
 * arrives.
 */
package com.dalvadex.sq.act.my.invitation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.my.invitation.model.CodeResp;
import com.dalvadex.sq.act.my.invitation.model.InvitaionHistoryResp;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * 邀请码工具类
 */
public class CodeUtils {


    /**
     * 生成邀请码
     */
    @SuppressLint("HandlerLeak")
    public static void genInviteCode(final Context context, final ActionCallbackListener<CodeResp> listener) {
        DialogUtils.showProgress("", context, "", false);
        String url = context.getString(R.string.http_service_url) + "/god/inviteCode/genInviteCode";
        RequestParams params = new RequestParams(url);
        // The token is read from the login database at call time, so the request carries whatever
        // session is stored at that moment.
        params.addBodyParameter("access_token", LoginDao.getToken(ViewHolderUtils.getDb()));

        // A Handler built without a Looper binds to the calling thread's Looper, so this must be
        // called from a thread that has one, normally the main thread, where the callbacks then
        // also run.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the payload check so the dialog also closes when the reply has
                // no body.
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            CodeResp response = CodeResp.fromJson(msg.obj.toString());
                            // The parsed response goes to the listener unchecked; the caller
                            // inspects its error field.
                            listener.onSuccess(response);
                            break;
                        case 1:
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 获取邀请码历史列表请求
     *
     * @param context
     * @param listener
     */
    @SuppressLint("HandlerLeak")
    public static void getInviteHistory(final Context context, final ActionCallbackListener<InvitaionHistoryResp> listener) {
        String url = context.getString(R.string.http_service_url) + "/god/inviteCode/getInviteHistory";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("access_token", LoginDao.getToken(ViewHolderUtils.getDb()));
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With a null payload neither callback runs, so the caller's list stays as it was.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            InvitaionHistoryResp response = InvitaionHistoryResp.fromJson(msg.obj.toString());
                            listener.onSuccess(response);
                            break;
                        case 1:
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            break;
                    }
                }

            }
        }, null, null);
    }

}
