/*
 * Runs a LUT colour filter as a loader so the work stays off the main thread. With a layout
 * definition, every frame's bitmap is reloaded from its image path at the frame's required size,
 * filtered and stored back in the frame. The loader then delivers null, and callers read the
 * results from the frames. Without a definition, it filters a copy of bitmapMain and delivers that
 * copy.
 */
package com.Sylaza.SweetSelfieCandy.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.Sylaza.SweetSelfieCandy.model.Frame;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefinition;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;

import ly.img.android.sdk.filter.LutColorFilter;

public class ApplyFilterAsync extends AsyncTaskLoader<Bitmap> {

    private Bitmap bitmapMain, bitmapTemp;
    private LutColorFilter filter;
    private LayoutDefinition layoutDefinition;
    private ImageUtility imageUtility;
    private float smoothR, whiteR;


    public ApplyFilterAsync(@NonNull Context context, @NonNull LayoutDefinition layoutDefinition, @NonNull LutColorFilter imageFilter) {
        super(context);
        this.layoutDefinition = layoutDefinition;
        this.filter = imageFilter;
        imageUtility = ImageUtility.getInstance();
    }

    /**
     * A LoaderManager only starts the loader; the load itself is asked for here.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Bitmap loadInBackground() {
        // The definition's frames are changed in place here, which is why this branch returns null
        // and no bitmap.
        if (layoutDefinition != null) {
            applyFilterOnAllImages();
            return null;
        } else {
            return applyFilter();
        }
    }

    private void applyFilterOnAllImages() {
        for (int i = 0; i < layoutDefinition.frames.size(); i++) {
            Frame frame = layoutDefinition.frames.get(i);
            // The previous bitmap is recycled before it is replaced so its pixel memory is freed
            // at once; the check skips bitmaps that are already recycled.
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                frame.bitmap.recycle();
                frame.bitmap = null;
            }
            frame.bitmap = imageUtility.getExactSizeBitmap(frame.imagePath, frame.reqWidth, frame.reqHeight, false);
            if (filter != null) {
                // renderImage's result is assigned back, so the frame keeps whatever bitmap the
                // filter returns.
                frame.bitmap = filter.renderImage(frame.bitmap);
            }
        }
    }

    private Bitmap applyFilter() {
        if (bitmapTemp != null && !bitmapTemp.isRecycled()) {
            bitmapTemp.recycle();
            bitmapTemp = null;
        }
        // A mutable copy is filtered so bitmapMain stays unchanged and each new filter starts from
        // the unfiltered image.
        bitmapTemp = bitmapMain.copy(bitmapMain.getConfig(), true);
        if (filter != null) {
            bitmapTemp = filter.renderImage(bitmapTemp);
        }
        return bitmapTemp;
    }

}
