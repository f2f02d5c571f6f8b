package com.dalvadex.sq.act.goods;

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
import com.dalvadex.sq.act.goods.tag.ProdTagView;
import com.dalvadex.sq.act.view.ValRoundAngleFImageView;

public class GoodsOrderAct_ViewBinding implements Unbinder {
  private GoodsOrderAct target;

  @UiThread
  public GoodsOrderAct_ViewBinding(GoodsOrderAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsOrderAct_ViewBinding(GoodsOrderAct target, View source) {
    this.target = target;

    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.tagview = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagview'", ProdTagView.class);
    target.iv_m = Utils.findRequiredViewAsType(source, R.id.iv_m, "field 'iv_m'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.iv_a = Utils.findRequiredViewAsType(source, R.id.iv_a, "field 'iv_a'", ImageView.class);
    target.fl_cnt = Utils.findRequiredViewAsType(source, R.id.fl_cnt, "field 'fl_cnt'", FrameLayout.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ValRoundAngleFImageView.class);
    target.tv_old = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tv_old'", TextView.class);
    target.tv_cnt_desc = Utils.findRequiredViewAsType(source, R.id.tv_cnt_desc, "field 'tv_cnt_desc'", TextView.class);
    target.tv_amount_desc = Utils.findRequiredViewAsType(source, R.id.tv_amount_desc, "field 'tv_amount_desc'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.fl_addr = Utils.findRequiredViewAsType(source, R.id.fl_addr, "field 'fl_addr'", FrameLayout.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_gnm = Utils.findRequiredViewAsType(source, R.id.tv_gnm, "field 'tv_gnm'", TextView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_goods_1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_1, "field 'tv_goods_1'", TextView.class);
    target.tv_goods_2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_2, "field 'tv_goods_2'", TextView.class);
    target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
    target.ll_addr_detail = Utils.findRequiredViewAsType(source, R.id.ll_addr_detail, "field 'll_addr_detail'", LinearLayout.class);
    target.tv_addr_nm = Utils.findRequiredViewAsType(source, R.id.tv_addr_nm, "field 'tv_addr_nm'", TextView.class);
    target.tv_addr_phone = Utils.findRequiredViewAsType(source, R.id.tv_addr_phone, "field 'tv_addr_phone'", TextView.class);
    target.tv_addr_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr_addr, "field 'tv_addr_addr'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", EditText.class);
    target.tv_amount_b = Utils.findRequiredViewAsType(source, R.id.tv_amount_b, "field 'tv_amount_b'", TextView.class);
    target.tv_cnt_b = Utils.findRequiredViewAsType(source, R.id.tv_cnt_b, "field 'tv_cnt_b'", TextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", FrameLayout.class);
    target.tv_tp = Utils.findRequiredViewAsType(source, R.id.tv_tp, "field 'tv_tp'", ImageView.class);
    target.marqueeText = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'marqueeText'", OrderScrollTextView.class);
    target.ll_rule = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'll_rule'", LinearLayout.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOrderAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.tv_title = null;
    target.ll_type = null;
    target.tagview = null;
    target.iv_m = null;
    target.tv_num = null;
    target.iv_a = null;
    target.fl_cnt = null;
    target.iv_pic = null;
    target.tv_old = null;
    target.tv_cnt_desc = null;
    target.tv_amount_desc = null;
    target.tv_amount = null;
    target.fl_addr = null;
    target.tv_addr = null;
    target.tv_gnm = null;
    target.tv_nm = null;
    target.tv_goods_1 = null;
    target.tv_goods_2 = null;
    target.tv_old_price = null;
    target.ll_addr_detail = null;
    target.tv_addr_nm = null;
    target.tv_addr_phone = null;
    target.tv_addr_addr = null;
    target.tv_remark = null;
    target.tv_amount_b = null;
    target.tv_cnt_b = null;
    target.tv_commit = null;
    target.ll_goods = null;
    target.tv_tp = null;
    target.marqueeText = null;
    target.ll_rule = null;
    target.tv_rule = null;
  }
}
