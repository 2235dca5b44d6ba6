/*
 * Robolectric tests of StickerHolderView laid out at 400x400: they add green square stickers,
 * drive them with synthetic MotionEvents through dispatchTouchEvent, and check which sticker
 * getCurrentEdit reports and what a fresh rendering shows. Selection is checked through hasFrame,
 * which counts any exact white pixel as the selection frame. Sticker movement is checked through
 * exact GREEN pixels at x=200 and x=350 on row 200.
 */
package com.fennelix.stickerview.sticker;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.Sylaza.SweetSelfieCandy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerHolderViewTest {
    /**
     * Pixel checks compare exactly against this ARGB value, so any blending of the sticker's
     * colour would fail them.
     */
    private static final int GREEN = 0xFF00C853; // sticker_square_green
    private StickerHolderView view;

    @Before
    public void setUp() {
        view = new StickerHolderView(RuntimeEnvironment.getApplication());
        // Measure and layout must run before stickers are added or touched: every coordinate
        // below, such as (200, 200) for the centre, and the 400x400 bitmap in draw assume this
        // frame.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 400, 400);
    }

    private void add() {
        // The tests rely on each added sticker becoming the current edit and lying in front of
        // earlier ones.
        view.addStickerView(new ImageStickerConfig(R.drawable.sticker_square_green));
    }

    private boolean touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; the result is whether the view consumed
        // the event, which the tests use to tell a sticker hit from empty space.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * All four events lie on row 200; drag(200, 350) moves 150 px in two 75 px steps, so the view
     * sees real movement between down and up.
     */
    private void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 200);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200);
        touch(MotionEvent.ACTION_MOVE, toX, 200);
        touch(MotionEvent.ACTION_UP, toX, 200);
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean hasFrame() {
        // One int per pixel, 160000 in all, read row by row with a stride of 400.
        int[] px = new int[400 * 400];
        draw().getPixels(px, 0, 400, 0, 0, 400, 400);
        for (int p : px) if (p == Color.WHITE) return true;
        return false;
    }

    @Test
    public void selectionAndDeselection() {
        add();
        StickerHolderView.Sticker a = view.getCurrentEdit();
        assertNotNull(a);
        add();
        StickerHolderView.Sticker b = view.getCurrentEdit();
        assertNotSame(a, b);
        assertTrue(hasFrame());

        // Both stickers sit at the centre, so the drag takes only the front one, b, to x=350,
        // leaving a alone at x=200.
        drag(200, 350); // b, in front, moves off a
        assertSame(b, view.getCurrentEdit());
        // A tap with no movement at the centre now lands only on a and selects it.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertSame(a, view.getCurrentEdit());
        assertTrue(touch(MotionEvent.ACTION_DOWN, 350, 200));
        touch(MotionEvent.ACTION_UP, 350, 200);
        assertSame(b, view.getCurrentEdit());

        // Empty space deselects and leaves the touch to the views below.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        touch(MotionEvent.ACTION_UP, 20, 20);
        assertNull(view.getCurrentEdit());

        // Selecting in code brings the frame back, and null clears both the selection and the
        // frame.
        view.setCurrentEdit(a, false);
        assertTrue(hasFrame());
        view.setCurrentEdit(null, false);
        assertNull(view.getCurrentEdit());
        assertFalse(hasFrame());
    }

    @Test
    public void takesNoTouchesWhileDisabled() {
        add();
        view.setEnabled(false);
        // While disabled, the sticker stays at the centre, so x=200 stays green and x=350 does
        // not; once enabled, the same drag swaps the two checks.
        drag(200, 350);
        assertEquals(GREEN, draw().getPixel(200, 200));
        assertNotEquals(GREEN, draw().getPixel(350, 200));

        view.setEnabled(true);
        drag(200, 350);
        assertNotEquals(GREEN, draw().getPixel(200, 200));
        assertEquals(GREEN, draw().getPixel(350, 200));
    }
}
