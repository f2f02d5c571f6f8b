/*
 * A recycled list row that shows one recommended video entry. fillData binds a TwContentResp to
 * the player, cover, caption, like, group, report, link, location and product views, then
 * registers this holder as the click listener, and onClick routes each tap by view id. Most taps
 * open a screen or send a local broadcast, and many also start UsrActionTraceService with tp1,
 * relTp, relId, gno and sometimes originGno extras that describe the action. The state that taps
 * share is mContext, twContentResp and tempProdId. fillData sets all three, a single-product tap
 * sets tempProdId again, and the follow bar reads it. Repeated traces are held back through
 * MyApp's string cache, either by a per-product key or by a timestamp that blocks repeats for ten
 * seconds, and external links go through openWeb, which chooses a handler from the entry's
 * UrlExtModel.
 */
package com.dalvadex.sq.act.recomment.newrcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationDetailAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.StandardVideoPlayer;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.MsgConViewAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.goods.GoodsOrderAct;
import com.dalvadex.sq.act.goods.utils.GoodsUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.view.RoundnessProgressBar;
import com.dalvadex.sq.act.view.circle.CircleImage;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.RcmLikeDao;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.ProdsResp;
import com.dalvadex.sq.model.RcmLikeModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.UrlExtModel;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.AnimateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * The holder is its own View.OnClickListener, so one onClick serves every control that fillData
 * registers, and controls are told apart only by view id.
 */
public class RcmVideoView extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * fillData configures this player again on every bind, and playVideo pauses or starts it
     * depending on its current state.
     */
    @BindView(R.id.videoPlayer)
    StandardVideoPlayer videoPlayer;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @BindView(R.id.iv_head)
    CircleImage iv_head;
    @BindView(R.id.iv_red_open)
    ImageView iv_red_open;
    @BindView(R.id.iv_red_cancel)
    ImageView iv_red_cancel;
    @BindView(R.id.ll_red_handle)
    LinearLayout ll_red_handle;
    @BindView(R.id.tv_me)
    TextView tv_me;

    @BindView(R.id.tv_cnt)
    TextView tv_cnt;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @BindView(R.id.ll_tw_activity)
    LinearLayout ll_tw_activity;

    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.iv_activity_cancel)
    ImageView iv_activity_cancel;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.iv_link)
    ImageView iv_link;
    @BindView(R.id.iv_link_open)
    ImageView iv_link_open;

    @BindView(R.id.fl_header)
    FrameLayout fl_header;
    @BindView(R.id.tv_page)
    TextView tv_page;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.lv_list)
    RecyclerView lv_list;

    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.tv_like)
    TextView tv_like;

    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.tv_acount)
    TextView tv_acount;

    @BindView(R.id.iv_d_activity)
    RoundAngleFImageView iv_d_activity;

    @BindView(R.id.ll_tw_link)
    LinearLayout ll_tw_link;
    @BindView(R.id.tv_link_desc)
    TextView tv_link_desc;

    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.ll_adr)
    LinearLayout ll_adr;
    @BindView(R.id.iv_adr)
    ImageView iv_adr;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;
    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.tv_red_title)
    TextView tv_red_title;
    @BindView(R.id.tv_goods_one)
    TextView tv_goods_one;
    @BindView(R.id.tv_usr)
    TextView tv_usr;
    @BindView(R.id.tv_redp_desc)
    TextView tv_redp_desc;
    @BindView(R.id.ll_link_cent)
    LinearLayout ll_link_cent;

    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;
    @BindView(R.id.ll_tw_red)
    LinearLayout ll_tw_red;
    @BindView(R.id.circleProgressbar)
    RoundnessProgressBar circleProgressbar;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.fl_cnt_down)
    FrameLayout fl_cnt_down;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.tv_rp_geting)
    TextView tv_rp_geting;

    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;

    @BindView(R.id.tv_red_addr)
    TextView tv_red_addr;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;

    @BindView(R.id.tv_red_link)
    TextView tv_red_link;
    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;

    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.tv_gp_cnt)
    TextView tv_gp_cnt;
    @BindView(R.id.fl_gp)
    FrameLayout fl_gp;

    @BindView(R.id.fl_rp)
    FrameLayout fl_rp;
    @BindView(R.id.tv_rp_cnt)
    TextView tv_rp_cnt;
    @BindView(R.id.iv_rp_new)
    ImageView iv_rp_new;
    @BindView(R.id.iv_gp_new)
    ImageView iv_gp_new;

    @BindView(R.id.ll_report)
    LinearLayout ll_report;

    @BindView(R.id.iv_wait_review)
    ImageView iv_wait_review;

    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;

    @BindView(R.id.ll_puslish)
    FrameLayout ll_puslish;

    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.tv_unfollow)
    TextView tv_unfollow;
    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.iv_like)
    ImageView iv_like;

    /**
     * One attach parameter is created per holder and passed to every openJdAction call made from
     * this row.
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Holds the task returned by the most recent openJdAction call and is replaced on each call.
     */
    KelperTask mKelperTask;
    /**
     * Assigned only in fillData; every click path and the Glide callback use it to start
     * activities and services.
     */
    private Context mContext;
    /**
     * The entry bound by the latest fillData. ll_like's tag holds this same object, so a change
     * made through either reference shows in both.
     */
    private TwContentResp twContentResp;
    /**
     * Set by a tap on a single product whose status is "N", cleared on every bind, and read by the
     * follow and unfollow buttons.
     */
    private String tempProdId;


    /**
     * Dispatches on view id. Cases that begin with the tourist check return before any side effect
     * when IntentUtils.isTourist says so. Several cases dereference the field twContentResp
     * without a null check, so fillData must have run for this holder first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Hides the follow bar right after the tourist check, even when no product id is
            // stored. WANT_MORE_PRODUCT is then traced at most once per product id: the key
            // "want_more_product_<prodId>" is written after the first send, and while it exists
            // later taps for that id send nothing.
            case R.id.tv_follow:
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                ll_follow.setVisibility(View.GONE);
                if(tempProdId==null){
                    return;
                }
                String doneStr = MyApp.getInstance().getCacheString("want_more_product_"+tempProdId);
                if(doneStr==null){
                    String gno=null;
                    if (twContentResp != null) {
                        gno = twContentResp.getGno();
                    }
                    Intent intent = new Intent(mContext, UsrActionTraceService.class);
                    intent.putExtra("tp1", "WANT_MORE_PRODUCT");
                    intent.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        intent.putExtra("relId", tempProdId);
                    }
                    if (twContentResp.getGno() != null) {
                        intent.putExtra("gno", twContentResp.getGno());
                    }
                    mContext.startService(intent);
                    MyApp.getInstance().saveCache("want_more_product_"+tempProdId,String.valueOf(System.currentTimeMillis()));
                }

                break;
            // Opens the publisher profile through clickHead, then traces CLICK_PUBLISHER. The
            // local twContentResp shadows the field, so relId and gno come from the tapped view's
            // tag, while originGno is read from the bound field through this.
            case R.id.iv_head: {
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                clickHead((TwContentResp) v.getTag());
                MobclickAgent.onEvent(mContext, "adrsq_tj_publisher");
                TwContentResp twContentResp = (TwContentResp) v.getTag();
                Intent intent = new Intent(mContext, UsrActionTraceService.class);
                intent.putExtra("tp1", "CLICK_PUBLISHER");
                intent.putExtra("relTp", "USR");
                if (twContentResp != null && twContentResp.getOid() != null) {
                    intent.putExtra("relId", twContentResp.getOid());
                }
                if (twContentResp.getGno() != null) {
                    intent.putExtra("gno", twContentResp.getGno());
                }
                if (this.twContentResp != null && this.twContentResp.getExt() != null && this.twContentResp.getExt().getGno()!=null) {
                    intent.putExtra("originGno", this.twContentResp.getExt().getGno());
                }
                mContext.startService(intent);
                break;
            }
            // Both the cover image and ll_empty toggle playback through playVideo.
            case R.id.iv_bg:
                playVideo();
                break;
            // Opens the report page only when ext carries a report URL. The new-report badge
            // iv_rp_new is hidden either way once the tourist check passes.
            case R.id.ll_report:
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getReportUrl()!=null){
                    toReport(twContentResp.getExt().getReportUrl());
                }
                iv_rp_new.setVisibility(View.GONE);
                break;
            case R.id.ll_empty:
                playVideo();
                break;
            // Fetches products for the entry's promotion mid through RcmUtils.getProds. A
            // non-empty result opens the goods sheet, an empty one shows a fixed message, and the
            // analytics event fires on every success, the empty case included. Failures are
            // ignored.
            case R.id.fl_goods:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                    @Override
                    public void onSuccess(ProdsResp data) {
                        if(data!=null && data.getProds().size()>0){
                            GoodsUtils.showGoodsView(mContext, data.getProds(), false, true, twContentResp.getGno(), twContentResp.getSt(),
                                    null, false,twContentResp.getGno(), new ActionCallbackListener<List<ProdsModel>>() {
                                        @Override
                                        public void onSuccess(List<ProdsModel> data) {

                                        }
                                        @Override
                                        public void onFailure(String errorEvent, String message) {

                                        }
                                    });
                        }else{
                            DialogUtils.showMessage(mContext,"暂无促销品");
                        }
                        MobclickAgent.onEvent(mContext, "adrdp_tjnr_cxp");
                    }
                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
                break;
            // The tag holds ext.getAdUrl(), set in fillData. openWeb chooses how to open it from
            // ext's UrlExtModel and passes null when ext is missing, which falls back to the
            // in-app web page. The tap is then logged as "lnk" and traced as CLICK_LINK with the
            // entry's mid.
            case R.id.ll_redp_link:
                String url = (String) v.getTag();
                openWeb(mContext, twContentResp.getExt() != null ? twContentResp.getExt().getUrlExt() : null, url);
                RcmUtils.logAct(mContext, "lnk", twContentResp.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_ecommerce");
                if (twContentResp != null) {
                    String relId = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                    intent3.putExtra("tp1", "CLICK_LINK");
                    intent3.putExtra("relTp", "MID");
                    if (relId != null) {
                        intent3.putExtra("relId", relId);
                    }
                    if (gno != null) {
                        intent3.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno()!=null) {
                        intent3.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent3);
                }
                break;
            // Follows the same steps as tv_follow with NO_INTERESTED_PRODUCT, but there is no
            // tourist check, and the cache key "no_interest_prod_<prodId>" is rewritten with the
            // current time on every tap, not only on the first send.
            case R.id.tv_unfollow:
                ll_follow.setVisibility(View.GONE);
                if(tempProdId==null){
                    return;
                }
                String doneStr1 = MyApp.getInstance().getCacheString("no_interest_prod_"+tempProdId);
                if(doneStr1==null){
                    String gno=null;
                    if (twContentResp != null) {
                        gno = twContentResp.getGno();
                    }
                    Intent intent = new Intent(mContext, UsrActionTraceService.class);
                    intent.putExtra("tp1", "NO_INTERESTED_PRODUCT");
                    intent.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        intent.putExtra("relId", tempProdId);
                    }
                    if (twContentResp.getGno() != null) {
                        intent.putExtra("gno", twContentResp.getGno());
                    }
                    mContext.startService(intent);
                }
                MyApp.getInstance().saveCache("no_interest_prod_"+tempProdId,String.valueOf(System.currentTimeMillis()));
                break;
            // Acts only while tv_money is visible. The REDPACKAGE_CLICK trace is throttled through
            // the "open_rp_v_get" timestamp, which clickGetRpAction writes.
            case R.id.fl_new_rp:
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                if(tv_money.getVisibility()==View.VISIBLE){
                    String redpDone = MyApp.getInstance().getCacheString("open_rp_v_get");
                    if(!StringUtils.isEmpty(redpDone)){
                        // Example: a stored time T and a tap at T+5000 ms give 5000, which is not
                        // over 10000, so no trace is sent. A tap at T+12000 ms gives 12000 and
                        // sends the trace. An empty cache always sends it.
                        if(System.currentTimeMillis() - Long.valueOf(redpDone)>10*1000){
                            clickGetRpAction();
                        }
                    }else{
                        clickGetRpAction();
                    }
                    Log.d("finishRp", "==========" + redpDone);

                    // An entry with no ext or no rpId stops here, after the trace decision has
                    // been made.
                    String rpId=null;
                    if(twContentResp.getExt()!=null){
                        rpId = twContentResp.getExt().getRpId();
                    }
                    if(rpId==null){
                        return;
                    }
                    // The detail page opens when isOpened is "Y" or the total is no greater than
                    // the opened amount. For example, totalAmt 100 and openAmt 100 gives 100 <=
                    // 100, so the page opens; totalAmt 100 and openAmt 40 opens nothing here.
                    if("Y".equals(twContentResp.getExt().getIsOpened()) || (twContentResp.getExt().getTotalAmt()<=twContentResp.getExt().getOpenAmt())){
                        toRedpDetail(rpId);
                    }
                }
                break;
            // Opens nothing itself. It broadcasts ACTION_DO_OPEN_REDP locally with ext's rpId for
            // whatever receiver is registered, so ext must be non-null here.
            case R.id.iv_redp_open_open:
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                Intent intentRedp = new Intent("com.dalvadex.sq.action.ACTION_DO_OPEN_REDP");
                intentRedp.putExtra("rpId",twContentResp.getExt().getRpId());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentRedp);
                MobclickAgent.onEvent(mContext, "event_red_open");
                break;
            // Runs the same CLICK_POSITION flow as ll_adr, but it reads the bound field instead of
            // a view tag, and startActivity is not wrapped in a try block.
            case R.id.ll_red_addr:
                Intent intent1 = new Intent(mContext, LocationDetailAct.class);
                intent1.putExtra("twContentResp", twContentResp);
                mContext.startActivity(intent1);
                RcmUtils.logAct(mContext, "nav", twContentResp.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_elocation");
                if (twContentResp != null) {
                    String relId = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                    intent3.putExtra("tp1", "CLICK_POSITION");
                    intent3.putExtra("relTp", "MID");
                    if (relId != null) {
                        intent3.putExtra("relId", relId);
                    }
                    if (gno != null) {
                        intent3.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno()!=null) {
                        intent3.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent3);
                }
                break;
            // The tag holds the entry's text only when fillData found it non-empty. clickText
            // ignores empty text, but the CLICK_TEXT trace is still sent.
            case R.id.ll_desc:
                String text = (String) v.getTag();
                clickText(text);
                if (twContentResp != null) {
                    String relId = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                    intent3.putExtra("tp1", "CLICK_TEXT");
                    intent3.putExtra("relTp", "MID");
                    if (relId != null) {
                        intent3.putExtra("relId", relId);
                    }
                    if (gno != null) {
                        intent3.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno()!=null) {
                        intent3.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent3);
                }
                break;
            // The "R" check reads the field, because the local twContentResp declared below is not
            // yet in scope. Entries with status "R", which fillData marks with iv_wait_review,
            // cannot be shared.
            case R.id.ll_share: {
                if ("R".equals(twContentResp.getSt())) {
                    return;
                }
                // Images are captured only while the product bar is visible. iv_pro's drawable
                // must then be a BitmapDrawable, or the cast throws.
                Bitmap proPic = null;
                Bitmap bitmap2 = null;
                if (ll_pro.getVisibility() == View.VISIBLE) {
                    proPic = getProPic();
                    bitmap2 = ((BitmapDrawable) iv_pro.getDrawable()).getBitmap();
                }

                TwContentResp twContentResp = (TwContentResp) v.getTag();
                Intent intentShare = new Intent("com.dalvadex.sq.action.ACTION_D_RCM_SHARE");
                intentShare.putExtra("data", twContentResp);
                // The images travel to the share receiver through static ValUtils fields, not the
                // intent. Both fields are reset to null when absent, so an earlier row's images
                // are not left behind for this share.
                if (proPic != null) {
                    ValUtils.bitmap = proPic;
                } else {
                    ValUtils.bitmap = null;
                }
                if (bitmap2 != null) {
                    ValUtils.probt = bitmap2;
                } else {
                    ValUtils.probt = null;
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentShare);
                MobclickAgent.onEvent(mContext, "adrsq_tj_forward");
                if (twContentResp != null) {
                    String relId = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                    intent3.putExtra("tp1", "CLICK_SHARE");
                    intent3.putExtra("relTp", "MID");
                    if (relId != null) {
                        intent3.putExtra("relId", relId);
                    }
                    if (gno != null) {
                        intent3.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno()!=null) {
                        intent3.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent3);
                }
                break;
            }
            // The panel collapses with the same animation whether ll_red_handle or iv_red_cancel
            // is tapped. The only difference is the value stored through setShowRed: 1 here and 2
            // for the cancel button.
            case R.id.ll_red_handle:
                AnimateUtil.createRedAni(mContext, ll_tw_red);
                twContentResp.setShowRed(1);
                break;
            case R.id.iv_red_cancel:
                AnimateUtil.createRedAni(mContext, ll_tw_red);
                twContentResp.setShowRed(2);
                break;
            // The entry comes from ll_adr's tag, which fillData sets to the bound entry.
            case R.id.ll_adr:
                TwContentResp twContentResp2 = (TwContentResp) v.getTag();
                // Any exception from starting the location screen is swallowed, and the log and
                // CLICK_POSITION trace below still run.
                try {
                    Intent intent2 = new Intent(mContext, LocationDetailAct.class);
                    intent2.putExtra("twContentResp", twContentResp2);
                    mContext.startActivity(intent2);
                } catch (Exception e) {
                }
                RcmUtils.logAct(mContext, "nav", twContentResp2.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_elocation");
                if (twContentResp2 != null) {
                    String relId = twContentResp2.getMid();
                    String gno = twContentResp2.getGno();
                    Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                    intent3.putExtra("tp1", "CLICK_POSITION");
                    intent3.putExtra("relTp", "MID");
                    if (relId != null) {
                        intent3.putExtra("relId", relId);
                    }
                    if (gno != null) {
                        intent3.putExtra("gno", gno);
                    }
                    if (twContentResp2 != null && twContentResp2.getExt() != null && twContentResp2.getExt().getGno()!=null) {
                        intent3.putExtra("originGno", twContentResp2.getExt().getGno());
                    }
                    mContext.startService(intent3);
                }
                break;
            // Hides ll_activity and animates ll_tw_activity with the same helper used for the red
            // panel.
            case R.id.ll_activity:
                ll_activity.setVisibility(View.GONE);
                AnimateUtil.createRedAni(mContext, ll_tw_activity);
                break;
            case R.id.ll_tw_activity:
                MobclickAgent.onEvent(mContext, "event_welfare_open");
                break;
            // Sends the local broadcast ACTION_TO_CT_TW with no extras, so the receiver gets no
            // entry data.
            case R.id.ll_puslish: {
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_TO_CT_TW");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                break;
            }
            // The tag is the entry's gno, set in fillData only when gno exists. The room is
            // entered with the source "suggest", and ValUtils.isRcmToGrp is raised as a static
            // flag for code elsewhere to read. relId, gno and originGno in the trace all carry the
            // same gno.
            case R.id.ll_group:
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                LoadChatDataUtils.enterRoom(mContext, (String) v.getTag(), "suggest");
                RcmUtils.logAct(mContext, "grp", twContentResp.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_joingrp");
                ValUtils.isRcmToGrp = true;
                iv_gp_new.setVisibility(View.GONE);
                Log.d("====header22==", "=====" + "3333");

                if (twContentResp != null) {
                    String gnoId = twContentResp.getGno();
                    Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                    intent3.putExtra("tp1", "CLICK_GROUP");
                    intent3.putExtra("relTp", "GNO");
                    if (gnoId != null) {
                        intent3.putExtra("relId", gnoId);
                    }
                    if (gnoId != null) {
                        intent3.putExtra("gno", gnoId);
                    }
                    if (gnoId != null) {
                        intent3.putExtra("originGno", gnoId);
                    }
                    mContext.startService(intent3);
                    Log.d("====header==", "=====" + gnoId);
                }
                break;
            // Can only like, never unlike: when isLiked is already "Y", the tap does nothing after
            // the guards. Entries with status "R" cannot be liked.
            case R.id.ll_like:
                if(IntentUtils.isTourist(mContext)){
                    return;
                }
                if ("R".equals(twContentResp.getSt())) {
                    return;
                }
                // After fillData, this tag is the same object as the field twContentResp, so the
                // null check on tag.getLikeCnt() and the parse of twContentResp.getLikeCnt() read
                // the same value.
                TwContentResp tag = (TwContentResp) ll_like.getTag();
                if (!"Y".equals(tag.getIsLiked())) {
                    iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                    twContentResp.setIsLiked("Y");
                    if(tag.getLikeCnt()!=null){
                        // The count is kept as a string. "9" is parsed, incremented to 10, stored
                        // back as "10", and the label shows StringUtils.getCntStr(10). A null
                        // count becomes "1".
                        twContentResp.setLikeCnt(""+(Integer.parseInt(twContentResp.getLikeCnt())+1));
                        String likeCnt = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
                        tv_like.setText(likeCnt);
                    }else{
                        twContentResp.setLikeCnt("1");
                        tv_like.setText("1");
                    }
                    // Besides the remote update, the like is saved in RcmLikeDao. fillData reads
                    // that record, so the filled icon still shows after rebinding even when the
                    // entry's isLiked is not "Y".
                    RcmUtils.updateFv(mContext,tag.getMid());
                    RcmLikeModel rcmLike = new RcmLikeModel();
                    rcmLike.setMid(tag.getMid());
                    rcmLike.setIsLike("Y");
                    RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(),rcmLike);
                    MobclickAgent.onEvent(mContext, "adrsq_tj_likeunlike");
                    if (twContentResp != null) {
                        String gnoId = twContentResp.getGno();
                        Intent intent3 = new Intent(mContext, UsrActionTraceService.class);
                        intent3.putExtra("tp1", "CLICK_LIKE");
                        intent3.putExtra("relTp", "MID");
                        if (tag != null) {
                            intent3.putExtra("relId", tag.getMid());
                        }
                        if (gnoId != null) {
                            intent3.putExtra("gno", gnoId);
                        }
                        if (tag != null && tag.getExt()!=null && tag.getExt().getGno()!=null) {
                            intent3.putExtra("originGno", tag.getExt().getGno());
                        }
                        mContext.startService(intent3);
                    }
                }
                break;
        }
    }

    public RcmVideoView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Binds one entry to this recycled holder. twContentResp must be non-null; its getExt() may
     * be null. mContext is set only here, so every click depends on this call having run first.
     */
    public void fillData(Context context, TwContentResp twContentResp, int position){
        // The holder is recycled, so the per-row badges, the follow bar and tempProdId are reset
        // first; otherwise a previous entry's product id could reach the follow buttons.
        this.mContext = context;
        this.twContentResp = twContentResp;
        iv_rp_new.setVisibility(View.GONE);
        iv_gp_new.setVisibility(View.GONE);
        ll_follow.setVisibility(View.GONE);
        tempProdId = null;
        // The player gets the list position, the entry's video value as its tag, looping, and a
        // control-dismiss time of 0.
        videoPlayer.setPlayPosition(position);
        videoPlayer.setTag(this.twContentResp.getVideo());
        videoPlayer.setThumbPlay(false);
        videoPlayer.setLooping(true);
        videoPlayer.setDismissControlTime(0);
        videoPlayer.setShowPauseCover(false);
        // The timeout and the MediaCodec texture setting go through a singleton and static calls,
        // so they apply globally, not just to this row.
        GSYVideoManager.instance().setTimeOut(20000 , true);
        GSYVideoType.enableMediaCodecTexture();
        setCover();

        // w and h must be integer strings, or parseInt throws. For example, w "1920" and h "1080"
        // give 1.777… for setShowType. With h "0", the ratio is infinite and type 4 is chosen;
        // when w and h are both missing, type 0 is set.
        if(this.twContentResp==null || this.twContentResp.getW()==null || this.twContentResp.getH()==null){
            GSYVideoType.setShowType(0);
        }else{
            int disWidth = Integer.parseInt(this.twContentResp.getW());
            int disHeight = Integer.parseInt(this.twContentResp.getH());
            float showWh = disWidth*1.0f/(disHeight*1.0f);
            setShowType(showWh);
        }

        // The like, address and head views all carry the entry itself as their tag, and their
        // click cases read it back from there.
        tv_page.setVisibility(View.GONE);
        ll_audio.setVisibility(View.GONE);
        ll_like.setTag(twContentResp);
        ll_adr.setTag(twContentResp);
        iv_head.setTag(this.twContentResp);
        // The head image loads only when uHead is non-null, through a thumbnail URL built by
        // StringUtils.
        if(twContentResp.getuHead()!=null){
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContentResp.getuHead()),iv_head, ImageUtil.getHeadOptionsInstance());
        }

        if (!StringUtils.isEmpty(twContentResp.getTxt())) {
            ll_desc.setTag(this.twContentResp.getTxt());
            tv_desc.setText(this.twContentResp.getTxt());
            ll_desc.setVisibility(View.VISIBLE);
        } else {
            ll_desc.setVisibility(View.GONE);
        }

        // The remark is cleared to an empty string when absent, so text from a recycled row does
        // not remain.
        if (this.twContentResp.getExt() != null && !StringUtils.isEmpty(this.twContentResp.getExt().getRemark())) {
            tv_redp_desc.setText(this.twContentResp.getExt().getRemark());
        } else {
            tv_redp_desc.setText("");
        }

        showProds();

        // The like icon is filled when the entry says "Y" or when a local RcmLikeDao record exists
        // for its mid.
        if ("Y".equals(twContentResp.getIsLiked())) {
            iv_like.setImageResource(R.drawable.icon_d_r_like_a);
        } else {
            RcmLikeModel rcmLike = RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), twContentResp.getMid());
            if(rcmLike!=null){
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
            }else{
                iv_like.setImageResource(R.drawable.icon_d_r_like);
            }
        }
        // The count label uses getCntStr on the parsed count. A null count shows a fixed label
        // instead of a number.
        if(twContentResp.getLikeCnt()!=null){
            String likeCnt = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
            tv_like.setText(likeCnt);
        }else{
            tv_like.setText("点赞");
        }

        // The group button and its frame appear only for entries with a gno. The label comes from
        // ext's pcStr when non-empty and a fixed label otherwise.
        if (twContentResp.getGno() != null) {
            ll_group.setVisibility(View.VISIBLE);
            fl_gp.setVisibility(View.VISIBLE);
            ll_group.setTag(twContentResp.getGno());
            if (twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getPcStr())){
                tv_gp_cnt.setText(twContentResp.getExt().getPcStr());
            } else {
                tv_gp_cnt.setText("粉丝群");
            }
        } else {
            ll_group.setVisibility(View.GONE);
            fl_gp.setVisibility(View.GONE);
        }

        // The report frame appears only when ext carries a report URL, the same condition the
        // ll_report case checks before opening it.
        if(this.twContentResp!=null && this.twContentResp.getExt()!=null
                && this.twContentResp.getExt().getReportUrl()!=null){
            fl_rp.setVisibility(View.VISIBLE);
        }else{
            fl_rp.setVisibility(View.GONE);
        }

        // The link row is shown only when adTips is non-empty. Its tag is set to adUrl, which the
        // ll_redp_link case reads, and may itself be null.
        if (this.twContentResp.getExt() != null && !StringUtils.isEmpty(this.twContentResp.getExt().getAdTips())) {
            ll_redp_link.setTag(this.twContentResp.getExt().getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(this.twContentResp.getExt().getAdTips());
        } else {
            ll_redp_link.setVisibility(View.GONE);
        }

        // The address row appears only when ext has a non-empty locateNm.
        if ((this.twContentResp.getExt() != null && !StringUtils.isEmpty(this.twContentResp.getExt().getLocateNm()))) {
            tv_red_addr_detail.setText(this.twContentResp.getExt().getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        } else {
            ll_red_addr.setVisibility(View.GONE);
        }
        // ValUtils.rcmLinkY is measured only while it is still 0, then stays shared for all rows.
        // The measurement is posted so it runs after the view is attached and laid out, when
        // getGlobalVisibleRect can report real bounds.
        if (ValUtils.rcmLinkY == 0) {
            ll_redp_link.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    ll_redp_link.getGlobalVisibleRect(rect);
                    ValUtils.rcmLinkY = rect.top;
                }
            });
        }

        // Status "R" shows the waiting-review marker; the same status blocks sharing and liking in
        // onClick.
        if ("R".equals(this.twContentResp.getSt())) {
            iv_wait_review.setVisibility(View.VISIBLE);
        } else {
            iv_wait_review.setVisibility(View.GONE);
        }

        // Compares the entry's oid with the logged-in open id. A match gets the "me" header
        // background and label. Otherwise tv_me is made INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if ((this.twContentResp.getOid() != null) && this.twContentResp.getOid().equals(LoginDao.getOpenId(ViewHolderUtils.getDb()))) {
            fl_header.setBackground(mContext.getResources().getDrawable(R.drawable.bc_rm_head_me_bg));
            tv_me.setVisibility(View.VISIBLE);
        } else {
            fl_header.setBackground(mContext.getResources().getDrawable(R.drawable.bc_rm_head_bg));
            tv_me.setVisibility(View.INVISIBLE);
        }

        // Listeners are registered again on every bind. Since setOnClickListener replaces the
        // previous listener, there is always exactly one, and it is this holder.
        ll_share.setTag(twContentResp);
        iv_red_cancel.setOnClickListener(this);
        ll_red_handle.setOnClickListener(this);
        iv_activity_cancel.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_tw_activity.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        ll_link_cent.setOnClickListener(this);
        ll_desc.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_redp_link.setOnClickListener(this);
        ll_adr.setOnClickListener(this);
        ll_empty.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_red_addr.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_puslish.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_unfollow.setOnClickListener(this);
        fl_new_rp.setOnClickListener(this);
        iv_redp_open_open.setOnClickListener(this);
    }

    /**
     * Compares the screen's width/height ratio with the video's. On a 1080×1920 screen (0.5625), a
     * 1920×1080 video (1.777…) is wider, so type 4 is set, while a 720×1280 video (0.5625) is not
     * wider and gets type 0. The setting is static on GSYVideoType, so each bind overwrites the
     * previous one.
     */
    private void setShowType(float showWh) {
        WindowManager wm = RcmUtils.getWindowManager(mContext);
        float screenWh = (wm.getDefaultDisplay().getWidth())*1.0f / (wm.getDefaultDisplay().getHeight()*1.0f);
        if (screenWh < showWh) {
            GSYVideoType.setShowType(4);
        } else {
            GSYVideoType.setShowType(0);
        }
    }

    /**
     * Only the first product is drawn in the bar, but the click handler checks the size of the
     * whole list.
     */
    private void showProds(){
        if (twContentResp.getProds() != null && twContentResp.getProds().size() > 0) {
            ll_pro.setVisibility(View.VISIBLE);
            final ProdsModel data = twContentResp.getProds().get(0);
            if (data.getProdPic() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(data.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            }
            if (data.getNm() != null) {
                tv_pro_nm.setText(data.getNm());
            }

            if (data.getPrice() != null) {
                // Prices are numeric strings, parsed and formatted with the pattern "0.00" and a ¥
                // prefix. A value that does not parse throws NumberFormatException. A null price
                // clears the label.
                String pri = StringUtils.gNumPatt(Double.parseDouble(data.getPrice()), "0.00");
                tv_pro_pri.setText("¥" + pri);
            } else {
                tv_pro_pri.setText("");
            }

            if (data.getoPrice() != null) {
                String opri = StringUtils.gNumPatt(Double.parseDouble(data.getoPrice()), "0.00");
                tv_pro_old_pri.setText("¥" + opri);
            } else {
                tv_pro_old_pri.setText("");
            }
            // setFlags replaces all paint flags with strike-through plus anti-alias, which strikes
            // out the old price.
            tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The tag carries the first product so the click handler reads it back from the view.
            ll_pro.setTag(data);
            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With exactly one product, an "N" status shows the follow bar and stores its
                    // id for tv_follow and tv_unfollow; any other status opens the order screen
                    // with the product and its gno. With several products, the goods sheet opens
                    // instead.
                    if (twContentResp.getProds().size() == 1) {
                        ProdsModel prod = (ProdsModel) v.getTag();
                        if ("N".equals(prod.getSt())) {
                            ll_follow.setVisibility(View.VISIBLE);
                            tempProdId = prod.getProdId();
                        } else {
                            Intent intent = new Intent(mContext, GoodsOrderAct.class);
                            intent.putExtra("prodsModel", prod);
                            intent.putExtra("gno", prod.getGno());
                            mContext.startActivity(intent);
                        }
                        // The CLICK_PROMOTION_ITEM trace is skipped only when "open_good_item2"
                        // holds a timestamp less than 10 seconds old. With no stored value it is
                        // always sent.
                        String doneStr = MyApp.getInstance().getCacheString("open_good_item2");
                        if(!StringUtils.isEmpty(doneStr)){
                            if(System.currentTimeMillis() - Long.valueOf(doneStr)>10*1000){
                                clickGoodItemAction(mContext, twContentResp.getProds().get(0).getProdId());
                            }
                        }else{
                            clickGoodItemAction(mContext, twContentResp.getProds().get(0).getProdId());
                        }

                    } else {
                        // The sheet's callback does nothing; after opening it, the bar tap is
                        // traced without a throttle.
                        GoodsUtils.showGoodsView(mContext, twContentResp.getProds(), false, false,twContentResp.getGno(), null, null, false,
                                twContentResp.getGno(), new ActionCallbackListener<List<ProdsModel>>() {
                                    @Override
                                    public void onSuccess(List<ProdsModel> data) {

                                    }
                                    @Override
                                    public void onFailure(String errorEvent, String message) {

                                    }
                                });
                        clickGoodBarAction();
                    }
                }
            });
        } else {
            ll_pro.setVisibility(View.GONE);
        }
    }

    /**
     * Traces CLICK_PROMOTION_BAR with the entry's mid as relId even though relTp is "PROD", then
     * stamps "open_video_good1" with the current time.
     */
    private void clickGoodBarAction() {
        if (twContentResp != null) {
            String gno = twContentResp.getGno();
            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_PROMOTION_BAR");
            intent.putExtra("relTp", "PROD");
            if (twContentResp.getMid() != null) {
                intent.putExtra("relId", twContentResp.getMid());
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno()!=null) {
                intent.putExtra("originGno", twContentResp.getExt().getGno());
            }
            mContext.startService(intent);
            MyApp.getInstance().saveCache("open_video_good1",String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Traces CLICK_PROMOTION_ITEM for the given product id and stamps "open_good_item2", the
     * timestamp the single-product throttle in showProds compares against.
     */
    private void clickGoodItemAction(Context context, String prodId) {
        if (twContentResp != null) {
            String gno = twContentResp.getGno();
            Intent intent = new Intent(context, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_PROMOTION_ITEM");
            intent.putExtra("relTp", "PROD");
            if (prodId != null) {
                intent.putExtra("relId", prodId);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno()!=null) {
                intent.putExtra("originGno", twContentResp.getExt().getGno());
            }
            context.startService(intent);
            MyApp.getInstance().saveCache("open_good_item2",String.valueOf(System.currentTimeMillis()));
            Log.d("open_good_item2", "=====" + prodId);
        }
    }

    /**
     * Uses the first image as the cover and passes null when there are no images. iv_bg is made
     * visible before loading, because playVideo's caller may have left it in any state.
     */
    private void setCover(){
        String coverUrl = null;
        if (twContentResp != null && twContentResp.getImgs() != null && twContentResp.getImgs().size() > 0) {
            coverUrl = twContentResp.getImgs().get(0);
        }
        iv_bg.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(coverUrl)
                .dontAnimate()
                .thumbnail(0.2f)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false from both callbacks leaves Glide's default handling in
                    // place; the listener only adjusts the scale type.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        WindowManager wm = RcmUtils.getWindowManager(mContext);
                        float screenWh = (wm.getDefaultDisplay().getWidth())*1.0f / (wm.getDefaultDisplay().getHeight()*1.0f);
                        float bmpWh = (resource.getIntrinsicWidth()*1.0f / (resource.getIntrinsicHeight()*1.0f));
                        if(screenWh<bmpWh){
                            iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }else{
                            iv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        return false;
                    }
                })
                .into(iv_bg);
    }

    /**
     * Enables the drawing cache, measures ll_pro with UNSPECIFIED specs, builds a Bitmap from the
     * cache and then turns the cache off again. This needs ll_pro to have drawable content, which
     * the share case ensures by calling this only while the bar is visible.
     */
    private Bitmap getProPic() {
        ll_pro.setDrawingCacheEnabled(true);
        ll_pro.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap obmp = Bitmap.createBitmap(ll_pro.getDrawingCache());
        ll_pro.setDrawingCacheEnabled(false);
        return obmp;
    }

    /**
     * Only status codes 3, 4, 2 and -1100 lead to toWeb(url); every other status is ignored. The
     * work is posted to a Handler created on the callback's thread.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {//下载或者拉起app后的回调
        @Override
        public void onStatus(final int status, final String url) {
            new Handler().post(new Runnable() {
                public void run() {
                    if (status == 3) {
                        toWeb(url);
                    } else if (status == 4) {
                        toWeb(url);
                    } else if (status == 2) {
                        toWeb(url);
                    } else if (status == -1100) {
                        toWeb(url);
                    }
                }
            });

        }
    };

    /**
     * Opens the red-packet web screen with only the rpId extra.
     */
    private void toRedpDetail(String rpId){
        Intent intent = new Intent(mContext, OpenRedpWebActivity.class);
        intent.putExtra("rpId",rpId);
        mContext.startActivity(intent);
    }

    /**
     * Traces REDPACKAGE_CLICK with the entry's mid, then stamps "open_rp_v_get", which the
     * fl_new_rp case uses to block repeats within 10 seconds.
     */
    private void clickGetRpAction() {
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        }
        Intent intent = new Intent(mContext, UsrActionTraceService.class);
        intent.putExtra("tp1", "REDPACKAGE_CLICK");
        intent.putExtra("relTp", "RED");
        if (twContentResp.getMid() != null) {
            intent.putExtra("relId", twContentResp.getMid());
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        mContext.startService(intent);
        MyApp.getInstance().saveCache("open_rp_v_get", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Works on the player's raw state: state 2 pauses, shows the start button and sets
     * RcmUtils.isStopVideo. State 7 clears the flag and calls startPlayLogic directly. Any other
     * state clears the flag and simulates a tap on the player's own start button.
     */
    private void playVideo() {
        if (videoPlayer.getCurrentState() == 2) {
            videoPlayer.onVideoPause();
            videoPlayer.showStartBtn();
            RcmUtils.isStopVideo = true;
        } else {
            if (videoPlayer.getCurrentState() == 7) {
                RcmUtils.isStopVideo = false;
                videoPlayer.startPlayLogic();
                videoPlayer.hideStartBtn();
            } else {
                RcmUtils.isStopVideo = false;
                videoPlayer.hideStartBtn();
                videoPlayer.getStartButton().callOnClick();
            }
        }
    }

    /**
     * Opens the full-text screen only for non-empty text.
     */
    private void clickText(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            Intent intent = new Intent(mContext, MsgConViewAct.class);
            intent.putExtra("txt", msg);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the profile for the entry's oid with fromRcm "Y". The TAP_HEAD_TJ trace is sent only
     * when mid is non-null, while logAct "chat" runs in every case.
     */
    private void clickHead(TwContentResp twContentResp) {
        Intent intent = new Intent(mContext, FriendInfoAct.class);
        intent.putExtra("oid", twContentResp.getOid());
        intent.putExtra("fromRcm", "Y");
        mContext.startActivity(intent);

        if (twContentResp.getMid() != null) {
            Intent intent1 = new Intent(mContext, ClickActionTraceService.class);
            intent1.putExtra("act", "TAP_HEAD_TJ");
            intent1.putExtra("ext", twContentResp.getMid());
            mContext.startService(intent1);
        }
        RcmUtils.logAct(mContext, "chat", twContentResp.getMid());
    }

    /**
     * Chooses a handler by isEc: "broswer" opens the short URL in a system VIEW intent (skipped
     * when it is null), "jd" uses openJdAction, and "tb" uses the long URL through openTbAction,
     * or toWeb when the long URL is null. Any other value, or no UrlExtModel, goes to toWeb with
     * the short URL.
     */
    private void openWeb(Context mContext, UrlExtModel urlExtModel, String shortUrl) {
        if (urlExtModel == null) {
            toWeb(shortUrl);
        } else {
            if (urlExtModel != null) {
                if ("broswer".equals(urlExtModel.getIsEc())) {
                    if (shortUrl != null) {
                        openBroswerAction(mContext, shortUrl);
                    }
                } else if ("jd".equals(urlExtModel.getIsEc())) {
                    openJdAction(shortUrl);
                } else if ("tb".equals(urlExtModel.getIsEc())) {
                    if (urlExtModel.getLongUrl() != null) {
                        openTbAction(mContext, urlExtModel.getLongUrl());
                    } else {
                        toWeb(shortUrl);
                    }
                } else {
                    toWeb(shortUrl);
                }
            } else {
                toWeb(shortUrl);
            }
        }
    }

    /**
     * Fires a generic ACTION_VIEW intent for the parsed URL and leaves the choice of app to the
     * platform.
     */
    private void openBroswerAction(Context mContext, String shortUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri url = Uri.parse(shortUrl);
        intent.setData(url);
        mContext.startActivity(intent);
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException. Native opening is
     * requested with a jump to the H5 page if native opening fails. The trade SDK's onFailure then
     * falls back to the in-app web page with the same long URL.
     */
    private void openTbAction(final Context mContext, final String url) {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        alibcShowParams.setBackUrl("tbopenYOUR_APP_KEY://");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        HashMap<String, String> exParams = new HashMap<>();
        AlibcTrade.openByUrl((Activity) mContext, "", url, null, new WebViewClient(),
                new WebChromeClient(), alibcShowParams, taokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("MainActivity", "request success");
                    }
                    @Override
                    public void onFailure(int i, String s) {
                        toWeb(url);
                    }
                });
    }

    /**
     * Opens the URL through the Kepler web view service with this holder's attach parameter.
     * mOpenAppAction receives the status callbacks and may route to toWeb.
     */
    private void openJdAction(String url) {
        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mContext,
                url, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * A null URL is ignored, which lets openWeb and the SDK callbacks pass possibly-null URLs
     * through.
     */
    private void toWeb(String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(mContext, TourNewsWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Opens the report URL in the in-app web screen with beShare "N" and selfTitle "Y".
     */
    private void toReport(String url) {
        Intent intent = new Intent(mContext, TourNewsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("beShare", "N");
        intent.putExtra("selfTitle","Y");
        mContext.startActivity(intent);
    }
}
