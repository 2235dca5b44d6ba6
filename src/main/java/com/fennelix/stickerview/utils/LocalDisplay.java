package com.fennelix.stickerview.utils;

import android.content.Context;

/**
 * Screen metrics for the sticker view, and the application context that
 * {@link BitmapFactoryUtils} reads resources from.
 */
public class LocalDisplay {

    /**
     * Stays 1 until init runs, so dp2px returns dp unchanged before then.
     */
    public static float SCREEN_DENSITY = 1f;

    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SCREEN_DENSITY = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel. For example, 1 dp at density 1.5 is 1.5 + 0.5, giving 2 px.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }
}
