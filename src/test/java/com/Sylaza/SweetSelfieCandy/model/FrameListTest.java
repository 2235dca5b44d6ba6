package com.Sylaza.SweetSelfieCandy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
        ObjectInputStream stored = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), "FramesList")));
        assertEquals(12, ids((LayoutDefMain) stored.readObject()).size());

        assertEquals("[3, 10]", ids(file.getFrameList(context, 4)).toString());
        assertEquals("[0, 1, 2]", ids(file.getFrameList(context, 1)).toString());
        assertEquals(0, file.getFrameList(context, 7).categories.size());
        assertEquals(12, ids(file.getFrameList(context, 10)).size());
    }

    @Test
    public void aStoredListThatFailsToLoadFallsBackToTheBuiltInOne() throws Exception {
        FileOutputStream out = context.openFileOutput("FramesList", Context.MODE_PRIVATE);
        out.write("not a list".getBytes());
        out.close();
        LayoutDefMain main = file.getFrameList(context);
        assertEquals(12, ids(main).size());
        assertTrue(main.categories.get(0).layoutDefinitions.get(3).frames.size() == 4);
    }
}
