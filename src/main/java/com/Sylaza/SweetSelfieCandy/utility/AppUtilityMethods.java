package com.Sylaza.SweetSelfieCandy.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

/**
 * Screen measures, the gallery picker and sharing of saved pictures.
 */
public class AppUtilityMethods {

    /**
     * Request code of the gallery picker; MainActivity.onActivityResult handles it.
     */
    public static final int REQUEST_PICK_IMAGE = 201;
    /**
     * This must equal the authority of the FileProvider declared in the manifest. getUriForFile
     * throws IllegalArgumentException for a file outside that provider's paths.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.Sylaza.SweetSelfieCandy.fileprovider";

    private static AppUtilityMethods instance;
    private final Random random = new Random();

    private AppUtilityMethods() {
    }

    /**
     * synchronized means two threads never create two instances.
     */
    public static synchronized AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The theme's action bar height in pixels, 0 when the theme defines none.
     */
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // The AppCompat attribute is tried first. The platform attribute is the fallback for
        // themes that don't define it.
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true)
                || context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMatrics(context));
        }
        return 0;
    }

    public int dipToPixels(Context context, float dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dip at density 2.625 is 26.25, which becomes 26, and 1 dip at 1.5 is 2.0, which
        // becomes 2.
        return (int) (dip * getDisplayMatrics(context).density + 0.5f);
    }

    /**
     * A random number from min to max, both included.
     */
    public int randInt(int min, int max) {
        // max must not be below min, otherwise the bound is 0 or less and nextInt throws
        // IllegalArgumentException. For example, randInt(1, 6) is nextInt(6) + 1, which gives 1 to
        // 6.
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Height of the system navigation bar in pixels, 0 on devices that show none.
     */
    public int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the system has no such resource. In that case a bar is
        // assumed, and the height resource decides.
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int heightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing height resource also means 0.
        return heightId > 0 ? resources.getDimensionPixelSize(heightId) : 0;
    }

    /**
     * Opens the system's image picker; the context must be the Activity that receives the result.
     */
    public void openGallery(Context context) {
        // The cast on the next line throws for any Context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A send intent for the JPEG at path, through a content Uri the receiving app may read.
     */
    private Intent createShareIntent(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app can't open the Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Lets the user pick the app to share with.
     */
    public void shareImage(Activity activity, String path, View view) {
        activity.startActivity(Intent.createChooser(createShareIntent(activity, path), "Share image"));
    }

    public void shareImageOnInstagram(Activity activity, String path, View view) {
        shareImageWithApp(activity, path, "com.instagram.android", "Instagram");
    }

    public void shareImageOnWhatsApp(Activity activity, String path, View view) {
        shareImageWithApp(activity, path, "com.whatsapp", "WhatsApp");
    }

    public void shareImageOnFacebook(Activity activity, String path, View view) {
        shareImageWithApp(activity, path, "com.facebook.katana", "Facebook");
    }

    /**
     * Shares straight to the app with that package, or says it is not installed.
     */
    private void shareImageWithApp(Activity activity, String path, String packageName, String appName) {
        try {
            // This throws NameNotFoundException when the app is not installed, which leads to the
            // toast below.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = createShareIntent(activity, path);
            // Setting the package skips the chooser. ActivityNotFoundException follows when that
            // app takes no image/jpeg ACTION_SEND.
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
