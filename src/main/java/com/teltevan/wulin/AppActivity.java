/*
 * Runs the game as a subclass of the GCloud player activity and keeps a static handle to itself in
 * ac. onCreate starts the voice, image picker and update helpers and takes two wake locks. The
 * partial lock keeps the CPU running from creation until onDestroy. The screen-bright lock follows
 * foreground state: onPause releases it, and onResume takes a new one whenever the field is null.
 */
package com.teltevan.wulin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.tencent.gcloud.cocos.GCloudPlayerActivity;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

public class AppActivity extends GCloudPlayerActivity {
    static {
        System.loadLibrary("abase");
        System.loadLibrary("TDataMaster");
        System.loadLibrary("gcloud");
    }
    /**
     * Set to the current instance in onCreate, giving static callers a handle to the running
     * activity.
     */
    public static GCloudPlayerActivity ac;
    private PowerManager.WakeLock mWakeLock_ForBackground = null;
    private PowerManager.WakeLock mWakeLock_ForBright = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac=this;
        //语音相关
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
        ImagePicker.getInstance().init(this);
        AutoUpdate.getInstance().init(this); //检查更新的相关初始化
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock_ForBackground = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LockForBackground");
        mWakeLock_ForBackground.acquire();
        mWakeLock_ForBright = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LockForBright");
        mWakeLock_ForBright.acquire();

    }
    @Override
    public void onPause() {
        super.onPause();
        // Nulling the field after release makes a repeated pause harmless, and it is the signal
        // onResume uses to take the lock again.
        if (mWakeLock_ForBright != null) {
            mWakeLock_ForBright.release();
            mWakeLock_ForBright = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate already holds the lock on the first resume
        if (mWakeLock_ForBright == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock_ForBright = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LockForBright");
            mWakeLock_ForBright.acquire();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both locks are checked for null, because the bright one is already null if onPause
        // released it.
        if (mWakeLock_ForBackground != null) {
            mWakeLock_ForBackground.release();
            mWakeLock_ForBackground = null;
        }
        if (mWakeLock_ForBright != null) {
            mWakeLock_ForBright.release();
            mWakeLock_ForBright = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, which has already passed the result to GCloud, so both see every
        // result whatever its request code.
        ImagePicker.getInstance().onActivityResult(requestCode,resultCode,data);
    }


}
