/*
 * Routes every call Flutter makes on CHANNEL. Chat-screen updates are posted on the default
 * EventBus as MessageEvents, voice work goes to one VoiceManager, and oneKeyLogin drives the
 * phone-number login helper. configureFlutterEngine must run first: it creates the VoiceManager
 * and the channel, registers the chat view factory with that channel so views can call Flutter
 * back, and only then installs the handler. Activity resume and pause are passed on to
 * VoiceManager.
 */
package com.selnevio.lianyun;

import androidx.annotation.NonNull;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.selnevio.lianyun.ai.NativeFragmentViewFactory;
import com.selnevio.lianyun.ai.model.MessageEvent;
import com.selnevio.lianyun.aliyun.VoiceManager;
import com.selnevio.lianyun.utils.FullPortConfig;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;

/**
 * The start: joins Flutter's channel to the chat screen (EventBus events), to the voice of Flutter
 * pages (VoiceManager) and to the one-click login page.
 */
public class MainActivity extends FlutterActivity {
    public static final String CHANNEL = "com.selnevio.lianyun/native";
    public static final String VIEW_TYPE = "native_ai_view";
    private MethodChannel methodChannel;
    private VoiceManager voiceManager;
    /**
     * False until initRecognition has run once; stopSpeech checks it before touching VoiceManager.
     */
    private boolean voiceInitialised;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Created before the handler is set, so no call can reach a null voiceManager; onResume
        // and onPause also rely on it being there.
        voiceManager = new VoiceManager(this);
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
        flutterEngine.getPlatformViewsController().getRegistry()
                .registerViewFactory(VIEW_TYPE, new NativeFragmentViewFactory(methodChannel));
        methodChannel.setMethodCallHandler(this::onMethodCall);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "receiveAIConfigData":
            case "receiveAIHistoryData":
            case "addMessage":
            case "updateLastMessage":
            case "aiPageStateChange":
            case "voiceStateChange":
                // The method name and the raw arguments travel unchanged, and subscribed chat
                // screens decide what to apply; Flutter gets null at once whatever they do.
                EventBus.getDefault().post(new MessageEvent(call.method, call.arguments));
                result.success(null);
                break;
            case "stopSpeech":
                // The chat screens stop too; then the voice of Flutter pages, which has nothing to
                // stop before initRecognition.
                EventBus.getDefault().post(new MessageEvent(call.method, call.arguments));
                if (voiceInitialised) {
                    voiceManager.stopSpeech();
                }
                result.success(null);
                break;
            case "initRecognition":
                // call.argument reads the entries key, keySecret and keyId from the call's map,
                // giving null for a missing one; the flag is set only after initRecognition
                // returns.
                voiceManager.initRecognition(call.argument("key"), call.argument("keySecret"), call.argument("keyId"), methodChannel);
                voiceInitialised = true;
                result.success(null);
                break;
            case "startRecognition":
                voiceManager.startRecognition();
                result.success(null);
                break;
            case "stopRecognition":
                // Answered by VoiceManager with the recognised text.
                voiceManager.stopRecognition(result);
                break;
            case "closeRecognition":
                // As with stopRecognition, the answer to Flutter is left to VoiceManager.
                voiceManager.closeRecognition(result);
                break;
            case "startSpeech":
                // Unlike the event methods, speech takes its text together with the three key
                // values on every request.
                voiceManager.startSpeech(call.argument("text"), call.argument("key"), call.argument("keySecret"), call.argument("keyId"));
                result.success(null);
                break;
            case "oneKeyLogin":
                oneKeyLogin(call.argument("secret"), result);
                break;
            default:
                // Any other method name is answered with notImplemented.
                result.notImplemented();
        }
    }

    private void oneKeyLogin(String secret, MethodChannel.Result result) {
        // The listener answers the pending channel result: the token string on success, or error
        // code tokenFailed with the SDK's message.
        PhoneNumberAuthHelper authHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                result.success(ret);
            }

            @Override
            public void onTokenFailed(String ret) {
                result.error("tokenFailed", ret, null);
            }
        });
        // Order: SDK info first, then the page configuration, then the token request.
        authHelper.setAuthSDKInfo(secret);
        new FullPortConfig(this, authHelper, methodChannel).configAuthPage(this);
        authHelper.getLoginToken(this, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause keep VoiceManager told whether this activity is in front.
        voiceManager.setMainActivityVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        voiceManager.setMainActivityVisible(false);
        // VoiceManager's own pause step runs after its visibility flag has been cleared.
        voiceManager.onPause();
    }
}
