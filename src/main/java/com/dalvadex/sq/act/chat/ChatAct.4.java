package com.dalvadex.sq.act.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.dview.DViewUtils;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.share.MyChatAct;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.QrUtils;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the chat screen activity. It also listens for soft keyboard changes, location updates
 * and editor actions.
 */
public class ChatAct extends BaseFragmentAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener,
        AMapLocationListener, TextView.OnEditorActionListener {
    private boolean canShowUsr;
    @BindView(R.id.fl_qr_head)
    FrameLayout fl_qr_head;
	public GroupForbidden forbidden;
    private GpFuncModel funcRel;
	public SyLR gp;
    private boolean isExpTm;
    @BindView(R.id.iv_audio)
    ImageView iv_audio;
    @BindView(R.id.iv_close_activity)
    ImageView iv_close_activity;
    @BindView(R.id.iv_close_ad)
    ImageView iv_close_ad;
    @BindView(R.id.iv_close_qr)
    ImageView iv_close_qr;
    @BindView(R.id.iv_func_qr)
    ImageView iv_func_qr;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_noti)
    ImageView iv_noti;
    @BindView(R.id.iv_qc_code)
    ImageView iv_qc_code;
    @BindView(R.id.iv_qr_head)
    ImageView iv_qr_head;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.ll_commemnnt)
    LinearLayout ll_commemnnt;
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_func_down)
    LinearLayout ll_func_down;
    @BindView(R.id.ll_func_share)
    LinearLayout ll_func_share;
    @BindView(R.id.ll_gift)
    LinearLayout ll_gift;
    @BindView(R.id.ll_group_seal_back)
    LinearLayout ll_group_seal_back;
    @BindView(R.id.ll_group_seal_out)
    LinearLayout ll_group_seal_out;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.ll_mem)
    LinearLayout ll_mem;
    @BindView(R.id.ll_qr_erea)
    LinearLayout ll_qr_erea;
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    @BindView(R.id.ll_redp)
    LinearLayout ll_redp;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_show_lock)
    public LinearLayout ll_show_lock;
    @BindView(R.id.ll_tw)
    LinearLayout ll_tw;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.rc_lock)
    public RecyclerView rc_lock;
    @BindView(R.id.rl_live_activity_view)
    RelativeLayout rl_live_activity_view;
    @BindView(R.id.rl_live_ad_view)
    RelativeLayout rl_live_ad;
    @BindView(R.id.rl_qr_view)
    RelativeLayout rl_qr_view;
    @BindView(R.id.rv_activity)
    RoundAngleFImageView rv_activity;
    private boolean showQr;
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;
    @BindView(R.id.tv_gp_cnt)
    TextView tv_gp_cnt;
    @BindView(R.id.tv_lt_cnt)
    TextView tv_lt_cnt;
    @BindView(R.id.tv_qc_title)
    TextView tv_qc_title;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_title)
    TextView tv_title;
	/**
	 * A value of "anony" sends users to login instead of letting them post or view members.
	 */
	public String token_type = null;
	public List<String> adminIds = new ArrayList<>();
	/**
	 * Defaults to false, so the member list stays closed until this is set.
	 */
	private boolean isAdmin = false;
	/**
	 * Holds the string "Y" or another value rather than a boolean. Only the exact string "Y"
	 * blocks sending.
	 */
	private String isCheckDL = "Y";

    // Routes taps on the chat screen's views to their actions.
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_group_seal_out:
                // The draft is deleted before the exit request, so it is gone even when the exit
                // fails. The screen closes only on success, and a failure is ignored, leaving the
                // screen open.
                DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
                break;
            case R.id.iv_left:
                // GpFeeDialogUtils.canShowUsr is static, so clearing it here affects every user of
                // that flag, not just this screen.
                GpFeeDialogUtils.canShowUsr = false;
                backAction();
                break;
            case R.id.ll_group_seal_back:
                finish();
                break;
            // Tapping tv_gp_cnt, tv_lt_cnt or ll_mem runs the same logic, so all three branches
            // must change together. A non-null getRnkPcs() goes to enterLtHit before any login or
            // admin check. An "anony" token_type goes to login. Otherwise only admins reach the
            // member list, and everyone else gets a no-permission dialog.
            case R.id.tv_gp_cnt:
                if (forbidden!=null&&forbidden.getRnkPcs()!=null){
                    IntentUtils.enterLtHit(mContext, gp.getGno());
                }else {
                    if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                        IntentUtils.enterLogin(mContext);
                    } else {
                        if (isAdmin) {
                            Intent intent = new Intent(mContext, RemoveMemListAct.class);
                            intent.putExtra("gp", gp);
                            intent.putExtra("addUserStatus", forbidden.getAddUserStatus());
                            if (isAdmin) {
                                intent.putExtra("isAntorOrAdmin", true);
                            }
                            startActivity(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！", true, null, null);
                        }
                    }
                }
                break;

            case R.id.tv_lt_cnt:
                if (forbidden!=null&&forbidden.getRnkPcs()!=null){
                    IntentUtils.enterLtHit(mContext, gp.getGno());
                }else {
                    if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                        IntentUtils.enterLogin(mContext);
                    } else {
                        if (isAdmin) {
                            Intent intent = new Intent(mContext, RemoveMemListAct.class);
                            intent.putExtra("gp", gp);
                            intent.putExtra("addUserStatus", forbidden.getAddUserStatus());
                            if (isAdmin) {
                                intent.putExtra("isAntorOrAdmin", true);
                            }
                            startActivity(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！", true, null, null);
                        }
                    }
                }
                break;
            case R.id.ll_mem:
                if (forbidden!=null&&forbidden.getRnkPcs()!=null){
                    IntentUtils.enterLtHit(mContext, gp.getGno());
                }else {
                    if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                        IntentUtils.enterLogin(mContext);
                    } else {
                        if (isAdmin) {
                            Intent intent = new Intent(mContext, RemoveMemListAct.class);
                            intent.putExtra("gp", gp);
                            intent.putExtra("addUserStatus", forbidden.getAddUserStatus());
                            if (isAdmin) {
                                intent.putExtra("isAntorOrAdmin", true);
                            }
                            startActivity(intent);
                        } else {
                            DialogUtils.showConfirmDialog(mContext, "你没有权限查看全部成员！", true, null, null);
                        }
                    }
                }
                break;
            case R.id.ll_setting:
                // While isExpTm is set, the settings tap does nothing.
                if(isExpTm) return;
                IntentUtils.enterSetting(mContext, gp,token_type);
                break;
            case R.id.ll_commemnnt:
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                }else {
                    IntentUtils.enterActionView(mContext, ll_commemnnt);
                }
                break;
            case R.id.tv_send:
                sendTextMsg();
                break;
            case R.id.tv_send_text:
                // isCheckDL starts as "Y", so while it holds that value, sending and every
                // attachment entry here show the admins view instead. Each of these branches
                // returns before the anonymous check and before sending.
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                sendTextMsg();
                break;

            case R.id.ll_record:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                    break;
                }
                hideSoftInput();
                // The audio id view being visible means record mode is on, so this toggles between
                // record mode and keyboard mode. The icon shows the mode the next tap will switch
                // to. The keyboard is hidden first in both cases.
                if (tv_audio_id.getVisibility()==View.VISIBLE) {
                    hideAudioRecordView();
                    iv_audio.setImageResource(R.drawable.icon_d_record);
                } else {
                    showAudioRecordView();
                    iv_audio.setImageResource(R.drawable.icon_d_keyb);
                }
                break;
            case R.id.ll_location:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    IntentUtils.enterCreateLocation(mContext, token_type, gp);
                }
                break;
            case R.id.iv_noti:
                IntentUtils.enterNotice(mContext, gp, token_type, forbidden, adminIds);
                break;

            // Tapping the ad view or its close icon both hide the ad.
            case R.id.rl_live_ad_view:
                rl_live_ad.setVisibility(View.GONE);
                break;
            case R.id.iv_close_ad:
                rl_live_ad.setVisibility(View.GONE);
                break;
            case R.id.ll_redp:
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    createRedp();
                }
                break;
            case R.id.ll_link:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    // The news screen opens only when initLocation("SEND_LINK") returns true.
                    if(initLocation("SEND_LINK"))
                    IntentUtils.enterCreateNews(mContext, token_type,gp);
                }
                break;
            case R.id.ll_tw:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    if (!MyAlbumAct.checkReadPermissions(mContext)) {
                        // Runtime permission requests exist only from API 23. Older devices get a
                        // dialog pointing to settings instead. Request code 2 is the value the
                        // permission result callback receives.
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
                        }
                    } else {
                        Intent intent = new Intent(mContext, NewCreateTwAct.class);
                        intent.putExtra("fromTp", "P");
                        intent.putExtra("fromWhere", "C");
                        intent.putExtra("gp", gp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_video:
                if ("Y".equals(isCheckDL)){
                    showAdminsView();
                    return;
                }
                if (!StringUtils.isEmpty(token_type)&&"anony".equals(token_type)) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    if (!MyAlbumAct.checkReadPermissions(mContext)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
                        }
                    } else {
                        Intent intent = new Intent(mContext, NewCreateTwAct.class);
                        intent.putExtra("fromTp", "V");
                        intent.putExtra("fromWhere", "C");
                        intent.putExtra("gp", gp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_code:
                IntentUtils.enterLrCode(mContext, gp, token_type);
                break;
            // This expands the lock list in place of its trigger and shows the title. It calls
            // expandAppBar(false) to make room.
            case R.id.ll_show_lock:
                rc_lock.setVisibility(View.VISIBLE);
                ll_show_lock.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                expandAppBar(false);
                break;
            // The gift entry is hidden while the activity overlay is open. Closing the overlay
            // restores it after the zoom-out finishes.
            case R.id.ll_gift:
                ll_gift.setVisibility(View.GONE);
                rl_live_activity_view.setVisibility(View.VISIBLE);
                showWelfareTip(false);
                YoYo.with(Techniques.ZoomInDown).duration(800).repeat(0).playOn(findViewById(R.id.ll_activity_con));
                break;
            case R.id.rl_live_activity_view:
                YoYo.with(Techniques.ZoomOutUp).duration(800).repeat(0).playOn(findViewById(R.id.ll_activity_con));
                // The 950 ms delay outlasts the 800 ms zoom-out by 150 ms, so the overlay is
                // hidden only after the animation has finished. The gift entry and welfare tip
                // come back at the same moment.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        rl_live_activity_view.setVisibility(View.GONE);
                        showWelfareTip(true);
                        ll_gift.setVisibility(View.VISIBLE);
                    }
                }, 950);
                break;
            case R.id.iv_close_activity:
                YoYo.with(Techniques.ZoomOutUp).duration(800).repeat(0).playOn(findViewById(R.id.ll_activity_con));
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        rl_live_activity_view.setVisibility(View.GONE);
                        showWelfareTip(true);
                        ll_gift.setVisibility(View.VISIBLE);
                    }
                }, 950);
                break;
            case R.id.rv_activity:
                clickFuncAction();
                break;

            case R.id.iv_close_qr:
                // showQr is true only when the QR was opened from iv_func_qr. That case zooms out
                // upward and every other case zooms out downward. Both hide the overlay after 950
                // ms, 150 ms after the 800 ms animation ends.
                if (showQr) {
                    YoYo.with(Techniques.ZoomOutUp).duration(800).repeat(0).playOn(findViewById(R.id.ll_qr_con));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_qr_view.setVisibility(View.GONE);
                        }
                    }, 950);
                }else {
                    YoYo.with(Techniques.ZoomOutDown).duration(800).repeat(0).playOn(findViewById(R.id.ll_qr_con));
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            rl_qr_view.setVisibility(View.GONE);
                        }
                    }, 950);
                }
                // Reset right away rather than in the delayed runnable, so a second tap during the
                // animation takes the downward path.
                showQr = false;
                break;
            // Sharing needs a non-null relId, which is passed to MyChatAct as the item to share.
            case R.id.ll_func_share:if (funcRel!=null&&funcRel.getRelId()!=null) {
                Intent intent = new Intent(mContext, MyChatAct.class);
                intent.putExtra("TYPE_SHARE", "TYPE_GP_FUNC_ACTIVITY");
                intent.putExtra("relId",funcRel.getRelId());
                mContext.startActivity(intent);
            }else {
                ToastUtil.show(mContext,"分享失败");
            }

                break;

            case R.id.ll_func_down:
                QrUtils.saveQc(mContext, ll_qr_erea);
                break;

            case R.id.iv_func_qr:
                // Without a relId nothing changes on screen, and only a failure toast is shown.
                if (funcRel!=null&&funcRel.getRelId()!=null) {
                    rl_live_activity_view.setVisibility(View.GONE);
                    showWelfareTip(true);
                    rl_qr_view.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInDown).duration(350).repeat(0).playOn(findViewById(R.id.ll_qr_con));
                    if (funcRel.getFuncNm() != null) {
                        tv_qc_title.setVisibility(View.VISIBLE);
                        tv_qc_title.setText(funcRel.getFuncNm());
                    }
                    // The title and head image are set only when their values are non-null.
                    // Otherwise those views keep whatever visibility and content they already had.
                    if (funcRel.getShareImg() != null) {
                        fl_qr_head.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(funcRel.getShareImg(), iv_qr_head, ImageUtil.getWhiteOptionsInstance());
                    }
                    // The QR encodes funcId, the template, the group's gno and the logged-in open
                    // id as query parameters. If any of them is null, string concatenation writes
                    // the text "null" into the URL.
                    Bitmap qr = BitmapUtil.createQRCodeByString("http://www.app-service.example/god/miniProgramme/func?funcId=" + funcRel.getFuncId()
                    + "&tmp=" + funcRel.getFuncTemplate() + "&gno=" + gp.getGno()
                            +"&oid="+ LoginDao.getOpenId(ViewHolderUtils.getDb()));
                    // A null bitmap leaves the previous image in place, but the overlay is still
                    // shown and showQr is still set.
                    if (qr != null) {
                        iv_qc_code.setDrawingCacheEnabled(true);
                        iv_qc_code.buildDrawingCache();
                        iv_qc_code.setImageBitmap(qr);
                    }
                    ll_gift.setVisibility(View.VISIBLE);
                    showQr = true;
                }else {
                    ToastUtil.show(mContext,"生成二维码失败");
                }
                break;

            case R.id.ll_contact:
                DViewUtils.showPmanagementView(mContext, gp.getGno());
                break;
            case R.id.ll_follow:
                // Confirming dismisses the shared DialogUtils.myDialog before turning on
                // do-not-disturb. Cancelling has no handler.
                DialogUtils.showConfirmDialog(mContext, "确认本群开启勿扰模式吗？", "开启勿扰模式后，本群所有消息包括红包提醒，" +
                        "都不会发给你，下次你再进群就会自动取消勿扰模式。", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        pudateDisturb();
                    }
                }, null);
                break;
        }
	}
}
