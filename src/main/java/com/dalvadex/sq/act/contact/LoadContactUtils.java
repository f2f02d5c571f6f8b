/*
 * Static helpers that post contact, friend-request, group-member and paid-add-order requests to
 * the server and report the outcome to an ActionCallbackListener. Each method builds
 * RequestParams, shows a progress dialog, and hands HttpUtil.HttpPost an anonymous Handler that
 * receives the reply. In that Handler, msg.what 0 with JSON text in msg.obj is parsed through a
 * model's fromJson, and an error field equal to "0" counts as success. Every method except
 * saveAddDKFriendOrder checks NetUtils first, and doDelFriend also updates the local database and
 * sends local broadcasts on success.
 */
package com.dalvadex.sq.act.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.PhoneContactsDAO;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.setting.GpInfo;
import com.dalvadex.sq.model.mems.GpMember;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Holds no state, so calls are independent. Each method builds its Handler with the no-argument
 * constructor, which binds it to the calling thread's Looper. Callers therefore need to be on a
 * Looper thread such as the UI thread, where the response callbacks then run.
 */
public class LoadContactUtils {
    /**
     * 通过手机，OpenId，或数据昵称，查找好友
     * @param oid
     * @param tel
     * @param no
     */
    public static void loadFriendInfoData(final Context context, String oid, String tel, String no, final ActionCallbackListener<MyFriend> listener){
        // When offline this path only dismisses any dialog and toasts msg_err_server. The listener
        // gets no callback, so callers cannot rely on hearing back.
        if(NetUtils.isNetworkConnected(context)){
            String url = context.getString(R.string.http_service_url) + "/god/friend/806971";
            RequestParams params = new RequestParams(url);
            // Only one identifier is sent, chosen in the order oid, tel, no. For example, oid ""
            // with tel "123" and no "abc" sends only tel. If all three are empty, the request is
            // posted with no body parameters.
            if(!StringUtils.isEmpty(oid)){
                params.addBodyParameter("oid",oid);
            }else if(!StringUtils.isEmpty(tel)){
                params.addBodyParameter("tel",tel);
            }else if(!StringUtils.isEmpty(no)){
                params.addBodyParameter("no",no);
            }
            String msg = context.getResources().getString(R.string.lb_loading);
            // The dialog is shown before posting and closed at the end of handleMessage, whichever
            // branch runs.
            DialogUtils.showProgressWithContent("",context,msg,false);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    super.handleMessage(msg);
                    // A null msg.obj skips parsing and only dismisses the dialog, so the listener
                    // is not called.
                    if(msg.obj != null){
                        // Any msg.what other than 0 falls through silently to the dialog
                        // dismissal.
                        if(msg.what == 0){
                            MyFriend myFriend = MyFriend.fromJson(msg.obj.toString());
                            if(myFriend != null){
                                // Error "0" passes the parsed friend to onSuccess and "-1" shows a
                                // server-error toast. Any other error code produces neither a
                                // toast nor a callback.
                                if("0".equals(myFriend.getError())){
                                    listener.onSuccess(myFriend);
                                }else if("-1".equals(myFriend.getError())){
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }
                            }else{
                                // A reply that fromJson cannot turn into a MyFriend is reported as
                                // a server error.
                                ToastUtil.show(context,context.getString(R.string.msg_err_server));
                            }
                        }
                    }
                    DialogUtils.disProgress("");
                }
            };
            HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
        }else{
            DialogUtils.disProgress("");
            ToastUtil.show(context,context.getString(R.string.msg_err_server));
        }
    }
    /**
     * 移除群成员
     * @param oids
     * @param listener
     */
    public static void delGpListMem(final Context context, String oids, SyLR contact, final ActionCallbackListener<String> listener){
        if(NetUtils.isNetworkConnected(context)){
            String url = LoadChatDataUtils.getSSL(context) + "/god/group/956987";
            RequestParams params = new RequestParams(url);
            // gno is added only when the group record and its gno are present; otherwise the
            // request carries just oids.
            if(contact != null && !StringUtils.isEmpty(contact.getGno())){
                params.addBodyParameter("gno",contact.getGno());
            }
            // oids is sent unchanged, and the same string is what onSuccess receives at the end,
            // not anything parsed from the reply.
            params.addBodyParameter("oids",oids);
            String msg = context.getResources().getString(R.string.lb_loading);
            DialogUtils.showProgressWithContent("",context,msg,false);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // With a null msg.obj none of the switch runs, so the listener hears nothing
                    // and only the dialog is closed.
                    if(msg.obj != null){
                        // what 0 is a parsed reply, and what 1 gets a failure callback plus a
                        // server-error toast. Any other value gets a failure callback without a
                        // toast.
                        switch (msg.what){
                            case 0:
                                GpInfo gpInfo = GpInfo.fromJson(msg.obj.toString());
                                if(gpInfo != null){
                                    // Success is judged only by the error field; the rest of the
                                    // parsed GpInfo is discarded.
                                    if("0".equals(gpInfo.getError())){
                                        listener.onSuccess(oids);
                                    }else {
                                        listener.onFailure(null,null);
                                        ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                    }
                                }else{
                                    listener.onFailure(null,null);
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null,null);
                                ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                break;
                            default:listener.onFailure(null,null);
                                break;
                        }

                    }
                    DialogUtils.disProgress("");
                }
            };
            HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
        }else{
            // Offline uses msg_err_1000 here, unlike loadFriendInfoData, and also notifies the
            // listener of failure.
            listener.onFailure(null,null);
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }
    /**
     * 获取群成员详细资料
     */
    public static void getGroupAllMem(final Context context, SyLR contact,int pn, final ActionCallbackListener<GpMember> listener){
        if(NetUtils.isNetworkConnected(context)){
            // Checked after the network test but before the dialog opens, so returning here leaves
            // no dialog to close. The listener is not called on this path.
            if(contact == null || StringUtils.isEmpty(contact.getGno())){
                ToastUtil.show(context,context.getString(R.string.msg_err_server));
                return;
            }
            String url = LoadChatDataUtils.getSSL(context) + "/god/group/325168";
            RequestParams params = new RequestParams(url );
            params.addBodyParameter("gno",contact.getGno());
            // The page number is sent as its decimal string; pn 2 becomes "2".
            params.addBodyParameter("pn",String.valueOf(pn));
            String msg = context.getResources().getString(R.string.lb_loading);
            DialogUtils.showProgressWithContent("",context,msg,false);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Replies with what other than 0, or with empty text, only close the dialog
                    // and produce no callback.
                    if(msg.what == 0){
                        if(msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                            if(msg.what != 0){
                                listener.onFailure(null,null);
                                ToastUtil.show(context,context.getString(R.string.msg_err_server));
                            }else{
                                // Success requires both a parsed object and error "0"; either
                                // failing gives onFailure plus a server-error toast.
                                GpMember gpInfo = GpMember.fromJson(msg.obj.toString());
                                if(gpInfo != null && "0".equals(gpInfo.getError())){
                                    listener.onSuccess(gpInfo);
                                }else{
                                    listener.onFailure(null,null);
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }
                            }
                        }
                    }
                    DialogUtils.disProgress("");
                }
            };
            HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
        }else{
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 端上拒绝已添加用户请求
     */
    public static void didReject(final Context context, String reqid,final ActionCallbackListener<EntityData> listener){
        if(NetUtils.isNetworkConnected(context)){
            String url = LoadChatDataUtils.getSSL(context) + "/god/friend/732339";
            RequestParams params = new RequestParams(url );
            params.addBodyParameter("reqid",reqid);
            String msg = context.getResources().getString(R.string.lb_loading);
            DialogUtils.showProgressWithContent("",context,msg,false);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The dialog is dismissed before any callback runs, so the listener works with
                    // it already gone.
                    DialogUtils.disProgress("");
                    // Every non-success branch both toasts a literal rejection-failure message and
                    // calls onFailure. Once a message arrives, the listener is notified exactly
                    // once.
                    if(msg.what == 0){
                        if(msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            if(data != null && "0".equals(data.getError())){
                                listener.onSuccess(data);
                            }else{
                                ToastUtil.show(context,"拒绝失败");
                                listener.onFailure(null,null);
                            }
                        }else{
                            ToastUtil.show(context,"拒绝失败");
                            listener.onFailure(null,null);
                        }
                    }else{
                        ToastUtil.show(context,"拒绝失败");
                        listener.onFailure(null,null);
                    }
                }
            };
            HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
        }else{
            // With no network the listener is told of failure immediately and the request is never
            // posted.
            listener.onFailure(null,null);
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }
    /**
     * 端上接受已添加用户请求
     */
    public static void didAccept(final Context context, String reqid, final ActionCallbackListener<EntityData> listener){
        if(NetUtils.isNetworkConnected(context)){
            String url = LoadChatDataUtils.getSSL(context) + "/god/friend/967258";
            RequestParams params = new RequestParams(url );
            params.addBodyParameter("reqid",reqid);
            String msg = context.getResources().getString(R.string.lb_loading);
            DialogUtils.showProgressWithContent("",context,msg,false);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Mirrors didReject with a different endpoint and a literal acceptance-failure
                    // toast. The dialog closes first, then the listener is notified once on every
                    // path.
                    DialogUtils.disProgress("");
                    if(msg.what == 0){
                        if(msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            // A non-null EntityData with error "0" is the only success case. Its
                            // whole object is passed to onSuccess.
                            if(data != null && "0".equals(data.getError())){
                                listener.onSuccess(data);
                            }else{
                                listener.onFailure(null,null);
                                ToastUtil.show(context,"接受失败");
                            }
                        }else{
                            listener.onFailure(null,null);
                            ToastUtil.show(context,"接受失败");
                        }
                    }else{
                        listener.onFailure(null,null);
                        ToastUtil.show(context,"接受失败");
                    }

                }
            };
            HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
        }else{
            listener.onFailure(null,null);
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }
    /**
     * 删除好友关系
     * @param oid
     */
    public static void doDelFriend(final Context context, final String oid,final ActionCallbackListener<EntityData> listener){
        if(NetUtils.isNetworkConnected(context)){
            String url = LoadChatDataUtils.getSSL(context) + "/god/friend/652266";
            RequestParams params = new RequestParams(url);
            // oid is final because the Handler below uses it again to clean up local data after
            // the server confirms.
            params.addBodyParameter("oid",oid);
            String msg = context.getResources().getString(R.string.lb_loading);
            DialogUtils.showProgressWithContent("",context,msg,false);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Closed before the local database work, so that work runs after the dialog is
                    // gone.
                    DialogUtils.disProgress("");
                    if(msg.what == 0){
                        if(msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            // Local changes happen only after the server reports error "0"; a
                            // failed reply leaves the database untouched.
                            if(data != null && "0".equals(data.getError())){
                                // The contact is read before the local friend delete so that its
                                // gno is captured first and can drive the group cleanup below.
                                Contact contact = ContactDao.getContactByOid(ViewHolderUtils.getDb(),oid);
                                PhoneContactsDAO.delFriendInfo(ViewHolderUtils.getDb(), oid);
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // in this process see the deleted oid.
                                Intent ag = new Intent("com.dalvadex.sq.action.ACTION_DELETE_FRIEND");
                                ag.putExtra("oid",oid);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(ag);
                                // Only a contact with a non-empty gno triggers the group step. It
                                // marks that group inactive in the database and broadcasts the
                                // gno.
                                if(contact != null && !StringUtils.isEmpty(contact.getGno())){
                                    GpDao.updateGroupInactiveSt(ViewHolderUtils.getDb(),contact.getGno());
                                    Intent ag_delgp = new Intent("com.dalvadex.sq.action.ACTION_GROUP_DELETE");
                                    ag_delgp.putExtra("gno",contact.getGno());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(ag_delgp);
                                }
                                // onSuccess comes after the database updates and broadcasts, so
                                // receivers and the listener both see the cleaned-up local state.
                                listener.onSuccess(data);
                            }else{
                                // Failure branches here call onFailure without any toast, unlike
                                // the accept and reject methods.
                                listener.onFailure(null,null);
                            }
                        }else{
                            listener.onFailure(null,null);
                        }
                    }else{
                        listener.onFailure(null,null);
                    }
                }
            };
            HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
        }else{
            // Offline only shows a toast; the listener receives no failure callback on this path.
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 保存添加好友的订单接口
     * @param addOpenId
     */
    public static void saveAddDKFriendOrder(final Context context, String addOpenId, final ActionCallbackListener<Payment> listener){
        // No NetUtils check is made here, so an offline device still posts. The result depends on
        // what HttpUtil reports to the Handler.
        String url = LoadChatDataUtils.getSSL(context) + "/god/order/v2/saveAddDKFriendOrder";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("addOpenId",addOpenId);
        String msg = "";
        // Uses showProgress with an empty message rather than the loading text the other methods
        // pass.
        DialogUtils.showProgress("",context,msg,false);
        Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                // A null msg.obj closes the dialog only, with no callback.
                if(msg.obj != null){
                    switch (msg.what){
                        case 0:
                            Payment payment = Payment.fromJson(msg.obj.toString());
                            if(payment != null){
                                // Error "0" hands the parsed Payment to onSuccess. Other replies
                                // in this case never call onFailure, so the listener only hears
                                // about success here.
                                if("0".equals(payment.getError())){
                                    listener.onSuccess(payment);
                                }else if(payment.getError_description()!= null && payment.getError_description().length() > 0){
                                    DialogUtils.showConfirmDialog(context,payment.getError_description());
                                }else{
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }
                            }else{
                                // A reply that fails to parse is shown as a network tip rather
                                // than a server error.
                                LoadFuncUtils.showNetTip(context,null);
                            }
                            break;
                        // what 1 is the only branch here that calls onFailure. It also passes the
                        // raw Message to handleSyMessage before showing the network tip.
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context,null);
                            break;
                        // Any other what value shows the network tip without notifying the
                        // listener.
                        default:
                            LoadFuncUtils.showNetTip(context,null);
                            break;
                    }
                }
            }
        };
        HttpUtil.getInstance().HttpPost(params,mHandler,null,null);
    }
}
