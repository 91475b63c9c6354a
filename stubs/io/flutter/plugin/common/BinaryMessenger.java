// Stand-in for the Flutter embedding: in-process channel plumbing instead of encoded byte messages.
// Channels register their handlers here and send their calls to Dart through it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result result);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
