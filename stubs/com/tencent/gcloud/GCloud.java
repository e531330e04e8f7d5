package com.tencent.gcloud;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the GCloud service SDK, which is not rebuilt here. It keeps the one game activity
 * and logs each lifecycle call that reaches it.
 */
public class GCloud {
    public static final GCloud Instance = new GCloud();
    private static final String tag = "GCloud";
    private Activity activity;

    public boolean initialize(Activity activity) {
        if (this.activity != null && this.activity != activity
                && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            return false;
        }
        this.activity = activity;
        return true;
    }

    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
    }

    public void onPause() {
        Log.i(tag, "onPause");
    }

    public void onResume() {
        Log.i(tag, "onResume");
    }

    public void onRestart() {
        Log.i(tag, "onRestart");
    }

    public void onDestroy() {
        Log.i(tag, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");
    }
}
