/*
 * Binds MainAct's bottom-bar views by id into its fields through butterknife's Utils, which throws
 * if a required view is missing or has the wrong type. The one-argument constructor uses the
 * activity's decor view as the search root. unbind nulls the same fields and can run only once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.dalvadex.sq.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  @UiThread
  public MainAct_ViewBinding(MainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainAct_ViewBinding(MainAct target, View source) {
    this.target = target;

    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.v_btm = Utils.findRequiredView(source, R.id.v_btm, "field 'v_btm'");
    target.v_rcm_line = Utils.findRequiredView(source, R.id.v_rcm_line, "field 'v_rcm_line'");
    target.v_publish_line = Utils.findRequiredView(source, R.id.v_publish_line, "field 'v_publish_line'");
    target.v_sq_line = Utils.findRequiredView(source, R.id.v_sq_line, "field 'v_sq_line'");
    target.v_me_line = Utils.findRequiredView(source, R.id.v_me_line, "field 'v_me_line'");
    target.fl_rcm = Utils.findRequiredViewAsType(source, R.id.fl_rcm, "field 'fl_rcm'", FrameLayout.class);
    target.tv_rcm = Utils.findRequiredViewAsType(source, R.id.tv_rcm, "field 'tv_rcm'", TextView.class);
    target.fl_publish = Utils.findRequiredViewAsType(source, R.id.fl_publish, "field 'fl_publish'", FrameLayout.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.fl_sq = Utils.findRequiredViewAsType(source, R.id.fl_sq, "field 'fl_sq'", FrameLayout.class);
    target.tv_sq = Utils.findRequiredViewAsType(source, R.id.tv_sq, "field 'tv_sq'", TextView.class);
    target.fl_me = Utils.findRequiredViewAsType(source, R.id.fl_me, "field 'fl_me'", FrameLayout.class);
    target.tv_me = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tv_me'", TextView.class);
    target.iv_sy_new = Utils.findRequiredViewAsType(source, R.id.iv_sy_new, "field 'iv_sy_new'", ImageView.class);
    target.iv_mine_new = Utils.findRequiredViewAsType(source, R.id.iv_mine_new, "field 'iv_mine_new'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bottom = null;
    target.v_btm = null;
    target.v_rcm_line = null;
    target.v_publish_line = null;
    target.v_sq_line = null;
    target.v_me_line = null;
    target.fl_rcm = null;
    target.tv_rcm = null;
    target.fl_publish = null;
    target.tv_publish = null;
    target.fl_sq = null;
    target.tv_sq = null;
    target.fl_me = null;
    target.tv_me = null;
    target.iv_sy_new = null;
    target.iv_mine_new = null;
  }
}
