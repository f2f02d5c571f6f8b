package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.ValRoundAngleFImageView;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.FormatUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeItemView extends RecyclerView.ViewHolder {


        @BindView(R.id.ll_content)
        LinearLayout ll_content;

        @BindView(R.id.v_line)
        View v_line;

        @BindView(R.id.iv_img)
        ValRoundAngleFImageView iv_img;
        @BindView(R.id.tv_nm)
        TextView tv_nm;

        @BindView(R.id.tv_area)
        TextView tv_area;

        @BindView(R.id.tv_last_nm)
        TextView tv_last_nm;
        @BindView(R.id.tv_last_desc)
        TextView tv_last_desc;

        @BindView(R.id.tv_tm)
        TextView tv_tm;

        @BindView(R.id.iv_new)
        ImageView iv_new;

        @BindView(R.id.tv_at_me)
        TextView tv_at_me;


        @BindView(R.id.tv_self)
        TextView tv_self;

        @BindView(R.id.ll_desc)
        LinearLayout ll_desc;

        @BindView(R.id.tv_scroll)
        HomeScrollTextView tv_scroll;


        public HomeItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

        public void fillData(Context c,SyLR lr,int i,LoginUser user, Map<String, List<String>> usrMap){

            try {

                if(lr!=null && lr.getBeMineLive()==1 || user != null && lr.getOid().equals(user.getUoid())){
                    ll_content.setBackgroundColor(c.getResources().getColor(R.color.color_2F80ED));
                }else if(lr!=null && "Y".equals(lr.getIsTop())){
                    ll_content.setBackgroundColor(c.getResources().getColor(R.color.color_F6F6F6));
                }else{
                    ll_content.setBackgroundColor(c.getResources().getColor(R.color.color_ffffff));
                }

            }catch (Exception e){}

            if (lr.isLastItem()){
                v_line.setVisibility(View.GONE);
            }else{
                v_line.setVisibility(View.GONE);
            }

                if (!StringUtils.isEmpty(lr.getIco())) {
                    Glide.with(c).load(StringUtils.getThumbBmpUrl(lr.getIco())).centerCrop().dontAnimate()
                            .placeholder(R.drawable.icon_empty).into(iv_img);
                } else {
                    iv_img.setImageResource(R.drawable.icon_empty);
                }

                if (lr.getNm() != null) {
                    tv_nm.setText(lr.getNm());
                } else {
                    tv_nm.setText("");
                }
                String groupId=lr.getGno();
                if(usrMap.containsKey(groupId)){
                    List<String> str=usrMap.get(groupId);
                    if(str!=null && str.size()>0){

                        ll_desc.setVisibility(View.GONE);
                        tv_scroll.setVisibility(View.VISIBLE);
                        tv_scroll.stopScroll();
                        tv_scroll.setList(str);

                        // start scrolling after a random delay of 500-2000 ms
                        int n = (int)(Math.random()*4+1);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_scroll.startScroll();
                            }
                        }, n*500);

                    }else{
                        tv_scroll.stopScroll();
                        ll_desc.setVisibility(View.VISIBLE);
                        tv_scroll.setVisibility(View.GONE);
                    }
                }else{
                    tv_scroll.stopScroll();
                    ll_desc.setVisibility(View.VISIBLE);
                    tv_scroll.setVisibility(View.GONE);
                }

                if("70".equals(lr.getGpTp())) {

                    if (lr.getLt() > 0) {
                        try {
                            tv_tm.setVisibility(View.VISIBLE);
                            long curTime = DateUtil.getSysTimeSecond();
                            long df = curTime - lr.getLt();
                            int curD = DateUtil.getTimeDay(curTime);
                            int recD = DateUtil.getTimeDay(lr.getLt());
                            int curM = DateUtil.getCurMontn();
                            int recM = DateUtil.getTimeMonth(lr.getLt());
                            Date dateTemp = new Date(lr.getLt());


                            if (df < 24 * 60 * 60 * 1000 && curD == recD) {
                                tv_tm.setText(FormatUitl.getTime_HHMM(dateTemp));
                            } else if (df < 24 * 60 * 60 * 1000 * 2 && Math.abs(curD - recD) == 1) {
                                String strYesterday = c.getResources().getString(R.string.lb_yesterday);
                                tv_tm.setText(strYesterday);
                            } else if (df > (24 * 60 * 60 * 1000) && curM == recM) {
                                int offset = curD - recD;
                                if (Math.abs(offset) > 1 && Math.abs(offset) <= 7) {

                                    tv_tm.setText(FormatUitl.getDate_EE(dateTemp));

                                } else {
                                    tv_tm.setText(FormatUitl.getDate_MM_DD(dateTemp));
                                }
                            } else {
                                tv_tm.setText(FormatUitl.getDate_MM_DD(dateTemp));
                            }

                        } catch (ParseException e) {
                        }
                    }
                }else{
                    tv_tm.setVisibility(View.GONE);
                }


                if (lr.getPcStr() != null) {
                    tv_area.setText(lr.getPcStr() + "个群成员");
                } else {
                    tv_area.setText("");
                }
                if ("70".equals(lr.getGpTp())) {
                    if (!StringUtils.isEmpty(lr.getLtMsg())) {
                        if(lr.getLtMsg().indexOf(":")>-1){
                            String[] ss = lr.getLtMsg().split(":", 2);
                            if (ss != null && ss.length>1) {
                                tv_last_nm.setText(ss[0]+":");
                                tv_last_desc.setText(ss[1]);
                            } else if(ss != null && ss.length>0){
                                tv_last_nm.setText("");
                                tv_last_desc.setText(ss[0]);
                            }else{
                                tv_last_nm.setText("");
                                tv_last_desc.setText(lr.getLtMsg());
                            }
                        }else {
                            tv_last_nm.setText("");
                            tv_last_desc.setText(lr.getLtMsg());
                        }
                    }else {
                        tv_last_nm.setText("");
                        tv_last_nm.setText("");
                        tv_last_desc.setText("");
                    }

                    if (lr.getUnRead() > 0) {
                        iv_new.setVisibility(View.VISIBLE);

                        if(!StringUtils.isEmpty(lr.getLtMsg()) && lr.getLtMsg().contains("@")){
                            String name = null;
                            if(user!=null && !StringUtils.isEmpty(user.getNm())){
                                name="@"+user.getNm();
                            }
                            if(lr != null && lr.getLtMsg() != null && name!=null && lr.getLtMsg().contains(name)) {
                                tv_at_me.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        iv_new.setVisibility(View.GONE);
                        tv_at_me.setVisibility(View.GONE);
                    }

                    if(user != null && lr.getOid().equals(user.getUoid())) {
                        tv_self.setVisibility(View.VISIBLE);
                    }else{
                        tv_self.setVisibility(View.GONE);
                    }

                }else{
                    tv_last_nm.setText("");
                    tv_last_nm.setText("");
                    tv_last_desc.setText("");
                    iv_new.setVisibility(View.GONE);


                }


        }


}
