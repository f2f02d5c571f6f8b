/*
 * Looks up the locked-group row's four text views by ID and casts each to TextView for the
 * holder's fields. unbind sets them all back to null and fails if it is called a second time.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class LockItemView_ViewBinding implements Unbinder {
  private LockItemView target;

  @UiThread
  public LockItemView_ViewBinding(LockItemView target, View source) {
    this.target = target;

    // A missing ID or a view that is not a TextView fails with an error that names the field, so
    // the layout and the holder must stay in step.
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
    target.tv_last_nm = Utils.findRequiredViewAsType(source, R.id.tv_last_nm, "field 'tv_last_nm'", TextView.class);
    target.tv_last_desc = Utils.findRequiredViewAsType(source, R.id.tv_last_desc, "field 'tv_last_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockItemView target = this.target;
    // The first unbind nulls target, so this check makes any later call throw instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nm = null;
    target.tv_cnt = null;
    target.tv_last_nm = null;
    target.tv_last_desc = null;
  }
}
