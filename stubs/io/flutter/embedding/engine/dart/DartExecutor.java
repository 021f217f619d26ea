// Stand-in for the Flutter embedding (the host program): the Dart side's end of every channel.
// Calls from native code reach the listener that the host (the example, a test) sets; calls from
// Dart reach the channel's handler, and a handler that throws answers an error, as Flutter does.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private BiConsumer<String, MethodCall> dartListener;

    public void setDartListener(BiConsumer<String, MethodCall> listener) {
        this.dartListener = listener;
    }

    @Override
    public void send(String channel, MethodCall call) {
        if (dartListener != null) {
            dartListener.accept(channel, call);
        }
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * A call from Dart to native code.
     */
    public void callNative(String channel, MethodCall call, MethodChannel.Result result) {
        try {
            handlers.get(channel).onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.toString(), null);
        }
    }
}
