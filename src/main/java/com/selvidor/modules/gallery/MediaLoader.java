/*
 * Loads one album's media from the MediaStore files table through a LoaderManager loader and
 * passes each cursor to the picker's album media callbacks. onCreate must run first, since it sets
 * the context, loader manager and callbacks used later. load starts the loader or keeps an
 * existing one, and reload restarts it with new arguments. The query keeps rows with a positive
 * size and a MIME type from the picker's set, filters by bucket for a single album, and sorts by
 * modification date. When capture is on, the background step puts a camera row in front of the
 * results.
 */
package com.selvidor.modules.gallery;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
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
import com.zhihu.matisse.internal.model.AlbumMediaCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the media of one album (all, or one bucket) of the types in SelectionSpec, newest first, in
 * the background and hands the cursor to the callbacks. With capture on, a camera row comes first.
 */
public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * load and reload share one id, so they act on the same loader.
     */
    private static final int LOADER_ID = 0x4d4c;
    private static final String ARG_ALBUM = "args_album";
    private static final String ARG_CAPTURE = "args_enable_capture";
    /**
     * The capture row in loadInBackground gives one value per column, in this order, so changing
     * one means changing the other.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, "duration"};

    private Context context;
    private LoaderManager loaderManager;
    private AlbumMediaCollection.AlbumMediaCallbacks callbacks;

    public void onCreate(FragmentActivity activity, AlbumMediaCollection.AlbumMediaCallbacks callbacks) {
        this.context = activity.getApplicationContext();
        this.loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }

    public void load(Album target, boolean enableCapture) {
        // initLoader keeps an existing loader and its old arguments, so changing the album needs
        // reload.
        loaderManager.initLoader(LOADER_ID, args(target, enableCapture), this);
    }

    public void reload(Album target, boolean enableCapture) {
        loaderManager.restartLoader(LOADER_ID, args(target, enableCapture), this);
    }

    private static Bundle args(Album target, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ALBUM, target);
        args.putBoolean(ARG_CAPTURE, enableCapture);
        return args;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Album album = args.getParcelable(ARG_ALBUM);
        final boolean capture = args.getBoolean(ARG_CAPTURE);
        // The media types are those of the picker's SelectionSpec, as for the album list.
        List<String> selectionArgs = new ArrayList<>();
        // Example: with the types image/jpeg and image/png the selection reads "_size>0 AND
        // mime_type IN (?,?)", and the two type names become the arguments in the same order.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND " + MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
            selection.append(selectionArgs.isEmpty() ? "?" : ",?");
            selectionArgs.add(type.toString());
        }
        selection.append(')');
        // A null album or the "all" album adds no bucket filter, so the query covers every bucket.
        if (album != null && !album.isAll()) {
            selection.append(" AND bucket_id=?");
            selectionArgs.add(album.getId());
        }
        return new CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection.toString(), selectionArgs.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC") {
            @Override
            public Cursor loadInBackground() {
                Cursor media = super.loadInBackground();
                MatrixCursor head = new MatrixCursor(PROJECTION);
                if (capture) {
                    // Item.ITEM_ID_CAPTURE in the _ID column marks the row as the camera entry;
                    // size and duration are 0.
                    head.addRow(new Object[]{Item.ITEM_ID_CAPTURE, "Capture", "", 0L, 0L});
                }
                // Without a media cursor, the result holds only the capture row, or no rows when
                // capture is off.
                if (media == null) {
                    return head;
                }
                // MergeCursor lists the capture row first, then the media rows.
                return capture ? new MergeCursor(new Cursor[]{head, media}) : media;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns this cursor and closes it when a new one arrives or on reset, so the
        // callbacks must not close it.
        callbacks.onAlbumMediaLoad(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // After a reset the last cursor must no longer be used.
        callbacks.onAlbumMediaReset();
    }
}
