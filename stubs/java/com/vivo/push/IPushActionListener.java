// Stands in for vivo push's IPushActionListener (vivo push SDK is not served by any registry).
package com.vivo.push;

/**
 * Result of a PushClient action; state 0 is success.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
