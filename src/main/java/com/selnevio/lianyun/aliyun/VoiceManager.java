/*
 * Bridges a Flutter method channel to a speech SDK for push-to-talk recognition and streaming
 * text-to-speech. initRecognition must run first: it builds both SDK instances and the
 * AudioPlayer, and mInit becomes true only when initialize returns 0. startRecognition prepares
 * the microphone and starts a dialog on a background handler thread. The SDK then pulls audio
 * through onNuiNeedAudioData, and stopRecognition stores the pending Result that
 * onNuiEventCallback answers on the main thread. startSpeech splits text into lines and feeds them
 * through a single-thread executor to a streaming synthesis session, whose audio chunks go to the
 * AudioPlayer and whose end clears isStarted.
 */
package com.selnevio.lianyun.aliyun;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.INativeStreamInputTtsCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.selnevio.lianyun.token.Auth;
import com.selnevio.lianyun.token.Utils;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives recognition callbacks from nuiInstance; speech synthesis uses streamInputTtsInstance,
 * whose callbacks are the anonymous class in startTts.
 */
public class VoiceManager implements INativeNuiCallback {
    /**
     * Uses Class.toString, so the tag reads "class " followed by the fully qualified name.
     */
    private static final String TAG = VoiceManager.class.toString();

    /**
     * The recognition engine; null until initRecognition runs and null again after closeSpeech.
     */
    private NativeNui nuiInstance;
    /**
     * The streaming synthesis engine, with the same lifetime as nuiInstance.
     */
    private NativeNui streamInputTtsInstance;
    /**
     * Created by startRecognition and released and nulled when the SDK reports STATE_CLOSE, so it
     * is non-null only between those two points.
     */
    private AudioRecord mAudioRecorder;
    /**
     * Shared by the recorder, the recognition config and the synthesis parameters, so capture and
     * synthesized output both use 16 kHz.
     */
    private final int SAMPLE_RATE = 16000;
    /**
     * True only after initialize returned 0; checkNotInitToast gates stopRecognition on it.
     */
    private boolean mInit = false;
    /**
     * The Flutter reply waiting for a recognition outcome, set by stopRecognition and answered in
     * onNuiEventCallback.
     */
    private MethodChannel.Result result;
    private final Context context;
    /**
     * Posts to the process_thread looper, so setParams and startDialog run off the caller's
     * thread.
     */
    private Handler mHandler;
    private AudioPlayer mAudioTrack;
    /**
     * True while a streaming synthesis session is open. startTts sets it on success, and the
     * complete or failed events and closeSpeech clear it, so startSpeech opens a session only when
     * none is running.
     */
    private boolean isStarted = false;
    /**
     * One worker thread keeps sendStreamInputTts calls in the order the lines were queued.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Toasts and channel replies are posted here so they run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When false, synthesis still starts but the player is not told to play.
     */
    private boolean isMainActivityVisible;

    public VoiceManager(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("process_thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public void initRecognition(String appkey, String accessKeySecret, String accessKey, MethodChannel methodChannel) {
        // Cleared first, so an init that fails or skips initialize leaves the manager reporting
        // not-initialized.
        mInit = false;
        // Instances from an earlier init are released before they are replaced.
        if (nuiInstance != null) {
            nuiInstance.release();
            streamInputTtsInstance.release();
        }
        nuiInstance = new NativeNui();
        streamInputTtsInstance = new NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS);

        // A new player is built on every init. Its start and end are reported to Flutter as
        // playAIVoiceState with state "0" and "2".
        mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
            @Override
            public void playStart() {
                Log.i(TAG, "start play");
                mainHandler.post(() -> {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "0");
                    jsonObject.put("desc", "");
                    methodChannel.invokeMethod("playAIVoiceState", jsonObject);
                });
            }

            @Override
            public void playOver() {
                Log.i(TAG, "play over");
                mainHandler.post(() -> {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "2");
                    jsonObject.put("desc", "");
                    methodChannel.invokeMethod("playAIVoiceState", jsonObject);
                });
            }

            @Override
            public void playSoundLevel(int level) {

            }
        });
        // If any credential is null, the instances and player are still created, but initialize is
        // skipped and mInit stays false.
        if (appkey != null && accessKeySecret != null && accessKey != null) {
            String debugPath = "";
            // Debug output goes to a folder named with the current millis under the external
            // cache. It falls back to the internal cache when getExternalCacheDir returns null.
            if (context.getExternalCacheDir() != null) {
                debugPath = context.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
            } else {
                debugPath = context.getCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
            }
            Utils.createDir(debugPath);
            // Registers this object as the callback, so recognition events, audio pulls and audio
            // state changes arrive in the overrides below.
            int ret = nuiInstance.initialize(this, genInitParams(appkey, accessKey, accessKeySecret, debugPath), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
            if (ret == 0) {
                mInit = true;
            } else {
                String msg = Utils.getMsgWithErrorCode(ret, "init");
                mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
            }
        }
    }

    public void startRecognition() {
        // Stopping synthesis and playback first means that starting a recognition always cuts off
        // speech being played.
        streamInputTtsInstance.stopStreamInputTts();
        mAudioTrack.stop();

        if (mAudioRecorder == null) {
            // Without microphone permission the method returns silently: no dialog is started and
            // no toast is shown.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The recorder is created again after the SDK closes the audio, and reused otherwise.
            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    2560); // 80ms of 16 kHz 16-bit mono audio
            Log.d(TAG, "AudioRecorder new...");
        } else {
            Log.w(TAG, "AudioRecord has been new...");
        }

        // A nonzero start code from the dialog is turned into a toast on the main thread.
        mHandler.post(() -> {
            String params = genParams();

            Log.i(TAG, "nui set params " + params);
            nuiInstance.setParams(params);
            // Push-to-talk mode is used, and in this class the stopDialog call in stopRecognition
            // is what ends the dialog.
            int ret = nuiInstance.startDialog(Constants.VadMode.TYPE_P2T, genDialogParams());
            if (ret != 0) {
                String msg = Utils.getMsgWithErrorCode(ret, "start");
                mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Wraps nls_config with service_type 0. On a JSON error it returns an empty string, which is
     * still passed to setParams.
     */
    private String genParams() {
        String params = "";
        try {
            JSONObject nls_config = getJsonObject();
            JSONObject object = new JSONObject();
            object.put("nls_config", nls_config);
            object.put("service_type", 0);
            params = object.toJSONString();
        } catch (JSONException e) {
        }

        return params;
    }

    /**
     * Audio is sent as opus at SAMPLE_RATE, with intermediate results and punctuation turned on
     * and voice detection turned off.
     */
    private JSONObject getJsonObject() {
        JSONObject nlsConfig = new JSONObject();
        nlsConfig.put("enable_intermediate_result", true);
        nlsConfig.put("enable_punctuation_prediction", true);
        nlsConfig.put("sample_rate", SAMPLE_RATE);
        nlsConfig.put("sr_format", "opus");
        nlsConfig.put("enable_voice_detection", false);
        return nlsConfig;
    }

    /**
     * Passes an empty object through Auth.refreshTokenIfNeed with 300L, so the dialog parameters
     * hold only what that call adds. A JSON error yields an empty string.
     */
    private String genDialogParams() {
        String params = "";
        try {
            JSONObject dialog_param = new JSONObject();
            dialog_param = Auth.refreshTokenIfNeed(dialog_param, 300L);
            params = dialog_param.toJSONString();
        } catch (JSONException e) {
        }
        Log.i(TAG, "dialog params: " + params);
        return params;
    }

    /**
     * Empty credentials leave the values already stored in Auth untouched, so an earlier non-empty
     * value is reused. A ticket without a token only produces a toast, and the init string is
     * still built from it.
     */
    private String genInitParams(String appkey, String accessKey, String accessKeySecret, String debugPath) {
        String str = "";
        try {
            if (!appkey.isEmpty()) {
                Auth.setAppKey(appkey);
            }
            if (!accessKey.isEmpty()) {
                Auth.setAccessKey(accessKey);
            }
            if (!accessKeySecret.isEmpty()) {
                Auth.setAccessKeySecret(accessKeySecret);
            }
            Auth.GetTicketMethod method = Auth.GetTicketMethod.GET_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES;
            Log.i(TAG, "Use method:" + method);
            JSONObject object = Auth.getTicket(method);

            if (!object.containsKey("token")) {
                Log.e(TAG, "Cannot get token!!!");
                mainHandler.post(() -> Toast.makeText(context, "未获得有效临时凭证！", Toast.LENGTH_LONG).show());
            }
            // A fixed device id, endpoint, save_wav flag and service mode, plus the debug path,
            // are added to the ticket before it is serialized.
            object.put("device_id", "empty_device_id");
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            object.put("save_wav", "false");
            object.put("debug_path", debugPath);
            object.put("service_mode", "4");
            str = object.toJSONString();
        } catch (JSONException e) {
        }
        // Only whether the string is empty is logged, so the ticket contents never reach the log.
        Log.i(TAG, "InsideUserContext generated, empty: " + str.isEmpty());
        return str;
    }

    /**
     * If no session is running, one is opened before the first line is sent. If opening it fails,
     * no lines are sent and the method returns.
     */
    public void startSpeech(final String msg, String appkey, String accessKeySecret, String accessKey) {
        if (appkey != null && accessKeySecret != null && accessKey != null) {
            // Each line is sent with its newline restored. For example, "a\nb" becomes two
            // executor tasks that send "a\n" and then "b\n".
            String[] arr = msg.split("\n");
            for (int i = 0; i < arr.length; i++) {
                if (!isStarted) {
                    int ret = startTts(appkey, accessKeySecret, accessKey);
                    if (ret != 0) {
                        return;
                    }
                    isStarted = true;
                }
                final int finalI = i;
                executorService.execute(() -> streamInputTtsInstance.sendStreamInputTts(arr[finalI] + "\n"));
            }
        }
    }

    /**
     * Opens a streaming synthesis session with a fresh STS ticket and fixed voice parameters. The
     * events and data below are delivered to the anonymous callback.
     */
    private int startTts(String appkey, String accessKeySecret, String accessKey) {
        int ret = streamInputTtsInstance.startStreamInputTts(new INativeStreamInputTtsCallback() {
            @Override
            public void onStreamInputTtsEventCallback(StreamInputTtsEvent event, String task_id, String session_id, int ret_code, String error_msg, String timestamp, String all_response) {
                Log.i(TAG, "stream input tts event(" + event + ") session id(" + session_id
                        + ") task id(" + task_id + ") retCode(" + ret_code + ") errMsg(" + error_msg + ")");
                if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED");
                    Log.e(TAG, "===================" + isMainActivityVisible);
                    // Audio data still reaches setAudioData when the activity is hidden; only the
                    // play call is skipped.
                    if (isMainActivityVisible) {
                        mAudioTrack.play();
                        Log.i(TAG, "start play" + isMainActivityVisible);
                    }

                } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS:" + timestamp);
                } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE
                        || event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                    // Completion and failure both end the session, so the next startSpeech opens a
                    // new one.
                    isStarted = false;
                    Log.i(TAG, "play end");
                    if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                        String err = "error_code(" + ret_code + ") error_message(" + error_msg + ")";
                        Log.e(TAG, "STREAM_INPUT_TTS_EVENT_TASK_FAILED: " + err);
                    }
                } else {
                    if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN) {
                        Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN:" + all_response);
                    } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END) {
                        Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_END:" + all_response);
                    }
                }
            }

            @Override
            public void onStreamInputTtsDataCallback(byte[] data) {
                // Empty chunks are skipped, and each non-empty PCM chunk is handed to the player.
                if (data.length > 0) {
                    mAudioTrack.setAudioData(data);
                }
            }
        }, genTicket(appkey, accessKeySecret, accessKey), genParameters(), "", Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_VERBOSE), true);

        // A failed start resets isStarted and shows the SDK's error message as a toast.
        if (ret != 0) {
            Log.i(TAG, "start tts failed " + ret);
            isStarted = false;
            String msg = Utils.getMsgWithErrorCode(ret, "start");
            mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        } else {
            isStarted = true;
        }
        return ret;
    }

    /**
     * Handles credentials as genInitParams does, but asks Auth for an STS ticket and accepts
     * either token or sts_token.
     */
    private String genTicket(String appkey, String accessKeySecret, String accessKey) {
        String str = "";
        try {
            if (!appkey.isEmpty()) {
                Auth.setAppKey(appkey);
            }
            if (!accessKey.isEmpty()) {
                Auth.setAccessKey(accessKey);
            }
            if (!accessKeySecret.isEmpty()) {
                Auth.setAccessKeySecret(accessKeySecret);
            }
            Auth.GetTicketMethod method = Auth.GetTicketMethod.GET_STS_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES;
            Log.i(TAG, "Use method:" + method);
            JSONObject object = Auth.getTicket(method);
            if (!object.containsKey("token") && !object.containsKey("sts_token")) {
                Log.e(TAG, "Cannot get token or sts_token!!!");
                mainHandler.post(() -> Toast.makeText(context, "未获得有效临时凭证！", Toast.LENGTH_LONG).show());
            }
            object.put("url", "wss://nls-gateway-cn-beijing.aliyuncs.com/ws/v1");
            str = object.toString();
        } catch (JSONException e) {
        }
        Log.i(TAG, "user ticket generated, empty: " + str.isEmpty());
        return str;
    }

    /**
     * Output is raw PCM at SAMPLE_RATE, and those bytes are what onStreamInputTtsDataCallback
     * passes to the player.
     */
    private String genParameters() {
        String str = "";
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("enable_subtitle", false);// 合成字幕信息
            parameters.put("voice", "zhixiaoxia");// 合成音色
            parameters.put("format", "pcm"); // 合成数据格式
            parameters.put("sample_rate", SAMPLE_RATE); // 合成数据采样率
            parameters.put("volume", 50); // 合成音量
            parameters.put("speech_rate", 100); // 合成语速
            parameters.put("pitch_rate", 0); // 合成音调

            str = parameters.toString();
        } catch (JSONException e) {
        }
        Log.i(TAG, "user parameters:" + str);
        return str;
    }

    /**
     * Both NativeNui instances are released and dropped here, so initRecognition must run again
     * before any call that uses them; until then stopRecognition only shows the not-initialized
     * toast.
     */
    public void closeSpeech() {
        // Playback is stopped and its track released before the synthesis session and both engines
        // are shut down.
        mAudioTrack.stop();
        mAudioTrack.releaseAudioTrack();
        // stopStreamInputTts is called here only when a session is marked open.
        if (isStarted) {
            streamInputTtsInstance.stopStreamInputTts();
            isStarted = false;
        }
        mAudioTrack.onDestroy();
        nuiInstance.release();
        streamInputTtsInstance.release();
        nuiInstance = null;
        streamInputTtsInstance = null;
        mInit = false;
    }

    /**
     * Returns true after posting a toast when init has not succeeded, and callers return early on
     * true.
     */
    public boolean checkNotInitToast() {
        if (!mInit) {
            mainHandler.post(() -> Toast.makeText(context, "SDK未成功初始化.", Toast.LENGTH_LONG).show());
            return true;
        }
        return false;
    }

    public void stopRecognition(MethodChannel.Result result) {
        if (checkNotInitToast()) {
            return;
        }
        // Stored before stopDialog, so the final result or error callback can answer it.
        this.result = result;
        nuiInstance.stopDialog();
    }

    /**
     * Only replies to Flutter; no SDK or recorder state changes here.
     */
    public void closeRecognition(MethodChannel.Result result) {
        result.success("Recognition closed");
    }

    public void stopSpeech() {
        Log.e(TAG, "==================stopSpeech: ");
        streamInputTtsInstance.stopStreamInputTts();
        mAudioTrack.stop();
    }

    /**
     * Stops synthesis and playback when the host pauses, and does nothing for an engine or player
     * not yet created.
     */
    public void onPause() {
        if (streamInputTtsInstance != null) {
            streamInputTtsInstance.stopStreamInputTts();
        }
        if (null != mAudioTrack) {
            mAudioTrack.stop();
        }
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        switch (nuiEvent) {
            case EVENT_ASR_RESULT: {
                if (null == result) {
                    return;
                }
                // The final text is read from payload.result in the SDK's JSON response and sent
                // as the reply string.
                JSONObject jsonObject = JSON.parseObject(asrResult.allResponse);
                JSONObject payloadObject = jsonObject.getJSONObject("payload");
                String callResult = payloadObject.getString("result");
                // Flutter takes replies on the main thread only; this callback runs on the SDK's.
                MethodChannel.Result reply = result;
                mainHandler.post(() -> reply.success(callResult));
                break;
            }
            case EVENT_ASR_ERROR: {
                // A recognition that fails still answers the stopRecognition call waiting for it.
                if (null == result) {
                    return;
                }
                MethodChannel.Result reply = result;
                // The SDK result code becomes the error code string, and Utils supplies the
                // message text.
                String msg = Utils.getMsgWithErrorCode(resultCode, "recognition");
                mainHandler.post(() -> reply.error(String.valueOf(resultCode), msg, null));
                break;
            }
            // Extra dialog messages are only logged.
            case EVENT_DIALOG_EX:
                Log.i(TAG, "dialog extra message = " + asrResult.asrResult);
                break;
            default:
                break;
        }
    }


    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        if (mAudioRecorder == null) {
            return -1;
        }
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }
        return mAudioRecorder.read(buffer, 0, len);
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged");
        // OPEN starts capture on the recorder made by startRecognition. CLOSE releases it and
        // nulls the field so the next start creates a new one. PAUSE only stops it, so it can be
        // reused.
        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i(TAG, "audio recorder start");
            if (mAudioRecorder != null) {
                mAudioRecorder.startRecording();
            }
            Log.i(TAG, "audio recorder start done");
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i(TAG, "audio recorder close");
            if (mAudioRecorder != null) {
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i(TAG, "audio recorder pause");
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
        }
    }

    @Override
    public void onNuiAudioRMSChanged(float v) {

    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {
        Log.i(TAG, "onNuiVprEventCallback event " + nuiVprEvent);
    }

    /**
     * Read when synthesis starts to decide whether the player is started.
     */
    public void setMainActivityVisible(boolean isMainActivityVisible) {
        this.isMainActivityVisible = isMainActivityVisible;
    }
}
