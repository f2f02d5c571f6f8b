/*
 * Wires the item holder's four views from its root view and clears them again on unbind. Each
 * lookup uses findRequiredViewAsType, which throws if an id is missing or the view has a different
 * class.
 */
package com.dalvadex.sq.act.my.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class InvitionCodeItemView_ViewBinding implements Unbinder {
  private InvitionCodeItemView target;

  @UiThread
  public InvitionCodeItemView_ViewBinding(InvitionCodeItemView target, View source) {
    this.target = target;

    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitionCodeItemView target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tm = null;
    target.ll_con = null;
    target.iv_arrow = null;
    target.tv_code = null;
  }
}
