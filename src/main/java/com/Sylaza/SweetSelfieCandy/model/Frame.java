/*
 * Describes one image slot in a layout: its position and size as floats, blur and mask settings,
 * and the bitmaps, view, region and loading task attached to it while the screen is live. The
 * Android objects are transient, so Java serialization keeps only the numbers, flags and path
 * strings. The copy constructor takes x, y, width, height, the flags, the requested size and
 * imagePath, and builds its own bitmap from the source's bitmap when that bitmap is usable.
 */
package com.Sylaza.SweetSelfieCandy.model;

import android.graphics.Bitmap;
import android.graphics.Region;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Serializable;

public class Frame implements Serializable {

    public Float x;
    public Float y;
    public Float width;
    public Float height;
    public Float widthPath;
    public Float heightPath;
    public transient Bitmap bitmap;
    public transient Bitmap maskImageBitmap;

    public transient Bitmap bitmapTemp;
    public int reqWidth;
    public int reqHeight;
    public String imagePath;
    public String maskImagePath;

    public Boolean isBlur;

    public transient ImageView imageView;
    public boolean isEdited;
    public transient Region region;
    public transient AsyncTask<String, Void, Bitmap> asyncTask;
    public String path;

    public int preImageForCapture;


    /**
     * Delegates with blur off and no mask or path, so widthPath and heightPath end up equal to
     * width and height.
     */
    public Frame( float x, float y, float width, float height, int preImageForCapture) {
        this(x, y, width, height, false, null,null);
        this.preImageForCapture = preImageForCapture;
    }

    public Frame(float x, float y, float width, float height, boolean isBlur, String maskImagePath, String path) {
        this(x, y, width, height, width, height, isBlur, maskImagePath,path);
    }

    public Frame(float x, float y, float width, float height, float widthPath, float heightPath, boolean isBlur, String maskImagePath, String path) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.widthPath = widthPath;
        this.heightPath = heightPath;
        this.isBlur = isBlur;
        this.maskImagePath = maskImagePath;
        this.path=path;
    }

    public Frame(Frame frame){
        this.x=frame.x;
        this.y=frame.y;
        this.width=frame.width;
        this.height=frame.height;
        this.isBlur=frame.isBlur;
        this.maskImagePath=frame.maskImagePath;
        this.isEdited=frame.isEdited;
        this.reqWidth=frame.reqWidth;
        this.reqHeight=frame.reqHeight;
        this.imagePath=frame.imagePath;
        // A recycled bitmap cannot be copied, so in that case the copy keeps bitmap and bitmapTemp
        // null.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            this.bitmap = Bitmap.createBitmap(frame.bitmap);
            // bitmapTemp points at the same newly created bitmap, not at a second copy.
            bitmapTemp = bitmap;
        }
    }

    public Frame() {

    }


    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }


}
