/*
 * Robolectric tests that drive AppActivity through its lifecycle with ActivityController and check
 * the effects from outside. They check log lines captured by ShadowLog, permission requests and
 * the content resolver through shadows, and the private wake lock fields through reflection. Each
 * test pauses and destroys every activity it builds, so no activity is left running.
 */
package com.teltevan.wulin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The order must match the activity's request exactly, because assertArrayEquals compares
     * element by element.
     */
    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void clearLog() {
        // This runs before every test, so logged sees only entries written by the current test.
        ShadowLog.clear();
    }

    /**
     * Matches an exact message under the tag at any log level; a changed wording in AppActivity
     * fails these checks.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    /**
     * Reads a private field by name, so renaming the field in AppActivity breaks these tests at
     * run time, not at compile time.
     */
    private static PowerManager.WakeLock lock(Activity activity, String field) {
        return ReflectionHelpers.getField(activity, field);
    }

    @Test
    public void startsGameHoldingWakeLocksWhileShown() {
        Context context = RuntimeEnvironment.getApplication();
        // This checks that the manifest's launcher entry resolves to AppActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and makes the activity visible, so all start-up work
        // has happened before the checks.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        AppActivity activity = controller.get();
        assertSame(activity, AppActivity.ac);
        assertTrue(logged("GCloudPlayerActivity", "GCloudPlayerActivity onCreate"));
        assertTrue(logged("GCloudVoiceEngine", "init " + activity));
        assertSame(activity, ImagePicker.getInstance().activity);
        assertSame(activity, AutoUpdate.getInstance().activity);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 102 is the request code the activity uses for its start-up permission request;
        // logsPermissionAnswers answers with the same code.
        assertEquals(102, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        PowerManager.WakeLock partial = lock(activity, "mWakeLock_ForBackground");
        PowerManager.WakeLock bright = lock(activity, "mWakeLock_ForBright");
        assertTrue(partial.isHeld() && bright.isHeld());
        // On pause the activity is expected to release only the bright lock and to keep the
        // partial lock held in the background.
        controller.pause();
        assertFalse(bright.isHeld());
        assertTrue(partial.isHeld());
        controller.resume();
        // The field is read again because resume is expected to store a new lock object, and the
        // old one stays released.
        PowerManager.WakeLock brightAgain = lock(activity, "mWakeLock_ForBright");
        assertNotSame(bright, brightAgain);
        assertTrue(brightAgain.isHeld());
        controller.pause().destroy();
        // Only destroy releases the partial lock.
        assertFalse(partial.isHeld() || brightAgain.isHeld());
    }

    @Test
    public void requestsNothingWhenBothPermissionsAreGranted() {
        // With both permissions already granted, no request dialog is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        controller.pause().destroy();
    }

    @Test
    public void secondGameActivityFinishes() {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        // Only create runs: the first activity is still live and not finishing, so the second is
        // expected to finish during create and log the warning.
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class).create();
        assertTrue(second.get().isFinishing());
        assertFalse(first.get().isFinishing());
        assertTrue(logged("GCloudPlayerActivity",
                "Warning!Reduplicate game activity was detected.Activity will finish immediately."));
        // The second activity was never resumed, so it is destroyed without a pause.
        second.destroy();
        first.pause().destroy();
    }

    @Test
    public void logsPermissionAnswers() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // There are three names but only two results: A maps to GRANTED and B to DENIED, and C,
        // which has no result, is still expected to be logged as Denied.
        activity.onRequestPermissionsResult(102, new String[] {"A", "B", "C"},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(logged("GCloudPlayerActivity", "onRequestPermissionsResult: A Granted!"));
        assertTrue(logged("GCloudPlayerActivity", "onRequestPermissionsResult: B Denied!"));
        assertTrue(logged("GCloudPlayerActivity", "onRequestPermissionsResult: C Denied!"));
        // Empty arrays must log an error-level line instead of per-permission lines.
        activity.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertTrue(ShadowLog.getLogsForTag("GCloudPlayerActivity").stream().anyMatch(item -> item.type == Log.ERROR
                && item.msg.equals("onRequestPermissionsResult: permissions or grantResults is empty")));
        ShadowLog.clear();
        // With any request code other than 102, exactly one entry is expected under the tag.
        activity.onRequestPermissionsResult(7, new String[] {"D"}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowLog.getLogsForTag("GCloudPlayerActivity").size());
        controller.pause().destroy();
    }

    @Test
    public void forwardsLifecycleToGCloud() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // onStop and onStart are driven here but not checked below, because the GCloud stub has no
        // such methods.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        // A null result must still be passed to GCloud, even though ImagePicker ignores it.
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        controller.pause().destroy();
        for (String call : new String[] {"onPause", "onRestart", "onResume", "onNewIntent", "onActivityResult", "onDestroy"}) {
            assertTrue(call, logged("GCloud", call));
        }
    }

    @Test
    public void keepsOnlyThePickedImage() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        File image = new File(activity.getFilesDir(), ImagePicker.IMAGE_FILE_NAME);
        Uri uri = Uri.parse("content://media/external/images/1");
        Intent data = new Intent().setData(uri);
        // A cancelled pick and a different request code must both leave the file uncreated.
        activity.onActivityResult(ImagePicker.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_CANCELED, data);
        activity.onActivityResult(ImagePicker.REQUEST_CODE_PICK_IMAGE + 1, Activity.RESULT_OK, data);
        assertFalse(image.exists());
        byte[] bytes = {1, 2, 3, 4};
        // Until this stream is registered, the content resolver has nothing to return for the URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        activity.onActivityResult(ImagePicker.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_OK, data);
        // The file must hold exactly the four registered bytes, with nothing added.
        assertArrayEquals(bytes, Files.readAllBytes(image.toPath()));
        controller.pause().destroy();
    }
}
