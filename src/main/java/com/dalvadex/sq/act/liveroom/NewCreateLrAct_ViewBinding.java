/*
 * Looks up the four views by id under a root view and assigns them to the activity's fields;
 * unbind sets those fields back to null.
 */
package com.dalvadex.sq.act.liveroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class NewCreateLrAct_ViewBinding implements Unbinder {
    private NewCreateLrAct target;

    @UiThread
    public NewCreateLrAct_ViewBinding(NewCreateLrAct target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCreateLrAct_ViewBinding(NewCreateLrAct target, View source) {
        this.target = target;

        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.et_nm = Utils.findRequiredViewAsType(source, R.id.et_nm, "field 'et_nm'", EditText.class);
        target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCreateLrAct target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
        target.et_nm = null;
        target.tv_summit = null;
        target.tv_tip = null;
    }
}
