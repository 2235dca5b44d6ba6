/*
 * Drives the camera screen of MainActivity under Robolectric: filter previews, picking and swiping
 * filters, flash, HDR, grid and timer toggles, a timed run of shots into a four-cell layout, and a
 * sticker carried into the photo. The tap, swipe, show and start helpers come from AppRun. A shot
 * is checked by decoding the first path the editor fragment receives in its "SELECTED_IMAGES"
 * argument, and pixel checks compare colours within a small per-channel tolerance. The static
 * helpers are shared with CollageTest.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import static com.Sylaza.SweetSelfieCandy.AppRun.show;
import static com.Sylaza.SweetSelfieCandy.AppRun.swipe;
import static com.Sylaza.SweetSelfieCandy.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Sylaza.SweetSelfieCandy.AppRun;
import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.model.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import ly.img.android.acs.Cam;
import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.views.GlCameraPreview;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * The filter list in SDK order; tests index into it, so position 0 is the one without a
     * preview file and positions 1 to 3 are the ones picked and swiped through.
     */
    private final List<AbstractConfig.ImageFilterInterface> filters = PhotoEditorSdkConfig.getFilterConfig();

    /**
     * Takes a photo with the shutter; with the first layout it opens the editor, whose first shot
     * is returned.
     */
    static Bitmap shoot(MainActivity activity) {
        // The editor fragment is looked up by its class-name tag after the tap; it only exists
        // once every cell of the chosen layout is shot, so callers must have a one-frame layout
        // selected.
        tap(activity, activity.findViewById(R.id.shutterButton));
        MainFrag editor = (MainFrag) activity.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
        // Decodes the saved file, so the pixels checked are what was written after filters and
        // stickers.
        return BitmapFactory.decodeFile(editor.getArguments().getStringArrayList("SELECTED_IMAGES").get(0));
    }

    static int drawable(View view) {
        // Returns the resource ID the ImageView's drawable was created from, so icon state is
        // compared by resource rather than by pixels.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * The filter name the toast shows (its own text view).
     */
    private static CharSequence toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText();
    }

    static boolean near(int expected, int pixel) {
        // True when each RGB channel differs by less than 16, alpha ignored; e.g. expected
        // (100,100,100) matches (110,90,115) since the differences are 10, 10 and 15, but not
        // (116,100,100).
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 16 && Math.abs(Color.green(expected) - Color.green(pixel)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 16;
    }

    private static boolean grey(int pixel) {
        // Red is compared only with green and green only with blue, each within 11, so red and
        // blue may differ by up to 22 and still count as grey.
        return Math.abs(Color.red(pixel) - Color.green(pixel)) < 12 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 12;
    }

    @Test
    public void filtersArePreviewedPickedSwipedAndShotThrough() throws Exception {
        MainActivity activity = AppRun.start(true);
        CameraFragment camera = AppRun.camera(activity);
        File previews = new File(camera.getContext().getFilesDir(), "filterPreviews");
        // Previews are rendered off the main thread; this polls every 50 ms for up to 200 rounds,
        // about 10 s, until there is one file per filter except the first, then carries on and
        // lets the assertions below fail if they are still missing.
        for (int i = 0; i < 200 && (previews.list() == null || previews.list().length < filters.size() - 1); i++) {
            Thread.sleep(50);
        }
        for (int i = 1; i < filters.size(); i++) {
            assertTrue(new File(previews, String.valueOf(i)).exists());
        }

        tap(activity, activity.findViewById(R.id.show_filter_button));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvFilters);
        assertEquals(View.VISIBLE, camera.contFilter.getVisibility());
        assertEquals(filters.size(), list.getAdapter().getItemCount());
        // Tapping the item at position 2 sets that filter on the GL preview inside the camera view
        // and toasts its name.
        tap(activity, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image));
        GlCameraPreview preview = (GlCameraPreview) camera.getCameraView().getChildAt(0);
        assertSame(filters.get(2), preview.getFilter());
        assertEquals(filters.get(2).getName(), toast().toString());

        View cameraView = camera.getCameraView();
        // A left swipe (negative dx) steps forward from filter 2 to 3; two right swipes step back
        // 3 to 2 to 1.
        swipe(cameraView, -200, 0);
        assertEquals(filters.get(3).getName(), toast().toString());
        swipe(cameraView, 200, 0);
        swipe(cameraView, 200, 0);
        assertEquals(filters.get(1).getName(), toast().toString());
        // The random button may choose any filter, so only agreement between the toast and the
        // preview's current filter is checked.
        tap(activity, activity.findViewById(R.id.ivRandom));
        assertEquals(preview.getFilter().getName(), toast().toString());

        // The holder at position 1 may have been scrolled away; scrolling back and showing the
        // activity again brings it back before the tap.
        list.scrollToPosition(0);
        show(activity);
        tap(activity, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image));
        assertEquals("Grey", toast().toString());
        Bitmap photo = shoot(activity);
        // Samples every seventh pixel along the row two thirds down: every sample of the shot must
        // be grey while the same row of Cam.getPicture() is not, which shows the filter reached
        // the saved photo.
        for (int x = 0; x < photo.getWidth(); x += 7) {
            assertTrue(grey(photo.getPixel(x, photo.getHeight() * 2 / 3)));
        }
        assertTrue(!grey(Cam.getPicture().getPixel(Cam.getPicture().getWidth() / 4, Cam.getPicture().getHeight() * 2 / 3)));
    }

    @Test
    public void flashCyclesHdrFollowsTheCameraAndBothComeBackOnTheNextStart() {
        MainActivity activity = AppRun.start(true);
        View flash = activity.findViewById(R.id.flashButton);
        ToggleButton hdr = (ToggleButton) activity.findViewById(R.id.hdrButton);
        // Flash starts on auto and each tap steps auto, off, on.
        assertEquals(R.mipmap.flash_auto, drawable(flash));
        tap(activity, flash);
        assertEquals(R.mipmap.flash_off, drawable(flash));
        tap(activity, flash);
        assertEquals(R.mipmap.flash, drawable(flash));

        tap(activity, hdr);
        assertTrue(hdr.isChecked());
        // A second start must restore both choices: flash stays on and HDR stays checked.
        MainActivity next = AppRun.start(true);
        assertEquals(R.mipmap.flash, drawable(next.findViewById(R.id.flashButton)));
        assertTrue(((ToggleButton) next.findViewById(R.id.hdrButton)).isChecked());

        // Switching to the front camera hides the HDR button.
        tap(next, next.findViewById(R.id.switchCameraButton));
        assertEquals(View.GONE, next.findViewById(R.id.hdrButton).getVisibility());
    }

    @Test
    public void switchGridTimerAndSwipesWork() {
        MainActivity activity = AppRun.start(true);
        CameraFragment camera = AppRun.camera(activity);
        View cameraView = camera.getCameraView();
        tap(activity, activity.findViewById(R.id.switchCameraButton));
        assertEquals(Cam.CAMERA_FACING.FRONT, camera.getCameraView().getCameraFacing());
        // An up swipe (negative dy) opens the timer panel; a down swipe first closes an open panel
        // without flipping the camera, and only a down swipe with nothing open flips it back to
        // the rear camera.
        swipe(cameraView, 0, -200);
        assertEquals(View.VISIBLE, camera.contTimer.getVisibility());
        swipe(cameraView, 0, 200);
        assertEquals(View.GONE, camera.contTimer.getVisibility());
        assertEquals(Cam.CAMERA_FACING.FRONT, camera.getCameraView().getCameraFacing());
        swipe(cameraView, 0, 200);
        assertEquals(Cam.CAMERA_FACING.BACK, camera.getCameraView().getCameraFacing());

        tap(activity, camera.showHideGrid);
        assertEquals(View.VISIBLE, camera.ivGrid.getVisibility());
        assertNotNull(camera.showHideGrid.getColorFilter());
        tap(activity, camera.showHideGrid);
        assertEquals(View.GONE, camera.ivGrid.getVisibility());
        assertNull(camera.showHideGrid.getColorFilter());

        // The timer cycles none, 1 s, 3 s, none; the fourth tap leaves it at 1 s for the run
        // below.
        assertEquals(R.mipmap.timer_none, drawable(camera.ivTimer));
        tap(activity, camera.ivTimer);
        assertEquals(R.mipmap.timer_1, drawable(camera.ivTimer));
        tap(activity, camera.ivTimer);
        assertEquals(R.mipmap.timer_3, drawable(camera.ivTimer));
        tap(activity, camera.ivTimer);
        assertEquals(R.mipmap.timer_none, drawable(camera.ivTimer));
        tap(activity, camera.ivTimer);

        // A 2x2 layout and a 1 s timer: the first shot starts the countdown that takes the next.
        swipe(cameraView, 0, -200);
        // Position 3 is the four-cell layout, whose counter icons are pre_layout4_1 to
        // pre_layout4_4.
        tap(activity, camera.rvFrames.findViewHolderForAdapterPosition(3).itemView);
        // Frames come with the clock, not ahead of it, so the countdown keeps its time.
        ShadowChoreographer.setPaused(true);
        tap(activity, activity.findViewById(R.id.shutterButton));
        // While counting down the progress bar shows and the shutter is disabled; a down swipe
        // then must not flip the camera.
        assertEquals(View.VISIBLE, camera.progressBarForTimer.getVisibility());
        assertTrue(!activity.findViewById(R.id.shutterButton).isEnabled());
        swipe(cameraView, 0, 200);
        assertEquals(Cam.CAMERA_FACING.BACK, camera.getCameraView().getCameraFacing());
        // Each 1100 ms step is just over the 1 s interval, so it advances the counter by one cell;
        // pausing the activity does not stop the countdown.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.mipmap.pre_layout4_2, drawable(camera.ivFrameNumber));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.mipmap.pre_layout4_3, drawable(camera.ivFrameNumber));

        // A new interval during the countdown replaces it; 0 ends the run of shots.
        swipe(cameraView, 0, -200);
        tap(activity, camera.ivTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.mipmap.pre_layout4_3, drawable(camera.ivFrameNumber));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(R.mipmap.pre_layout4_4, drawable(camera.ivFrameNumber));
        tap(activity, camera.ivTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(R.mipmap.pre_layout4_4, drawable(camera.ivFrameNumber));
        assertTrue(activity.findViewById(R.id.shutterButton).isEnabled());
        assertEquals(View.INVISIBLE, camera.progressBarForTimer.getVisibility());
    }

    @Test
    public void aStickerFromThePanelIsPlacedAndCarriedIntoThePhoto() {
        MainActivity activity = AppRun.start(true);
        CameraFragment camera = AppRun.camera(activity);
        // The sticker button hides the camera's pager and opens the sticker panel with one tab per
        // DataHelper category.
        tap(activity, camera.ivSticker);
        assertEquals(View.GONE, camera.viewPager.getVisibility());
        assertEquals(View.VISIBLE, camera.contSticker.getVisibility());
        assertEquals(DataHelper.categories.length, camera.tlStickerCat.getTabCount());

        camera.tlStickerCat.getTabAt(1).select();
        show(activity);
        // The second child fragment is taken as the sticker list; tapping its item at position 2
        // places an editable sticker and hides the sticker pager.
        StickerFrag frag = (StickerFrag) camera.getChildFragmentManager().getFragments().get(1);
        tap(activity, frag.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(View.GONE, camera.vpSticker.getVisibility());
        assertNotNull(camera.stickerHolderView.getCurrentEdit());

        // After two back presses the camera pager must be visible again and the sticker panel
        // gone.
        activity.onBackPressed();
        activity.onBackPressed();
        show(activity);
        assertEquals(View.VISIBLE, camera.viewPager.getVisibility());
        assertEquals(View.GONE, camera.contSticker.getVisibility());

        // Shooting ends the open sticker edit, and the photo's centre must be near the colour the
        // placed sticker leaves there.
        Bitmap photo = shoot(activity);
        assertNull(camera.stickerHolderView.getCurrentEdit());
        assertTrue(near(0xFF00C853, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)));
    }
}
