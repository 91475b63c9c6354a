/*
 * Holds one slot of the picture grid, where isSelectBtn marks the add-picture button instead of a
 * local file.
 */
package com.selvidor.modules.main.home.moments;

public class PicBean {
    public String localUrl;
    public boolean isShowingBar = false;
    public boolean isSelectBtn = false;

    public PicBean(){}

    public PicBean(boolean isSelectBtnParam){
        isSelectBtn = isSelectBtnParam;
    }

}
