package com.fennelix.stickerview.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFactoryUtils {

    /**
     * Whether the id names a raw resource (an SVG) rather than a drawable. Reads the resources of
     * the application context kept by {@link LocalDisplay#init}, which must have run.
     */
    public static boolean checkIsSvgResource(int resId) {
        // An id that names no resource throws Resources.NotFoundException instead of returning
        // false.
        return LocalDisplay.appContext.getResources().getResourceTypeName(resId).equals("raw");
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }
}
