/*
 * A FrameLayout that clips its own drawing, and so its children, to a shape. The shape is either
 * an SVG path from a Frame, scaled to fit the view, or a rounded rectangle over the clip bounds.
 * Selection, set through isSelected, adds a red outline in either mode and triggers a redraw.
 */
package com.Sylaza.SweetSelfieCandy.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Sylaza.SweetSelfieCandy.model.Frame;
import com.Sylaza.SweetSelfieCandy.utility.SvgPathParser;

import java.text.ParseException;

public class CustomClipView extends FrameLayout {

    /**
     * Corner radius for the rounded-rectangle mode; at the default of 0 the clip is a plain
     * rectangle.
     */
    public float RADIUS_IN_PIXELS = 0;
    private Path clipPath;
    private Rect rect;
    private RectF rectF;
    public Region region;
    private boolean isSelected;
    private Frame frame;
    private Path path;

    public CustomClipView(Context context) {
        this(context, null);
    }

    public CustomClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default, so without this call the clip would never be applied.
        setWillNotDraw(false);
        rect = new Rect();
        clipPath = new Path();
        rectF = new RectF();
        region = new Region();
    }

    public CustomClipView(Frame frame, Context context)
    {
        this(context);
        this.frame = frame;
        if(frame.path != null)
        {
            try {
                // If parsing fails, the stack trace is printed and path stays null, so onDraw
                // falls back to the rounded-rectangle clip.
                path = new SvgPathParser().parsePath(frame.path);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(path != null)
        {
            // A color of 0 is fully transparent, so an unselected outline is stroked invisibly.
            // scale also picks its stroke width by comparing against Color.RED.
            int color = 0;
            if(isSelected)
                color = Color.RED;
            clipPath = scale(canvas, getWidth(), getHeight(), color);
            canvas.clipPath(clipPath);
        }
        else
        {
            canvas.getClipBounds(rect);
            rectF.set(rect);
            clipPath.reset();
            clipPath.addRoundRect(rectF, RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, Path.Direction.CW);
            canvas.clipPath(clipPath);
            if(isSelected)
                setForeground(createShapeDrawable((int)RADIUS_IN_PIXELS));
            else
                setForeground(null);
        }
        super.onDraw(canvas);
    }

    private Drawable createShapeDrawable(int radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radius);
        gd.setStroke(5, Color.RED);
        return gd;
    }

    public void isSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        invalidate();
    }

    /**
     * Fits the frame.widthPath by frame.heightPath box inside the view, reserving strokeWidth on
     * each side and taking the smaller of the two axis factors. Example: a selected 500x400 view
     * (stroke 10) with a 100x100 box gives 480/100=4.8 versus 380/100=3.8, so the factor is 3.8.
     * The canvas offset is then (480-380)/2+10=60 by (380-380)/2+10=10, which centres the shape.
     */
    private Path scale(Canvas canvas, float width, float height, int selectedColor)
    {
        Path path = new Path(this.path);
        float scaleFactor, dx = 0, dy = 0;
        int strokeWidth = 0;
        if(selectedColor == Color.RED)
            strokeWidth = 10;
        if((width-(strokeWidth*2)) / frame.widthPath < (height-(strokeWidth*2)) / frame.heightPath)
            scaleFactor = (width-(strokeWidth*2)) / frame.widthPath;
        else
            scaleFactor = (height-(strokeWidth*2)) / frame.heightPath;
        canvas.save();
        canvas.translate((width-(strokeWidth*2) - (frame.widthPath * scaleFactor) )/2 + dx + strokeWidth, (height-(strokeWidth*2) - (frame.heightPath * scaleFactor) )/2 + dy + strokeWidth);
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setTranslate( (width-(strokeWidth*2) - (frame.widthPath * scaleFactor) )/2 + dx + strokeWidth, (height-(strokeWidth*2) - (frame.heightPath * scaleFactor) )/2 + dy + strokeWidth);
        matrix.setScale(scaleFactor, scaleFactor);
        canvas.save();
        path.transform(matrix);
        // draw
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(selectedColor);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(4 * scaleFactor);
        paint.setStrokeWidth(strokeWidth);
        // The same transformed copy is stroked and returned, so onDraw clips to exactly the
        // outline drawn here. Copying leaves the parsed path untouched for later frames.
        canvas.drawPath(path, paint);
        return path;
    }
}
