/*
 * Plain holder pairing a packetId with a local file path and integer width and height.
 */
package com.selvidor.modules.main.messages.bean;

public class ImageInfo {
    public String packetId;
    public String localPath;
    public int imgWidth;
    public int imgHeight;
}
