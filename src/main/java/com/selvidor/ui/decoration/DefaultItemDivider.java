package com.selvidor.ui.decoration;

import android.content.Context;

/**
 * The same list divider under the name some screens import.
 */
public class DefaultItemDivider extends com.selvidor.ui.widget.recyclerview.decoration.DefaultItemDivider {

    public DefaultItemDivider(Context context, int orientation, int colorRes, int size, boolean drawFirst, boolean drawLast) {
        super(context, orientation, colorRes, size, drawFirst, drawLast);
    }
}
