/*
 * Shows the signed-in user's profile page: avatar, name, phone or bno, tips, app version, a
 * new-contact badge and a reply-count panel, plus rows that open contacts, settings, the scanner,
 * the wallet and several order and goods web pages. onCreateView binds the views, registers a
 * local broadcast receiver, draws the cached profile from UserProfileDao, then refreshes it over
 * the network and fetches the reply count, and later onResume calls repeat that refresh. The login
 * field holds the profile that showData, onClick, onActivityResult and the receiver all read.
 * Flags set on click and cleared in onResume stop a second tap from opening the same screen again.
 */
package com.dalvadex.sq.act.my;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.ContactsAct;
import com.dalvadex.sq.act.my.invitation.InvitationCodeAct;
import com.dalvadex.sq.act.my.myinfo.PersonInformationAct;
import com.dalvadex.sq.act.my.setting.BindPhoneActivity;
import com.dalvadex.sq.act.my.setting.SettingAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.qrc.RichScanAct;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.fragment.BaseFmt;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.service.UpdateUserProfileService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFmt extends BaseFmt implements View.OnClickListener {
    @BindView(R.id.iv_user_photo)
    RoundAngleFImageView iv_m_head;
    @BindView(R.id.rl_mine)
    RelativeLayout rl_mine;
    @BindView(R.id.rl_mine_contacts) RelativeLayout rl_mine_contacts;
    @BindView(R.id.rl_mine_wallet) RelativeLayout rl_mine_wallet;
    @BindView(R.id.rl_mine_sh) RelativeLayout rl_mine_sh;
    @BindView(R.id.rl_mine_msg) RelativeLayout rl_mine_msg;
    @BindView(R.id.rl_mine_order) RelativeLayout rl_mine_order;
    @BindView(R.id.rl_mine_goods) RelativeLayout rl_mine_goods;
    @BindView(R.id.rl_mine_g_order) RelativeLayout rl_mine_g_order;
    @BindView(R.id.iv_right) ImageView iv_scan;
    @BindView(R.id.iv_right1) ImageView iv_setting;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_tel) TextView tv_tel;
    @BindView(R.id.tv_desc) TextView tv_desc;
    @BindView(R.id.tv_ver) TextView tv_ver;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.ll_bottom) LinearLayout ll_bottom;
    @BindView(R.id.iv_action_arrow) ImageView iv_action_arrow;
    @BindView(R.id.app_company_name) TextView app_company_name;
    @BindView(R.id.ll_commemnnt) LinearLayout ll_commemnnt;
    @BindView(R.id.iv_head) ImageView iv_head;
    @BindView(R.id.tv_comment_msg) TextView tv_comment_msg;
    @BindView(R.id.ll_mine_goods) LinearLayout ll_mine_goods;
    @BindView(R.id.ll_mine_g_order) LinearLayout ll_mine_g_order;
    @BindView(R.id.iv_contacts_new) ImageView iv_contacts_new;
    @BindView(R.id.rl_code) RelativeLayout rl_code;
    @BindView(R.id.fl_bg) FrameLayout fl_bg;
    /**
     * Request code checked in onActivityResult; a RESULT_OK return with it reopens the wallet
     * page.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int AlBUM_WITH_DATA_CUSTOM = 3025;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CHARGE_FINISH_TO_WALLET = 3026;// 钱包充值完返回到钱包
    public static final String TAG = "MineFmt";
    private Context mContext;
    private View mView;
    /**
     * Registered in initView and unregistered in onDestroyView, so it lives exactly as long as the
     * inflated view.
     */
    private MyReceive myReceiver;
    //是否正在请求数据
    private boolean isLoading = false;
    //是否提示
    private boolean isShowTips = false;
    //标识是否已打开对应界面，防止重复点击
    public boolean isShowScan, isShowSetting, isJumpPage;
    private Bitmap pickupBitmap;
    private LoginUser login;
    /**
     * False until the first onResume, so the refresh work done in onCreateView is not repeated on
     * the first resume.
     */
    public boolean isCreateFmt;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be inflated and bound before initView and showData run, because both use the
        // bound fields directly.
        mView = inflater.inflate(R.layout.fmt_main_mine, null);
        mContext = getActivity();
        ButterKnife.bind(this, mView);

        initView();

        // The cached profile is drawn first so the page is filled at once; loadData then replaces
        // it with server data when the network is up.
        showData();
        loadData();
        showDescData();
        getActionRep();
        return mView;
    }


    public void initView() {
        // The status bar height becomes the top padding of fl_bg so the header content sits below
        // the status bar.
        super.initView("我的", tv_title, null, null, null);
        int statusBarHeight = StringUtils.getStatusBarHeight(mContext);
        fl_bg.setPadding(0,statusBarHeight,0,0);
        rl_mine.setOnClickListener(this);
        rl_mine_msg.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        rl_mine_contacts.setOnClickListener(this);
        rl_mine_wallet.setOnClickListener(this);
        rl_mine_sh.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        ll_commemnnt.setOnClickListener(this);
        rl_mine_order.setOnClickListener(this);
        rl_mine_goods.setOnClickListener(this);
        rl_mine_g_order.setOnClickListener(this);
        rl_code.setOnClickListener(this);

        myReceiver = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_EDIT_NICK");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_EDIT_HEADIMG");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_MINE_VALIDA_STATE");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_MINE_ANCHOR_TYPE_YES");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_MINE_BINDING_PHONE");
        intentFilter.addAction("ACTION_GOODS_ORDER_LOADDATA");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Only the nick, head image, phone binding, invite update and reply notification actions
        // are acted on in MyReceive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, intentFilter);

    }

    public void showData() {
        // Reads the locally stored profile; when none exists the else branch starts
        // UpdateUserProfileService with the stored token, and this method draws nothing.
        login = UserProfileDao.getLoginUserInfo(mApp.db);
        if (login != null) {
            if (!StringUtils.isEmpty(login.getImg()))
                ImageLoader.getInstance().displayImage(login.getImg(), iv_m_head, ImageUtil.getHeadFOptionsInstance());
            else
                iv_m_head.setImageResource(R.drawable.head_no);

            // Name and phone views are only made visible, never hidden, so a field that later
            // becomes empty keeps its earlier text.
            if (!StringUtils.isEmpty(login.getNm())) {
                tv_name.setText(login.getNm());
                tv_name.setVisibility(View.VISIBLE);
            }

            // The mobile number wins over bno; bno is shown only when the mobile number is empty.
            if(login != null && !StringUtils.isEmpty(login.getMp())){
                tv_tel.setText(login.getMp());
                tv_tel.setVisibility(View.VISIBLE);
            }else if(login != null && !StringUtils.isEmpty(login.getBno())){
                tv_tel.setText(login.getBno());
                tv_tel.setVisibility(View.VISIBLE);

            }
            // A non-null but empty tips string still replaces the description text, clearing it.
            if (login.getTips() != null) {
                tv_desc.setText(login.getTips());
            }

            if(!StringUtils.isEmpty(login.getSheheUrl())){
                rl_mine_sh.setVisibility(View.VISIBLE);
            }else{
                rl_mine_sh.setVisibility(View.GONE);
            }
            // These two blocks overlap on ll_mine_g_order: it ends up visible only when both the
            // promotion URL and the seller order URL are non-empty, because the second block hides
            // it whenever the seller URL is empty.
            if(!StringUtils.isEmpty(login.getPromotionProdUrl())){
                rl_mine_goods.setVisibility(View.VISIBLE);
                ll_mine_g_order.setVisibility(View.VISIBLE);
            }else{
                rl_mine_goods.setVisibility(View.GONE);
                ll_mine_g_order.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(login.getSellerOrderUrl())){
                rl_mine_g_order.setVisibility(View.VISIBLE);
                ll_mine_goods.setVisibility(View.VISIBLE);
            }else{
                rl_mine_g_order.setVisibility(View.GONE);
                ll_mine_goods.setVisibility(View.GONE);
                ll_mine_g_order.setVisibility(View.GONE);
            }

        } else {
            Intent intent = new Intent(getActivity(), UpdateUserProfileService.class);
            intent.putExtra("token", LoginDao.getToken(mApp.db));
            getActivity().startService(intent);
        }

    }

    /*获取app版本*/
    private void showDescData() {
        // The version label is set only when MineUtils returns a non-empty version; otherwise the
        // layout's default text stays.
        if (!StringUtils.isEmpty(MineUtils.getVersion(mContext)))
            tv_ver.setText(getString(R.string.lb_app_version, MineUtils.getVersion(mContext)));
    }


    /*联系人待添加数量*/
    private void showContactCnt() {
        // A positive pending invite count shows the badge and also tells the main screen, through
        // ACTION_MAIN_NEW_FRINED_ADD, on every call that finds one.
        if(NewInviteDAO.getNewInviteCount(mApp.db)>0){
            iv_contacts_new.setVisibility(View.VISIBLE);
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_ADD");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space in the row so the layout does not
            // shift.
            iv_contacts_new.setVisibility(View.INVISIBLE);

        }
    }

    /*执行重新添加联系人*/
    public void gAddFri() {
        Intent intent;
        intent = new Intent(mContext, FriendsReceiveService.class);
        // The service decides what to do from the "action" extra, here "F1".
        intent.putExtra("action", "F1");
        mContext.startService(intent);
    }


    public void loadData() {
        // Without a network connection nothing is requested and the cached profile shown by
        // showData stays.
        if (mApp.isNetworkConnected()) {
            if (!isLoading) {
                MineUtils.loadUsrInfo(mContext, new ActionCallbackListener<LoginUser>() {
                    @Override
                    public void onSuccess(LoginUser data) {
                        if (data != null) {
                            String img = data.getBkImg();
                            if (!StringUtils.isEmpty(img)) {
                                data.setBkImg(data.getBkImg());
                            }
                            // The saved record becomes the new login, and the user's own contact
                            // row is updated with the same head image and name so chat views match
                            // the profile page.
                            login = UserProfileDao.saveLoginUserInfo(mApp.db, data);
                            ContactDao.setUserHeadImgAndName(mApp.db, data.getUoid(), data.getImg(), data.getNm());
                            showData();
                        }
                    }

                    // Failures are ignored; the page keeps whatever profile was last drawn.
                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The badge is rechecked on every resume, because invites may arrive while another screen
        // is in front.
        showContactCnt();
        if (isCreateFmt) {
            getActionRep();
            gAddFri();
            loadData();
        }


        // Clearing these flags here re-enables the rows once the user comes back from a screen a
        // row opened.
        isCreateFmt = true;
        isShowScan = false;
        isShowSetting = false;
        isJumpPage = false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_bottom:
                // isShowTips stops a second tap from stacking another dialog; only the dialog's
                // confirm button clears it.
                if (isShowTips)
                    return;
                isShowTips = true;
                DialogUtils.showConfirmDialog(getContext(), "示例工作室\n版权所有", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        isShowTips = false;
                    }
                }, null);
                break;
            case R.id.rl_mine_msg:
                if (!isJumpPage) {
                    isJumpPage = true;
                    IntentUtils.enterAction(getActivity());
                }
                break;
            case R.id.rl_mine:
                if (!isJumpPage) {
                    isJumpPage = true;
                    toPersionInfo();
                }
                break;
            case R.id.rl_mine_contacts:
                if (!isJumpPage) {
                    isJumpPage = true;
                    Intent intentCon = new Intent(getActivity(), ContactsAct.class);
                    startActivity(intentCon);
                    // Each tracked row also starts ClickActionTraceService with act TAP_ME and a
                    // per-row ext tag, here "txl".
                    intent = new Intent(getActivity(), ClickActionTraceService.class);
                    intent.putExtra("act", "TAP_ME");
                    intent.putExtra("ext", "txl");
                    getActivity().startService(intent);
                }
                break;
            case R.id.iv_right1://设置
                if (!isShowSetting) {
                    isShowSetting = true;
                    intent = new Intent(getActivity(), SettingAct.class);
                    startActivity(intent);
                    intent = new Intent(getActivity(), ClickActionTraceService.class);
                    intent.putExtra("act", "TAP_ME");
                    intent.putExtra("ext", "sz");
                    getActivity().startService(intent);
                }
                break;
            case R.id.iv_right://二维码扫描
                // Without camera permission the scanner is not opened: API 23 and above request it
                // at runtime with code 321, older versions go to the settings dialog, and the user
                // must tap again after granting.
                if (!PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                    }
                    return;
                }
                if (!isShowScan) {
                    isShowScan = true;
                    intent = new Intent(getActivity(), RichScanAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_bind_phone://绑定手机号
                intent = new Intent(getActivity(), BindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_wallet:
                // The row does nothing until a wallet URL is known; the stored token is appended
                // directly to that URL.
                if (login != null && !StringUtils.isEmpty(login.getWurl())) {
                    if (!isJumpPage) {
                        isJumpPage = true;
                        intent = new Intent(getActivity(), MyWalletWebAct.class);
                        intent.putExtra("url", login.getWurl() + LoginDao.getToken(mApp.db));
                        startActivity(intent);
                        intent = new Intent(getActivity(), ClickActionTraceService.class);
                        intent.putExtra("act", "TAP_ME");
                        intent.putExtra("ext", "wdjf");
                        getActivity().startService(intent);
                        MobclickAgent.onEvent(mContext, "adrsq_me_mywallet");
                    }
                }
                break;
            case R.id.ll_commemnnt:
                if (!isJumpPage) {
                    isJumpPage = true;
                    IntentUtils.enterActionView(mContext, ll_commemnnt);
                }
                break;
            case R.id.rl_mine_order:
                // The order URL is built by appending the stored token to the profile's order URL,
                // as for the goods and seller order rows below.
                if (login != null && !isJumpPage) {
                    isJumpPage = true;
                    LinkUtils.toGoodsWeb(mContext, login.getMyOrderUrl() + LoginDao.getToken(mApp.db), null);
                }
                break;
            case R.id.rl_mine_goods:
                if (!isJumpPage) {
                    isJumpPage = true;
                    LinkUtils.toGoodsWeb(mContext, login.getPromotionProdUrl() + LoginDao.getToken(mApp.db), null);
                }
                break;
            case R.id.rl_mine_g_order:
                if (!isJumpPage) {
                    isJumpPage = true;
                    LinkUtils.toGoodsWeb(mContext, login.getSellerOrderUrl() + LoginDao.getToken(mApp.db), null);
                }
                break;
            case R.id.rl_mine_sh:
                if (!isJumpPage) {
                    isJumpPage = true;
                    intent = new Intent(mContext, TourNewsWebActivity.class);
                    // The token here is read through ViewHolderUtils.getDb() instead of mApp.db;
                    // the extras ask the web screen not to offer sharing and to use its own title.
                    intent.putExtra("url", login.getSheheUrl() + LoginDao.getToken(ViewHolderUtils.getDb()));
                    intent.putExtra("beShare", "N");
                    intent.putExtra("selfTitle","Y");
                    startActivity(intent);
                }
                break;
            case R.id.rl_code://邀请码
                // Not guarded by isJumpPage, so repeated taps can open the invitation screen more
                // than once.
                intent = new Intent(mContext, InvitationCodeAct.class);
                startActivity(intent);
                break;
        }

    }

    /*跳转到用户基本信息*/
    private void toPersionInfo() {
        Intent intent = new Intent(getActivity(), PersonInformationAct.class);
        // The profile currently held in login is handed to the info screen as the "user" extra.
        intent.putExtra("user", login);
        getActivity().startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // An empty result array, as when a request is interrupted, is ignored.
        if (grantResult.length > 0) {
            // Code 321 is the camera request from the scan button; a denial, like one for codes 2
            // and 6, opens a dialog pointing to the permission settings.
            if (requestCode == 321) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_canmra_permmision));
                }
            } else if (requestCode == 2) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                }
            } else if (requestCode == 6) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,"请允许读取你的设备");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == CHARGE_FINISH_TO_WALLET) {//进入钱包
            if (login != null && !StringUtils.isEmpty(login.getWurl())) {
                Intent intent = new Intent(getActivity(), MyWalletWebAct.class);
                intent.putExtra("url", login.getWurl() + LoginDao.getToken(mApp.db));
                startActivity(intent);
            }

        }
    }

    @Override
    public void onDestroy() {
        DialogUtils.disProgress(TAG);
        // Checking isRecycled first avoids recycling the same bitmap twice, and nulling it drops
        // the reference.
        if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
            pickupBitmap.recycle();
            pickupBitmap = null;
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registration in initView, which runs on each onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
    }

    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nick or head image changes reread the profile from the database and redraw it
            // without a network call.
            if ("com.dalvadex.sq.action.ACTION_EDIT_NICK".equals(intent.getAction())
                    || "com.dalvadex.sq.action.ACTION_EDIT_HEADIMG".equals(intent.getAction())) {
                login = UserProfileDao.getLoginUserInfo(mApp.db);
                showData();
            }  else if ("com.dalvadex.sq.action.ACTION_MINE_BINDING_PHONE".equals(intent.getAction())) {
                // A phone binding change triggers a full server refresh so the new number is
                // fetched and stored.
                loadData();
            }  else if ("com.dalvadex.sq.action.ACTION_UPDATE_INVITE".equals(intent.getAction())) {
                showContactCnt();
            } else if ("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI".equals(intent.getAction())) {
                String cnt = intent.getStringExtra("cnt");
                String head = intent.getStringExtra("head");
                // Unlike getActionRep, this path also needs a non-empty head URL before the panel
                // is shown.
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0 && !StringUtils.isEmpty(head)) {
                    if (ll_commemnnt != null)
                        ll_commemnnt.setVisibility(View.VISIBLE);

                    // Counts above 9999 are capped in the label: cnt "12345" shows "9999+条新消息",
                    // while cnt "37" shows "37条新消息".
                    if(Integer.parseInt(cnt)>9999)
                        tv_comment_msg.setText("9999+"+"条新消息");
                    else
                        tv_comment_msg.setText(cnt + "条新消息");

                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                }
            }
        }
    }

    /*获取代办news*/
    public void getActionRep() {
        // Fetches the pending reply count and the head image of the latest replier, then shows or
        // hides the reply panel.
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String cnt = null;
                String head = null;
                // If "cnt" is missing, both values stay null and the panel is hidden; if only
                // "head" is missing, cnt is kept and the image load gets a null URL.
                try {
                    cnt = data.getString("cnt");
                    head = data.getString("head");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A count of zero or less, or an empty count, hides the panel.
                if (!StringUtils.isEmpty(cnt) && Integer.parseInt(cnt) > 0) {
                    if (ll_commemnnt != null)
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    if(Integer.parseInt(cnt)>9999)
                        tv_comment_msg.setText("9999+"+"条新消息");
                    else
                        tv_comment_msg.setText(cnt + "条新消息");
                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());

                    // Both branches send the same broadcast with RecommentNew set to "N".
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew","N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }else {
                    if (ll_commemnnt != null)
                        ll_commemnnt.setVisibility(View.GONE);
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew","N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }

            // On failure the panel keeps its current visibility and text.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
