// Stands in for the QQ SDK's Tencent entry point (not served by any registry): a plain sign-in stand-in.
package com.tencent.tauth;

import android.content.Context;

/**
 * No QQ session is ever opened on this machine, so logout has nothing to drop.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
    }
}
