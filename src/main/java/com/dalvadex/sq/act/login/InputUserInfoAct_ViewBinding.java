/*
 * Fills InputUserInfoAct's four bound view fields. The lookup fails if an id is missing or a view
 * has the wrong type. The one-argument constructor searches the whole activity window, and the
 * two-argument one searches a given view. unbind clears the fields and can succeed only once.
 */
package com.dalvadex.sq.act.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class InputUserInfoAct_ViewBinding implements Unbinder {
  private InputUserInfoAct target;

  @UiThread
  public InputUserInfoAct_ViewBinding(InputUserInfoAct target) {
    // An activity's views live under its window's decor view, so this root reaches every view set
    // with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputUserInfoAct_ViewBinding(InputUserInfoAct target, View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.et_nm = Utils.findRequiredViewAsType(source, R.id.et_nm, "field 'et_nm'", EditText.class);
    target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputUserInfoAct target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.et_nm = null;
    target.tv_summit = null;
    target.tv_tip = null;
  }
}
