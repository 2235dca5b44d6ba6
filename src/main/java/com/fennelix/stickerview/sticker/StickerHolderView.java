package com.fennelix.stickerview.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennelix.stickerview.utils.BitmapFactoryUtils;
import com.fennelix.stickerview.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of image stickers. While enabled, one finger drags the touched sticker and two fingers
 * pinch it; the sticker being edited shows a frame. A touch on no sticker deselects and is passed
 * on to the views below. While disabled it takes no touches.
 */
public class StickerHolderView extends View {

    /**
     * One placed sticker: its bitmap and where it is drawn (translation and scale).
     */
    public static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The touch is mapped back into bitmap pixels through the inverse matrix, so the test
         * stays exact at any scale and position.
         */
        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
        }
    }

    private static final int INITIAL_SIZE_DP = 120;

    /**
     * Drawn last, so the last sticker is the front one.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentEdit;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint();

    // The sticker moved by the current gesture, and the gesture's last centre and finger distance.
    private Sticker touched;
    private float lastX, lastY, lastSpan;

    public StickerHolderView(Context context) {
        this(context, null);
    }

    public StickerHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LocalDisplay.init(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(LocalDisplay.dp2px(2));
    }

    /**
     * Adds the image sticker in the middle of the view, INITIAL_SIZE_DP on its longer side, in
     * front of the others, and makes it the one being edited.
     */
    public void addStickerView(StickerConfigInterface config) {
        Bitmap bitmap = BitmapFactoryUtils.decodeResource(getResources(), config.getStickerId());
        Sticker sticker = new Sticker(bitmap);
        // For example, a 60×30 bitmap at density 2 gets 240 / 60 = a scale of 4, making it 240×120
        // px.
        float scale = LocalDisplay.dp2px(INITIAL_SIZE_DP) / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        sticker.matrix.setScale(scale, scale);
        // Centring uses the current view size. Before layout (width and height 0) the sticker is
        // centred on the top-left corner.
        sticker.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        stickers.add(sticker);
        // No reordering is needed here: add already put the sticker last, at the front.
        setCurrentEdit(sticker, false);
    }

    /**
     * Makes the sticker the one being edited (null: none, so no frame is drawn). With bringToFront
     * it is also moved in front of the others.
     */
    public void setCurrentEdit(@Nullable Sticker sticker, boolean bringToFront) {
        currentEdit = sticker;
        if (sticker != null && bringToFront) {
            // Removing and adding again moves the sticker to the end of the list, which onDraw
            // paints last.
            stickers.remove(sticker);
            stickers.add(sticker);
        }
        invalidate();
    }

    @Nullable
    public Sticker getCurrentEdit() {
        return currentEdit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, bitmapPaint);
        }
        if (currentEdit != null) {
            // The bitmap bounds go through the matrix. With only translation and scale, the frame
            // stays an axis-aligned rectangle.
            RectF frame = new RectF(0, 0, currentEdit.bitmap.getWidth(), currentEdit.bitmap.getHeight());
            currentEdit.matrix.mapRect(frame);
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN as well lets the whole gesture go to the views below.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The front-most sticker under the finger is picked; empty space deselects.
                touched = null;
                // The search runs from the end because later stickers are drawn on top.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        touched = stickers.get(i);
                        break;
                    }
                }
                setCurrentEdit(touched, true);
                if (touched == null) {
                    // Not on a sticker: the touch goes on to the views below.
                    return false;
                }
                // Sets the starting centre so the first MOVE shifts by the finger's real offset.
                track(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                track(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer going up is still in this event, so it is skipped by index.
                // Re-tracking on every finger change resets centre and span, so the sticker does
                // not jump.
                track(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    // Each MOVE applies only the change since the previous one: pan by the
                    // centre's shift, then zoom about the new centre. For example, a span going
                    // from 100 to 150 scales by 1.5.
                    float x = lastX, y = lastY, span = lastSpan;
                    track(event, -1);
                    touched.matrix.postTranslate(lastX - x, lastY - y);
                    // A span of 0 means one finger, so the sticker is only dragged.
                    if (span > 0 && lastSpan > 0) {
                        touched.matrix.postScale(lastSpan / span, lastSpan / span, lastX, lastY);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the gesture ends; currentEdit stays, so the frame remains drawn.
                touched = null;
                break;
        }
        return true;
    }

    /**
     * Remembers the centre of the first two pointers still down (skipping the one at skip), and
     * their distance; with a single pointer, its position and a distance of 0.
     */
    private void track(MotionEvent event, int skip) {
        float[] xs = new float[2];
        float[] ys = new float[2];
        int n = 0;
        // Only the first two remaining pointers count. A third finger is ignored.
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != skip) {
                xs[n] = event.getX(i);
                ys[n] = event.getY(i);
                n++;
            }
        }
        if (n == 2) {
            lastX = (xs[0] + xs[1]) / 2;
            lastY = (ys[0] + ys[1]) / 2;
            lastSpan = (float) Math.hypot(xs[0] - xs[1], ys[0] - ys[1]);
        } else {
            lastX = xs[0];
            lastY = ys[0];
            lastSpan = 0;
        }
    }
}
