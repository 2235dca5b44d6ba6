/*
 * Follows a collage from the camera to the editor (MainFrag) and on to the done screen
 * (DoneFragment): shooting a four-cell layout cell by cell, single shots and gallery picks, adding
 * a sticker and retaking one cell through SubActivity, then saving, sharing and leaving. Fragments
 * are found by their class-name tags, and each cell's image path is read from the editor's
 * selected layout, so most checks compare file paths. The screen is fixed at 360x640 dp at xhdpi
 * so touch points and sample positions in the saved collage stay the same. picture() writes
 * single-colour JPEGs, which lets a cell be recognised by colour in the saved collage.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import static com.Sylaza.SweetSelfieCandy.AppRun.show;
import static com.Sylaza.SweetSelfieCandy.AppRun.swipe;
import static com.Sylaza.SweetSelfieCandy.AppRun.tap;
import static com.Sylaza.SweetSelfieCandy.ui.CameraScreenTest.drawable;
import static com.Sylaza.SweetSelfieCandy.ui.CameraScreenTest.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Sylaza.SweetSelfieCandy.AppRun;
import com.Sylaza.SweetSelfieCandy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import ly.img.android.acs.Cam;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageTest {

    private static MainFrag editor(MainActivity activity) {
        return (MainFrag) activity.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
    }

    private static DoneFragment done(MainActivity activity) {
        return (DoneFragment) activity.getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
    }

    /**
     * Image path of the cell at this index in the layout the editor is showing.
     */
    private static String cell(MainActivity activity, int index) {
        return editor(activity).oldSelectedLayoutDefinition.frames.get(index).imagePath;
    }

    private static String picture(int color) throws IOException {
        // Copies the camera picture so the file has its size, fills it with one colour and writes
        // it as a quality-90 JPEG to a temp file, returning the path.
        Bitmap bitmap = Cam.getPicture().copy(Bitmap.Config.ARGB_8888, true);
        bitmap.eraseColor(color);
        File file = File.createTempFile("shot", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /**
     * The editor with two shots in the two-row layout, as the camera hands them on.
     */
    private static MainActivity editorWithTwoShots() throws Exception {
        MainActivity activity = AppRun.start(true);
        ArrayList<String> shots = new ArrayList<>();
        shots.add(picture(0xFF2196F3));
        shots.add(picture(0xFFFF9800));
        // The 4 selects the two-row layout; the first shot fills the top cell and the second the
        // bottom, as the colour checks in the retake test show.
        activity.goToMainFrag(shots, 4);
        AppRun.settle(activity);
        return activity;
    }

    @Test
    public void aCollageIsShotCellByCellIntoTheChosenLayout() {
        MainActivity activity = AppRun.start(true);
        CameraFragment camera = AppRun.camera(activity);
        ImageView collageButton = (ImageView) activity.findViewById(R.id.ivSticker);
        // This button opens the panel holding the layouts and the timer, and after a pick it shows
        // the picked layout's icon.
        tap(activity, collageButton);
        assertEquals(View.VISIBLE, camera.contTimer.getVisibility());

        RecyclerView layouts = camera.rvFrames;
        // Picking position 3 tints only that item and sets the counter to cell 1 of 4.
        tap(activity, layouts.findViewHolderForAdapterPosition(3).itemView);
        ImageView picked = (ImageView) layouts.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image_view_image_select);
        ImageView other = (ImageView) layouts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_image_select);
        assertNotNull(picked.getColorFilter());
        assertNull(other.getColorFilter());
        assertEquals(R.mipmap.layout_grid4, drawable(collageButton));
        assertEquals(R.mipmap.pre_layout4_1, drawable(camera.ivFrameNumber));

        View shutter = activity.findViewById(R.id.shutterButton);
        // Each shutter tap fills one cell and the counter shows the next one: after three shots it
        // has read 2, 3 and 4; icon IDs are looked up by name.
        for (int shot = 2; shot <= 4; shot++) {
            tap(activity, shutter);
            assertEquals(activity.getResources().getIdentifier("pre_layout4_" + shot, "mipmap", activity.getPackageName()), drawable(camera.ivFrameNumber));
        }
        // The fourth shot fills the last cell and opens the editor, which gets the four paths in
        // shot order, so cell i holds shot i.
        tap(activity, shutter);
        ArrayList<String> shots = editor(activity).getArguments().getStringArrayList("SELECTED_IMAGES");
        assertTrue(editor(activity).isVisible());
        assertEquals(4, editor(activity).oldSelectedLayoutDefinition.frames.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(shots.get(i), cell(activity, i));
        }
    }

    @Test
    public void aSingleShotWithTheFirstLayoutOpensTheEditor() {
        MainActivity activity = AppRun.start(true);
        // With the default one-frame layout a single tap opens the editor, and the cell's file
        // exists on disk.
        tap(activity, activity.findViewById(R.id.shutterButton));
        assertTrue(editor(activity).isVisible());
        assertEquals(1, editor(activity).oldSelectedLayoutDefinition.frames.size());
        assertTrue(new File(cell(activity, 0)).exists());
    }

    @Test
    public void aPictureFromTheGalleryOpensInTheEditor() throws IOException {
        MainActivity activity = AppRun.start(true);
        tap(activity, activity.findViewById(R.id.galleryOpen));
        // The gallery starts a picker for result with request code 201; the pick is simulated by
        // serving JPEG bytes for a content URI and returning that URI as the data of a RESULT_OK
        // intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, picker.requestCode);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Cam.getPicture().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        show(activity);
        assertTrue(editor(activity).isVisible());
        // The picked image is copied to a file the editor reads, and its width must equal the
        // source picture's, so it was not scaled down.
        assertEquals(Cam.getPicture().getWidth(), BitmapFactory.decodeFile(cell(activity, 0)).getWidth());

        // The camera screen's own gallery button does the same.
        activity.onBackPressed();
        show(activity);
        tap(activity, activity.findViewById(R.id.galleryButton));
        picker = shadowOf(activity).getNextStartedActivityForResult();
        uri = Uri.parse("content://media/external/images/media/8");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        show(activity);
        assertTrue(editor(activity).isVisible());
        String picked = cell(activity, 0);

        // A new editor may replace the one shown even after the activity saved its state.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(activity, new Bundle());
        // The single-path overload; cell 0 must change, so the new editor really replaced the old
        // one after the state save.
        activity.goToMainFrag(picture(0xFF2196F3));
        show(activity);
        assertFalse(picked.equals(cell(activity, 0)));
    }

    private static Bitmap saved(MainActivity activity) {
        // Decodes the collage file whose path the done screen got in its "frameLayoutCollage"
        // argument.
        return BitmapFactory.decodeFile(done(activity).getArguments().getString("frameLayoutCollage"));
    }

    @Test
    public void theEditorTakesStickersRetakesOneCellAndSaves() throws Exception {
        MainActivity activity = editorWithTwoShots();
        MainFrag editor = editor(activity);
        String first = cell(activity, 0);
        StickerFrag stickers = (StickerFrag) editor.getChildFragmentManager().getFragments().get(1);
        editor.tlStickerCat.getTabAt(1).select();
        show(activity);
        tap(activity, stickers.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertNotNull(editor.stickerHolderView.getCurrentEdit());

        // A finger on cell 1, beside the sticker, goes through the sticker layer to the cell.
        View collage = editor.frameLayoutCollage;
        // Horizontally centred and 90% down, so the touch lands in the bottom cell, clear of the
        // sticker at the centre.
        float x = collage.getWidth() / 2f, y = collage.getHeight() * 0.9f;
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        show(activity);
        // Touching a cell asks with a dialog whether to retake it; confirming starts the camera
        // activity for result.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.retakeForThisGrid), shadowOf(dialog).getMessage());
        tap(activity, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult retake;
        // Queued requests are dropped until one names an explicit component, which is the camera
        // request.
        do {
            retake = shadowOf(activity).getNextStartedActivityForResult();
        } while (retake.intent.getComponent() == null);
        assertEquals(MainActivity.CAMERA_REQUEST, retake.requestCode);

        // The retake runs in a separate SubActivity built from that intent; there the gallery
        // button is disabled and an up swipe does not open the timer panel, so only one picture is
        // taken.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, retake.intent).setup().get();
        show(sub);
        CameraFragment camera = AppRun.camera(sub);
        assertFalse(sub.findViewById(R.id.galleryButton).isEnabled());
        swipe(camera.getCameraView(), 0, -200);
        assertEquals(View.GONE, camera.contTimer.getVisibility());
        // With this property pointing at a single-colour file, the retaken shot carries that
        // colour, as checked below; clearing it in finally keeps other tests on the default
        // picture.
        System.setProperty("camera.picture", picture(0xFF9C27B0));
        try {
            tap(sub, sub.findViewById(R.id.shutterButton));
        } finally {
            System.clearProperty("camera.picture");
        }
        // Robolectric does not pass results between activities by itself, so the SubActivity's
        // result code and intent are handed back to the main activity here.
        assertTrue(sub.isFinishing());

        shadowOf(activity).receiveResult(retake.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        show(activity);
        String retaken = shadowOf(sub).getResultIntent().getStringExtra(CameraFragment.RESULT_IMAGE_PATH);
        // Only cell 1 changes: cell 0 keeps its path, cell 1 takes the path returned under
        // RESULT_IMAGE_PATH, and the done screen is shown.
        assertEquals(first, cell(activity, 0));
        assertEquals(retaken, cell(activity, 1));
        assertTrue(done(activity).isVisible());
        Bitmap saved = saved(activity);
        // Samples the saved collage at the centre for the sticker, 10% down for the first shot's
        // colour and 90% down for the retaken colour.
        assertTrue(near(0xFF00C853, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        assertTrue(near(0xFF2196F3, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 10)));
        assertTrue(near(0xFF9C27B0, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 9 / 10)));

        // Back from the done screen, the rebuilt editor keeps the retake, and Done saves it.
        tap(activity, activity.findViewById(R.id.ivBackShare));
        AppRun.settle(activity);
        assertEquals(first, cell(activity, 0));
        assertEquals(retaken, cell(activity, 1));
        shadowOf(activity).clickMenuItem(R.id.action_done);
        show(activity);
        saved = saved(activity);
        // The second save must still hold the retaken colour at the bottom.
        assertTrue(near(0xFF9C27B0, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 9 / 10)));
    }

    @Test
    public void theDoneScreenShowsSharesAndLeads() throws Exception {
        MainActivity activity = editorWithTwoShots();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        AppRun.idle();
        DoneFragment done = done(activity);
        // Saving writes the file named in the done screen's arguments; two seconds later the saved
        // label has faded to alpha 0 and is GONE.
        assertTrue(new File(done.getArguments().getString("frameLayoutCollage")).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, done.tvSaved.getAlpha(), 0f);
        assertEquals(View.GONE, done.tvSaved.getVisibility());

        // The share button starts a chooser wrapping an ACTION_SEND whose stream is a content URI,
        // not a file path.
        tap(activity, activity.findViewById(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // With the target app missing, its share button only shows a toast; once a package is
        // installed through the shadow package manager, the other button starts an intent aimed at
        // that package.
        tap(activity, activity.findViewById(R.id.shareInsta));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        tap(activity, activity.findViewById(R.id.sharewhatsapp));
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        // The done button restarts MainActivity with exactly FLAG_ACTIVITY_CLEAR_TOP as its flags;
        // the back icon returns to the editor.
        tap(activity, activity.findViewById(R.id.fabDone));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        tap(activity, activity.findViewById(R.id.ivBackShare));
        assertTrue(editor(activity).isVisible());

        // The editor's home item does the same restart, while the toolbar up button goes back to
        // the camera.
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(activity).getNextStartedActivity().getFlags());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        show(activity);
        assertTrue(AppRun.camera(activity).isVisible());

        // The privacy button needs an activity that resolves ACTION_VIEW for its address;
        // registering one lets it start, and the started intent must carry the same URI.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "org.browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        tap(activity, activity.findViewById(R.id.privacy));
        assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
