/*
 * Fills InvitationCodeFrament's four bound view fields from the inflated layout. The lookup fails
 * if an id is missing or a view has the wrong type. unbind nulls the fields again and throws if
 * the bindings were already cleared. Each binding can therefore be released only once.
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

public class InvitationCodeFrament_ViewBinding implements Unbinder {
  private InvitationCodeFrament target;

  @UiThread
  public InvitationCodeFrament_ViewBinding(InvitationCodeFrament target, View source) {
    this.target = target;

    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_btn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationCodeFrament target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_desc = null;
    target.tv_btn = null;
    target.iv_cancel = null;
    target.et_code = null;
  }
}
