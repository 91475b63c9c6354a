/*
 * Serializable camera settings: beauty on, camera id 1, and eye and face scale zero by default.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class CameraConfigBean implements Serializable{
    public boolean isBeautiful = true;
    //前后置摄像头
    public int cameraId = 1;
    //大眼
    public int eyeScale = 0;
    //瘦脸
    public int faceScale = 0;
}
