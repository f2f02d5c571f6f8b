/*
 * Static helpers that open app screens from the chat, group and "me" views, each by building an
 * Intent with extras and starting it on the given context. Several helpers first check a token
 * type and send the exact value "anony" to login instead. Most "me" entries also start
 * ClickActionTraceService with an "act" and "ext" pair to record the tap. The live room model SyLR
 * always travels under the "gp" key. enterPicWall does the most routing: it sends live room
 * messages to the room, ignores goods pictures, and otherwise opens the picture wall, sends
 * broadcasts and logs the open.
 */
package com.dalvadex.sq.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.ChatNoticeAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.mssagefunc.bill.SendBillAct;
import com.dalvadex.sq.act.chat.mssagefunc.game.CreateGameAct;
import com.dalvadex.sq.act.chat.mssagefunc.location.CreateLocationAct;
import com.dalvadex.sq.act.chat.mssagefunc.news.CreateNewsAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.PublishPhotoAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.VideoRecordAct;
import com.dalvadex.sq.act.chat.setting.LiveRoomQcCodeAct;
import com.dalvadex.sq.act.chat.setting.LiveRoomSettingAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.ContactsAct;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.my.Charge.ChargeAct;
import com.dalvadex.sq.act.my.MyWalletWebAct;
import com.dalvadex.sq.act.my.myinfo.PersonInformationAct;
import com.dalvadex.sq.act.my.order.MineOrderAct;
import com.dalvadex.sq.act.my.setting.SettingAct;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.recomment.commentList.TripShareCommentFmt;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.share.ShareForPullAct;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.liveroom.LRoom;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.LogShareService;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method works only on its arguments and the stored login.
 */
public class IntentUtils {
    /**
     * Empty body, so calling it has no effect.
     */
    public static void enterHit(Context context) {
    }
    public static  void enterLrCode(Context context, SyLR lr, String action) {
        Intent intent = new Intent(context, LiveRoomQcCodeAct.class);
        intent.putExtra("gp", lr);
        context.startActivity(intent);
    }

    /**
     * lr must be non-null. A type of "25" selects the live room share card, and any other type,
     * including null, selects the group card.
     */
    public static void enterShareView(Context context, SyLR lr, GroupForbidden forbidden) {
        //分享页面
        Intent intent = new Intent(context, ShareForPullAct.class);
        intent.putExtra("type", "SHARE_TYPE_LR");
        intent.putExtra("gp", lr);
        if ("25".equals(lr.getTp())) {
            intent.putExtra("gpCard", "LIVEROOM_SHARE_OTHER_GROUP");

        } else {
            intent.putExtra("gpCard", "TYPE_GROUP_CARD_SHARE_OTHER_GROUP");
        }
        // A default share image is passed only when a forbidden record exists, its flag is exactly
        // "N" and the image is non-null.
        if (forbidden != null && "N".equals(forbidden.getIsValid()) && forbidden.getDefaultShareImg() != null) {
            intent.putExtra("defaultShareImg", forbidden.getDefaultShareImg());
        }
        // Falls back to "N" so the share screen always receives an "isValid" value.
        if (forbidden != null && forbidden.getIsValid() != null) {
            intent.putExtra("isValid", forbidden.getIsValid());
        } else {
            intent.putExtra("isValid", "N");
        }
        context.startActivity(intent);
    }

    /**
     * Only the exact value "anony" diverts to login; a null, empty or any other token type opens
     * settings and records a TAP_SETTING event.
     */
    public static void enterSetting(Context context, SyLR lr, String tokenType) {
        if (!StringUtils.isEmpty(tokenType) && "anony".equals(tokenType)) {
            enterLogin(context);
            return;
        }
        Intent intent = new Intent(context, LiveRoomSettingAct.class);
        intent.putExtra("gpNm", lr.getNm());//群昵称 进来直接显示群昵称
        intent.putExtra("gp",  lr);
        context.startActivity(intent);
        Intent service = new Intent(context, ClickActionTraceService.class);
        service.putExtra("act", "TAP_SETTING");
        context.startService(service);
    }

    /**
     * The cast only succeeds if the list's runtime type is Serializable, such as ArrayList; any
     * other List type throws ClassCastException here.
     */
    public static void enterNotice(Context context, SyLR lr, String tokenType, GroupForbidden forbidden, List<String> adminIds) {
        if (!StringUtils.isEmpty(tokenType) && "anony".equals(tokenType)) {
            enterLogin(context);
            return;
        }
        // Records an analytics event through MobclickAgent before opening the notice screen.
        MobclickAgent.onEvent(context, "adrsq_grp_osgo");
        Intent intent = new Intent(context, ChatNoticeAct.class);
        intent.putExtra("adminIds", (Serializable) adminIds);
        intent.putExtra("gp",  lr);
        intent.putExtra("forbidden",  forbidden);
        context.startActivity(intent);
    }

    /**
     * Opens the comment screen at once; one second later it hides ll_comment and broadcasts a
     * local refresh with "RecommentNew" set to "N". The Runnable keeps context and the layout
     * alive until it runs.
     */
    public static void enterActionView(final Context context, final LinearLayout  ll_comment  ) {
            Intent intent = new Intent(context, TripShareCommentFmt.class);
            context.startActivity(intent);
               new  Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    ll_comment.setVisibility(View.GONE);
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            },1000);
    }

    /**
     * Anonymous tokens go to login. Otherwise the picker gets a limit of 9 images and the
     * broadcast action it should send when publishing.
     */
    public static void enterTw(Context context, String tokenType, SyLR lr) {
                if (!StringUtils.isEmpty(tokenType) && "anony".equals(tokenType)) {
                    enterLogin(context);
                    return;
                }
                Intent intent = new Intent(context, PublishPhotoAct.class);
                intent.putExtra("bcType", "com.dalvadex.sq.action.ACTION_PUBLISH_TRIP_SHARE_GROUP_MSG");
                intent.putExtra("gp",  lr);
                intent.putExtra("maxImg", 9);
                context.startActivity(intent);

    }

    /**
     * Opens recording with the room, a "takeVideo" tag, and the broadcast action used for the
     * published message.
     */
    public static void enterVideoRecordAct(Context context, String tp, SyLR lr) {
        Intent intent = new Intent(context, VideoRecordAct.class);
        intent.putExtra("gp",  lr);
        intent.putExtra("bc", "takeVideo");
        intent.putExtra("bcType", "com.dalvadex.sq.action.ACTION_PUBLISH_TRIP_SHARE_GROUP_MSG");

        context.startActivity(intent);
    }

    public static void enterCreateLocation(Context context, String tp, SyLR lr) {
        Intent intent = new Intent(context, CreateLocationAct.class);
        intent.putExtra("gp",  lr);
        context.startActivity(intent);
    }

    /**
     * Without a network connection it only shows the msg_err_1000 toast. The "tp" extra is read
     * from lr.
     */
    public static void enterCreateRedPacket(Context context, String tp, SyLR lr) {
        boolean b = NetUtils.isNetworkConnected(context);
        if (b) {
            Intent intent = new Intent(context, CreateGameAct.class);
            intent.putExtra("gno", lr.getGno());
            intent.putExtra("gp",  lr);
            intent.putExtra("tp", lr.getTp());
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Does nothing when lr is null or has no gno, so no screen opens and no error is shown.
     */
    public static void enterCreateNews(Context context, String tp, SyLR lr) {
        if (lr != null && !StringUtils.isEmpty(lr.getGno())) {
            Intent intent = new Intent(context, CreateNewsAct.class);
            intent.putExtra("bcType", "com.dalvadex.sq.action.ACTION_PUBLISH_TRIP_SHARE_NEWS");
            intent.putExtra("gno", lr.getGno());
            intent.putExtra("gp",  lr);
            context.startActivity(intent);
        }
    }

    /**
     * Needs a non-null lr with a gno, and only the gno is passed on.
     */
    public static void sendBill(Context context, String tp, SyLR lr) {
        if (lr != null && !StringUtils.isEmpty(lr.getGno())) {
            Intent intent = new Intent(context, SendBillAct.class);
            intent.putExtra("gno", lr.getGno());
            context.startActivity(intent);
        }
    }

    public static void enterInfo(Context context, LoginUser loginUser) {
        //进入头像页面
        Intent intent = new Intent(context, PersonInformationAct.class);
        intent.putExtra("user", loginUser);
        context.startActivity(intent);

    }

    /**
     * Opens contacts and records a TAP_ME event; the "ext" value identifies which entry was
     * tapped.
     */
    public static void enterContact(Context context) {
        //跳转到通讯录
        Intent intent = new Intent(context, ContactsAct.class);
        context.startActivity(intent);
        Intent service = new Intent(context, ClickActionTraceService.class);
        service.putExtra("act", "TAP_ME");
        service.putExtra("ext", "txl");
        context.startService(service);

    }

    /**
     * The "frommy" flag "Y" marks this as opened from the "me" page, unlike enterActionView, which
     * passes no flag.
     */
    public static void enterAction(Context context) {
            Intent intent = new Intent(context, TripShareCommentFmt.class);
            intent.putExtra("frommy", "Y");
            context.startActivity(intent);

        Intent service = new Intent(context, ClickActionTraceService.class);
        service.putExtra("act", "TAP_ME");
        service.putExtra("ext", "xwfk");
        context.startService(service);

    }

    /**
     * The token is appended straight to wurl with no separator added. For example, wurl "A" and
     * token "T" give "AT". A null user or empty wurl opens nothing and records nothing.
     */
    public static void enterWallet(Context context, LoginUser pinfo) {
        if (pinfo != null && !StringUtils.isEmpty(pinfo.getWurl())) {
            Intent intent = new Intent(context, MyWalletWebAct.class);
            String token = LoginDao.getToken(ViewHolderUtils.getDb());

            String url = pinfo.getWurl() + token;
            intent.putExtra("url", url);
            context.startActivity(intent);

            Intent service = new Intent(context, ClickActionTraceService.class);
            service.putExtra("act", "TAP_ME");
            service.putExtra("ext", "wdjf");
            context.startService(service);
        }

    }

    public static void enterCharge(Context context) {
        Intent intent = new Intent(context, ChargeAct.class);
        context.startActivity(intent);
        Intent service = new Intent(context, ClickActionTraceService.class);
        service.putExtra("act", "TAP_ME");
        service.putExtra("ext", "jfcz");
        context.startService(service);
    }

    /**
     * Builds the URL the same way as enterWallet, but from ourl, and opens the order list in buyer
     * mode with a localized title.
     */
    public static void enterOrder(Context context, LoginUser pinfo) {
        if (pinfo != null && !StringUtils.isEmpty(pinfo.getOurl())) {
            Intent intent = new Intent(context, MineOrderAct.class);
            String token = LoginDao.getToken(ViewHolderUtils.getDb());
            String url = pinfo.getOurl() + token;
            intent.putExtra("url", url);
            intent.putExtra("title", context.getString(R.string.lb_my_order));
            intent.putExtra("orderType", MineOrderAct.ORDERTYPE_BUYER);
            context.startActivity(intent);

            Intent service = new Intent(context, ClickActionTraceService.class);
            service.putExtra("act", "TAP_ME");
            service.putExtra("ext", "wddd");
            context.startService(service);
        }
    }

    /**
     * Unlike the room settings overload, this one has no token check.
     */
    public static void enterSetting(Context context) {
        //进入设置页面
        Intent intent = new Intent(context, SettingAct.class);
        context.startActivity(intent);

        Intent service = new Intent(context, ClickActionTraceService.class);
        service.putExtra("act", "TAP_ME");
        service.putExtra("ext", "sz");
        context.startService(service);
    }

    /**
     * The "fromChatAct" flag "Y" tells the login screen where it was opened from.
     */
    public static void enterLogin(Context context) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra("fromChatAct", "Y");
        context.startActivity(intent);

    }

    public static void enterLtHit(Context context,String code ) {
        // code becomes a path segment and the stored token the access_token query value, both
        // inserted as given; the page opens with sharing turned off ("beShare" is "N").
        String token = LoginDao.getToken(ViewHolderUtils.getDb());
        String url = "https://www.appserver.example/god/card/rank/" + code + "?access_token=" + token;
        Intent intent = new Intent(context, TourNewsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("beShare","N");
        context.startActivity(intent);
    }


    /**
     * Type value that makes enterPicWall return without doing anything.
     */
    public static final String PIC_TYPE_GOODS_PIC = "PIC_TYPE_GOODS_PIC";

    /**
     * The branch is chosen by type. "TYPE_LIVE" opens the live room, PIC_TYPE_GOODS_PIC does
     * nothing, and any other type opens the picture wall.
     */
    public static void enterPicWall(Context context, List<PicWall> pics, String type, GMsg msg, GroupForbidden forbidden, String picKey, Map<String, Integer> picIndexMap) {
        if (!StringUtils.isEmpty(type) && type.equals("TYPE_LIVE")) {
            // Only this branch needs context to be a GroupChatAct, or the cast throws. A message
            // that does not parse into an LRoom opens nothing.
            GroupChatAct act = (GroupChatAct) context;
            LRoom lRoom = LRoom.fromJson(msg.getMsg());
            if (lRoom != null) {
                // A room whose isService is exactly "Y" opens through enterLiveRoomProAct; any
                // other value joins by gno.
                if ("Y".equals(lRoom.getIsService())) {
                    LoadChatDataUtils.enterLiveRoomProAct(act, lRoom);
                } else {
                    LoadChatDataUtils.enterRoom(act, lRoom.getGno(), null);
                }
            }
            return;
        } else if (type != null && type.equals(PIC_TYPE_GOODS_PIC)) {
            return;
        }
        PicWallResp picWallResp = new PicWallResp();
        picWallResp.setPics(pics);

        Intent intent = new Intent(context, PicWallAct.class);
        intent.putExtra("pics", picWallResp);
        if (!StringUtils.isEmpty(picKey)) {
            // When picKey is non-empty, picIndexMap must be non-null. The index is the value the
            // key maps to.
            if (picIndexMap.containsKey(picKey)) {
                // For example, a map of {"a": 2} and a key "a" give index 2; a key missing from
                // the map sends no index.
                intent.putExtra("index", (int) picIndexMap.get(picKey));
            }
        }
        if (!StringUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        intent.putExtra("msg", msg);
        // Same fallback as enterShareView: a missing record or flag sends "N".
        intent.putExtra("isValid", forbidden == null || forbidden.getIsValid() == null ? "N" : forbidden.getIsValid());


        // These broadcasts go out before the picture wall starts; "TYPE_SHARE" and
        // "PIC_TYPE_TRIPSHARE" each use their own action.
        if (!StringUtils.isEmpty(type) && (type.equals("TYPE_SHARE") || type.equals("PIC_TYPE_TRIPSHARE"))) {
            if (type.equals("TYPE_SHARE")) {
                Intent intentXQ = new Intent("com.dalvadex.sq.action.ACTION_MSG_SINGLE_PIC");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentXQ);
            } else if (type.equals("PIC_TYPE_TRIPSHARE")) {
                Intent intentXQ = new Intent("com.dalvadex.sq.action.ACTION_MSG_SINGLE_PIC_GLOBAL");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentXQ);

            }
        }
        // msg and its mid must be non-null here. indexOf returns -1 when "_rp" is absent, so only
        // mids without that marker match.
        if (msg.getMid().indexOf("_rp") <= -1) {
            //非红包类型的才执行
            intent.putExtra("noFullScreen", "Y");
        }

        // Clears stopPlayVoice on either chat host before the picture wall starts.
        if (context instanceof GroupChatAct) {
            ((GroupChatAct) context).stopPlayVoice = false;
        }

        if (context instanceof ChatAct) {
            ((ChatAct) context).stopPlayVoice = false;
        }
        // Set for every message, whatever the check above decided.
        intent.putExtra("noFullScreen", "Y");
        context.startActivity(intent);

        if (msg != null && msg.getMid() != null) {
            // Records an "open_img" share action; logShareAction itself also skips empty mids.
            logShareAction(context, msg.getMid(), "open_img");
        }
        // Records a MSG_IN event with the message's gmid when it has one.
        if (msg.getGmid() != null) {
            Intent service = new Intent(context, ClickActionTraceService.class);
            service.putExtra("act", "MSG_IN");
            service.putExtra("ext", msg.getGmid());
            context.startService(service);
        }
    }

    /**
     * An empty mid returns without starting LogShareService; s is sent as the "tp" extra.
     */
    public static void logShareAction(Context context, String mid, String s) {
        if (StringUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", s);
        context.startService(intent);
    }

    /**
     * 判断是否是游客模式
     */
    public static boolean isTourist(Context context) {
        // Same result as isBTourist, but a tourist also sets RcmUtils.toLogin and is sent to login
        // as a side effect.
        boolean isBTourist = isBTourist(context);
        if (isBTourist) {
            RcmUtils.toLogin = true;
            enterLogin(context);
        }
        return isBTourist;
    }

    /**
     * No stored login counts as a tourist; a stored login is a tourist only when its token type is
     * exactly "anony".
     */
    public static boolean isBTourist(Context context) {
        boolean traveller = false;
        LoginResponse loginResponse = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
        if (loginResponse != null) {
            String token_type = null;
            if (loginResponse == null || StringUtils.isEmpty(loginResponse.getToken_type())) {
            } else {
                token_type = loginResponse.getToken_type();
            }
            // An empty or missing token type gives false, so such a stored login is treated as a
            // regular user.
            traveller = StringUtils.isEmpty(token_type) ? false : "anony".equals(token_type);
        } else {
            traveller = true;
        }
        return traveller;
    }
}
