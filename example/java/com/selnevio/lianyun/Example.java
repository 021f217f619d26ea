/*
 * Runs the app's native side under Robolectric from a JSON script. It sets the token-service and
 * heard properties before MainActivity is built, creates the chat view through the registered view
 * type, then replays the script's calls on the channel one at a time. Each call and each answer is
 * printed, in both directions. Every call is followed by a wait that passes real time and drains
 * the main looper together, so timer threads and posted UI work both move on. At the end the
 * window is drawn into a PNG.
 */
package com.selnevio.lianyun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.NativeNui;
import com.selnevio.lianyun.token.Auth;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tokenservice.TokenService;

/**
 * The host's part, played under Robolectric: starts MainActivity, creates the chat screen through
 * the registered view type, sends Flutter's calls from a JSON script (-Dscript=FILE, by default
 * example/script.json), prints what comes back, and writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    @Test
    public void run() throws Exception {
        JSONObject script = JSON.parseObject(new String(Files.readAllBytes(
                Paths.get(System.getProperty("script", "example/script.json"))), StandardCharsets.UTF_8));
        TokenService tokenService = new TokenService(86400);
        // Auth reads this property on each token request, so every token fetched during the run
        // comes from the local service just started.
        System.setProperty(Auth.TOKEN_SERVICE_PROPERTY, tokenService.getUrl());
        System.setProperty(NativeNui.HEARD_PROPERTY, script.getString("heard"));
        Application application = RuntimeEnvironment.getApplication();
        // Granted up front so that any check for microphone permission during the run finds it
        // held.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // setup() takes the activity through create, start and resume, so configureFlutterEngine
        // has already registered the channel handler and the view factory when the next lines use
        // them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // Prints every call the native side sends toward Flutter, interleaved with the script's
        // own output.
        dart.setDartListener((channel, call) -> System.out.println("native -> Flutter: " + call.method + " " + JSON.toJSONString(call.arguments)));
        // Id 1 with the script's creationParams goes to the factory registered under VIEW_TYPE, so
        // the chat screen exists before the first scripted call.
        activity.getFlutterEngine().getPlatformViewsController()
                .createView(MainActivity.VIEW_TYPE, 1, script.getJSONObject("creationParams"));
        for (Object item : script.getJSONArray("calls")) {
            JSONObject step = (JSONObject) item;
            String method = step.getString("method");
            System.out.println("Flutter -> native: " + method + " " + JSON.toJSONString(step.get("arguments")));
            // Each call goes to MainActivity's handler on CHANNEL, and whichever of the three
            // answers it gives is printed; an answer given later, such as one left to
            // VoiceManager, prints whenever it arrives.
            dart.callNative(MainActivity.CHANNEL, new MethodCall(method, step.get("arguments")), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    System.out.println("  answer to " + method + ": " + JSON.toJSONString(result));
                }

                @Override
                public void error(String code, String message, Object details) {
                    System.out.println("  error answer to " + method + ": " + code + " " + message);
                }

                @Override
                public void notImplemented() {
                    System.out.println("  " + method + " is not implemented");
                }
            });
            // A step without waitMs reads as 0, which skips the sleep loop but still runs the
            // looper's due tasks once.
            wait(step.getIntValue("waitMs"));
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/example-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
        // Stopped only after the screen is written, since any scripted call may need a token
        // before then.
        tokenService.stop();
    }

    /**
     * Lets real time pass (typing and speech run on timer threads) while the main looper runs.
     */
    private static void wait(int millis) throws InterruptedException {
        // Each round sleeps 20 ms of real time and then advances the paused main looper by the
        // same 20 ms, so timer threads and delayed UI posts stay in step; a waitMs of 100 gives
        // about five rounds.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final idle runs whatever became due in the last round, so a step's effects are on
        // screen before the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
