/*
 * Connects the sixteen view fields of BillMessageView to the views in its item layout, and is
 * created by the ButterKnife.bind call in that holder's constructor. The constructor finds each id
 * in the source view and casts the view to the field's type. unbind later clears those same
 * fields. The description strings appear only in the error raised when a required view is missing
 * or has the wrong type.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.RoundAngleFImageView;

public class BillMessageView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses it both as the object to clear and as the marker that
   * bindings are still live.
   */
  private BillMessageView target;

  @UiThread
  public BillMessageView_ViewBinding(BillMessageView target, View source) {
    this.target = target;

    // Each lookup fails at bind time rather than leaving a null field, so a layout that lacks any
    // of these ids, or uses another view class for one, cannot back this holder.
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_left_msg, "field 'll_left_msg'", LinearLayout.class);
    target.fl_left = Utils.findRequiredViewAsType(source, R.id.fl_left, "field 'fl_left'", FrameLayout.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    // The lookup goes by the layout id iv_head_left_offical, while the error text names the field
    // iv_head_left_f.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_left_title = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tv_left_title'", TextView.class);
    target.tv_left_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_left_subtitle, "field 'tv_left_subtitle'", TextView.class);
    target.tv_left_tip = Utils.findRequiredViewAsType(source, R.id.tv_left_tip, "field 'tv_left_tip'", TextView.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_right_msg, "field 'll_right_msg'", LinearLayout.class);
    target.fl_right = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'fl_right'", FrameLayout.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.tv_right_title = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tv_right_title'", TextView.class);
    target.tv_right_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_right_subtitle, "field 'tv_right_subtitle'", TextView.class);
    target.tv_right_tip = Utils.findRequiredViewAsType(source, R.id.tv_right_tip, "field 'tv_right_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillMessageView target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the layout's views.
    target.ll_left_msg = null;
    target.fl_left = null;
    target.tv_name_left = null;
    target.iv_head_left_f = null;
    target.tv_d_iden_left = null;
    target.tv_left_title = null;
    target.tv_left_subtitle = null;
    target.tv_left_tip = null;
    target.ll_right_msg = null;
    target.fl_right = null;
    target.tv_name_right = null;
    target.iv_head_right_f = null;
    target.tv_d_iden_right = null;
    target.tv_right_title = null;
    target.tv_right_subtitle = null;
    target.tv_right_tip = null;
  }
}
