/*
 * Lazily created singleton that broadcasts image results. Listeners registered through setListener
 * are kept in a static list, and setData hands the same list to each of them in the order they
 * were added. A listener added twice is called twice, and removeListener drops only one
 * occurrence.
 */
package com.selvidor.modules.gallery;

import com.selvidor.modules.select_image.ImageBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageDataResultListenerManager {
    private static ImageDataResultListenerManager instance;
    private static List<OnImageDataResultListener> listeners = new ArrayList<OnImageDataResultListener>();

    public static ImageDataResultListenerManager getInstance() {
        if (instance == null) {
            instance = new ImageDataResultListenerManager();
        }
        return instance;
    }

    public void setListener(OnImageDataResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnImageDataResultListener listener) {
        listeners.remove(listener);
    }

    public void setData(ArrayList<ImageBean> datas) {
        Iterator<OnImageDataResultListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            OnImageDataResultListener listener = iter.next();
            listener.onImageDataResult(datas);
        }
    }
}
