// Stand-in for the beauty-effect SDK's resource locator (com.effectsar.labcv.core.effect.EffectResourceHelper); no effect resources ship here.
package com.effectsar.labcv.core.effect;

import android.content.Context;

public class EffectResourceHelper {
    public EffectResourceHelper(Context context) {
    }
}
