package com.Sylaza.SweetSelfieCandy.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose touch paging can be switched off and whose page change can be slowed down.
 */
public class SlowViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private DurationScroller scroller;

    public SlowViewPager(Context context) {
        super(context);
    }

    public SlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, both methods return false. The pager then neither scrolls nor takes
        // touches away from its children.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Every later page change, by code or by touch, takes this many milliseconds.
     */
    public void setDurationScroll(int millis) {
        // The scroller is installed only once. Later calls just change the duration.
        if (scroller == null) {
            // ViewPager keeps its scroller private, so it is swapped through reflection.
            scroller = new DurationScroller(getContext());
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, scroller);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // When the field can't be set, the duration is still stored, but on a scroller the
                // pager does not use, so page changes keep ViewPager's own timing.
                e.printStackTrace();
            }
        }
        scroller.duration = millis;
    }

    /**
     * ViewPager's own easing, with the duration replaced by the one set.
     */
    private static class DurationScroller extends Scroller {

        private int duration;

        DurationScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // This is the quintic ease-out f(t) = (t - 1)^5 + 1, so f(0) = 0 and f(1) = 1.
                    // Halfway through, f(0.5) = 0.96875, so most of the movement happens early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            // The duration that ViewPager computes from the distance or the fling speed is
            // replaced.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
