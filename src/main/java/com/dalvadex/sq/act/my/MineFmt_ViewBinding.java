package com.dalvadex.sq.act.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.RoundAngleFImageView;

public class MineFmt_ViewBinding implements Unbinder {
  private MineFmt target;

  @UiThread
  public MineFmt_ViewBinding(MineFmt target, View source) {
    this.target = target;

    target.iv_m_head = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_m_head'", RoundAngleFImageView.class);
    target.rl_mine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rl_mine'", RelativeLayout.class);
    target.rl_mine_contacts = Utils.findRequiredViewAsType(source, R.id.rl_mine_contacts, "field 'rl_mine_contacts'", RelativeLayout.class);
    target.rl_mine_wallet = Utils.findRequiredViewAsType(source, R.id.rl_mine_wallet, "field 'rl_mine_wallet'", RelativeLayout.class);
    target.rl_mine_sh = Utils.findRequiredViewAsType(source, R.id.rl_mine_sh, "field 'rl_mine_sh'", RelativeLayout.class);
    target.rl_mine_msg = Utils.findRequiredViewAsType(source, R.id.rl_mine_msg, "field 'rl_mine_msg'", RelativeLayout.class);
    target.rl_mine_order = Utils.findRequiredViewAsType(source, R.id.rl_mine_order, "field 'rl_mine_order'", RelativeLayout.class);
    target.rl_mine_goods = Utils.findRequiredViewAsType(source, R.id.rl_mine_goods, "field 'rl_mine_goods'", RelativeLayout.class);
    target.rl_mine_g_order = Utils.findRequiredViewAsType(source, R.id.rl_mine_g_order, "field 'rl_mine_g_order'", RelativeLayout.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_scan'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'iv_setting'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_ver = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tv_ver'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.app_company_name = Utils.findRequiredViewAsType(source, R.id.app_company_name, "field 'app_company_name'", TextView.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.ll_mine_goods = Utils.findRequiredViewAsType(source, R.id.ll_mine_goods, "field 'll_mine_goods'", LinearLayout.class);
    target.ll_mine_g_order = Utils.findRequiredViewAsType(source, R.id.ll_mine_g_order, "field 'll_mine_g_order'", LinearLayout.class);
    target.iv_contacts_new = Utils.findRequiredViewAsType(source, R.id.iv_contacts_new, "field 'iv_contacts_new'", ImageView.class);
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
    target.fl_bg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'fl_bg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFmt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_m_head = null;
    target.rl_mine = null;
    target.rl_mine_contacts = null;
    target.rl_mine_wallet = null;
    target.rl_mine_sh = null;
    target.rl_mine_msg = null;
    target.rl_mine_order = null;
    target.rl_mine_goods = null;
    target.rl_mine_g_order = null;
    target.iv_scan = null;
    target.iv_setting = null;
    target.tv_name = null;
    target.tv_tel = null;
    target.tv_desc = null;
    target.tv_ver = null;
    target.tv_title = null;
    target.ll_bottom = null;
    target.iv_action_arrow = null;
    target.app_company_name = null;
    target.ll_commemnnt = null;
    target.iv_head = null;
    target.tv_comment_msg = null;
    target.ll_mine_goods = null;
    target.ll_mine_g_order = null;
    target.iv_contacts_new = null;
    target.rl_code = null;
    target.fl_bg = null;
  }
}
