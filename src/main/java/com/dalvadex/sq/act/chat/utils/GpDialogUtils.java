package com.dalvadex.sq.act.chat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.liveroom.LRoom;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.DisplayUtil;
import com.dalvadex.sq.utils.StringUtils;

public class GpDialogUtils {
    /**
     * The fee popup last shown.
     */
    public static PopupWindow pWin;

    /**
     * Shows paid room gp's entry fee text (eTips) over the Activity context: the pay button (eBtn)
     * calls onSuccess(null), cancel calls onFailure. Back is left to the Activity.
     */
    public static void showFeeAlertDialog(final Context context, SyLR gp, LoginUser user, final ActionCallbackListener<GroupPayment> listener) {
        if (pWin != null && pWin.isShowing()) pWin.dismiss();
        int pad = DisplayUtil.dip2px(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setText(gp.geteTips());
        final TextView pay = new TextView(context);
        pay.setText(StringUtils.isEmpty(gp.geteBtn()) ? context.getString(R.string.lb_to_pay) : gp.geteBtn());
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        final PopupWindow win = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                win.dismiss();
                if (v == pay) listener.onSuccess(null);
                else listener.onFailure(null, null);
            }
        };
        for (TextView tv : new TextView[]{tip, pay, cancel}) {
            tv.setPadding(0, pad / 2, 0, pad / 2);
            if (tv != tip) tv.setOnClickListener(click);
            box.addView(tv);
        }
        pWin = win;
        final Activity act = (Activity) context;
        final View root = act.getWindow().getDecorView();
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!act.isFinishing()) win.showAtLocation(root, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Offers to open room, found from a room number the user copied.
     */
    public static void showLiveDialog(final Context context, final LRoom room) {
        new AlertDialog.Builder(context)
                .setMessage("进入直播间 " + room.getGno() + "？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("Y".equals(room.getIsService())) LoadChatDataUtils.enterLiveRoomProAct(context, room);
                        else LoadChatDataUtils.enterRoom(context, room.getGno(), null);
                    }
                }).show();
    }
}
