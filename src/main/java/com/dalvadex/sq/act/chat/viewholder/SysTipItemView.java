/*
 * Renders a system tip row in the chat list. fillData parses the message body into a SysMsg and
 * shows its text. It then styles the container from optional style JSON and turns parameter
 * placeholders into clickable links. ButterKnife fills the view fields in the constructor, so
 * fillData can only run after construction. A link click looks the clicked text up in the same
 * parameter list and, by its tp value, opens a post, enters a group room or starts a web page
 * activity.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.model.TipStylesModel;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SysMsg;
import com.dalvadex.sq.utils.ColorUtil;
import com.dalvadex.sq.utils.TextUrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统提示
 */

public class SysTipItemView extends RecyclerView.ViewHolder implements CommonViewFill {
    /**
     * These fields are package-visible so the generated binding class can assign them directly.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_notify)
    TextView tv_notify;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    public SysTipItemView(View itemView) {
        super(itemView);
        // Binding has to happen here, before any fillData call, or the three view fields stay
        // null.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(final Context act, String writeUserId, ImageLoader imageLoader, DisplayImageOptions imageOptions, GMsg msgModel
            , LoginUser loginUser, long roomId, SyLR roomConfigModel, List<String> adminIds, String enterpriseId, GroupForbidden forbidden, Integer from) {
        tv_date.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);
        // With no message body the text is cleared and the plain style set.
        if (msgModel.getMsg() == null) {
            tv_notify.setText("");
            tv_notify.setTextSize(14);
            ll_main.setBackgroundColor(act.getResources().getColor(R.color.color_EDEDED));
            return;
        }
        // A non-null body is parsed as JSON, and its txt becomes the shown text that the
        // placeholder replacement below works on.
        final SysMsg model = SysMsg.fromJson(msgModel.getMsg());

        tv_notify.setText(model.getTxt());
        // Without style JSON the row falls back to the grey colour, a zero-width stroke and text
        // size 14.
        if (msgModel.getStyles() != null) {
            TipStylesModel styles = TipStylesModel.fromJson(msgModel.getStyles());
            if (styles.getBackgroundColor() != null) {
                ll_main.setBackgroundColor(ColorUtil.HextoColor(styles.getBackgroundColor()));
            } else {
                ll_main.setBackgroundColor(act.getResources().getColor(R.color.color_EDEDED));
            }
            // A positive border size draws a stroke of that width in the border colour around the
            // fill, and zero or less gives a zero-width stroke; either drawable replaces the
            // colour set just above but keeps the same fill.
            if (styles.getBorderSize() > 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(0);
                gradientDrawable.setStroke(styles.getBorderSize(), ColorUtil.HextoColor(styles.getBorderColor()));
                gradientDrawable.setColor(styles.getBackgroundColor() != null ? ColorUtil.HextoColor(styles.getBackgroundColor()) : act.getResources().getColor(R.color.color_EDEDED));
                ll_main.setBackgroundDrawable(gradientDrawable);
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(styles.getBackgroundColor() != null ? ColorUtil.HextoColor(styles.getBackgroundColor()) : act.getResources().getColor(R.color.color_EDEDED));
                gradientDrawable.setCornerRadius(0);
                gradientDrawable.setStroke(0, act.getResources().getColor(R.color.color_EDEDED));
                ll_main.setBackgroundDrawable(gradientDrawable);
            }
            // Font size is an offset from 16: a fontSize of 2 gives 18, 0 gives 16, and -2 gives
            // 14, the same as the unstyled size.
            tv_notify.setTextSize(styles.getFontSize() + 16);
        } else {
            ll_main.setBackgroundColor(act.getResources().getColor(R.color.color_EDEDED));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(act.getResources().getColor(R.color.color_EDEDED));
            gradientDrawable.setCornerRadius(0);
            gradientDrawable.setStroke(0, act.getResources().getColor(R.color.color_EDEDED));
            ll_main.setBackgroundDrawable(gradientDrawable);
            tv_notify.setTextSize(14);
        }
        // Each param map supplies k as the placeholder, v as the display text, url and tp; a
        // missing or empty list leaves the text without links.
        if (model.getParams() != null && model.getParams().size() > 0) {
            String tip = tv_notify.getText().toString();
            List<String> linkList = new ArrayList<>();
            for (int j = 0; j < model.getParams().size(); j++) {
                Map<String, String> map = model.getParams().get(j);
                linkList.add(map.get("v"));
                // Every occurrence of the placeholder is replaced, so "Join {g}" with k "{g}" and
                // v "Tea Club" becomes "Join Tea Club", and "Tea Club" joins the link list; the
                // maps apply in order, so a v containing a later k is replaced again.
                tip = tip.replace(map.get("k"), map.get("v"));
            }
            tv_notify.setText(tip);

            SpannableString spannableString = new SpannableString(tip);
            // The replaced text, the link colour resource and the link texts go to TextUrlUtil,
            // and a clicked string comes back to OnClick.
            TextUrlUtil.dealContent(spannableString, tv_notify, R.color.color_2699FB, linkList, new TextUrlUtil.OnClickString() {
                @Override
                public void OnClick(String text) {
                    Log.d("SysTip", text);
                    // Only texts carrying the keyword111 marker act; the marker is stripped, the
                    // rest is matched against each v, and the first match wins.
                    if (text.contains("keyword111")) {
                        String key = text.replace("keyword111", "");
                        String value = "";
                        String type = "";
                        for (int i = 0; i < model.getParams().size(); i++) {
                            Map<String, String> map = model.getParams().get(i);
                            if (key.equals(map.get("v"))) {
                                value = map.get("url");
                                type = map.get("tp");
                                break;
                            }
                        }
                        // With no matching param the type stays empty and nothing opens.
                        if ("TW".equals(type)) {
                            String[] paras = value.split("openUrl://");
                            // TW links open the post from either chat screen.
                            if (paras != null && paras.length > 1) ViewHolderUtils.getTwContent(act, paras[1]);
                        } else if ("GP".equals(type)) {
                            String[] paras = value.split("openUrl://");
                            if (paras != null && paras.length > 1) LoadChatDataUtils.enterRoom(act, paras[1], null);
                        } else if ("WEB".equals(type)) {
                            String[] paras = value.split("openUrl://");
                            if (paras != null && paras.length > 1) {
                                // WEB targets open in TourNewsWebActivity, which receives the
                                // address under the url extra.
                                Intent intent = new Intent(act, TourNewsWebActivity.class);
                                intent.putExtra("url", paras[1]);
                                act.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void showMsg(Context act, String writeUserId, ImageLoader imageLoader, DisplayImageOptions imageOptions
            , GMsg msgModel, LoginUser loginUser, SyLR roomConfigModel, List<String> adminIds, String enterpriseId, GroupForbidden forbidden, Integer from) {

    }
}
