/*
 * Reserves space next to each data row of a linear RecyclerView and paints that space as a solid
 * bar. dataIndex maps an adapter position to a data index. getItemOffsets uses it to size the gap
 * before and after the row, and onDraw fills the same gaps with the paint. Both apply the same
 * first/last rules, so the painted bars line up with the reserved space.
 */
package com.selvidor.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;

/**
 * Divider line of size px in colorRes between the data rows of a linear list. drawFirst adds one
 * before the first row, drawLast one after the last. Header, footer and load-more rows of a
 * BaseRecyclerViewAdapter get none.
 */
public class DefaultItemDivider extends RecyclerView.ItemDecoration {

    /**
     * LinearLayoutManager.HORIZONTAL puts dividers left and right of rows; any other value is
     * treated as vertical.
     */
    private final int orientation;
    private final int size;
    private final boolean drawFirst;
    private final boolean drawLast;
    private final Paint paint = new Paint();

    public DefaultItemDivider(Context context, int orientation, int colorRes, int size, boolean drawFirst, boolean drawLast) {
        this.orientation = orientation;
        this.size = size;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Index of the row among the data rows, or -1 for other rows; last[0] tells if it is the last.
     */
    private int dataIndex(RecyclerView parent, View view, boolean[] last) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return -1;
        }
        // Other adapters count every row as data, starting at position 0.
        int first = 0;
        int count = adapter.getItemCount();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter<?> base = (BaseRecyclerViewAdapter<?>) adapter;
            first = base.getHeaderLayoutCount();
            count = base.getData().size();
        }
        // With 2 headers and 5 data items, position 2 gives index 0, position 6 gives index 4 (the
        // last), and position 7, a footer, gives -1.
        int index = position - first;
        if (index < 0 || index >= count) {
            return -1;
        }
        // last[0] is written only for data rows; callers skip the row on -1, so a stale value from
        // an earlier row is never read.
        last[0] = index == count - 1;
        return index;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] last = new boolean[1];
        int index = dataIndex(parent, view, last);
        if (index < 0) {
            return;
        }
        // With 5 data rows and both flags off, rows 0 to 3 get a gap after them and row 4 gets
        // none, giving 4 dividers between rows.
        int before = index == 0 && drawFirst ? size : 0;
        int after = !last[0] || drawLast ? size : 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // One flag array serves the whole loop instead of one allocation per child on every frame.
        boolean[] last = new boolean[1];
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = dataIndex(parent, child, last);
            if (index < 0) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // The bar sits just outside the child's margins and follows its translation, so
                // rows moving in an item animation carry their divider along.
                int left = child.getLeft() - lp.leftMargin + Math.round(child.getTranslationX());
                int right = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                if (index == 0 && drawFirst) {
                    c.drawRect(left - size, top, left, bottom, paint);
                }
                if (!last[0] || drawLast) {
                    c.drawRect(right, top, right + size, bottom, paint);
                }
            } else {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
                int bottom = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                if (index == 0 && drawFirst) {
                    c.drawRect(left, top - size, right, top, paint);
                }
                if (!last[0] || drawLast) {
                    c.drawRect(left, bottom, right, bottom + size, paint);
                }
            }
        }
    }
}
