package com.selvidor.ui.imageviewer.listener;

import android.view.View;

public interface OnItemLongClickListener {

    /** A long press on the ImageViewer page at position. */
    void onItemLongClick(int position, View view);
}
