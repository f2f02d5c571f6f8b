/*
 * Binds AdAct's ad image and ad text views by id into its package-visible fields, taking them from
 * the window decor view or from a given root. unbind clears both fields again.
 */
package com.dalvadex.sq.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class AdAct_ViewBinding implements Unbinder {
  private AdAct target;

  @UiThread
  public AdAct_ViewBinding(AdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdAct_ViewBinding(AdAct target, View source) {
    this.target = target;

    target.iv_ad_id = Utils.findRequiredViewAsType(source, R.id.iv_ad_id, "field 'iv_ad_id'", ImageView.class);
    target.tv_ad_id = Utils.findRequiredViewAsType(source, R.id.tv_ad_id, "field 'tv_ad_id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdAct target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ad_id = null;
    target.tv_ad_id = null;
  }
}
