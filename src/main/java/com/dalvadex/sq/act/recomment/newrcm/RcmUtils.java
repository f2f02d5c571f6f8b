package com.dalvadex.sq.act.recomment.newrcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.chat.mssagefunc.opentw.OpenTwUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.model.ProdsResp;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * State and requests of the recommendation feed.
 */
public class RcmUtils {
    /** MainAct tab now shown. */
    public static int currentTabIndex;
    /** True while the user guide is up, so it is not shown twice. */
    public static boolean showUsrGuide;
    /** True when the user paused the feed video, so returning screens do not restart it. */
    public static boolean isStopVideo;
    public static boolean isBackFromLogin;
    /** True while a tourist is sent to LoginAct. */
    public static boolean toLogin;

    /**
     * Posts the latest stored location fix, as MainAct does; the reply is not read.
     */
    public static void uploadLocation(Activity activity) {
        LocationData ld = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        if (ld == null) {
            return;
        }
        RequestParams params = new RequestParams(activity.getString(R.string.http_service_url) + "/god/groupLiveRoom/605262");
        params.addBodyParameter("lng", String.valueOf(ld.getLng()));
        params.addBodyParameter("lat", String.valueOf(ld.getLat()));
        params.addBodyParameter("street", ld.getStreet());
        params.addBodyParameter("city", ld.getCity());
        params.addBodyParameter("prov", ld.getProv());
        params.addBodyParameter("state", ld.getCty());
        HttpUtil.getInstance().HttpPost(params, null, null);
    }

    /**
     * Products the user may attach to a post: their own, or those of the user with this mobile.
     */
    public static void getAviableProdsByOid(Context context, String mobile, ActionCallbackListener<ProdsResp> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/prodNew/getAviableProdsByOid");
        params.addBodyParameter("mobile", mobile);
        postProds(context, params, listener);
    }

    /**
     * Products promoted by content promotionMid.
     */
    public static void getProds(Context context, String promotionMid, ActionCallbackListener<ProdsResp> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/prodNew/getProds");
        params.addBodyParameter("mid", promotionMid);
        postProds(context, params, listener);
    }

    @SuppressLint("HandlerLeak")
    private static void postProds(final Context context, RequestParams params, final ActionCallbackListener<ProdsResp> listener) {
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ProdsResp resp = msg.what == 0 && msg.obj != null ? ProdsResp.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError())) {
                    listener.onSuccess(resp);
                } else {
                    LoadFuncUtils.showNetTip(context, resp != null ? resp.getError_description() : null);
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    /**
     * Logs a tap on feed content mid (act: chat, lnk, nav, grp, open_nav); the reply is not read.
     */
    public static void logAct(Context context, String act, String mid) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/rcm/logAct");
        params.addBodyParameter("act", act);
        params.addBodyParameter("mid", mid);
        HttpUtil.getInstance().HttpPost(params, null, null);
    }

    public static void updateFv(Context context, String mid) {
        OpenTwUtils.updateFv(context, mid);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Spins the loading image until its animation is cleared.
     */
    public static void createLoadingAni(Context context, ImageView iv) {
        RotateAnimation ani = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani.setDuration(1000);
        ani.setRepeatCount(Animation.INFINITE);
        ani.setInterpolator(new LinearInterpolator());
        iv.startAnimation(ani);
    }
}
