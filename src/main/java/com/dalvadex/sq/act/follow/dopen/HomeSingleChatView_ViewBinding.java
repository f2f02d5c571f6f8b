/*
 * Finds nine views of a HomeSingleChatView row by resource ID and assigns each to the matching
 * field, cast to that field's type. unbind drops the stored holder and sets every field back to
 * null, and it can run only once per binding.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.RoundAngleFImageView;

public class HomeSingleChatView_ViewBinding implements Unbinder {
  private HomeSingleChatView target;

  @UiThread
  public HomeSingleChatView_ViewBinding(HomeSingleChatView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, with a message naming the field, when the layout lacks the ID
    // or the view has another type, so layout and field declarations must change together.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", RoundAngleFImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
    // v_line is looked up as a plain View, so any widget type works for that ID.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_at_me = Utils.findRequiredViewAsType(source, R.id.tv_at_me, "field 'tv_at_me'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSingleChatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeat call is caught by the check above instead
    // of touching a released holder.
    this.target = null;

    target.iv_img = null;
    target.tv_nm = null;
    target.tv_desc = null;
    target.tv_head = null;
    target.v_line = null;
    target.iv_new = null;
    target.tv_tm = null;
    target.ll_content = null;
    target.tv_at_me = null;
  }
}
