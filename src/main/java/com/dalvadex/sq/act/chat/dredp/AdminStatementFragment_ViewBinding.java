/*
 * Butter Knife binder that fills AdminStatementFragment's eight view fields from the inflated
 * layout and clears them on unbind. The constructor does all lookups at once, and unbind can run
 * only once per binder.
 */
package com.dalvadex.sq.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.ValRoundAngleFImageView;

public class AdminStatementFragment_ViewBinding implements Unbinder {
  private AdminStatementFragment target;

  @UiThread
  public AdminStatementFragment_ViewBinding(AdminStatementFragment target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ValRoundAngleFImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_gp_nm = Utils.findRequiredViewAsType(source, R.id.tv_gp_nm, "field 'tv_gp_nm'", TextView.class);
    target.tv_gp_no = Utils.findRequiredViewAsType(source, R.id.tv_gp_no, "field 'tv_gp_no'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminStatementFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_nm = null;
    target.tv_phone = null;
    target.tv_gp_nm = null;
    target.tv_gp_no = null;
    target.tv_num = null;
    target.tv_confirm = null;
    target.tv_tip = null;
  }
}
