// Stand-in for Matisse's album-media loader callbacks (com.zhihu.matisse.internal.model.AlbumMediaCollection);
// only the callback interface is used (the app's own MediaLoader does the loading).
package com.zhihu.matisse.internal.model;

import android.database.Cursor;

public class AlbumMediaCollection {
    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
