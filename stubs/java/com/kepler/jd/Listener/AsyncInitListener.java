// Stands in for JD Kepler's AsyncInitListener (Kepler SDK is not served by any registry).
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
