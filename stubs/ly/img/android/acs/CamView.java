package ly.img.android.acs;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

import ly.img.android.sdk.views.GlCameraPreview;

/**
 * Stand-in for the camera view: keeps the camera's modes and running state, shows the preview as
 * its child and "captures" by writing Cam.getPicture() as a JPEG. The front camera has no HDR.
 */
public class CamView extends FrameLayout {

    private GlCameraPreview preview;
    private OnSizeChangeListener sizeChangeListener;
    private Cam.OnStateChangeListener stateChangeListener;

    private Cam.CAMERA_FACING cameraFacing = Cam.CAMERA_FACING.BACK;
    private Cam.FLASH_MODE flashMode = Cam.FLASH_MODE.AUTO;
    private boolean cameraRunning;
    private final Cam.State state = new Cam.State(Cam.SCENE_MODE.AUTO);

    public CamView(Context context) {
        super(context);
    }

    public CamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPreview(GlCameraPreview preview) {
        if (this.preview != null) {
            removeView(this.preview);
        }
        this.preview = preview;
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public void setOnStateChangeListener(Cam.OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onCamViewResize(w, h);
        }
    }

    /**
     * Switching to the front camera drops HDR. Returns the facing now in force.
     */
    public Cam.CAMERA_FACING setCameraFacing(Cam.CAMERA_FACING facing) {
        cameraFacing = facing;
        if (facing == Cam.CAMERA_FACING.FRONT) {
            state.sceneMode = Cam.SCENE_MODE.AUTO;
        }
        if (preview != null) {
            preview.invalidate();
        }
        notifyStateChange();
        return cameraFacing;
    }

    public Cam.CAMERA_FACING getCameraFacing() {
        return cameraFacing;
    }

    public Cam.FLASH_MODE setFlashMode(Cam.FLASH_MODE mode) {
        flashMode = mode;
        notifyStateChange();
        return flashMode;
    }

    public Cam.FLASH_MODE getFlashMode() {
        return flashMode;
    }

    /**
     * HDR asked for on the front camera gives AUTO. Returns the scene mode now in force.
     */
    public Cam.SCENE_MODE setSceneMode(Cam.SCENE_MODE mode) {
        state.sceneMode = mode == Cam.SCENE_MODE.HDR && cameraFacing == Cam.CAMERA_FACING.FRONT ? Cam.SCENE_MODE.AUTO : mode;
        notifyStateChange();
        return state.sceneMode;
    }

    private void notifyStateChange() {
        if (stateChangeListener != null) {
            stateChangeListener.onCamViewStateChange(state);
        }
    }

    /**
     * A new Size on every call: the view's size, or the picture's size before layout.
     */
    public Cam.Size getPreviewSize() {
        if (getWidth() > 0 && getHeight() > 0) {
            return new Cam.Size(getWidth(), getHeight());
        }
        Bitmap picture = Cam.getPicture();
        return new Cam.Size(picture.getWidth(), picture.getHeight());
    }

    public void onResume() {
        cameraRunning = true;
    }

    public void onPause() {
        cameraRunning = false;
    }

    public void startPreview() {
        cameraRunning = true;
    }

    public void stopPreview(boolean releaseCamera) {
        cameraRunning = false;
    }

    public boolean isCameraRunning() {
        return cameraRunning;
    }

    /**
     * Writes what the camera sees to path as a JPEG, then reports on the caller's thread.
     */
    public void capture(String path, CaptureCallback callback, Camera.ShutterCallback shutterCallback) {
        shutterCallback.onShutter();
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                Cam.getPicture().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            callback.onImageCaptureError(e);
            return;
        }
        callback.onImageCaptured(path);
    }

    public interface OnSizeChangeListener {
        void onCamViewResize(int w, int h);
    }

    public interface CaptureCallback {
        void onImageCaptured(String path);

        void onImageCaptureError(Exception e);
    }
}
