package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.FormatUitl;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Random;

/**
 * Row for a single conversation: avatar, name, last message, time label, unread dot and an "@ me"
 * marker.
 */
public class HomeSingleChatView extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_img)
    RoundAngleFImageView iv_img;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.iv_new)
    ImageView iv_new;
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.tv_at_me)
    TextView tv_at_me;

    public HomeSingleChatView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, final SyLR gr, final int position, LoginUser loginUser) {
        // Type "20" gets a text avatar: the first Chinese character, else the first character
        // upper-cased ("ab群" gives "群", "abc" gives "A"). The name must be non-empty here, or
        // chars[0] throws.
        if ("20".equals(gr.getTp())) {
            char[] chars = gr.getNm().toCharArray();
            String showStr = null;
            for (int i = 0; i < chars.length; i++) {
                if (StringUtils.isChinese(chars[i])) {
                    showStr = String.valueOf(chars[i]);
                    break;
                }
            }
            if (StringUtils.isEmpty(showStr)) {
                showStr = String.valueOf(chars[0]).toUpperCase();
            }
            tv_head.setText(showStr);
            Random random = new Random();
            // The colour is chosen at random on every bind, so a recycled row can change colour.
            // One index serves both lists, so gpTxColor needs at least as many entries as
            // gpNmColor.
            int ra = random.nextInt(Const.gpNmColor.size());
            if (ra >= Const.gpNmColor.size())
                ra = 0;
            tv_head.setTextColor(context.getResources().getColor(Const.gpTxColor.get(ra)));
            tv_head.setBackgroundResource(Const.gpNmColor.get(ra));
            iv_img.setVisibility(View.GONE);
            tv_head.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtils.isEmpty(gr.getIco())) {
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(gr.getIco()), iv_img, ImageUtil.getImageOptionsInstance());
            } else {
                iv_img.setImageResource(R.drawable.icon_empty);
            }
            iv_img.setVisibility(View.VISIBLE);
            tv_head.setVisibility(View.GONE);

        }

        try {
            // Pinned rows ("Y") get the coloured background; all other rows are reset to white.
            if (gr != null && "Y".equals(gr.getIsTop())) {
                ll_content.setBackgroundColor(context.getResources().getColor(R.color.color_2F80ED));
            } else {
                ll_content.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            }
        } catch (Exception e) {

        }


        if (gr.getNm() != null)
            tv_nm.setText(gr.getNm());
        // When lt is not positive, tv_tm is left as the previous bind set it.
        if (gr.getLt() > 0) {
            try {
                tv_tm.setVisibility(View.VISIBLE);
                long now = DateUtil.getSysTimeSecond();//当前时间戳
                long nowSub = now - gr.getLt();
                int resultDay = DateUtil.getTimeDay(now);
                int lastDay = DateUtil.getTimeDay(gr.getLt());
                int curM = DateUtil.getCurMontn();
                int lastM = DateUtil.getTimeMonth(gr.getLt());
                Date lastDate = new Date(gr.getLt());
                // 86400000 is one day in milliseconds. Same day shows HH:MM; an adjacent day
                // within two days shows "yesterday"; same month and 2 to 7 days apart shows the
                // weekday; otherwise month and day.
                if (nowSub < 86400000 && resultDay == lastDay) {
                    //小于一天
                    tv_tm.setText(FormatUitl.getTime_HHMM(lastDate));
                } else if (nowSub < 86400000 * 2 && Math.abs(resultDay - lastDay) == 1) {
                    //大于一天
                    tv_tm.setText(context.getResources().getString(R.string.lb_yesterday));
                } else if (nowSub > 86400000 && curM == lastM) {
                    if (Math.abs(resultDay - lastDay) > 1 && Math.abs(resultDay - lastDay) <= 7) {
                        //星期
                        tv_tm.setText(FormatUitl.getDate_EE(lastDate));
                    } else {
                        //日期
                        tv_tm.setText(FormatUitl.getDate_MM_DD(lastDate));
                    }
                } else {
                    //日期
                    tv_tm.setText(FormatUitl.getDate_MM_DD(lastDate));
                }
            } catch (ParseException e) {

            }
        }

        if (gr.getLtMsg() != null) {
            tv_desc.setText(gr.getLtMsg());
        } else {
            tv_desc.setText("");
        }
        if (gr.isLastItem()) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.GONE);
        }
        // The "@ me" marker needs unread messages and a last message containing "@" plus the
        // user's own name.
        if (gr.getUnRead() > 0) {
            iv_new.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(gr.getLtMsg()) && gr.getLtMsg().contains("@")) {
                String myAt = null;
                if (loginUser != null && !StringUtils.isEmpty(loginUser.getNm())) {
                    myAt = "@" + loginUser.getNm();
                }
                if (gr != null && gr.getLtMsg() != null && myAt != null && gr.getLtMsg().contains(myAt)) {
                    tv_at_me.setVisibility(View.VISIBLE);

                }
            }
        } else {
            iv_new.setVisibility(View.GONE);
            tv_at_me.setVisibility(View.GONE);
        }
    }
}
