/*
 * Wraps a native speech SDK for two jobs: live speech recognition fed from the microphone, and
 * streaming text-to-speech played through an AudioPlayer. initRecognition must run first, because
 * it creates both NativeNui instances and the player, and mInit becomes true only when initialize
 * returns 0. startRecognition creates an AudioRecord and starts a dialog on a private handler
 * thread; the SDK then drives the recorder through onNuiAudioStateChanged, pulls samples through
 * onNuiNeedAudioData and reports text through onNuiEventCallback to the OnNuiAudioResult listener.
 * startSpeech opens one TTS session, feeds text lines to it from a single-thread executor, and an
 * anonymous callback turns synthesis events and PCM chunks into playback, while closeSpeech tears
 * both instances down.
 */
package com.selnevio.lianyun.aliyun;

import static android.Manifest.permission.RECORD_AUDIO;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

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
import com.selnevio.lianyun.ai.interfaces.OnNuiAudioResult;
import com.selnevio.lianyun.token.Auth;
import com.selnevio.lianyun.token.Utils;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recognition instance receives this object as its callback in initialize, so the SDK calls
 * the INativeNuiCallback methods below on this same object.
 */
public class VoiceNativeManager implements INativeNuiCallback {
    private static final String TAG = VoiceNativeManager.class.toString();
    /**
     * One rate shared by the AudioRecord, the recognition config and the TTS parameters, so
     * captured, recognized and synthesized audio all agree on 16000 Hz.
     */
    private final int SAMPLE_RATE = 16000;
    private NativeNui nui_instance;
    /**
     * Runs on its own HandlerThread, so setParams and startDialog in startRecognition do not block
     * the thread that calls startRecognition.
     */
    private final Handler mHandler;
    private AudioPlayer mAudioTrack;
    private final Context context;
    private boolean mInit = false;
    private AudioRecord mAudioRecorder;
    /**
     * Gates recognition results: while false, EVENT_ASR_RESULT callbacks are dropped without
     * calling the listener. startRecognition sets it true and stopRecognition sets it from its
     * argument.
     */
    private boolean effective = false;
    private NativeNui stream_input_tts_instance;
    private OnNuiAudioResult onNuiAudioResult;
    private boolean isMainActivityVisible;
    /**
     * True while a streaming TTS session is open; startSpeech opens a new session only when this
     * is false, and the completion or failure event sets it back to false.
     */
    private boolean is_started = false;
    /**
     * A single thread runs queued tasks in submit order, so the lines from startSpeech reach
     * sendStreamInputTts in the same order as in the text.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    public VoiceNativeManager(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("process_thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }


    /**
     * 初始化实时录音识别
     *
     * @param appKey
     * @param accessKeySecret
     * @param accessKey
     * @param player
     * @param audioResult
     */
    public void initRecognition(String appKey, String accessKeySecret, String accessKey, AudioPlayerCallback player, OnNuiAudioResult audioResult) {
        // Cleared first so that a skipped or failed initialize leaves checkNotInitToast reporting
        // the SDK as not initialized.
        mInit = false;
        onNuiAudioResult = audioResult;
        // Instances from an earlier init are released before they are replaced.
        if (nui_instance != null) {
            nui_instance.release();
            stream_input_tts_instance.release();
        }
        nui_instance = new NativeNui();
        stream_input_tts_instance = new NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS);
        mAudioTrack = new AudioPlayer(player);
        // With any credential null, the instances and player still exist but initialize is never
        // called, so mInit stays false and stopRecognition returns early.
        if (appKey != null && accessKeySecret != null && accessKey != null) {
            String debugPath;
            // Debug output goes to the external cache when there is one, else the internal cache;
            // the millisecond suffix gives each init its own directory, such as debug_ followed by
            // the current time.
            if (context.getExternalCacheDir() != null) {
                debugPath = context.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
            } else {
                debugPath = context.getCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
            }
            Utils.createDir(debugPath);
            // genInitParams also stores the non-empty credentials in Auth as a side effect before
            // this object is handed to the SDK as callback.
            int ret = nui_instance.initialize(this, genInitParams(appKey, accessKey, accessKeySecret, debugPath), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
            if (ret == 0) {
                this.mInit = true;
            } else {
                String msg = Utils.getMsgWithErrorCode(ret, "init");
                Log.e(TAG, "initRecognition: " + msg);
            }
        }

    }

    /**
     * 开始录音进行实时语音识别
     */
    public void startRecognition() {
        effective = true;
        // Any TTS stream and its playback are stopped before recording begins, so synthesis and
        // the microphone do not run at the same time.
        stream_input_tts_instance.stopStreamInputTts();
        mAudioTrack.stop();
        // The recorder is created again after the SDK closes the audio, and reused otherwise.
        // Without RECORD_AUDIO permission this returns before any dialog is started, and effective
        // is still left true.
        if (mAudioRecorder == null) {
            int permissionCheck = ActivityCompat.checkSelfPermission(context, RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The buffer of 4 * 640 = 2560 bytes holds 1280 16-bit mono samples, which is 80 ms of
            // audio at 16000 Hz.
            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    4 * 640);
            Log.d(TAG, "AudioRecorder new...");
        } else {
            Log.w(TAG, "AudioRecord has been new...");
        }
        // The recorder is not started here; recording begins only when the SDK reports STATE_OPEN
        // to onNuiAudioStateChanged.
        mHandler.post(() -> {
            String params = genParams();
            Log.i(TAG, "nui set params " + params);
            nui_instance.setParams(params);
            // The dialog stays open until stopRecognition calls stopDialog; a non-zero return is
            // only logged.
            int ret = nui_instance.startDialog(Constants.VadMode.TYPE_P2T, genDialogParams());
            if (ret != 0) {
                String msg = Utils.getMsgWithErrorCode(ret, "start");
                Log.e(TAG, "startRecognition: " + msg);
            }
        });
    }

    /**
     * 生成json参数
     *
     * @return
     */
    private String genParams() {
        // If building the JSON throws, the empty string is returned and handed to setParams as is.
        String params = "";
        try {
            JSONObject nls_config = getJsonObject();
            JSONObject object = new JSONObject();
            // Produces an object of the form {"nls_config":{...},"service_type":0}.
            object.put("nls_config", nls_config);
            object.put("service_type", 0);
            params = object.toJSONString();
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * json语音识别配置
     *
     * @return JSONObject
     */
    private JSONObject getJsonObject() {
        JSONObject nls_config = new JSONObject();
        nls_config.put("enable_intermediate_result", true);
        nls_config.put("enable_punctuation_prediction", true);
        // Matches the rate the AudioRecord captures at, since the SDK reads those samples through
        // onNuiNeedAudioData.
        nls_config.put("sample_rate", SAMPLE_RATE);
        nls_config.put("sr_format", "opus");
        nls_config.put("enable_voice_detection", false);
        return nls_config;
    }

    /**
     * 实时语音识别配置
     *
     * @return
     */
    private String genDialogParams() {
        String params = "";
        try {
            JSONObject dialog_param = new JSONObject();
            // refreshTokenIfNeed returns the object to use, so its result replaces dialog_param
            // rather than relying on the passed one being changed.
            long expireTime = 300;
            dialog_param = Auth.refreshTokenIfNeed(dialog_param, expireTime);
            params = dialog_param.toJSONString();
        } catch (JSONException e) {
        }
        Log.i(TAG, "dialog params: " + params);
        return params;
    }

    /**
     * 生成初始化参数，sdk使用appkey，token等信息初始化服务
     *
     * @param appKey
     * @param accessKey
     * @param accessKeySecret
     * @param debugPath
     * @return
     */
    private String genInitParams(String appKey, String accessKey, String accessKeySecret, String debugPath) {
        // Each credential is written into Auth only when non-empty, so an empty string keeps
        // whatever Auth already holds; initRecognition has already ruled out null.
        String result = "";
        try {
            if (!appKey.isEmpty()) {
                Auth.setAppKey(appKey);
            }
            if (!accessKey.isEmpty()) {
                Auth.setAccessKey(accessKey);
            }
            if (!accessKeySecret.isEmpty()) {
                Auth.setAccessKeySecret(accessKeySecret);
            }
            Auth.GetTicketMethod method = Auth.GetTicketMethod.GET_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES;
            Log.i(TAG, "Use method:" + method);

            // A missing token is only logged; the object is completed and returned anyway, and
            // initialize decides whether it is usable.
            JSONObject object = Auth.getTicket(method);
            if (!object.containsKey("token")) {
                Log.e(TAG, "Cannot get token!!!");
                Log.e(TAG, "未获得有效临时凭证");
            }
            // The fixed keys added to the ticket give the gateway URL, turn off WAV saving, point
            // the SDK at the debug directory and set service_mode.
            object.put("device_id", "empty_device_id");
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            object.put("save_wav", "false");
            object.put("debug_path", debugPath);
            object.put("service_mode", "4");
            result = object.toJSONString();
        } catch (JSONException e) {
        }
        // 初始化参数中含有token，不输出到日志
        Log.i(TAG, "InsideUserContext generated, length:" + result.length());
        return result;
    }

    /**
     * 播放语音合成结果
     *
     * @param str             need 合成语音的文字
     * @param appKey          need app key
     * @param accessKeySecret need accessKeySecret
     * @param accessKey       need accessKey
     */
    public void startSpeech(String str, String appKey, String accessKeySecret, String accessKey) {
        int ret;
        if (appKey == null || accessKeySecret == null || accessKey == null) {
            return;
        }
        // Splitting drops the newlines, and each piece gets one back when sent. An empty str
        // yields one empty piece, trailing empty pieces are dropped ("a\n" gives just "a"), and a
        // null str throws.
        String[] texts = str.split("\n");

        for (int i = 0; i < texts.length; i++) {
            /*发声首次开启*/
            if (!is_started) {
                ret = startTts(appKey, accessKeySecret, accessKey);
                if (ret != 0) {
                    // If opening the session fails, this line and all remaining lines are dropped.
                    return;
                }
                is_started = true;
            }
            /*发送数据到语音合成sdk*/
            if (stream_input_tts_instance == null) {
                return;
            }

            // The lambda needs an effectively final copy of the loop index.
            int tempI = i;
            // Sends are queued, so this method returns before the lines have reached the SDK.
            executorService.execute(() -> {
                stream_input_tts_instance.sendStreamInputTts(texts[tempI] + "\n");
            });
        }
    }

    /**
     * 开启输入流式语音合成
     */
    private int startTts(String appKey, String accessKeySecret, String accessKey) {
        int ret;
        // The event callback controls playback and session state, while the data callback passes
        // each synthesized PCM chunk to the player.
        ret = stream_input_tts_instance.startStreamInputTts(new INativeStreamInputTtsCallback() {
            @Override
            public void onStreamInputTtsEventCallback(StreamInputTtsEvent streamInputTtsEvent, String task_id, String session_id, int code, String error_msg, String timestamp, String all_response) {
                Log.i(TAG, "stream input tts event(" + streamInputTtsEvent + ") session id(" + session_id + ") task id(" + task_id + ") retCode(" + code + ") errMsg(" + error_msg + ")");
                if (streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED");
                    /*收到开始合成事件后，播放声音*/
                    Log.e(TAG, "===================" + isMainActivityVisible);
                    // Playback starts only while the visibility flag set by setMainActivityVisible
                    // is true; otherwise data is still handed to setAudioData but play is not
                    // called here.
                    if (isMainActivityVisible) {
                        /*播放资源*/
                        mAudioTrack.play();
                        Log.i(TAG, "start play" + isMainActivityVisible);
                    }
                } else if (streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS:" + timestamp);
                } else if (streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE ||
                        streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                    /*停止播放*/
                    is_started = false;
                    Log.i(TAG, "play end");
                    if (streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                        String message = "error_code(" + code + ") error_message(" + error_msg + ")";
                        Log.e(TAG, "STREAM_INPUT_TTS_EVENT_TASK_FAILED: " + message);
                    }
                } else if (streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN:" + all_response);
                } else if (streamInputTtsEvent == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_END:" + all_response);
                }
            }

            @Override
            public void onStreamInputTtsDataCallback(byte[] bytes) {
                /*合成声音数据回调*/

                if (bytes.length > 0) {
                    mAudioTrack.setAudioData(bytes);
                }
            }
        }, genTicket(appKey, accessKeySecret, accessKey), genParameters(), "", Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_VERBOSE), true);
        if (ret != 0) {
            Log.i(TAG, "start tts failed " + ret);
            // is_started is set here as well as in startSpeech, so both the method's return value
            // and the flag record whether the session opened.
            is_started = false;
            /*开启tts失败处理*/
            String msg = Utils.getMsgWithErrorCode(ret, "start");
            Log.e(TAG, "startTts: " + msg);
        } else {
            is_started = true;
        }
        return ret;
    }

    /**
     * 更新鉴权JSON串。
     *
     * @return 更新鉴权的JSON串。
     */
    private String genTicket(String appKey, String accessKeySecret, String accessKey) {
        // Handles credentials the same way as genInitParams, but uses the STS ticket method and
        // accepts either token or sts_token.
        String result = "";
        try {
            if (!appKey.isEmpty()) {
                Auth.setAppKey(appKey);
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
                Log.e(TAG, "Cannot get token or sts_token!!!  未获得有效临时凭证");
            }
            // TTS connects to a different gateway URL from the one genInitParams gives
            // recognition.
            object.put("url", "wss://nls-gateway-cn-beijing.aliyuncs.com/ws/v1");
            result = object.toString();
        } catch (JSONException e) {
        }
        // 鉴权串中含有token，不输出到日志
        Log.i(TAG, "user ticket generated, length:" + result.length());
        return result;
    }

    /**
     * 语音合成参数
     *
     * @return 参数JSON串
     */
    private String genParameters() {
        String ret = "";
        try {
            JSONObject object = new JSONObject();
            object.put("enable_subtitle", false);
            object.put("voice", "zhixiaoxia");
            object.put("format", "pcm");
            // PCM at SAMPLE_RATE is what the data callback passes to the AudioPlayer chunk by
            // chunk.
            object.put("sample_rate", SAMPLE_RATE);
            object.put("volume", 50);
            object.put("speech_rate", 50);
            object.put("pitch_rate", 0);
            ret = object.toString();
        } catch (JSONException e) {
        }
        Log.i(TAG, "user parameters:" + ret);
        return ret;
    }

    /**
     * 停止语音播放
     */
    public void closeSpeech() {
        // After this, both NativeNui instances are released and null. initRecognition must run
        // again before startRecognition, startSpeech or stopSpeech, because they use the instances
        // without null checks; stopRecognition does nothing until then.
        mAudioTrack.stop();
        mAudioTrack.releaseAudioTrack();
        // stopStreamInputTts is called only when a session is open, and the flag is cleared so a
        // later startSpeech reopens one.
        if (is_started) {
            stream_input_tts_instance.stopStreamInputTts();
            is_started = false;
        }
        mAudioTrack.onDestroy();
        nui_instance.release();
        stream_input_tts_instance.release();
        nui_instance = null;
        stream_input_tts_instance = null;
        mInit = false;
    }

    /**
     * Returns true when the SDK is NOT initialized, after logging an error; callers return early
     * on true.
     */
    public boolean checkNotInitToast() {
        if (!mInit) {
            Log.e(TAG, "checkNotInitToast:SDK未成功初始化 ");
            return true;
        }
        return false;
    }

    /**
     * 停止实时语音识别任务
     *
     * @param effective 识别结果是否仍然有效
     */
    public void stopRecognition(boolean effective) {
        if (checkNotInitToast()) {
            return;
        }
        // Passing false makes onNuiEventCallback drop any results that still arrive after
        // stopDialog.
        this.effective = effective;
        nui_instance.stopDialog();
    }

    /**
     * Only answers the Flutter call; no SDK state is touched.
     */
    public void closeRecognition(MethodChannel.Result result) {
        result.success("Recognition closed");
    }


    public void stopSpeech() {
        stream_input_tts_instance.stopStreamInputTts();
    }

    /**
     * The null checks make this callable before initRecognition has created the instances and the
     * player.
     */
    public void onPause() {
        if (stream_input_tts_instance != null) {
            stream_input_tts_instance.stopStreamInputTts();
        }
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
    }


    /**
     * event:回调事件，resultCode:结果码，arg2:备用字段，暂时未用处 kwsResult:唤醒结果  asrResult:识别结果
     */
    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        switch (event) {
            case EVENT_ASR_RESULT: {
                if (!effective) {
                    break;
                }

                // Reads the text at payload.result, so {"payload":{"result":"hello"}} yields
                // "hello"; if either key is missing the listener receives "" instead, so every
                // accepted event produces one listener call.
                JSONObject jsonObject = JSON.parseObject(asrResult.allResponse);
                if (jsonObject.containsKey("payload")) {
                    com.alibaba.fastjson.JSONObject payload = jsonObject.getJSONObject("payload");
                    if (payload.containsKey("result")) {
                        String asrResultText = payload.getString("result");
                        onNuiAudioResult.onAudioToTextResult(asrResultText);
                        break;
                    }
                }
                onNuiAudioResult.onAudioToTextResult("");
                break;
            }
            case EVENT_DIALOG_EX:
                // Only logs the text of the extra dialog message; nothing is forwarded to the
                // listener.
                Log.i(TAG, "dialog extra message = " + asrResult.asrResult);
                break;
            default:
                break;

        }
    }

    /**
     * 音频录制声音，引擎识别需要
     *
     * @param buffer buffer
     * @param len    len
     * @return req
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        // Returns -1 when there is no recorder yet or it failed to initialize, so no audio is
        // handed to the SDK.
        if (null == mAudioRecorder) {
            return -1;
        }

        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }
        // read returns the number of bytes read or a negative AudioRecord error code, which is
        // passed back to the SDK; the level is computed over the whole buffer, not just the bytes
        // read.
        int ret = mAudioRecorder.read(buffer, 0, len);
        //实时传递音量数据给页面
        onNuiAudioResult.generateVoiceData(getDecibelLevel(buffer));
        return ret;
    }
    /**
     * Decodes little-endian 16-bit samples, averages their squares, takes the root and converts it
     * with 20·log10. A constant sample of 1000 gives mean square 1e6, RMS 1000 and 60. All-zero
     * samples give log10(0) = -Infinity, which the int cast turns into Integer.MIN_VALUE; an empty
     * array gives NaN, cast to 0; an odd last byte is ignored.
     */
    public int getDecibelLevel(byte[] audioData) {
        int shortsRead = audioData.length / 2;
        long v = 0;

        // Calculate the average signal power
        for (int i = 0; i < shortsRead; i++) {
            // The low byte is masked to 0..255 and the high byte keeps its sign; a square is at
            // most 32768² = 1073741824, which still fits in an int before being added to the long
            // sum.
            short val = (short)((audioData[i * 2] & 0xFF) | (audioData[i * 2 + 1] << 8));
            v += val * val;
        }
        double amplitude = v / (double) shortsRead;

        // Calculate the root mean square (RMS) amplitude
        double rms = Math.sqrt(amplitude);

        // Convert RMS amplitude to decibels (dB)
        return (int)(20 * Math.log10(rms));
    }


    /**
     * 音频状态改变回调
     *
     * @param state state
     */
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged");
        // The SDK drives the recorder's lifecycle: OPEN starts it, CLOSE releases it and sets it
        // to null so startRecognition builds a new one, and PAUSE stops it but keeps the object.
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

    /**
     * 音量变化回调，此处不处理
     *
     * @param val val
     */
    @Override
    public void onNuiAudioRMSChanged(float val) {
    }


    /**
     * 说话人事件回调
     *
     * @param event event
     */
    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
        Log.i(TAG, "onNuiVprEventCallback event " + event);
    }

    /**
     * The only use of this flag is deciding whether the TTS synthesis-started event calls
     * mAudioTrack.play.
     */
    public void setMainActivityVisible(boolean isVisible) {
        isMainActivityVisible = isVisible;
    }

}
