package com.selvidor.live;

import com.effectsar.labcv.common.model.EffectType;

/**
 * Beauty settings shared by the camera views and the bridge. Flutter's "be_isLite" call picks the
 * effect package; data managers built afterwards use it.
 */
public class BeautyConfig {
    public static volatile EffectType mSelEffectType = EffectType.LITE_ASIA;
}
