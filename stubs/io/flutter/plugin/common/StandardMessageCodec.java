// Stand-in for the Flutter embedding: the standard codec (values pass in-process, unencoded).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
