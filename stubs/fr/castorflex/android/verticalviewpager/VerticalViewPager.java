// Stand-in for castorflex's VerticalViewPager (fr.castorflex.android.verticalviewpager.VerticalViewPager):
// the served AAR is built on the old support-v4 library, which is not served. This one is androidx's
// ViewPager turned vertical: touches have x and y swapped, and a page transformer lays pages out top to bottom.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, (page, position) -> {
            // undo the horizontal slide and move the page vertically instead
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(ev);
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swapXY(ev);
        boolean handled = super.onTouchEvent(ev);
        swapXY(ev);
        return handled;
    }

    /** Maps the vertical axis onto the horizontal one, scaled to the view's sides (applying it twice restores the event). */
    private void swapXY(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
    }
}
