/*
 * Lets a player report when playback starts and ends, and its sound level.
 */
package com.selnevio.lianyun.aliyun;

/**
 * 语音合成播放状态回调
 */
public interface AudioPlayerCallback {
    void playStart();

    void playOver();

    void playSoundLevel(int level);
}
