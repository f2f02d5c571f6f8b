/*
 * Fills CopyFrame's three bound view fields from the inflated layout. The lookup fails if an id is
 * missing or the view has the wrong type. unbind clears those fields and can succeed only once per
 * binding.
 */
package com.dalvadex.sq.act.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class CopyFrame_ViewBinding implements Unbinder {
  private CopyFrame target;

  @UiThread
  public CopyFrame_ViewBinding(CopyFrame target, View source) {
    this.target = target;

    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyFrame target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nm = null;
    target.ll_qq = null;
    target.ll_wx = null;
  }
}
