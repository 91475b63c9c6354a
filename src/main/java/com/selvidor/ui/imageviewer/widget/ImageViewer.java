/*
 * Overlay viewer that pages through pictures in a ViewPager and shows an "n/total" label above
 * them. watch() attaches a fresh ImagePagerAdapter and animates the pager from the thumbnail's
 * place, or from its own place when that is unknown, to full size while the background fades in.
 * The adapter builds one ScaleImageView per page and stores it in pages, routing taps to close()
 * and long presses to the listener. Touch handling takes over a mostly vertical one-finger drag on
 * an unzoomed page and, on release, either closes or springs back. The closing flag, set by
 * close() until its end action runs, blocks a second close and any new drag.
 */
package com.selvidor.ui.imageviewer.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvidor.ui.imageviewer.ImageLoader;
import com.selvidor.ui.imageviewer.ViewData;
import com.selvidor.ui.imageviewer.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer laid over an activity. Set the image data, the loader, the
 * thumbnails' ViewData and the start position, then watch(): the pictures page sideways, open
 * from and close back to their thumbnails, a tap closes, and with doDrag a vertical drag moves
 * the picture away (drag type 2 also shrinks it) and closes the viewer when let go far enough.
 */
public class ImageViewer extends FrameLayout {

    /**
     * Milliseconds for the open, close and spring-back animations; the background ValueAnimator
     * and the pager's property animator share it so both end together.
     */
    private static final long DURATION = 250;

    private final ViewPager viewPager;
    private final TextView indexView;
    private final int touchSlop;
    /**
     * Pages that exist now, keyed by adapter position: filled in instantiateItem, trimmed in
     * destroyItem, emptied by watch() and by close()'s end action, and read to reset pages left
     * behind and to ask whether the current page is zoomed.
     */
    private final SparseArray<ScaleImageView> pages = new SparseArray<>();

    /**
     * The setter turns null into an empty list, so this is never null; its size is both the page
     * count and the label's total.
     */
    private List<?> imageData = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private ImageLoader imageLoader;
    /**
     * Indexed like imageData; a position past its end only means no thumbnail transform for that
     * picture.
     */
    private List<ViewData> viewData = new ArrayList<>();
    private int startPosition;
    private boolean doDrag;
    /**
     * Only the value 2 changes the drag: the pager then also shrinks and follows the finger
     * sideways; any other value moves it only vertically.
     */
    private int dragType;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Raw screen coordinates of the last down event, kept raw because the pager itself moves
     * during a drag and view-relative coordinates would shift with it.
     */
    private float downX;
    private float downY;
    /**
     * Set when onInterceptTouchEvent takes the gesture; onTouchEvent acts on the gesture only
     * while it is set.
     */
    private boolean dragging;
    private boolean closing;

    public ImageViewer(Context context) {
        super(context);
        // Pixels of vertical travel needed before a drag is taken from the pager.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 40 dp converted to pixels, e.g. 120 px at density 3.
        lp.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        addView(indexView, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, so the label follows swipes.
                updateIndex(position);
                // a page left behind is shown unzoomed when it comes back
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.keyAt(i) != position) {
                        pages.valueAt(i).reset();
                    }
                }
            }
        });
    }

    public void setImageData(List<?> data) {
        imageData = data == null ? new ArrayList<>() : data;
    }

    public List<?> getImageData() {
        return imageData;
    }

    @SuppressWarnings("rawtypes")
    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setViewData(List<ViewData> data) {
        viewData = data == null ? new ArrayList<ViewData>() : data;
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void doDrag(boolean drag) {
        doDrag = drag;
    }

    public void setDragType(int type) {
        dragType = type;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** Shows the viewer at the start position, opening from that thumbnail. */
    public void watch() {
        // With nothing to show the viewer stays as it was.
        if (imageData.isEmpty()) {
            return;
        }
        closing = false;
        // The new adapter creates new pages, so entries from an earlier showing are dropped.
        pages.clear();
        setVisibility(View.VISIBLE);
        bringToFront();
        viewPager.setAdapter(new ImagePagerAdapter());
        // Clamps the start into range: with 5 pictures a start of 7 gives 4 and a negative start
        // gives 0.
        final int position = Math.max(0, Math.min(startPosition, imageData.size() - 1));
        viewPager.setCurrentItem(position, false);
        updateIndex(position);
        // Background and pager start invisible so no full-size frame flashes before the pager is
        // placed over the thumbnail.
        setBackgroundAlpha(0f);
        viewPager.setAlpha(0f);
        // Deferred until after layout, because thumbnailTransform needs a non-zero size and the
        // on-screen location.
        post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAlpha(1f);
                // Without a known thumbnail place the pager opens from its normal place, and only
                // the fade is visible.
                if (!moveToThumbnail(position)) {
                    resetPagerTransform();
                }
                animatePager(1f, 0f, 0f, 1f, 1f, null);
            }
        });
    }

    /** Closes the viewer back into the current picture's thumbnail. */
    public void close() {
        // Ignores a tap or drag release during the exit animation and any call while hidden.
        if (closing || getVisibility() != View.VISIBLE) {
            return;
        }
        closing = true;
        // Detaching the adapter drops the pages; the transform and both alphas are restored so the
        // next watch() starts from a neutral state.
        Runnable end = new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                viewPager.setAdapter(null);
                pages.clear();
                resetPagerTransform();
                viewPager.setAlpha(1f);
                setBackgroundAlpha(1f);
                closing = false;
            }
        };
        // Without a thumbnail the pager keeps its current, possibly dragged, transform and fades
        // out; with one it shrinks onto the thumbnail fully opaque while only the background
        // fades.
        float[] target = thumbnailTransform(viewPager.getCurrentItem());
        if (target == null) {
            animatePager(viewPager.getScaleX(), viewPager.getTranslationX(), viewPager.getTranslationY(), 0f, 0f, end);
        } else {
            animatePager(target[0], target[1], target[2], 1f, 0f, end);
        }
    }

    private void updateIndex(int position) {
        indexView.setVisibility(imageData.size() > 1 ? View.VISIBLE : View.GONE);
        // Position is zero-based: the first of 3 pictures reads "1/3".
        indexView.setText((position + 1) + "/" + imageData.size());
    }

    private void setBackgroundAlpha(float alpha) {
        Drawable bg = getBackground();
        if (bg != null) {
            // Clamps to 0..1 and maps onto 0..255, e.g. 0.5 gives 127.
            bg.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        }
    }

    private float backgroundAlpha() {
        Drawable bg = getBackground();
        // Without a background, 1 is reported, and setBackgroundAlpha changes nothing anyway.
        return bg == null ? 1f : bg.getAlpha() / 255f;
    }

    private void resetPagerTransform() {
        viewPager.setScaleX(1f);
        viewPager.setScaleY(1f);
        viewPager.setTranslationX(0f);
        viewPager.setTranslationY(0f);
    }

    /**
     * Scale and translation that lay the fitted picture at position over its thumbnail, or null
     * when the thumbnail's place is unknown.
     */
    private float[] thumbnailTransform(int position) {
        // Null also before layout, when there is no size to fit into.
        if (position < 0 || position >= viewData.size() || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        ViewData data = viewData.get(position);
        if (data == null || data.getTargetWidth() <= 0 || data.getTargetHeight() <= 0) {
            return null;
        }
        float w = getWidth();
        float h = getHeight();
        // size of the picture fitted into the viewer; the whole viewer while it is unknown
        float shownW = w;
        float shownH = h;
        if (data.getImageWidth() > 0 && data.getImageHeight() > 0) {
            // Fit-centre size: a 1080x1920 viewer and a 1000x500 picture give fit = min(1.08,
            // 3.84) = 1.08, so the picture shows at 1080x540; a 200x200 thumbnail then gives scale
            // = max(0.185, 0.370) = 0.370. Taking the larger ratio makes the scaled picture cover
            // the thumbnail's whole box.
            float fit = Math.min(w / data.getImageWidth(), h / data.getImageHeight());
            shownW = data.getImageWidth() * fit;
            shownH = data.getImageHeight() * fit;
        }
        float scale = Math.max(data.getTargetWidth() / shownW, data.getTargetHeight() / shownH);
        int[] location = new int[2];
        // Both centres are on-screen positions, so the viewer's own offset cancels out: a viewer
        // at x 0, 1080 wide, and a thumbnail at x 100, 200 wide, give tx = 100 + 100 - 540 = -340.
        // The pager scales about its centre, so scale then translation puts it over the thumbnail.
        getLocationOnScreen(location);
        float tx = data.getTargetX() + data.getTargetWidth() / 2f - (location[0] + w / 2f);
        float ty = data.getTargetY() + data.getTargetHeight() / 2f - (location[1] + h / 2f);
        return new float[]{scale, tx, ty};
    }

    private boolean moveToThumbnail(int position) {
        float[] t = thumbnailTransform(position);
        if (t == null) {
            // On false the pager transform is left untouched.
            return false;
        }
        viewPager.setScaleX(t[0]);
        viewPager.setScaleY(t[0]);
        viewPager.setTranslationX(t[1]);
        viewPager.setTranslationY(t[2]);
        return true;
    }

    // Animates the pager to the given scale/translation/alpha and the background to bgAlpha.
    private void animatePager(float scale, float tx, float ty, float alpha, final float bgAlpha, Runnable end) {
        // Starting from the current background alpha makes a spring-back after a partial drag fade
        // from where the drag left it; the drawable's alpha is not a view property, so a separate
        // ValueAnimator drives it.
        final float fromAlpha = backgroundAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                setBackgroundAlpha(fromAlpha + (bgAlpha - fromAlpha) * f);
            }
        });
        animator.start();
        ViewPropertyAnimator pager = viewPager.animate().scaleX(scale).scaleY(scale)
                .translationX(tx).translationY(ty).alpha(alpha).setDuration(DURATION);
        if (end != null) {
            pager.withEndAction(end);
        }
        pager.start();
    }

    private boolean currentPageScaled() {
        ScaleImageView page = pages.get(viewPager.getCurrentItem());
        // False also when the current page has not been created yet.
        return page != null && page.isScaled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!doDrag || closing) {
            // Without doDrag, or while closing, every touch goes straight to the pager and its
            // pages.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is not taken, so the pager and the page still see the whole
                // gesture until a drag is recognised.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // One finger on an unzoomed page (a zoomed page pans instead), beyond the slop and
                // more vertical than horizontal, since sideways motion is paging: dx 10, dy 30
                // with slop 24 starts a drag. Returning true sends the rest of the gesture to
                // onTouchEvent.
                if (ev.getPointerCount() == 1 && !currentPageScaled()
                        && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // the viewer covers the screen: touches never reach what lies below
            return true;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        // Fraction of the height dragged, capped at 1: dy 480 on 1920 gives 0.25, so background
        // alpha 0.75 and, for type 2, scale 0.75; the 0.5 floor on scale is reached at half the
        // height.
        float progress = Math.min(1f, Math.abs(dy) / getHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                viewPager.setTranslationY(dy);
                if (dragType == 2) {
                    float scale = Math.max(0.5f, 1f - progress);
                    viewPager.setScaleX(scale);
                    viewPager.setScaleY(scale);
                    viewPager.setTranslationX(dx);
                }
                setBackgroundAlpha(1f - progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Both up and cancel end the drag; beyond a sixth of the height (320 px on 1920)
                // it closes, otherwise it animates back to full size with an opaque background.
                if (Math.abs(dy) > getHeight() / 6f) {
                    close();
                } else {
                    animatePager(1f, 0f, 0f, 1f, 1f, null);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads imageData live, so the count matches whatever list was last set.
            return imageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ScaleImageView page = new ScaleImageView(container.getContext());
            page.setOnGestureListener(new ScaleImageView.OnGestureListener() {
                @Override
                public void onTap() {
                    close();
                }

                @Override
                public void onLongPress() {
                    if (onItemLongClickListener != null) {
                        // Reports the position captured when the page was built, together with the
                        // page view.
                        onItemLongClickListener.onItemLongClick(position, page);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Replaces any earlier page stored at this position.
            pages.put(position, page);
            if (imageLoader != null) {
                // The loader gets the page's inner ImageView, not the page; without a loader the
                // page stays empty.
                imageLoader.displayImage(position, imageData.get(position), page.getImageView());
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removes the entry only when it still holds this page, so a newer page already stored
            // at the same position stays.
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }
    }
}
