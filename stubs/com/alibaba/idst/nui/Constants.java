// Stand-in for the Aliyun NUI speech SDK: the constants the project uses.
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType { MODE_STREAM_INPUT_TTS }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE;

        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }

    public enum VadMode { TYPE_P2T }

    public enum NuiEvent { EVENT_ASR_RESULT, EVENT_ASR_ERROR, EVENT_DIALOG_EX }

    public enum AudioState { STATE_OPEN, STATE_PAUSE, STATE_CLOSE }

    public enum NuiVprEvent { }
}
