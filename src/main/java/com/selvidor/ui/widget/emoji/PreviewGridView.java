/*
 * Grid that shows a floating, enlarged preview of an item while a finger is held on it, and
 * reports short taps to a MyOnItemClickListener. Touch handling starts only once
 * setPreviewRelativeLayout stores the preview images and container and installs a listener that
 * consumes every event. A press held 200 ms or longer turns on preview mode. In preview mode each
 * event maps the finger to a cell through arr and moves a gray highlight and the preview to that
 * item; lifting or cancelling clears both.
 */
package com.selvidor.ui.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selvidor.R;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.SizeUtils;

import java.util.ArrayList;

public class PreviewGridView extends GridView {

    private Context context;
    private boolean isPreviewing = false;
    /**
     * Time of the current press in milliseconds. 0 means no press is in progress, which keeps the
     * long-press check from firing after a release.
     */
    private long actionDownTime = 0;
    /**
     * Presses shorter than this many milliseconds count as taps; longer ones open the preview.
     */
    private int clickTime = 200;
    private RelativeLayout previewView, previewRelativeLayout;
    /**
     * Maps [row][column] to item index in row-major order. It is built on first need and built
     * again after refreshPreviewData.
     */
    private int[][] arr = null;
    private int numRows = 0;
    private int showingChildIndex = -1;
    private ArrayList<String> previewImages = new ArrayList<String>();
    private MyOnItemClickListener onItemClickListener = null;

    public PreviewGridView(Context context) {
        super(context);
        this.context = context;
        initPreviewView();
    }

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPreviewView();
    }

    public PreviewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPreviewView();
    }

    private void initPreviewView() {
        previewView = (RelativeLayout) LinearLayout.inflate(context, R.layout.sticker_preview_view, null);
    }

    /**
     * Fills arr with consecutive indexes by row. With 10 items in 4 columns, numRows is ceil(2.5)
     * = 3 and arr holds 0 to 11, so cells 10 and 11 point past the items; callers reject indexes
     * at or past previewImages.size().
     */
    private void initArr() {
        numRows = (int) Math.ceil((double) getCount() / (double) getNumColumns());
        arr = new int[numRows][getNumColumns()];

        int i = 0;
        for (int m = 0; m < numRows; m++) {
            for (int j = 0; j < getNumColumns(); j++) {
                arr[m][j] = i;
                i++;
            }
        }
    }

    /**
     * The touch listener installed here replaces any earlier one set on this grid.
     */
    public void setPreviewRelativeLayout(final RelativeLayout previewRelativeLayout, final ArrayList<String> previewImages) {
        refreshPreviewData(previewImages);
        this.previewRelativeLayout = previewRelativeLayout;

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (onItemClickListener != null) {
                            if (System.currentTimeMillis() - actionDownTime < clickTime) {
                                if (arr == null) {
                                    initArr();
                                }

                                // Column and row come from dividing the touch point by the first
                                // child's size, so all cells are taken to share that size.
                                int myX = (int) Math.floor(event.getX() / getChildAt(0).getMeasuredWidth());
                                int myY = (int) Math.floor(event.getY() / getChildAt(0).getMeasuredHeight());
                                if (myX >= 0 && myX < getNumColumns() && myY >= 0 && myY < numRows) {
                                    if (arr[myY][myX] < PreviewGridView.this.previewImages.size()) {
                                        onItemClickListener.onItemClick(getChildAt(arr[myY][myX]));
                                    }
                                }
                            }
                        }
                        // a short tap also resets the preview state, like a cancel
                    case MotionEvent.ACTION_CANCEL:
                        // Lets parents intercept touches again, leaves preview mode and clears the
                        // highlight. Zeroing actionDownTime keeps the check below from restarting
                        // the preview on this same event.
                        requestDisallowInterceptTouchEvent(false);
                        isPreviewing = false;
                        actionDownTime = 0;
                        cleanShowing(-1);
                        break;
                }

                // Checked on every event, not only on moves. Once 200 ms have passed since the
                // down, the next event to arrive stops the parent from taking the gesture and
                // starts preview mode.
                if (actionDownTime != 0 && (System.currentTimeMillis() - actionDownTime) >= clickTime) {
                    requestDisallowInterceptTouchEvent(true);
                    isPreviewing = true;
                }

                if (isPreviewing) {
                    showPreviewView(event);
                } else {
                    PreviewGridView.this.previewRelativeLayout.removeAllViews();
                }

                // Consuming every event keeps GridView's own click handling from seeing them, so
                // taps reach callers only through MyOnItemClickListener.
                return true;
            }
        });
    }

    /**
     * Copies the list and drops arr so the next lookup rebuilds it with the current item and
     * column counts.
     */
    public void refreshPreviewData(ArrayList<String> previewImages) {
        this.previewImages.clear();
        this.previewImages.addAll(previewImages);
        arr = null;
    }

    private void showPreviewView(MotionEvent event) {
        if (arr == null) {
            initArr();
        }

        int myX = (int) Math.floor(event.getX() / getChildAt(0).getMeasuredWidth());
        int myY = (int) Math.floor(event.getY() / getChildAt(0).getMeasuredHeight());

        if (myX >= 0 && myX < getNumColumns() && myY >= 0 && myY < numRows) {
            if (arr[myY][myX] >= previewImages.size()) {
                previewRelativeLayout.removeAllViews();
                cleanShowing(-1);
                return;
            }

            // Moving within the same cell does nothing, so the image is not reloaded on every move
            // event.
            if (showingChildIndex != arr[myY][myX]) {
                previewRelativeLayout.removeAllViews();

                cleanShowing(arr[myY][myX]);

                getChildAt(showingChildIndex).setBackgroundColor(context.getResources().getColor(R.color.gray));

                SimpleDraweeView previewImg = (SimpleDraweeView) previewView.findViewById(R.id.image);
                previewImg.setController(Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(ImageUtils.buildNetPictureUrl(previewImages.get(showingChildIndex))))
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {
                                super.onSubmit(id, callerContext);
                                previewView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                previewView.findViewById(R.id.progress).setVisibility(View.GONE);
                            }
                        })
                        .build());

                int[] location = new int[2];
                getChildAt(showingChildIndex).getLocationInWindow(location);

                // Centers the preview over the column. With 100 px cells, column 2, 10 px left
                // padding and a 300 px preview width, x = 200 + 10 + 50 - 150 = 110.
                float x = getChildAt(0).getMeasuredWidth() * myX + getPaddingLeft() + (getChildAt(0).getMeasuredWidth() / 2) - context.getResources().getDimension(R.dimen.sticker_preview_width) / 2;

                if (previewView.getMeasuredWidth() == 0) {
                    previewView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                }
                // Pulls the preview back inside the screen with a 10 px margin. A 300 px preview
                // at x 900 on a 1080 px screen gives 1200 > 1080, so x moves by 1080 - 1210 = -130
                // to 770, and its right edge sits at 1070.
                if ((previewView.getMeasuredWidth() + x) > AppInit.displayMetrics.widthPixels) {
                    x += (AppInit.displayMetrics.widthPixels - (previewView.getMeasuredWidth() + x + 10));
                }

                previewView.setX(x);

                // Places the preview 150 dp above the item's top in the window, but no nearer the
                // top than half the title height.
                float y = location[1] - SizeUtils.dip2px(context, 150f);

                if (y >= context.getResources().getDimension(R.dimen.title_height) / 2) {
                    previewView.setY(y);
                } else {
                    previewView.setY(context.getResources().getDimension(R.dimen.title_height) / 2);
                }


                // The earlier removeAllViews detached previewView, so it has no parent here;
                // adding a view that still had a parent would throw.
                previewRelativeLayout.addView(previewView);
            }
        } else {
            previewRelativeLayout.removeAllViews();
            cleanShowing(-1);
            return;
        }
    }

    /**
     * The old cell's background is reset only when the stored index is in range, so -1 can be
     * stored and later passed through without a child lookup.
     */
    private void cleanShowing(int index) {
        if (showingChildIndex >= 0 && showingChildIndex < getCount()) {
            getChildAt(showingChildIndex).setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        showingChildIndex = index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid grow to fit all its rows instead of keeping to
        // the height its parent offers.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public MyOnItemClickListener getMyOnItemClickListener() {
        return onItemClickListener;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface MyOnItemClickListener {
        void onItemClick(View v);
    }
}
