package com.selvidor.modules.main.userinfo;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.utils.L;

/**
 * LinearLayoutManager for lists whose data list is changed before the adapter is notified: the
 * RecyclerView's "Inconsistency detected" IndexOutOfBoundsException is logged instead of crashing,
 * and the next notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            L.e("MyLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
