// Stand-in for the beauty-effect SDK's frame input (com.effectsar.labcv.common.model.ProcessInput):
// a GL texture with its size and the camera sensor rotation in degrees.
package com.effectsar.labcv.common.model;

public class ProcessInput {
    private final int texture;
    private final int width;
    private final int height;
    private final int sensorRotation;

    public ProcessInput(int texture, int width, int height, int sensorRotation) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.sensorRotation = sensorRotation;
    }

    public int getTexture() {
        return texture;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSensorRotation() {
        return sensorRotation;
    }
}
