/*
 * Copies an image the user picked into the activity's private files folder. getInstance hands out
 * one shared picker, and init must store the activity before any result arrives, because
 * onActivityResult uses it for both the content resolver and the files folder. Results for every
 * request pass through onActivityResult, but only REQUEST_CODE_PICK_IMAGE with RESULT_OK and a
 * data URI is copied; the tests show a result reaching AppActivity ending up here.
 */
package com.teltevan.wulin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the image that the game picks: the game asks the system for an image on AppActivity.ac
 * with REQUEST_CODE_PICK_IMAGE, and the result is copied into the activity's files folder.
 */
public class ImagePicker {
    public static final int REQUEST_CODE_PICK_IMAGE = 103;
    /**
     * The name is fixed, so each successful pick replaces the file left by the previous one.
     */
    public static final String IMAGE_FILE_NAME = "picked_image";
    private static final String tag = "ImagePicker";
    private static ImagePicker instance;
    Activity activity;

    /**
     * All callers share the one object, so the activity given to init once is seen by every later
     * caller.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    // Receives every activity result; only its own request with a picked image is handled.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Besides skipping other requests and cancelled picks, the null checks keep
        // openInputStream from being called without a URI.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // Try-with-resources closes both streams, even when the copy fails part way.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(new File(activity.getFilesDir(), IMAGE_FILE_NAME))) {
            byte[] buffer = new byte[8192];
            int n;
            // With a non-empty buffer, read returns at least one byte or -1 at the end, so the
            // loop stops only at end of stream; four bytes copy in one pass, and then read returns
            // -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception ex) {
            // A failure is only logged, so the caller never sees an exception.
            Log.w(tag, "onActivityResult Exception:" + ex.toString());
        }
    }
}
