/*
 * Posts the device info, phone IP and stored access token to a fixed service path, then applies
 * the JSON reply to local data inside a Handler. For each group number listed as top, an existing
 * local group record is deleted and saved again with isTop set to Y, and any isRec value is stored
 * under the key ISREC. The listener gets onSuccess(null) for result code 0 and onFailure(null,
 * null) for any other code.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.SyLrResp;
import com.dalvadex.sq.utils.AppInfoUtil;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.SharedPreferencesHelper;

import org.xutils.http.RequestParams;

public class HomeUtils {

    public static void addKf(final Context context, final ActionCallbackListener<SyLrResp> listener) {
        String myUrl = context.getString(R.string.http_service_url) + "/god/friend/769175";
        RequestParams params = new RequestParams(myUrl);
        String mecInfo = AppInfoUtil.getMechineInfo(context);
        String nowIp = NetUtils
                .getPhoneIp();

        params.addBodyParameter("ver", mecInfo);
        params.addBodyParameter("ip", nowIp);
        params.addBodyParameter("access_token", LoginDao.getToken(ViewHolderUtils.getDb()));
        // new Handler() binds to the calling thread's Looper, so addKf must be called on a thread
        // that has one, such as the main thread, and the reply is handled on that thread.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // If the reply carries no object, neither callback runs.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            SyLrResp resp = SyLrResp.fromJson(msg.obj.toString());
                            if (resp != null) {
                                if (resp.getTopGnos() != null && resp.getTopGnos().size() > 0) {
                                    for (String gno : resp.getTopGnos()) {
                                        // Group numbers with no stored record are skipped, and no
                                        // new record is created for them.
                                        SyLR uta = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                        if (uta != null) {
                                            // The stored record is deleted and then saved again,
                                            // and the new copy has the top flag set.
                                            GpDao.deleteGroup(ViewHolderUtils.getDb(), gno);
                                            uta.setIsTop("Y");
                                            GpDao.saveSyGp(ViewHolderUtils.getDb(), uta);
                                        }
                                    }
                                }
                                if (resp.getIsRec() != null) {
                                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context, "ISREC");
                                    sharedPreferencesHelper.put("ISREC", resp.getIsRec());
                                }
                            }
                            // Success is reported even when fromJson returns null and nothing was
                            // changed.
                            listener.onSuccess(null);
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }

            }
        }, null, null);
    }

}
