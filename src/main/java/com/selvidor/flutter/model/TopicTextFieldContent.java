/*
 * Describes one piece of topic input: plain text, an image with its pixel size, or a video with
 * its play time, tagged by ContentType.
 */
package com.selvidor.flutter.model;

public class TopicTextFieldContent {
    public String text;
    public String imageUrl;
    public double pixelWidth;
    public double pixelHeight;
    public String videoUrl;
    public int playTime;
    public ContentType contentType;

    public enum ContentType {
        text,
        image,
        video
    }
}
