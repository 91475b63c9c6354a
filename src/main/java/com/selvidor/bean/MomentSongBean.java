/*
 * Song attached to a moment: its id, names, two album logo sizes, location and link.
 */
package com.selvidor.bean;

public class MomentSongBean {
    public long songId;
    public String songName;
    public String artistName;
    public String albumName;
    public String albumLogo100;
    public String albumLogo444;
    public String songLocation;
    public String toURL;
}
