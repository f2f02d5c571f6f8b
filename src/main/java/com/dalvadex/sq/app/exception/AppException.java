package com.dalvadex.sq.app.exception;

import android.content.Context;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.toast.ToastUtil;

/**
 * An HTTP failure to show the user, and the app's handler for uncaught exceptions.
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppException";
    private final int code;
    private Thread.UncaughtExceptionHandler systemHandler;

    private AppException(int code, Exception cause) {
        super(cause);
        this.code = code;
    }

    public static AppException httpError(int code, Exception e) {
        return new AppException(code, e);
    }

    /** Logs the crash, then leaves it to the handler that was installed before. */
    public static AppException getAppExceptionHandler() {
        AppException handler = new AppException(0, null);
        handler.systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        return handler;
    }

    /** Shows the server error toast with the HTTP code. */
    public void handle(Context context) {
        ToastUtil.show(context, context.getString(R.string.msg_err_server) + " (" + code + ")");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }
}
