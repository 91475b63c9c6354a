/*
 * Callback that receives the image bean list broadcast by ImageDataResultListenerManager.
 */
package com.selvidor.modules.gallery;

import com.selvidor.modules.select_image.ImageBean;

import java.util.ArrayList;

public interface OnImageDataResultListener {
    public void onImageDataResult(ArrayList<ImageBean> datas);
}
