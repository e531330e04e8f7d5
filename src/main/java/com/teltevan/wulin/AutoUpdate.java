/*
 * Keeps one shared AutoUpdate, created on the first getInstance call, whose activity field stays
 * null until init stores the activity.
 */
package com.teltevan.wulin;

import android.app.Activity;

/**
 * Initialization for the update check: keeps the activity that the check runs on.
 */
public class AutoUpdate {
    private static AutoUpdate instance;
    Activity activity;

    public static AutoUpdate getInstance() {
        if (instance == null) {
            instance = new AutoUpdate();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
}
