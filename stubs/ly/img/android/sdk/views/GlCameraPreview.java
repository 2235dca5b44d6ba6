package ly.img.android.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import ly.img.android.acs.Cam;
import ly.img.android.acs.CamView;
import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.video.audvid.record.MediaVideoEncoder;

/**
 * Stand-in for the GL camera renderer: a plain view that draws what the camera sees, cropped to
 * fill the view, through the current filter (mirrored for the front camera). The filtered frame
 * is rendered again only when the filter, the picture or the size changes.
 */
public class GlCameraPreview extends View {

    private AbstractConfig.ImageFilterInterface filter = PhotoEditorSdkConfig.getFilterConfig().get(0);
    private MediaVideoEncoder videoEncoder;

    private Bitmap frame;
    private AbstractConfig.ImageFilterInterface frameFilter;
    private Bitmap framePicture;

    public GlCameraPreview(Context context) {
        super(context);
    }

    public void setFilter(AbstractConfig.ImageFilterInterface filter) {
        this.filter = filter;
        invalidate();
    }

    public AbstractConfig.ImageFilterInterface getFilter() {
        return filter;
    }

    public void setVideoEncoder(MediaVideoEncoder encoder) {
        videoEncoder = encoder;
    }

    public int getVideoWidth() {
        return getWidth();
    }

    public int getVideoHeight() {
        return getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        Bitmap picture = Cam.getPicture();
        if (frame == null || frameFilter != filter || framePicture != picture) {
            frame = filter.renderImage(cropToView(picture, width, height));
            frameFilter = filter;
            framePicture = picture;
        }
        canvas.save();
        if (getParent() instanceof CamView
                && ((CamView) getParent()).getCameraFacing() == Cam.CAMERA_FACING.FRONT) {
            canvas.scale(-1, 1, width / 2f, 0);
        }
        canvas.drawBitmap(frame, 0, 0, null);
        canvas.restore();
    }

    private static Bitmap cropToView(Bitmap picture, int width, int height) {
        float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.translate((width - picture.getWidth() * scale) / 2f, (height - picture.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(picture, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }
}
