package com.dalvadex.sq.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open chat screens.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Takes the top screen off the stack; the caller finishes it. */
    public void removeaCtivityStack() {
        if (!activityStack.isEmpty()) {
            activityStack.pop();
        }
    }
}
