/*
 * Serves image rows for the authority "media" from an in-memory list that addImage fills after
 * writing a real JPEG under the app's external files DCIM folder. install must run before any
 * image is added: it empties the shared static ROWS and registers the provider with Robolectric,
 * so rows from an earlier test do not carry over. query walks ROWS in list order, which is newest
 * first because addImage inserts at the front. It drops rows that fail the numeric id, mime type
 * or bucket filters and copies only the projected columns into a MatrixCursor; getType and the
 * write methods do nothing.
 */
package com.selvidor.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store (authority "media") as the system's provider answers the pickers:
 * real image files in DCIM folders, one row each, filtered by the pickers' mime type / bucket / id
 * selections, newest first.
 */
public class MediaStoreOnDevice extends ContentProvider {
    /**
     * Static so that the static helpers and the provider instance Robolectric creates share the
     * same rows; index 0 is the most recently added row.
     */
    static final List<Map<String, Object>> ROWS = new ArrayList<>();

    /** Registers the provider, empty. */
    public static void install() {
        // Cleared before registering so that ids and dates restart at 1 in each test.
        ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreOnDevice.class, "media");
    }

    /** Writes a w×h JPEG into DCIM/folder and adds its row; returns the file. */
    public static File addImage(String folder, String name, int w, int h, int colour) throws Exception {
        // The _data path points at a file that really exists, so a picker reading the row can open
        // and decode it.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + folder);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A colour of 0 falls back to red, so callers can pass 0 to get the default fill.
        new Canvas(b).drawColor(colour == 0 ? Color.RED : colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<String, Object> row = new HashMap<>();
        // The id and date_modified both come from the list size before insertion: the first image
        // gets 1 and the third gets 3, so a later image has a larger id and a newer date.
        row.put("_id", (long) ROWS.size() + 1);
        row.put("_data", f.getAbsolutePath());
        row.put("_display_name", name);
        row.put("mime_type", "image/jpeg");
        row.put("_size", f.length());
        row.put("width", w);
        row.put("height", h);
        row.put("orientation", 0);
        row.put("duration", 0L);
        // The bucket id is the folder name's String.hashCode as decimal text, so all images in one
        // folder share a bucket, and query compares it as a string.
        row.put("bucket_id", String.valueOf(folder.hashCode()));
        row.put("bucket_display_name", folder);
        row.put("date_modified", (long) ROWS.size() + 1);
        // Inserting at the front keeps ROWS newest first; query ignores sortOrder and relies on
        // this order.
        ROWS.add(0, row);
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A numeric last segment, as in .../media/5, keeps only the row whose _id is 5; a
        // non-numeric segment applies no id filter.
        String last = uri.getLastPathSegment();
        List<String> mimes = new ArrayList<>();
        if (args != null) {
            for (String a : args) {
                // Arguments containing a slash, such as "image/jpeg", are treated as mime types; a
                // bucket id has no slash and is left out of this list.
                if (a.contains("/")) {
                    mimes.add(a);
                }
            }
        }
        // With a bucket_id clause in the selection, the bucket value is taken from the last
        // argument, so callers must place it after any mime arguments.
        String bucket = selection != null && selection.contains("bucket_id=?") ? args[args.length - 1] : null;
        MatrixCursor c = new MatrixCursor(projection);
        for (Map<String, Object> row : ROWS) {
            // A row is skipped when any active filter rejects it; with no id, mime or bucket
            // filter, every row is returned.
            if ((last.matches("\\d+") && !last.equals(String.valueOf(row.get("_id"))))
                    || (!mimes.isEmpty() && !mimes.contains(row.get("mime_type")))
                    || (bucket != null && !bucket.equals(row.get("bucket_id")))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A projection column the row lacks comes out as null instead of failing the
                // query.
                values[i] = row.get(projection[i]);
            }
            c.addRow(values);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
