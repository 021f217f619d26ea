/*
 * Callbacks for speech-to-text results, voice data generation, starting and stopping speech,
 * generic method invocation and a page-visibility query.
 */
package com.selnevio.lianyun.ai.interfaces;

public interface OnNuiAudioResult {
    void onAudioToTextResult(String result);
    void generateVoiceData(int res);
    void invokeMethod(String method, Object arguments);
    void startSpeech(String text);
    void stopSpeech();
    boolean onPageShow();
}
