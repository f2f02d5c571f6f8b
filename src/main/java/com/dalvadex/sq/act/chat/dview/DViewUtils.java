package com.dalvadex.sq.act.chat.dview;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.constant.BCType;
import com.dalvadex.sq.model.dopen.DContactModel;
import com.dalvadex.sq.service.DoorContactService;

import java.util.List;

public class DViewUtils {

    private static BroadcastReceiver sPendingReceiver;

    /**
     * Shows the property-management contacts of door group gno; a tap dials the number. When none
     * are stored yet, DoorContactService loads them first.
     */
    public static void showPmanagementView(final Context context, final String gno) {
        if (show(context, gno)) {
            return;
        }
        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        if (sPendingReceiver != null) {
            lbm.unregisterReceiver(sPendingReceiver);
        }
        lbm.registerReceiver(sPendingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                lbm.unregisterReceiver(this);
                sPendingReceiver = null;
                if (!show(context, gno)) {
                    ToastUtil.show(context, "暂无物业联系方式");
                }
            }
        }, new IntentFilter(BCType.ACTION_D_UPDATE_CHAT_CONTACT));
        context.startService(new Intent(context, DoorContactService.class).putExtra("gno", gno));
    }

    private static boolean show(final Context context, String gno) {
        List<DContactModel> list = null;
        try {
            list = ViewHolderUtils.getDb().selector(DContactModel.class).where("gno", "=", gno).findAll();
        } catch (Exception e) {
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        final String[] tels = new String[list.size()];
        String[] items = new String[list.size()];
        for (int i = 0; i < tels.length; i++) {
            tels[i] = list.get(i).getTel();
            items[i] = list.get(i).getNm() + "  " + tels[i];
        }
        new AlertDialog.Builder(context).setTitle("联系物业").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tels[which])));
            }
        }).setNegativeButton("取消", null).show();
        return true;
    }
}
