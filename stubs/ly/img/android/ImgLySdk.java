package ly.img.android;

import android.content.Context;

/**
 * Keeps the application context for the parts of the SDK that need resources or preferences.
 */
public class ImgLySdk {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
