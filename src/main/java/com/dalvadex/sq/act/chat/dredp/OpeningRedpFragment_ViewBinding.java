/*
 * Butter Knife binder for OpeningRedpFragment's single tv_loading field: the constructor looks the
 * view up and casts it to TextView, and unbind sets the field back to null.
 */
package com.dalvadex.sq.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class OpeningRedpFragment_ViewBinding implements Unbinder {
  private OpeningRedpFragment target;

  @UiThread
  public OpeningRedpFragment_ViewBinding(OpeningRedpFragment target, View source) {
    this.target = target;

    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpeningRedpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw "Bindings already cleared."
    this.target = null;

    target.tv_loading = null;
  }
}
