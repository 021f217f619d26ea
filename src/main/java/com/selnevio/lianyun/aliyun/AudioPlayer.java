package com.selnevio.lianyun.aliyun;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays the 16 kHz 16-bit mono PCM that speech synthesis delivers, from a queue on its own thread.
 * Audio that arrives before play() waits in the queue. Playback is over when stop() ends it, or
 * when the queue has stayed empty for IDLE_OVER_MS after the last chunk was written. Until stop(),
 * audio that arrives after such an idle end plays again, with playStart and playOver reported
 * again.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;
    /**
     * Replies are spoken one clause a second, so a shorter gap between chunks is not the end.
     */
    private static final long IDLE_OVER_MS = 1500;

    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    private final AtomicBoolean isPlaying = new AtomicBoolean(false);
    /**
     * Set by play() and cleared by stop().
     */
    private volatile boolean isStarted = false;
    private volatile boolean isRunning = true;
    private final Thread playThread;
    private AudioTrack audioTrack;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
        this.playThread = new Thread(this::playLoop, "audio_player");
        this.playThread.start();
    }

    /**
     * Starts playing what is queued and what comes after it. A second call while playing does
     * nothing.
     */
    public synchronized void play() {
        if (audioTrack == null) {
            int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
        }
        isStarted = true;
        startPlayback();
        notifyAll();
    }

    /**
     * Starts the track and reports playStart, unless it is playing already. Called under the lock.
     */
    private void startPlayback() {
        if (isPlaying.compareAndSet(false, true)) {
            audioTrack.play();
            callback.playStart();
        }
    }

    public void setAudioData(byte[] data) {
        audioQueue.offer(data);
    }

    /**
     * Drops the queued audio. playOver is reported only when this ends a playback.
     */
    public synchronized void stop() {
        isStarted = false;
        audioQueue.clear();
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.flush();
        }
        if (isPlaying.compareAndSet(true, false)) {
            callback.playOver();
        }
    }

    public synchronized void releaseAudioTrack() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Ends the playing thread; the player is not used after this.
     */
    public synchronized void onDestroy() {
        isRunning = false;
        playThread.interrupt();
    }

    private void playLoop() {
        try {
            while (isRunning) {
                synchronized (this) {
                    while (isRunning && !isStarted) {
                        wait();
                    }
                }
                byte[] data = audioQueue.poll(IDLE_OVER_MS, TimeUnit.MILLISECONDS);
                AudioTrack track;
                synchronized (this) {
                    if (data != null && isStarted && audioTrack != null) {
                        startPlayback();
                    }
                    track = isPlaying.get() ? audioTrack : null;
                }
                // Written outside the lock: a blocking write must not hold up stop().
                if (data != null && track != null) {
                    track.write(data, 0, data.length);
                } else if (data == null && isPlaying.compareAndSet(true, false)) {
                    callback.playOver();
                }
            }
        } catch (InterruptedException e) {
            // onDestroy ends the thread
        }
    }
}
