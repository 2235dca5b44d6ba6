/*
 * Describes one collage layout: its ID, design width and height, its Frame slots, and paths to a
 * foreground frame image and a preview image. Construction derives a portrait, square or landscape
 * shape from the width-to-height ratio. The sizing methods fit that ratio into the screen, or into
 * the screen minus three action bar heights and the ad view height, and then center the result
 * with margins. The foreground bitmap and drawable are decoded on first use and cached;
 * destroyItems recycles them along with every frame's bitmaps.
 */
package com.Sylaza.SweetSelfieCandy.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutDefinition implements Serializable {

    public Integer layoutID;
    public List<Frame> frames = new ArrayList<Frame>();
    String DRAWABLE_PREFIX = "drawable://";
    public String framePath;
    /**
     * Resource ID of the preview image when it consists of digits only.
     */
    public String previewPath;

    public Integer framesCount;

    public Float width;
    public Float height;
    public boolean isSelected;

    public LayoutShape shape;
    public List<String> categoryName = new ArrayList<>();
    public boolean isDownloading;
    public int progress;


    public enum LayoutShape {PORTRAIT, SQUARE, LANDSCAPE}


    /**
     * Transient caches, so a deserialized instance decodes the image again on its first use.
     */
    private transient Drawable foregroundDrawable;
    private transient Bitmap foregroundBitmap;

    /**
     * setshape runs last because it reads the width and height assigned just above.
     */
    private LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.width = width;
        this.height = height;




        this.framesCount = framesCount;
        setshape();
    }

    /**
     * Copies download state and paths, and shares the same frames list object. This instance keeps
     * its own ID, size and shape.
     */
    public void updateValues(LayoutDefinition layoutDefinition){
        framePath = layoutDefinition.framePath;
        previewPath = layoutDefinition.previewPath;
        isDownloading = layoutDefinition.isDownloading;
        progress = layoutDefinition.progress;
        frames = layoutDefinition.frames;
    }

    /**
     * Resizes the view to the largest size with this layout's aspect ratio that fits in screen. A
     * null view is ignored.
     */
    public void setWidthHeight(View frameLayout, Point screen){
        if(frameLayout == null){
            return;
        }
        Point point = new Point(width.intValue(),height.intValue());
        Point layout = getWidthHeight(point, screen);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = layout.x;
        layoutParams.height = layout.y;
        frameLayout.setLayoutParams(layoutParams);

    }

    /**
     * Fits to the screen width first, then to the height if the result is too tall. Example:
     * 1000x500 (ratio 2) on 1080x1920 gives 1080x540; on 1080x400 the 540 is too tall, so the
     * result is 800x400.
     */
    private Point getWidthHeight(Point original, Point screen) {

        float originalWidth = original.x;
        float originalHeigt = original.y;

        float ratio = originalWidth/originalHeigt;

        float screenWidth = screen.x;

        float width = screenWidth;
        float height = width/ratio;

        float screenHeight = screen.y;

        if(height > screenHeight){
            height = screenHeight;
            width=height*ratio;
        }

        return new Point((int)width,(int)height);
    }

    /**
     * Uses the same fit, but against the display height minus three action bar heights and
     * BaseActivity.adViewHeight. Example: ratio 0.5 on 1080x1920 with a 150 px bar and a 100 px ad
     * leaves 1370; 1080/0.5 = 2160 is too tall, so the result is 685x1370.
     */
    public Point getWidthHeight(Context context){

        AppUtilityMethods methods = AppUtilityMethods.getInstance();
        DisplayMetrics matrics = methods.getDisplayMatrics(context);
        int actionBarHeight = methods.getActionBarHeight(context);

        float ratio = width/height;

        float screenWidth = matrics.widthPixels;

        float viewWidth = screenWidth;
        float viewHeight = viewWidth/ratio;

        float screenHeight = matrics.heightPixels;
        screenHeight=screenHeight-(3*actionBarHeight)-BaseActivity.adViewHeight;


        if(viewHeight > screenHeight){
            viewHeight = screenHeight;
            viewWidth=viewHeight*ratio;
        }

        return new Point((int)viewWidth,(int)viewHeight);

    }

    /**
     * Centers a view of the given size in the same area that getWidthHeight(Context) uses. An axis
     * that fills or exceeds that area gets a zero margin. Example: a width of 685 on 1080 gives a
     * left margin of 197 (395 / 2 in integer division).
     */
    public void setMargin(Context context, RelativeLayout.LayoutParams layoutParams) {

        int marginLeft = 0, marginTop = 0;

        AppUtilityMethods methods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics = methods.getDisplayMatrics(context);
        int actionBarHeight = methods.getActionBarHeight(context);


        int screenWidth = metrics.widthPixels;

        if (layoutParams.width < screenWidth) {
            marginLeft = (screenWidth - layoutParams.width) / 2;
        }

        float screenHeight = metrics.heightPixels-(3*actionBarHeight)-BaseActivity.adViewHeight;

        if (layoutParams.height < screenHeight) {
            marginTop = (int) ((screenHeight - layoutParams.height) / 2);
        }

        layoutParams.setMargins(marginLeft,marginTop, 0, 0);
    }

    /**
     * The comparison is exact, so only a ratio of exactly 1 is SQUARE; 1000x999 counts as
     * LANDSCAPE.
     */
    public void setshape() {

        float ratio = width/height;

        if(ratio == 1F){
            this.shape=LayoutShape.SQUARE;
        }
        else if(ratio > 1){
            this.shape=LayoutShape.LANDSCAPE;
        }
        else{
            this.shape=LayoutShape.PORTRAIT;
        }
    }

    public LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames, String framePath, @NonNull String previewPath, float width, float height, int framesCount) {
        this(layoutID, frames, width, height, framesCount);
        this.framePath = framePath;
        this.previewPath = previewPath;
    }





    /**
     * Wraps the cached bitmap once. If decoding fails, the drawable stays null and the next call
     * tries again.
     */
    public Drawable getForegroundDrawable(Resources res) {
        if (foregroundDrawable == null) {
            Bitmap bitmap = getForegroundBitmap(res);
            if (bitmap != null)
                foregroundDrawable = new BitmapDrawable(res, bitmap);
        }
        return foregroundDrawable;
    }

    /**
     * A digits-only framePath is read as a resource ID, anything else as a file path. inScaled is
     * false so the image keeps its pixel size, not scaled for screen density.
     */
    public Bitmap getForegroundBitmap(Resources res) {
        if (framePath == null)
            return null;

        // A failed decode leaves the cache null, so each later call retries the decode.
        if (foregroundBitmap == null) {
            if (TextUtils.isDigitsOnly(framePath)) {
                int id = Integer.parseInt(framePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                foregroundBitmap = BitmapFactory.decodeResource(res, id, options);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                foregroundBitmap = BitmapFactory.decodeFile(framePath, options);
            }
        }
        return foregroundBitmap;
    }

    /**
     * Makes the longer side equal designThumbSize and sets the other side from the ratio. Example:
     * with 200, a 1000x500 design becomes 200x100 and a 500x1000 design becomes 100x200.
     */
    private void setWidthAndHeightOfImageView(LayoutDefinition definition, int designThumbSize, ImageView imageView) {
        float ratio = definition.width / definition.height;
        if(definition.shape==null)setshape();
        if (definition.shape==LayoutShape.LANDSCAPE){
            imageView.getLayoutParams().width=designThumbSize;
            imageView.getLayoutParams().height=(int)(imageView.getLayoutParams().width/ratio);
        }
        else if (definition.shape==LayoutShape.PORTRAIT){
            imageView.getLayoutParams().height=designThumbSize;
            imageView.getLayoutParams().width=(int)(imageView.getLayoutParams().height*ratio);
        }
        else if (definition.shape==LayoutShape.SQUARE){
            imageView.getLayoutParams().width=designThumbSize;
            imageView.getLayoutParams().height=designThumbSize;
        }
    }


    /**
     * Loads the preview only when previewPath is all digits, as a resource ID, showing a gray
     * placeholder meanwhile. Any other path leaves the view as it is.
     */
    public void setImage(ImageView imageView,Context context, int designThumbSize) {
        if (TextUtils.isDigitsOnly(previewPath)) {
            Glide
                    .with(context)
                    .load(Integer.parseInt(previewPath))
                    .placeholder(R.color.graydark)
                    .into(imageView);
        }
    }

    /**
     * Whatever the shape, fixes the width to designThumbSize and sets the height from the ratio;
     * with 200, a 500x1000 design becomes 200x400.
     */
    private void setWidthAndHeightOfImageViewForLibrary(LayoutDefinition definition, int designThumbSize, ImageView imageView) {
        float ratio = definition.width / definition.height;
        if(definition.shape==null)setshape();
        imageView.getLayoutParams().width=designThumbSize;
        imageView.getLayoutParams().height=(int)(imageView.getLayoutParams().width/ratio);
    }


    /**
     * Each frame's bitmap and mask bitmap are recycled only when present and not already recycled.
     * Pending load tasks are cancelled with interruption and cleared.
     */
    public void destroyItems(){
        destroyBitmap();
        if(foregroundDrawable!=null){
            foregroundDrawable = null;
        }
        for(int i=0;i<frames.size();i++){
            Frame frame = frames.get(i);
            if(frame.bitmap!=null && !frame.bitmap.isRecycled()){
                frame.bitmap.recycle();
                frame.bitmap=null;
            }
            if(frame.maskImageBitmap !=null && !frame.maskImageBitmap.isRecycled()){
                frame.maskImageBitmap.recycle();
                frame.maskImageBitmap=null;
            }
            if(frame.asyncTask != null){
                frame.asyncTask.cancel(true);
                frame.asyncTask =null;
            }
        }
    }

    private void destroyBitmap() {

        // Clearing the reference makes getForegroundBitmap decode a fresh bitmap rather than
        // return the recycled one.
        if(foregroundBitmap!=null){
            foregroundBitmap.recycle();
            foregroundBitmap = null;
        }
    }
}
