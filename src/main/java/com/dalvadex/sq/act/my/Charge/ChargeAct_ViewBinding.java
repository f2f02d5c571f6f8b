/*
 * Connects ChargeAct's annotated fields to its layout. The one-argument constructor searches under
 * the window's decor view. The two-argument constructor fills the three view fields by id and the
 * title from resources, and unbind clears the view fields again.
 */
package com.dalvadex.sq.act.my.Charge;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class ChargeAct_ViewBinding implements Unbinder {
    private ChargeAct target;

    @UiThread
    public ChargeAct_ViewBinding(ChargeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChargeAct_ViewBinding(ChargeAct target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        target.title = res.getString(R.string.charge_title);//title
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeAct target = this.target;
        // unbind may run only once; a second call throws because the first one nulled target. The
        // title string is left in place and only view references are dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_bg = null;
        target.tv_title = null;
        target.iv_left = null;
    }
}
