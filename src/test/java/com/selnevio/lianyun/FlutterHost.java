/*
 * Stands in for the Flutter side in Robolectric tests. It opens chat screens through the engine's
 * platform view controller, invokes native handlers on MainActivity.CHANNEL and records, in
 * toFlutter, every call that native code sends toward Dart. Real threads and the paused main
 * looper are kept in step by idle, so tests act, then idle or waitFor before asserting. Views
 * opened here are tracked so close can dispose of them together.
 */
package com.selnevio.lianyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevio.lianyun.ai.CustomAiView;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;

/**
 * Plays Flutter's side for the tests: MainActivity, the chat screen made through the registered
 * view type, calls over the channel, and what native code sends back.
 */
class FlutterHost {
    /**
     * setup() takes the activity through create, start and resume. The fields below read its
     * engine during initialisation, so this field must stay declared first.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * A copy-on-write list lets sent stream over it while another thread appends.
     */
    final List<MethodCall> toFlutter = new CopyOnWriteArrayList<>();
    private final DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
    private final PlatformViewsController views = activity.getFlutterEngine().getPlatformViewsController();
    /**
     * Ids given to createView and not yet disposed. openChat numbers the next view as this size
     * plus one, so the first view gets id 1.
     */
    private final List<Integer> openViews = new ArrayList<>();

    FlutterHost() {
        dart.setDartListener((channel, call) -> toFlutter.add(call));
    }

    /**
     * Keys null: the screen has no speech.
     */
    CustomAiView openChat(String pageId, String key, String openVoice, String bottomBarHeight) {
        // A null key also nulls keySecret and keyId, so the screen gets no speech credentials at
        // all.
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        params.put("key", key);
        params.put("keySecret", key == null ? null : "secret");
        params.put("keyId", key == null ? null : "key-id");
        params.put("openVoice", openVoice);
        params.put("bottomBarHeight", bottomBarHeight);
        int id = openViews.size() + 1;
        openViews.add(id);
        // The platform view is a container whose first child is the chat view. idle(50) lets
        // posted main-thread setup run before that child is read.
        ViewGroup container = (ViewGroup) views.createView(MainActivity.VIEW_TYPE, id, params).getView();
        idle(50);
        return (CustomAiView) container.getChildAt(0);
    }

    void dispose(int id) {
        views.disposeView(id);
        // Boxing makes this remove by value; a plain int would remove by index.
        openViews.remove(Integer.valueOf(id));
    }

    void close() {
        // Iterates over a copy because dispose removes entries from openViews.
        for (Integer id : new ArrayList<>(openViews)) {
            dispose(id);
        }
    }

    /**
     * Flutter calls native code; the answer lands in answers: the value, or "error:" and its code.
     */
    List<Object> call(String method, Object arguments) {
        // Replies can come later and on another thread, so the list may still be empty when
        // returned; callers expecting a slow reply poll it with waitFor.
        List<Object> answers = new CopyOnWriteArrayList<>();
        dart.callNative(MainActivity.CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            // A null result is stored as the string "null", so no entry is ever null.
            @Override
            public void success(Object result) {
                // Flutter takes replies on the main thread only.
                answers.add(Looper.myLooper() != Looper.getMainLooper() ? "off the main thread" : result == null ? "null" : result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add("error:" + code + ":" + message);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
        idle(30);
        return answers;
    }

    List<Object> event(String method, String pageId, Object data) {
        return call(method, args("pageId", pageId, "data", data));
    }

    List<Object> sent(String method) {
        // Arguments of each recorded call with this method name, in the order they were sent.
        return toFlutter.stream().filter(c -> c.method.equals(method)).map(c -> c.arguments).collect(Collectors.toList());
    }

    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads key/value pairs. An odd count throws at the missing value, a non-String key fails
        // the cast, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> message(String source, int msgType, String sourceText, String status) {
        // text repeats sourceText, so message("AI", 1, "hi", s) sets both to "hi".
        return args("source", source, "msgType", msgType, "sourceText", sourceText, "text", sourceText, "status", status);
    }

    /**
     * Real time passes (timer threads) while the main looper's clock follows it.
     */
    static void idle(long millis) {
        // Each step sleeps 10 ms and then advances the looper clock 10 ms. idle(50) runs about
        // five steps, fewer if sleeps overrun; a millis of 0 does nothing.
        for (long end = System.nanoTime() + millis * 1_000_000; System.nanoTime() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static boolean waitFor(long millis, BooleanSupplier condition) {
        // Checks before each 20 ms idle and once more after the deadline, so a condition met
        // during the last step still counts.
        for (long end = System.nanoTime() + millis * 1_000_000; System.nanoTime() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(20);
        }
        return condition.getAsBoolean();
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The event sits at x 10, with down and event times both now and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void clickLink(TextView textView, String linkText) {
        Spanned text = (Spanned) textView.getText();
        // Clicks the first clickable span whose covered text equals linkText exactly. The cast
        // above fails if the view holds plain text.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
                span.onClick(textView);
                return;
            }
        }
        throw new AssertionError("no link " + linkText + " in " + text);
    }

    /**
     * Depth-first, parent before children, and the root is included when it matches.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
