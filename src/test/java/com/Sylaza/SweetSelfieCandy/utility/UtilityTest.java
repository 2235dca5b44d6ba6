/*
 * Checks the utility singletons one behaviour at a time: PermissionsUtility asks for each missing
 * permission with its own request code, AppUtilityMethods.randInt stays within both inclusive
 * bounds, ImageUtility turns a picture upright from its EXIF tag and copies a content URI to a
 * file, and SvgPathParser reads path data or rejects it with a ParseException.
 */
package com.Sylaza.SweetSelfieCandy.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void permissionsAreAskedWithTheirCodesOnlyWhenMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtility p = PermissionsUtility.getInstance();
        ShadowActivity shadow = shadowOf(activity);

        // Each check returns false while its permission is missing and requests that single
        // permission, with codes 101, 102 and 103.
        assertFalse(p.checkCameraPermission(activity));
        assertRequest(shadow, 101, Manifest.permission.CAMERA);
        assertFalse(p.checkAudioRecordPermission(activity));
        assertRequest(shadow, 102, Manifest.permission.RECORD_AUDIO);
        assertFalse(p.checkStoragePermission(activity));
        assertRequest(shadow, 103, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the checks return true without requesting again, so the last recorded
        // request is still the same object.
        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        assertTrue(p.checkCameraPermission(activity));
        assertTrue(p.checkAudioRecordPermission(activity));
        assertTrue(p.checkStoragePermission(activity));
        assertSame(last, shadow.getLastRequestedPermission());
    }

    private static void assertRequest(ShadowActivity shadow, int code, String permission) {
        assertEquals(code, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission}, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void randIntReachesBothEndsAndNothingBeyond() {
        boolean low = false, high = false;
        // Every draw must lie in 3..6 and both 3 and 6 must turn up within 2000 draws, so both
        // bounds are inclusive.
        for (int i = 0; i < 2000; i++) {
            int n = AppUtilityMethods.getInstance().randInt(3, 6);
            assertTrue(n >= 3 && n <= 6);
            low |= n == 3;
            high |= n == 6;
        }
        assertTrue(low && high);
    }

    @Test
    public void exifRotationTurnsThePictureUpright() throws Exception {
        File file = File.createTempFile("exif", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A 40x20 JPEG tagged ROTATE_90 comes back upright as 20 wide and 40 high.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap upright = ImageUtility.getInstance().checkExifAndManageRotation(file.getPath(), 20, 40);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void pickedPictureIsCopiedToAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4, 5, 6};
        // The shadow content resolver serves these bytes for the URI; the copy must match them
        // byte for byte.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));

        String path = ImageUtility.getInstance().selectedImage(app, uri, ".jpg");
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void svgPathDataIsReadOrRefused() throws Exception {
        // Relative moveto with implicit lineto repeats, then h and z.
        assertBounds("m10 20 100 0 0,50h-100z", 10, 20, 110, 70);
        // Here 0-1e1 reads as 0 and -10 and .5E1 as 5; Android's computeBounds includes control
        // points, so the top of -10 comes from the C controls and the bottom of 30 from the Q
        // control (75,30).
        assertBounds("M0,0 C0-1e1 50-10 50 0 L50 .5E1 Q75,30,100,5 V0", 0, -10, 100, 30);

        // Each must throw: a moveto with one coordinate, numbers with no command first, an unknown
        // command, a malformed number, and coordinates after z with no command.
        String[] bad = {"M10", "10 10", "M0 0 X5 5", "M0 0 L5 e", "M0 0 z 5 5"};
        for (String data : bad) {
            try {
                new SvgPathParser().parsePath(data);
                fail(data);
            } catch (ParseException expected) {
            }
        }
        try {
            new SvgPathParser().parsePath("M0 0 X5 5");
        } catch (ParseException e) {
            // X sits after the five characters "M0 0 ", so its offset is 5.
            assertEquals(5, e.getErrorOffset());
        }
    }

    /**
     * RectF.equals compares all four edges exactly, so the bounds must match the expected floats
     * exactly.
     */
    private static void assertBounds(String data, float l, float t, float r, float b) throws ParseException {
        Path path = new SvgPathParser().parsePath(data);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(l, t, r, b), bounds);
    }
}
