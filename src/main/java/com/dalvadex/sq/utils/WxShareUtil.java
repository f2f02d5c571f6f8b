package com.dalvadex.sq.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sharing and the app's mini program (app.wxAppKey) through app.api.
 */
public class WxShareUtil {

    /** Opens page path of the mini program for the group gno. */
    public static void openWXMiniProgramWithGno(MyApp app, Context context, String gno, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = app.wxAppKey;
        req.path = path + (path.contains("?") ? "&" : "?") + "gno=" + gno;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        app.api.sendReq(req);
    }

    /** Shares a group activity to a chat as a mini program card with the thumbnail. */
    public static void sendActivityToMiniProgramToWx(MyApp app, Context context, GpFuncModel func, Bitmap thumb, String gno) {
        String query = "?funcId=" + func.getFuncId() + "&tmp=" + func.getFuncTemplate() + "&gno=" + gno;
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = context.getString(R.string.http_service_url) + "/god/miniProgramme/func" + query;
        mini.userName = app.wxAppKey;
        mini.path = "pages/func/func" + query;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = func.getFuncNm();
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            msg.thumbData = out.toByteArray();
        }
        send(app, msg, false);
    }

    /** Shares text to a chat, or to Moments when timeline is true. */
    public static void sendTextToWx(MyApp app, Activity activity, String text, boolean timeline) {
        WXTextObject obj = new WXTextObject();
        obj.text = text;
        WXMediaMessage msg = new WXMediaMessage(obj);
        msg.description = text;
        send(app, msg, timeline);
    }

    private static void send(MyApp app, WXMediaMessage msg, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        app.api.sendReq(req);
    }
}
