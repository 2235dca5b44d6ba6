package com.Sylaza.SweetSelfieCandy.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs in plain Java: the picture is shrunk, then box-blurred a few times, which comes close to a
 * gaussian blur. The result stays at the reduced size; callers scale it up to fill their view.
 */
public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 8;
    private static final int PASSES = 3;

    public static Bitmap blur(Context context, Bitmap image) {
        // Math.max keeps each side at least 1 pixel. A 2-pixel-wide source gives round(0.8) = 1,
        // not 0.
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));

        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap may hand back the source itself, and recycling that would free the
        // caller's bitmap. The pixels are already copied into the array, so a separate small
        // bitmap is no longer needed.
        if (small != image) {
            small.recycle();
        }

        int[] buffer = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            // Horizontal pass into buffer, then vertical pass back into pixels.
            boxBlur(pixels, buffer, width, height, 1, width);
            // The arguments are swapped to walk columns: length is the height, step jumps a whole
            // row, and lineStep 1 moves to the next column.
            boxBlur(buffer, pixels, height, width, width, 1);
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Averages each pixel with BLUR_RADIUS neighbours on either side along one axis, repeating the
     * edge pixels beyond the border. The picture is walked as {@code lines} lines of {@code length}
     * pixels; {@code step} is the distance between neighbours and {@code lineStep} between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        int window = 2 * BLUR_RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -BLUR_RADIUS; i <= BLUR_RADIUS; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum holds 17 values of at most 255, so at most 4335. It never
                // overflows an int, and the average stays within 0..255.
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // The window slides: the pixel leaving is subtracted and the one entering is
                // added. Clamping repeats the edge pixels, so the sum always covers exactly window
                // pixels. in and out must be different arrays, because the leaving pixel is read
                // after out was written.
                int leaving = in[base + clamp(i - BLUR_RADIUS, length) * step];
                int entering = in[base + clamp(i + BLUR_RADIUS + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
