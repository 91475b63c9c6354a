package video.com.relavideolibrary.interfaces;

import java.util.List;

import video.com.relavideolibrary.model.FilterBean;

/**
 * Supplies the filters the video editor offers.
 */
public interface FilterDataCallback {
    List<FilterBean> getFilterData();
}
