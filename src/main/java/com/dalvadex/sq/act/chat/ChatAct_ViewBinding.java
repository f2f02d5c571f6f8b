package com.dalvadex.sq.act.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.RoundAngleFImageView;

public class ChatAct_ViewBinding implements Unbinder {
  private ChatAct target;

  @UiThread
  public ChatAct_ViewBinding(ChatAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatAct_ViewBinding(ChatAct target, View source) {
    this.target = target;

    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.et_content_b = Utils.findRequiredViewAsType(source, R.id.et_content_b, "field 'et_content_b'", EditText.class);
    target.fl_act_tip = Utils.findRequiredViewAsType(source, R.id.fl_act_tip, "field 'fl_act_tip'", LinearLayout.class);
    target.fl_act_tip1 = Utils.findRequiredViewAsType(source, R.id.fl_act_tip1, "field 'fl_act_tip1'", LinearLayout.class);
    target.fl_qr_head = Utils.findRequiredViewAsType(source, R.id.fl_qr_head, "field 'fl_qr_head'", FrameLayout.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", ImageView.class);
    target.iv_close_activity = Utils.findRequiredViewAsType(source, R.id.iv_close_activity, "field 'iv_close_activity'", ImageView.class);
    target.iv_close_ad = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'iv_close_ad'", ImageView.class);
    target.iv_close_qr = Utils.findRequiredViewAsType(source, R.id.iv_close_qr, "field 'iv_close_qr'", ImageView.class);
    target.iv_func_qr = Utils.findRequiredViewAsType(source, R.id.iv_func_qr, "field 'iv_func_qr'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_noti = Utils.findRequiredViewAsType(source, R.id.iv_noti, "field 'iv_noti'", ImageView.class);
    target.iv_qc_code = Utils.findRequiredViewAsType(source, R.id.iv_qc_code, "field 'iv_qc_code'", ImageView.class);
    target.iv_qr_head = Utils.findRequiredViewAsType(source, R.id.iv_qr_head, "field 'iv_qr_head'", ImageView.class);
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
    target.iv_top_slider = Utils.findRequiredViewAsType(source, R.id.iv_top_slider, "field 'iv_top_slider'", SliderLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'listView'", RecyclerView.class);
    target.ll_bt_sq = Utils.findRequiredViewAsType(source, R.id.ll_bt_sq, "field 'll_bt_sq'", LinearLayout.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.ll_contact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.ll_func_down = Utils.findRequiredViewAsType(source, R.id.ll_func_down, "field 'll_func_down'", LinearLayout.class);
    target.ll_func_share = Utils.findRequiredViewAsType(source, R.id.ll_func_share, "field 'll_func_share'", LinearLayout.class);
    target.ll_gift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'll_gift'", LinearLayout.class);
    target.ll_group_seal = Utils.findRequiredViewAsType(source, R.id.ll_group_seal, "field 'll_group_seal'", LinearLayout.class);
    target.ll_group_seal_back = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_back, "field 'll_group_seal_back'", LinearLayout.class);
    target.ll_group_seal_out = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_out, "field 'll_group_seal_out'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_mem = Utils.findRequiredViewAsType(source, R.id.ll_mem, "field 'll_mem'", LinearLayout.class);
    target.ll_noti = Utils.findRequiredViewAsType(source, R.id.ll_noti, "field 'll_noti'", LinearLayout.class);
    target.ll_qr_erea = Utils.findRequiredViewAsType(source, R.id.ll_qr_erea, "field 'll_qr_erea'", LinearLayout.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.ll_redp = Utils.findRequiredViewAsType(source, R.id.ll_redp, "field 'll_redp'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.ll_show_lock = Utils.findRequiredViewAsType(source, R.id.ll_show_lock, "field 'll_show_lock'", LinearLayout.class);
    target.ll_sq_func = Utils.findRequiredViewAsType(source, R.id.ll_sq_func, "field 'll_sq_func'", LinearLayout.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.ll_tw = Utils.findRequiredViewAsType(source, R.id.ll_tw, "field 'll_tw'", LinearLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.rc_lock = Utils.findRequiredViewAsType(source, R.id.rc_lock, "field 'rc_lock'", RecyclerView.class);
    target.rl_live_activity_view = Utils.findRequiredViewAsType(source, R.id.rl_live_activity_view, "field 'rl_live_activity_view'", RelativeLayout.class);
    target.rl_live_ad = Utils.findRequiredViewAsType(source, R.id.rl_live_ad_view, "field 'rl_live_ad'", RelativeLayout.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", FrameLayout.class);
    target.rl_qr_view = Utils.findRequiredViewAsType(source, R.id.rl_qr_view, "field 'rl_qr_view'", RelativeLayout.class);
    target.rv_activity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rv_activity'", RoundAngleFImageView.class);
    target.rv_ad = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rv_ad'", RoundAngleFImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_audio_id = Utils.findRequiredViewAsType(source, R.id.tv_audio_id, "field 'tv_audio_id'", TextView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_gp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_gp_cnt, "field 'tv_gp_cnt'", TextView.class);
    target.tv_gp_gno = Utils.findRequiredViewAsType(source, R.id.tv_gp_gno, "field 'tv_gp_gno'", TextView.class);
    target.tv_gp_nm = Utils.findRequiredViewAsType(source, R.id.tv_gp_nm, "field 'tv_gp_nm'", TextView.class);
    target.tv_lt_cnt = Utils.findRequiredViewAsType(source, R.id.tv_lt_cnt, "field 'tv_lt_cnt'", TextView.class);
    target.tv_margquee = Utils.findRequiredViewAsType(source, R.id.tv_margquee, "field 'tv_margquee'", TextView.class);
    target.tv_qc_title = Utils.findRequiredViewAsType(source, R.id.tv_qc_title, "field 'tv_qc_title'", TextView.class);
    target.tv_seal_title = Utils.findRequiredViewAsType(source, R.id.tv_seal_title, "field 'tv_seal_title'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.v_et_bottom = Utils.findRequiredView(source, R.id.v_et_bottom, "field 'v_et_bottom'");
    target.v_noti = Utils.findRequiredView(source, R.id.v_noti, "field 'v_noti'");
    target.v_noti_left = Utils.findRequiredView(source, R.id.v_noti_left, "field 'v_noti_left'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.collapsingToolbar = null;
    target.coordinator = null;
    target.et_content_b = null;
    target.fl_act_tip = null;
    target.fl_act_tip1 = null;
    target.fl_qr_head = null;
    target.iv_action_arrow = null;
    target.iv_audio = null;
    target.iv_close_activity = null;
    target.iv_close_ad = null;
    target.iv_close_qr = null;
    target.iv_func_qr = null;
    target.iv_head = null;
    target.iv_left = null;
    target.iv_noti = null;
    target.iv_qc_code = null;
    target.iv_qr_head = null;
    target.iv_top = null;
    target.iv_top_slider = null;
    target.listView = null;
    target.ll_bt_sq = null;
    target.ll_code = null;
    target.ll_commemnnt = null;
    target.ll_contact = null;
    target.ll_follow = null;
    target.ll_func_down = null;
    target.ll_func_share = null;
    target.ll_gift = null;
    target.ll_group_seal = null;
    target.ll_group_seal_back = null;
    target.ll_group_seal_out = null;
    target.ll_link = null;
    target.ll_location = null;
    target.ll_main = null;
    target.ll_mem = null;
    target.ll_noti = null;
    target.ll_qr_erea = null;
    target.ll_record = null;
    target.ll_redp = null;
    target.ll_setting = null;
    target.ll_show_lock = null;
    target.ll_sq_func = null;
    target.ll_text = null;
    target.ll_tw = null;
    target.ll_video = null;
    target.rc_lock = null;
    target.rl_live_activity_view = null;
    target.rl_live_ad = null;
    target.rl_main = null;
    target.rl_qr_view = null;
    target.rv_activity = null;
    target.rv_ad = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.tv_audio_id = null;
    target.tv_comment_msg = null;
    target.tv_follow = null;
    target.tv_gp_cnt = null;
    target.tv_gp_gno = null;
    target.tv_gp_nm = null;
    target.tv_lt_cnt = null;
    target.tv_margquee = null;
    target.tv_qc_title = null;
    target.tv_seal_title = null;
    target.tv_send = null;
    target.tv_title = null;
    target.v_et_bottom = null;
    target.v_noti = null;
    target.v_noti_left = null;
  }
}
