/*
 * Binds seven views of the RcmFmt layout into the fragment's fields and releases them again, in
 * the Butter Knife binder pattern. The constructor looks each id up under the source view with a
 * type check, and unbind nulls the same seven fields after clearing the stored target.
 */
package com.dalvadex.sq.act.recomment.newrcm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalvadex.sq.R;

public class RcmFmt_ViewBinding implements Unbinder {
  private RcmFmt target;

  @UiThread
  public RcmFmt_ViewBinding(RcmFmt target, View source) {
    this.target = target;

    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The field is mRecyclerView but the id it comes from is rv_list, so renaming either side
    // means changing this line.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.tv_no_data_tip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'tv_no_data_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RcmFmt target = this.target;
    // A second unbind throws, because the first call already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same seven fields as the constructor; a field bound there but not nulled here would keep its
    // view after unbind.
    target.ll_refresh = null;
    target.ll_no_data = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.iv_loading = null;
    target.tv_refresh = null;
    target.tv_no_data_tip = null;
  }
}
