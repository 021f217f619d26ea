package com.selnevio.lianyun.ai;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.selnevio.lianyun.R;
import com.selnevio.lianyun.ai.interfaces.MessageStatusListener;
import com.selnevio.lianyun.ai.interfaces.OnNuiAudioResult;
import com.selnevio.lianyun.ai.mate.SourceType;
import com.selnevio.lianyun.ai.model.MessageEvent;
import com.selnevio.lianyun.ai.model.MessageItem;
import com.selnevio.lianyun.ai.view.AIBottomInput;
import com.selnevio.lianyun.ai.view.ContractDraftMark;
import com.selnevio.lianyun.ai.view.MessageView;
import com.selnevio.lianyun.ai.view.SuggestedQuestionsView;
import com.selnevio.lianyun.ai.view.VoiceInputMark;
import com.selnevio.lianyun.aliyun.AudioPlayerCallback;
import com.selnevio.lianyun.aliyun.VoiceNativeManager;
import com.selnevio.lianyun.utils.AppUtils;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for the input bar, the contract draft mark, each live message view's
 * status and audio callbacks, and the voice manager's recognition and player callbacks, so all of
 * them route back into this one view.
 */
public class CustomAiView extends FrameLayout implements AIBottomInput.OnInputListener, MessageStatusListener,
        AudioPlayerCallback, OnNuiAudioResult {

    private final String TAG = CustomAiView.class.getSimpleName();
    /**
     * Has no explicit Looper, so it is bound to the thread that builds the view; every delayed
     * scroll, focus request and flag reset below runs there.
     */
    private final Handler handler = new Handler();
    /**
     * pageId decides which Flutter events this view accepts and is attached to outgoing messages;
     * key, keySecret and keyId go to the voice manager for both recognition and speech.
     */
    private final String pageId, key, keySecret, bottomBarHeight, keyId;
    /**
     * Set from openVoice at construction and replaced by voiceStateChange events; passed with
     * every streamed update of the last AI reply.
     */
    private boolean canSpeech;
    private final MethodChannel methodChannel;
    /**
     * Starts false and becomes true only when an aiPageStateChange event carries "1"; while false
     * the keyboard listener does nothing.
     */
    private boolean isPageShow;
    private Context context;
    private LinearLayout content;
    private AIBottomInput aiBottomInput;
    private VoiceInputMark mVoiceInputMark;
    private View emptyView;
    private SuggestedQuestionsView suggestedQuestionsView;
    private ShapeImageView ivDown;
    private NestedScrollView mScrollView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private ContractDraftMark mContractDraftMark;
    private ImageView ivAiHead;
    /**
     * Newest user and AI message views added through addMessage; a new message clears the
     * last-message flag of the previous view with the same source.
     */
    MessageView lastMeMessageView;
    MessageView lastAiMessageView;
    /**
     * While true, streaming progress keeps the list pinned to the bottom; a drag, an edit, or
     * scrolling onto the newest reply after a send clears it, and the jump-down button or a new
     * print start sets it again.
     */
    private boolean needAutoScroll = true;
    /**
     * Scroll offset that puts the bottom of the last user message at the bottom of the viewport,
     * e.g. bottom 3000 px in a 1800 px viewport gives 1200.
     */
    int scrollDistance;
    /**
     * 0 initially, 1 after a drag or jump-down tap, 2 after sending; only state 2 lets scrolling
     * onto the last AI reply stop auto-scroll.
     */
    private int toDownIsClick = 0;
    private final VoiceNativeManager voiceManager;

    /**
     * Views are inflated before recognition starts and before EventBus registration, because
     * incoming events immediately touch the content column.
     */
    public CustomAiView(Context context, String page, String key, String secret, String keyId, String openVoice,
                        String bottomBarHeight, MethodChannel channel) {
        super(context);
        this.pageId = page;
        this.key = key;
        this.keySecret = secret;
        this.bottomBarHeight = bottomBarHeight;
        this.keyId = keyId;
        // Only the exact string "1" enables speech; null or any other value leaves it off.
        this.canSpeech = "1".equals(openVoice);
        this.methodChannel = channel;
        this.voiceManager = new VoiceNativeManager(context);
        init(context);
        initRecognition();
        EventBus.getDefault().register(this);
    }

    private void initRecognition() {
        voiceManager.initRecognition(key, keySecret, keyId, this, this);
    }

    private void init(Context context) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this FrameLayout makes the layout's views its children, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.custom_ai_view_layout, this, true);
        content = findViewById(R.id.content);
        mScrollView = findViewById(R.id.mScrollView);
        aiBottomInput = findViewById(R.id.aiBottomInput);
        mVoiceInputMark = findViewById(R.id.mVoiceInputMark);
        ivDown = findViewById(R.id.ivDown);
        emptyView = findViewById(R.id.emptyView);
        mContractDraftMark = findViewById(R.id.mContractDraftMark);
        initListener();
    }

    private void initListener() {
        setupKeyboardListener();
        // SCROLL_MAX is larger than any real offset; NestedScrollView clamps it to the true
        // bottom.
        ivDown.setOnClickListener(v -> {
            mScrollView.scrollTo(0, SCROLL_MAX);
            ivDown.setVisibility(GONE);
            needAutoScroll = true;
            toDownIsClick = 1;
        });
        // Tapping the column leaves edit mode: restores full opacity and closes the keyboard.
        content.setOnClickListener(v -> {
            setContentChildAlpha(1f);
            aiBottomInput.hideKeyboard();
        });
        aiBottomInput.setOnInputListener(this);
        mContractDraftMark.setOnInputListener(this);
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY,
                                                                                         oldScrollX, oldScrollY) -> {
            // 获取子视图的高度
            View child = v.getChildAt(0);
            if (child != null) {
                int childHeight = child.getHeight();
                int scrollViewHeight = v.getHeight();
                // Hides the jump-down button once the bottom is visible, e.g. scrollY 1200 plus
                // height 1800 reaches a 3000 px child.
                if (v.getScrollY() + scrollViewHeight >= childHeight) {
                    ivDown.setVisibility(GONE);
                } else {
                    ivDown.setVisibility(VISIBLE);
                }
            }
            // After a send, once the viewport top comes within 50 px of the newest AI reply's top
            // (e.g. top 2000, scrollY 1950), auto-scroll stops so the reply's start stays in view,
            // and the button is offered instead.
            if (lastAiMessageView != null && toDownIsClick == 2 && (scrollY + 50) >= lastAiMessageView.getTop()) {
                needAutoScroll = false;
                if (ivDown.getVisibility() == GONE) {
                    ivDown.setVisibility(VISIBLE);
                }
            }
        });
        // A drag disables both auto-scroll kinds; returning false leaves the touch for the scroll
        // view to handle.
        mScrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                needAutoScroll = false;
                needKeyWordsAutoScroll = false;
                toDownIsClick = 1;
            }
            return false;
        });
    }

    /**
     * Undoes the constructor's registrations: the layout listener, the EventBus subscription and
     * the speech session.
     */
    public void onDestroy() {
        clearKeyboardListener();
        EventBus.getDefault().unregister(this);
        voiceManager.closeSpeech();
    }

    /**
     * Appends the question chips after whatever the column holds, which after a config event is
     * the avatar and prologue.
     */
    public void setSuggestedQuestions(List<String> suggested_questions) {
        suggestedQuestionsView = new SuggestedQuestionsView(context, suggested_questions, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setContentChildAlpha sets exactly 0.5f while editing, so in that state a tap
                // cancels the edit instead of sending the chip text.
                if (suggestedQuestionsView.getAlpha() == 0.5f) {
                    cancelEdit();
                    return;
                }
                onSendMessage(((ShapeTextView) v).getText().toString());
                aiBottomInput.hideKeyboard();
            }
        });
        content.addView(suggestedQuestionsView);
    }

    /**
     * History views get only the audio callback, not the status listener, and are not tracked as
     * last views, so they never drive print scrolling.
     */
    public void setHistoryMessage(List<MessageItem> list) {
        list.forEach(messageItem -> {
            MessageView messageView = new MessageView(context, messageItem);
            messageView.setOnNuiAudioResult(this);
            content.addView(messageView);
        });
    }

    /**
     * Marks the previous view of the same source as no longer last, then tracks and appends the
     * new one; the scroll waits 200 ms so the new view has been laid out.
     */
    public void addMessage(MessageItem messageItem) {
        clearLastMessage(messageItem);
        MessageView messageView = new MessageView(context, messageItem, true);
        messageView.setMessageListener(this);
        messageView.setOnNuiAudioResult(this);
        if (isAiMessage(messageItem)) {
            lastAiMessageView = messageView;
            content.addView(messageView);
        } else {
            lastMeMessageView = messageView;
            content.addView(messageView);
        }
        handler.postDelayed(() -> mScrollView.scrollTo(0, SCROLL_MAX), 200);
    }

    private void printScrollViewVisibleAreaInfo(NestedScrollView scrollView) {
        if (scrollView == null || lastMeMessageView == null) {
            return;
        }
        // Recomputed on every global layout, so it follows keyboard and content changes.
        scrollDistance = lastMeMessageView.getBottom() - scrollView.getHeight();
    }

    private void clearLastMessage(MessageItem messageItem) {
        if (isAiMessage(messageItem)) {
            if (lastAiMessageView != null) {
                lastAiMessageView.setLastMessage(false);
            }
        } else {
            if (lastMeMessageView != null) {
                lastMeMessageView.setLastMessage(false);
            }
        }
    }

    private boolean isAiMessage(MessageItem messageItem) {
        // Any source that does not match the AI name counts as a user message.
        return messageItem.getSource().match(SourceType.AI.getName());
    }

    public void updateLastMessage(MessageItem messageItem) {
        // Streamed content always goes to the newest AI view, along with the current speech
        // setting.
        lastAiMessageView.update(messageItem, canSpeech);
    }

    /**
     * Infers keyboard state from how much of the root view lies below the visible window frame;
     * replaces any earlier listener so only one is registered.
     */
    private void setupKeyboardListener() {
        if (globalLayoutListener != null) {
            clearKeyboardListener();
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isPageShow) return;
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int screenHeight = content.getRootView().getHeight();
                // Example: root 2400 px, visible bottom 1500 gives 900 > 480, so keyboard open;
                // bottom 2300 gives 100 < 240, so closed; values between 10% and 20% change
                // nothing.
                int keypadHeight = screenHeight - r.bottom;
                printScrollViewVisibleAreaInfo(mScrollView);
                if (keypadHeight > screenHeight * 0.2) {
                    aiBottomInput.hideBottomMenu();
                    // With the keyboard open, the bottom menu and spacer are removed; the jump to
                    // the bottom is skipped while an edit or playback end has suppressed it.
                    setEmptyViewHeight(0);
                    Log.e(TAG, "onGlobalLayout: " + needKeyWordsAutoScroll);
                    if (needKeyWordsAutoScroll) {
                        mScrollView.scrollTo(0, SCROLL_MAX);
                    }
                } else if (keypadHeight < screenHeight * 0.1) {
                    aiBottomInput.showBottomMenu();
                    // Any non-zero value makes setEmptyViewHeight use bottomBarHeight when it is
                    // numeric, so 20 dp applies only as a fallback.
                    setEmptyViewHeight(20);
                    setContentChildAlpha(1f);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Also tells the voice manager, which onPageShow reports to message views.
     */
    public void setPageShow(boolean pageShow) {
        isPageShow = pageShow;
        voiceManager.setMainActivityVisible(pageShow);
    }

    /**
     * Zero always collapses the spacer; non-zero uses bottomBarHeight when numeric, e.g. "56" with
     * dp 20 gives the pixel size of 56 dp.
     */
    public void setEmptyViewHeight(float dp) {
        if (emptyView == null) return;
        int emptyViewHeight;
        if (AppUtils.isNumeric(bottomBarHeight) && dp != 0) {
            emptyViewHeight = AppUtils.dp2px(emptyView.getContext(), (float) Double.parseDouble(bottomBarHeight));
        } else {
            emptyViewHeight = AppUtils.dp2px(emptyView.getContext(), dp);
        }
        // Skipping an unchanged height avoids a new layout request, which would trigger this
        // listener again.
        if (emptyView.getHeight() == emptyViewHeight) return;
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = emptyViewHeight;
            emptyView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes the listener only from a live observer but always drops the reference, so setup can
     * run again.
     */
    public void clearKeyboardListener() {
        if (globalLayoutListener != null) {
            ViewTreeObserver obs = content.getViewTreeObserver();
            if (obs.isAlive()) {
                obs.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
        globalLayoutListener = null;
    }

    /**
     * Runs on the main thread. stopSpeech is handled before any checks; other events need Map
     * arguments, a pageId that is absent, null or equal to this view's pageId, and non-null data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        handleStopSpeech(event);
        Map<String, Object> args = extractArguments(event);
        if (args == null) return;
        if (args.containsKey("pageId") && args.get("pageId") != null && !pageId.equals(args.get("pageId")))
            return;
        if (!args.containsKey("data") || args.get("data") == null) return;
        // Unknown types fall through and are ignored.
        switch (event.type) {
            case "receiveAIConfigData":
                handleAIConfigData(args);
                break;
            case "receiveAIHistoryData":
                handleAIHistoryData(args);
                break;
            case "addMessage":
                handleMessage(args);
                break;
            case "aiPageStateChange":
                handleAIPageStateChange(args);
                break;
            case "voiceStateChange":
                handleVoiceStateChange(args);
                break;
            case "updateLastMessage":
                handleUpdateLastMessage(args);
                break;
        }
    }

    /**
     * Hides the page, pauses voice and ends the playback state of the newest AI reply.
     */
    private void handleStopSpeech(MessageEvent event) {
        if (event.type.equals("stopSpeech")) {
            setPageShow(false);
            voiceManager.onPause();
            if (lastAiMessageView != null) {
                lastAiMessageView.playOver();
            }
        }
    }

    private Map<String, Object> extractArguments(MessageEvent event) {
        if (event.arguments instanceof Map) {
            return (Map<String, Object>) event.arguments;
        }
        return null;
    }

    /**
     * Rebuilds the column from scratch: avatar, then a prologue added as an AI message (so it
     * becomes lastAiMessageView), then suggested questions. A non-String prologue or non-List
     * questions are skipped.
     */
    private void handleAIConfigData(Map<String, Object> args) {
        if (args.containsKey("data") && args.get("data") instanceof Map) {
            final Map<String, Object> data = (Map<String, Object>) args.get("data");
            if (data == null) return;
            content.removeAllViews();
            addAiHeadView();
            if (data.containsKey("prologue") && data.get("prologue") instanceof String) {
                String prologue = (String) data.get("prologue");
                MessageItem prologueMessageItem = new MessageItem();
                prologueMessageItem.setSource(SourceType.AI);
                prologueMessageItem.setSourceText(prologue);
                prologueMessageItem.setMsgType(MessageView.MESSAGE_TYPE);
                addMessage(prologueMessageItem);
            }
            if (data.containsKey("suggested_questions") && data.get("suggested_questions") instanceof List) {
                List<String> suggested_questions = (List<String>) data.get("suggested_questions");
                if (suggested_questions != null) {
                    setSuggestedQuestions(suggested_questions);
                }
            }
        }
    }

    /**
     * The avatar is later swapped between still and animated images by showAiHead; its height and
     * margins come from dimension resources.
     */
    private void addAiHeadView() {
        // 创建 ImageView
        ivAiHead = new ImageView(context);
        ivAiHead.setImageResource(R.mipmap.ic_ai_avatar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dp_140)
        );
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        content.addView(ivAiHead, layoutParams);
    }

    /**
     * The Flutter data is serialized back to JSON so Gson can rebuild it as typed MessageItem
     * objects.
     */
    private void handleAIHistoryData(Map<String, Object> args) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<MessageItem>>() {
        }.getType();
        List<MessageItem> list = gson.fromJson(new Gson().toJson(args.get("data")), type);
        setHistoryMessage(list);
    }

    private void handleAIPageStateChange(Map<String, Object> args) {
        if (args.containsKey("pageId") && args.get("pageId") != null && args.containsKey(
                "data") && args.get("data") != null) {
            // "1" shows the page and any other value hides it; only "0" also pauses voice.
            setPageShow("1".equals(args.get("data")));
            if ("0".equals(args.get("data"))) {
                voiceManager.onPause();
            }
        }
    }

    /**
     * Same JSON round trip as history, for a single message that becomes the newest of its source.
     */
    private void handleMessage(Map<String, Object> args) {
        Gson gson = new Gson();
        Type type = new TypeToken<MessageItem>() {
        }.getType();
        MessageItem message = gson.fromJson(new Gson().toJson(args.get("data")), type);
        addMessage(message);
    }

    private void handleUpdateLastMessage(Map<String, Object> args) {
        Gson gson = new Gson();
        Type type = new TypeToken<MessageItem>() {
        }.getType();
        MessageItem message = gson.fromJson(new Gson().toJson(args.get("data")), type);
        updateLastMessage(message);
    }

    /**
     * Only "1" keeps speech on; "0" also stops playback on the newest reply and pauses voice.
     */
    private void handleVoiceStateChange(Map<String, Object> args) {
        if (args.containsKey("pageId") && args.get("pageId") != null && args.containsKey(
                "data") && args.get("data") != null) {
            canSpeech = "1".equals(args.get("data"));
            if ("0".equals(args.get("data"))) {
                if (lastAiMessageView != null) {
                    lastAiMessageView.playOver();
                }
                voiceManager.onPause();
            }
        }
    }

    public void onSendMessage(String text) {
        // Removes every space and newline, e.g. "a b\nc" becomes "abc".
        String replace = text.replaceAll(" ", "").replace("\n", "");
        toDownIsClick = 2;
        if (lastAiMessageView != null) {
            lastAiMessageView.setNeedUpdate(false);
        }
        voiceManager.onPause();
        setContentChildAlpha(1f);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", replace);
        jsonObject.put("pageId", pageId);
        methodChannel.invokeMethod("sendTextMessage", jsonObject);
    }

    @Override
    public void onSendClick(String text) {
        // The contract-drafting label opens the draft mark instead of being sent.
        if ("合同拟定".equals(text)) {
            mContractDraftMark.setVisibility(VISIBLE);
        } else {
            onSendMessage(text);
        }
    }

    /**
     * Whether the keyboard opening scrolls to the bottom; edits and playback end clear it for a
     * short time.
     */
    private boolean needKeyWordsAutoScroll = true;

    @Override
    public void onFocusChange(boolean hasFocus) {
        Log.e(TAG, "onFocusChange: " + hasFocus);
    }

    @Override
    public void onVoiceInputMarkStatus(boolean isInputStart, boolean isEffective) {
        // Starting stops reply updates and playback before recognition begins. Stopping forwards
        // isEffective to stopRecognition.
        mVoiceInputMark.setVisibility(isInputStart ? VISIBLE : GONE);
        if (isInputStart) {
            if (lastAiMessageView != null) {
                lastAiMessageView.setNeedUpdate(false);
            }
            voiceManager.onPause();
            voiceManager.startRecognition();
            mVoiceInputMark.startTimer();
        } else {
            voiceManager.stopRecognition(isEffective);
            mVoiceInputMark.cancelTimer();
        }
    }

    @Override
    public void onVoiceInputMarkText(String text) {
        mVoiceInputMark.setHintText(text);
    }

    /**
     * Returns true when recording is already allowed; otherwise asks Flutter to open its
     * permission page and returns false without requesting the permission itself.
     */
    @Override
    public boolean onRequestPermissionPage() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        methodChannel.invokeMethod("requestPermissionPage", new JSONObject());
        return false;
    }

    /**
     * Timed steps: dim at 200 ms, focus at 600 ms (opening the keyboard without jumping to the
     * bottom), then re-enable the keyboard scroll at 1500 ms. A reply of 1200 px or more also
     * scrolls back toward the edited message.
     */
    @Override
    public void onEditMessage(MessageItem item) {
        needAutoScroll = false;
        needKeyWordsAutoScroll = false;
        aiBottomInput.setInputText(item);
        handler.postDelayed(() -> aiBottomInput.requestInputFocus(), 600);
        handler.postDelayed(() -> needKeyWordsAutoScroll = true, 1500);
        handler.postDelayed(() -> setContentChildAlpha(0.5f), 200);
        if (lastAiMessageView != null) {
            int itemLastHeight = lastAiMessageView.getBottom() - lastAiMessageView.getTop();
            if (itemLastHeight >= 1200) {
                smoothScrollToLastMessage();
            }
        }
    }

    /**
     * The lambdas read scrollDistance when they run, so the second scroll uses the value
     * recomputed after the keyboard opens.
     */
    private void smoothScrollToLastMessage() {
        handler.postDelayed(() -> mScrollView.smoothScrollTo(0, scrollDistance, 2000), 200);
        handler.postDelayed(() -> mScrollView.smoothScrollTo(0, scrollDistance, 1000), 600);
    }

    /**
     * Dims every MessageView except the child second from the end, plus the question chips; e.g.
     * children [avatar, msgA, msgB, chips] leave msgB (index 2) untouched.
     */
    public void setContentChildAlpha(float focusValue) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            if (view instanceof MessageView && i != content.getChildCount() - 2) {
                view.setAlpha(focusValue);
            }
            if (view instanceof SuggestedQuestionsView) {
                view.setAlpha(focusValue);
            }
        }
    }

    /**
     * Start of a streamed reply always pins to the bottom and re-enables auto-scroll for its
     * progress updates.
     */
    @Override
    public void onPrintStart() {
        mScrollView.scrollTo(0, SCROLL_MAX);
        needAutoScroll = true;
    }

    @Override
    public void onPrintProgress() {
        if (needAutoScroll) {
            mScrollView.scrollTo(0, SCROLL_MAX);
        }
    }

    @Override
    public void onPrintComplete() {

    }

    @Override
    public void cancelEdit() {
        setContentChildAlpha(1f);
        aiBottomInput.hideKeyboard();
    }

    @Override
    public void playStart() {
        showAiHead(true);
    }

    /**
     * Posted to the handler so the avatar's current size is read and the image loaded on the
     * view's thread.
     */
    private void showAiHead(boolean isPlay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .load(isPlay ? R.mipmap.ic_ai_avatar_gif : R.mipmap.ic_ai_avatar)
                        .override(ivAiHead.getWidth(), ivAiHead.getHeight())
                        .into(ivAiHead);
            }
        });
    }

    /**
     * The keyboard auto-scroll is held off for 200 ms while the avatar and reply leave the playing
     * state.
     */
    @Override
    public void playOver() {
        if (lastAiMessageView != null) {
            lastAiMessageView.playOver();
        }
        needKeyWordsAutoScroll = false;
        showAiHead(false);
        handler.postDelayed(() -> needKeyWordsAutoScroll = true, 200);
    }

    /**
     * Recognized speech is sent like typed text, on the handler's thread.
     */
    @Override
    public void onAudioToTextResult(String result) {
        handler.post(() -> onSendMessage(result));
    }

    @Override
    public void playSoundLevel(int level) {
    }

    /**
     * Speech is requested with the same credentials as recognition.
     */
    @Override
    public void startSpeech(String text) {
        voiceManager.startSpeech(text, key, keySecret, keyId);
    }

    @Override
    public void stopSpeech() {
        voiceManager.onPause();
    }

    /**
     * Feeds the recognizer's level into the recording overlay.
     */
    @Override
    public void generateVoiceData(int data) {
        mVoiceInputMark.setDecibel(data);
    }

    /**
     * Lets message views call Flutter directly over the shared channel.
     */
    @Override
    public void invokeMethod(String name, Object param) {
        methodChannel.invokeMethod(name, param);
    }

    @Override
    public boolean onPageShow() {
        return isPageShow;
    }

    /**
     * Scroll target larger than any expected content height; scrollTo clamps it.
     */
    private static final int SCROLL_MAX = 20000;
}
