// Stand-in for the Flutter embedding (the host program): what a MethodChannel talks through.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * A call from native code to the Dart side.
     */
    void send(String channel, MethodCall call);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
