/*
 * Wires LoginAct's view fields to the inflated layout. The constructors look up each id under a
 * root view, check that it exists with the expected type and assign it to the matching field, and
 * unbind later sets every one of those fields back to null.
 */
package com.dalvadex.sq.act.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class LoginAct_ViewBinding implements Unbinder {
    private LoginAct target;

    /**
     * The one-argument form searches the activity window's decor view, so setContentView must have
     * run first, as LoginAct.onCreate does before ButterKnife.bind.
     */
    @UiThread
    public LoginAct_ViewBinding(LoginAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAct_ViewBinding(LoginAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.ll_phone_login = Utils.findRequiredViewAsType(source, R.id.ll_phone_login, "field 'll_phone_login'", LinearLayout.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
        target.tv_get_code_phone = Utils.findRequiredViewAsType(source, R.id.tv_get_code_phone, "field 'tv_get_code_phone'", TextView.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
        target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.tv_spe_login = Utils.findRequiredViewAsType(source, R.id.tv_spe_login, "field 'tv_spe_login'", TextView.class);
        target.ll_code_login = Utils.findRequiredViewAsType(source, R.id.ll_code_login, "field 'll_code_login'", LinearLayout.class);
        target.ll_auto_login = Utils.findRequiredViewAsType(source, R.id.ll_auto_login, "field 'll_auto_login'", LinearLayout.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_auto_login = Utils.findRequiredViewAsType(source, R.id.tv_auto_login, "field 'tv_auto_login'", TextView.class);
        target.tv_code_login = Utils.findRequiredViewAsType(source, R.id.tv_code_login, "field 'tv_code_login'", TextView.class);
        target.tv_spe_login_1 = Utils.findRequiredViewAsType(source, R.id.tv_spe_login_1, "field 'tv_spe_login_1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginAct target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared so that the state check above catches any repeat
        // call.
        this.target = null;

        target.iv_back = null;
        target.ll_phone_login = null;
        target.et_phone = null;
        target.et_phone_code = null;
        target.tv_get_code_phone = null;
        target.tv_login = null;
        target.tv_user_protocol = null;
        target.tv_version = null;
        target.tv_spe_login = null;
        target.ll_code_login = null;
        target.ll_auto_login = null;
        target.tv_phone = null;
        target.tv_auto_login = null;
        target.tv_code_login = null;
        target.tv_spe_login_1 = null;
    }
}
