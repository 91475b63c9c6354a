/*
 * Serializable holder of a song's id, names, two album logo sizes, location and link; toString
 * prints only the id and song name.
 */
package com.selvidor.bean.comment;

import java.io.Serializable;

/**
 * The song attached to a voice comment.
 */
public class CommentVoiceBean implements Serializable {
    public long songId;
    public String songName;
    public String artistName;
    public String albumName;
    public String albumLogo100;
    public String albumLogo444;
    public String songLocation;
    public String toURL;

    @Override
    public String toString() {
        return "CommentVoiceBean{songId=" + songId + ", songName='" + songName + "'}";
    }
}
