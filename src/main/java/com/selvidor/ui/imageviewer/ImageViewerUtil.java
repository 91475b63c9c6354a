package com.selvidor.ui.imageviewer;

import android.content.Context;

public class ImageViewerUtil {

    /** Height in px of the system status bar, 0 if the system doesn't tell it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
