// Stand-in for the beauty-effect SDK's effect menu item (com.effectsar.labcv.effect.model.EffectButtonItem):
// its composer node (may be null) and the item's chosen intensities.
package com.effectsar.labcv.effect.model;

public class EffectButtonItem {
    private final ComposerNode node;
    private final float[] intensityArray;

    public EffectButtonItem(ComposerNode node, float[] intensityArray) {
        this.node = node;
        this.intensityArray = intensityArray;
    }

    public ComposerNode getNode() {
        return node;
    }

    public float[] getIntensityArray() {
        return intensityArray;
    }
}
