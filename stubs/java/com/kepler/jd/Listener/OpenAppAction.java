// Stands in for JD Kepler's OpenAppAction (Kepler SDK is not served by any registry).
package com.kepler.jd.Listener;

/**
 * Status of a page open: KeplerApiManager reports 0 when the page was handed to an app and -1100
 * when nothing could open it.
 */
public interface OpenAppAction {
    void onStatus(int status, String url);
}
