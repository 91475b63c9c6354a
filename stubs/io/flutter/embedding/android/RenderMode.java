// Stand-in for the Flutter embedding: how a FlutterFragment would render (no renderer here).
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture
}
