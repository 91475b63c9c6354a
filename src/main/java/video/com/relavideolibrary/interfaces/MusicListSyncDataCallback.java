/*
 * Gets the list of songs fetched for one music category.
 */
package video.com.relavideolibrary.interfaces;

import java.util.List;

import video.com.relavideolibrary.model.MusicBean;

public interface MusicListSyncDataCallback {
    void onSuccess(List<MusicBean> data);
}
