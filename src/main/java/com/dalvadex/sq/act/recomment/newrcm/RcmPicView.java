/*
 * Binds one recommended post to a recycled list row: avatar, text, voice clip, image pager, first
 * promoted product, like count, fan group, red packet, ad link and location. fillData stores the
 * context and post in fields, then showActivityAndRed fills every view, tags them with the data
 * that clicks need, and routes their clicks to onClick. onClick switches on the view id and starts
 * screens, sends local broadcasts, or starts UsrActionTraceService / ClickActionTraceService with
 * "tp1", "relTp", "relId", "gno" and "originGno" extras. Several clicks are throttled or
 * deduplicated with timestamps kept through MyApp's string cache. Links are dispatched by openWeb
 * to the system browser, the Kepler web view, the Alibc trade SDK or the in-app web screen.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationDetailAct;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.MsgConViewAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.goods.GoodsOrderAct;
import com.dalvadex.sq.act.goods.utils.GoodsUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.FixedSpeedScroller;
import com.dalvadex.sq.act.view.ExtendedViewPager;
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
import com.dalvadex.sq.utils.PermissionUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class RcmPicView extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    @BindView(R.id.fl_header)
    FrameLayout fl_header;
    @BindView(R.id.iv_wait_review)
    ImageView iv_wait_review;
    @BindView(R.id.vp_photo_wall)
    ExtendedViewPager vp_photo_wall;
    @BindView(R.id.iv_head)
    CircleImage iv_head;
    @BindView(R.id.ll_tw_red)
    LinearLayout ll_tw_red;
    @BindView(R.id.iv_red_cancel)
    ImageView iv_red_cancel;
    @BindView(R.id.ll_red_handle)
    LinearLayout ll_red_handle;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.ll_tw_activity)
    LinearLayout ll_tw_activity;
    @BindView(R.id.iv_activity_cancel)
    ImageView iv_activity_cancel;
    @BindView(R.id.ll_report)
    LinearLayout ll_report;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.ll_link_cent)
    LinearLayout ll_link_cent;
    @BindView(R.id.ll_tw_link)
    LinearLayout ll_tw_link;
    @BindView(R.id.ll_puslish)
    FrameLayout ll_puslish;
    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_link_desc)
    TextView tv_link_desc;
    @BindView(R.id.tv_usr)
    TextView tv_usr;
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.tv_red_addr)
    TextView tv_red_addr;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;
    @BindView(R.id.lv_list)
    RecyclerView lv_list;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.tv_audio_time)
    TextView tv_audio_time;
    @BindView(R.id.iv_audio_ani)
    ImageView iv_audio_ani;
    @BindView(R.id.tv_me)
    TextView tv_me;
    @BindView(R.id.iv_adr)
    ImageView iv_adr;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_page)
    TextView tv_page;
    @BindView(R.id.iv_red_open)
    ImageView iv_red_open;
    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;
    @BindView(R.id.tv_rp_geting)
    TextView tv_rp_geting;
    @BindView(R.id.tv_red_title)
    TextView tv_red_title;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_acount)
    TextView tv_acount;
    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;
    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;
    @BindView(R.id.tv_red_link)
    TextView tv_red_link;
    @BindView(R.id.tv_goods_one)
    TextView tv_goods_one;
    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.iv_d_activity)
    RoundAngleFImageView iv_d_activity;
    @BindView(R.id.iv_link)
    ImageView iv_link;
    @BindView(R.id.iv_link_open)
    ImageView iv_link_open;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;
    @BindView(R.id.iv_rp_new)
    ImageView iv_rp_new;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.iv_gp_new)
    ImageView iv_gp_new;
    @BindView(R.id.tv_gp_cnt)
    TextView tv_gp_cnt;
    @BindView(R.id.fl_cnt_down)
    FrameLayout fl_cnt_down;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.circleProgressbar)
    RoundnessProgressBar circleProgressbar;
    @BindView(R.id.tv_cnt)
    TextView tv_cnt;
    @BindView(R.id.fl_rp)
    FrameLayout fl_rp;
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_unfollow)
    TextView tv_unfollow;
    @BindView(R.id.fl_gp)
    FrameLayout fl_gp;
    @BindView(R.id.tv_rp_cnt)
    TextView tv_rp_cnt;
    @BindView(R.id.tv_redp_desc)
    TextView tv_redp_desc;
    @BindView(R.id.ll_adr)
    LinearLayout ll_adr;
    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;

    /**
     * The post currently bound; set by fillData and read by nearly every click handler, so clicks
     * before the first fillData would hit a null field.
     */
    private TwContentResp twContentResp;
    /**
     * Product id remembered when a single promoted product with status "N" is tapped; tv_follow
     * and tv_unfollow report on it and do nothing while it is null. Reset on each bind so a
     * previous post's product is never reported.
     */
    private String tempProdId;
    /**
     * Holds the task returned by the Kepler web view service for the last JD link opened from this
     * row.
     */
    KelperTask mKelperTask;
    /**
     * One attach-parameter object shared by every JD link this holder opens.
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Status callback for JD page opens. For status 3, 4, 2 or -1100 the same url is shown in the
     * in-app web screen instead; any other status leaves it to the SDK.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            // Posting to a new Handler defers toWeb to a later message on the looper of the thread
            // that delivered the callback, instead of starting an activity inside the SDK
            // callback.
            new Handler().post(new Runnable() {

                @Override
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

    public RcmPicView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must run before any click is handled, since onClick and its helpers read mContext and
     * twContentResp. The field is assigned before showActivityAndRed because that method and
     * showProds read the field as well as the parameter; both then refer to the same post.
     */
    public void fillData(Context mContext, TwContentResp twContentResp) {
        this.mContext = mContext;
        this.twContentResp = twContentResp;
        showActivityAndRed(twContentResp);
    }

    /**
     * Fills every view for one post and resets the state a recycled holder may carry from the
     * previous post. Tags set here are read back in onClick: ll_like, ll_adr, iv_head, ll_share
     * and ll_audio carry the whole post, ll_desc its text, ll_group its group number and
     * ll_redp_link the ad url.
     */
    private void showActivityAndRed(TwContentResp data) {
        ll_adr.setTag(data);
        ll_like.setTag(data);
        // Hidden on every bind; these badges and the follow panel belong to one item and must not
        // show up on the next item drawn in this row.
        iv_rp_new.setVisibility(View.GONE);
        iv_gp_new.setVisibility(View.GONE);
        ll_follow.setVisibility(View.GONE);
        tempProdId = null;
        iv_head.setTag(data);
        // With no head url the previous item's avatar stays in iv_head, because nothing clears it.
        if (data.getuHead() != null) {
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(data.getuHead()), iv_head, ImageUtil.getHeadOptionsInstance());
        }

        if (!StringUtils.isEmpty(data.getTxt())) {
            ll_desc.setTag(data.getTxt());
            tv_desc.setText(data.getTxt());
            ll_desc.setVisibility(View.VISIBLE);
        } else {
            ll_desc.setVisibility(View.GONE);
        }

        // Red-packet remark falls back to an empty string so text from an earlier post is not left
        // behind.
        if (twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getRemark())) {
            tv_redp_desc.setText(twContentResp.getExt().getRemark());
        } else {
            tv_redp_desc.setText("");
        }

        // The voice row appears only when the post has a voice clip. A non-positive duration shows
        // as 10 seconds; for example getSec() of 7 gives the label ending in "7''".
        if (data != null && data.getVc() != null) {
            String s = "";
            if (data.getSec() > 0) {
                s = "" + data.getSec();
            } else {
                s = "10";
            }
            data.setMid(data.getMid());
            ll_audio.setTag(data);
            ll_audio.setVisibility(View.VISIBLE);
            tv_audio_time.setText("播放语音 " + s + "''");
            // Clears any running animation and resets the frame image, since a recycled row may
            // still be showing a clip that was playing.
            iv_audio_ani.setAnimation(null);
            iv_audio_ani.setImageResource(R.drawable.icon_d_tw_audio_3);
        } else {
            ll_audio.setVisibility(View.GONE);
        }

        // showProds reads the field twContentResp, so it depends on fillData having set it first.
        showProds();

        // The adapter is built even for a post without images; the page counter starts at "1/N",
        // e.g. "1/3" for three images, and is hidden when the list is empty or null.
        RcmImageAdapter rcmImageAdapter = new RcmImageAdapter(mContext, data.getImgs());
        if (data.getImgs() != null && data.getImgs().size() > 0) {
            tv_page.setText("1/" + data.getImgs().size());
            tv_page.setVisibility(View.VISIBLE);
        } else {
            tv_page.setVisibility(View.GONE);
        }
        vp_photo_wall.setAdapter(rcmImageAdapter);
        // Replaces ViewPager's private mScroller with a FixedSpeedScroller through reflection on
        // every bind. If the field is missing or cannot be set the exceptions are dropped and the
        // pager keeps its own scroller.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vp_photo_wall.getContext());
            mScroller.set(vp_photo_wall, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        rcmImageAdapter.notifyDataSetChanged();

        // A post counts as liked if the server says "Y" or if a local like record exists for its
        // mid; the ll_like click writes that record, so a like survives a refresh that still
        // reports the post unliked.
        if ("Y".equals(data.getIsLiked())) {
            iv_like.setImageResource(R.drawable.icon_d_r_like_a);
        } else {
            RcmLikeModel rcmLikeModel = RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), data.getMid());
            if (rcmLikeModel != null) {
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
            } else {
                iv_like.setImageResource(R.drawable.icon_d_r_like);
            }
        }

        if (data.getLikeCnt() != null) {
            // getLikeCnt must be a decimal integer string when present, or parseInt throws;
            // StringUtils.getCntStr formats the number for display.
            String cnt = StringUtils.getCntStr(Integer.parseInt(data.getLikeCnt()));
            tv_like.setText(cnt);
        } else {
            tv_like.setText("点赞");
        }

        // The group number is kept as the tag of ll_group, which the ll_group click passes to
        // LoadChatDataUtils.enterRoom. The count text falls back to a fixed label when the
        // extension has no count string.
        if (data.getGno() != null) {
            ll_group.setVisibility(View.VISIBLE);
            fl_gp.setVisibility(View.VISIBLE);
            ll_group.setTag(data.getGno());
            if (data.getExt() != null && !StringUtils.isEmpty(data.getExt().getPcStr())) {
                tv_gp_cnt.setText(data.getExt().getPcStr());
            } else {
                tv_gp_cnt.setText("粉丝群");
            }
        } else {
            ll_group.setVisibility(View.GONE);
            fl_gp.setVisibility(View.GONE);
        }

        if (twContentResp != null && twContentResp.getExt() != null) {
            if (twContentResp.getExt().getReportUrl() != null) {//举报
                fl_rp.setVisibility(View.VISIBLE);
            } else {
                fl_rp.setVisibility(View.GONE);
            }
        } else {
            fl_rp.setVisibility(View.GONE);
        }

        // The ad link row is shown only when there is tip text; its url goes into the tag and is
        // opened through openWeb on click.
        if (data.getExt() != null && !StringUtils.isEmpty(data.getExt().getAdTips())) {
            ll_redp_link.setTag(data.getExt().getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(data.getExt().getAdTips());
        } else {
            ll_redp_link.setVisibility(View.GONE);
        }
        if (twContentResp.getExt() != null && !StringUtils.isEmpty(twContentResp.getExt().getLocateNm())) {
            tv_red_addr_detail.setText(twContentResp.getExt().getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        } else {
            ll_red_addr.setVisibility(View.GONE);
        }
        // ValUtils.rcmLinkY is a static shared by all holders, so only a bind that finds it still
        // 0 measures. post defers the read until after layout, when getGlobalVisibleRect returns
        // the row's real screen position; the stored value is the top edge of ll_redp_link.
        if (ValUtils.rcmLinkY == 0) {
            ll_redp_link.post(new Runnable() {
                @Override
                public void run() {
                    Rect outRect = new Rect();
                    ll_redp_link.getGlobalVisibleRect(outRect);
                    ValUtils.rcmLinkY = outRect.top;
                }
            });
        }

        // Status "R" shows the waiting marker here and also makes the ll_share and ll_like clicks
        // return early.
        if ("R".equals(twContentResp.getSt())) {
            iv_wait_review.setVisibility(View.VISIBLE);
        } else {
            iv_wait_review.setVisibility(View.GONE);
        }
        // The header differs for posts whose owner oid equals the logged-in open id. INVISIBLE
        // instead of GONE keeps the space of tv_me so the header layout does not shift between own
        // and other posts.
        if (twContentResp.getOid() != null && twContentResp.getOid().equals(LoginDao.getOpenId(ViewHolderUtils.getDb()))) {
            fl_header.setBackground(mContext.getResources().getDrawable(R.drawable.bc_rm_head_me_bg));
            tv_me.setVisibility(View.VISIBLE);
        } else {
            fl_header.setBackground(mContext.getResources().getDrawable(R.drawable.bc_rm_head_bg));
            tv_me.setVisibility(View.INVISIBLE);
        }

        ll_share.setTag(data);
        // Every listener is this holder, so all these clicks end in onClick and are told apart by
        // view id. ll_pro is the exception and gets its own listener in showProds.
        iv_red_cancel.setOnClickListener(this);
        ll_red_handle.setOnClickListener(this);
        ll_tw_red.setOnClickListener(this);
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
        ll_audio.setOnClickListener(this);
        ll_adr.setOnClickListener(this);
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
     * Shows only the first promoted product. Clicking it opens that product when the post has
     * exactly one, or the whole product list when it has more.
     */
    private void showProds() {
        if (twContentResp.getProds() != null && twContentResp.getProds().size() > 0) {
            ll_pro.setVisibility(View.VISIBLE);
            final ProdsModel prodsModel = twContentResp.getProds().get(0);
            if (prodsModel.getProdPic() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            }
            if (prodsModel.getNm() != null) {
                tv_pro_nm.setText(prodsModel.getNm());
            }
            // Price and original price must be numeric strings when set, or parseDouble throws.
            // Both are formatted with the "0.00" pattern after the ¥ sign.
            if (prodsModel.getPrice() != null) {
                // Example: a price of "12.5" is formatted as "12.50" and shown as "¥12.50".
                String s = StringUtils.gNumPatt(Double.parseDouble(prodsModel.getPrice()), "0.00");
                tv_pro_pri.setText("¥" + s);
            } else {
                tv_pro_pri.setText("");
            }
            if (prodsModel.getoPrice() != null) {
                String s1 = StringUtils.gNumPatt(Double.parseDouble(prodsModel.getoPrice()), "0.00");
                tv_pro_old_pri.setText("¥" + s1);
            } else {
                tv_pro_old_pri.setText("");
            }
            // setFlags replaces the paint's flags with just strike-through and anti-aliasing, so
            // the old price is always drawn crossed out.
            tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ll_pro.setTag(prodsModel);
            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size is read again at click time from the field, so it reflects the post
                    // bound when the click happens, not when the listener was created.
                    if (twContentResp.getProds().size() == 1) {
                        ProdsModel tag = (ProdsModel) v.getTag();
                        // Status "N" does not open the product; it shows the follow/unfollow panel
                        // and remembers the product id for tv_follow and tv_unfollow.
                        if ("N".equals(tag.getSt())) {
                            ll_follow.setVisibility(View.VISIBLE);
                            tempProdId = tag.getProdId();
                        } else {
                            Intent intent = new Intent(mContext, GoodsOrderAct.class);
                            intent.putExtra("prodsModel", tag);
                            intent.putExtra("gno", tag.getGno());
                            intent.putExtra("originGno", tag.getGno());
                            mContext.startActivity(intent);
                        }
                        // Click reporting is throttled to once per 10 seconds across all rows
                        // through the "open_good_item2" timestamp that clickGoodItemAction saves.
                        // Example: last report at 1,000,000 ms, a click at 1,008,000 gives 8000
                        // and is not reported; at 1,012,000 it gives 12000 and is. The cached
                        // value must parse as a long.
                        String cacheString = MyApp.getInstance().getCacheString("open_good_item2");
                        if (!StringUtils.isEmpty(cacheString)) {
                            long time = System.currentTimeMillis() - Long.valueOf(cacheString);
                            if (time > 10000) {
                                clickGoodItemAction(mContext, twContentResp.getProds().get(0).getProdId());
                            }
                        } else {
                            clickGoodItemAction(mContext, twContentResp.getProds().get(0).getProdId());
                        }
                    } else {
                        // With several products the list view is shown, and the callbacks ignore
                        // both its result and its failure.
                        GoodsUtils.showGoodsView(mContext, twContentResp.getProds(), false, false, twContentResp.getGno(), null, null, false, twContentResp.getGno(), new ActionCallbackListener<List<ProdsModel>>() {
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
     * Reports a tap on the multi-product bar with the post's mid as relId. The "originGno" extra
     * is added only when the post extension carries a group number.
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
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                intent.putExtra("originGno", twContentResp.getExt().getGno());
            }
            mContext.startService(intent);
            // Saves the time of this report under "open_video_good1".
            MyApp.getInstance().saveCache("open_video_good1", "" + System.currentTimeMillis());

        }
    }

    /**
     * Reports a tap on a single product with its prodId as relId, then saves the time under
     * "open_good_item2"; the ll_pro click reads that key to throttle the next report.
     */
    private void clickGoodItemAction(Context mContext, String prodId) {
        if (twContentResp != null) {
            String gno = twContentResp.getGno();
            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_PROMOTION_ITEM");
            intent.putExtra("relTp", "PROD");
            if (prodId != null) {
                intent.putExtra("relId", prodId);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                intent.putExtra("originGno", twContentResp.getExt().getGno());
            }
            mContext.startService(intent);
            MyApp.getInstance().saveCache("open_good_item2", "" + System.currentTimeMillis());
            Log.d("open_good_item2", "=====" + prodId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_audio:
                // Reads the post from ll_like's tag; it is the same object stored in ll_audio's
                // tag, since both are set to the bound post.
                TwContentResp audioResp = (TwContentResp) ll_like.getTag();
                playAudio(mContext, audioResp);
                break;
            case R.id.tv_follow:
                // Guests are stopped before anything happens. The panel is hidden before the null
                // check, so it closes even when no product id was remembered.
                if (IntentUtils.isTourist(mContext)) return;
                ll_follow.setVisibility(View.GONE);
                if (tempProdId == null) return;
                // Reports wanting more of a product only once per product id: the first report
                // stores a timestamp under "want_more_product_" plus the id, and any later tap
                // finds it and sends nothing.
                String cacheString = MyApp.getInstance().getCacheString("want_more_product_" + tempProdId);
                if (cacheString == null) {
                    String gno = null;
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
                    MyApp.getInstance().saveCache("want_more_product_" + tempProdId, "" + System.currentTimeMillis());
                }
                break;
            case R.id.tv_unfollow:
                if (IntentUtils.isTourist(mContext)) return;
                ll_follow.setVisibility(View.GONE);
                if (tempProdId == null) return;
                // Unlike tv_follow, the timestamp is saved whether or not a report was sent, so
                // the report goes out only the first time for each product id and later taps only
                // refresh the stored time.
                if (MyApp.getInstance().getCacheString("no_interest_prod_" + tempProdId) == null) {
                    Intent unfollowIntent = new Intent(mContext, UsrActionTraceService.class);
                    unfollowIntent.putExtra("tp1", "NO_INTERESTED_PRODUCT");
                    unfollowIntent.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        unfollowIntent.putExtra("relId", tempProdId);
                    }
                    if (twContentResp.getGno() != null) {
                        unfollowIntent.putExtra("gno", twContentResp.getGno());
                    }
                    mContext.startService(unfollowIntent);
                }
                MyApp.getInstance().saveCache("no_interest_prod_" + tempProdId, "" + System.currentTimeMillis());
                break;
            case R.id.iv_head:
                if (IntentUtils.isTourist(mContext)) return;
                // The avatar tag holds the bound post; clickHead opens the publisher's profile,
                // and the report that follows uses the post's oid as relId.
                clickHead((TwContentResp) v.getTag());
                MobclickAgent.onEvent(mContext, "adrsq_tj_publisher");
                TwContentResp headResp = (TwContentResp) v.getTag();
                Intent intent = new Intent(mContext, UsrActionTraceService.class);
                intent.putExtra("tp1", "CLICK_PUBLISHER");
                intent.putExtra("relTp", "USR");
                if (headResp != null && headResp.getOid() != null) {
                    intent.putExtra("relId", headResp.getOid());
                }
                // headResp is dereferenced here without a null guard, so the tag set in
                // showActivityAndRed must be present.
                if (headResp.getGno() != null) {
                    intent.putExtra("gno", headResp.getGno());
                }
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                    intent.putExtra("originGno", twContentResp.getExt().getGno());
                }
                mContext.startService(intent);
                break;
            // Both red-packet cases play the same animation on ll_tw_red and differ only in the
            // showRed value stored on the post, 2 here and 1 in the next case.
            case R.id.iv_red_cancel:
                AnimateUtil.createRedAni(mContext, ll_tw_red);
                twContentResp.setShowRed(2);

                break;
            case R.id.ll_red_handle:
                AnimateUtil.createRedAni(mContext, ll_tw_red);
                twContentResp.setShowRed(1);
                break;
            // The two activity cases toggle ll_activity's visibility in opposite directions and
            // animate ll_tw_activity in both.
            case R.id.ll_activity:
                ll_activity.setVisibility(View.GONE);
                AnimateUtil.createRedAni(mContext, ll_tw_activity);
                break;
            case R.id.iv_activity_cancel:
                ll_activity.setVisibility(View.VISIBLE);
                AnimateUtil.createRedAni(mContext, ll_tw_activity);
                break;
            case R.id.ll_puslish:
                // Sends only a local broadcast; whatever opens the publish screen must register
                // for this action.
                Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_TO_CT_TW");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                break;
            case R.id.ll_report:
                if (IntentUtils.isTourist(mContext)) return;
                // The report page opens only when the post extension has a report url; the
                // new-report badge is hidden in both cases.
                if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getReportUrl() != null) {
                    toReport(twContentResp.getExt().getReportUrl());
                }
                iv_rp_new.setVisibility(View.GONE);
                break;
            case R.id.fl_goods:
                if (IntentUtils.isTourist(mContext)) return;
                // Loads the products for the post's promotion mid; a non-empty result opens the
                // product list, an empty one shows a message dialog, and a failure does nothing.
                RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                    @Override
                    public void onSuccess(ProdsResp prodsResp) {
                        if (prodsResp != null && prodsResp.getProds().size() > 0) {
                            GoodsUtils.showGoodsView(mContext, prodsResp.getProds(), false, true, twContentResp.getGno(), twContentResp.getSt(), null, false, twContentResp.getGno(), new ActionCallbackListener<List<ProdsModel>>() {
                                @Override
                                public void onSuccess(List<ProdsModel> data) {
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                }
                            });
                        } else {
                            DialogUtils.showMessage(mContext, "暂无促销品");
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
                MobclickAgent.onEvent(mContext, "adrdp_tjnr_cxp");
                break;
            case R.id.ll_desc:
                // clickText opens the text viewer only for non-empty text, but the CLICK_TEXT
                // report is sent either way.
                clickText((String) v.getTag());
                if (twContentResp != null) {
                    String mid3 = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
                    intent1.putExtra("tp1", "CLICK_TEXT");
                    intent1.putExtra("relTp", "MID");
                    if (mid3 != null) {
                        intent1.putExtra("relId", mid3);
                    }
                    if (gno != null) {
                        intent1.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent1.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent1);
                }
                break;
            case R.id.ll_group:
                if (IntentUtils.isTourist(mContext)) return;
                // The group number comes from ll_group's tag, set only when the post has one, and
                // the view stays hidden otherwise.
                LoadChatDataUtils.enterRoom(mContext, (String) v.getTag(), "suggest");
                RcmUtils.logAct(mContext, "grp", twContentResp.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_joingrp");
                // Every gno extra here uses the post's own group number, including originGno,
                // unlike the other reports, which take originGno from the post extension.
                iv_gp_new.setVisibility(View.GONE);
                if (twContentResp != null) {
                    String gno = twContentResp.getGno();
                    Intent i = new Intent(mContext, UsrActionTraceService.class);
                    i.putExtra("tp1", "CLICK_GROUP");
                    i.putExtra("relTp", "GNO");
                    if (gno != null) {
                        i.putExtra("relId", gno);
                    }
                    if (gno != null) {
                        i.putExtra("gno", gno);
                    }
                    if (gno != null) {
                        i.putExtra("originGno", gno);
                    }
                    mContext.startService(i);
                }
                break;
            case R.id.fl_new_rp:
                if (IntentUtils.isTourist(mContext)) return;
                // Acts only while the amount text is visible. The red-packet tap report is
                // throttled to once per 10 seconds through the "open_rp_v_get" timestamp that
                // clickGetRpAction saves.
                if (tv_money.getVisibility() == View.VISIBLE) {
                    String cache = MyApp.getInstance().getCacheString("open_rp_v_get");
                    if (!StringUtils.isEmpty(cache)) {
                        long time = System.currentTimeMillis() - Long.valueOf(cache);
                        if (time > 10 * 1000) {
                            clickGetRpAction();
                        }
                    } else {
                        clickGetRpAction();
                    }

                    Log.d("finishRp", "==========" + cache);
                    String rpId = null;
                    if (twContentResp.getExt() != null) {
                        rpId = twContentResp.getExt().getRpId();
                    }
                    if (rpId == null) return;
                    // Opens the red-packet detail when the packet is marked opened or the opened
                    // amount has reached the total; for example total 100 and opened 100
                    // qualifies, total 100 and opened 40 does not, and the tap then only reports.
                    if ("Y".equals(twContentResp.getExt().getIsOpened()) || twContentResp.getExt().getTotalAmt() <= twContentResp.getExt().getOpenAmt()) {//已抢完
                        toRedpDetail(rpId);
                    }
                }
                break;
            case R.id.iv_redp_open_open:
                if (IntentUtils.isTourist(mContext)) return;
                // Opening is not done here; the rpId is broadcast locally for a receiver to
                // handle, and getExt must be non-null at this point.
                Intent intent3 = new Intent("com.dalvadex.sq.action.ACTION_DO_OPEN_REDP");
                intent3.putExtra("rpId", twContentResp.getExt().getRpId());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                MobclickAgent.onEvent(mContext, "event_red_open");
                break;
            case R.id.ll_redp_link:
                String url = (String) v.getTag();
                // The ad url from the tag is dispatched by the post's url extension; with no
                // extension it goes straight to the in-app web screen.
                openWeb(mContext, twContentResp.getExt() != null ? twContentResp.getExt().getUrlExt() : null, url);
                RcmUtils.logAct(mContext, "lnk", twContentResp.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_ecommerce");
                if (twContentResp != null) {
                    String mid2 = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
                    intent1.putExtra("tp1", "CLICK_LINK");
                    intent1.putExtra("relTp", "MID");
                    if (mid2 != null) {
                        intent1.putExtra("relId", mid2);
                    }
                    if (gno != null) {
                        intent1.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent1.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent1);
                }
                break;
            case R.id.ll_adr:
                // Any exception from starting the location screen is swallowed, and the logging
                // and CLICK_POSITION report below still run.
                TwContentResp twContentResp1 = (TwContentResp) v.getTag();
                try {
                    Intent i = new Intent(mContext, LocationDetailAct.class);
                    i.putExtra("twContentResp", twContentResp1);
                    mContext.startActivity(i);
                } catch (Exception e) {

                }
                RcmUtils.logAct(mContext, "nav", twContentResp1.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_elocation");
                if (twContentResp1 != null) {
                    String mid3 = twContentResp1.getMid();
                    String gno = twContentResp1.getGno();
                    Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
                    intent1.putExtra("tp1", "CLICK_POSITION");
                    intent1.putExtra("relTp", "MID");
                    if (mid3 != null) {
                        intent1.putExtra("relId", mid3);
                    }
                    if (gno != null) {
                        intent1.putExtra("gno", gno);
                    }
                    if (twContentResp1 != null && twContentResp1.getExt() != null && twContentResp1.getExt().getGno() != null) {
                        intent1.putExtra("originGno", twContentResp1.getExt().getGno());
                    }
                    mContext.startService(intent1);
                }
                break;
            case R.id.ll_red_addr:
                // Same location screen and report as ll_adr, but it uses the bound post directly
                // and has no try/catch.
                Intent i = new Intent(mContext, LocationDetailAct.class);
                i.putExtra("twContentResp", twContentResp);
                mContext.startActivity(i);
                RcmUtils.logAct(mContext, "nav", twContentResp.getMid());
                MobclickAgent.onEvent(mContext, "adrsq_tj_elocation");
                if (twContentResp != null) {
                    String mid3 = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
                    intent1.putExtra("tp1", "CLICK_POSITION");
                    intent1.putExtra("relTp", "MID");
                    if (mid3 != null) {
                        intent1.putExtra("relId", mid3);
                    }
                    if (gno != null) {
                        intent1.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent1.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent1);
                }
                break;
            case R.id.ll_share:
                // Posts with status "R" cannot be shared.
                if ("R".equals(twContentResp.getSt())) return;
                Bitmap picMemory1 = null;
                Bitmap iv_bm = null;
                // When the product bar is shown, shares carry a snapshot of the whole bar plus the
                // product image; iv_pro must then hold a BitmapDrawable for the cast to succeed.
                if (ll_pro.getVisibility() == View.VISIBLE) {
                    picMemory1 = getProPic();
                    BitmapDrawable bd = (BitmapDrawable) iv_pro.getDrawable();
                    iv_bm = bd.getBitmap();
                }
                TwContentResp xx = (TwContentResp) v.getTag();
                Intent intent4 = new Intent("com.dalvadex.sq.action.ACTION_D_RCM_SHARE");
                intent4.putExtra("data", xx);
                // The bitmaps go through static ValUtils fields that the share receiver reads.
                // Setting them to null when absent keeps a previous share's images from being
                // reused.
                if (picMemory1 != null) {
                    ValUtils.bitmap = picMemory1;
                } else {
                    ValUtils.bitmap = null;
                }
                if (iv_bm != null) {
                    ValUtils.probt = iv_bm;
                } else {
                    ValUtils.probt = null;
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);
                MobclickAgent.onEvent(mContext, "adrsq_tj_forward");
                if (twContentResp != null) {
                    String mid3 = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent1 = new Intent(mContext, UsrActionTraceService.class);
                    intent1.putExtra("tp1", "CLICK_SHARE");
                    intent1.putExtra("relTp", "MID");
                    if (mid3 != null) {
                        intent1.putExtra("relId", mid3);
                    }
                    if (gno != null) {
                        intent1.putExtra("gno", gno);
                    }
                    if (twContentResp != null && twContentResp.getExt() != null && twContentResp.getExt().getGno() != null) {
                        intent1.putExtra("originGno", twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent1);
                }
                break;
            case R.id.ll_like:
                if (IntentUtils.isTourist(mContext)) return;
                if ("R".equals(twContentResp.getSt())) return;
                // Likes are one-way: when the post is already liked the case only breaks, and
                // nothing is undone.
                TwContentResp tag = (TwContentResp) ll_like.getTag();
                if (!"Y".equals(tag.getIsLiked())) {
                    iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                    twContentResp.setIsLiked("Y");
                    // Example: a stored count "41" becomes "42" and is formatted for display; a
                    // missing count starts at "1". The stored count must be a decimal integer
                    // string.
                    if (tag.getLikeCnt() != null) {
                        String a = twContentResp.getLikeCnt();
                        int aa = Integer.parseInt(a);
                        twContentResp.setLikeCnt((aa + 1) + "");
                        String cnt = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
                        tv_like.setText(cnt);
                    } else {
                        twContentResp.setLikeCnt("1");
                        tv_like.setText("1");
                    }
                    // Besides the server update, a local like record for the mid is saved so
                    // showActivityAndRed keeps the filled icon even when the server still reports
                    // the post unliked.
                    RcmUtils.updateFv(mContext, tag.getMid());
                    RcmLikeModel rcmLikeModel = new RcmLikeModel();
                    rcmLikeModel.setMid(tag.getMid());
                    rcmLikeModel.setIsLike("Y");
                    RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(), rcmLikeModel);
                    MobclickAgent.onEvent(mContext, "adrsq_tj_likeunlike");
                    if (twContentResp != null) {
                        String gno = twContentResp.getGno();
                        Intent i11 = new Intent(mContext, UsrActionTraceService.class);
                        i11.putExtra("tp1", "CLICK_LIKE");
                        i11.putExtra("relTp", "MID");
                        if (tag != null) {
                            i11.putExtra("relId", tag.getMid());
                        }
                        if (gno != null) {
                            i11.putExtra("gno", gno);
                        }
                        if (tag != null && tag.getExt() != null && tag.getExt().getGno() != null) {
                            i11.putExtra("originGno", tag.getExt().getGno());
                        }
                        mContext.startService(i11);
                    }
                    return;
                }
                break;
        }
    }

    /**
     * Snapshots the product bar into a new bitmap. Measuring with UNSPECIFIED specs lets the bar
     * take its natural size first. The cache is copied with createBitmap before caching is
     * disabled, because disabling it throws away the cached bitmap.
     */
    private Bitmap getProPic() {
        ll_pro.setDrawingCacheEnabled(true);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_pro.measure(w, h);
        Bitmap picMemory = Bitmap.createBitmap(ll_pro.getDrawingCache());
        ll_pro.setDrawingCacheEnabled(false);
        return picMemory;
    }

    /**
     * Opens the red-packet detail web screen for the given packet id.
     */
    private void toRedpDetail(String rpId) {
        Intent intent = new Intent(mContext, OpenRedpWebActivity.class);
        intent.putExtra("rpId", rpId);
        mContext.startActivity(intent);
    }

    /**
     * Reports a red-packet tap against the post's mid, then saves the time under "open_rp_v_get",
     * which the fl_new_rp click uses to throttle the next report to one per 10 seconds.
     */
    private void clickGetRpAction() {
        String gno = null;
        if (twContentResp != null) {
            gno = twContentResp.getGno();
        }
        Intent i = new Intent(mContext, UsrActionTraceService.class);
        i.putExtra("tp1", "REDPACKAGE_CLICK");
        i.putExtra("relTp", "RED");
        if (twContentResp.getMid() != null) {
            i.putExtra("relId", twContentResp.getMid());
        }
        if (gno != null) {
            i.putExtra("gno", gno);
        }
        mContext.startService(i);
        MyApp.getInstance().saveCache("open_rp_v_get", System.currentTimeMillis() + "");
    }

    /**
     * Opens the full-text viewer; empty or null text opens nothing.
     */
    private void clickText(String txt) {
        if (!StringUtils.isEmpty(txt)) {
            Intent intent = new Intent(mContext, MsgConViewAct.class);
            intent.putExtra("txt", txt);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the publisher's profile marked as coming from recommendations. The TAP_HEAD_TJ trace
     * is sent only when the post has a mid, while logAct always uses the mid of the bound post.
     */
    private void clickHead(TwContentResp td) {
        Intent intent = new Intent(mContext, FriendInfoAct.class);
        intent.putExtra("oid", td.getOid());
        intent.putExtra("fromRcm", "Y");
        mContext.startActivity(intent);
        if (td.getMid() != null) {
            Intent intent2 = new Intent(mContext, ClickActionTraceService.class);
            intent2.putExtra("act", "TAP_HEAD_TJ");
            intent2.putExtra("ext", td.getMid());
            mContext.startService(intent2);
        }
        RcmUtils.logAct(mContext, "chat", twContentResp.getMid());
    }

    /**
     * Playback is refused, and a permission request broadcast sent instead, when the recorder
     * state reads -2 or read permission is missing; both checks must pass. Playback itself is a
     * local broadcast with the clip uri and mid, sent only when the mid is non-null, followed by a
     * MSG_IN trace.
     */
    public void playAudio(Context mContext, TwContentResp td) {
        if (td == null) return;
        if (PermissionUtils.getRecordState() == -2) {
            Intent intent14 = new Intent("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent14);
            return;
        }
        if (!MyAlbumAct.checkReadPermissions(mContext)) {
            Intent intent14 = new Intent("com.dalvadex.sq.action.ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent14);
            return;
        }
        if (td.getMid() != null) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
            intent.putExtra("amrUri", td.getVc());
            intent.putExtra("gmid", td.getMid());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            Intent intent2 = new Intent(mContext, ClickActionTraceService.class);
            intent2.putExtra("act", "MSG_IN");
            intent2.putExtra("ext", td.getMid());
            mContext.startService(intent2);
        }
    }

    /**
     * Chooses how to open a link from getIsEc: "broswer" opens the system browser, "jd" opens the
     * Kepler web view, "tb" opens the Alibc trade page when a long url exists, and anything else,
     * or a null extension, opens the in-app web screen. A null url opens nothing in the browser
     * and in-app paths.
     */
    private void openWeb(Context context, UrlExtModel urlExtModel, String url) {
        if (urlExtModel == null) {
            toWeb(url);
            return;
        }
        if (urlExtModel != null) {
            if ("broswer".equals(urlExtModel.getIsEc())) {
                if (url != null) {
                    openBroswerAction(context, url);
                }
            } else if ("jd".equals(urlExtModel.getIsEc())) {
                openJdAction(url);
            } else if ("tb".equals(urlExtModel.getIsEc())) {
                if (urlExtModel.getLongUrl() != null) {
                    openTbAction(context, urlExtModel.getLongUrl());
                } else {
                    toWeb(url);
                }
            } else {
                toWeb(url);
            }
        } else {
            toWeb(url);
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the url; no activity is checked for beforehand, so an
     * unhandled url makes startActivity throw.
     */
    private void openBroswerAction(Context context, String url) {
        Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent2.setData(content_url);
        context.startActivity(intent2);
    }

    /**
     * Opens the link natively through the Alibc trade SDK, asking it to fall back to its H5 page
     * when native opening fails. If the SDK reports failure, the url is opened in the in-app web
     * screen. The context must be an Activity for the cast.
     */
    private void openTbAction(Context context, final String url) {
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        showParams.setBackUrl("tbopen00000000://");
        String pid = "";
        String subPid = "";
        String unionId = "";
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, subPid, unionId);
        HashMap<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByUrl((Activity) context, "", url, null,
                new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        AlibcLogger.i("MainActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        toWeb(url);
                    }
                });
    }

    /**
     * The result of the open is reported through mOpenAppAction, which sends some statuses back to
     * the in-app web screen.
     */
    private void openJdAction(String url) {
        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, url, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * Fallback for every link path; a null url is ignored.
     */
    private void toWeb(String url) {
        if (url == null) return;
        Intent intent = new Intent(mContext, TourNewsWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Opens the report page in the in-app web screen with "beShare" set to "N" and "selfTitle" set
     * to "Y", extras that the plain toWeb path does not pass.
     */
    private void toReport(String url) {
        Intent intent = new Intent(mContext, TourNewsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("beShare", "N");
        intent.putExtra("selfTitle", "Y");
        mContext.startActivity(intent);
    }
}
