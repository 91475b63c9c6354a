/*
 * A Flutter plugin whose attach and detach callbacks are both empty, so it registers no channels.
 */
package com.belvivo.live.integration;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class RfLiveIntegrationPlugin implements FlutterPlugin {

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
  }
}
