/*
 * Renders a payment-bill chat message as a left- or right-aligned bubble inside a RecyclerView
 * list. Callers enter through fillData or showMsg from CommonViewFill. showMsg asks
 * ViewHolderUtils.msgIsRight which side to use, and the side method shows that side's container,
 * hides the other, fills avatar and name through ChatFHeadUtil, then hands that side's views to
 * showData. showData parses the message text into a BillModel and sets the background, subtitle,
 * title, tip and click handler from the payment status and from whether the logged-in user sent
 * the message.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.BillModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.ChatFHeadUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

/**
 * 付款单
 */
public class BillMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * Views for the left-aligned bubble; each bind shows exactly one of the two side containers.
     */
    @BindView(R.id.ll_left_msg)
    LinearLayout ll_left_msg;
    @BindView(R.id.fl_left)
    FrameLayout fl_left;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.tv_left_title)
    TextView tv_left_title;
    @BindView(R.id.tv_left_subtitle)
    TextView tv_left_subtitle;
    @BindView(R.id.tv_left_tip)
    TextView tv_left_tip;

    /**
     * Views for the right-aligned bubble, matching the left set one for one.
     */
    @BindView(R.id.ll_right_msg)
    LinearLayout ll_right_msg;
    @BindView(R.id.fl_right)
    FrameLayout fl_right;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R.id.tv_right_title)
    TextView tv_right_title;
    @BindView(R.id.tv_right_subtitle)
    TextView tv_right_subtitle;
    @BindView(R.id.tv_right_tip)
    TextView tv_right_tip;

    public BillMessageView(View view) {
        super(view);
        // Binding has to happen here, before any fill call, because every display method writes to
        // these fields; the Unbinder that bind returns is not kept.
        ButterKnife.bind(this, view);
    }

    @Override
    public void fillData(Context context, String oid, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, GMsg statusMsg, LoginUser loginUser2, long time, SyLR groupRoom, List<String> userIdList, String token_type, GroupForbidden forbidden, Integer showType) {
        // The time argument is not passed on; every other input goes to showMsg unchanged.
        showMsg(context,oid,imageLoader,displayImageOptions,statusMsg,loginUser2,groupRoom,userIdList,token_type,forbidden,showType);
    }

    @Override
    public void showMsg(Context context, String oid, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, GMsg message, LoginUser user, SyLR groupRoom, List<String> userIdList, String token_type, GroupForbidden forbidden, Integer showType) {
        // ViewHolderUtils.msgIsRight picks the side from the room, the member id list, the
        // message, the login id and the forbidden state.
        if (ViewHolderUtils.msgIsRight(groupRoom, userIdList, message, oid, forbidden)) {//居右
            showRightMsg(context, oid, imageLoader, displayImageOptions, message, user, groupRoom, userIdList, token_type, forbidden, showType);
        } else {//居左
            showLeftMsg(context, oid, imageLoader, displayImageOptions, message, user, groupRoom, userIdList, token_type, forbidden, showType);
        }
    }

    /**
     * 居左显示的付款单
     */
    private void showLeftMsg(Context context, String oid, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, GMsg message, LoginUser user, SyLR groupRoom, List<String> userIdList, String token_type, GroupForbidden forbidden, Integer showType) {
        // Both visibilities are set on every bind because a recycled holder may still show the
        // opposite side from its previous message.
        ll_left_msg.setVisibility(View.VISIBLE);
        ll_right_msg.setVisibility(View.GONE);
        // The side string is passed along with this side's own avatar, identity and name views, so
        // the left and right sets never mix.
        ChatFHeadUtil.setUserAvatar(context, user, groupRoom, message, forbidden, userIdList, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);
        showData(context, message, forbidden, token_type, user, groupRoom, userIdList, showType, fl_left, tv_left_subtitle, tv_left_tip, tv_left_title);
    }

    /**
     * 居右显示的付款单
     */
    private void showRightMsg(Context context, String oid, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, GMsg message, LoginUser user, SyLR groupRoom, List<String> userIdList, String token_type, GroupForbidden forbidden, Integer showType) {
        ll_left_msg.setVisibility(View.GONE);
        ll_right_msg.setVisibility(View.VISIBLE);
        ChatFHeadUtil.setUserAvatar(context, user, groupRoom, message, forbidden, userIdList, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);
        showData(context, message, forbidden, token_type, user, groupRoom, userIdList, showType, fl_right, tv_right_subtitle, tv_right_tip, tv_right_title);
    }

    /**
     * 根据付款状态（Y为已付款）和发起人是否为自己，设置背景、文字和点击事件
     */
    private void showData(Context context, GMsg message, GroupForbidden forbidden, String token_type, LoginUser user, SyLR groupRoom, List<String> userIdList, Integer showType, FrameLayout fl_center, TextView tv_subtitle, TextView tv_tip, TextView tv_title) {
        // An empty payload skips every update, so the background, subtitle and click handler keep
        // whatever an earlier bind set.
        if (!StringUtils.isEmpty(message.getMsg())) {
            BillModel bill = BillModel.fromJson(message.getMsg());

            // A missing amount becomes an empty string before formatting, so getNumWithPoint never
            // receives null here.
            String amt = bill.getAmt() != null ? bill.getAmt() : "";

            // Status "Y" selects the paid background and past-tense wording; any other value, null
            // included, takes the unpaid branch. When a remark is present it replaces the amount
            // text. For example, an unpaid bill with remark "rent" reads "[你需支付] rent" for a
            // viewer who did not send it.
            if ("Y".equals(bill.getSt())) {
                fl_center.setBackgroundResource(R.drawable.icon_bill_bg_un);
                if (!StringUtils.isEmpty(bill.getRmk())) {
                    // The sender test compares the open id stored through LoginDao with the
                    // message's oid. The same test repeats in each branch and again inside the
                    // click handler.
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(message.getOid())) {
                        tv_subtitle.setText("[你已收] " + bill.getRmk());
                    } else {
                        tv_subtitle.setText("[你支付] " + bill.getRmk());
                    }
                } else {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(message.getOid())) {
                        tv_subtitle.setText("已收" + StringUtils.getNumWithPoint(amt) + "元");
                    } else {
                        tv_subtitle.setText("你支付了" + StringUtils.getNumWithPoint(amt) + "元");
                    }
                }
            } else {
                fl_center.setBackgroundResource(R.drawable.icon_bill_bg);
                if (!StringUtils.isEmpty(bill.getRmk())) {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(message.getOid())) {
                        tv_subtitle.setText("[你已发起] " + bill.getRmk());
                    } else {
                        tv_subtitle.setText("[你需支付] " + bill.getRmk());
                    }
                } else {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(message.getOid())) {
                        // Unlike the other three cases, this one (sender, unpaid, no remark) shows
                        // no amount.
                        tv_subtitle.setText("你发起了一笔收款");
                    } else {
                        tv_subtitle.setText("你需要支付" + StringUtils.getNumWithPoint(amt) + "元");
                    }
                }
            }

            if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(message.getOid())) {
                tv_tip.setText("付款单");
                tv_title.setText("付款单");
            } else {
                tv_tip.setText("付款单");
                tv_title.setText("付款单");
            }

            // The listener captures the bill parsed at bind time, so its dialogs report the status
            // from the last bind, not any later change.
            fl_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Anonymous sessions go to LoginAct and get no bill action; this check runs
                    // before any sender or status test.
                    if (token_type != null && "anony".equals(token_type)) {//匿名登录
                        context.startActivity(new Intent(context, LoginAct.class));
                        return;
                    }

                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(message.getOid())) {//自己发的,到对方支付
                        if ("Y".equals(bill.getSt())) {
                            DialogUtils.showMessage(context, "对方已支付");
                            return;
                        }
                        DialogUtils.showMessage(context, "对方还没支付");
                    } else {//别人发的，友情提示或者给自己支付
                        if ("Y".equals(bill.getSt())) {
                            DialogUtils.showMessage(context, "你已完成了支付");
                            return;
                        }
                        // Only an unpaid bill sent by someone else reaches this point. The whole
                        // GMsg is broadcast locally under the "gMsg" key, so GMsg has to be a type
                        // that Intent.putExtra accepts.
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_PAY_BILL");
                        intent.putExtra("gMsg", message);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            });

        }
    }

}
