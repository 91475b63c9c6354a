package com.selvidor.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of {@code space} px around the cells of a grid: outer edges get a full gap, the gap
 * between two columns is split between them. A cell spanning the whole row gets no side gaps.
 */
public class RechargeItemDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public RechargeItemDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = space;
        outRect.bottom = space;
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            outRect.left = space;
            outRect.right = space;
            return;
        }
        int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spans) {
            return;
        }
        int column = lp.getSpanIndex();
        // column c of n: left = space - c * space / n, right = (c + 1) * space / n
        outRect.left = space - column * space / spans;
        outRect.right = (column + 1) * space / spans;
    }
}
