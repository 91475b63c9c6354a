package com.selvidor.bean;

/**
 * The content of Flutter's recommend/share sheet, sent and received as JSON.
 */
public class RecommendedModel {
    public String recommendedType;
    public String momentsType;
    public String imageUrl;
    public String title;
    public String contentType;
    public String momentsText;
    public String url;
}
