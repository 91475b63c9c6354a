// Stand-in for the Flutter embedding: whether a FlutterFragment's view is see-through.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
