/*
 * Starts MainActivity through AppRun, which answers every permission prompt with either a grant or
 * a refusal. The tests then check whether the camera fragment is present and visible, and which
 * toast was shown last.
 */
package com.Sylaza.SweetSelfieCandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Sylaza.SweetSelfieCandy.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsToTheCameraScreenOnceThePermissionsAreGranted() {
        MainActivity activity = AppRun.start(true);
        assertTrue(AppRun.camera(activity).isVisible());
    }

    @Test
    public void aRefusedPermissionShowsTheMessageAndNoCameraScreen() {
        MainActivity activity = AppRun.start(false);
        // A refusal means the camera fragment is never added at all, not merely hidden.
        assertNull(AppRun.camera(activity));
        assertEquals("Please allow permission to access app.", ShadowToast.getTextOfLatestToast());
    }
}
