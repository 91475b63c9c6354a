package video.com.relavideolibrary.model;

/**
 * A music category: name, the icons for its selected and unselected tab, and the code its list is
 * fetched by.
 */
public class MusicCategoryBean {
    public String categoryName;
    public int selectImage;
    public int unSelectImage;
    public int categoryCode;
}
