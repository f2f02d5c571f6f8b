/*
 * Resolves thirteen views of one row layout into a HomeItemView's fields by resource id, including
 * two custom view classes, and releases them on unbind. Binding must happen once the row is
 * inflated and before those fields are read, and unbind may run only once.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.ValRoundAngleFImageView;

public class HomeItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private HomeItemView target;

  @UiThread
  public HomeItemView_ViewBinding(HomeItemView target, View source) {
    this.target = target;

    // Kept as a plain View with no cast, so any view type satisfies this id.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // Custom classes are checked like framework ones: the element for iv_img must be a
    // ValRoundAngleFImageView, and the one for tv_scroll a HomeScrollTextView.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ValRoundAngleFImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_last_nm = Utils.findRequiredViewAsType(source, R.id.tv_last_nm, "field 'tv_last_nm'", TextView.class);
    target.tv_last_desc = Utils.findRequiredViewAsType(source, R.id.tv_last_desc, "field 'tv_last_desc'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_at_me = Utils.findRequiredViewAsType(source, R.id.tv_at_me, "field 'tv_at_me'", TextView.class);
    target.tv_self = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tv_self'", TextView.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
    target.tv_scroll = Utils.findRequiredViewAsType(source, R.id.tv_scroll, "field 'tv_scroll'", HomeScrollTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws at the null check before touching any field, so nothing is cleared
    // twice.
    HomeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so a field added there needs a
    // matching line here.
    target.v_line = null;
    target.iv_img = null;
    target.tv_nm = null;
    target.tv_last_nm = null;
    target.tv_last_desc = null;
    target.tv_area = null;
    target.iv_new = null;
    target.tv_tm = null;
    target.ll_content = null;
    target.tv_at_me = null;
    target.tv_self = null;
    target.ll_desc = null;
    target.tv_scroll = null;
  }
}
