/*
 * Renders one chat row for an action message: it optionally shows a time header, picks the left or
 * right layout, and parses the message body into a FunModel. It fills the text with clickable
 * parameter keywords, then shows at most one attachment panel (address, red packet, external link
 * or product), chosen by the model's xwTp. fillData handles the time header and then always
 * delegates to showMsg, which does the rest. Taps on the panels fetch a post by mid, enter a group
 * room, open a web page or open a location detail screen.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.model.FunModel;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationDetailAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SysMsg;
import com.dalvadex.sq.utils.ChatFHeadUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.FormatUitl;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.LinkUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.TextUrlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * View fields come in two mirrored sets, one per side, with the right-hand copies suffixed _r.
 * showMsg passes the matching set into the same private helpers, so each helper fills either side
 * without knowing which one it is.
 */
public class UsrActionMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * Root of the left-side row; it is hidden whenever the right side is shown, and the reverse.
     */
    @BindView(R.id.ll_left_msg)
    LinearLayout ll_left_msg;
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.ll_text_left)
    LinearLayout ll_text_left;
    @BindView(R.id.tv_left_text)
    TextView tv_left_text;

    /**
     * Red packet panel views; fillRedp always shows this panel in its opened look.
     */
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;

    /**
     * Product panel views filled by fillGoods: picture, name, price and struck-through old price.
     */
    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;

    /**
     * External link panel, shown by fillLink only when the parsed extension has non-empty ad tips.
     */
    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;
    @BindView(R.id.tv_red_link)
    TextView tv_red_link;

    /**
     * Address panel, shown by fillAddr only when a location name is present.
     */
    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;


    /**
     * 这部分是我发的消息
     */
    @BindView(R.id.ll_right_msg)
    LinearLayout ll_right_msg;
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.ll_text_right)
    LinearLayout ll_text_right;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;

    @BindView(R.id.ll_new_rp_r)
    LinearLayout ll_new_rp_r;
    @BindView(R.id.iv_redp_bg_r)
    ImageView iv_redp_bg_r;
    @BindView(R.id.tv_money_r)
    TextView tv_money_r;
    @BindView(R.id.fl_new_down_r)
    FrameLayout fl_new_down_r;
    @BindView(R.id.iv_redp_open_r)
    ImageView iv_redp_open_r;
    @BindView(R.id.iv_redp_open_open_r)
    ImageView iv_redp_open_open_r;

    /**
     * The time header is shared by both sides and has no mirrored copy.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.ll_pro_r)
    LinearLayout ll_pro_r;
    @BindView(R.id.iv_pro_r)
    ImageView iv_pro_r;
    @BindView(R.id.tv_pro_nm_r)
    TextView tv_pro_nm_r;
    @BindView(R.id.tv_pro_pri_r)
    TextView tv_pro_pri_r;
    @BindView(R.id.tv_pro_old_pri_r)
    TextView tv_pro_old_pri_r;

    @BindView(R.id.ll_redp_link_r)
    LinearLayout ll_redp_link_r;
    @BindView(R.id.tv_red_link_r)
    TextView tv_red_link_r;

    @BindView(R.id.ll_red_addr_r)
    LinearLayout ll_red_addr_r;
    @BindView(R.id.tv_red_addr_detail_r)
    TextView tv_red_addr_detail_r;

    /**
     * Binds every annotated field from itemView once per holder, so later fills on a recycled
     * holder reuse the same views.
     */
    public UsrActionMessageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(final Context act, final String myUid, final ImageLoader mImageLoader, final DisplayImageOptions mImageOpt, GMsg entity, LoginUser loginUser
            , final long glts, final SyLR mGroupInfo, final List<String> myRoleTpLst, String rcvHxid, GroupForbidden groupForbidden, Integer position) {
        // Only groups whose type is "60" can show the time header; any other group type hides it.
        if ("60".equals(mGroupInfo.getGpTp())) {
            // The message is stored as the header's tag before visibility is decided, so the tag
            // is set even when the header ends up hidden.
            tv_date.setTag(entity);
            // The header shows for a positive timestamp when glts is -1 or differs from the
            // message's glts. For example, glts -1 with lts 1000 shows it; glts equal to the
            // message's glts (and not -1) hides it; lts 0 always hides it.
            if (entity.getLts() > 0
                    && ((glts != entity.getGlts()) || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages show hours and minutes only; older ones use the date-plus-time
                // pattern.
                if (DateUtil.isToday(entity.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new
                            Date(entity.getLts())));
                } else {
                    tv_date.setText
                            (FormatUitl.getTimeToS_DateByLong(entity.getLts(), FormatUitl
                                    .sdf_YYYYMMDD_HHSS));
                }
            } else {
                // Hiding explicitly matters because a recycled holder may still have the header
                // visible from an earlier row.
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        showMsg(act, myUid, mImageLoader, mImageOpt, entity, loginUser, mGroupInfo, myRoleTpLst, rcvHxid, groupForbidden, position);
    }

    @Override
    public void showMsg(final Context act, final String myUid, final ImageLoader mImageLoader, final DisplayImageOptions mImageOpt, final GMsg entity, LoginUser loginUser, final SyLR mGroupInfo, final List<String> myRoleTpLst, String rcvHxid, GroupForbidden groupForbidden, Integer position) {
        // With no message body, nothing is parsed and neither side shows.
        if (entity.getMsg() == null) {
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.GONE);
            return;
        }
        // xwTp selects the attachment type, xwCont feeds the text, and xwMsg carries the
        // attachment payload that each fill helper parses for itself.
        final FunModel model = FunModel.fromJson(entity.getMsg());
        // Side selection depends on group info, my role types, the message, my uid and the
        // forbidden state, all handled in ViewHolderUtils.
        boolean isright = ViewHolderUtils.msgIsRight(mGroupInfo, myRoleTpLst, entity,
                myUid, groupForbidden);
        if (isright) {//右边的会话
            // The "right" side tag makes the helper fill the right-hand avatar, identity and name
            // views.
            ChatFHeadUtil.setUserAvatar(act, loginUser, mGroupInfo, entity,
                    groupForbidden, myRoleTpLst, "right", iv_head_right_f,
                    tv_d_iden_right, tv_name_right, rcvHxid);
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
            fillText(act, tv_right_text, model);
            // All four right panels are hidden first so a recycled holder cannot keep a panel from
            // a different message type. Only the matching helper may re-show one, and an xwTp that
            // matches none leaves just the text.
            ll_new_rp_r.setVisibility(View.GONE);
            ll_pro_r.setVisibility(View.GONE);
            ll_redp_link_r.setVisibility(View.GONE);
            ll_red_addr_r.setVisibility(View.GONE);
            if (FunModel.ADDR.equals(model.getXwTp())) {//如果是地址相关的
                fillAddr(act, model, ll_red_addr_r, tv_red_addr_detail_r);
            } else if (FunModel.RED.equals(model.getXwTp())) {//红包消息
                fillRedp(act, model, ll_new_rp_r, iv_redp_bg_r, tv_money_r, fl_new_down_r, iv_redp_open_r, iv_redp_open_open_r);
            } else if (FunModel.LINK.equals(model.getXwTp())) {//外链的消息
                fillLink(act, model, ll_redp_link_r, tv_red_link_r);
            } else if (FunModel.PROD.equals(model.getXwTp())) {//商品信息
                fillGoods(act, model, ll_pro_r, tv_pro_nm_r, tv_pro_pri_r, tv_pro_old_pri_r
                        , iv_pro_r);
            }
        } else {//左边的会话
            // Same flow as the right side, using the "left" tag and left-hand views.
            ChatFHeadUtil.setUserAvatar(act, loginUser, mGroupInfo, entity,
                    groupForbidden, myRoleTpLst, "left", iv_head_left_f,
                    tv_d_iden_left, tv_name_left, rcvHxid);
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
            fillText(act, tv_left_text, model);
            // The left panels are reset for the same recycling reason as the right ones.
            ll_new_rp.setVisibility(View.GONE);
            ll_pro.setVisibility(View.GONE);
            ll_redp_link.setVisibility(View.GONE);
            ll_red_addr.setVisibility(View.GONE);

            if (FunModel.ADDR.equals(model.getXwTp())) {//如果是地址相关的
                fillAddr(act, model, ll_red_addr, tv_red_addr_detail);
            } else if (FunModel.RED.equals(model.getXwTp())) {//红包消息
                fillRedp(act, model, ll_new_rp, iv_redp_bg, tv_money, fl_new_down, iv_redp_open, iv_redp_open_open);
            } else if (FunModel.LINK.equals(model.getXwTp())) {//外链的消息
                fillLink(act, model, ll_redp_link, tv_red_link);
            } else if (FunModel.PROD.equals(model.getXwTp())) {//商品信息
                fillGoods(act, model, ll_pro, tv_pro_nm, tv_pro_pri, tv_pro_old_pri, iv_pro);
            }
        }
    }

    /**
     * Parses xwCont as a SysMsg and shows its text. Each param map's "k" placeholder is swapped
     * for its "v" value, and those values become coloured clickable spans.
     */
    private void fillText(Context act, TextView textView, FunModel model) {
        // With no content, the text view is emptied.
        if (model.getXwCont() == null) {
            textView.setText("");
            return;
        }
        final SysMsg sysMsg = SysMsg.fromJson(model.getXwCont());
        textView.setText(sysMsg.getTxt());
        // Example: txt "join {g}" with params [{k:"{g}", v:"Hikers"}] becomes "join Hikers", with
        // keyword list ["Hikers"]. String.replace swaps every occurrence of the key, not just the
        // first.
        if (sysMsg.getParams() != null && sysMsg.getParams().size() > 0) {
            String content = textView.getText().toString();
            List<String> keyword = new ArrayList<String>();
            for (int i = 0; i < sysMsg.getParams().size(); i++) {
                Map<String, String> map = sysMsg.getParams().get(i);
                keyword.add(map.get("v"));
                content = content.replace(map.get("k"), map.get("v"));
            }

            // The replaced text is set before span processing so the displayed text matches the
            // SpannableString that the spans are applied to.
            textView.setText(content);
            // TextUrlUtil colours the listed keywords and reports a tapped span as a string to
            // OnClick.
            TextUrlUtil.dealContent(new SpannableString(content), textView, R.color.color_2699FB, keyword, new TextUrlUtil.OnClickString() {
                @Override
                public void OnClick(String URLSpanStr) {
                    Log.d("SysTip", URLSpanStr);
                    // Only span strings containing the marker are handled; stripping the marker
                    // recovers the keyword value used for lookup.
                    if (URLSpanStr.contains("keyword111")) {
                        String keyIn = URLSpanStr.replace("keyword111", "");
                        String url = "";
                        String tp = "";
                        // The first param whose "v" equals the keyword wins, so a later duplicate
                        // value is ignored. If none matches, url and tp stay empty and no branch
                        // below runs.
                        for (int i = 0; i < sysMsg.getParams().size(); i++) {
                            Map<String, String> map = sysMsg.getParams().get(i);
                            if (keyIn.equals(map.get("v"))) {
                                url = map.get("url");
                                tp = map.get("tp");
                                break;
                            }
                        }
                        // A TW link opens the post from either chat screen.
                        if ("TW".equals(tp)) {
                            String[] strings = url.split("openUrl://");
                            if (strings != null && strings.length > 1) {
                                ViewHolderUtils.getTwContent(act, strings[1]);
                            }
                        } else if ("GP".equals(tp)) {
                            String[] strings = url.split("openUrl://");
                            if (strings != null && strings.length > 1) {
                                LoadChatDataUtils.enterRoom(act, strings[1], null);
                            }
                        } else if ("WEB".equals(tp)) {
                            String[] strings = url.split("openUrl://");
                            if (strings != null && strings.length > 1) {
                                Intent intentWeb = new Intent(act,
                                        TourNewsWebActivity.class);
                                intentWeb.putExtra("url", strings[1]);
                                act.startActivity(intentWeb);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses xwMsg as a TwContentExtModel and shows the panel only when its tp is "red"; any other
     * tp, or a null parse, hides it.
     */
    private void fillRedp(Context act, final FunModel model, final LinearLayout ll_new_rp, ImageView iv_redp_bg, TextView tv_money, FrameLayout fl_new_down, ImageView iv_redp_open, ImageView iv_redp_open_open) {
        final TwContentExtModel ext = TwContentExtModel.fromJson(model.getXwMsg());
        if (model != null && ext != null && "red".equals(ext.getTp())) {//是红包消息
            ll_new_rp.setVisibility(View.VISIBLE);
            // Every red packet is drawn in the same opened state: fixed background, amount hidden,
            // open icon shown and closed icon hidden.
            iv_redp_bg.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_rep_w_bg));
            tv_money.setVisibility(View.GONE);
            fl_new_down.setVisibility(View.VISIBLE);
            iv_redp_open.setVisibility(View.GONE);
            iv_redp_open_open.setVisibility(View.VISIBLE);

            // A new listener replaces the old one on each bind, so a recycled panel always acts on
            // the current model. The tap fetches the post by the message's mid.
            ll_new_rp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A message without a mid ignores the
                    // tap.
                    if (model.getMid() != null) {
                        ViewHolderUtils.getTwContent(act, model.getMid());
                    }
                }
            });
        } else {
            ll_new_rp.setVisibility(View.GONE);
        }
    }

    /**
     * 商品消息的填充
     *
     * @param act
     * @param model
     * @param ll_pro
     * @param tv_pro_nm
     * @param tv_pro_pri
     * @param tv_pro_old_pri
     * @param iv_pro
     */
    private void fillGoods(Context act, final FunModel model, LinearLayout ll_pro, TextView tv_pro_nm, TextView tv_pro_pri, TextView tv_pro_old_pri, ImageView iv_pro) {
        // A null parse result hides the panel. Fields that are null clear whatever text or image
        // the recycled views already held.
        final ProdsModel p = ProdsModel.fromJson(model.getXwMsg());
        // The picture goes through StringUtils.getThumbBmpUrl, so the thumbnail address is loaded,
        // not the raw one.
        if (p != null) {
            ll_pro.setVisibility(View.VISIBLE);
            if (p.getProdPic() != null) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(p.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            } else {
                ImageLoader.getInstance().displayImage(null, iv_pro, ImageUtil.getImageOptionsInstance());
            }

            if (p.getNm() != null) {
                tv_pro_nm.setText(p.getNm());
            } else {
                tv_pro_nm.setText("");
            }
            if (p.getPrice() != null) {
                // The price string is parsed to a double and formatted with pattern "0.00"; for
                // example "12.5" shows as "￥12.50".
                tv_pro_pri.setText("￥" + StringUtils.gNumPatt(Double.parseDouble(p.getPrice()), "0.00"));
            } else {
                tv_pro_pri.setText("");
            }
            if (p.getoPrice() != null) {
                tv_pro_old_pri.setText("￥" + StringUtils.gNumPatt(Double.parseDouble(p.getoPrice()), "0.00"));
                // setFlags replaces the paint's flags with exactly strike-through plus anti-alias,
                // giving the old price its crossed-out look.
                tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tv_pro_old_pri.setText("");
            }
            // The parsed product is kept as the panel's tag.
            ll_pro.setTag(p);
            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the red packet, a product tap fetches the post by mid and does
                    // nothing when mid is null.
                    if (model.getMid() != null) {
                        ViewHolderUtils.getTwContent(act, model.getMid());
                    }
                }
            });
        } else {
            ll_pro.setVisibility(View.GONE);
        }
    }

    /**
     * 外链消息的填充
     *
     * @param act
     * @param model
     * @param ll_redp_link
     * @param tv_red_link
     */
    private void fillLink(Context act, final FunModel model, final LinearLayout ll_redp_link, TextView tv_red_link) {
        // Parses xwMsg and shows the link panel only for non-empty ad tips, which also serve as
        // the panel's label.
        final TwContentExtModel ext = TwContentExtModel.fromJson(model.getXwMsg());
        if (ext != null && !StringUtils.isEmpty(ext.getAdTips())) {
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(ext.getAdTips());
            ll_redp_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LinkUtils.openWeb receives the app instance along with the extension's
                    // urlExt and adUrl.
                    LinkUtils.openWeb(act, MyApp.getInstance(), ext != null ? ext.getUrlExt() : null, ext.getAdUrl(), null);
                }
            });
        } else {
            ll_redp_link.setVisibility(View.GONE);
        }
    }

    /**
     * 地址消息的填充
     *
     * @param act
     * @param model
     * @param ll_red_addr
     * @param tv_red_addr_detail
     */
    private void fillAddr(Context act, FunModel model, final LinearLayout ll_red_addr, TextView tv_red_addr_detail) {
        // Shows the address panel only for a non-empty location name, and displays that name as
        // the detail text.
        final TwContentExtModel ext = TwContentExtModel.fromJson(model.getXwMsg());
        if (ext != null && !StringUtils.isEmpty(ext.getLocateNm())) {
            tv_red_addr_detail.setText(ext.getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
            ll_red_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入到地址的详情界面
                    TwContentResp twContentResp = new TwContentResp();
                    // The extension is wrapped in a new TwContentResp and passed to
                    // LocationDetailAct under the "twContentResp" extra. putExtra only accepts
                    // such an object if it is Serializable or Parcelable.
                    twContentResp.setExt(ext);
                    Intent intent = new Intent(act, LocationDetailAct.class);
                    intent.putExtra("twContentResp", twContentResp);
                    act.startActivity(intent);
                }
            });
        } else {
            // Hiding the panel here covers both a null parse and an empty location name.
            ll_red_addr.setVisibility(View.GONE);
        }
    }
}
