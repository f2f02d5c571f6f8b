/*
 * Looks up eight views in a FollowTLFmt's inflated layout by resource id and stores each in a
 * field of that target, then sets those fields back to null on unbind; the constructor needs the
 * inflated root view, and unbind may run only once.
 */
package com.dalvadex.sq.act.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvadex.sq.R;

public class FollowTLFmt_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as cleared.
   */
  private FollowTLFmt target;

  @UiThread
  public FollowTLFmt_ViewBinding(FollowTLFmt target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class, so
    // a layout mismatch shows up at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.iv_s_arrow = Utils.findRequiredViewAsType(source, R.id.iv_s_arrow, "field 'iv_s_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind hit the exception
    // instead of clearing again.
    FollowTLFmt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_right = null;
    target.iv_left = null;
    target.ll_no_network = null;
    target.vp = null;
    target.tabLayout = null;
    target.v_line = null;
    target.iv_s_arrow = null;
  }
}
