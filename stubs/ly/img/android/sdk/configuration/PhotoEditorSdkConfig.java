package ly.img.android.sdk.configuration;

import java.util.ArrayList;

import ly.img.android.R;
import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.sdk.filter.NoneImageFilter;

/**
 * The camera filters. The list is built once, so every call returns the same filter objects in
 * the same order: "None" first, then the LutColorFilters.
 */
public class PhotoEditorSdkConfig {

    private static final float[] GREY = {
            0.299f, 0.587f, 0.114f,
            0.299f, 0.587f, 0.114f,
            0.299f, 0.587f, 0.114f
    };

    private static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f,
            0.349f, 0.686f, 0.168f,
            0.272f, 0.534f, 0.131f
    };

    private static final ArrayList<AbstractConfig.ImageFilterInterface> FILTERS = createFilters();

    public static ArrayList<AbstractConfig.ImageFilterInterface> getFilterConfig() {
        return FILTERS;
    }

    private static ArrayList<AbstractConfig.ImageFilterInterface> createFilters() {
        int[] identity = table(1, 1, 1, 0);
        ArrayList<AbstractConfig.ImageFilterInterface> filters = new ArrayList<>();
        filters.add(new NoneImageFilter(R.string.imgly_filter_name_none, 0));
        filters.add(new LutColorFilter(R.string.imgly_filter_name_grey, 0, GREY, identity, identity, identity));
        filters.add(new LutColorFilter(R.string.imgly_filter_name_sepia, 0, SEPIA, identity, identity, identity));
        filters.add(new LutColorFilter(R.string.imgly_filter_name_warm, 0, null,
                table(1, 1, 1, 0.08f), identity, table(1, 1, 0.88f, 0)));
        filters.add(new LutColorFilter(R.string.imgly_filter_name_cool, 0, null,
                table(1, 1, 0.88f, 0), identity, table(1, 1, 1, 0.08f)));
        int[] punch = table(1, 1.5f, 1, 0);
        filters.add(new LutColorFilter(R.string.imgly_filter_name_punch, 0, null, punch, punch, punch));
        int[] bright = table(0.7f, 1, 1, 0.03f);
        filters.add(new LutColorFilter(R.string.imgly_filter_name_bright, 0, null, bright, bright, bright));
        int[] fade = table(1, 0.7f, 1, 0.05f);
        filters.add(new LutColorFilter(R.string.imgly_filter_name_fade, 0, null, fade, fade, fade));
        filters.add(new LutColorFilter(R.string.imgly_filter_name_vintage, 0, null,
                table(0.85f, 1, 1, 0.04f), table(1, 0.9f, 0.95f, 0), table(1, 0.8f, 0.85f, 0.08f)));
        // Dark and blue: grey first, then red and green dimmed and blue lifted.
        filters.add(new LutColorFilter(R.string.imgly_filter_name_night, 0, GREY,
                table(1.2f, 1, 0.35f, 0), table(1.2f, 1, 0.55f, 0), table(0.9f, 1, 1, 0.1f)));
        int[] negative = table(1, -1, 1, 0);
        filters.add(new LutColorFilter(R.string.imgly_filter_name_negative, 0, null, negative, negative, negative));
        return filters;
    }

    /**
     * A 256-entry channel table. With v the input in 0..1: v is raised to gamma, stretched by
     * contrast around 0.5, multiplied by gain and raised by lift. table(1, 1, 1, 0) is the identity;
     * a contrast of -1 inverts.
     */
    private static int[] table(float gamma, float contrast, float gain, float lift) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            float v = (float) Math.pow(i / 255f, gamma);
            v = ((v - 0.5f) * contrast + 0.5f) * gain + lift;
            table[i] = Math.max(0, Math.min(255, Math.round(v * 255f)));
        }
        return table;
    }
}
