/*
 * Drives one or two chat screens through FlutterHost the way Flutter does. Screens are opened with
 * a page id and fed channel events for that page, then inspected through their views; whatever a
 * screen sends back is read with host.sent by method name. The helpers below build a configured
 * screen, pick out message rows and collect the question texts sent. Many tests idle or wait,
 * since some screen work, such as typing out a reply, runs on timers.
 */
package com.selnevio.lianyun;

import static com.selnevio.lianyun.FlutterHost.all;
import static com.selnevio.lianyun.FlutterHost.args;
import static com.selnevio.lianyun.FlutterHost.clickLink;
import static com.selnevio.lianyun.FlutterHost.idle;
import static com.selnevio.lianyun.FlutterHost.message;
import static com.selnevio.lianyun.FlutterHost.touch;
import static com.selnevio.lianyun.FlutterHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.shape.view.ShapeCheckBox;
import com.hjq.shape.view.ShapeTextView;
import com.selnevio.lianyun.ai.CustomAiView;
import com.selnevio.lianyun.ai.utils.CustomUnderlineSpan;
import com.selnevio.lianyun.ai.view.AIBottomInput;
import com.selnevio.lianyun.ai.view.ContractDraftMark;
import com.selnevio.lianyun.ai.view.MessageView;
import com.selnevio.lianyun.ai.view.ShipRequireCardView;
import com.selnevio.lianyun.ai.view.ShipRequireHistoryCardView;
import com.selnevio.lianyun.utils.AppUtils;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat screen as Flutter drives it (J1-J8, J11-J14).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host and no
     * screen or sent call carries over.
     */
    private final FlutterHost host = new FlutterHost();

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the host is closed after every test.
        host.close();
    }

    /**
     * A screen with the prologue (which holds a link) and two suggested questions.
     */
    private CustomAiView configured(String pageId) {
        // The open most tests use: page id, then null, "0" and null; the fourth value sets the
        // bottom-bar spacer, as the spacer test shows with "56.5".
        return configure(host.openChat(pageId, null, "0", null), pageId);
    }

    private CustomAiView configure(CustomAiView chat, String pageId) {
        // The prologue's link has an empty target: it renders as plain text in the prologue and,
        // when tapped, sends its own text as a question.
        host.event("receiveAIConfigData", pageId, args("prologue", "您好，可以问我[今日运价]()",
                "suggested_questions", Arrays.asList("问一", "问二")));
        return chat;
    }

    private static LinearLayout content(CustomAiView chat) {
        // Message rows are the children of R.id.content, in the order they were shown.
        return chat.findViewById(R.id.content);
    }

    private static MessageView last(CustomAiView chat) {
        LinearLayout content = content(chat);
        // The cast fails if the last row is not a MessageView, so call this only after a message
        // has been added.
        return (MessageView) content.getChildAt(content.getChildCount() - 1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<Object> sentTexts() {
        List<Object> texts = new ArrayList<>();
        // Every sendTextMessage must carry pageId p1; the question texts come back in sending
        // order.
        for (Object sent : host.sent("sendTextMessage")) {
            assertEquals("p1", ((Map<?, ?>) sent).get("pageId"));
            texts.add(((Map<?, ?>) sent).get("data"));
        }
        return texts;
    }

    private static Map<String, Object> card(String id, String goodsType) {
        // unitPrice 12.5 times ton 3000 gives the 37,500.00 total a card shows.
        return args("id", id, "goodsType", goodsType, "unitPrice", "12.5", "ton", "3000", "sourcePortName", "芜湖港");
    }

    @Test
    public void flutterOpensTheChatScreenAndDisposeEndsIt() {
        CustomAiView chat = host.openChat("p1", null, "0", null);
        // Opening attaches the screen with its input bar and registers it on EventBus, which is
        // how channel events reach it.
        assertTrue(chat.isAttachedToWindow());
        assertNotNull(chat.findViewById(R.id.aiBottomInput));
        assertTrue(EventBus.getDefault().isRegistered(chat));
        // Disposing view 1 must both detach the screen and unregister it from EventBus.
        host.dispose(1);
        assertFalse(chat.isAttachedToWindow());
        assertFalse(EventBus.getDefault().isRegistered(chat));
    }

    @Test
    public void configDataShowsAvatarPrologueAndSuggestedQuestions() {
        CustomAiView chat = configured("p1");
        LinearLayout content = content(chat);
        // Three rows: the avatar image, the prologue with its link markup removed, and one row of
        // suggested-question chips.
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof ImageView);
        assertEquals("您好，可以问我今日运价", text(content.getChildAt(1), R.id.tvPrefixContent));
        List<String> chips = new ArrayList<>();
        for (ShapeTextView chip : all(content.getChildAt(2), ShapeTextView.class)) {
            chips.add(chip.getText().toString());
        }
        assertEquals(Arrays.asList("问一", "问二"), chips);
    }

    @Test
    public void historyRendersEachKindOfMessage() {
        CustomAiView chat = host.openChat("p1", null, "0", null);
        // One history list holding my question, an AI reply in markdown, a SERVICE notice, a card
        // reply (msgType 2) and a card-list reply (msgType 3).
        host.event("receiveAIHistoryData", "p1", Arrays.asList(
                message("ME", 1, "我的问题", null),
                message("AI", 1, "**粗体**回答", "FINISH"),
                message("SERVICE", 1, "新的对话", null),
                args("source", "AI", "msgType", 2, "status", "FINISH", "prefixContent", "需求如下", "cardData", card("d1", "黄砂")),
                args("source", "AI", "msgType", 3, "status", "FINISH", "prefixContent", "历史需求", "cardList",
                        Arrays.asList(card("h1", "黄砂"), card("h2", "石子"), card("h3", "碎石"), card("h4", "片石")))));
        // History rows are read only after the looper has idled 100 ms.
        idle(100);
        LinearLayout content = content(chat);
        assertEquals(5, content.getChildCount());
        assertEquals("我的问题", text(content.getChildAt(0), R.id.tvPrefixContent));
        Spanned ai = (Spanned) ((TextView) content.getChildAt(1).findViewById(R.id.tvPrefixContent)).getText();
        assertEquals("粗体回答", ai.toString());
        // The bold markdown is gone from the text but kept as one StrongEmphasisSpan.
        assertEquals(1, ai.getSpans(0, ai.length(), StrongEmphasisSpan.class).length);
        Spanned hint = (Spanned) ((TextView) content.getChildAt(2).findViewById(R.id.tvPrefixContent)).getText();
        // The SERVICE notice starts with one extra character carrying an ImageSpan, so the text
        // reads with a leading space.
        assertEquals(" 新的对话", hint.toString());
        assertEquals(1, hint.getSpans(0, 1, ImageSpan.class).length);
        assertEquals(1, all(content.getChildAt(3), ShipRequireCardView.class).size());
        List<ShipRequireHistoryCardView> history = all(content.getChildAt(4), ShipRequireHistoryCardView.class);
        int[] badges = {R.drawable.icon_one, R.drawable.icon_two, R.drawable.icon_three};
        // Four cards go in and three are shown, badged one to three in order; the first has no
        // load date, so it shows 请补充.
        assertEquals(3, history.size());
        assertEquals("请补充", text(history.get(0), R.id.tvLoadDate));
        for (int i = 0; i < 3; i++) {
            ImageView badge = history.get(i).findViewById(R.id.ivNo);
            assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void addMessageUnderlinesMyLastMessageAndShowsTheAiPlaceholder() {
        CustomAiView chat = configured("p1");
        // Two questions, the second on two lines, then an AI placeholder in LOADING state.
        host.event("addMessage", "p1", message("ME", 1, "第一问", null));
        host.event("addMessage", "p1", message("ME", 1, "第二问\n补充说明", null));
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        LinearLayout content = content(chat);
        int n = content.getChildCount();
        CharSequence first = ((TextView) content.getChildAt(n - 3).findViewById(R.id.tvPrefixContent)).getText();
        TextView mine = content.getChildAt(n - 2).findViewById(R.id.tvPrefixContent);
        Spanned second = (Spanned) mine.getText();
        // Only my latest question is underlined; the earlier one carries no CustomUnderlineSpan.
        assertFalse(first instanceof Spanned && ((Spanned) first).getSpans(0, 3, CustomUnderlineSpan.class).length > 0);
        assertEquals(1, second.getSpans(0, second.length(), CustomUnderlineSpan.class).length);
        // Each line is underlined under its own text, the first one too.
        idle(50);
        List<Float> lineEnds = new ArrayList<>();
        // The canvas subclass records the end x of every drawLine, so the list holds one entry per
        // underlined line.
        mine.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineEnds.add(stopX);
            }
        });
        // Two entries, each equal to its own line's text width, show that each underline stops at
        // its text, not at the view's edge.
        assertEquals(Arrays.asList(mine.getPaint().measureText("第二问"), mine.getPaint().measureText("补充说明")), lineEnds);
        // The LOADING placeholder shows the spinner and hides the text.
        assertEquals(View.VISIBLE, last(chat).findViewById(R.id.ivLoading).getVisibility());
        assertEquals(View.GONE, last(chat).findViewById(R.id.tvPrefixContent).getVisibility());
    }

    @Test
    public void aReplyTypesOutThenShowsTheMenuAndFollowUpsThatAsk() {
        CustomAiView chat = configured("p1");
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        String reply = "今天芜湖港黄砂均价八十五元每吨，较昨日持平。";
        Map<String, Object> done = message("AI", 1, reply, "FINISH");
        // followUpList entries are maps with a text field, matching FollowUp.
        done.put("followUpList", Arrays.asList(args("text", "明天呢？")));
        host.event("updateLastMessage", "p1", done);
        MessageView ai = last(chat);
        // At 250 ms the reply is still typing: some characters are shown, fewer than the whole
        // reply, and they are its start.
        idle(250);
        // U+FFFC, the object replacement character, is stripped so only reply characters are
        // compared.
        String typed = text(ai, R.id.tvPrefixContent).replace("\uFFFC", "");
        assertTrue(typed, !typed.isEmpty() && typed.length() < reply.length() && reply.startsWith(typed));
        // Typing must finish within 4 s; the menu and follow-up chips are checked only after that.
        assertTrue(waitFor(4000, () -> text(ai, R.id.tvPrefixContent).equals(reply)));
        assertTrue(waitFor(500, () -> !all(ai.findViewById(R.id.content), ShapeTextView.class).isEmpty()));
        assertEquals(View.VISIBLE, ai.findViewById(R.id.llAiMenu).getVisibility());
        ShapeTextView followUp = all(ai.findViewById(R.id.content), ShapeTextView.class).get(0);
        assertEquals("明天呢？", followUp.getText().toString());
        // Tapping a follow-up sends its text as a question and removes the chips.
        followUp.performClick();
        idle(50);
        assertEquals(Arrays.asList("明天呢？"), sentTexts());
        assertTrue(all(ai.findViewById(R.id.content), ShapeTextView.class).isEmpty());
    }

    @Test
    public void aCardReplyTypesThePrefixAddsTheCardThenTypesTheSuffix() {
        CustomAiView chat = configured("p1");
        // The placeholder is a text message; the first update turns it into a card reply.
        host.event("addMessage", "p1", message("AI", 1, "", "LOADING"));
        // The same map is sent first as LOADING and then as FINISH; the screen must type the
        // prefix, add the card, then type the suffix.
        Map<String, Object> reply = args("source", "AI", "msgType", 2, "sourceText", "", "status", "LOADING",
                "prefixContent", "需求", "suffixContent", "请确认", "cardData", card("d1", null));
        host.event("updateLastMessage", "p1", reply);
        reply.put("status", "FINISH");
        host.event("updateLastMessage", "p1", reply);
        MessageView ai = last(chat);
        // Waiting on the suffix, the last step, covers the prefix and the card as well.
        assertTrue(waitFor(3000, () -> text(ai, R.id.tvSuffixContent).equals("请确认")));
        assertEquals("需求", text(ai, R.id.tvPrefixContent));
        ShipRequireCardView card = all(ai, ShipRequireCardView.class).get(0);
        // 12.5 times 3000 is shown with grouping and two decimals; a null goodsType shows 请补充.
        assertEquals("37,500.00", text(card, R.id.tvTotal));
        assertEquals("3,000吨", text(card, R.id.tvTon));
        assertEquals("请补充", text(card, R.id.tvGoodsType));
    }

    @Test
    public void everyWayOfAskingReachesFlutterAsSendTextMessage() {
        // The first question comes before any reply view exists.
        CustomAiView chat = host.openChat("p1", null, "0", null);
        AIBottomInput bottom = chat.findViewById(R.id.aiBottomInput);
        EditText input = bottom.findViewById(R.id.etInput);
        // An IME send works before config has added any row.
        input.setText("黄砂价格");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        configure(chat, "p1");
        // The space is dropped, so this is sent as 运价多少.
        input.setText("运价 多少");
        bottom.findViewById(R.id.ibInput).performClick();
        // The find-ship button sends the fixed text 找船.
        bottom.findViewById(R.id.tvFindShip).performClick();
        // Chip index 1 is 问二; the prologue link then sends its own text, 今日运价.
        all(content(chat).getChildAt(2), ShapeTextView.class).get(1).performClick();
        clickLink(content(chat).getChildAt(1).findViewById(R.id.tvPrefixContent), "今日运价");
        idle(50);
        // Five questions, one for each way of asking, in the order asked.
        assertEquals(Arrays.asList("黄砂价格", "运价多少", "找船", "问二", "今日运价"), sentTexts());
    }

    @Test
    public void contractDraftingFillsThePromptSendsItAndCloseClearsIt() {
        CustomAiView chat = configured("p1");
        ContractDraftMark panel = chat.findViewById(R.id.mContractDraftMark);
        chat.findViewById(R.id.tvContractDrafting).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<ShapeCheckBox> types = all(panel, ShapeCheckBox.class);
        // Eight contract types; picking index 1 fills the prompt with contract_draft_text
        // formatted with 砂石货物购销.
        assertEquals(8, types.size());
        types.get(1).performClick();
        EditText prompt = panel.findViewById(R.id.etInput);
        String expected = host.activity.getString(R.string.contract_draft_text, "砂石货物购销");
        assertEquals(expected, prompt.getText().toString());
        // Sending closes the panel and sends the prompt once.
        panel.findViewById(R.id.ibInput).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Arrays.asList(expected), sentTexts());

        // Second round: pick type 0, then close; close clears the prompt and the check and sends
        // nothing, so only one send remains.
        chat.findViewById(R.id.tvContractDrafting).performClick();
        types.get(0).performClick();
        panel.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", prompt.getText().toString());
        assertFalse(types.get(0).isChecked());
        assertEquals(1, host.sent("sendTextMessage").size());
    }

    @Test
    public void tappingMyLastMessageEditsItAndATapWhileDimmedCancels() {
        CustomAiView chat = configured("p1");
        // Rows are avatar, prologue, chips, history question (3) and answer (4), then the new
        // question (5) and answer (6), so row 5 is my last message.
        host.event("receiveAIHistoryData", "p1", Arrays.asList(message("ME", 1, "旧问题", null), message("AI", 1, "旧回答", "FINISH")));
        host.event("addMessage", "p1", message("ME", 1, "原来的问题", null));
        host.event("addMessage", "p1", message("AI", 1, "回答", "FINISH"));
        LinearLayout content = content(chat);
        View mine = content.getChildAt(5).findViewById(R.id.tvPrefixContent);
        // A down and an up on my last message make a tap; after 300 ms its text is in the input
        // and other rows are dimmed to half alpha.
        touch(mine, MotionEvent.ACTION_DOWN, 10);
        touch(mine, MotionEvent.ACTION_UP, 10);
        idle(300);
        EditText input = chat.findViewById(R.id.aiBottomInput).findViewById(R.id.etInput);
        assertEquals("原来的问题", input.getText().toString());
        View prologue = content.getChildAt(1);
        assertEquals(0.5f, prologue.getAlpha(), 0f);
        // Row 3 is an older question of mine, not the last one; the test checks only that the
        // screen stays attached after it is tapped.
        View history = content.getChildAt(3).findViewById(R.id.tvPrefixContent);
        touch(history, MotionEvent.ACTION_DOWN, 10);
        touch(history, MotionEvent.ACTION_UP, 10);
        assertTrue(chat.isAttachedToWindow());
        View prologueText = prologue.findViewById(R.id.tvPrefixContent);
        // Tapping the dimmed prologue cancels: full alpha returns and nothing has been sent.
        touch(prologueText, MotionEvent.ACTION_DOWN, 10);
        touch(prologueText, MotionEvent.ACTION_UP, 10);
        assertEquals(1f, prologue.getAlpha(), 0f);
        assertTrue(host.sent("sendTextMessage").isEmpty());
    }

    @Test
    public void copyPutsTheReplyOnTheClipboardWithAToast() {
        CustomAiView chat = configured("p1");
        // The copied text has its markdown removed: 复制**这段**话 becomes 复制这段话.
        host.event("addMessage", "p1", message("AI", 1, "复制**这段**话", "FINISH"));
        last(chat).findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制这段话", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenFlutterPages() {
        CustomAiView chat = host.openChat("p1", null, "0", null);
        // A card reply whose suffix holds two links, then a history list of two cards.
        host.event("receiveAIHistoryData", "p1", Arrays.asList(
                args("source", "AI", "msgType", 2, "status", "FINISH", "prefixContent", "需求",
                        "suffixContent", "请[新增找船需求]()或先[个人认证]()", "cardData", card("d9", "黄砂")),
                args("source", "AI", "msgType", 3, "status", "FINISH", "prefixContent", "历史",
                        "cardList", Arrays.asList(card("h1", "黄砂"), card("h2", "石子")))));
        idle(100);
        TextView suffix = content(chat).getChildAt(0).findViewById(R.id.tvSuffixContent);
        clickLink(suffix, "新增找船需求");
        clickLink(suffix, "个人认证");
        // History card index 1 is h2; its add-demand button also opens the demand page.
        all(content(chat).getChildAt(1), ShipRequireHistoryCardView.class).get(1).findViewById(R.id.tvAddRequireShip).performClick();
        List<Object> demands = host.sent("goToShipDemandAddPage");
        assertEquals(2, demands.size());
        // The suffix link wraps the card under data, while the history button sends the card map
        // itself.
        assertEquals("d9", ((Map<?, ?>) ((Map<?, ?>) demands.get(0)).get("data")).get("id"));
        assertEquals("h2", ((Map<?, ?>) demands.get(1)).get("id"));
        // The personal-auth link sends an empty string as its argument, and no link sends a
        // question.
        assertEquals(Arrays.asList(""), host.sent("goToPersonalAuthPage"));
        assertTrue(host.sent("sendTextMessage").isEmpty());
    }

    @Test
    public void eventsForAnotherPageAreIgnoredAndEventsWithoutPageIdReachEveryScreen() {
        CustomAiView a = host.openChat("a", null, "0", null);
        CustomAiView b = host.openChat("b", null, "0", null);
        Map<String, Object> config = args("prologue", "你好", "suggested_questions", Arrays.asList("问"));
        // An event for page b leaves screen a untouched.
        host.event("receiveAIConfigData", "b", config);
        assertEquals(0, content(a).getChildCount());
        assertEquals(3, content(b).getChildCount());
        // A call with no pageId reaches both screens; b still has three rows, so config given
        // twice does not add rows.
        host.call("receiveAIConfigData", args("data", config));
        assertEquals(3, content(a).getChildCount());
        assertEquals(3, content(b).getChildCount());
    }

    @Test
    public void theDownArrowJumpsToTheBottomTheSpacerTakesTheBottomBarHeightAndTheKeyboardHidesTheMenu() {
        // The fourth value 56.5 sets the spacer height, which dp2px turns into pixels.
        CustomAiView chat = host.openChat("p1", null, "0", "56.5");
        host.event("aiPageStateChange", "p1", "1");
        host.event("receiveAIConfigData", "p1", args("prologue", "你好"));
        // Twelve questions make the content taller than the scroll view, so it can scroll and the
        // arrow can appear.
        for (int i = 0; i < 12; i++) {
            host.event("addMessage", "p1", message("ME", 1, "第" + i + "个问题", null));
        }
        idle(300);
        assertEquals(AppUtils.dp2px(host.activity, 56.5f), chat.findViewById(R.id.emptyView).getHeight());
        NestedScrollView scroll = chat.findViewById(R.id.mScrollView);
        scroll.scrollTo(0, 0);
        idle(50);
        View down = chat.findViewById(R.id.ivDown);
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        idle(50);
        // After the arrow tap, scrollY is the largest possible, content height minus viewport
        // height, and the arrow hides.
        assertEquals(content(chat).getHeight() - scroll.getHeight(), scroll.getScrollY());
        assertEquals(View.GONE, down.getVisibility());

        // With the keyboard open the visible frame is half of the window: the menu chips hide.
        View window = chat.getRootView();
        int width = window.getWidth();
        int height = window.getHeight();
        window.layout(0, 0, width, height * 2);
        // Calling layout() directly runs no traversal, so the global layout listener is fired by
        // hand after each size change.
        chat.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, chat.findViewById(R.id.svMenu).getVisibility());
        // Back at the real height, the keyboard counts as closed and the chips show again.
        window.layout(0, 0, width, height);
        chat.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.svMenu).getVisibility());
    }
}
