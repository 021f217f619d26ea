/*
 * Checks single pieces of the app under Robolectric, each built directly: shipping cards and
 * number formatting, markdown through MessageUtils, clause-by-clause speech in MessageView, and
 * the bottom input toggle. It also covers the decibel meter, token fetching from a local
 * TokenService, AudioPlayer's start and over callbacks, and the resource ids pinned in public.xml.
 * The token tests set Auth's static keys and a system property, which stay set after those tests
 * return.
 */
package com.selnevio.lianyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.selnevio.lianyun.ai.interfaces.OnNuiAudioResult;
import com.selnevio.lianyun.ai.mate.AIAnswerStatus;
import com.selnevio.lianyun.ai.mate.SourceType;
import com.selnevio.lianyun.ai.model.MessageItem;
import com.selnevio.lianyun.ai.model.ShippingDemand;
import com.selnevio.lianyun.ai.utils.MessageUtils;
import com.selnevio.lianyun.ai.view.AIBottomInput;
import com.selnevio.lianyun.ai.view.MessageView;
import com.selnevio.lianyun.ai.view.ShipRequireCardView;
import com.selnevio.lianyun.ai.view.ShipRequireHistoryCardView;
import com.selnevio.lianyun.aliyun.AudioPlayer;
import com.selnevio.lianyun.aliyun.AudioPlayerCallback;
import com.selnevio.lianyun.aliyun.VoiceNativeManager;
import com.selnevio.lianyun.token.Auth;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import tokenservice.TokenService;

/**
 * The rules the jobs rest on: formatting, markdown repair, clause splitting, input, decibels,
 * tokens, playback, and the resource ids.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsFormatNumbersAndMarkWhatIsMissing() {
        ShippingDemand demand = new ShippingDemand();
        demand.setUnitPrice("1234.5");
        demand.setTon("1234567.8");
        // An empty demurrage fee is treated as missing, like a field never set.
        demand.setDemurrageFee("");
        ShipRequireCardView card = new ShipRequireCardView(context);
        card.setData(demand);
        // Unit price gets thousands grouping and two decimals: 1234.5 becomes 1,234.50.
        assertEquals("1,234.50元/吨", text(card, R.id.tvUnitPrice));
        // Tonnage is rounded to a whole number: 1234567.8 shows as 1,234,568.
        assertEquals("1,234,568吨", text(card, R.id.tvTon));
        assertEquals("请补充", text(card, R.id.tvDemurrageFee));
        assertEquals("请补充", text(card, R.id.tvLoadDays));
        TextView goodsType = card.findViewById(R.id.tvGoodsType);
        assertEquals("请补充", goodsType.getText().toString());
        // Missing fields get the red color as well as the placeholder text.
        assertEquals(ContextCompat.getColor(context, R.color.color_F32F31), goodsType.getCurrentTextColor());
        // The total uses the unrounded tonnage: 1234.5 × 1234567.8 = 1,524,073,949.1, shown with
        // two decimals.
        assertEquals("1,524,073,949.10", text(card, R.id.tvTotal));

        demand.setTon(null);
        card.setData(demand);
        // With no tonnage there is no total, and it shows as --.
        assertEquals("--", text(card, R.id.tvTotal));
        ShipRequireHistoryCardView history = new ShipRequireHistoryCardView(context);
        history.setData(demand, 0);
        // With tonnage cleared, the history card shows -- for unit price and the placeholder for
        // tonnage.
        assertEquals("--", text(history, R.id.tvUnitPrice));
        assertEquals("请补充", text(history, R.id.tvTon));
    }

    @Test
    public void emptyLinksAreRepairedAndOneTrailingDashIsDropped() {
        List<String> clicked = new ArrayList<>();
        Spanned text = new MessageUtils(context, clicked::add).getMarkwon().toMarkdown("请先[个人认证]()再继续 -- \n");
        // The empty link keeps its text, and the trailing " -- \n" ends as " -": one dash and the
        // surrounding whitespace are dropped.
        assertEquals("请先个人认证再继续 -", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Clicking passes the link's own text to the listener given to MessageUtils.
        links[0].onClick(new TextView(context));
        assertEquals(Arrays.asList("个人认证"), clicked);
    }

    private static MessageItem aiItem(String text, AIAnswerStatus status) {
        // An AI text message, msgType 1, of the kind the speech tests pass to update.
        MessageItem item = new MessageItem();
        item.setSource(SourceType.AI);
        item.setMsgType(1);
        item.setSourceText(text);
        item.setStatus(status);
        return item;
    }

    @Test
    public void autoSpeechSpeaksOneClauseAnUpdateAndTheRestWhenFinished() {
        List<String> spoken = new CopyOnWriteArrayList<>();
        // Records the text of each startSpeech call. Every other callback does nothing, and
        // onPageShow always reports true.
        OnNuiAudioResult speaker = new OnNuiAudioResult() {
            public void onAudioToTextResult(String result) {
            }

            public void generateVoiceData(int res) {
            }

            public void invokeMethod(String method, Object arguments) {
            }

            public void startSpeech(String text) {
                spoken.add(text);
            }

            public void stopSpeech() {
            }

            public boolean onPageShow() {
                return true;
            }
        };
        MessageView view = new MessageView(context, aiItem("", AIAnswerStatus.LOADING), true);
        view.setOnNuiAudioResult(speaker);
        String reply = "你好，今天天气不错。明天见";
        // While loading, only the first clause, cut at the comma, is spoken; the rest waits.
        view.update(aiItem(reply, AIAnswerStatus.LOADING), true);
        assertEquals(Arrays.asList("你好"), spoken);
        // On finish, the next clause and then the remainder are spoken. The remainder keeps its
        // leading full stop: 你好, 今天天气不错, 。明天见.
        view.update(aiItem(reply, AIAnswerStatus.FINISH), true);
        assertEquals(Arrays.asList("你好", "今天天气不错", "。明天见"), spoken);

        // A clause longer than 25 characters is spoken 25 at a time.
        spoken.clear();
        MessageView longView = new MessageView(context, aiItem("", AIAnswerStatus.LOADING), true);
        longView.setOnNuiAudioResult(speaker);
        // Thirty characters with no punctuation to split on.
        String clause = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        longView.update(aiItem(clause, AIAnswerStatus.LOADING), true);
        // While the message is still loading, only the first 25 characters are spoken.
        assertEquals(Arrays.asList(clause.substring(0, 25)), spoken);
    }

    @Test
    public void whitespaceOnlyInputTogglesTheInputModeInsteadOfSending() {
        List<String> sent = new ArrayList<>();
        AIBottomInput input = new AIBottomInput(context);
        input.setOnInputListener(new AIBottomInput.OnInputListener() {
            public void onSendClick(String content) {
                sent.add(content);
            }

            public void onFocusChange(boolean hasFocused) {
            }

            public boolean onRequestPermissionPage() {
                return true;
            }

            public void onVoiceInputMarkText(String text) {
            }

            public void onVoiceInputMarkStatus(boolean isVoiceInputStart, boolean isVoiceInputEnd) {
            }
        });
        ((TextView) input.findViewById(R.id.etInput)).setText("  \n ");
        // Whitespace-only text is not sent; the button switches to voice input and shows
        // tvVocalInput.
        input.findViewById(R.id.ibInput).performClick();
        assertTrue(sent.isEmpty());
        assertEquals(View.VISIBLE, input.findViewById(R.id.tvVocalInput).getVisibility());
        // A second click switches back to text input.
        input.findViewById(R.id.ibInput).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.etInput).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.tvVocalInput).getVisibility());
    }

    @Test
    public void decibelLevelIsTheRmsOfLittleEndianSamples() {
        VoiceNativeManager manager = new VoiceNativeManager(context);
        // Each pair of bytes is one little-endian sample, so the first buffer holds two samples
        // and the second holds one.
        assertEquals(60, manager.getDecibelLevel(new byte[]{(byte) 0xE8, 0x03, 0x18, (byte) 0xFC}));
        assertEquals(46, manager.getDecibelLevel(new byte[]{0x34, (byte) 0xFF}));
    }

    /**
     * Auth's keys are static, so each token test sets all three before fetching.
     */
    private static void useKeys(String accessKey) {
        Auth.setAppKey("app-key");
        Auth.setAccessKey(accessKey);
        Auth.setAccessKeySecret("secret");
    }

    @Test
    public void aTokenIsFetchedAgainOnlyWhenTheHeldOneIsNearExpiry() throws Exception {
        TokenService service = new TokenService(600);
        // Points Auth at the local service's URL instead of its default endpoint.
        System.setProperty(Auth.TOKEN_SERVICE_PROPERTY, service.getUrl());
        useKeys("key-id");
        JSONObject ticket = Auth.getTicket(Auth.GetTicketMethod.GET_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES);
        String token = ticket.getString("token");
        assertNotNull(token);
        assertEquals("app-key", ticket.getString("app_key"));
        // Against the service's 600, the held token is reused with a margin of 300 but fetched
        // anew with 900.
        assertEquals(token, Auth.refreshTokenIfNeed(new JSONObject(), 300).getString("token"));
        assertNotEquals(token, Auth.refreshTokenIfNeed(new JSONObject(), 900).getString("token"));
        JSONObject sts = Auth.getTicket(Auth.GetTicketMethod.GET_STS_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES);
        assertEquals("key-id", sts.getString("ak_id"));
        assertEquals("secret", sts.getString("ak_secret"));
        // The STS ticket carries the key pair exactly as set, and also a token.
        assertTrue(sts.containsKey("token"));
        service.stop();
    }

    @Test
    public void aRefusedTokenRequestLeavesTheTokenOut() throws Exception {
        TokenService service = new TokenService(600);
        System.setProperty(Auth.TOKEN_SERVICE_PROPERTY, service.getUrl());
        // An empty access key is refused. Both calls then return a ticket without a token key
        // rather than throwing.
        useKeys("");
        assertFalse(Auth.getTicket(Auth.GetTicketMethod.GET_ACCESS_IN_CLIENT_FOR_ONLINE_FEATURES).containsKey("token"));
        assertFalse(Auth.refreshTokenIfNeed(new JSONObject(), 300).containsKey("token"));
        service.stop();
    }

    @Test
    public void playbackStartsOnPlayAndIsOverWhenStoppedOrWhenTheAudioRunsOut() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        List<Integer> written = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data.length);
        // The listener is registered statically on ShadowAudioTrack, so it is removed at the end
        // to keep it out of other tests.
        ShadowAudioTrack.addAudioDataListener(listener);
        AudioPlayer player = new AudioPlayer(new AudioPlayerCallback() {
            public void playStart() {
                events.add("start");
            }

            public void playOver() {
                events.add("over");
            }

            public void playSoundLevel(int level) {
            }
        });
        player.setAudioData(new byte[100]);
        Thread.sleep(200);
        // Data set before play is held, not written.
        assertTrue(written.isEmpty());
        player.play();
        // playStart fires inside play, before any data is written.
        assertEquals(Arrays.asList("start"), events);
        assertTrue(FlutterHost.waitFor(1000, () -> written.size() == 1));
        Thread.sleep(800);
        player.setAudioData(new byte[50]);
        // Once the data runs out, the player reports over on its own, here within three seconds.
        assertTrue(FlutterHost.waitFor(3000, () -> events.size() == 2));
        assertEquals(Arrays.asList(100, 50), written);
        assertEquals("over", events.get(1));
        player.stop();
        // Stopping after over adds no second over.
        assertEquals(2, events.size());
        player.play();
        player.stop();
        // Play followed straight away by stop yields one start and one over.
        assertEquals(Arrays.asList("start", "over", "start", "over"), events);
        player.onDestroy();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void everyResourceTheCodeUsesHasItsCommittedId() throws Exception {
        Resources resources = context.getResources();
        // The path is relative to the working directory, so tests must run from the module root.
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        Matcher pin = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\"").matcher(pins);
        int count = 0;
        while (pin.find()) {
            // Reads the static field on the R nested class named by the pin's type. For type
            // string and name switch_msg, this reads R.string.switch_msg.
            int committed = Class.forName(R.class.getName() + "$" + pin.group(1)).getField(pin.group(2)).getInt(null);
            // The id must resolve back to the same name and type, so a pin pointing at another
            // resource fails.
            assertEquals(pin.group(2), resources.getResourceEntryName(committed));
            assertEquals(pin.group(1), resources.getResourceTypeName(committed));
            count++;
        }
        // The pin count is fixed, so adding or removing a pin must change this number.
        assertEquals(95, count);
    }
}
