package video.com.relavideolibrary.interfaces;

/**
 * Fetches the music of a category (MusicCategoryBean.categoryCode) and answers through the callback.
 */
public interface MusicListCallback {
    void getMusicList(int categoryCode, MusicListSyncDataCallback musicListSyncDataCallback);
}
