// Stand-in for the beauty-effect SDK's effect package kind (com.effectsar.labcv.common.model.EffectType).
package com.effectsar.labcv.common.model;

public enum EffectType {
    LITE_ASIA, STANDARD_ASIA
}
