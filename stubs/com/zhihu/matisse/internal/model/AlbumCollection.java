// Stand-in for Matisse's album list loader (com.zhihu.matisse.internal.model.AlbumCollection).
// Queries MediaStore through a LoaderManager for the media types in SelectionSpec and delivers one row
// per folder (bucket), newest first, headed by an "All" row: columns as Album.valueOf reads them.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;
    private Context context;
    private LoaderManager loaderManager;
    private AlbumCallbacks callbacks;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.context = activity.getApplicationContext();
        this.loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }

    /**
     * Matisse's AlbumCollection saves and restores the index of the current album in these two
     * methods; this stub keeps no selected album at all.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // nothing kept: albums are read again from MediaStore
    }

    public void onSaveInstanceState(Bundle outState) {
        // nothing to keep, see onRestoreInstanceState
    }

    public void onDestroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    public void loadAlbums() {
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumLoader(context, SelectionSpec.getInstance());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (callbacks != null) {
            callbacks.onAlbumLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private static final class AlbumLoader extends CursorLoader {
        private static final String[] PROJECTION = {MediaStore.MediaColumns._ID, Album.COLUMN_ID, Album.COLUMN_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        private static final String[] COLUMNS = {Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT};

        AlbumLoader(Context context, SelectionSpec spec) {
            super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection(spec.mimeTypeSet.size()),
                    mimeTypes(spec), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        }

        private static String selection(int n) {
            StringBuilder sb = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND " + MediaStore.MediaColumns.MIME_TYPE + " IN (");
            for (int i = 0; i < n; i++) {
                sb.append(i == 0 ? "?" : ",?");
            }
            return sb.append(')').toString();
        }

        private static String[] mimeTypes(SelectionSpec spec) {
            List<String> types = new ArrayList<>();
            for (MimeType t : spec.mimeTypeSet) {
                types.add(t.toString());
            }
            return types.toArray(new String[0]);
        }

        @Override
        public Cursor loadInBackground() {
            Cursor media = super.loadInBackground();
            MatrixCursor albums = new MatrixCursor(COLUMNS);
            if (media == null) {
                return albums;
            }
            // bucket id -> {name, cover uri, count}, in order of each bucket's newest item
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            Uri allCover = null;
            try {
                while (media.moveToNext()) {
                    String bucket = media.getString(media.getColumnIndexOrThrow(Album.COLUMN_ID));
                    Object[] row = buckets.get(bucket);
                    if (row == null) {
                        Uri cover = Item.valueOf(media).getContentUri();
                        if (allCover == null) {
                            allCover = cover;
                        }
                        row = new Object[]{bucket, media.getString(media.getColumnIndexOrThrow(Album.COLUMN_NAME)), cover.toString(), 0L};
                        buckets.put(bucket, row);
                    }
                    row[3] = (Long) row[3] + 1;
                }
                albums.addRow(new Object[]{Album.ALBUM_ID_ALL, "All", allCover == null ? null : allCover.toString(), (long) media.getCount()});
            } finally {
                media.close();
            }
            for (Object[] row : buckets.values()) {
                albums.addRow(row);
            }
            return albums;
        }
    }
}
