/*
 * A view that paints white everywhere except a centred rectangle with the aspect ratio of the set
 * Frame; this view does not draw inside that window. setFrame stores the frame and redraws. With
 * no frame, or a frame whose width is zero, nothing is painted.
 */
package com.Sylaza.SweetSelfieCandy.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.Sylaza.SweetSelfieCandy.model.Frame;

public class FocusView extends View {

    private Path mPath;
    private Frame frame;
    private Paint mTransparentPaint, mSemiBlackPaint;

    public FocusView(Context context) {
        super(context);
        initPaints();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        mPath = new Path();
        mTransparentPaint = new Paint();
        mTransparentPaint.setColor(0x00000000);
        mTransparentPaint.setStrokeWidth(10);
        mSemiBlackPaint = new Paint();
        mSemiBlackPaint.setColor(0x00000000);
        mSemiBlackPaint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        if(frame != null && frame.width.floatValue() != 0) {
            Point pointBitmap = new Point(frame.width.intValue(), frame.height.intValue());
            Point point = getWidthHeight(pointBitmap, new Point(canvas.getWidth(), canvas.getHeight()));
            // Coordinates use integer division, so with odd sizes the window can sit a pixel off
            // centre.
            mPath.addRect(
                    (canvas.getWidth() / 2 - point.x / 2),
                    (canvas.getHeight() / 2 - point.y / 2),
                    (canvas.getWidth() / 2 + point.x / 2),
                    (canvas.getHeight() / 2 + point.y / 2),
                    Path.Direction.CW);
            // INVERSE_EVEN_ODD makes the path cover everything outside the rectangle, so the clip
            // and drawColor below whiten only the surrounding area.
            mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            canvas.drawPath(mPath, mSemiBlackPaint);
            canvas.clipPath(mPath);
            canvas.drawColor(Color.parseColor("#ffffff"));
        }
    }

    public void setFrame(Frame frame)
    {
        this.frame = frame;
        invalidate();
    }

    /**
     * Scales the frame's aspect ratio to the view's full width, then falls back to the full height
     * if the result is too tall; the casts truncate. Example: a 400x300 frame (ratio 1.33) in a
     * 1080x1920 view gives 1080x810. In a 1080x600 view, 810 exceeds 600, so the result is
     * 800x600.
     */
    private Point getWidthHeight(Point pointBitmap, Point pointView)
    {
        float ratio = pointBitmap.x / (float)pointBitmap.y;
        float width, height;
        width = height = pointView.x / ratio;
        width = pointView.x;
        if(height > pointView.y)
        {
            height = pointView.y;
            width = height * ratio;
        }
        return new Point((int)width, (int)height);
    }
}
