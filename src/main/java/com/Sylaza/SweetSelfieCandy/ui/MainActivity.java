/*
 * Hosts the main flow. On creation it sets up a hidden toolbar, requests the camera permission and
 * starts a background thread that renders a preview image for each configured filter. Activity
 * results send a picked image into a new MainFrag or pass a camera photo path to the existing one.
 * Back presses go first to whichever of MainFrag or CameraFragment is visible. goToMainFrag packs
 * the paths under Constants.SELECTED_IMAGES, the key BaseCollageFragment reads in onCreate.
 * Temporary files are wiped when the preview thread starts and when the activity finishes.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.Sylaza.SweetSelfieCandy.utility.Constants;

import java.io.File;
import java.util.ArrayList;

import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import com.fennelix.stickerview.utils.BitmapFactoryUtils;

public class MainActivity extends BaseActivity {

    public static int CAMERA_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        checkPermission(ACTION_CAMERA);
        isRunning=true;
        // Previews are rendered off the main thread; isRunning is set first so the loop's check
        // passes from the start.
        Thread thread=new Thread(createFiltersBitmapsPreview);
        thread.start();


    }

    /**
     * Cleared in onDestroy. The preview loop checks it before each render, so a render already
     * under way still finishes.
     */
    private boolean isRunning;
    @Override
    protected void onDestroy() {
        isRunning=false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if request for selected photo and resultCode is OK
        if (requestCode == AppUtilityMethods.REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {

            // A picked image is resolved to a file path and opened in a new MainFrag.
            String path = imageUtility.selectedImage(this, data);
            goToMainFrag(path);

        } else if (requestCode == 202 && resultCode == RESULT_OK && imageUri != null) {
            // This branch runs only when imageUri is non-null; otherwise the result is ignored.
            imageUtility.selectedImage(this, imageUri, ".jpg");
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // A camera result replaces the image of the MainFrag found by its class-name tag. If
            // no such fragment is attached, the path is dropped, and data must be non-null here.
            MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
            if (mainFrag != null) {
                String stringExtra = data.getStringExtra(CameraFragment.RESULT_IMAGE_PATH);
                mainFrag.changeImage(stringExtra);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments are looked up by their class-name tags. A visible MainFrag always consumes
        // back; CameraFragment returns false when the activity should do its default back.
        MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
        CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        if (mainFrag != null && mainFrag.isVisible()) {
            mainFrag.onBackPressed();
        } else if (cameraFragment != null && cameraFragment.isVisible()) {
            boolean back = cameraFragment.onBackPressed();
            if (!back)
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    public void goToMainFrag(final String path) {
        // Double-brace initialisation builds an anonymous ArrayList subclass holding just this
        // path, e.g. ["/x.jpg"].
        final ArrayList<String> imagesPath = new ArrayList<String>() {
            {
                add(path);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constants.SELECTED_IMAGES, imagesPath);
        replaceFragment(MainFrag.class.getName(), CameraFragment.class.getName(), bundle);
    }

    public void goToMainFrag(final ArrayList<String> imagesPath, int id) {
        Bundle bundle = new Bundle();
        // Same as the single-path overload, plus an int under the key "id".
        bundle.putInt("id", id);
        bundle.putStringArrayList(Constants.SELECTED_IMAGES, imagesPath);
        replaceFragment(MainFrag.class.getName(), CameraFragment.class.getName(), bundle);
    }

    private Runnable createFiltersBitmapsPreview = new Runnable() {
        @Override
        public void run() {
            // Temp files are cleared before any preview is written.
            deleteAllTempFiles();
            ArrayList<AbstractConfig.ImageFilterInterface> filterConfig = PhotoEditorSdkConfig.getFilterConfig();
            // get Bitmap from resource
            Bitmap bitmap = BitmapFactoryUtils.decodeResource(getResources(), R.drawable.imgly_filter_preview_photo);
            String dataPathForAppMemory = imageUtility.getDataPathForAppMemory(MainActivity.this);
            // Index 0 is skipped. Each later filter i is written to dataPath/i, e.g. index 3 goes
            // to "<dataPath>/3", and files that already exist are not rendered again.
            for (int i = 1; i < filterConfig.size(); i++) {
                String temp = dataPathForAppMemory + File.separator + String.valueOf(i);
                File file = new File(temp);
                if (!file.exists() && isRunning) {
                    // Every filter from index 1 on must be a LutColorFilter, or this cast throws
                    // and ends the thread.
                    LutColorFilter lutColorFilter = (LutColorFilter) filterConfig.get(i);
                    Bitmap filtered = lutColorFilter.renderImage(bitmap);
                    imageUtility.saveBitmapToPath(filtered, temp);
                }
            }
        }

    };
    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is finishing, so temp files survive ordinary pauses.
        if(isFinishing()){
        deleteAllTempFiles();
        }

    }

    /**
     * It deletes the temp directory and the files in it
     */
    private void deleteAllTempFiles() {
        try {
            File tempDir = imageUtility.getTempDir();
            if (tempDir.exists()) {
                if (tempDir.isDirectory()) {
                    // Only files directly inside tempDir are deleted. File.delete removes only
                    // empty directories, so tempDir.delete() quietly fails if subdirectories
                    // remain.
                    File[] files = tempDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                }
                tempDir.delete();
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed cleanup does not propagate to
            // onCreate's thread or onPause.
            e.printStackTrace();
        }
    }
}
