/*
 * Wraps Android runtime permission checks for the camera, audio recording and external storage
 * writing behind one lazily created shared instance. The three public checks differ only in the
 * permission name and request code they hand to one private helper, which either reports the grant
 * at once or starts an asynchronous prompt.
 */
package com.Sylaza.SweetSelfieCandy.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Each check returns true when the permission is held; otherwise it asks for it, and
 * BaseActivity.onRequestPermissionsResult receives the answer under the request code.
 */
public class PermissionsUtility {

    /**
     * The three codes must stay distinct, because the request code is the only thing that tells a
     * result handler which permission an answer belongs to.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_AUDIO_RECORD = 102;
    public static final int REQUEST_STORAGE = 103;

    private static PermissionsUtility instance;

    private PermissionsUtility() {
    }

    /**
     * The method is synchronized, so two threads that ask for the instance at the same first
     * moment cannot both create one.
     */
    public static synchronized PermissionsUtility getInstance() {
        if (instance == null) {
            instance = new PermissionsUtility();
        }
        return instance;
    }

    public boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public boolean checkAudioRecordPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.RECORD_AUDIO, REQUEST_AUDIO_RECORD);
    }

    public boolean checkStoragePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    /**
     * A false return means only that a prompt has started, not that the permission was refused.
     * The real answer arrives later through the activity's result callback.
     */
    private boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Each prompt asks for exactly one permission, so every check gets its own result under
        // its own code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
