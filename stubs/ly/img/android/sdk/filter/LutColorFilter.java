package ly.img.android.sdk.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import ly.img.android.sdk.configuration.AbstractConfig;

/**
 * A colour filter made of an optional 3x3 colour matrix followed by one 256-entry lookup table per
 * channel. Alpha is kept.
 */
public class LutColorFilter extends AbstractConfig implements AbstractConfig.ImageFilterInterface {

    private final float[] matrix;
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    /**
     * @param matrix row-major 3x3 matrix mixing r, g, b before the tables, or null to skip mixing.
     * @param red    256 output values for the red channel, indexed by its input value.
     */
    public LutColorFilter(@StringRes int name, @DrawableRes int drawable, float[] matrix, int[] red, int[] green, int[] blue) {
        super(name, drawable);
        this.matrix = matrix;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public Bitmap renderImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            if (matrix != null) {
                int mr = clamp(matrix[0] * r + matrix[1] * g + matrix[2] * b);
                int mg = clamp(matrix[3] * r + matrix[4] * g + matrix[5] * b);
                int mb = clamp(matrix[6] * r + matrix[7] * g + matrix[8] * b);
                r = mr;
                g = mg;
                b = mb;
            }
            pixels[i] = Color.argb(Color.alpha(pixel), red[r], green[g], blue[b]);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
