// Stand-in for the beauty-effect SDK's frame output (com.effectsar.labcv.common.model.ProcessOutput).
package com.effectsar.labcv.common.model;

/**
 * Mutable holder for a processed frame's texture id and size.
 */
public class ProcessOutput {
    private int texture;
    private int width;
    private int height;

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
