/*
 * Fills twelve view fields of a HomeFmt from its inflated layout by resource id, and sets them
 * back to null on unbind, so the fragment can use its RecyclerView, text, image and layout views
 * directly without repeated lookups. The constructor has to be called with the root view after
 * inflation, and unbind afterwards at most once.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class HomeFmt_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already released.
   */
  private HomeFmt target;

  @UiThread
  public HomeFmt_ViewBinding(HomeFmt target, View source) {
    this.target = target;

    // A missing id or a view of another class makes these lookups throw, which stops binding at
    // the first mismatch.
    target.fl_bg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'fl_bg'", FrameLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    // Bound as a RecyclerView, so the layout element with this id must be a RecyclerView or a
    // subclass of it.
    target.lv_group = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lv_group'", RecyclerView.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.ll_top_create_lr = Utils.findRequiredViewAsType(source, R.id.ll_top_create_lr, "field 'll_top_create_lr'", LinearLayout.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling the field before clearing the views makes a repeated unbind throw
    // rather than run twice.
    HomeFmt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the fragment outlive its views without holding onto them.
    target.fl_bg = null;
    target.tv_title = null;
    target.iv_right = null;
    target.lv_group = null;
    target.ll_no_network = null;
    target.ll_top_create_lr = null;
    target.ll_refresh = null;
    target.ll_commemnnt = null;
    target.iv_head = null;
    target.tv_comment_msg = null;
    target.iv_action_arrow = null;
    target.iv_scan = null;
  }
}
