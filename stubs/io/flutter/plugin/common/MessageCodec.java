// Stand-in for the Flutter embedding: values pass in-process, so a codec only names the format.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
