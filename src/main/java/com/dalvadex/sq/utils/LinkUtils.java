package com.dalvadex.sq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.UrlExtModel;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.HashMap;

/**
 * Opens links from posts and messages: in the system browser, the JD or Taobao app, or the
 * in-app web screen.
 */
public class LinkUtils {

    /**
     * Routes by urlExt.isEc: "broswer" to the system browser, "jd" to JD, "tb" to Taobao with the
     * long URL; anything else, or no urlExt, to the in-app web screen with msg for sharing.
     */
    public static void openWeb(Context context, MyApp app, UrlExtModel urlExt, String url, GMsg msg) {
        String ec = urlExt == null ? null : urlExt.getIsEc();
        if ("broswer".equals(ec)) {
            if (url != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else if ("jd".equals(ec)) {
            openJd(context, url, msg);
        } else if ("tb".equals(ec) && urlExt.getLongUrl() != null && context instanceof Activity) {
            openTb((Activity) context, urlExt.getLongUrl(), msg);
        } else {
            open(context, url, msg, null);
        }
    }

    /** Opens the JD link of a post message (its adUrl). */
    public static void openWeb(Context context, MyApp app, GMsg msg) {
        TripShare ts = msg == null ? null : TripShare.fromJson(msg.getMsg());
        if (ts != null) {
            openJd(context, ts.getAdUrl(), msg);
        }
    }

    /** A shop or order page: in-app, not shareable. */
    public static void toGoodsWeb(Context context, String url, GMsg msg) {
        open(context, url, msg, "N");
    }

    public static void toWeb(Context context, String url) {
        open(context, url, null, null);
    }

    private static void openJd(final Context context, String url, final GMsg msg) {
        if (url == null) {
            return;
        }
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, new KeplerAttachParameter(), new OpenAppAction() {
            @Override
            public void onStatus(final int status, final String u) {
                // Not installed (2, 3, 4) or failed (-1100): the page opens in the app.
                if (status == 2 || status == 3 || status == 4 || status == -1100) {
                    new Handler(Looper.getMainLooper()).post(() -> open(context, u, msg, null));
                }
            }
        });
    }

    private static void openTb(final Activity act, final String url, final GMsg msg) {
        AlibcShowParams show = new AlibcShowParams();
        show.setOpenType(OpenType.Native);
        show.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTrade.openByUrl(act, "", url, null, new WebViewClient(), new WebChromeClient(), show,
                new AlibcTaokeParams("", "", ""), new HashMap<String, String>(), new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        open(act, url, msg, null);
                    }
                });
    }

    private static void open(Context context, String url, GMsg msg, String beShare) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(context, TourNewsWebActivity.class);
        intent.putExtra("url", url);
        if (msg != null) {
            intent.putExtra("msg", msg);
            intent.putExtra("gno", msg.getGno());
        }
        if (beShare != null) {
            intent.putExtra("beShare", beShare);
        }
        context.startActivity(intent);
    }
}
