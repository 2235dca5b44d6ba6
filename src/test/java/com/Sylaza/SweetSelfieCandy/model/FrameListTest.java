/*
 * Checks the stored collage-layout list. Loading the list also leaves a serialized LayoutDefMain
 * in the "FramesList" file under the app's files directory, and the photo-count overload returns a
 * filtered copy of it. A stored file that cannot be read must give way to the built-in list, and a
 * saved list whose layouts point at image files must reload with its overlay bitmap. All three
 * tests share one SaveSerializableFile singleton and the Robolectric application context.
 */
package com.Sylaza.SweetSelfieCandy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SaveSerializableFile file = SaveSerializableFile.getInstance();

    /**
     * Flattens every category's layout IDs in category order, so one size or toString check covers
     * the whole list; a category with no layouts adds nothing.
     */
    private static ArrayList<Integer> ids(LayoutDefMain main) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (LayoutDefinitionCategory category : main.categories) {
            for (LayoutDefinition definition : category.layoutDefinitions) {
                ids.add(definition.layoutID);
            }
        }
        return ids;
    }

    @Test
    public void theListIsKeptInFramesListAndFilteredByPhotoCount() throws Exception {
        assertEquals(12, ids(file.getFrameList(context)).size());
        // Reads the file directly with Java serialization to prove the list was written to disk
        // and not only built in memory.
        ObjectInputStream stored = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), "FramesList")));
        assertEquals(12, ids((LayoutDefMain) stored.readObject()).size());

        // Expected results: 4 keeps IDs 3 and 10, 1 keeps 0, 1 and 2, 7 leaves no categories at
        // all rather than empty ones, and 10 keeps all twelve.
        assertEquals("[3, 10]", ids(file.getFrameList(context, 4)).toString());
        assertEquals("[0, 1, 2]", ids(file.getFrameList(context, 1)).toString());
        assertEquals(0, file.getFrameList(context, 7).categories.size());
        assertEquals(12, ids(file.getFrameList(context, 10)).size());
    }

    @Test
    public void aStoredListThatFailsToLoadFallsBackToTheBuiltInOne() throws Exception {
        // Replaces the stored list with bytes that are not a serialized object, so reading it on
        // the next load fails.
        FileOutputStream out = context.openFileOutput("FramesList", Context.MODE_PRIVATE);
        out.write("not a list".getBytes());
        out.close();
        LayoutDefMain main = file.getFrameList(context);
        assertEquals(12, ids(main).size());
        // Index 3 of the first category must still have four frames, which shows the built-in
        // definitions came back whole.
        assertTrue(main.categories.get(0).layoutDefinitions.get(3).frames.size() == 4);
    }

    @Test
    public void aStoredLayoutWithFilePathsIsRestoredWithItsOverlay() throws Exception {
        File overlay = new File(context.getFilesDir(), "overlay.png");
        FileOutputStream out = new FileOutputStream(overlay);
        // Writes a decodable 30x20 PNG so the layout's image paths point at a real file.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<Frame> frames = new ArrayList<>();
        frames.add(new Frame(0, 0, 30, 20, 0));
        ArrayList<LayoutDefinition> stored = new ArrayList<>(file.getFrameList(context).categories.get(0).layoutDefinitions);
        // Layout 40 has one full-size frame and gives the same path for both image arguments;
        // inserting it at index 0 puts it first, and the saved list holds 12 + 1 = 13 layouts.
        stored.add(0, new LayoutDefinition(40, frames, overlay.getPath(), overlay.getPath(), 30, 20, 1));
        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();
        categories.add(new LayoutDefinitionCategory("Grid", stored));
        // Saving replaces the stored list, so the next getFrameList reads this one back instead of
        // the built-in list.
        file.saveFrameList(context, new LayoutDefMain(categories));

        LayoutDefMain main = file.getFrameList(context);
        assertEquals(13, ids(main).size());
        LayoutDefinition restored = main.categories.get(0).layoutDefinitions.get(0);
        assertEquals(40, (int) restored.layoutID);
        // The restored layout must decode its foreground from the saved path.
        assertNotNull(restored.getForegroundBitmap(context.getResources()));
    }
}
