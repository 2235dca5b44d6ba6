package com.Sylaza.SweetSelfieCandy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.Sylaza.SweetSelfieCandy.ui.CameraFragment;
import com.Sylaza.SweetSelfieCandy.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Test plumbing: the app run as Android and a user would run it, under Robolectric.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts MainActivity and answers each permission prompt (camera, audio, storage) as it comes.
     */
    public static MainActivity start(boolean allow) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request;
        ShadowActivity.PermissionsRequest answered = null;
        // The shadow keeps returning the last request. The identity check ends the loop once an
        // answer prompts no new request.
        while ((request = shadow.getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            if (allow) {
                // The grant must be made on the application too: the result callback alone leaves
                // checkSelfPermission reporting the permission as not held.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs what is due on the main thread and lays the screen out, as the next frame would.
     */
    public static void show(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        // EXACTLY at the current size repeats layout without changing the window size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // Listeners waiting for a layout pass only run when it is dispatched.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }

    /**
     * A second passes: the work off the main thread (picture loading) finishes and shows, with its
     * fade-in.
     */
    public static void settle(Activity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 × 50 ms = one second. The real sleep lets background threads work, while the looper
        // clock moves the same 50 ms for delayed posts and animations.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            show(activity);
            decor.draw(frame);
        }
    }

    /**
     * A tap on the view, with the main thread run after it.
     */
    public static void tap(Activity activity, View view) {
        view.performClick();
        show(activity);
    }

    public static CameraFragment camera(FragmentActivity activity) {
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
    }

    /**
     * A quick fling across the view, by dx and dy pixels from its middle.
     */
    public static void swipe(View view, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // All three events share one down time. The 20 ms span makes the movement fast enough to
        // count as a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }
}
