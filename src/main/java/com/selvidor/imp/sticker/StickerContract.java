/*
 * Groups callback interfaces for sticker work: a save-finished signal, delivery of a loaded list,
 * and a change notification.
 */
package com.selvidor.imp.sticker;

import java.util.List;

public class StickerContract {
    public interface SaveStickerCallBack {
        void saveStickerSuccess();
    }

    public interface GetStickerListCallback<T> {
        void getStickerList(List<T> mStickerPackList);
    }

    public interface StickerChangedListener {
        void onStickerChanged();
    }
}
