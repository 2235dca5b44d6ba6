/*
 * Builds, persists and reloads the catalogue of collage layouts as one serialized LayoutDefMain in
 * the app's private file storage, and can narrow it to the layouts that hold a given photo count.
 * getFrameList is the entry point. It deserializes the stored object, builds the built-in
 * catalogue when reading fails, and otherwise rebuilds the catalogue and merges the stored
 * non-built-in definitions into it. It then writes the result back before returning. The built-in
 * catalogue comes from setupFramList, which fills one shared list and wraps it as a single "Grid"
 * category.
 */
package com.Sylaza.SweetSelfieCandy.model;

import android.content.Context;
import android.text.TextUtils;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SaveSerializableFile {


    /**
     * Name of the private file that both saveFrameList and getFrameList use; renaming it makes
     * earlier saved lists unreachable, so the defaults get rebuilt.
     */
    private final String FILE_NAME = "FramesList";
    /**
     * Upper bound for filtering: getFrameList(context, photoCount) filters only for counts 1
     * through 9, and nine is also the frame count of the largest built-in layout.
     */
    public static final int maxSelectionPhotos = 9;
    private ArrayList<String> fonts;
    /**
     * Created lazily by getInstance; the constructor is private, so callers can only reach this
     * shared instance.
     */
    private static SaveSerializableFile saveSerializableFile;

    private SaveSerializableFile() {

    }

    public static SaveSerializableFile getInstance() {
        if (saveSerializableFile == null)
            saveSerializableFile = new SaveSerializableFile();
        return saveSerializableFile;
    }

    /**
     * Returns the built-in catalogue and does not read the context. The free-collage and grid
     * definitions go into one list, so the result holds a single category, named Grid, with 11
     * definitions.
     */
    private LayoutDefMain setupFramList(Context context) {
        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();

        // Free collage and grid frames share one list
        ArrayList<LayoutDefinition> freeFrameList = new ArrayList<>();

        gridAndFreeCollageSimpleFrame(freeFrameList, categories);
        return new LayoutDefMain(categories);
    }

    /**
     * Defines the simple framelayouts for grid and freeCollage
     */
    private void gridAndFreeCollageSimpleFrame(ArrayList<LayoutDefinition> freeFrameList, ArrayList<LayoutDefinitionCategory> categories) {
        // An alias, not a copy: grid definitions land in the same list as the free-collage ones,
        // so the one Grid category added at the end holds both.
        ArrayList<LayoutDefinition> griFrameList = freeFrameList;
        int viewId = 0;
        float viewWidth = 0;
        float viewHeight = 0;

        //Free Collage frames

        ArrayList<Frame> frames = new ArrayList<>();
        // The first free-collage entry has a single all-zero frame and a zero view size. In every
        // entry here, the last LayoutDefinition argument equals the number of frames added.
        frames.add(new Frame(0, 0, 0, 0, 0));

        // Each preview is a resource ID turned into a digit string; updateFrame relies on that
        // digits-only form to recognise built-in entries in stored data.
        freeFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_free), viewWidth, viewHeight, 1));

        viewId = 1;
        viewWidth = 450f;
        viewHeight = 600f;
        frames = new ArrayList<>();
        frames.add(new Frame(0, 0, viewWidth, viewHeight, 0));

        freeFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_portrait), viewWidth, viewHeight, 1));


        viewId = 2;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        frames.add(new Frame(0, 0, viewWidth, viewHeight, 0));

        freeFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_square), viewWidth, viewHeight, 1));

        // Define grid frames
        viewId = 3;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        // Two 225-unit cells per row and per column fill the 450 by 450 view, since 2 × 225 = 450;
        // each frame carries its own preview resource.
        frames.add(new Frame(0, 0, 225, 225, R.mipmap.pre_layout4_1));
        frames.add(new Frame(225, 0, 225, 225, R.mipmap.pre_layout4_2));
        frames.add(new Frame(0, 225, 225, 225, R.mipmap.pre_layout4_3));
        frames.add(new Frame(225, 225, 225, 225, R.mipmap.pre_layout4_4));

        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_grid4), viewWidth, viewHeight, 4));

        viewId = 4;
        viewWidth = 450f;
        viewHeight = 600f;
        frames = new ArrayList<>();
        frames.add(new Frame(0, 0, 450, 300, R.mipmap.pre_layout5_1));
        frames.add(new Frame(0, 300, 450, 300, R.mipmap.pre_layout5_2));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_rows2), viewWidth, viewHeight, 2));

        viewId = 5;
        viewWidth = 600f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        frames.add(new Frame(0, 0, 300, 450, R.mipmap.pre_layout6_1));
        frames.add(new Frame(300, 0, 300, 450, R.mipmap.pre_layout6_2));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_cols2), viewWidth, viewHeight, 2));

        viewId = 6;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        frames.add(new Frame(0, 0, 150, 150, R.mipmap.pre_layout7_1));
        frames.add(new Frame(150, 0, 150, 150, R.mipmap.pre_layout7_2));
        frames.add(new Frame(300, 0, 150, 150, R.mipmap.pre_layout7_3));
        frames.add(new Frame(0, 150, 150, 150, R.mipmap.pre_layout7_4));
        frames.add(new Frame(150, 150, 150, 150, R.mipmap.pre_layout7_5));
        frames.add(new Frame(300, 150, 150, 150, R.mipmap.pre_layout7_6));
        frames.add(new Frame(0, 300, 150, 150, R.mipmap.pre_layout7_7));
        frames.add(new Frame(150, 300, 150, 150, R.mipmap.pre_layout7_8));
        frames.add(new Frame(300, 300, 150, 150, R.mipmap.pre_layout7_9));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_grid9), viewWidth, viewHeight, 9));

        viewId = 6;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        // Three 150-wide columns at offsets 0, 150 and 300 span the 450 width, each at the full
        // 450 height.
        frames.add(new Frame(0, 0, 150, 450, R.mipmap.pre_layout8_1));
        frames.add(new Frame(150, 0, 150, 450, R.mipmap.pre_layout8_2));
        frames.add(new Frame(300, 0, 150, 450, R.mipmap.pre_layout8_3));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_cols3), viewWidth, viewHeight, 3));

        viewId = 7;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        // One 300 by 300 cell sits at the top left, and five 150 by 150 cells wrap its right and
        // bottom edges.
        frames.add(new Frame(0, 0, 300, 300, R.mipmap.pre_layout9_1));
        frames.add(new Frame(300, 0, 150, 150, R.mipmap.pre_layout9_2));
        frames.add(new Frame(300, 150, 150, 150, R.mipmap.pre_layout9_3));
        frames.add(new Frame(300, 300, 150, 150, R.mipmap.pre_layout9_4));
        frames.add(new Frame(150, 300, 150, 150, R.mipmap.pre_layout9_5));
        frames.add(new Frame(0, 300, 150, 150, R.mipmap.pre_layout9_6));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_big1small5), viewWidth, viewHeight, 6));

        viewId = 8;
        viewWidth = 450f;
        viewHeight = 600f;
        frames = new ArrayList<>();
        // Sizes derive from the view. With 450 by 600, the left half is four 225 by 150 cells at
        // offsets 0, 150, 300 and 450 (600 - 150), and the right half is two 225 by 300 cells at 0
        // and 300.
        frames.add(new Frame(0, 0, viewWidth / 2, viewHeight / 4, R.mipmap.pre_layout10_1));
        frames.add(new Frame(0, viewHeight / 4, viewWidth / 2, viewHeight / 4, R.mipmap.pre_layout10_2));
        frames.add(new Frame(0, viewHeight / 2, viewWidth / 2, viewHeight / 4, R.mipmap.pre_layout10_3));
        frames.add(new Frame(0, viewHeight - viewHeight / 4, viewWidth / 2, viewHeight / 4, R.mipmap.pre_layout10_4));
        frames.add(new Frame(viewWidth / 2, 0, viewWidth / 2, viewHeight / 2, R.mipmap.pre_layout10_5));
        frames.add(new Frame(viewWidth / 2, viewHeight / 2, viewWidth / 2, viewHeight / 2, R.mipmap.pre_layout10_6));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_mix6), viewWidth, viewHeight, 6));

        viewId = 9;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        // Four bars, each 300 by 150 or 150 by 300, circle a 150 by 150 centre cell at (150, 150).
        frames.add(new Frame(0, 0, 300, 150, R.mipmap.pre_layout11_1));
        frames.add(new Frame(300, 0, 150, 300, R.mipmap.pre_layout11_2));
        frames.add(new Frame(150, 300, 300, 150, R.mipmap.pre_layout11_3));
        frames.add(new Frame(0, 150, 150, 300, R.mipmap.pre_layout11_4));
        frames.add(new Frame(150, 150, 150, 150, R.mipmap.pre_layout11_5));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_ring5), viewWidth, viewHeight, 5));

        viewId = 10;
        viewWidth = 450f;
        viewHeight = 450f;
        frames = new ArrayList<>();
        frames.add(new Frame(0, 0, 150, 150, R.mipmap.pre_layout12_1));
        frames.add(new Frame(150, 0, 150, 150, R.mipmap.pre_layout12_2));
        frames.add(new Frame(300, 0, 150, 450, R.mipmap.pre_layout12_3));
        frames.add(new Frame(0, 150, 300, 300, R.mipmap.pre_layout12_4));
        griFrameList.add(new LayoutDefinition(viewId++, frames, null, String.valueOf(R.mipmap.layout_mix4), viewWidth, viewHeight, 4));


        categories.add(new LayoutDefinitionCategory("Grid", griFrameList));
    }

    /**
     * This is synchronized on the singleton, so saving and loading never interleave. A failed
     * write is only logged; the streams are closed either way.
     */
    public synchronized void saveFrameList(Context context, LayoutDefMain deft) {
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing file, so each save overwrites the previous list
            // as a whole.
            fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            // This serializes the whole object graph, so LayoutDefMain and everything it
            // references must be serializable; otherwise writeObject throws an IOException that
            // lands in the catch.
            os.writeObject(deft);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ImageUtility.getInstance().closeQuietly(os);
            ImageUtility.getInstance().closeQuietly(fos);
        }
    }

    /**
     * Loads the stored catalogue and rewrites it before every return, so the file reflects the
     * current built-in layouts after each call. The nested saveFrameList call re-enters the same
     * monitor, which Java locks allow.
     */
    public synchronized LayoutDefMain getFrameList(Context context) {
        LayoutDefMain deft = null;
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            // On first launch the file does not exist, so openFileInput throws
            // FileNotFoundException and deft stays null; the defaults are then built below.
            fis = context.openFileInput(FILE_NAME);
            is = new ObjectInputStream(fis);
            deft = (LayoutDefMain) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            ImageUtility.getInstance().closeQuietly(is);
            ImageUtility.getInstance().closeQuietly(fis);
        }
        if (deft == null) {
            deft = setupFramList(context);
        } else {
            // A successful read is not returned as it is: built-in entries are rebuilt from code,
            // and only stored definitions with non-numeric previews are kept.
            deft = updateFrame(context, deft);
        }
        saveFrameList(context, deft);
        return deft;
    }

    /**
     * Rebuilds the frame list and puts stored definitions whose preview is not a resource ID (the
     * built-in ones are rebuilt) back at the front of their matching categories
     */
    private LayoutDefMain updateFrame(Context context, LayoutDefMain deft) {
        // Starts from a fresh catalogue, so the built-in layouts come from the code rather than
        // from the file.
        LayoutDefMain defMain = setupFramList(context);
        ArrayList<LayoutDefinition> newDefinitions = new ArrayList<>();
        ArrayList<LayoutDefinitionCategory> categories = deft.categories;
        for (int i = 0; i < categories.size(); i++) {
            ArrayList<LayoutDefinition> layoutDefinitions = categories.get(i).layoutDefinitions;
            // Copies every stored definition first, then removes the built-in ones below; remove
            // drops the first element equal to the given definition.
            newDefinitions.addAll(layoutDefinitions);
            for (int j = 0; j < layoutDefinitions.size(); j++) {
                LayoutDefinition definition = layoutDefinitions.get(j);
                // A resource ID marks a built-in definition, which the rebuilt list already holds.
                if (TextUtils.isDigitsOnly(definition.previewPath)) {
                    newDefinitions.remove(definition);
                }
            }
            // Inserts the kept definitions at index 0 of the first rebuilt category with the same
            // name; if no name matches, they are not carried over. Example: a stored Grid category
            // holding one definition with a file-path preview and eleven numeric ones yields a
            // Grid category with that definition first, followed by the eleven rebuilt ones.
            for (int k = 0; k < defMain.categories.size(); k++) {
                if (defMain.categories.get(k).catName.equals(categories.get(i).catName)) {
                    defMain.categories.get(k).layoutDefinitions.addAll(0, newDefinitions);
                    break;
                }
            }

        }
        return defMain;
    }

    /**
     * It returns the filter layouts
     */
    public LayoutDefMain getFrameList(Context context, int photoCount) {
        // The list is already saved unfiltered inside getFrameList, so the filtering below changes
        // only the returned object and never the file.
        LayoutDefMain deft = getFrameList(context);
        // Counts of zero, negative counts or counts above nine skip filtering and return every
        // layout. Example: photoCount 4 keeps layout_grid4 and layout_mix4, plus any stored
        // definitions with four frames.
        if (photoCount > 0 && photoCount < maxSelectionPhotos + 1)
            filterWithImageCount(deft, photoCount);
        return deft;
    }

    /**
     * Filter the available grids based on images count of user has selected
     */
    private void filterWithImageCount(LayoutDefMain layoutDefMain, int photoCount) {
        // Mutates the given catalogue in place. Each category's definitions are replaced by those
        // whose framesCount equals photoCount, and categories left empty are dropped. Example:
        // photoCount 7 matches no built-in layout, so without stored seven-frame definitions the
        // result has no categories.
        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();
        for (int i = 0; i < layoutDefMain.categories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefMain.categories.get(i);
            ArrayList<LayoutDefinition> definitions = category.layoutDefinitions;
            ArrayList<LayoutDefinition> definitionsNew = new ArrayList<>();
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition def = definitions.get(j);
                if (def.framesCount == photoCount)
                    definitionsNew.add(def);
            }
            category.layoutDefinitions = definitionsNew;
            if (definitionsNew.size() > 0) {
                categories.add(category);
            }
        }
        layoutDefMain.categories = categories;
    }
}
