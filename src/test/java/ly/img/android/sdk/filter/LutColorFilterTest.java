/*
 * Checks the camera filter list from PhotoEditorSdkConfig and the two steps of LutColorFilter,
 * mixing by matrix and then per-channel tables, on a 2x1 bitmap of two known colours. Each result
 * is compared pixel for pixel, so a rounding change in either step shows up.
 */
package ly.img.android.sdk.filter;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import ly.img.android.ImgLySdk;
import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LutColorFilterTest {

    private static final int[] PIXELS = {Color.rgb(200, 40, 10), Color.rgb(10, 120, 240)};

    private static int[] render(AbstractConfig.ImageFilterInterface filter) {
        // The output is read back as a 2x1 bitmap, so a filter must return at least that size.
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixels(PIXELS, 0, 2, 0, 0, 2, 1);
        Bitmap out = filter.renderImage(src);
        int[] px = new int[2];
        out.getPixels(px, 0, 2, 0, 0, 2, 1);
        return px;
    }

    @Test
    public void filterConfig() {
        // The assertion message below calls getName, which resolves its string through the context
        // set here.
        ImgLySdk.init(RuntimeEnvironment.getApplication());
        ArrayList<AbstractConfig.ImageFilterInterface> filters = PhotoEditorSdkConfig.getFilterConfig();
        ArrayList<AbstractConfig.ImageFilterInterface> again = PhotoEditorSdkConfig.getFilterConfig();
        assertEquals(filters.size(), again.size());
        // The first entry must leave both pixels unchanged; every later one must be the same
        // object on both calls, a LutColorFilter, and change at least one of the two pixels.
        assertArrayEquals(PIXELS, render(filters.get(0)));
        for (int i = 1; i < filters.size(); i++) {
            assertSame(filters.get(i), again.get(i));
            assertTrue(filters.get(i) instanceof LutColorFilter);
            assertFalse(filters.get(i).getName(), java.util.Arrays.equals(PIXELS, render(filters.get(i))));
        }
    }

    @Test
    public void tablesAndMatrix() {
        int[] invert = new int[256], half = new int[256], same = new int[256];
        for (int i = 0; i < 256; i++) {
            invert[i] = 255 - i;
            half[i] = i / 2;
            same[i] = i;
        }
        // With no matrix only the tables act: red inverted, green halved, blue kept, so
        // (200,40,10) becomes (55,20,10) and (10,120,240) becomes (245,60,240).
        LutColorFilter tables = new LutColorFilter(0, 0, null, invert, half, same);
        assertArrayEquals(new int[]{Color.rgb(55, 20, 10), Color.rgb(245, 60, 240)}, render(tables));

        // Row-major, this swaps red and blue and keeps green; then only blue is halved:
        // (200,40,10) becomes (10,40,200), then (10,40,100), and (10,120,240) becomes
        // (240,120,10), then (240,120,5).
        float[] swap = {0, 0, 1, 0, 1, 0, 1, 0, 0};
        LutColorFilter mixed = new LutColorFilter(0, 0, swap, same, same, half);
        assertArrayEquals(new int[]{Color.rgb(10, 40, 100), Color.rgb(240, 120, 5)}, render(mixed));
    }
}
