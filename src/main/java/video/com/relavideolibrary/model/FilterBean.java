package video.com.relavideolibrary.model;

/**
 * A video filter: its name and the raw resource of its lookup table (-1 for none).
 */
public class FilterBean {
    public String filterName;
    public int filterId;
}
