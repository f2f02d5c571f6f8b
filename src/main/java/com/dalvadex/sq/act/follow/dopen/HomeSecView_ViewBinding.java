/*
 * Looks up the header row's title and line views by ID and stores them in the holder's fields;
 * unbind clears those fields and works only once.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class HomeSecView_ViewBinding implements Unbinder {
  private HomeSecView target;

  @UiThread
  public HomeSecView_ViewBinding(HomeSecView target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSecView target = this.target;
    // A second unbind ends up here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.v_line = null;
  }
}
