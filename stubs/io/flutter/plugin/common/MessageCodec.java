// Stand-in for the Flutter embedding (the host program): the codec of platform-view creation params.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
