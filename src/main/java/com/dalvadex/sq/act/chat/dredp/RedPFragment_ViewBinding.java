/*
 * Butter Knife binder for RedPFragment's five views: the avatar, name, remark, cancel image and
 * tappable area. The constructor looks each one up by id and casts it, and unbind clears them.
 */
package com.dalvadex.sq.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.circle.CircleImageView;

public class RedPFragment_ViewBinding implements Unbinder {
  private RedPFragment target;

  @UiThread
  public RedPFragment_ViewBinding(RedPFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the listed
    // class, so the layout must contain all five.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.ll_rep = Utils.findRequiredViewAsType(source, R.id.ll_rep, "field 'll_rep'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPFragment target = this.target;
    // Because target is nulled first, calling unbind twice throws rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.iv_cancel = null;
    target.ll_rep = null;
  }
}
