// Stand-in for the beauty-effect SDK's composer node (com.effectsar.labcv.effect.model.ComposerNode):
// a resource path with its adjustable keys and their intensities (paired by index).
package com.effectsar.labcv.effect.model;

public class ComposerNode {
    private final String path;
    private final String[] keyArray;
    private final float[] intensityArray;

    public ComposerNode(String path, String[] keyArray, float[] intensityArray) {
        this.path = path;
        this.keyArray = keyArray;
        this.intensityArray = intensityArray;
    }

    public String getPath() {
        return path;
    }

    public String[] getKeyArray() {
        return keyArray;
    }

    public float[] getIntensityArray() {
        return intensityArray;
    }
}
