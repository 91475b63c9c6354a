package com.selvidor.ui.imageviewer;

import android.view.View;

/**
 * Loads the picture of one ImageViewer page.
 *
 * @param <T> the type of the viewer's image data
 * @param <V> the view the picture goes into
 */
public interface ImageLoader<T, V extends View> {

    void displayImage(int position, T data, V view);
}
