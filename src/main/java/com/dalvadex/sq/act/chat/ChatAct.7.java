package com.dalvadex.sq.act.chat;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.dredp.AdminStatementFragment;
import com.dalvadex.sq.act.chat.dredp.ConfirmStatementFragment;
import com.dalvadex.sq.act.chat.mssagefunc.game.SendRedpAct;
import com.dalvadex.sq.act.chat.setting.LrSettingUtils;
import com.dalvadex.sq.act.chat.utils.FeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.my.Charge.ChargeAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.GpAdminStatementDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.GpAdminStatementModel;
import com.dalvadex.sq.model.goods.SyGoodsPayInfoModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAct extends BaseFragmentAct implements OnClickListener ,SoftKeyboardUtil.OnSoftKeyboardChangeListener,
        AMapLocationListener, TextView.OnEditorActionListener{
    public SyLR gp;
    public String gno;// 群号
    public LinearLayoutManager mLayoutManager;
    public List<GMsg> msgs = new ArrayList<>();
    public Payment orderPayment;// 服务费订单
    private GroupPayment groupPayment;
    private AdminStatementFragment confirmStatementFragment;
    @BindView(R.id.ll_commemnnt) LinearLayout ll_commemnnt;
    @BindView(R.id.tv_comment_msg) TextView tv_comment_msg;
    @BindView(R.id.iv_head) ImageView iv_head;
    private int showMarqueeTp;
    private float tempSoftKeybardHeight;
    private boolean hasLocationPermission,isExpTm,isShowAdminStatment;
    private String locationAct;
    @BindView(R.id.rl_main) FrameLayout rl_main;

    private void getActionRep() {
        LoadChatDataUtils.getMsgReplyCount(mContext, new ActionCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String tm = null,head=null;
                try {
                    tm = data.getString("cnt");
                    head = data.getString("head");
                } catch (JSONException e) {
                }
                // If "cnt" is missing, tm stays null and the banner is hidden. If only "head" is
                // missing, the count still shows and head stays null.
                if(!StringUtils.isEmpty(tm)&&Integer.parseInt(tm)>0){
                    if (ll_commemnnt != null) {
                        ll_commemnnt.setVisibility(View.VISIBLE);
                    }
                    // Counts above 9999 are shown as "9999+".
                    if (Integer.parseInt(tm)>9999) {
                        tv_comment_msg.setText("9999+条新消息");
                    }else {
                        tv_comment_msg.setText(tm+"条新消息");
                    }
                    ImageLoader.getInstance().displayImage(head, iv_head, ImageUtil.getHeadFOptionsInstance());
                    // Both branches send the same "RecommentNew" = "N" broadcast.
                    Intent intent=new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew","N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }else {
                    if (ll_commemnnt != null) {
                        ll_commemnnt.setVisibility(View.GONE);
                    }
                    Intent intent=new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    intent.putExtra("RecommentNew","N");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

            }
            @Override
            public void onFailure(String code, String errorInfo) {
            }
        });
    }

    private class AdminFragmentActionListener implements AdminStatementFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            if ("CANCEL".equals(action)) {
                // The flag is cleared and the payment flow replayed only when checkPayment has
                // already stored a result in groupPayment.
                if (groupPayment != null) {
                    isShowAdminStatment = false;
                    updateCheckPayment(groupPayment);
                }
            }
        }
    }

    private void createRedp() {
        Intent redpIntent = new Intent(mContext, SendRedpAct.class);
        redpIntent.putExtra("gp", gp);
        // The limits are sent as strings and only when forbidden is set; otherwise SendRedpAct
        // gets neither extra.
        if (forbidden != null) {
            redpIntent.putExtra("defaultRedDistance", forbidden.getDefaultRedDistance()+"");
            redpIntent.putExtra("maxRedCnt", forbidden.getMaxRedCnt()+"");
        }
        mContext.startActivity(redpIntent);
    }

    public String token_type = null;
    public void enterVideo() {
        // Anonymous tokens are sent to login instead of recording.
        if(!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)){
            IntentUtils.enterLogin(mContext);
            return;
        }
        if (!PermissionUtils.hasCanRecordVideo(mContext)) {
            // Below API 23 there is no runtime request, so the user is sent to the settings
            // dialog. From API 23 the result returns under code 321.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
            }else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
            }
            return;
        }
        IntentUtils.enterVideoRecordAct(mContext, token_type, gp);
    }

    public GroupForbidden forbidden;// 禁闭

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is done. Only the
        // first entry is checked; for 128, which asks for coarse and fine location together, that
        // is the coarse one.
        if (grantResults.length > 0) {
            // 321 matches enterVideo and goes on into recording once granted. The other codes only
            // offer the settings dialog on denial and start nothing.
            if (requestCode == 321) {//权限
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                } else {
                    IntentUtils.enterVideoRecordAct(mContext, token_type, gp);
                }
            } else if (requestCode == 2) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            } else if (requestCode == 6) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio_new));
                }
            } else if (requestCode == 8) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
                }
            }else if(requestCode == 128){
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    // A grant here does not start locating, so initLocation has to be called
                    // again.
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }
            }
        }
    }

    SyGoodsPayInfoModel goodsPayInfoModel;
    public void enterRechargeAct(SyGoodsPayInfoModel goodsPayInfoModel) {
        // The model is kept in a field because the recharge screen is started without it; request
        // code 1025 identifies its result.
        this.goodsPayInfoModel = goodsPayInfoModel;
        Intent rechargeIntent = new Intent(mContext, ChargeAct.class);
        startActivityForResult(rechargeIntent, 1025);
    }

    /**
     *虚拟键盘监听回调方法
     */
    @Override
    public void onSoftKeyBoardChange(int keyboardHeight, boolean isShow) {
        // Only a rise over the last reported height counts as the keyboard opening further, and
        // the first callback just records a height. For example, going from 600 to 800 collapses
        // the app bar and scrolls to the last message; going from 800 to 600 only stores 600.
        if(tempSoftKeybardHeight!=0f && tempSoftKeybardHeight < keyboardHeight){
            expandAppBar(false);
            mLayoutManager.scrollToPosition(msgs.size() - 1);
        }
        tempSoftKeybardHeight = keyboardHeight;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // A fix is posted to lHandler as message 1, and a null result as message -1.
            lHandler.obtainMessage(1, amapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
    }
    private void saveLocationInfo(AMapLocation amapLocation){
        if(amapLocation!=null){
            LocationData locationData = new LocationData();
            locationData.setCty(amapLocation.getCountry());// 国家
            locationData.setCity(amapLocation.getCity());// 城市
            locationData.setProv(amapLocation.getProvince());// 省
            locationData.setLng(amapLocation.getLongitude());// 经度
            locationData.setLat(amapLocation.getLatitude());// 纬度
            locationData.setStreet(amapLocation.getStreet());
            locationData.setLts(DateUtil.getSysTimeSecond());

            locationData.setBeCn("N");
            // beCn is "Y" only when both coordinates are positive and the converter reports
            // coverage; otherwise it stays "N". The converter comes from getLocation, so that must
            // have run first.
            if(locationData.getLat()>0&&locationData.getLng()>0&&converter.isAMapDataAvailable(locationData.getLat(), locationData.getLng())){
                locationData.setBeCn("Y");
            }
            // Existing rows are deleted first so only the latest fix is stored.
            LocationDataDao.delAllData(mApp.db);
            LocationDataDao.save(mApp.db, locationData);
            Intent intent = new Intent(mContext, ClickActionTraceService.class);
            intent.putExtra("act", locationAct);
            intent.putExtra("ext", gp.getGno());
            mContext.startService(intent);
        }
    }

    CoordinateConverter converter;
    public boolean initLocation(String locationAct) {// 定位
        boolean result = LocatedFromAmapService.checkLocationPermission(this);
        if (!result) {
            hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 128);
            }else {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_location), true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                            startActivity(intent);
                        }
                    }
                }, null);
            }
            return false;
        }
        // locationAct is stored only once permission is present; it is sent with the trace service
        // request when a fix is saved.
        this.locationAct = locationAct;
        hasLocationPermission=true;
        getLocation();// 获取定位
        return true;
    }

    private void getLocation() {
        converter = new CoordinateConverter(this);
        if (!LocatedFromAmapService.checkLocationPermission(this)) {
            return;
        }
        //初始化client
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
        }
        // The option is created once, and initLocationOption needs locationClient already set, so
        // the client must be created first.
        if (locationOption == null) {
            //设置定位参数
            locationOption = new AMapLocationClientOption();
            initLocationOption();
        }
        // 设置定位监听
        locationClient.setLocationListener(this);

        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    private void initLocationOption() {
        locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        locationOption.setNeedAddress(true);// 设置返回逆地理地址信息
        locationOption.setOnceLocation(true);// 设置单次定位
        locationOption.setWifiActiveScan(true);// 开启wifi扫描
        locationOption.setMockEnable(false);// 不使用模拟位置
        locationOption.setInterval(2000);// 设置定位间隔
        locationOption.setHttpTimeOut(30000);// 设置网络请求超时时间
        locationClient.setLocationOption(locationOption);
    }
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    protected void setStatusBarPaddingAndHeight(View topView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && topView != null) {
            // 增加了状态栏的内边距
            int statusBarHeight = 20;
            topView.setPadding(topView.getPaddingLeft(), statusBarHeight, topView.getPaddingRight(), topView.getPaddingBottom());
            // 增加了Bar的高度
            int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            params.height = statusBarHeight + actionBarHeight;
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatusBar(Window window) {
        // A null window is ignored. API 21+ gets a transparent status bar colour, 19–20 the
        // translucent flag, and older versions nothing.
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @TargetApi(21)
    private static void setTranslucentStatusBarLollipop(Window window) {
        Context context = window.getContext();
        window.setStatusBarColor(context.getResources().getColor(R.color.transparent));//transparent
    }
    @TargetApi(19)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void showStatementView() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        ConfirmStatementFragment confirmStatementFragment = new ConfirmStatementFragment(gp.getGno(), new StatementFragmentActionListener());
        confirmStatementFragment.show(getSupportFragmentManager(), "confirmStatementFragment");
    }

    private class StatementFragmentActionListener implements ConfirmStatementFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            if ("CANCEL".equals(action)) {
                // On cancel, a member who is not admin leaves the group with hide set; an admin
                // only closes the screen.
                if(!isGpAdmin()){
                    exitGp(true);
                }else{
                    finish();
                }
            }
        }
    }

    public void showAmdinStatementView() {
        if (isFinishing()) {
            return;
        }
        List<GpAdminStatementModel> models = GpAdminStatementDao.getStatement(ViewHolderUtils.getDb(), gp.getGno());
        // No stored record for this group means the statement has not been seen, so it is shown.
        // Setting isShowAdminStatment holds back the payment dialogs until the fragment is
        // cancelled.
        if (models == null || models != null && models.size() == 0) {
            isShowAdminStatment=true;
            confirmStatementFragment = new AdminStatementFragment(gp, new AdminFragmentActionListener());
            confirmStatementFragment.show(getSupportFragmentManager(), "AdminStatementFragment");
        } else {
            GpAdminStatementModel m = models.get(0);
            long nt = DateUtil.getSysTimeSecond();
            long diff = nt - m.getTm(); // 时间差
            // Past this age the stored records are cleared and the statement is shown again.
            if (diff / 1000 > 24 * 60 * 60) {// -- 大于一天
                isShowAdminStatment = true;
                GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());
                confirmStatementFragment = new AdminStatementFragment(gp, new AdminFragmentActionListener());
                confirmStatementFragment.show(getSupportFragmentManager(), "AdminStatementFragment");
            } else {
                // Within that period the statement still shows while the stored count is below 2,
                // so counts 0 and 1 show it and 2 or more do not.
                if (m.getCnt() < 2) {
                    isShowAdminStatment = true;
                    confirmStatementFragment = new AdminStatementFragment(gp, new AdminFragmentActionListener());
                    confirmStatementFragment.show(getSupportFragmentManager(), "AdminStatementFragment");
                }
            }
        }
    }

    private void exitGp(final boolean hide) {
        // Only success removes the local group and closes the screen; on failure the screen stays
        // open.
        LrSettingUtils.exitGp(mContext, gp.getGno(), hide, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                delGpFromDb();
            }
            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

    private void delGpFromDb() {
        // The local row is removed by group number and type. The broadcast carries the gno so
        // other screens can drop the group before this one finishes.
        GpDao.deleteGpWithGpType(mApp.db, gp.getGno(), gp.getGpTp());
        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finish();
    }


    private void checkPayment() {
        // Without a group number there is nothing to check.
        if (StringUtils.isEmpty(gp.getGno())) {
            return;
        }
        LoadChatDataUtils.checkPayment(mContext, gp, new ActionCallbackListener<GroupPayment>() {
            @Override
            public void onSuccess(final GroupPayment payment) {
                // The result is kept so AdminFragmentActionListener can replay it after the
                // statement is cancelled.
                groupPayment = payment;
                // A non-empty pcStr is written both to the in-memory group and to the local
                // database.
                if(payment!=null&&!StringUtils.isEmpty(payment.getPcStr())){
                    gp.setPcStr(payment.getPcStr());
                    GpDao.updateGpPcStr(ViewHolderUtils.getDb(), gp.getGno(), payment.getPcStr());
                }
                // The dialog logic runs one second later through a Handler on the looper of the
                // thread running onSuccess.
                Handler h=new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCheckPayment(payment);
                    }
                }, 1000);

            }
            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

    private void updateCheckPayment(final GroupPayment payment) {
        // Payment dialogs wait while the admin statement is on screen; cancelling it calls this
        // again with the stored payment.
        if(isShowAdminStatment){
            return;
        }
        // Checks run in a fixed priority: a report link, then an expired fee, then an unpaid entry
        // fee (ep is "N"), otherwise nothing is due. Only the first match is acted on.
        if(!StringUtils.isEmpty(payment.getReportUrl())){
            GpFeeDialogUtils.showReportView(mContext,payment.getReportUrl(),payment.getToPayTips(),payment.getCanSkip(), new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    gFeeOrder(payment);
                }
                @Override
                public void onFailure(String errorCode, String msg) {

                }
            });
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marquee type 2 follows a report or expiry dialog, and type 3 means no fee
                    // was due. The entry-fee branch does not fetch recent users.
                    showMarqueeTp = 2;
                    getRecentUsrs();
                }
            }, 1000);
        }else if(!StringUtils.isEmpty(payment.getIsExpr())&&"Y".equals(payment.getIsExpr())){
            // isExpTm is set only in the expired-fee branch.
            isExpTm = true;
            FeeDialogUtils.showFeeDialog(mContext, payment.getFeeUrl(), gp, payment, rl_main, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    didPay();
                }
                @Override
                public void onFailure(String errorCode, String msg) {
                }
            });
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarqueeTp = 2;
                    getRecentUsrs();
                }
            }, 1000);
        }else if(!StringUtils.isEmpty(payment.getEp())&&"N".equals(payment.getEp())){//进群付费
            FeeDialogUtils.showFeeDialog(mContext, payment.getJoinGroupPayUrl(), gp, payment, rl_main, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    didPay();
                }
                @Override
                public void onFailure(String errorCode, String msg) {
                }
            });
        }else{
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarqueeTp = 3;
                    getRecentUsrs();
                }
            }, 1000);
        }
    }

    private void didPay() {
        LoadChatDataUtils.didGroupPaymentOrder(mContext, gp.getGno(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                orderPayment = data;
                // An error of "0" means the order was created and can go to the payment channel
                // screen, whose result comes back under request code 20002. orderPayment is stored
                // before this check, whatever the error.
                if ("0".equals(data.getError())) {
                    Intent intent = new Intent(mContext, PaymentChannelAct.class);
                    intent.putExtra("payData", orderPayment);
                    intent.putExtra("gno", gno);
                    intent.putExtra("payGoods", "Y");
                    startActivityForResult(intent, 20002);
                } else {
                    ToastUtil.show(mContext, "支付失败");
                }
            }
            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }
}
