// Stand-in for the Aliyun NUI speech SDK, a recogniser and synthesiser that no package here can be.
// It drives the callbacks as the SDK does, but recognises nothing: what the speaker said comes from
// the system property nui.stub.heard (empty by default), and synthesis delivers silent 16 kHz
// 16-bit mono PCM, 200 ms a character.
package com.alibaba.idst.nui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class NativeNui {
    public static final String HEARD_PROPERTY = "nui.stub.heard";
    private static final int ERROR_NO_TOKEN = 1;
    private static final int ERROR_NOT_INITIALIZED = 2;
    private static final int BYTES_PER_CHARACTER = 6400;

    private INativeNuiCallback callback;
    private volatile boolean dialogRunning;
    private volatile INativeStreamInputTtsCallback ttsCallback;

    public NativeNui() {
    }

    public NativeNui(Constants.ModeType mode) {
    }

    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        if (!hasKey(params, "token")) {
            return ERROR_NO_TOKEN;
        }
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        return 0;
    }

    /**
     * Opens the audio and pulls it, 20 ms at a time, until stopDialog; then pauses the audio and
     * reports one final result.
     */
    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        INativeNuiCallback cb = callback;
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        dialogRunning = true;
        new Thread(() -> {
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
            byte[] buffer = new byte[640];
            while (dialogRunning) {
                cb.onNuiNeedAudioData(buffer, buffer.length);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
            JSONObject payload = new JSONObject();
            payload.put("result", System.getProperty(HEARD_PROPERTY, ""));
            JSONObject response = new JSONObject();
            response.put("payload", payload);
            AsrResult result = new AsrResult();
            result.allResponse = response.toJSONString();
            cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null, result);
        }, "nui_dialog").start();
        return 0;
    }

    public int stopDialog() {
        dialogRunning = false;
        return 0;
    }

    public int startStreamInputTts(INativeStreamInputTtsCallback callback, String ticket, String parameters,
                                   String sessionId, int logLevel, boolean saveLog) {
        if (!hasKey(ticket, "token") && !hasKey(ticket, "sts_token")) {
            return ERROR_NO_TOKEN;
        }
        ttsCallback = callback;
        callback.onStreamInputTtsEventCallback(
                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED,
                "", sessionId, 0, "", "", "");
        return 0;
    }

    public int sendStreamInputTts(String text) {
        INativeStreamInputTtsCallback cb = ttsCallback;
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        cb.onStreamInputTtsDataCallback(new byte[text.length() * BYTES_PER_CHARACTER]);
        return 0;
    }

    public int stopStreamInputTts() {
        INativeStreamInputTtsCallback cb = ttsCallback;
        ttsCallback = null;
        if (cb != null) {
            cb.onStreamInputTtsEventCallback(
                    INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE,
                    "", "", 0, "", "", "");
        }
        return 0;
    }

    /**
     * Ends any dialog and drops the callbacks; the instance needs initialize again.
     */
    public int release() {
        dialogRunning = false;
        callback = null;
        ttsCallback = null;
        return 0;
    }

    private static boolean hasKey(String json, String key) {
        JSONObject object = JSON.parseObject(json);
        return object != null && object.containsKey(key);
    }
}
