/*
 * Drives the chat view and the Flutter channel through FlutterHost under Robolectric to check
 * voice input, reply read-aloud and the speech calls Flutter pages make. Each test starts a local
 * TokenService whose URL reaches Auth through a system property. It also sets the phrase NativeNui
 * reports as heard and records the byte count of each AudioTrack write in played; tearDown undoes
 * these in reverse order. NativeNui delivers 6400 bytes per character sent, so an entry of 4 *
 * 6400 in played means one four-character piece reached synthesis.
 */
package com.selnevio.lianyun;

import static com.selnevio.lianyun.FlutterHost.args;
import static com.selnevio.lianyun.FlutterHost.idle;
import static com.selnevio.lianyun.FlutterHost.message;
import static com.selnevio.lianyun.FlutterHost.touch;
import static com.selnevio.lianyun.FlutterHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.idst.nui.NativeNui;
import com.selnevio.lianyun.ai.CustomAiView;
import com.selnevio.lianyun.ai.view.AIBottomInput;
import com.selnevio.lianyun.token.Auth;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import tokenservice.TokenService;

/**
 * Voice input, read-aloud and the voice of Flutter pages (J9, J10, J15), through the NUI
 * stand-in with tokens from the local token service.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private TokenService tokenService;
    private FlutterHost host;
    /**
     * Copy-on-write, because the listener may add from a thread other than the one that polls and
     * clears the list.
     */
    private final List<Integer> played = new CopyOnWriteArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> played.add(data.length);

    @Before
    public void setUp() throws Exception {
        tokenService = new TokenService(3600);
        System.setProperty(Auth.TOKEN_SERVICE_PROPERTY, tokenService.getUrl());
        // The space lets the tests tell the raw recognition from what the chat sends.
        // stopRecognition returns "帮我 找船" as heard, while the chat sends "帮我找船", so the chat's
        // path drops the space.
        System.setProperty(NativeNui.HEARD_PROPERTY, "帮我 找船");
        ShadowAudioTrack.addAudioDataListener(player);
        host = new FlutterHost();
    }

    @After
    public void tearDown() {
        host.close();
        ShadowAudioTrack.removeAudioDataListener(player);
        tokenService.stop();
    }

    /**
     * Opens chat p1 with openVoice as the voice switch, sends the page-state event with "1", then
     * supplies the prologue 你好. The content therefore already holds one reply before a test adds
     * its own.
     */
    private CustomAiView voiceChat(String openVoice) {
        CustomAiView chat = host.openChat("p1", "app-key", openVoice, null);
        host.event("aiPageStateChange", "p1", "1");
        host.event("receiveAIConfigData", "p1", args("prologue", "你好"));
        return chat;
    }

    private static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Taps the input toggle in the bottom bar and returns the hold-to-talk view; whether that view
     * shows depends on the microphone permission, as two tests check.
     */
    private TextView switchToVoice(CustomAiView chat) {
        AIBottomInput bottom = chat.findViewById(R.id.aiBottomInput);
        bottom.findViewById(R.id.ibInput).performClick();
        return bottom.findViewById(R.id.tvVocalInput);
    }

    @Test
    public void holdingToTalkShowsTheOverlayAndReleaseSendsWhatWasHeard() {
        grantMicrophone();
        // A chat with no prologue: no reply view exists yet.
        CustomAiView chat = host.openChat("p1", "app-key", "0", null);
        host.event("aiPageStateChange", "p1", "1");
        TextView talk = switchToVoice(chat);
        assertEquals(View.VISIBLE, talk.getVisibility());
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        // Holding for 300 ms passes the start delay, so the overlay and the recording begin.
        idle(300);
        View overlay = chat.findViewById(R.id.mVoiceInputMark);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("松开发送，上滑取消", ((TextView) overlay.findViewById(R.id.tvVocalInputHint)).getText().toString());
        // Release hides the overlay at once. The text arrives only after NativeNui's dialog thread
        // stops and reports, hence the wait.
        touch(talk, MotionEvent.ACTION_UP, 10);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(waitFor(3000, () -> !host.sent("sendTextMessage").isEmpty()));
        assertEquals("帮我找船", ((Map<?, ?>) host.sent("sendTextMessage").get(0)).get("data"));
    }

    @Test
    public void slidingUpCancelsAndAShortTapDoesNothing() throws InterruptedException {
        grantMicrophone();
        CustomAiView chat = voiceChat("0");
        TextView talk = switchToVoice(chat);
        View overlay = chat.findViewById(R.id.mVoiceInputMark);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        idle(300);
        // The move to -50 is the slide up; the hint turns into the cancel prompt, and releasing
        // there sends nothing.
        touch(talk, MotionEvent.ACTION_MOVE, -50);
        assertEquals("松开取消", ((TextView) overlay.findViewById(R.id.tvVocalInputHint)).getText().toString());
        touch(talk, MotionEvent.ACTION_UP, -50);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        touch(talk, MotionEvent.ACTION_UP, 10);
        // Released past the tap limit but before the start delay: recording never starts later.
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        // Both clocks advance 190 ms: Thread.sleep moves real time and SystemClock.sleep moves
        // Robolectric's clock. The hold therefore outlasts a tap whichever clock the view reads,
        // yet stays short of the 300 ms idle that starts recording elsewhere.
        Thread.sleep(190);
        SystemClock.sleep(190);
        touch(talk, MotionEvent.ACTION_UP, 10);
        // Running a full second of pending work would fire any start still queued; the hidden
        // overlay shows the early release cancelled it.
        idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        // A gesture the system cancels ends as a cancel.
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        idle(300);
        touch(talk, MotionEvent.ACTION_CANCEL, 10);
        assertEquals(View.GONE, overlay.getVisibility());
        idle(1000);
        // None of the four gestures in this test may have sent a message.
        assertTrue(host.sent("sendTextMessage").isEmpty());
    }

    @Test
    public void withoutTheMicrophoneFlutterIsAskedForThePermissionPage() {
        CustomAiView chat = voiceChat("0");
        TextView talk = switchToVoice(chat);
        // Without RECORD_AUDIO the hold-to-talk view stays hidden, and Flutter receives exactly
        // one requestPermissionPage.
        assertEquals(View.GONE, talk.getVisibility());
        assertEquals(1, host.sent("requestPermissionPage").size());
    }

    @Test
    public void playSpeaksAReplyClauseByClauseAndASecondPressStops() {
        CustomAiView chat = voiceChat("0");
        host.event("addMessage", "p1", message("AI", 1, "第一句，第二句", "FINISH"));
        LinearLayout content = chat.findViewById(R.id.content);
        // The newest reply is the last child of content, after the prologue's.
        View play = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.ivPlay);
        play.performClick();
        assertTrue(waitFor(2500, () -> played.size() == 2));
        // Two writes of 4 * 6400 bytes mean the reply reached synthesis as two pieces of four
        // characters each.
        assertEquals(Arrays.asList(4 * 6400, 4 * 6400), played);

        host.event("addMessage", "p1", message("AI", 1, "一，二，三", "FINISH"));
        View next = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.ivPlay);
        played.clear();
        next.performClick();
        assertTrue(waitFor(1000, () -> played.size() == 1));
        // The second press stops playback: 2500 ms later only the first of the three clauses has
        // been written.
        next.performClick();
        idle(2500);
        assertEquals(1, played.size());
    }

    @Test
    public void withVoiceOnStreamedRepliesAreSpokenUntilVoiceIsTurnedOffOrFlutterStopsSpeech() {
        voiceChat("1");
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        host.event("updateLastMessage", "p1", message("AI", 1, "你好，欢迎", "FINISH"));
        assertTrue(waitFor(2000, () -> played.size() == 2));
        // A card reply speaks each clause once, however many updates bring it. Each clause is
        // sent with a line break.
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        Map<String, Object> card = args("source", "AI", "msgType", 2, "sourceText", "", "status", "LOADING",
                "prefixContent", "你好，欢迎", "suffixContent", "");
        host.event("updateLastMessage", "p1", card);
        card.put("prefixContent", "你好，欢迎，朋友");
        host.event("updateLastMessage", "p1", card);
        card.put("status", "FINISH");
        host.event("updateLastMessage", "p1", card);
        assertTrue(waitFor(3000, () -> played.size() == 5));
        // The first two entries come from the earlier reply, since played was not cleared; the
        // card's three clauses follow them.
        assertEquals(Arrays.asList(3 * 6400, 4 * 6400, 3 * 6400, 3 * 6400, 4 * 6400), played);

        host.event("voiceStateChange", "p1", "0");
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        host.event("updateLastMessage", "p1", message("AI", 1, "再见，朋友", "FINISH"));
        idle(1500);
        assertEquals(5, played.size());

        host.event("voiceStateChange", "p1", "1");
        // Even with voice back on, the stopSpeech call leaves the next streamed reply silent.
        assertEquals(Arrays.asList("null"), host.call("stopSpeech", null));
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        host.event("updateLastMessage", "p1", message("AI", 1, "还在，朋友", "FINISH"));
        idle(1500);
        assertEquals(5, played.size());
    }

    @Test
    public void flutterPagesRecogniseAndSpeakThroughTheChannel() {
        grantMicrophone();
        assertEquals(Arrays.asList("null"), host.call("initRecognition", args("key", "app-key", "keySecret", "secret", "keyId", "key-id")));
        host.call("startSpeech", args("text", "你好", "key", "app-key", "keySecret", "secret", "keyId", "key-id"));
        // Each startSpeech sends playAIVoiceState twice, with state "0" first and "2" last, so the
        // second call brings the count to four.
        assertEquals("0", ((Map<?, ?>) host.sent("playAIVoiceState").get(0)).get("state"));
        assertTrue(waitFor(3000, () -> host.sent("playAIVoiceState").size() == 2));
        assertEquals("2", ((Map<?, ?>) host.sent("playAIVoiceState").get(1)).get("state"));
        played.clear();
        host.call("startSpeech", args("text", "再见", "key", "app-key", "keySecret", "secret", "keyId", "key-id"));
        assertTrue(waitFor(3000, () -> host.sent("playAIVoiceState").size() == 4));
        assertEquals("0", ((Map<?, ?>) host.sent("playAIVoiceState").get(2)).get("state"));
        assertEquals("2", ((Map<?, ?>) host.sent("playAIVoiceState").get(3)).get("state"));
        assertEquals(Arrays.asList(3 * 6400), played);

        host.call("startRecognition", null);
        // The list from stopRecognition fills only once NativeNui's dialog thread reports; it then
        // holds the heard phrase, space included.
        idle(200);
        List<Object> recognised = host.call("stopRecognition", null);
        assertTrue(waitFor(3000, () -> !recognised.isEmpty()));
        assertEquals("帮我 找船", recognised.get(0));
        assertEquals(Arrays.asList("Recognition closed"), host.call("closeRecognition", null));
    }
}
