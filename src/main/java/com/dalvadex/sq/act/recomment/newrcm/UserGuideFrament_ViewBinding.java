/*
 * Generated ButterKnife binder that finds the guide dialog's views by id in the inflated layout
 * and stores them in the fragment's package-visible fields, then clears them again in unbind.
 */
package com.dalvadex.sq.act.recomment.newrcm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class UserGuideFrament_ViewBinding implements Unbinder {
  private UserGuideFrament target;

  @UiThread
  public UserGuideFrament_ViewBinding(UserGuideFrament target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class; the quoted field name goes into that error message.
    target.iv_guide_1 = Utils.findRequiredViewAsType(source, R.id.iv_guide_1, "field 'iv_guide_1'", ImageView.class);
    target.iv_guide_2 = Utils.findRequiredViewAsType(source, R.id.iv_guide_2, "field 'iv_guide_2'", ImageView.class);
    target.iv_guide_3 = Utils.findRequiredViewAsType(source, R.id.iv_guide_3, "field 'iv_guide_3'", ImageView.class);
    target.iv_guide_4 = Utils.findRequiredViewAsType(source, R.id.iv_guide_4, "field 'iv_guide_4'", ImageView.class);
    target.iv_guide_5 = Utils.findRequiredViewAsType(source, R.id.iv_guide_5, "field 'iv_guide_5'", ImageView.class);
    target.iv_guide_6 = Utils.findRequiredViewAsType(source, R.id.iv_guide_6, "field 'iv_guide_6'", ImageView.class);
    target.iv_guide_7 = Utils.findRequiredViewAsType(source, R.id.iv_guide_7, "field 'iv_guide_7'", ImageView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideFrament target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the torn-down layout.
    target.iv_guide_1 = null;
    target.iv_guide_2 = null;
    target.iv_guide_3 = null;
    target.iv_guide_4 = null;
    target.iv_guide_5 = null;
    target.iv_guide_6 = null;
    target.iv_guide_7 = null;
    target.fl_content = null;
  }
}
