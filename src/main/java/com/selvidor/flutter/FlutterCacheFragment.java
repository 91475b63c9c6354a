/*
 * FlutterFragment that takes the engine held by FlutterLifecycle.Companion instead of creating its
 * own, so Flutter state is kept in that shared engine.
 */
package com.selvidor.flutter;

import android.content.Context;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * 使用缓存 FlutterEngine 保存 flutter 状态的 flutter fragment
 */
public class FlutterCacheFragment extends FlutterFragment {
    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return FlutterLifecycle.Companion.getFlutterEngine();
    }

}
