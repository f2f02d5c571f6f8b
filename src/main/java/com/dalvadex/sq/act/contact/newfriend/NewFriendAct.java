/*
 * Shows pending friend invitations from the local database, followed by stored phone contacts, in
 * one RecyclerView, and handles the accept, reject, add, chat and info actions on each row. The
 * activity and NewFriendAdapter share the same srcList object, so every change is made to that
 * list in place and followed by notifyDataSetChanged. A finished action marks the contact's St as
 * "Y" or "N", deletes its NewInvite record, and sends local broadcasts so other screens can
 * refresh. The isLoading flag lets only one accept, reject or add request run at a time.
 * LocalReceive applies accept or reject results from broadcasts to tempContact, the row that was
 * last clicked.
 */
package com.dalvadex.sq.act.contact.newfriend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.db.PhoneContactsDAO;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.phonecontacts.NewInvite;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.frinendinfo.FriendinfoUtils;
import com.dalvadex.sq.utils.frinendinfo.PayOrderResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewFriendAct extends BaseAct {

    public final static String TAG = "NewFriendAct";

    private LinearLayout ll_bg;//根布局
    private ImageView iv_left;
    private TextView tv_title;

    private List<PhoneContact> srcList;
    private RecyclerView lv_group;
    private NewFriendAdapter adapter;
    private LinearLayoutManager mLayoutManager;// 布局管理器
    private LinearLayout ll_new_friend;//新的朋友
    private TextView tv_iv_red_id;
    private TextView tv_iv_red_note;
    /**
     * Also read by LocalReceive, which applies broadcast accept and reject results to this
     * contact.
     */
    private PhoneContact tempContact;//当前点击的联系人


    private LocalReceive localReceiver;

    /**
     * Guard shared by didAccept, didReject and addFriend. While it is true, each of them returns
     * at once, and every success and failure callback sets it back to false.
     */
    private boolean isLoading = false;
    private boolean isLoadingNews = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_friend);
        initView();
    }

    /**
     * Order matters here: the adapter must be created and attached before showData runs, because
     * showData calls notifyDataSetChanged on it.
     */
    public void initView() {
        ll_bg = (LinearLayout) this.findViewById(R.id.ll_bg);
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        super.initView(getString(R.string.lb_new_friend), tv_title, iv_left, null, this, ll_bg);


        ll_new_friend = (LinearLayout) this.findViewById(R.id.ll_new_friend);
        tv_iv_red_id = (TextView) this.findViewById(R.id.tv_iv_red_id);
        tv_iv_red_note = (TextView) this.findViewById(R.id.tv_iv_red_note);



        lv_group = (RecyclerView) this.findViewById(R.id.lv_group);
        // A non-empty cached value is written into its badge while that badge is set GONE. An
        // empty value leaves the badge as the layout defines it.
        String contactid=mApp.getCacheString("CONTACT_TIP2");
        String contactNote=mApp.getCacheString("CONTACT_TIP3");
        if(!StringUtils.isEmpty(contactid)){
            tv_iv_red_id.setVisibility(View.GONE);
            tv_iv_red_id.setText(contactid);
        }
        if(!StringUtils.isEmpty(contactNote)){
            tv_iv_red_note.setVisibility(View.GONE);
            tv_iv_red_note.setText(contactNote);
        }

        ll_new_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFriendAct.this, NewFriendSearchAct.class);
                startActivity(intent);
            }
        });
        // This list instance is handed to the adapter and is never reassigned later, only cleared
        // and refilled, so the adapter always reads the current rows.
        srcList = new ArrayList<PhoneContact>();
        mLayoutManager = new LinearLayoutManager(mContext);
        lv_group.setLayoutManager(mLayoutManager);
        adapter = new NewFriendAdapter(mApp, mContext, srcList);
        lv_group.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewFriendListener());

        //注册接收广播
        localReceiver = new LocalReceive();
        // Registered here, before any data is loaded, and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_FRIEND_ACCEPT");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_FRIEND_REJECT");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);

        isLoadingNews = false;
        // Clearing first means the list holds only the rows that showData loads.
        srcList.clear();
        showData();

        // Sends a tracking event with act TAP_ME and ext xdpy each time the screen is created.
        Intent intent = new Intent(mContext, ClickActionTraceService.class);
        intent.putExtra("act", "TAP_ME");
        intent.putExtra("ext", "xdpy");
        mContext.startService(intent);

    }

    /**
     * 同意好友请求
     *
     * @param contact
     * @param position
     */
    private void didAccept(final PhoneContact contact, int position) {
        // A click made while any accept, reject or add request is still pending is dropped without
        // a message.
        if (isLoading) {
            return;
        }
        isLoading = true;
        tempContact = contact;

        // A null contact or a null rid shows the generic error toast and releases the guard, and
        // no request is sent.
        if (contact == null || (contact != null && contact.getRid() == null)) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            isLoading = false;
            return;
        }


        // On success the contact is marked "Y" and removed from the list by delItem (which also
        // deletes its invite), the guard is released, FriendsReceiveService is started with action
        // F2, two refresh broadcasts go out, and then the single chat is opened.
        LoadContactUtils.didAccept(mContext, contact.getRid(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                if (contact != null) {
                    contact.setSt("Y");
                    adapter.notifyDataSetChanged();
                    delItem(contact);
                    //接受好友后删除申请
                    NewInviteDAO.delNewInvite(mApp.db, contact.getOid());

                    isLoading = false;
                    //同步好友
                    Intent intent = new Intent();
                    intent.setClass(mContext, FriendsReceiveService.class);
                    intent.putExtra("action", "F2");
                    mContext.startService(intent);

                    //刷新红点
                    Intent refreshFriedIntent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshFriedIntent);
                    Intent intent1=new Intent("com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    adapter.notifyDataSetChanged();

                    jionInSingleChat(contact.getOid());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Failure only releases the guard. The row and its status stay as they were, and
                // no message is shown.
                isLoading = false;
            }
        });
    }

    /**
     * 同意以后跳转到聊天详情
     *
     * @param oid
     */
    private void jionInSingleChat(String oid) {
        // With a null oid no chat is opened and the activity stays open.
        if (oid == null) {
            return;
        }
        LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
            @Override
            public void onSuccess(SyLR data) {
                // The screen closes only when joining the chat succeeds. On failure it stays open,
                // with the accepted row already removed.
                NewFriendAct.this.finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }


    /**
     * 拒绝好友请求
     *
     * @param contact
     */
    private void didReject(final PhoneContact contact) {
        // Same guard and rid check as didAccept, but tempContact is not set here. It comes from
        // the click listener.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (contact == null || (contact != null && contact.getRid() == null)) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            isLoading = false;
            return;
        }

        LoadContactUtils.didReject(mContext, contact.getRid(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                // Reject does not remove the row. It only marks the rejected contact "N" and
                // redraws.
                isLoading = false;

                if (contact != null) {
                    contact.setSt("N");
                    //拒绝好友后删除申请
                    NewInviteDAO.delNewInvite(mApp.db, contact.getOid());
                }
                // The same two refresh broadcasts that didAccept sends.
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Intent intent1=new Intent("com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isLoading = false;

            }
        });
    }

    /**
     * 添加好友
     *
     * @param contact 用户信息
     */
    private void addFriend(final PhoneContact contact) {
        // contact is not null-checked here. It always comes from srcList through the click
        // listener, and an empty string is sent as the request text.
        if (isLoading) {
            return;
        }
        isLoading = true;

        FriendinfoUtils.addFriend(mApp, mContext, contact.getOid(), "", new ActionCallbackListener<PayOrderResp>() {
            @Override
            public void onSuccess(PayOrderResp data) {
                ToastUtil.show(mContext, mContext.getString(R.string.lb_send_request_add_friend));

                isLoading = false;
                // After a sent request, delItem removes the row, marks it "Y" and deletes any
                // invite with the same oid.
                delItem(contact);

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the row stays, so the user can try again.
                isLoading = false;

            }
        });


    }

    /**
     * 加入单人聊天
     *
     * @param contact
     */
    private void jionInSingleChat(final PhoneContact contact) {

        // Does not use the isLoading guard, so it can run while another request is pending.
        // Success drops the row through delItem.
        LoadChatDataUtils.jionInSingleChat(mContext, contact.getOid(), new ActionCallbackListener<SyLR>() {
            @Override
            public void onSuccess(SyLR data) {
                delItem(contact);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    /**
     * @param contact1
     */
    private void delItem(PhoneContact contact1) {
        // contact1 is marked "Y" and its invite deleted before filtering, so it still holds that
        // status if other code keeps a reference to it.
        if (contact1 != null) {
            contact1.setSt("Y");
            //删除申请
            NewInviteDAO.delNewInvite(mApp.db, contact1.getOid());
        }
        // Rebuilds the list without every row whose oid equals contact1's. Example: oids [a, b, a]
        // with contact1.oid = a leave [b]. If contact1's oid is null, every row is kept.
        List<PhoneContact> temp = new ArrayList<>();
        for (int i = 0; i < srcList.size(); i++) {

            PhoneContact contact = srcList.get(i);
            //从列表中删除该联系人
            if (contact1.getOid() != null) {
                if (!contact1.getOid().equals(contact.getOid())) {
                    temp.add(contact);
                }
            } else {
                temp.add(contact);
            }

        }
        // Refilling in place keeps the adapter's reference to srcList valid.
        srcList.clear();
        srcList.addAll(temp);


        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示新的好友申请
     */
    private void showData() {
        // Invite rows come first, each copied into a new PhoneContact with dType 1. The phone
        // contacts appended afterwards are not given a dType here.
        List<NewInvite> newInvites = NewInviteDAO.getNewInviteList(mApp.db);

        if (newInvites != null && newInvites.size() > 0) {
            for (int i = 0; i < newInvites.size(); i++) {
                PhoneContact phoneContact = new PhoneContact();
                phoneContact.setRid(newInvites.get(i).getRid());
                phoneContact.setDs(newInvites.get(i).getDs());
                phoneContact.setImg(newInvites.get(i).getImg());
                phoneContact.setNm(newInvites.get(i).getNm());
                phoneContact.setNo(newInvites.get(i).getNo());
                phoneContact.setTel(newInvites.get(i).getTel());
                phoneContact.setOid(newInvites.get(i).getOid());
                phoneContact.setSt(newInvites.get(i).getSt());
                phoneContact.setdType(1);
                srcList.add(phoneContact);
            }
            adapter.notifyDataSetChanged();
        }
        // The friends that recommdFriendsService stored follow, each with its add action.
        srcList.addAll(PhoneContactsDAO.getPhoneContactList(mApp.db));

        // One second after loading, the RECOMMEND_FRIENDS config entry is deleted and the two
        // refresh broadcasts are sent. The Handler is bound to the calling thread, which here is
        // the main thread from onCreate.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                SyConfigDao.delete(BaseAct.mApp.db,"RECOMMEND_FRIENDS");
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intent1=new Intent("com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            }
        };
        handler.postDelayed(runnable, 1000);
        // The earlier notify only covered the invite rows. This one also covers the appended phone
        // contacts.
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        // Must match the registration in initView, or the receiver would outlive the activity.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        super.onDestroy();
    }


    /**
     * Dispatches row actions from the adapter by type string. Any type other than ADD, ACCEPT,
     * INFO, REJECT or CHAT is ignored.
     */
    class NewFriendListener implements NewFriendAdapter.INewFriendListener {

        @Override
        public void onItemClick(int position, String type, String request) {

            // An empty list, or a position at or past the end, does nothing, which protects
            // against clicks on rows that were just removed.
            if (srcList == null || (srcList != null && srcList.size() == 0)) {
                return;
            }

            if (srcList != null && srcList.size() > position) {
                // Set for every action type, including INFO, so an ACTION_FRIEND_ACCEPT or
                // ACTION_FRIEND_REJECT broadcast received later applies to this row.
                tempContact = srcList.get(position);
                if ("ADD".equals(type)) {
                    addFriend(tempContact);
                } else if ("ACCEPT".equals(type)) {
                    didAccept(tempContact, position);
                } else if ("INFO".equals(type)) {
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", srcList.get(position).getOid());
                    intent.putExtra("request", request);
                    // The row object itself is passed on, which requires PhoneContact to be
                    // Serializable or the cast fails.
                    intent.putExtra("PhoneContact", (Serializable) srcList.get(position));
                    mContext.startActivity(intent);
                } else if ("REJECT".equals(type)) {
                    didReject(tempContact);
                } else if ("CHAT".equals(type)) {
                    jionInSingleChat(tempContact);
                }


            }
        }
    }



    /**
     * Repeats the success steps of didReject and didAccept for tempContact, but does not remove
     * the row or open a chat. If tempContact is null, the broadcasts, and for accept the F2
     * service start, still happen.
     */
    protected class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalvadex.sq.action.ACTION_FRIEND_REJECT".equals(intent.getAction())) {

                if (tempContact != null) {
                    tempContact.setSt("N");
                    //拒绝好友后删除申请
                    NewInviteDAO.delNewInvite(mApp.db, tempContact.getOid());
                }
                Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                Intent intent2=new Intent("com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                adapter.notifyDataSetChanged();
            } else if ("com.dalvadex.sq.action.ACTION_FRIEND_ACCEPT".equals(intent.getAction())) {
                if (tempContact != null) {
                    tempContact.setSt("Y");
                    //接受好友后删除申请
                    NewInviteDAO.delNewInvite(mApp.db, tempContact.getOid());
                }
                //同步好友
                Intent intent1 = new Intent();
                intent1.setClass(mContext, FriendsReceiveService.class);
                intent1.putExtra("action", "F2");
                // Action F2 is the same friend sync that didAccept starts.
                mContext.startService(intent1);
                //刷新红点
                Intent refreshFriendIntent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_RM");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshFriendIntent);
                Intent intent2=new Intent("com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                adapter.notifyDataSetChanged();

            }
        }
    }

}
