package com.dalvadex.sq.act.chat.mssagefunc.tw.newTw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.MyGridView;

/**
 * Butter Knife binder for NewCreateTwAct.
 */
public class NewCreateTwAct_ViewBinding implements Unbinder {
  private NewCreateTwAct target;

  @UiThread
  public NewCreateTwAct_ViewBinding(NewCreateTwAct target, View source) {
    this.target = target;

    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_t_right = Utils.findRequiredViewAsType(source, R.id.tv_t_right, "field 'tv_t_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.et_coment = Utils.findRequiredViewAsType(source, R.id.et_coment, "field 'et_coment'", EditText.class);
    target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
    target.fl_adr = Utils.findRequiredViewAsType(source, R.id.fl_adr, "field 'fl_adr'", FrameLayout.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.gv_photo = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gv_photo'", MyGridView.class);
    target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
    target.tv_redp_a = Utils.findRequiredViewAsType(source, R.id.tv_redp_a, "field 'tv_redp_a'", TextView.class);
    target.tv_redp_tip = Utils.findRequiredViewAsType(source, R.id.tv_redp_tip, "field 'tv_redp_tip'", TextView.class);
    target.et_link_title = Utils.findRequiredViewAsType(source, R.id.et_link_title, "field 'et_link_title'", EditText.class);
    target.et_link_content = Utils.findRequiredViewAsType(source, R.id.et_link_content, "field 'et_link_content'", EditText.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    target.ll_goods_item = Utils.findRequiredViewAsType(source, R.id.ll_goods_item, "field 'll_goods_item'", LinearLayout.class);
    target.ll_red = Utils.findRequiredViewAsType(source, R.id.ll_red, "field 'll_red'", LinearLayout.class);
    target.fl_goods = Utils.findRequiredViewAsType(source, R.id.fl_goods, "field 'fl_goods'", FrameLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_loc_title = Utils.findRequiredViewAsType(source, R.id.tv_loc_title, "field 'tv_loc_title'", TextView.class);
    target.tv_loc_desc = Utils.findRequiredViewAsType(source, R.id.tv_loc_desc, "field 'tv_loc_desc'", TextView.class);
    target.iv_red_tip = Utils.findRequiredViewAsType(source, R.id.iv_red_tip, "field 'iv_red_tip'", ImageView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_btm_tip = Utils.findRequiredViewAsType(source, R.id.tv_btm_tip, "field 'tv_btm_tip'", TextView.class);
    target.tv_video_tip = Utils.findRequiredViewAsType(source, R.id.tv_video_tip, "field 'tv_video_tip'", TextView.class);
    target.tv_pic_tip = Utils.findRequiredViewAsType(source, R.id.tv_pic_tip, "field 'tv_pic_tip'", TextView.class);
    target.et_amount_id = Utils.findRequiredViewAsType(source, R.id.et_amount_id, "field 'et_amount_id'", EditText.class);
    target.et_rps_count_id = Utils.findRequiredViewAsType(source, R.id.et_rps_count_id, "field 'et_rps_count_id'", EditText.class);
    target.et_rps_note_id = Utils.findRequiredViewAsType(source, R.id.et_rps_note_id, "field 'et_rps_note_id'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCreateTwAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.tv_title = null;
    target.tv_t_right = null;
    target.iv_right = null;
    target.et_coment = null;
    target.tv_adr = null;
    target.fl_adr = null;
    target.iv_cancel = null;
    target.gv_photo = null;
    target.tv_summit = null;
    target.tv_look = null;
    target.tv_redp_a = null;
    target.tv_redp_tip = null;
    target.et_link_title = null;
    target.et_link_content = null;
    target.ll_goods = null;
    target.ll_link = null;
    target.tv_goods_title = null;
    target.ll_goods_item = null;
    target.ll_red = null;
    target.fl_goods = null;
    target.ll_location = null;
    target.ll_right = null;
    target.tv_loc_title = null;
    target.tv_loc_desc = null;
    target.iv_red_tip = null;
    target.iv_arrow = null;
    target.tv_btm_tip = null;
    target.tv_video_tip = null;
    target.tv_pic_tip = null;
    target.et_amount_id = null;
    target.et_rps_count_id = null;
    target.et_rps_note_id = null;
  }
}
