package com.selvidor.modules.select_image;

import java.io.Serializable;

/**
 * A folder of local images as listed by the folder picker. The first entry of the list stands for
 * all images and has no dir.
 */
public class ImageFolderBean implements Serializable {
    private String dir;
    private String name;
    private String firstImagePath;
    private int count;

    public ImageFolderBean(String dir, String name, String firstImagePath) {
        this.dir = dir;
        this.name = name;
        this.firstImagePath = firstImagePath;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
