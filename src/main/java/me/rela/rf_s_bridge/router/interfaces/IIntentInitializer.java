package me.rela.rf_s_bridge.router.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent of a native route from the route's arguments (a JSON string, may be empty).
 */
public interface IIntentInitializer {
    Intent initializer(Context context, String args);
}
