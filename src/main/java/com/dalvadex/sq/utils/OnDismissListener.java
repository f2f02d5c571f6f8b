package com.dalvadex.sq.utils;

/**
 * Told when a bottom view closes; the argument is the view that closed.
 */
public interface OnDismissListener {

    void onDismiss(Object view);
}
