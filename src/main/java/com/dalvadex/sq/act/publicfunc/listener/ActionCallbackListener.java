/*
 * Callback contract that delivers either a typed result or an error event with a message.
 */
package com.dalvadex.sq.act.publicfunc.listener;

public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(String errorEvent, String message);

}
