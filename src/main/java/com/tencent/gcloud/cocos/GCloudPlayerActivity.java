/*
 * Ties the GCloud native layer to the Cocos2d-x activity lifecycle. onCreate first asks for
 * phone-state and external-storage read permissions that are not yet granted, then initializes
 * GCloud with this activity, and finishes the activity if that fails. Each later lifecycle
 * callback runs the framework handler and then the matching GCloud hook inside a try block. That
 * block logs and swallows any exception. Results for this class's request code are only logged per
 * permission.
 */
package com.tencent.gcloud.cocos;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tencent.gcloud.GCloud;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GCloudPlayerActivity extends Cocos2dxActivity  {
    static {
        System.loadLibrary("abase");
        System.loadLibrary("TDataMaster");
        System.loadLibrary("gcloud");
    }

    private static final String tag = "GCloudPlayerActivity";

    /**
     * Protected, so outside this package only subclasses can construct it.
     */
    protected GCloudPlayerActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag,"GCloudPlayerActivity onCreate");
        List<String> permissionList = new ArrayList<String>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        //申请权限
        RequestPermission(this, permissionList, REQUEST_CODE_ASK_PERMISSION);
        // A false result calls finish(), which only schedules teardown, so the rest of onCreate
        // here and in any subclass still runs.
        if(!GCloud.Instance.initialize(this)) {
            //同一时间只能有一个GameActivity
            Log.i( tag,
                    "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            finish();
        }
    }


    /**
     * Shared by the request in onCreate and the switch in onRequestPermissionsResult. Results
     * carrying any other code match no case and are ignored.
     */
    private static final int REQUEST_CODE_ASK_PERMISSION = 102;
    /**
     * Keeps only non-null permissions that are not yet granted and sends them in one system
     * request. A null activity or list, or an all-granted list, sends no request, so no result
     * callback follows.
     */
    private void RequestPermission(Activity activity,
                                   List<String> permissionList,
                                   int requestCode)
    {
        if(null == activity || null == permissionList)
        {
            return;
        }
        List<String> listPermissionNeeded = new ArrayList<String>();

        for (int i = 0; i < permissionList.size(); i++) {
            String permission = permissionList.get(i);
            if(null == permission)
            {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(permission);
            }
        }
        // On a later launch with both permissions already granted, the list is empty and no dialog
        // appears.
        if(listPermissionNeeded.size() > 0)
        {
            ActivityCompat.requestPermissions(activity, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), requestCode);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The framework handler runs first. If it throws, GCloud is not told about the intent and
        // the exception is only logged.
        try {
            super.onNewIntent(intent);
            GCloud.Instance.onNewIntent(intent);
        } catch (Exception ex) {
            Log.w("Exception","onNewIntent Exception:"+ex.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            GCloud.Instance.onPause();
        } catch (Exception ex) {
            Log.w("Exception","onPause Exception:"+ex.toString());
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            GCloud.Instance.onResume();
        } catch (Exception ex) {
            Log.w("Exception","onResume Exception:"+ex.toString());
        }
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();
            GCloud.Instance.onRestart();
        } catch (Exception ex) {
            Log.w("Exception","onDestroy Exception:"+ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            GCloud.Instance.onDestroy();
        } catch (Exception ex) {
            Log.w("Exception","onDestroy Exception:"+ex.toString());
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        // Nothing is forwarded to GCloud here; the try only shields the framework call.
        try {
            super.onConfigurationChanged(config);
        } catch (Exception ex) {
            Log.w("Exception","onConfigurationChanged Exception:"+ex.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception ex) {
            Log.w("Exception","onSaveInstanceState Exception:"+ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            GCloud.Instance.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            Log.w("Exception","onActivityResult Exception:"+ex.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        Log.i(tag,"onRequestPermissionsResult: " + requestCode);

        // The superclass sees every result before the request code is checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSION: {
                // An empty permissions or results array is logged as an error and nothing is
                // iterated.
                if(permissions.length > 0 && grantResults.length > 0)
                {
                    for (int i = 0; i < permissions.length; i++) {
                        // The index bound covers a results array shorter than the permissions
                        // array, and a permission with no matching result is reported as denied.
                        // Example: two permissions with one GRANTED result log Granted for the
                        // first and Denied for the second.
                        if(i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        {
                            Log.i(tag,"onRequestPermissionsResult: " + permissions[i] + " Granted!");
                        }
                        else
                        {
                            Log.i(tag,"onRequestPermissionsResult: " + permissions[i] + " Denied!");

                        }
                    }
                }
                else
                {
                    Log.e(tag,"onRequestPermissionsResult: permissions or grantResults is empty");
                }
            }
            break;
        }
    }
}
