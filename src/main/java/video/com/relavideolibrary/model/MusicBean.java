package video.com.relavideolibrary.model;

/**
 * One song of the music lists offered to the video editor.
 */
public class MusicBean {
    public long songId;
    public String songName;
    public String artistName;
    public String albumName;
    public String albumLogo100;
    public String albumLogo444;
    public String songLocation;
    public String toURL;
}
