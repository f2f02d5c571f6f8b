/*
 * Fills the activity's view fields with views looked up by id in a root view, and clears them
 * again. The one-argument constructor uses the window's decor view as that root; unbind nulls the
 * target and every field.
 */
package com.dalvadex.sq.act.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class TourNewsWebActivity_ViewBinding implements Unbinder {
  private TourNewsWebActivity target;

  @UiThread
  public TourNewsWebActivity_ViewBinding(TourNewsWebActivity target) {
    // The decor view holds the layout set by setContentView, so binding has to come after that
    // call, as in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TourNewsWebActivity_ViewBinding(TourNewsWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view has another type, naming
    // the quoted field in the message.
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_live = Utils.findRequiredViewAsType(source, R.id.ll_live, "field 'll_live'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    // view_l is declared as a plain View, so no type cast is checked.
    target.view_l = Utils.findRequiredView(source, R.id.view_l, "field 'view_l'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TourNewsWebActivity target = this.target;
    // The target is nulled before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bg = null;
    target.ll_content = null;
    target.iv_left = null;
    target.iv_finish = null;
    target.iv_right = null;
    target.tv_title = null;
    target.tv_right = null;
    target.ll_live = null;
    target.ll_share = null;
    target.view_l = null;
  }
}
