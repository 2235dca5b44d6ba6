/*
 * Sets up the app once at process start: it initialises the image-editing SDK, makes a Helvetica
 * font from assets the default for text views, and empties Glide's caches. The memory cache is
 * cleared inline, and the disk cache is cleared on a worker thread.
 */
package com.Sylaza.SweetSelfieCandy;

import android.app.Application;

import com.bumptech.glide.Glide;

import ly.img.android.ImgLySdk;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SweetSelfieApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();


        ImgLySdk.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        Glide.get(this).clearMemory();
        // The thread is started and never joined, so onCreate returns at once while the disk cache
        // is cleared in the background.
        Thread t = new Thread(runnable);
        t.start();
    }

    // Disk cache must be cleared off the main thread
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            Glide.get(SweetSelfieApp.this).clearDiskCache();
        }
    };
}
