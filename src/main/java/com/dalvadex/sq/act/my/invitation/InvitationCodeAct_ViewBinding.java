/*
 * Assigns InvitationCodeAct's title text, back icon and list views by id, searching either under a
 * given root or under the activity window's decor view, and clears them again on unbind.
 */
package com.dalvadex.sq.act.my.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class InvitationCodeAct_ViewBinding implements Unbinder {
    private InvitationCodeAct target;

    @UiThread
    public InvitationCodeAct_ViewBinding(InvitationCodeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationCodeAct_ViewBinding(InvitationCodeAct target, View source) {
        this.target = target;

        // Any missing id or wrong view type throws, naming the field in the message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.rc_list = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rc_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitationCodeAct target = this.target;
        // unbind may run only once; a second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.iv_left = null;
        target.rc_list = null;
    }
}
