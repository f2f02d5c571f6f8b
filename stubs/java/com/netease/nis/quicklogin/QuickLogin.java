// Stands in for NetEase one-tap login's QuickLogin: a plain stand-in with no carrier, so both steps answer with an error.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * One-tap login needs the phone carrier's gateway, which this machine does not have: prefetch and
 * onePass answer through the listeners' error callbacks, and the app falls back to SMS sign-in.
 */
public class QuickLogin {

    private static final String NO_CARRIER = "no carrier gateway on this device";
    private static QuickLogin sInstance;

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (sInstance == null) {
            sInstance = new QuickLogin();
        }
        return sInstance;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError(null, NO_CARRIER);
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError(null, NO_CARRIER);
    }
}
