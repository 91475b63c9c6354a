/*
 * Values passed from a web page to Android: title, moment text, image and url.
 */
package com.selvidor.bean;

/**
 * css 传值给到Android用的类
 */

public class WebMomentsBean {

    public String title;
    public String momentsText;
    public String imageUrl;
    public String url;
}
