/*
 * Runs two loaders through a real support LoaderManager in a bare Robolectric activity. The first
 * is the filter preview loader, checked for one preview file per filter after the first and for
 * its progress reports. The second applies the first color filter to each frame of one layout, and
 * the test checks that a sampled pixel has equal red, green and blue. The second load reads the
 * camera picture that the test saves into the preview directory, so the order of the two loads
 * matters.
 */
package com.Sylaza.SweetSelfieCandy.asyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.Sylaza.SweetSelfieCandy.AppRun;
import com.Sylaza.SweetSelfieCandy.model.Frame;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefinition;
import com.Sylaza.SweetSelfieCandy.model.SaveSerializableFile;
import com.Sylaza.SweetSelfieCandy.utility.ICallBack;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ly.img.android.acs.Cam;
import ly.img.android.asyncTask.CreateFiltersPreviewAsync;
import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    /**
     * Index 0 of this list gets no preview, so the files are named 1 to size-1.
     */
    private final List<AbstractConfig.ImageFilterInterface> filters = PhotoEditorSdkConfig.getFilterConfig();

    /**
     * Starts the loader through the activity's LoaderManager and waits for its result.
     */
    private static <T> void load(FragmentActivity activity, int id, final Loader<T> loader) throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag, which a captured local
        // variable could not do.
        final boolean[] finished = new boolean[1];
        activity.getSupportLoaderManager().initLoader(id, null, new LoaderManager.LoaderCallbacks<T>() {
            @Override
            public Loader<T> onCreateLoader(int id, Bundle args) {
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<T> l, T data) {
                finished[0] = true;
            }

            @Override
            public void onLoaderReset(Loader<T> l) {
            }
        });
        // Waits up to 5 seconds (200 rounds of 25 ms), running the main looper each round so that
        // onLoadFinished can be delivered there.
        for (int i = 0; i < 200 && !finished[0]; i++) {
            Thread.sleep(25);
            AppRun.idle();
        }
        assertTrue(finished[0]);
    }

    @Test
    public void theFilterLoadersWorkThroughALoaderManager() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ArrayList<Object> progress = new ArrayList<>();
        load(activity, 1, new CreateFiltersPreviewAsync(activity, new ICallBack() {
            @Override
            public void onComplete(Object data) {
                progress.add(data);
            }
        }));
        String previews = ImageUtility.getInstance().getDataPathForAppMemory(activity);
        for (int i = 1; i < filters.size(); i++) {
            assertTrue(new File(previews, String.valueOf(i)).exists());
        }
        // There is one progress report per preview.
        assertEquals(filters.size() - 1, progress.size());
        // Uses integer division. For example, with 5 filters the last report is 4*100/5 = 80, not
        // 100.
        assertEquals((filters.size() - 1) * 100 / filters.size(), progress.get(progress.size() - 1));

        String shot = ImageUtility.getInstance().saveBitmapToPath(Cam.getPicture(), new File(previews, "shot.jpg").getPath());
        LayoutDefinition twoRows = SaveSerializableFile.getInstance().getFrameList(activity).categories.get(0).layoutDefinitions.get(4);
        for (Frame frame : twoRows.frames) {
            frame.imagePath = shot;
            frame.reqWidth = 90;
            frame.reqHeight = 120;
        }
        // A new id is needed because initLoader with id 1 would reuse the first, already finished
        // loader instead of creating this one.
        load(activity, 2, new ApplyFilterAsync(activity, twoRows, (LutColorFilter) filters.get(1)));
        for (Frame frame : twoRows.frames) {
            Bitmap bitmap = frame.bitmap;
            // Samples a point a quarter of the way across and two thirds of the way down each
            // frame's bitmap.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() * 2 / 3);
            assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        }
    }
}
