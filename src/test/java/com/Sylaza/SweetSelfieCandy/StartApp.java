/*
 * Starts the app with every permission granted on a fixed 360 by 640 dp xhdpi screen. It waits for
 * the filter preview files to appear in the app's data directory and advances the main looper by
 * three seconds. It then draws the whole window into a PNG under target and prints the number of
 * previews and the file's path.
 */
package com.Sylaza.SweetSelfieCandy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.Sylaza.SweetSelfieCandy.ui.MainActivity;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): Robolectric does the host's part. Run by `mvn -q test -Dtest=StartApp`, not
 * by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppRun.start(true);
        File previews = new File(ImageUtility.getInstance().getDataPathForAppMemory(activity));
        // Polls for up to about ten seconds (100 rounds of 100 ms) until there is one file for
        // every filter except the first. The loop stops early once enough files exist and never
        // fails if they do not.
        for (int i = 0; i < 100 && previews.list().length < ly.img.android.sdk.configuration.PhotoEditorSdkConfig.getFilterConfig().size() - 1; i++) {
            Thread.sleep(100);
        }
        // Advancing the main looper's clock lets delayed posts, such as fade-ins, finish before
        // the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png").getAbsoluteFile();
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Filter previews in " + previews + ": " + previews.list().length);
        System.out.println("Camera screen saved to " + out);
    }
}
