package video.com.relavideolibrary.interfaces;

import java.util.List;

import video.com.relavideolibrary.model.MusicCategoryBean;

/**
 * Supplies the music categories the video editor offers.
 */
public interface MusicCategoryCallback {
    List<MusicCategoryBean> getMusicCategoryData();
}
