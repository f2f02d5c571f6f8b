/*
 * Bundles the chat module's server calls and their local follow-ups as static helpers. Almost
 * every method builds an xUtils RequestParams POST to a path under either the SSL base from getSSL
 * or the http_service_url resource. It sends the request through HttpUtil with an anonymous
 * Handler, parses msg.obj with a model's fromJson and treats an error field of "0" as success.
 * Results are then written to the local database through the Dao classes, announced to screens
 * with LocalBroadcastManager intents, activities or services, and returned to the caller through
 * ActionCallbackListener. Each Handler is created on the calling thread, so methods that post must
 * be called from a Looper thread, normally the main thread, and their replies run there; the
 * static isLoading flag lets some calls refuse to start while another is in flight, and failures
 * routed to handleSyMessage reach dealError, where code 401 logs the user out.
 */
package com.dalvadex.sq.act.chat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.model.VipAddUserModel;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.qrc.model.ScanUsrQrModel;
import com.dalvadex.sq.act.recomment.AdWebActivity;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LogLivingDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgBestDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.SyGgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.db.WxProgramDao;
import com.dalvadex.sq.model.BarCode;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.IsolationModel;
import com.dalvadex.sq.model.OpenWxRpResp;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.RecentUsrsResp;
import com.dalvadex.sq.model.RedpDetailResp;
import com.dalvadex.sq.model.RedpModel;
import com.dalvadex.sq.model.RedpackTmpResp;
import com.dalvadex.sq.model.RespData;
import com.dalvadex.sq.model.ShakeModel;
import com.dalvadex.sq.model.TimeStamp;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.TwRedLinkResp;
import com.dalvadex.sq.model.ad.AdData;
import com.dalvadex.sq.model.ad.GpFuncResp;
import com.dalvadex.sq.model.calcTwAmtResp;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.goods.SyGoods;
import com.dalvadex.sq.model.goods.SyGoodsPage;
import com.dalvadex.sq.model.goods.SyGoodsPayInfoModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.liveroom.LRoom;
import com.dalvadex.sq.model.liveroom.LRoomResp;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.logging.LogLiving;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.BaseGMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.GMsgResp;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.model.scanresult.BlankQrResult;
import com.dalvadex.sq.model.wx.WxProgramModel;
import com.dalvadex.sq.service.GroupMsgReceiveService;
import com.dalvadex.sq.service.GroupMsgSendVideoService;
import com.dalvadex.sq.service.GroupMsgSinglePicCommitService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.LiveVirtualLRService;
import com.dalvadex.sq.service.LiveVirtualProService;
import com.dalvadex.sq.service.LogShareService;
import com.dalvadex.sq.service.ShareCommitService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.FormatUitl;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.likeUtils.LikeUtils;
import com.dalvadex.sq.utils.orderutils.OrderUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoadChatDataUtils {

    /**
     * Busy flag shared across the class. shareLRtoGroup, exitGp, the enterRoom overloads,
     * addToLiveRoom, addMem, toPayProd, didGroupPaymentOrder, didNotPay and getFeeOrder test and
     * set it before posting, and their reply handlers clear it. Many other reply handlers also
     * reset it to false without ever setting it, so any of those replies releases the guard.
     */
    public static boolean isLoading;
    /**
     * Lazily filled copy of the http_ssl_service_url string resource; getSSL reads it and fills
     * it.
     */
    private static String ssl;

    /**
     * Reads the resource on the first call and returns the cached string after that, so mContext
     * only matters the first time. Most payment, red-packet and group endpoints build on this
     * base; the other methods read http_service_url from resources on every call instead.
     */
    public static String getSSL(Context mContext) {
        if (ssl == null)
            ssl = mContext.getResources().getString(R.string.http_ssl_service_url);
        return ssl;
    }

    /**
     * Returns true when the current user owns the room (their open id equals mlr's oid) or their
     * uoid is in admins.
     */
    public static boolean isAdminHandler(SyLR mlr, List<String> admins, LoginUser loginUser) {

        // A null open id skips the owner test and falls through to the admin list test.
        String myoid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        if (mlr != null && mlr.getOid() != null && myoid != null && myoid.equals(mlr.getOid())) {
            return true;
        } else if (admins != null && loginUser != null && loginUser.getUoid() != null && admins.contains(loginUser.getUoid())) {
            return true;
        }
        return false;
    }

    /**
     * Records the start of a viewing session for group gno as a new LogLiving row: start time now,
     * the GMT day as a yyyyMMdd number, end time 0. saveEndActionTime later finds this row by that
     * day and gno. The new Handler binds to the calling thread's Looper, so the caller needs a
     * Looper thread, and the save runs there after the current message instead of on a background
     * thread.
     */
    public static void saveStartActionTime(final String gno) {


        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogLiving logLiving = new LogLiving();
                Date date = new Date();
                logLiving.setsTime(DateUtil.getDateTime_GMT(date));
                // The formatted day string is parsed into a Long, giving an eight-digit day number
                // that findCurrent also uses as its key.
                logLiving.setLvDate(Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(date)));
                logLiving.setGno(gno);
                // End time 0 marks the session as still open.
                logLiving.seteTime(0L);
                LogLivingDao.save(ViewHolderUtils.getDb(), logLiving);
            }
        });

    }

    /**
     * Closes today's open session row for gno by setting its end time to now. When no row with a
     * positive start time is found for today's GMT day, it saves a new row instead. Like
     * saveStartActionTime, the work is posted to the calling thread's Looper.
     */
    public static void saveEndActionTime(final String gno) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                // The lookup uses the same GMT yyyyMMdd day as saveStartActionTime, so a session
                // started before GMT midnight is not found after it and takes the else branch.
                LogLiving log = LogLivingDao.findCurrent(ViewHolderUtils.getDb(), Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(date)), gno);
                if (log != null && log.getsTime() > 0L) {
                    log.seteTime(DateUtil.getDateTime_GMT(date));
                    LogLivingDao.updateEndTime(ViewHolderUtils.getDb(), log);
                } else {
                    LogLiving log2 = new LogLiving();
                    log2.setsTime(DateUtil.getDateTime_GMT(date));
                    log2.setLvDate(Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(date)));
                    log2.setGno(gno);
                    log2.seteTime(0L);
                    // The fallback row gets an end time of start plus 5 * 60 = 300 in DateUtil's
                    // time units, replacing the 0 set on the line above.
                    log2.seteTime(log2.getsTime() + 5 * 60L);
                    LogLivingDao.save(ViewHolderUtils.getDb(), log2);
                }
            }
        });
    }

    /**
     * AppDao timestamp key that getAdData reads and writes to decide whether to return an ad.
     */
    public static final String AD_TIMEOUT = "AD_TIMEOUT_POP";

    public static void pushLimitAction(Context context, MyApp mApp) {
    }

    /**
     * Asks the server to share group fromGno into group tGno. On error "0", the gno of the
     * returned message is passed to GroupMsgReceiveService together with msgType, the
     * "justLoading" progress closes, a success toast shows and listener.onSuccess receives the
     * message. Other errors toast and call onFailure(null, null). Offline shows msg_err_1000 and
     * makes no listener call.
     */
    public static void shareLRtoGroup(final Context context, String fromGno, String tGno, final String msgType, final ActionCallbackListener<GMsg> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
            } else {
                isLoading = false;
                DialogUtils.disProgress("justLoading");
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                return;
            }
            RequestParams entity = new RequestParams(getSSL(context) + "/god/groupMsg/796931");
            // fromGno is sent whenever it is non-null, while tGno is sent only when it is
            // non-empty, so an empty tGno leaves that parameter out.
            if (fromGno != null) {
                entity.addBodyParameter("fGno", fromGno);
            }
            if (!TextUtils.isEmpty(tGno)) {
                entity.addBodyParameter("tGno", tGno);
            }
            DialogUtils.showProgress("justLoading", context, "", false);
            // The Handler is created on this thread, so handleMessage runs on its Looper. msg.what
            // 0 is handled as a reply body in msg.obj and 1 as a failed request.
            HttpUtil.getInstance().HttpPost(entity, new Handler() {

                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:

                                // A null parse result is handled the same way as a non-"0" error:
                                // toast plus onFailure.
                                GMsg gm = GMsg.fromJson(msg.obj.toString());
                                if (gm != null) {
                                    if ("0".equals(gm.getError())) {
                                        // The service is told to load the gno carried by the
                                        // returned message, which is not necessarily tGno.
                                        String openid = gm.getGno();
                                        Intent service = new Intent();
                                        service.setClass(context, GroupMsgReceiveService.class);
                                        service.putExtra("justLoading", true);
                                        service.putExtra("gno", openid);
                                        service.putExtra("msgTp", msgType);
                                        // The service gets justLoading true, the group number and
                                        // the message type as extras; it is started before the
                                        // listener hears of success.
                                        context.startService(service);
                                        DialogUtils.disProgress("justLoading");
                                        ToastUtil.show(context, context.getString(R.string.lb_recommend_success));
                                        listener.onSuccess(gm);
                                    } else {
                                        DialogUtils.disProgress("justLoading");
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        listener.onFailure(null, null);
                                    }
                                } else {
                                    DialogUtils.disProgress("justLoading");
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);
                                }

                                break;
                            // A failed request closes the progress and reports failure, but shows
                            // no toast.
                            case 1:
                                DialogUtils.disProgress("justLoading");
                                listener.onFailure(null, null);
                                break;
                            default:
                                break;
                        }
                    }
                    // Cleared after every reply, including a null body and unknown what values, so
                    // the guard is released even when no listener method ran.
                    isLoading = false;
                }
            }, null, null);
        } else {
            isLoading = false;
            DialogUtils.disProgress("justLoading");
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Leaves group gno on the server: the admin endpoint when isAdmin is true, the member endpoint
     * otherwise. Success (error "0") removes the group locally through delGpFromDb and calls
     * listener.onSuccess. Other replies only toast, and the listener gets no failure call. While
     * isLoading is set the call only toasts and returns; offline shows msg_err_1000.
     */
    public static void exitGp(final Context context, final boolean isAdmin, final String gno, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            if (!isLoading) {
                isLoading = true;
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                return;
            }

            RequestParams entity;
            if (isAdmin) {
                entity = new RequestParams(getSSL(context) + "/god/group/331521");
            } else {
                entity = new RequestParams(getSSL(context) + "/god/group/175288");
            }
            // A null gno posts without the parameter.
            if (gno != null) {
                entity.addBodyParameter("gno", gno);
            }

            DialogUtils.showProgress("exitGp", context, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {

                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // The "exitGp" progress is closed first, for every reply, before the body is
                    // examined.
                    DialogUtils.disProgress("exitGp");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:

                                EntityData resp = EntityData.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {

                                        // delGpFromDb only queues the deletes on the executor, so
                                        // onSuccess can run before the group row and its messages
                                        // are gone from the database.
                                        delGpFromDb(context, gno);
                                        listener.onSuccess(resp);
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Deletes the group row and all its messages on HttpUtil's executor, then broadcasts
     * ACTION_GROUP_DELETE with the gno so receivers can drop the group from their lists. The
     * broadcast is sent only after both deletes, so a receiver that rereads the database sees them
     * gone.
     */
    private static void delGpFromDb(final Context context, final String gno) {

        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                GpDao.deleteGroup(ViewHolderUtils.getDb(), gno);
                MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), gno);
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_DELETE");
                intent.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Chooses the stored message type from the group type: tp "25" makes the message "sq" and any
     * other value, null included, makes it "gp". Example: "25" gives "sq", "10" gives "gp". A null
     * gmsg throws inside the try, the exception is ignored and nothing changes.
     */
    public static void updateGmsgType(GMsg gmsg, String gpTp) {
        try {
            if ("25".equals(gpTp)) {
                gmsg.setMsgType("sq");
            } else {
                gmsg.setMsgType("gp");
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Requests a payment order for group gno. When isLoading is already set it returns silently
     * and calls neither listener method. A what 0 reply is parsed to Payment and passed to
     * onSuccess with no null or error check, so the listener must check both. what 1 gives
     * onFailure(null, null).
     */
    public static void didGroupPaymentOrder(final Context context, final String gno, final ActionCallbackListener<Payment> listener) {
        if (isLoading) {
            return;
        }
        RequestParams entity = new RequestParams(getSSL(context) + "/god/order/v2/pego");
        entity.addBodyParameter("gno", gno);
        // The progress is tagged "", the same tag disProgress closes in the handler.
        DialogUtils.showProgress("", context, "", false);
        isLoading = true;
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            listener.onSuccess(payment);
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                        default:
                            break;
                    }
                }
                isLoading = false;
            }
        }, null, null);
    }

    /**
     * Posts gno to the same endpoint exitGp uses when isAdmin is true. Any what 0 reply deletes
     * the group row and its messages on the Handler's thread, broadcasts ACTION_GROUP_DELETE and
     * passes the parsed EntityData to onSuccess; its error field is not examined first. A null
     * body toasts a server error. While isLoading is set the call returns silently.
     */
    public static void didNotPay(final Context context, final String gno, final ActionCallbackListener<EntityData> listener) {
        if (isLoading) {
            return;
        }
        RequestParams entity = new RequestParams(getSSL(context) + "/god/group/331521");
        entity.addBodyParameter("gno", gno);
        DialogUtils.showProgress("didNotPay", context, "", false);
        isLoading = true;
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("exitGp");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData payment = EntityData.fromJson(msg.obj.toString());
                            // These deletes run inline on the reply thread, unlike exitGp, which
                            // queues them through delGpFromDb.
                            GpDao.deleteGroup(ViewHolderUtils.getDb(), gno);
                            MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), gno);
                            DialogUtils.disProgress("exitGp");
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_DELETE");
                            intent.putExtra("gno", gno);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            isLoading = false;
                            listener.onSuccess(payment);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
                isLoading = false;
            }
        }, null, null);
    }


    /**
     * Opens the chat for group gno. A locally known group opens at once, ChatAct for tp "25" and
     * GroupChatAct otherwise, followed by ACTION_GROUP_HIDE_UPDATE for that gno. An unknown group
     * is first joined on the server, then stored, announced and opened the same way. The isLoading
     * guard applies only on the network path.
     */
    public static void enterRoom(final Context context, final String gno, final String addWay) {
        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
            // isExistGp said the group exists, but mlr is still null-checked; a null mlr opens
            // GroupChatAct.
            SyLR mlr = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            if (mlr != null && "25".equals(mlr.getTp())) {
                Intent it = new Intent(context, ChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            } else {
                Intent it = new Intent(context, GroupChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            }
            // HIDE_UPDATE is broadcast after startActivity has been requested, so receivers may
            // handle it while the chat screen is starting.
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            if (NetUtils.isNetworkConnected(context)) {
                if (!isLoading) {
                    isLoading = true;
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                    return;
                }
                RequestParams entity = new RequestParams(getSSL(context) + "/god/group/973538");
                entity.addBodyParameter("gno", gno);
                // Joins the current user by open id with fav "N". addMem and addMemForScanCode
                // post to the same endpoint with fav "Y", and addToLiveRoom repeats this request.
                entity.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                entity.addBodyParameter("fav", "N");
                if (addWay != null) {
                    entity.addBodyParameter("addWay", addWay);
                }
                DialogUtils.showProgress("enterRoom", context, "", false);
                HttpUtil.getInstance().HttpPost(entity, new Handler() {

                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        // The "enterRoom" progress closes before the body is parsed, on every
                        // reply.
                        DialogUtils.disProgress("enterRoom");
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:
                                    SyLR gp = SyLR.fromJson(msg.obj.toString());
                                    if (gp != null && "0".equals(gp.getError())) {


                                        // Maps the server tp to the local gpTp: "10" or "20" gives
                                        // "80", anything else "70". Example: a tp "25" group is
                                        // stored with gpTp "70".
                                        if ("10".equals(gp.getTp())
                                                || "20".equals(gp.getTp()))
                                            gp.setGpTp("80");
                                        else
                                            gp.setGpTp("70");
                                        // Only a group not yet stored is saved, so an existing row
                                        // keeps its own fields and is not replaced by the reply.
                                        if (GpDao.getSyGp(ViewHolderUtils.getDb(), gp.getGno())
                                                == null) {
                                            GpDao.saveSyGp(ViewHolderUtils.getDb(), gp);
                                        }

                                        // HIDE_UPDATE and then ACTION_GROUP_UPDATE are both sent
                                        // for the joined gno before the chat opens.
                                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
                                        intent.putExtra("gno", gp.getGno());
                                        LocalBroadcastManager.getInstance(context).
                                                sendBroadcast(intent);

                                        Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
                                        intent1.putExtra("gno", gp.getGno());
                                        LocalBroadcastManager.getInstance(context).
                                                sendBroadcast(intent1);


                                        // The activity choice uses the reply's tp, not the stored
                                        // row's, with the same rule as above: "25" opens ChatAct.
                                        if (gp != null
                                                && "25".equals(gp.getTp())) {
                                            Intent it = new Intent(context, ChatAct.class);
                                            it.putExtra("gno", gp.getGno());
                                            context.startActivity(it);
                                        } else {
                                            Intent it = new Intent(context, GroupChatAct.class);
                                            it.putExtra("gno", gp.getGno());
                                            context.startActivity(it);
                                        }
                                        isLoading = false;
                                    } else {
                                        // "-1" and any other error, including an unparsable body,
                                        // show the same no-group toast.
                                        if (gp != null && "-1".equals(gp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                            isLoading = false;
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                            isLoading = false;
                                        }
                                    }

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }
                        // Reset again after every reply, which covers the null-body path and what
                        // values other than 0.
                        isLoading = false;
                    }
                }, null, null);
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            }

        }

    }

    /**
     * Same flow as the three-argument enterRoom, with one addition. When backPrePage is true, the
     * ChatAct intent carries extra backPrePage "Y"; a GroupChatAct intent never gets it. Joining,
     * storing, gpTp mapping, broadcasts and the isLoading guard work as in that overload.
     */
    public static void enterRoom(final Context context, final String gno,
                                 final String addWay, final boolean backPrePage) {
        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
            SyLR lr = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            // Only tp "25" groups open ChatAct, and only that intent can carry backPrePage.
            if (lr != null && "25".equals(lr.getTp())) {
                Intent it = new Intent(context, ChatAct.class);
                it.putExtra("gno", gno);
                if (backPrePage)
                    it.putExtra("backPrePage", "Y");
                context.startActivity(it);
            } else {
                Intent it = new Intent(context, GroupChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            }
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            if (NetUtils.isNetworkConnected(context)) {
                if (!isLoading) {
                    isLoading = true;
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                    return;
                }
                RequestParams entity = new RequestParams(getSSL(context) + "/god/group/973538");
                entity.addBodyParameter("gno", gno);
                entity.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                entity.addBodyParameter("fav", "N");

                if (addWay != null) {
                    entity.addBodyParameter("addWay", addWay);
                }

                DialogUtils.showProgress("enterRoom", context, "", false);
                HttpUtil.getInstance().HttpPost(entity, new Handler() {

                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("enterRoom");
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:
                                    SyLR gp = SyLR.fromJson(msg.obj.toString());
                                    if (gp != null && "0".equals(gp.getError())) {


                                        // Same mapping as the other overload: tp "10" or "20"
                                        // stores gpTp "80", anything else "70".
                                        if ("10".equals(gp.getTp())
                                                || "20".equals(gp.getTp()))
                                            gp.setGpTp("80");
                                        else
                                            gp.setGpTp("70");
                                        if (GpDao.getSyGp(ViewHolderUtils.getDb(), gp.getGno())
                                                == null) {
                                            GpDao.saveSyGp(ViewHolderUtils.getDb(), gp);
                                        }

                                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
                                        intent.putExtra("gno", gp.getGno());
                                        LocalBroadcastManager.getInstance(context).
                                                sendBroadcast(intent);

                                        Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
                                        intent1.putExtra("gno", gp.getGno());
                                        LocalBroadcastManager.getInstance(context).
                                                sendBroadcast(intent1);


                                        if (gp != null
                                                && "25".equals(gp.getTp())) {
                                            Intent it = new Intent(context, ChatAct.class);
                                            it.putExtra("gno", gp.getGno());
                                            // On the network path the flag is again applied only
                                            // to ChatAct, so a newly joined non-"25" group opens
                                            // without it.
                                            if (backPrePage)
                                                it.putExtra("backPrePage", "Y");
                                            context.startActivity(it);
                                        } else {
                                            Intent it = new Intent(context, GroupChatAct.class);
                                            it.putExtra("gno", gp.getGno());
                                            context.startActivity(it);
                                        }
                                        isLoading = false;
                                    } else {
                                        if (gp != null && "-1".equals(gp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                            isLoading = false;
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                            isLoading = false;
                                        }
                                    }

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }
                        isLoading = false;
                    }
                }, null, null);
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            }

        }

    }

    /**
     * Force-adds oid as a friend through qjAddFri and, only when that succeeds, opens or creates
     * the one-to-one chat through jionInSingleChat. Both listeners are empty, so the caller learns
     * of neither result. The only feedback is the progress, dialogs and toasts shown inside those
     * two methods.
     */
    public static void createSingleChat(final Context context, final String oid) {

        LoadChatDataUtils.qjAddFri(context, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                jionInSingleChat(context, oid, new ActionCallbackListener<SyLR>() {

                    @Override
                    public void onSuccess(SyLR data) {

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Opens group gno like the other overloads, but sends HIDE_UPDATE before starting the activity
     * and then calls listener.onSuccess with the stored group. When the group is not stored,
     * joining is handed to addToLiveRoom with recommentGp false and an empty listener, so on that
     * path the caller's listener is not called at all.
     */
    public static void enterRoom(final Context context, final String gno,
                                 final String addWay, final ActionCallbackListener<SyLR> listener) {
        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            SyLR mlr = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            if (mlr != null && "25".equals(mlr.getTp())) {
                Intent it = new Intent(context, ChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            } else {
                Intent it = new Intent(context, GroupChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            }
            // onSuccess runs right after startActivity has been requested, before the chat screen
            // is showing.
            listener.onSuccess(mlr);
        } else {
            // recommentGp false keeps any stored row and leaves the server's gpTp unmapped.
            LoadChatDataUtils.addToLiveRoom(context, gno, false, addWay, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

    }

    /**
     * Looks the group up by gno and gpType together, so a row stored under another gpType counts
     * as missing. A found group is announced, opened and passed to onSuccess. A missing one goes
     * to addToLiveRoom with recommentGp true, which deletes any local row for gno and stores the
     * joined group with gpTp "70"; on that path the listener gets no call.
     */
    public static void newEnterRoom(final Context context, final String gno,final String gpType,
                                 final String addWay, final ActionCallbackListener<SyLR> listener) {
        SyLR mlr = GpDao.getSyGp(ViewHolderUtils.getDb(), gno,gpType);
        if (mlr !=null) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // mlr is non-null at this point; tp "25" picks ChatAct, anything else GroupChatAct.
            if (mlr != null && "25".equals(mlr.getTp())) {
                Intent it = new Intent(context, ChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            } else {
                Intent it = new Intent(context, GroupChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            }
            listener.onSuccess(mlr);
        } else {
            LoadChatDataUtils.addToLiveRoom(context, gno, true, addWay, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

    }

    /**
     * Joins the current user to group gno on the server, stores the group when it is absent,
     * broadcasts the updates, opens ChatAct for tp "25" or GroupChatAct otherwise, and calls
     * listener.onSuccess. Error replies show the no-group toast and do not call the listener.
     * While isLoading is set it only toasts; offline shows msg_err_1000.
     */
    public static void addToLiveRoom(final Context context, final String gno, final boolean recommentGp, final String addWay,
                                     final ActionCallbackListener<SyLR> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                return;
            }
            RequestParams entity = new RequestParams(getSSL(context) + "/god/group/973538");
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
            entity.addBodyParameter("fav", "N");
            if (addWay != null) {
                entity.addBodyParameter("addWay", addWay);
            }
            DialogUtils.showProgress("enterRoom", context, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {

                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("enterRoom");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                // Parsed from the same body as the join; a null result takes the
                                // no-group branch.
                                SyLR lr = SyLR.fromJson(msg.obj.toString());
                                if (lr != null && "0".equals(lr.getError())) {
                                    // With recommentGp, any stored row for gno is deleted first
                                    // and gpTp is forced to "70", so the check below finds no row
                                    // when the reply's gno matches and the reply is saved. Without
                                    // it, the server's gpTp is stored unchanged and an existing
                                    // row is left alone.
                                    if (recommentGp) {
                                        GpDao.deleteGp(ViewHolderUtils.getDb(), gno);
                                        lr.setGpTp("70");
                                    }

                                    if (GpDao.getSyGp(ViewHolderUtils.getDb(), lr.getGno()) == null) {
                                        GpDao.saveSyGp(ViewHolderUtils.getDb(), lr);
                                    }

                                    // Two identical HIDE_UPDATE broadcasts and one
                                    // ACTION_GROUP_UPDATE go out for the joined gno, all before
                                    // the activity starts.
                                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
                                    intent.putExtra("gno", lr.getGno());
                                    LocalBroadcastManager.getInstance(context).
                                            sendBroadcast(intent);

                                    Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
                                    intent1.putExtra("gno", lr.getGno());
                                    LocalBroadcastManager.getInstance(context).
                                            sendBroadcast(intent1);

                                    Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
                                    intent2.putExtra("gno", lr.getGno());
                                    LocalBroadcastManager.getInstance(context).
                                            sendBroadcast(intent2);

                                    if (lr != null
                                            && "25".equals(lr.getTp())) {
                                        Intent it = new Intent(context, ChatAct.class);
                                        it.putExtra("gno", lr.getGno());
                                        context.startActivity(it);
                                    } else {
                                        Intent it = new Intent(context, GroupChatAct.class);
                                        it.putExtra("gno", lr.getGno());
                                        context.startActivity(it);
                                    }
                                    // onSuccess follows the activity start request and comes
                                    // before isLoading is cleared.
                                    listener.onSuccess(lr);
                                    isLoading = false;
                                } else {
                                    if (lr != null && "-1".equals(lr.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                        isLoading = false;
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                        isLoading = false;
                                    }
                                }

                                break;

                            default:
                                break;
                        }
                    } else {
                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Fetches settings for live room rm by its gno and hands the parsed GroupForbidden to
     * toProListAct. Any non-null msg.obj is parsed whatever msg.what is; a null body only toasts.
     * rm must be non-null because its gno is read before posting.
     */
    public static void enterLiveRoomProAct(final Context context, final LRoom rm) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/prodNew/599813");
        entity.addBodyParameter("gno", rm.getGno());
        DialogUtils.showProgress("enterLiveRoomProAct", context, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("enterLiveRoomProAct");
                if (msg.obj != null) {
                    GroupForbidden rs = GroupForbidden.fromJson(msg.obj.toString());
                    toProListAct(context, rm, rs);
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }

                isLoading = false;

            }
        }, null, null);
    }

    public static void toProListAct(final Context context, final LRoom rm, final GroupForbidden rs) {
    }

    /**
     * Starts the upload service for a pending item: type 0 selects GroupMsgSendVideoService and
     * any other type ShareCommitService. The item is named by tmpid when one is given and by gno
     * only when tmpid is null, so the two extras are never both set. The group lr is attached as
     * extra "gp" in both cases.
     */
    public static void startUpload(Context context, String gno, String tmpid, int type, SyLR lr) {
        Intent notificationIntent = null;
        if (type == 0) {
            notificationIntent = new Intent(context, GroupMsgSendVideoService.class);
        } else {
            notificationIntent = new Intent(context, ShareCommitService.class);
        }
        if (tmpid != null)
            notificationIntent.putExtra("tmpid", tmpid);
        else
            notificationIntent.putExtra("gno", gno);
        notificationIntent.putExtra("gp", lr);
        context.startService(notificationIntent);
    }

    /**
     * Adds member oid to group gno with fav "Y". On error "0" it stores the group from the same
     * reply and starts GroupReceiveService. After 500 ms it broadcasts HIDE_UPDATE and
     * ACTION_D_UPDATE_RCM_GP_LIST and opens GroupChatAct unless notEnterChat is "Y". Error "-2"
     * shows the lb_no_gp dialog, and other errors are silent. Guarded by isLoading; offline shows
     * msg_err_1000.
     */
    public static void addMem(final Context context, final String gno,
                              final String oid, final String notEnterChat, final String addWay) {
        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                return;
            }
            RequestParams entity = new RequestParams(getSSL(context) + "/god/group/973538");
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("fav", "Y");
            entity.addBodyParameter("oids", oid);
            if (addWay != null) {
                entity.addBodyParameter("addWay", addWay);
            }
            HttpUtil.getInstance().HttpPost(entity, new Handler() {

                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    // Only what 0 with a body is examined; every other reply only clears
                    // isLoading.
                    if (msg.what == 0 && msg.obj != null) {
                        RespData resp = RespData.fromJson(msg.obj.toString());
                        if (resp != null && "0".equals(resp.getError())) {
                            // The reply carries the joined group: stored now, as the chat below may open before the reload ends.
                            FollowUtils.updateLocalGp(context, SyLR.fromJson(msg.obj.toString()), false);
                            // GroupReceiveService is started with no extras, right after the local
                            // update.
                            Intent intent = new Intent(context, GroupReceiveService.class);
                            context.startService(intent);

                            // The Handler is created on the reply thread, so the delayed
                            // broadcasts and the launch run on the same Looper 500 ms later.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
                                    intent.putExtra("gno", gno);
                                    LocalBroadcastManager.getInstance(context).
                                            sendBroadcast(intent);
                                    Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_RCM_GP_LIST");
                                    intent1.putExtra("gno", gno);
                                    LocalBroadcastManager.getInstance(context).
                                            sendBroadcast(intent1);
                                    // The chat opened is always GroupChatAct for the requested
                                    // gno, whatever tp the group has; only the exact string "Y"
                                    // suppresses it.
                                    if (!"Y".equals(notEnterChat)) {
                                        Intent it = new Intent(context, GroupChatAct.class);
                                        it.putExtra("gno", gno);
                                        context.startActivity(it);
                                    }
                                }
                            }, 500);
                        } else if (resp != null && "-2".equals(resp.getError())) {

                            // "-2" is shown as a dialog rather than a toast, and the pending
                            // delayed actions are not started.
                            DialogUtils.showMessage(context, context.getString(R.string.lb_no_gp));

                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Entry point for paying a goods order from a chat. It returns silently for a null gpi or an
     * empty order id, and toasts msg_err_1000 when offline. Coin orders (isCoin "Y") first show a
     * confirmation naming the amount and pay only when the user confirms; all other orders go
     * straight to toPayProd.
     */
    public static void reqGoodsPayOrder(final Context context,
                                        final SyGoodsPayInfoModel gpi, final String gno) {
        if (gpi == null) {
            return;
        }
        if (StringUtils.isEmpty(gpi.getOrderId()))
            return;
        if (NetUtils.isNetworkConnected(context)) {
            if (gpi.getIsCoin() != null
                    && gpi.getIsCoin().equals("Y")) {
                // The prompt asks the user to confirm paying that many points when the amount is
                // positive, for example amt 12.7 shows 12 because intValue truncates. An amount of
                // 0 or less shows a plain confirmation without a number. getAmt must be non-null
                // for coin orders.
                DialogUtils.showConfirmDialog(context, (gpi.getAmt().doubleValue() > 0 ? "确认支付" + String.valueOf(
                        gpi.getAmt().intValue()) + "积分吗？" : "确认支付吗？"), false,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                                toPayProd(context, gpi, gno);
                            }
                        }, null);
            } else {
                // Non-coin orders skip the dialog, and toPayProd applies the isLoading guard
                // itself.
                toPayProd(context, gpi, gno);

            }
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }

    }


    /**
     * Posts the order id to one of two pay endpoints and routes on the reply. Error "0" with an
     * amount above 0 opens PaymentChannelAct with the Payment, the gno and payGoods "Y". Error "0"
     * with no or a zero amount settles at once through OrderUtils.didPayFinish with the order
     * code, showing a pay-success or pay-undone message. "-7" offers a recharge dialog, "-2"
     * toasts the order timeout, and anything else toasts a server error. While isLoading is set it
     * shows msg_err_600 and does not post.
     */
    public static void toPayProd(final Context context,
                                 final SyGoodsPayInfoModel gpi, final String gno) {
        if (!isLoading) {
            isLoading = true;
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_600));

            return;
        }
        RequestParams entity;
        // A sku id that contains "discount" anywhere selects the ppdo endpoint, for example
        // "x_discount_1"; a null or any other sku id uses pspo.
        if (gpi.getSkuId() != null && gpi.getSkuId().contains("discount"))
            entity = new RequestParams(getSSL(context) + "/god/order/v2/ppdo");
        else
            entity = new RequestParams(getSSL(context) + "/god/order/v2/pspo");
        entity.addBodyParameter("poid", gpi.getOrderId());
        DialogUtils.showProgress("toPayProd", context, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("toPayProd");
                // Replies other than what 0 with a body do nothing except clear isLoading.
                if (msg.what == 0 && msg.obj != null) {
                    Payment resp = Payment.fromJson(msg.obj.toString());
                    if (resp != null && "0".equals(resp.getError())) {

                        // parseDouble needs a numeric amount string: "12.50" opens the payment
                        // screen, while "0" or "0.00" takes the free-settlement path.
                        if (resp != null && resp.getAmount() != null &&
                                Double.parseDouble(resp.getAmount()) > 0.00) {
                            Intent intent = new Intent(context, PaymentChannelAct.class);
                            intent.putExtra("payData", resp);
                            intent.putExtra("gno", gno);
                            intent.putExtra("payGoods", "Y");
                            context.startActivity(intent);
                        } else {
                            OrderUtils.didPayFinish(context, resp.getOc(), new ActionCallbackListener<EntityData>() {

                                @Override
                                public void onSuccess(EntityData data) {
                                    DialogUtils.showMessage(context, context.getString(R.string.lb_pay_success));
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    DialogUtils.showMessage(context, context.getString(R.string.lb_pay_undone));
                                }
                            });
                        }
                    } else if (resp != null && "-7".equals(resp.getError())) {
                        // "-7" offers a recharge through a confirm dialog. Only GroupChatAct and
                        // ChatAct contexts can open the recharge screen; from any other context,
                        // confirming just closes the dialog.
                        LikeUtils.showConfirmDialog(context, context.getString(R.string.lb_goods_charge), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (LikeUtils.myDialog != null)
                                    LikeUtils.myDialog.dismiss();
                                if (context instanceof GroupChatAct) {
                                    GroupChatAct cta = (GroupChatAct) context;
                                    cta.enterRechargeAct(gpi);
                                } else if (context instanceof ChatAct) {
                                    ChatAct cta = (ChatAct) context;
                                    cta.enterRechargeAct(gpi);
                                }
                            }
                        });
                    } else if (resp != null && resp.getError() != null
                            && "-2".equals(resp.getError())) {
                        // Error "-2" is read as an expired order and gets its own toast text.
                        ToastUtil.show(context, context.getString(R.string.lb_order_out_time));

                    } else {
                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                    }
                }
                // Cleared for every reply, whatever msg.what was.
                isLoading = false;

            }
        }, null, null);
    }

    /**
     * Asks the server whether the user won the purchase slot for flash-sale msId. Error "0" shows
     * a confirm dialog saying a purchase right was won. Other errors show the server's description
     * in a dialog, and what 1 or an unparsable body toasts a server error. Offline shows
     * msg_err_1000.
     */
    public static void getMiaoshaAction(final Context context, final String msId, final SyGoods goods, final GMsg gm, final SyLR lr) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(getSSL(context) + "/god/groupMsg/toMs");
            entity.addBodyParameter("msId", msId);
            DialogUtils.showProgress("getMiaoshaAction", context, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {

                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("getMiaoshaAction");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData resp = EntityData.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {

                                        DialogUtils.showConfirmDialog(context, "你抢到了购买资格，是否购买？", false,
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(final View v) {
                                                        DialogUtils.myDialog.dismiss();


                                                    }
                                                }, null);
                                    } else {
                                        // The error description is shown as is, so a null
                                        // description is passed straight to showMessage.
                                        DialogUtils.showMessage(context, resp.getError_description());
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                break;
                            default:
                                break;
                        }
                    }
                    isLoading = false;

                }
            }, null, null);

        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }

    }

    /**
     * Asks whether group lr requires payment, sending the latest stored location as one
     * comma-joined string. Any what 0 reply is parsed to GroupPayment and passed to onSuccess
     * unchecked; no other outcome reaches the listener. lr must be non-null because its gno is
     * read while building the request.
     */
    public static void checkPayment(final Context context, final SyLR lr, final ActionCallbackListener<GroupPayment> listener) {
        LocationData ld = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        RequestParams entity = new RequestParams(context.getResources().getString(R.string.http_service_url) + "/god/group/725652");
        entity.addBodyParameter("gno", lr.getGno());
        if (ld != null) {
            // The parts are nested: the province is added only after a country, and the city only
            // after a province. Example: cty "A", prov "B", city "C" gives "A,B,C"; an empty prov
            // gives "A"; an empty cty gives "" even when the others are set.
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(ld.getCty())) {
                sb.append(ld.getCty());
                if (!StringUtils.isEmpty(ld.getProv())) {
                    sb.append(",");
                    sb.append(ld.getProv());
                    if (!StringUtils.isEmpty(ld.getCity())) {
                        sb.append(",");
                        sb.append(ld.getCity());
                    }
                }
            }

            // With a stored location the parameter is always sent, possibly as an empty string;
            // with none it is left out.
            entity.addBodyParameter("locate", sb.toString());
        }
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(final android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("getMiaoshaAction");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GroupPayment resp = GroupPayment.fromJson(msg.obj.toString());
                            listener.onSuccess(resp);
                            break;
                        default:
                            break;
                    }
                }
                isLoading = false;

            }
        }, null, null);

    }

    /**
     * Loads live-room settings for gno with the advert value. A parsed reply starts
     * LiveVirtualProService when isShowProdAd is "Y" and LiveVirtualLRService when gpbs is
     * non-empty, each with a start and an interval value from the reply, and then calls onSuccess.
     * A null parse result reaches no listener method, what 1 toasts a server error, and offline
     * shows msg_err_1000.
     */
    public static void getTipTask(final Context context, final String gno, String advert,
                                  final ActionCallbackListener<GroupForbidden> listener) {

        if (NetUtils.isNetworkConnected(context)) {

            RequestParams entity = new RequestParams(context.getResources().getString(R.string.http_ssl_service_url)
                    + "/god/groupLiveRoom/118338");
            StringUtils.isEmpty(gno);

            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("advert", advert);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GroupForbidden forbidden = GroupForbidden.fromJson(msg.obj.toString());
                                if (forbidden != null) {
                                    //虚拟商品
                                    if (forbidden.getIsShowProdAd() != null
                                            && forbidden.getIsShowProdAd().equals("Y")) {
                                        Intent intent = new Intent(context, LiveVirtualProService.class);
                                        intent.putExtra("sta_time",
                                                forbidden.getProdAdStartSec());
                                        intent.putExtra("spa_time",
                                                forbidden.getProdAdSec());
                                        context.startService(intent);
                                    }

                                    // Both services can start from one reply; each is checked on
                                    // its own.
                                    if (forbidden.getGpbs() != null
                                            && forbidden.getGpbs().size() > 0) {
                                        Intent intent = new Intent(context, LiveVirtualLRService.class);

                                        intent.putExtra("sta_time",
                                                forbidden.getGpbAdStartSec());
                                        intent.putExtra("spa_time",
                                                forbidden.getGpbAdSec());
                                        context.startService(intent);
                                    }
                                    // onSuccess is called only after any services have been
                                    // started.
                                    listener.onSuccess(forbidden);

                                }
                                break;
                            case 1:
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                            default:
                                break;
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }

    }

    /**
     * Fetches a reply-count object and passes it to onSuccess as a raw JSONObject. A body that is
     * not valid JSON is dropped with no callback, and failed requests and the offline case give no
     * callback either.
     */
    public static void getMsgReplyCount(final Context context, final ActionCallbackListener<JSONObject> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/092631");
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.obj != null && msg.what == 0) {
                        try {
                            JSONObject json = new JSONObject(msg.obj.toString());
                            listener.onSuccess(json);
                        } catch (JSONException e) {

                        }
                    }

                    isLoading = false;

                }
            }, null, null);
        }
    }

    /**
     * Starts a goal-game round for gno and passes the parsed ShakeModel to onSuccess. This method
     * has no onFailure path: errors only toast. A null gno is treated like being offline and shows
     * msg_err_1000.
     */
    public static void getShake(final Context context, final String gno,
                                final ActionCallbackListener<ShakeModel> listener) {
        if (NetUtils.isNetworkConnected(context) && gno != null) {

            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/game/goal/shake");
            entity.addBodyParameter(
                    "gno", gno);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                ShakeModel resp = ShakeModel.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    listener.onSuccess(resp);
                                } else {
                                    ToastUtil.show(context,
                                            context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                ToastUtil.show(context,
                                        context.getString(R.string.msg_err_server));
                                break;
                            default:
                                break;
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }


    }

    /**
     * Sends the shot position for the round identified by sm's playId and reports the ShakeModel
     * reply. Every unsuccessful path with a body calls onFailure(null, null), and what 1 also goes
     * through handleSyMessage, which logs the user out on 401. A null msg.obj gives no callback;
     * offline fails and shows msg_err_1000. sm must be non-null.
     */
    public static void shot(final Context context, ShakeModel sm, String pos,
                            final ActionCallbackListener<ShakeModel> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/game/goal/shoot");
            entity.addBodyParameter(
                    "playId", sm.getPlayId());
            entity.addBodyParameter(
                    "pos", pos);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                ShakeModel resp = ShakeModel.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    listener.onSuccess(resp);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }

                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }

    }

    /**
     * Same request shape as shot, but against the catchBall endpoint. Here what 1 does not go
     * through handleSyMessage, and offline calls onFailure without a toast.
     */
    public static void catchFootball(Context context, String pos, ShakeModel sm, final ActionCallbackListener<ShakeModel> listener) {

        if (NetUtils.isNetworkConnected(context)) {

            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/game/goal/catchBall");
            entity.addBodyParameter(
                    "playId", sm.getPlayId());
            entity.addBodyParameter(
                    "pos", pos);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                ShakeModel resp = ShakeModel.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    listener.onSuccess(resp);
                                } else {
                                    listener.onFailure(null, null);
                                }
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
        } else {
            listener.onFailure(null, null);
        }

    }

    /**
     * Sets mApp.wxAppKey. A key saved today is reused; otherwise the key is fetched, and on error
     * "0" it is set, stamped with today's date and saved, so later calls on the same day skip the
     * request. Failures leave wxAppKey unchanged and show nothing.
     */
    public static void getProgramId(final Context context, final MyApp mApp) {
        WxProgramModel wxProgramModel = WxProgramDao.getLocalData(mApp.db);
        // All three checks are needed: a missing key or stamp, or a stamp from another day, forces
        // a fetch.
        if (wxProgramModel != null && wxProgramModel.getTm() != null
                && wxProgramModel.getWxAppKey() != null && DateUtil.isToday(wxProgramModel.getTm())) {
            mApp.wxAppKey = wxProgramModel.getWxAppKey();
        } else {
            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/groupLiveRoom/getWxAppKey");
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                WxProgramModel wxModel = WxProgramModel.fromJson(msg.obj.toString());
                                if (wxModel != null) {
                                    if ("0".equals(wxModel.getError())) {
                                        mApp.wxAppKey = wxModel.getWxAppKey();
                                        wxModel.setTm(DateUtil.getToday());
                                        WxProgramDao.saveLoginInfo(mApp.db, wxModel);
                                    }

                                }
                                break;
                        }
                    }
                }
            }, null, null);
        }

    }

    /**
     * With sendTips, it asks the server to send tips and then opens the service chat. Without it,
     * the call is handed to getServiceAction, which acts only in one narrow case.
     */
    public static void jumpToKf(final Context context, final boolean sendTips,
                                final GroupForbidden oBj, final boolean isFromOtherGp, final SyLR lr) {
        if (sendTips) {
            getJumpKf(context);
        } else {
            getServiceAction(context, oBj, isFromOtherGp, lr);
        }

    }

    /**
     * Acts only when oBj says isYinLiu "N", the user came from another group and lr's tp is "25".
     * In that case it requests an order message for lr's gno and opens the service chat on
     * success. lr and its tp must be non-null whenever the first condition holds.
     */
    public static void getServiceAction(final Context context, final GroupForbidden oBj, final boolean isFromOtherGp, final SyLR lr) {

        if (oBj != null && oBj.getIsYinLiu() != null
                && oBj.getIsYinLiu().equals("N") && isFromOtherGp) {
            if (lr.getTp().equals("25")) {
                getMyGpJumpKfWithGno(context, lr.getGno());
            }

        }

    }

    /**
     * Shows a "redirecting" progress for 2 seconds on the calling thread's Looper, then closes it
     * and opens GroupChatAct on a gno built from the fixed prefix "F_8888_" and the user's open
     * id. Example: open id "abc" gives "F_8888_abc". concat throws when the open id is null.
     */
    public static void jumpToKfAct(final Context context) {

        DialogUtils.showProgressWithContent(null, context, "正在跳转中...", false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.disProgress(null);
                String openId = LoginDao.getOpenId(ViewHolderUtils.getDb());
                String gno = "F_8888_".concat(openId);
                Intent it = new Intent(context, GroupChatAct.class);
                it.putExtra("gno", gno);
                context.startActivity(it);
            }
        }, 2000);

    }

    /**
     * Posts the tips request and continues to jumpToKfAct only when the reply has error "0". Every
     * other result, and the offline case, are silent.
     */
    public static void getJumpKf(final Context context) {
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/groupMsg/sendKfTips");
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        EntityData resp = EntityData.fromJson(msg.obj.toString());
                        if (resp != null && "0".equals(resp.getError())) {
                            jumpToKfAct(context);
                        }
                    }

                }
            }, null, null);
        }

    }

    /**
     * Same as getJumpKf, but posts the group number to sendKfOrder.
     */
    public static void getMyGpJumpKfWithGno(final Context context, final String gno) {
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/groupMsg/sendKfOrder");
            entity.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        EntityData resp = EntityData.fromJson(msg.obj.toString());
                        if (resp != null && "0".equals(resp.getError())) {
                            jumpToKfAct(context);
                        }
                    }

                }
            }, null, null);
        }
    }

    /**
     * Loads a page of up to 60 messages for gno from ggmsq, starting at ults when one is given.
     * The messages are stored as type "sq" through saveListData before the list goes to onSuccess.
     * fetchFlag is sent as "f", and inside saveListData it also decides whether the newest time is
     * saved (only for "N"). Every failure path, including offline, calls onFailure(null, null).
     */
    public static void loadSqData(final Context context, final String ults,
                                  final String fetchFlag, final String gno, final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/groupMsg/ggmsq");
            if (!StringUtils.isEmpty(ults))
                entity.addBodyParameter("ults", ults);
            entity.addBodyParameter("f", fetchFlag);
            entity.addBodyParameter("gno", gno);
            // The page size is sent as a string; loadGpData asks for 100 and loadDOpenData for 20.
            entity.addBodyParameter("limit", "60");

            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    // onSuccess gets the list even when it is null or empty; only
                                    // a non-empty list is saved.
                                    if ("0".equals(resp.getError())) {
                                        if (resp.getMsgs() != null
                                                && resp.getMsgs().size() > 0) {
                                            saveListData(context, resp.getMsgs(), gno,
                                                    "sq", fetchFlag);
                                        }
                                        listener.onSuccess(resp.getMsgs());
                                    } else {
                                        listener.onFailure(null, null);
                                        if ("-1".equals(resp.getError())) {
                                            ToastUtil.show(context,
                                                    context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context,
                                                    context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context,
                                            context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                // A failed request reports failure first, then handleSyMessage
                                // maps the error code, which for 401 logs the user out.
                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Same request as loadSqData against ggmd, saving as type "di". Failures differ: an error
     * reply or an unparsable body only toasts without calling the listener, what values other than
     * 0 and 1 do nothing, and offline shows a dialog with no callback.
     */
    public static void loadDiData(final Context context, final String ults, final String fetchFlag, final String gno,
                                  final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/ggmd");
            if (!StringUtils.isEmpty(ults))
                entity.addBodyParameter("ults", ults);
            entity.addBodyParameter("f", fetchFlag);
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("limit", "60");

            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {
                                        if (resp.getMsgs() != null
                                                && resp.getMsgs().size() > 0) {
                                            saveListData(context, resp.getMsgs(), gno,
                                                    "di", fetchFlag);
                                        }
                                        listener.onSuccess(resp.getMsgs());
                                    } else {
                                        if ("-1".equals(resp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:

                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Group message page of up to 100 from endpoint 263213, saved as type "gp". Failures are
     * handled as in loadDiData, except that offline shows a toast instead of a dialog.
     */
    public static void loadGpData(final Context context, final String ults, final String fetchFlag, final String gno,
                                  final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/263213");
            if (!StringUtils.isEmpty(ults))
                entity.addBodyParameter("ults", ults);
            entity.addBodyParameter("f", fetchFlag);
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("limit", "100");

            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {
                                        if (resp.getMsgs() != null
                                                && resp.getMsgs().size() > 0) {
                                            saveListData(context, resp.getMsgs(), gno,
                                                    "gp", fetchFlag);
                                        }
                                        listener.onSuccess(resp.getMsgs());
                                    } else {
                                        if ("-1".equals(resp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Same request and reply handling as loadGpData; the only difference is that offline shows a
     * dialog instead of a toast.
     */
    public static void newLoadGpData(final Context context, final String ults, final String fetchFlag, final String gno,
                                     final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/263213");
            if (!StringUtils.isEmpty(ults))
                entity.addBodyParameter("ults", ults);
            entity.addBodyParameter("f", fetchFlag);
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("limit", "100");

            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {
                                        if (resp.getMsgs() != null
                                                && resp.getMsgs().size() > 0) {
                                            saveListData(context, resp.getMsgs(), gno,
                                                    "gp", fetchFlag);
                                        }
                                        listener.onSuccess(resp.getMsgs());
                                    } else {
                                        if ("-1".equals(resp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Loads up to 20 messages from getGroupMsgKm and stores them as type "sq". Failures are
     * handled as in loadSqData: every failure path, offline included, calls onFailure.
     */
    public static void loadDOpenData(final Context context, final String ults, final String fetchFlag, final String gno,
                                     final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/groupMsg/getGroupMsgKm");
            if (!StringUtils.isEmpty(ults))
                entity.addBodyParameter("ults", ults);
            entity.addBodyParameter("f", fetchFlag);
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("limit", "20");
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {
                                        if (resp.getMsgs() != null
                                                && resp.getMsgs().size() > 0) {
                                            saveListData(context, resp.getMsgs(), gno,
                                                    "sq", fetchFlag);
                                        }
                                        listener.onSuccess(resp.getMsgs());
                                    } else {
                                        listener.onFailure(null, null);
                                        if ("-1".equals(resp.getError())) {
                                            ToastUtil.show(context,
                                                    context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context,
                                                    context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context,
                                            context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Stores each fetched message with msgType set, turning orgTags into a JSON tags string, and
     * tracks the highest ults seen, starting from the value stored under the per-group key. Goods
     * order types 205, 210 and 211 each send ACTION_GOODS_ORDER_LOADDATA. The maximum is written
     * back only when f is "N", so other fetch flags store messages without moving the group's
     * newest time.
     */
    public static void saveListData(final Context context,
                                    List<GMsg> gms, final String gno, String msgType, String f) {
        long lts = 0;
        // The per-group key is this action prefix with gno appended; updateGpMsgMaxTime builds the
        // same key.
        String timeType = "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
        if (gms != null && gms.size() > 0) {
            // parseLong needs a numeric value stored under timeType; null or non-numeric text
            // throws NumberFormatException before any message is saved.
            lts = Long.parseLong(AppDao.getTimeStamp(ViewHolderUtils.getDb(),
                    timeType));
            for (GMsg gm : gms) {
                gm.setMsgType(msgType);
                if (gm.getOrgTags() != null)
                    gm.setTags(DataGson.getInstance().toJson(gm.getOrgTags()));
                if (gm.getTp() != null
                        && ("205".equals(gm.getTp()) || "210".equals(gm.getTp())
                        || "211".equals(gm.getTp()))) {
                    // The broadcast goes out once per matching message, so a page with three such
                    // messages sends it three times.
                    Intent send = new Intent("ACTION_GOODS_ORDER_LOADDATA");
                    LocalBroadcastManager.getInstance(context).
                            sendBroadcast(send);
                }
                // The open id is read again for every message in the page.
                final String myoid = LoginDao.getOpenId(ViewHolderUtils.getDb());
                // getTp is dereferenced here, so each message needs a non-null tp. Type "80"
                // messages carry a PushContent in msg whose aoid names the addressed user.
                if (gm.getTp().equals("80") && gm.getOid() != null && !StringUtils.isEmpty(myoid)) {
                    PushContent content = PushContent.fromJson(gm.getMsg());
                    if (content != null && content.getAoid() != null) {
                        if (!content.getAoid().equals(myoid)
                                && !gm.getOid().equals(myoid)) {
                            // Neither the addressed user nor the sender is the current user, so st
                            // is set to "N" before saving. This is the same test
                            // getTextMsgAtSomebody makes.
                            gm.setSt("N");
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), gm);
                        } else {
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), gm);
                        }
                    } else if (content != null
                            ) {
                        // Content without an aoid is saved unchanged; content that cannot be
                        // parsed is not saved at all.
                        MsgDao.saveGmsg(ViewHolderUtils.getDb(), gm);

                    }
                } else {
                    MsgDao.saveGmsg(ViewHolderUtils.getDb(), gm);
                }

                // Running maximum: a stored 100 followed by ults 90 and then 150 ends at 150. The
                // value never drops below what was already stored.
                if (lts <= gm.getUlts()) {
                    lts = gm.getUlts();
                }
            }
            // f is dereferenced here, so it must be non-null whenever the list is non-empty.
            if (f.equals("N"))
                saveGpMsgMaxTime(timeType, lts);
        }

    }

    /**
     * Overwrites the stored newest time for gno with lts whenever f is non-null, whatever its
     * value. Unlike saveListData, no comparison is made, so this can move the stored value
     * backwards.
     */
    public static void updateGpMsgMaxTime(long lts, String gno, String f) {
        if (f != null) {
            String timeType = "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            saveGpMsgMaxTime(timeType, lts);
        }

    }

    /**
     * Saves lts as a decimal string under url in the AppDao timestamp table; saveListData and
     * updateGpMsgMaxTime pass the per-group key.
     */
    public static void saveGpMsgMaxTime(String url, long lts) {
        new TimeStamp();
        TimeStamp ts = new TimeStamp();
        ts.seturl(url);
        ts.setLts(String.valueOf(lts));
        AppDao.saveTimeStamp(ViewHolderUtils.getDb(), ts);
    }


    /**
     * Sends text to gno, taking the addressed user aoid from cc when it has an oid and from oid
     * otherwise. Success stores the server's message with msgType and st "Y", copies sender icons
     * from the local group, updates the group's last message, deletes the temporary copy and the
     * draft, and broadcasts the draft, refresh and finish events. Any failure, offline included,
     * re-saves tempGm with isCommitting "N" and broadcasts a refresh so the message shows as not
     * sent.
     */
    public static void sendTextMsg(final Context context, String msgTxt, final String gno, final String msgType, Contact cc, String oid, final GMsg tempGm) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(
                    context.getString(R.string.http_service_url)
                            + "/god/groupMsg/133865");
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("text", msgTxt);
            // cc takes priority over oid; with neither, no aoid is sent.
            if (cc != null && cc.getOid() != null) {
                entity.addBodyParameter("aoid", cc.getOid());
            } else if (oid != null) {
                entity.addBodyParameter("aoid", oid);
            }
            // mark is "tmpMid_" followed by the current epoch time in milliseconds, so two sends
            // in the same millisecond get the same mark.
            String mark = "tmpMid_" + String.valueOf(new Date().getTime());
            if (mark != null) {
                entity.addBodyParameter("mark", mark);
            }
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // A reply with what other than 0, or with a null body, changes nothing, so
                    // tempGm stays in its committing state.
                    if (msg.what == 0 && msg.obj != null) {
                        GMsg gmsg = GMsg.fromJson(msg.obj.toString());
                        if (gmsg != null) {
                            if ("0".equals(gmsg.getError())) {
                                gmsg.setMsgType(msgType);
                                gmsg.setSt("Y");
                                // Icons are set only when the group is stored locally.
                                SyLR lr = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                if (lr != null) {
                                    GetMsgUtils.setMsgUrsIco(lr, gmsg);
                                }
                                MsgDao.saveGmsg(ViewHolderUtils.getDb(), gmsg);
                                FollowUtils.updateGpLastMsg(context, gno);
                                // The temporary copy is removed only after the server copy has
                                // been saved.
                                if (tempGm != null && tempGm.getTmpid() != null) {
                                    MsgDao.delTempMsg(ViewHolderUtils.getDb(), tempGm.getTmpid());
                                }
                                // The draft is deleted and ACTION_GROUP_UPDATE_DRAFT is broadcast
                                // for gno once the text has been accepted.
                                DraftMsgDao.deleteDraft(ViewHolderUtils.getDb(), gno);
                                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_DRAFT ");
                                intent.putExtra("gno", gno);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                // The refresh action is per group: the prefix with gno appended.
                                Intent saveIntent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                                        + gno);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(saveIntent);
                                Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);

                            } else {
                                // The failure paths dereference tempGm, so callers must pass one.
                                // They delete the temp row and save it again with isCommitting
                                // "N", using x.getDb(MyApp.daoConfig) rather than
                                // ViewHolderUtils.getDb().
                                MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempGm.getTmpid());
                                tempGm.setIsCommitting("N");
                                MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempGm);
                                Intent saveIntent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                                        + tempGm.getGno());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(saveIntent);
                                if ("-1".equals(gmsg.getError())) {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    if (!StringUtils.isEmpty(gmsg.getError_description()))
                                        Log.e("DATA", "sendRpHandler=Error=>" + gmsg.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                            }
                        } else {
                            // An unparsable body is handled like an error reply and, in addition,
                            // sends the finish broadcast.
                            MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempGm.getTmpid());
                            tempGm.setIsCommitting("N");
                            MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempGm);
                            Intent saveIntent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                                    + tempGm.getGno());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(saveIntent);
                            Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }
                    }
                }
            }, null, null);
        } else {
            // Offline goes through the same revert as a failed reply, then shows msg_err_1000.
            MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempGm.getTmpid());
            tempGm.setIsCommitting("N");
            MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempGm);
            Intent saveIntent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                    + tempGm.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(saveIntent);
            Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Prepares the first path in result on HttpUtil's executor: it is processed through
     * DealImageUtils when dealImg is set and used as is otherwise. A temporary single-picture
     * message is saved for lr, the chat is refreshed, and GroupMsgSinglePicCommitService is
     * started with the gno and the message's tmpid to upload it. Any exception, including one from
     * an empty result list, is logged and the send is dropped.
     */
    public static void sendSinglePic(final Context context, final List<String> result,
                                     final int type, final boolean dealImg, final SyLR lr, final String mark) {
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = null;
                    if (dealImg) {
                        path = DealImageUtils.dealWithBmp(context, result.get(0), type);
                    } else {
                        path = result.get(0);
                    }

                    // An empty processed path skips everything, with no message or feedback.
                    if (!StringUtils.isEmpty(path)) {
                        GMsg gm = GetMsgUtils.createSinglePicMsg(path, lr, mark);
                        updateGmsgType(gm, lr.getTp());
                        // The message is saved as a temporary entry before the upload service
                        // starts, so the chat can show it while it is being sent.
                        MsgDao.saveTempGmsg(ViewHolderUtils.getDb(), gm);
                        FollowUtils.updateGpLastMsg(context, lr.getGno());
                        Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                                + lr.getGno());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                        Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);
                        Intent intent = new Intent(context, GroupMsgSinglePicCommitService.class);
                        intent.putExtra("gno", lr.getGno());
                        // Without a tmpid, the service receives only the gno.
                        if (gm.getTmpid() != null) {
                            intent.putExtra("tmpid", gm.getTmpid());
                        }
                        context.startService(intent);
                    }
                } catch (Exception ex) {
                    Log.e("DATA", ex.getMessage(), ex);
                }
            }
        });
    }

    public static void shareToSq(final Context context, final String gno, final String mid, final ActionCallbackListener<GMsg> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/groupMsg/526091");
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("mid", mid);

            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        GMsg gMsg = GMsg.fromJson(msg.obj.toString());
                        if (gMsg != null) {
                            if ("0".equals(gMsg.getError())) {
                                // Shared messages are always stored as type "sq", whatever gno's
                                // group type is.
                                gMsg.setMsgType("sq");
                                MsgDao.saveGmsg(ViewHolderUtils.getDb(), gMsg);
                                Intent saveIntent2 = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                                        + gno);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(saveIntent2);
                                Intent newMsgIntent2 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent2);
                                listener.onSuccess(gMsg);
                            } else {
                                // A server description is shown as a dialog; without one, a
                                // generic toast is shown.
                                if (gMsg.getError_description() != null) {
                                    DialogUtils.showMessage(context, gMsg.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                listener.onFailure(null, null);
                            }
                        } else {
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }

    }

    public static void loadLiveData(final Context context,final String gnos) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/groupLiveRoom/256733");
            // An empty gnos leaves the parameter out.
            if (!StringUtils.isEmpty(gnos))
                entity.addBodyParameter("gnos", gnos);
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        LRoomResp lRoomResp = LRoomResp.fromJson(msg.obj.toString());
                        if (lRoomResp != null) {
                            if ("0".equals(lRoomResp.getError())) {
                                // Only the first room in the list is shown, cast to LRoom.
                                if (lRoomResp.getDatas() != null && lRoomResp.getDatas().size() > 0) {
                                    GpDialogUtils.showLiveDialog(context, (LRoom) lRoomResp.getDatas().get(0));
                                }
                                // After a successful lookup the clipboard is replaced with an
                                // empty plain-text clip. This also happens when the list is empty.
                                ClipboardManager myClipboard;
                                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip;
                                myClip = ClipData.newPlainText(null, null);
                                myClipboard.setPrimaryClip(myClip);

                            } else if ("-1".equals(lRoomResp.getError())) {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }
                    }
                    // The progress closes after every reply, including failed ones.
                    DialogUtils.disProgress("");
                }
            }, null, null);
        } else {
            DialogUtils.disProgress("");
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }

    }

    /**
     * Same pattern as loadLiveData for a friend number: on error "0", FriendInfoAct opens with the
     * MyFriend and the clipboard is emptied in the same way. Offline closes the progress and shows
     * a dialog.
     */
    public static void loadFriendData(final Context context,final String no) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/friend/806971");
            if (!StringUtils.isEmpty(no))
                entity.addBodyParameter("no", no);
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        MyFriend myFriend = MyFriend.fromJson(msg.obj.toString());
                        if (myFriend != null) {
                            if ("0".equals(myFriend.getError())) {
                                Intent intent = new Intent(context, FriendInfoAct.class);
                                intent.putExtra("myFriend", myFriend);
                                context.startActivity(intent);
                                ClipboardManager myClipboard;
                                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip;
                                myClip = ClipData.newPlainText(null, null);
                                myClipboard.setPrimaryClip(myClip);

                            } else if ("-1".equals(myFriend.getError())) {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }
                    }
                    DialogUtils.disProgress("");
                }
            }, null, null);
        } else {
            DialogUtils.disProgress("");
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }

    }

    public static void handleThrowable(Context context, String code) {
        // Parses code as a decimal int, so a non-numeric code throws NumberFormatException.
        // Example: "401" leads to the logout path.
        int c = Integer.parseInt(code);
        dealError(context, c);
    }

    public static void handleSyMessage(android.os.Message msg, Context context) {
        // 1000 is the fallback code when the failure carries no HttpException, which shows the
        // generic server-error toast.
        int code = 1000;
        try {
            if (msg.obj instanceof HttpException) {
                HttpException ex = (HttpException) msg.obj;
                code = ex.getCode();
            }
            // Exceptions from dealError, such as from the logout path, are swallowed by the catch
            // below.
            dealError(context, code);
        } catch (Exception ex) {

        }

    }

    /**
     * Maps an error code to feedback: -1 shows a server-error dialog, 1000 a toast, and 401 logs
     * the user out. Every other code is ignored.
     */
    public static void dealError(Context context, int code) {
        switch (code) {
            case -1:
                DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                break;
            case 1000:
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                break;
            case 401:
                // Logout order: push aliases are removed, the login is cleared, the app API and
                // the mTencent session are released, push is registered again with no vendor
                // token, receivers are told to clear the index, and MainAct is opened at most
                // once.
                clearPush(context);

                MyApp.loginOut();
                MyApp.getInstance().api.unregisterApp();
                MyApp.getInstance().mTencent.logout(context);
                // clearPush has already made this same doPush call, so the registration request is
                // posted twice.
                LoadChatDataUtils.doPush(context, MyApp.getInstance(), null, "N", "N");
                Intent clear = new Intent("com.dalvadex.sq.action.ACTION_DELETE_INDEX");
                LocalBroadcastManager.getInstance(context).sendBroadcast(clear);

                // showLoginAct stops repeated 401 replies from opening MainAct more than once;
                // nothing here sets it back to false.
                if (!MyApp.getInstance().showLoginAct) {
                    MyApp.getInstance().showLoginAct = true;
                    Intent intent = new Intent(context, MainAct.class);
                    intent.putExtra("exLogout", "Y");
                    // CLEAR_TASK together with NEW_TASK replaces the whole task with MainAct and
                    // lets a non-activity context start it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true when the message's PushContent names an addressed aoid that is neither the
     * current user nor the sender. It returns false for a null sender, no logged-in user,
     * unparsable content or no aoid. Example: aoid "b", sender "c", current user "a" gives true;
     * aoid "a" gives false. saveListData applies the same test to mark type "80" messages.
     */
    public static boolean getTextMsgAtSomebody(GMsg gm) {
        String myoid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        if (gm.getOid() != null && !StringUtils.isEmpty(myoid)) {
            PushContent content = PushContent.fromJson(gm.getMsg());
            if (content != null && content.getAoid() != null) {
                if (!content.getAoid().equals(myoid)
                        && !gm.getOid().equals(myoid)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Reports a click on ad adId in lr's group. No Handler is passed, so the reply is not handled.
     * Nothing is sent when lr or its gno is null.
     */
    public static void clickAdRecord(final Context context, SyLR lr, String adId) {
        if (lr != null && lr.getGno() != null) {
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/groupLiveRoom/861935");
            entity.addBodyParameter("adId", adId);
            entity.addBodyParameter("gno", lr.getGno());
            HttpUtil.getInstance().HttpPost(entity, null, null);
        } else {
            return;
        }


    }

    /**
     * Resolves a scanned code through the server. A reply whose success field is "0" leads to
     * enterRoom's listener form with the returned gno, and listener.onSuccess receives the BarCode
     * once enterRoom reports success. All other replies fail with the lb_scan_fail toast. msg.what
     * is not examined.
     */
    public static void getBarCode(final Context context, String loginCode, final String addWay, final ActionCallbackListener<BarCode> listener) {
        RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                + "/god/group/269899");
        entity.addBodyParameter("bc", loginCode);
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    final BarCode barCode = BarCode.fromJson(msg.obj.toString());
                    if (barCode != null && "0".equals(barCode.getSuccess())) {
                        // enterRoom's listener form calls back only when the group is already
                        // stored; for a new group it joins through addToLiveRoom, and this
                        // listener then gets no callback.
                        LoadChatDataUtils.enterRoom(context, barCode.getGno(), addWay, new ActionCallbackListener<SyLR>() {
                            @Override
                            public void onSuccess(SyLR data) {
                                listener.onSuccess(barCode);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                            }
                        });

                    } else if (barCode != null && "-1".equals(barCode.getError())) {
                        listener.onFailure(null, null);
                        ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                    } else {
                        listener.onFailure(null, null);
                        ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                    }
                } else {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                }

            }
        }, null, null);
    }

    public static void getKeyData(final Context context, String keyWord, final ActionCallbackListener<SyGoodsPage> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(context.getResources().getString(R.string.http_service_url)
                    + "/god/prodNew/689825");
            entity.addBodyParameter("keyword", keyWord);
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    // A null message or body fails without a toast, unlike the error cases below.
                    if (msg == null || msg.obj == null) {
                        listener.onFailure(null, null);
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            SyGoodsPage syGoodsPage = SyGoodsPage.fromJson(msg.obj.toString());
                            // Success needs a parsed page with at least one product; an empty
                            // result fails with a server-error toast.
                            if (syGoodsPage != null && syGoodsPage.getProds() != null && syGoodsPage.getProds().size() > 0) {
                                listener.onSuccess(syGoodsPage);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }

                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }

            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }


    }

    /**
     * Acts on a scanned QR result by operType. No type opens val as a web page, "2" enters group
     * val, "4" searches goods with val as the keyword, "6" opens val as a web page, and any other
     * type just reports success. An empty val returns at once without calling the listener.
     */
    public static void showBlankResult(final Context context, BlankQrResult result, final String addWay,
                                       final ActionCallbackListener<EntityData> listener) {
        if (StringUtils.isEmpty(result.getVal())) return;
        String val = result.getVal();
        if (StringUtils.isEmpty(result.getOperType())) {
            Intent intent = new Intent(context, AdWebActivity.class);
            intent.putExtra("url", val);
            context.startActivity(intent);
            listener.onSuccess(null);
            return;
        }
        String operType = result.getOperType();
        if ("2".equals(operType)) {
            // onSuccess is called as soon as enterRoom has been started, not when the room has
            // opened or been joined.
            LoadChatDataUtils.enterRoom(context, val, addWay);
            listener.onSuccess(null);
        } else if ("4".equals(operType)) {
            // Only the keyword search passes its outcome through to the listener.
            LoadChatDataUtils.getKeyData(context, val, new ActionCallbackListener<SyGoodsPage>() {
                @Override
                public void onSuccess(SyGoodsPage data) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    listener.onFailure(null, null);
                }
            });
        } else if ("5".equals(operType)) {
            // type 5 is ignored; the listener is not called
        } else if ("6".equals(operType)) {
            Intent intent = new Intent(context, AdWebActivity.class);
            intent.putExtra("url", val);
            context.startActivity(intent);
            listener.onSuccess(null);
        } else {
            listener.onSuccess(null);
        }
    }

    /**
     * Joins the logged-in user by uoid to gno with fav "Y", adding cOid when one is given. A
     * successful reply stores the group with gpTp "70" only when it is absent and broadcasts
     * HIDE_UPDATE, plus ACTION_TRIP_SHARE_PULL_NEW_DATA for tp "25". It then opens the group
     * through enterRoom's listener form and passes on that result. There is no network check and
     * no isLoading guard.
     */
    public static void addMemForScanCode(final Context context, final String gno, String cOid,
                                         final String addWay, final ActionCallbackListener<SyLR> listener) {
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                + "/god/group/973538");
        entity.addBodyParameter("gno", gno);
        entity.addBodyParameter("fav", "Y");
        // The user profile must be stored, because loginUser is dereferenced here.
        entity.addBodyParameter("oids", loginUser.getUoid());
        if (addWay != null) {
            entity.addBodyParameter("addWay", addWay);
        }
        if (cOid != null) {
            entity.addBodyParameter("cOid", cOid);
        }
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            SyLR lr = SyLR.fromJson(msg.obj.toString());
                            if (lr != null && "0".equals(lr.getError())) {
                                // Unlike the enterRoom overloads, the server tp is not mapped: a
                                // new row always gets gpTp "70".
                                if (GpDao.getSyGp(ViewHolderUtils.getDb(), lr.getGno()) == null) {
                                    lr.setGpTp("70");
                                    GpDao.saveSyGp(ViewHolderUtils.getDb(), lr);
                                }

                                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
                                intent.putExtra("gno", lr.getGno());
                                LocalBroadcastManager.getInstance(context).
                                        sendBroadcast(intent);

                                if (lr.getTp().equals("25")) {
                                    Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_TRIP_SHARE_PULL_NEW_DATA");
                                    LocalBroadcastManager.getInstance(context).
                                            sendBroadcast(intent1);
                                }

                                // The group saved just above lets enterRoom take its local branch,
                                // which opens the chat and calls the listener.
                                LoadChatDataUtils.enterRoom(context, lr.getGno(), addWay, new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        listener.onSuccess(data);
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        listener.onFailure(null, null);
                                    }
                                });

                            } else {
                                if (lr != null && "-1".equals(lr.getError())) {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                } else if (lr != null && "-2".equals(lr.getError())) {
                                    // "-2" toasts the server's description when there is one; all
                                    // failure branches call onFailure.
                                    if (lr.getError_description() != null) {
                                        ToastUtil.show(context, lr.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);

                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Posts a force-add request for friend oid. The handler only calls super, so nothing reacts to
     * the reply; qjAddFri sends the same request with progress and feedback.
     */
    public static void autoAddFri(final Context context, String oid, ActionCallbackListener<SyLR> listener) {
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                + "/god/friend/forceAddFriend");
        entity.addBodyParameter("fid", oid);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

            }
        }, null, null);
    }

    /**
     * When every character of str can be encoded in ISO-8859-1, its Latin-1 bytes are read again
     * as GB2312 and that result is returned; otherwise str is returned unchanged. Example: "abc"
     * stays "abc", because ASCII bytes decode the same in GB2312. Text with characters outside
     * Latin-1 fails canEncode and is returned as is. Both paths log at info level.
     */
    public static String recode(String str) {
        String formart = "";

        try {
            boolean ISO = Charset.forName("ISO-8859-1")

                    .newEncoder()

                    .canEncode(str);

            if (ISO) {

                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");

                Log.i("1234      ISO8859-1", formart);
                return formart;
            } else {

                Log.i("1234      stringExtra", str);
                return str;
            }
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return formart;
    }

    /**
     * Returns the text after the first "oid=", up to the next "oid=" or "&" if there is one, and null
     * when there is none. Example: "p?oid=abc" gives "abc". "p?oid=" gives null because split
     * drops trailing empty strings.
     */
    public static String scanPersonCode(String oid) {
        String aOid = null;
        // split takes a regex, but "oid=" has no special characters, so it matches literally.
        String[] loginCodes = oid.split("oid=");
        if (loginCodes != null && loginCodes.length > 1) {
            aOid = loginCodes[1];
            if (aOid != null) {
                // Only text up to the first "&" is kept, so "p?oid=abc&x=1" gives "abc".
                int subIndex = aOid.indexOf("&");
                if (subIndex > -1) {
                    loginCodes = aOid.split("&");
                    if (loginCodes != null && loginCodes.length > 0) {
                        aOid = loginCodes[0];

                    }
                }
            }
        }

        return aOid;
    }

    /**
     * Returns everything after the first "mid=", or null when there is none. Unlike scanPersonCode
     * it does not stop at "&": "x?mid=7&y=1" gives "7&y=1". A second "mid=" cuts the result there,
     * so "mid=1mid=2" gives "1".
     */
    public static String scanMidCode(String mid) {
        String aOid = null;
        String[] loginCodes = mid.split("mid=");
        if (loginCodes != null && loginCodes.length > 1) {
            aOid = loginCodes[1];
        }
        return aOid;
    }

    /**
     * Same rule for "gno=": "p?gno=g1" gives "g1", and a missing or empty value gives null because
     * split drops trailing empty strings.
     */
    public static String scanLrCode(String gno) {
        String lrGno = null;
        String[] lrCodes = gno.split("gno=");
        if (lrCodes != null && lrCodes.length > 1) {
            lrGno = lrCodes[1];
        }
        return lrGno;
    }

    public static String scanLiveEssenceCode(String qrCode) {
        // Takes the text after the last "/g/". Without "/g/", lastIndexOf returns -1, so the
        // substring starts at index 2; for example "xy12" gives "12".
        String mark = qrCode.substring(qrCode.lastIndexOf("/g/") + 3, qrCode.length());
        if (mark.indexOf("selDate") > -1) {
            // When "selDate" appears, everything from the first "?" is dropped: "h/g/ab?selDate=1"
            // gives "ab". "[?]" matches a literal question mark; a bare "?" would not be a valid
            // regex.
            String[] arr = mark.split("[?]");
            if (arr != null && arr.length > 0) {
                mark = arr[0];
            }
        }

        return mark;


    }

    public static boolean isPureNum(String loginCode) {
        // Matches ASCII digits over the whole string. The * also accepts an empty string, so ""
        // gives true, "123" true and "12a" false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(loginCode);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches product messages for gno and, on error "0", passes resp.getDatas() (not getMsgs) to
     * onSuccess. Other paths call onFailure, most of them with a server-error toast. Nothing is
     * saved locally.
     */
    public static void getNewProd(final Context context, String gno, final ActionCallbackListener<List<GMsg>> listener) {
        RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                + "/god/groupLiveRoom/getDianshang");
        entity.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                            if (resp != null) {
                                if ("0".equals(resp.getError())) {
                                    listener.onSuccess(resp.getDatas());
                                } else {
                                    listener.onFailure(null, null);
                                    if ("-1".equals(resp.getError())) {
                                        ToastUtil.show(context,
                                                context.getString(R.string.msg_err_server));
                                    } else {
                                        ToastUtil.show(context,
                                                context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context,
                                        context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context,
                                    context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    public static void deleteMsg(final Context context, final GMsg gm, final String gno, final ActionCallbackListener<EntityData> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/groupMsg/779563");
        // Only the message's gmid is sent; gno is used later just for the broadcast action.
        entity.addBodyParameter("gmid", gm.getGmid());

        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(final android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData resp = EntityData.fromJson(msg.obj.toString());
                            if (resp != null) {
                                if ("0".equals(resp.getError())) {

                                    // On success the local copy is kept but marked st "N" rather
                                    // than deleted.
                                    MsgDao.setGMsgSt(ViewHolderUtils.getDb(), gm.getGmid(), "N");
                                    // 当前群若有该消息精彩，则删除
                                    MsgBestDao.delGMsgBest(ViewHolderUtils.getDb(), gm.getGmid());
                                    // The removal action is per group, the prefix with gno
                                    // appended, and carries the gmid so a receiver can drop that
                                    // one message.
                                    Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gno);
                                    newMsgIntent.putExtra("gmid", gm.getGmid());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);
                                    listener.onSuccess(resp);
                                } else {
                                    listener.onFailure(null, null);
                                    // "-1" shows a fixed take-down failure text, while other
                                    // errors show the generic server error; every failure calls
                                    // onFailure.
                                    if ("-1".equals(resp.getError())) {
                                        ToastUtil.show(context, "下架失败");
                                    } else {
                                        ToastUtil.show(context,
                                                context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context,
                                        context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context,
                                    context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }

                }

            }
        }, null, null);


    }

    /**
     * Opens a one-to-one chat with oid; with no logged-in open id it closes the progress and fails
     * at once. When a stored contact points to a stored group, that group's last time is set to
     * now, it is saved and announced, open group chats are told to finish, and enterRoom opens it
     * 50 ms later. Otherwise the server creates the chat group, which is stored when new and
     * opened the same way.
     */
    public static void jionInSingleChat(final Context context, final String oid, final ActionCallbackListener<SyLR> listener) {

        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        String myOid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        if (StringUtils.isEmpty(myOid)) {
            DialogUtils.disProgress("");
            listener.onFailure(null, null);
            return;
        }
        SyLR mlr = null;
        // The contact's gno links the friend to their chat group; without a contact, the server
        // path is taken.
        final Contact cc = ContactDao.getContactByOid(ViewHolderUtils.getDb(), oid);
        if (cc != null) {
            mlr = GpDao.getSyGp(ViewHolderUtils.getDb(), cc.getGno());
        }


        if (mlr != null && cc != null && !StringUtils.isEmpty(cc.getGno())) {

            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
            intent.putExtra("gno", cc.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            DialogUtils.disProgress("");
            // Updating lt and saving the row moves the existing chat to the current time before it
            // is announced.
            mlr.setLt(DateUtil.getSysTimeSecond());
            GpDao.saveSyGp(ViewHolderUtils.getDb(), mlr);

            Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
            intent1.putExtra("gno", mlr.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            // ACTION_FINSH_GROUPCHAT is broadcast before the delayed enterRoom, so receivers get
            // it before the new chat is opened.
            Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_FINSH_GROUPCHAT");
            LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);

            Handler handler = new Handler();
            // enterRoom is delayed 50 ms on this thread's Looper, while listener.onSuccess runs
            // right away, before the room opens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadChatDataUtils.enterRoom(context, cc.getGno(), "single");
                }
            }, 50);
            listener.onSuccess(mlr);
        } else {
            if (NetUtils.isNetworkConnected(context)) {
                RequestParams entity = new RequestParams(getSSL(context) + "/god/group/136329");
                // Both members go into one oids value joined by "##", for example "me1##you2".
                entity.addBodyParameter("oids", myOid + "##" + oid);
                HttpUtil.getInstance().HttpPost(entity, new Handler() {

                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:
                                    final SyLR gp = SyLR.fromJson(msg.obj.toString());
                                    if (gp != null) {
                                        if ("0".equals(gp.getError())) {
                                            // A new single chat gets the current time, pushSt "Y"
                                            // and gpTp "80".
                                            gp.setLt(DateUtil.getSysTimeSecond());
                                            gp.setPushSt("Y");
                                            gp.setGpTp("80");
                                            // An existing row is not replaced, and ep "Y" is set
                                            // only on a row that is saved for the first time.
                                            if (GpDao.getSyGp(ViewHolderUtils.getDb(), gp.getGno()) == null) {
                                                gp.setEp("Y");
                                                GpDao.saveSyGp(ViewHolderUtils.getDb(), gp);
                                            }

                                            Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
                                            intent1.putExtra("gno", gp.getGno());
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                            Intent newMsgIntent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(newMsgIntent);

                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadChatDataUtils.enterRoom(context, gp.getGno(), "single");
                                                }
                                            }, 50);
                                            listener.onSuccess(gp);
                                        } else {
                                            if (gp.getError_description() != null) {
                                                DialogUtils.showMessage(context, gp.getError_description());
                                            } else {
                                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                            }
                                            listener.onFailure(null, null);
                                        }
                                    } else {
                                        listener.onFailure(null, null);
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    break;
                                case 1:
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The progress closes after every reply.
                        DialogUtils.disProgress("");
                    }
                }, null, null);
            } else {
                listener.onFailure(null, null);
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            }


        }
    }

    /**
     * Force-adds fid as a friend. Error "0" calls onSuccess. Other errors show the description in
     * a dialog when there is one, or a toast, and then call onFailure. Offline fails with a
     * server-error toast.
     */
    public static void qjAddFri(final Context context, String fid, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            RequestParams entity = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/friend/forceAddFriend");
            entity.addBodyParameter("fid", fid);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {

                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if (data != null) {
                                    if ("0".equals(data.getError())) {
                                        listener.onSuccess(data);
                                    } else {
                                        if (data.getError_description() != null) {
                                            DialogUtils.showMessage(context, data.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                        listener.onFailure(null, null);
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                            default:
                                break;
                        }
                    }

                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * Requests a payment order for notifications in group gno. Error "0" passes the Payment to
     * onSuccess. "-2" with a description passes that text as onFailure's message. Every other
     * error shows LoadFuncUtils.showNetTip without calling the listener. what 1 calls onFailure,
     * handleSyMessage and then the net tip.
     */
    public static void payNotiService(final Context mcontext, final String gno, final ActionCallbackListener<Payment> listener) {
        RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/order/v2/pnco");
        entity.addBodyParameter("gno", gno);
        DialogUtils.showProgress("", mcontext, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            if (payment != null) {
                                if ("0".equals(payment.getError())) {
                                    listener.onSuccess(payment);
                                } else {
                                    // The description length check decides between telling the
                                    // caller and showing the tip; an empty "-2" description goes
                                    // to showNetTip.
                                    if ("-2".equals(payment.getError())) {
                                        if (payment.getError_description() != null && payment.getError_description().length() > 0) {
                                            listener.onFailure(null, payment.getError_description());
                                        } else {
                                            LoadFuncUtils.showNetTip(mcontext, payment.getError_description());
                                        }
                                    } else {
                                        LoadFuncUtils.showNetTip(mcontext, payment.getError_description());
                                    }
                                }
                            } else {
                                LoadFuncUtils.showNetTip(mcontext, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Requests a payment order for sending a message of type msgTp, identified by mark, in gno.
     * Error "0" gives onSuccess; other errors show the description in a confirm dialog, or a
     * toast, and do not call the listener. Unparsable bodies and what values other than 0 and 1
     * only show the net tip.
     */
    public static void getPayMsgsOrder(final Context context, String gno, String mark, String msgTp, final ActionCallbackListener<Payment> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/order/v2/pmo");
        entity.addBodyParameter("gno", gno);
        entity.addBodyParameter("mark", mark);
        entity.addBodyParameter("msgTp", msgTp);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            if (payment != null) {
                                if ("0".equals(payment.getError())) {
                                    listener.onSuccess(payment);
                                } else {
                                    if (payment.getError_description() != null && payment.getError_description().length() > 0) {
                                        DialogUtils.showConfirmDialog(context, payment.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Checks payment status for tp in gno. Error "-3" is also passed to onSuccess, so the listener
     * must read payment.getError() to tell it apart from "0". Other errors show the description or
     * a toast without a listener call.
     */
    public static void checkTransPay(final Context context, String gno, final String tp, final ActionCallbackListener<Payment> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/groupLiveRoom/checkTransPay");
        entity.addBodyParameter("gno", gno);
        entity.addBodyParameter("tp", tp);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            if (payment != null) {
                                if ("0".equals(payment.getError())){
                                    listener.onSuccess(payment);
                                } else{
                                    if ("-3".equals(payment.getError())){
                                        listener.onSuccess(payment);
                                    } else if (payment.getError_description() != null && payment.getError_description().length() > 0) {
                                        DialogUtils.showConfirmDialog(context, payment.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Hands a share event to LogShareService. An empty mid logs nothing, and tp is passed through
     * unchecked.
     */
    public static void logShareAction(Context context, String mid, String tp) {
        if (StringUtils.isEmpty(mid)) return;
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", tp);
        context.startService(intent);
    }

    /**
     * Requests a cash payment order for red packet rpId. Only a parsed reply with error "0"
     * reaches onSuccess; other replies show the net tip, and what 1 also calls onFailure and
     * handleSyMessage.
     */
    public static void getRedpOrder(final Context mcontext, String rpId, final ActionCallbackListener<Payment> listener) {
        RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/order/v2/cashRed");
        entity.addBodyParameter("rpId", rpId);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            if (payment != null && "0".equals(payment.getError())) {
                                listener.onSuccess(payment);
                            } else {
                                LoadFuncUtils.showNetTip(mcontext, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }
            }
        }, null, null);

    }

    /**
     * Saves a red packet for gno with amt, pc and remark, adding locateNm, lat, lng and distance
     * only when each is non-null. Error "0" passes the created GMsg to onSuccess; other errors
     * show the net tip. what 1 also calls onFailure and handleSyMessage.
     */
    public static void createRedpOrder(final Context mcontext, String gno, String amt,
                                       String pc, String remark, String locateNm, String lat, String lng, String distance, final ActionCallbackListener<GMsg> listener) {
        RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/groupMsg/saveWxRedpack");
        entity.addBodyParameter("gno", gno);
        entity.addBodyParameter("amt", amt);
        entity.addBodyParameter("pc", pc);
        entity.addBodyParameter("remark", remark);
        if (locateNm != null)
            entity.addBodyParameter("locateNm", locateNm);
        if (lat != null)
            entity.addBodyParameter("lat", lat);
        if (lng != null)
            entity.addBodyParameter("lng", lng);
        if (distance != null)
            entity.addBodyParameter("distance", distance);

        DialogUtils.showProgress("", mcontext, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GMsg gm = GMsg.fromJson(msg.obj.toString());
                            if ("0".equals(gm.getError())) {
                                listener.onSuccess(gm);
                            } else {
                                LoadFuncUtils.showNetTip(mcontext, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Loads red packet rpId as a RedpModel. Error "0" gives onSuccess and other errors show the
     * net tip; what 1 also calls onFailure and handleSyMessage.
     */
    public static void getRedpData(final Context mcontext, String rpId, final ActionCallbackListener<RedpModel> listener){
        RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/wxRp/get");
        entity.addBodyParameter("rpId", rpId);

        DialogUtils.showProgress("", mcontext, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpModel model = RedpModel.fromJson(msg.obj.toString());
                            if ("0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                LoadFuncUtils.showNetTip(mcontext, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Saves a red-packet draft, sending each field only when it is non-empty; lat and lng are sent
     * only together with a non-empty locateNm. Error "0" closes the progress and calls onSuccess.
     * Any other error calls onFailure with the error code and description before showing a dialog
     * or the net tip.
     */
    public static void saveRedpackTmp(final Context mcontext, String gno, String amt,
                                      String pc, String remark, String locateNm, String lat, String lng, String distance, String adTips, String adUrl, final ActionCallbackListener<RedpackTmpResp> listener) {
        RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/wxRp/saveRedpackTmpNew");
        if (!StringUtils.isEmpty(gno)) {

            entity.addBodyParameter("gno", gno);
        }
        if (!StringUtils.isEmpty(amt)) {
            entity.addBodyParameter("amt", amt);
        }
        if (!StringUtils.isEmpty(pc)) {
            entity.addBodyParameter("pc", pc);
        }
        if (!StringUtils.isEmpty(remark)) {
            entity.addBodyParameter("remark", remark);
        }
        // A location without a name drops lat and lng, even when they are set.
        if (!StringUtils.isEmpty(locateNm)) {
            entity.addBodyParameter("locateNm", locateNm);
            if (!StringUtils.isEmpty(lat)) {
                entity.addBodyParameter("lat", lat);
            }
            if (!StringUtils.isEmpty(lng)) {
                entity.addBodyParameter("lng", lng);
            }
        }

        if (!StringUtils.isEmpty(distance)) {
            entity.addBodyParameter("distance", distance);
        }
        if (!StringUtils.isEmpty(adTips)) {
            entity.addBodyParameter("adTips", adTips);
        }
        if (!StringUtils.isEmpty(adUrl)) {
            entity.addBodyParameter("adUrl", adUrl);
        }
        DialogUtils.showProgressWithContent("", mcontext, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpackTmpResp rs = RedpackTmpResp.fromJson(msg.obj.toString());
                            if ("0".equals(rs.getError())) {
                                DialogUtils.disProgress("");
                                listener.onSuccess(rs);
                            } else {
                                DialogUtils.disProgress("");
                                // Unlike most methods here, the error code and description reach
                                // the listener.
                                listener.onFailure(rs.getError(), rs.getError_description());
                                if ("-2".equals(rs.getError())) {
                                    if (rs.getError_description() != null && rs.getError_description().length() > 0) {
                                        // "-2" with a description offers "申请开通". Accepting fetches
                                        // the group through getVgno and enters it with addWay
                                        // "red".
                                        DialogUtils.showConfirmDialog(mcontext, rs.getError_description(), false, new View.OnClickListener() {

                                            @Override
                                            public void onClick(final View v) {
                                                DialogUtils.myDialog.dismiss();
                                                LoadChatDataUtils.getVgno(mcontext, new ActionCallbackListener<SyLR>() {

                                                    @Override
                                                    public void onSuccess(SyLR gp) {
                                                        LoadChatDataUtils.enterRoom(mcontext, gp.getGno(), "red");
                                                    }

                                                    @Override
                                                    public void onFailure(String errorEvent, String message) {

                                                    }
                                                });

                                            }
                                        }, null, "申请开通");
                                    } else {
                                        LoadFuncUtils.showNetTip(mcontext, null);
                                    }
                                } else {
                                    LoadFuncUtils.showNetTip(mcontext, null);
                                }
                            }
                            break;
                        case 1:
                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            handleSyMessage(msg, mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                } else {
                    // A null body also closes the progress and fails, so the progress is closed on
                    // every path.
                    listener.onFailure(null, null);
                    DialogUtils.disProgress("");
                }
            }
        }, null, null);
    }

    /**
     * Asks the server to calculate an amount for gno from isWakeup, tp and ext, all sent as given.
     * Error "0" passes the calcTwAmtResp to onSuccess; other errors show the net tip.
     */
    public static void calcTwAmt(final Context context, String isWakeup,
                                 String tp, String ext, String gno, final ActionCallbackListener<calcTwAmtResp> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/order/v2/calcTwAmt");
        entity.addBodyParameter("gno", gno);
        entity.addBodyParameter("isWakeup", isWakeup);
        entity.addBodyParameter("tp", tp);
        entity.addBodyParameter("ext", ext);

        DialogUtils.showProgress("calcTwAmt", context, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("calcTwAmt");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            calcTwAmtResp rs = calcTwAmtResp.fromJson(msg.obj.toString());
                            if ("0".equals(rs.getError())) {
                                listener.onSuccess(rs);
                            } else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Fetches extra link data for mid. Error "0" calls onSuccess, other errors get no callback and
     * no feedback, and what 1 calls onFailure, handleSyMessage and the net tip.
     */
    public static void getTwRedLink(final Context context, final String mid, final ActionCallbackListener<TwRedLinkResp> listener) {

        RequestParams entity = new RequestParams(getSSL(context) + "/god/notifyContent/getExt");
        entity.addBodyParameter("mid", mid);

        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            TwRedLinkResp gmResp = TwRedLinkResp.fromJson(msg.obj.toString());
                            if ("0".equals(gmResp.getError())) {
                                listener.onSuccess(gmResp);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * Fetches content for mid. Error "0" gives onSuccess and any other parsed reply or what value
     * gives onFailure; a null body gives neither.
     */
    public static void getTwContent(final Context context, String mid, final ActionCallbackListener<TwContentResp> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/notifyContent/getTwContent");
        entity.addBodyParameter("mid", mid);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            TwContentResp gmResp = TwContentResp.fromJson(msg.obj.toString());
                            if ("0".equals(gmResp.getError())) {
                                listener.onSuccess(gmResp);
                            } else {
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Fetches a group from getCtGp and, on error "0", saves it locally, replacing any stored row,
     * before passing it to onSuccess. saveRedpackTmp uses it to enter that group.
     */
    public static void getVgno(final Context context, final ActionCallbackListener<SyLR> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/friend/getCtGp");
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            SyLR gmResp = SyLR.fromJson(msg.obj.toString());
                            if ("0".equals(gmResp.getError())) {
                                GpDao.saveSyGp(ViewHolderUtils.getDb(), gmResp);
                                listener.onSuccess(gmResp);
                            } else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            handleSyMessage(msg, context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Reports through onSuccess whether red packet rpId is fully opened. The result is true only
     * when error is "0" and openCnt equals totalCnt, and false for every other outcome; this
     * method has no onFailure path.
     */
    public static void getRedpDetail(final Context context, String rpId, final ActionCallbackListener<Boolean> listener) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/wxRp/get");
        entity.addBodyParameter("rpId", rpId);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpDetailResp gmResp = RedpDetailResp.fromJson(msg.obj.toString());
                            if ("0".equals(gmResp.getError())) {
                                // Example: 5 opened out of 5 gives true, 4 out of 5 gives false.
                                if (gmResp.getOpenCnt() == gmResp.getTotalCnt()) {
                                    listener.onSuccess(true);
                                } else {
                                    listener.onSuccess(false);
                                }
                            } else {
                                listener.onSuccess(false);
                            }
                            break;
                        default:
                            listener.onSuccess(false);
                            break;

                    }
                } else {
                    listener.onSuccess(false);
                }
            }
        }, null, null);
    }

    /**
     * Saves red packet rpId again as a new draft. On error "0" it goes straight to payment for the
     * returned rpId through the getRedpOrder overload that opens PaymentChannelAct. Other errors
     * show the description or a toast.
     */
    public static void reSendRedp(final Context context, String rpId, final String gno) {
        RequestParams entity = new RequestParams(getSSL(context) + "/god/wxRp/saveRedpackTmpReSendNew");
        entity.addBodyParameter("rpId", rpId);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpDetailResp rs = RedpDetailResp.fromJson(msg.obj.toString());
                            if (rs != null && "0".equals(rs.getError())) {
                                LoadChatDataUtils.getRedpOrder(context, rs.getRpId(),gno);
                            } else {
                                String errMsg = rs != null ? rs.getError_description() : null;
                                if (errMsg != null) {
                                    DialogUtils.showMessage(context, errMsg);
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;

                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }


    /**
     * Requests the cash order and opens PaymentChannelAct with it, marked fromCharge "Y", unityuan
     * "Y" and fromRedpGno gno. Failures end at the net tip shown by the other overload, and
     * nothing else happens.
     */
    public static void getRedpOrder(final Context context, String rpId,final String gno) {
        getRedpOrder(context, rpId, new ActionCallbackListener<Payment>() {

            @Override
            public void onSuccess(Payment data) {
                Intent it = new Intent(context, PaymentChannelAct.class);
                it.putExtra("payData", data);
                it.putExtra("fromCharge", "Y");
                it.putExtra("unityuan", "Y");
                it.putExtra("fromRedpGno", gno);
                context.startActivity(it);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Loads redeemable functions for gno. Only a parsed reply with error "0" succeeds; everything
     * else, a null body included, calls onFailure.
     */
    public static void getFuncData(final Context context,final  String gno,final ActionCallbackListener<GpFuncResp> listener){
        RequestParams entity = new RequestParams(getSSL(context) + "/god/func/redeem/getFunc");
        entity.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GpFuncResp gpFuncResp = GpFuncResp.fromJson(msg.obj.toString());
                            if (gpFuncResp != null && "0".equals(gpFuncResp.getError())) {
                                listener.onSuccess(gpFuncResp);
                            } else {
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;

                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    /**
     * Same handling as getFuncData, against the intercom endpoint.
     */
    public static void getFuncActivityData(final Context context,final  String gno,final ActionCallbackListener<GpFuncResp> listener){
        RequestParams entity = new RequestParams(getSSL(context) + "/god/intercom/getFunc");
        entity.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GpFuncResp gpFuncResp = GpFuncResp.fromJson(msg.obj.toString());
                            if (gpFuncResp != null && "0".equals(gpFuncResp.getError())) {
                                listener.onSuccess(gpFuncResp);
                            } else {
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;

                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    /**
     * Opens red packet rpId at lat and lng. Error "0" gives onSuccess. "-2" shows the server's
     * description in a dialog, or a toast when it is empty. Every other outcome toasts, and all
     * failures, a null body included, call onFailure.
     */
    public static void openWxRp(final Context context,final String rpId,final String lat,final String lng, final ActionCallbackListener<OpenWxRpResp> listener) {

        RequestParams entity = new RequestParams(getSSL(context) + "/god/wxRp/open");
        entity.addBodyParameter("rpId",rpId);
        entity.addBodyParameter("lat",lat);
        entity.addBodyParameter("lng",lng);
        DialogUtils.showProgress("openWxRp", context, "", false);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress();
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            OpenWxRpResp openWxRpResp = OpenWxRpResp.fromJson(msg.obj.toString());
                            if (openWxRpResp !=null && "0".equals(openWxRpResp.getError())){
                                listener.onSuccess(openWxRpResp);
                            } else if (openWxRpResp != null && "-2".equals(openWxRpResp.getError())){
                                if (!StringUtils.isEmpty(openWxRpResp.getError_description())) {
                                    DialogUtils.showMessage(context, openWxRpResp.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                listener.onFailure(null,null);
                            } else {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null,null);
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null,null);
                            break;
                    }
                } else {
                    listener.onFailure(null,null);
                }
            }
        }, null, null);

    }


    public static void saveFuncData(final Context context,final String gno,String relId,final ActionCallbackListener<BaseGMsg> listener){
        RequestParams entity = new RequestParams(getSSL(context) + "/god/groupMsg/saveFunc");
        entity.addBodyParameter("relId",relId);
        entity.addBodyParameter("gno",gno);
        // Each call sends a fresh random UUID as mark.
        entity.addBodyParameter("mark", UUID.randomUUID().toString());
        DialogUtils.showProgress("",context,"",false);

        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            BaseGMsg baseGMsg = BaseGMsg.fromJson(msg.obj.toString());
                            // Failures show a dialog or toast but do not call the listener.
                            if (baseGMsg != null && "0".equals(baseGMsg.getError())){
                                listener.onSuccess(baseGMsg);
                            } else if (baseGMsg != null && !StringUtils.isEmpty(baseGMsg.getError_description())){
                                DialogUtils.showMessage(context, baseGMsg.getError_description());
                            } else {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }

    /**
     * Registers push settings with the server: hwAk when it is non-null, plus the isMi and isVivo
     * flags. A reply with what other than 0, or a null body, retries with the same arguments while
     * mApp.doPushCnt is below 5. Example: starting from 0, retries happen at counts 0 through 4,
     * five in all; nothing here resets the counter.
     */
    public static void doPush(final Context mContext, final MyApp mApp, final String hwAk, final String isMi, final String isVivo) {
        RequestParams entity = new RequestParams(getSSL(mContext) + "/god/regPush/reg");
        if (hwAk != null) {
            entity.addBodyParameter("hwAk", hwAk);
        }
        entity.addBodyParameter("isMi", isMi);
        entity.addBodyParameter("isVivo", isVivo);
        HttpUtil.getInstance().HttpPost(entity, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    // A what 0 reply with a body counts as registered; its content is not read.
                    if (msg.what != 0) {
                        if (mApp.doPushCnt < 5) {
                            LoadChatDataUtils.doPush(mContext, mApp, hwAk, isMi, isVivo);
                            mApp.doPushCnt++;
                        }
                    }
                } else {
                    if (mApp.doPushCnt < 5) {
                        LoadChatDataUtils.doPush(mContext, mApp, hwAk, isMi, isVivo);
                        mApp.doPushCnt++;
                    }
                }
            }
        }, null, null);
    }

    public static AdData getAdData() {
        try {
            // Ads are throttled through the AD_TIMEOUT timestamp in AppDao.
            String timestamp = AppDao.getTimeStamp(ViewHolderUtils.getDb(), AD_TIMEOUT);


            // Example: with no stored value, lt is 0, "1" is stored and null is returned; on the
            // next call lt is 1 and an ad can be chosen.
            long lt = Long.valueOf(timestamp == null ? "0" : timestamp);

            long sysTime = DateUtil.getSysTimeSecond();
            TimeStamp ts = new TimeStamp();
            ts.seturl(AD_TIMEOUT);


            if (lt <= 0) {
                ts.setLts("1");
                AppDao.saveTimeStamp(ViewHolderUtils.getDb(), ts);
                return null;
            }
            // The area is the most specific non-empty value among city, province and country; with
            // no location, or all three empty, it stays "ALL".
            LocationData ld = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
            String area = "ALL";
            if (ld != null) {
                if (!TextUtils.isEmpty(ld.getCity())) {
                    area = ld.getCity();
                } else if (!TextUtils.isEmpty(ld.getProv())) {
                    area = ld.getProv();
                } else if (!TextUtils.isEmpty(ld.getCty())) {
                    area = ld.getCty();
                }
            }
            List<AdData> ad = SyGgDao.getAllAd(ViewHolderUtils.getDb(), area);
            // An area with no ads falls back to the "ALL" list.
            if (ad == null || ad != null && ad.size() == 0) {
                ad = SyGgDao.getAllAd(ViewHolderUtils.getDb(), "ALL");
            }
            if (ad != null && ad.size() > 0) {
                // The ad is chosen uniformly at random from the list.
                int index = new Random().nextInt(ad.size());
                AdData data = ad.get(index);
                // A chosen ad without an image is replaced by a single ad from "ALL".
                if (data == null || StringUtils.isEmpty(data.getImg())) {
                    data = SyGgDao.getAd(ViewHolderUtils.getDb(), "ALL");
                }
                // The current time is stored only when an ad is actually returned.
                if (data != null && data.getImg() != null) {
                    ts.setLts(String.valueOf(sysTime));
                    AppDao.saveTimeStamp(ViewHolderUtils.getDb(), ts);
                    return data;
                }
            }
        } catch (Exception ex) {
            Log.i("===1", "", ex);
        }
        return null;
    }

    /**
     * Creates an order for service record recId. Error "0" gives onSuccess; every other outcome
     * shows the description or a toast and calls onFailure. Offline shows msg_err_600 and fails.
     */
    public static void getBillOrder(final Context mcontext, String recId, final ActionCallbackListener<Payment> listener) {
        if (NetUtils.isNetworkConnected(mcontext)) {

            RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/order/v2/saveServRecOrder");
            entity.addBodyParameter("recId", recId);
            DialogUtils.showProgress("", mcontext, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                Payment payment = Payment.fromJson(msg.obj.toString());
                                if (payment != null && "0".equals(payment.getError())) {
                                    listener.onSuccess(payment);
                                } else {
                                    if (payment != null && !StringUtils.isEmpty(payment.getError_description())) {
                                        DialogUtils.showMessage(mcontext, payment.getError_description());
                                    } else {
                                        ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                }
                                break;
                            default:
                                ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                                break;
                        }
                    } else {
                        listener.onFailure(null, null);
                        ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_server));
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_600));
        }
    }

    /**
     * Creates an order for pending payment toPayId, guarded by isLoading like
     * didGroupPaymentOrder. A call made while busy returns silently, and any what 0 reply reaches
     * onSuccess without a null or error check.
     */
    public static void getFeeOrder(final Context context, String toPayId, final ActionCallbackListener<Payment> listener) {
        if (isLoading) {
            return;
        }
        RequestParams entity = new RequestParams(getSSL(context) + "/god/order/v2/saveToPayOrder");
        entity.addBodyParameter("toPayId", toPayId);
        DialogUtils.showProgress("", context, "", false);
        isLoading = true;
        HttpUtil.getInstance().HttpPost(entity, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            listener.onSuccess(payment);
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                        default:
                            break;
                    }
                }
                isLoading = false;
            }
        }, null, null);
    }

    /**
     * Registers push again with no vendor token, then removes this device's push alias. With
     * StringUtils.isXiaoMi() the MiPushClient alias is unset. With isHuawei and canHuaWeiPush the
     * HCM token is deleted on a new thread. A device supported by PushClient unbinds its alias and
     * deletes the JPush alias, and any other device only deletes the JPush alias. Without stored
     * login info, only the re-registration happens.
     */
    private static void clearPush(final Context mContext) {
        LoadChatDataUtils.doPush(mContext, MyApp.getInstance(), null, "N", "N");
        final LoginResponse loginResp = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
        if (loginResp != null) {
            if (StringUtils.isXiaoMi()) {
                MiPushClient.unsetAlias(MyApp.getContext(), loginResp.getPush_id(), null);
            } else {

                if (StringUtils.isHuawei() && StringUtils.canHuaWeiPush()) {
                    // The token is deleted on a separate thread instead of the caller's; an
                    // ApiException is ignored.
                    new Thread() {

                        @Override
                        public void run() {

                            try {
                                String mHWAppid = mContext.getResources().getString(R.string.hw_appid);
                                HmsInstanceId.getInstance(mContext).deleteToken(mHWAppid, "HCM");


                            } catch (ApiException e) {

                            }
                        }
                    }.start();
                } else if (PushClient.getInstance(mContext).isSupport()) {
                    PushClient.getInstance(mContext).unBindAlias(loginResp.getPush_id(), null);
                    JPushInterface.deleteAlias(mContext, 0);
                } else {
                    JPushInterface.deleteAlias(mContext, 0);
                }

            }
        }
    }

    /**
     * Puts group gno into do-not-disturb. Error "0" shows a fixed notice that the group is now in
     * do-not-disturb mode and that it will be cancelled when the user next enters the group, then
     * calls onSuccess. Other errors show the description or a toast without a callback; what 1
     * calls onFailure. Offline shows msg_err_600 and fails.
     */
    public static void updateDisturb(final Context context, final String gno, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams entity = new RequestParams(getSSL(context) + "/god/groupLiveRoom/noDisturb");
            entity.addBodyParameter("gno", gno);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(data.getError())) {//成功
                                    DialogUtils.showMessage(context, "本群已设置成勿扰模式，下次进群自动取消勿扰模式。");
                                    listener.onSuccess(data);
                                } else {
                                    if (!StringUtils.isEmpty(data.getError_description())) {
                                        DialogUtils.showMessage(context, data.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }

    }

    /**
     * Reads the isolation state of oid in gno. Any what 0 reply is passed to onSuccess as the
     * parsed IsolationModel without a check; other what values and offline call onFailure.
     */
    public static void getIsolationSt(Context mcontext, final String gno, final String oid, final ActionCallbackListener<IsolationModel> listener) {

        if (NetUtils.isNetworkConnected(mcontext)) {
            RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/groupLiveRoom/getIsolationSt");
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("oid", oid);
            DialogUtils.showProgress("", mcontext, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                IsolationModel data = IsolationModel.fromJson(msg.obj.toString());
                                listener.onSuccess(data);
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
        } else {
            ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

    /**
     * Sets the isolation state st for oid in gno. Error "0" gives onSuccess; other errors show the
     * description in a confirm dialog, or a toast, and call onFailure.
     */
    public static void usrIsolation(final Context mcontext, String gno, String oid, String st, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(mcontext)) {
            RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/groupLiveRoom/usrIsolation");
            entity.addBodyParameter("gno", gno);
            entity.addBodyParameter("oid", oid);
            entity.addBodyParameter("st", st);
            DialogUtils.showProgress("", mcontext, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(data.getError())) {//成功
                                    listener.onSuccess(data);
                                } else {
                                    if (!StringUtils.isEmpty(data.getError_description())) {
                                        DialogUtils.showConfirmDialog(mcontext, data.getError_description());
                                    } else {
                                        ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                }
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
        } else {
            ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

    /**
     * Tells the server that the messages of gno were refreshed. Only error "0" succeeds, and
     * offline fails silently, without a toast.
     */
    public static void msgRefreshed(Context mcontext, String gno, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(mcontext)) {
            RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/groupLiveRoom/msgRefreshed");
            entity.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(data.getError())) {//成功
                                    listener.onSuccess(data);
                                } else {
                                    listener.onFailure(null, null);
                                }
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
        } else {
            listener.onFailure(null, null);
        }
    }

    /**
     * Loads admin notice messages for gno and, on error "0", passes getMsgs to onSuccess without
     * saving them. Error replies only toast; what 1 calls onFailure and handleSyMessage; offline
     * shows a dialog.
     */
    public static void getChatNoti(final Context mcontext, String gno, final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(mcontext)) {
            RequestParams entity = new RequestParams(mcontext.getString(R.string.http_service_url)
                    + "/god/groupMsg/adminGroupMsgGet");
            entity.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                                if (resp != null) {
                                    if ("0".equals(resp.getError())) {
                                        listener.onSuccess(resp.getMsgs());
                                    } else {
                                        if ("-1".equals(resp.getError())) {
                                            ToastUtil.show(mcontext,
                                                    mcontext.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(mcontext,
                                                    mcontext.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    ToastUtil.show(mcontext,
                                            mcontext.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg, mcontext);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(mcontext, mcontext.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Loads recent users of gno. Only a parsed reply with error "0" reaches onSuccess; no other
     * outcome, offline included, calls the listener.
     */
    public static void getRecentUsrs(Context mcontext, String gno,
                                     final ActionCallbackListener<RecentUsrsResp> listener) {
        if (NetUtils.isNetworkConnected(mcontext)) {
            RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/groupLiveRoom/getRecentUsrs");
            entity.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                RecentUsrsResp recentUsrsResp = RecentUsrsResp.fromJson(msg.obj.toString());
                                if (recentUsrsResp != null && "0".equals(recentUsrsResp.getError())) {
                                    listener.onSuccess(recentUsrsResp);
                                }
                                break;
                        }
                    }
                }
            }, null, null);
        }
    }

    /**
     * Resolves a scanned user code; targetOid is sent only when it is non-null. Error "0" gives
     * onSuccess. "-1" and "-2" toast the server's description, or a server error when there is
     * none. Every failure calls onFailure.
     */
    public static void scanUsrQrCode(final Context context, final String targetOid, final ActionCallbackListener<ScanUsrQrModel> listener) {

        RequestParams request = new RequestParams(context.getString(R.string.http_service_url)
                + "/god/usr/scanUsrQrCode");

        if (targetOid != null) {
            request.addBodyParameter("targetOid", targetOid);
        }

        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(request, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            ScanUsrQrModel resp = ScanUsrQrModel.fromJson(msg.obj.toString());
                            if (resp != null && "0".equals(resp.getError())) {
                                listener.onSuccess(resp);
                            } else {
                                if (resp != null && "-1".equals(resp.getError())) {
                                    if (resp.getError_description() != null) {
                                        ToastUtil.show(context, resp.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                } else if (resp != null && "-2".equals(resp.getError())) {
                                    if (resp.getError_description() != null) {
                                        ToastUtil.show(context, resp.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }

            }
        }, null, null);
    }

    /**
     * Adds user addOpenId. Error "0" gives onSuccess; other errors show the description in a
     * confirm dialog, or a toast, and call onFailure. Offline shows msg_err_600 and fails.
     */
    public static void gpbAddDKUser(final Context mcontext, String addOpenId, final ActionCallbackListener<VipAddUserModel> listener){

        if (NetUtils.isNetworkConnected(mcontext)) {
            RequestParams entity = new RequestParams(getSSL(mcontext) + "/god/friend/gpbAddDKUser");
            entity.addBodyParameter("addOpenId", addOpenId);
            DialogUtils.showProgress("", mcontext, "", false);
            HttpUtil.getInstance().HttpPost(entity, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // The raw body is logged at debug level before anything else runs.
                    Log.d("===44===", String.valueOf(msg.obj));
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                VipAddUserModel data = VipAddUserModel.fromJson(msg.obj.toString());
                                if (data != null && "0".equals(data.getError())) {//成功
                                    listener.onSuccess(data);
                                } else {
                                    if (data != null && !StringUtils.isEmpty(data.getError_description())) {
                                        DialogUtils.showConfirmDialog(mcontext, data.getError_description());
                                    } else {
                                        ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                }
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
        } else {
            ToastUtil.show(mcontext, mcontext.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

}
