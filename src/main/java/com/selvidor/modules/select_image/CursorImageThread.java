package com.selvidor.modules.select_image;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selvidor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's JPEG and PNG images, newest first, and groups them by folder. The result is
 * handed to the listener on the main thread; folder 0 stands for all images.
 */
public class CursorImageThread extends Thread {

    public interface CursorImageListener {
        void cursorImageComplete(List<ImageBean> list, List<ImageFolderBean> mImageFolders);

        void cursorImageFailed();
    }

    private final Context context;
    private final CursorImageListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CursorImageThread(Context context, CursorImageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        final ArrayList<ImageBean> images = new ArrayList<>();
        final ArrayList<ImageFolderBean> folders = new ArrayList<>();
        final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                deliver(null, null);
                return;
            }
            Map<String, ImageFolderBean> byDir = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ImageBean bean = new ImageBean();
                bean.imageName = path;
                bean.width = cursor.getInt(1);
                bean.height = cursor.getInt(2);
                bean.degree = cursor.getInt(3);
                images.add(bean);
                File parent = new File(path).getParentFile();
                if (parent != null) {
                    ImageFolderBean folder = byDir.get(parent.getAbsolutePath());
                    if (folder == null) {
                        folder = new ImageFolderBean(parent.getAbsolutePath(), parent.getName(), path);
                        byDir.put(parent.getAbsolutePath(), folder);
                    }
                    folder.setCount(folder.getCount() + 1);
                }
            }
            ImageFolderBean all = new ImageFolderBean(null, context.getString(R.string.media_all_images),
                    images.isEmpty() ? null : images.get(0).imageName);
            all.setCount(images.size());
            folders.add(all);
            folders.addAll(byDir.values());
        } catch (RuntimeException e) {
            deliver(null, null);
            return;
        }
        deliver(images, folders);
    }

    // A null list reports a failure. Nothing is delivered to an activity that is closing.
    private void deliver(final ArrayList<ImageBean> images, final ArrayList<ImageFolderBean> folders) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (images == null) {
                    listener.cursorImageFailed();
                } else {
                    listener.cursorImageComplete(images, folders);
                }
            }
        });
    }
}
