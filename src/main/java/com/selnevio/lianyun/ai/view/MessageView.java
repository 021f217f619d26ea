/*
 * Renders one chat message from a MessageItem, inflating the layout for a user, AI or other
 * (service) message, and drives the typing animation, follow-up questions, cards and speech for AI
 * replies. The owner feeds update() successive snapshots of the same message; each call diffs the
 * new text against the stored item, feeds the increment to autoSpeech, and starts one Timer that
 * reveals two characters every 100 ms. Timer tasks read the shared messageItem and currentIndex
 * fields and post all view work through mainHandler via setMarkdown. Listeners should be set
 * before updates arrive, because null listeners make callbacks, link handling and speech silently
 * skip.
 */
package com.selnevio.lianyun.ai.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.selnevio.lianyun.R;
import com.selnevio.lianyun.ai.interfaces.MessageStatusListener;
import com.selnevio.lianyun.ai.interfaces.OnNuiAudioResult;
import com.selnevio.lianyun.ai.mate.AIAnswerStatus;
import com.selnevio.lianyun.ai.mate.SourceType;
import com.selnevio.lianyun.ai.model.FollowUp;
import com.selnevio.lianyun.ai.model.MessageItem;
import com.selnevio.lianyun.ai.model.ShippingDemand;
import com.selnevio.lianyun.ai.utils.MessageUtils;
import com.selnevio.lianyun.ai.utils.SpannableUtils;
import com.selnevio.lianyun.ai.utils.VibrationHelper;
import com.selnevio.lianyun.utils.AppUtils;

import io.noties.markwon.Markwon;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息显示view，用于控制消息的点击、内容展示等
 */
public class MessageView extends FrameLayout implements View.OnTouchListener, View.OnClickListener,
        MessageUtils.OnLinkClickListener {

    //延迟打印
    Timer timer;
    //消息实体
    private MessageItem messageItem;
    //是否最后一条消息
    private boolean isLastMessage = false;
    //是否播放
    private boolean isPlaying = false;
    //是否需要更新
    private boolean needUpdate = true;
    //卡片是否显示
    private boolean cardIsShow = false;
    //语音文字
    private String speechText = "";
    //卡片消息已加入语音文字的部分
    private String cardSpeechText = "";
    //上下文
    private final Context context;
    //主线程Handler
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //按下时间
    private long downTime;
    //点击时间阈值
    private static final long CLICK_TIME_THRESHOLD = 200;
    //当前索引，用于表示消息的第几个字的索引位置
    private int currentIndex = 0;
    //markdown 展示组件
    private Markwon markwon;
    //控件声明
    private ShapeTextView tvPrefixContent, tvSuffixContent;
    /**
     * Shown in place of tvPrefixContent by changeTextOrLoading while the source, prefix and suffix
     * texts are all empty.
     */
    private ImageView ivLoading;
    /**
     * llAiMenu becomes visible only through setMarkdown with showMenu on the last message and is
     * hidden again by setLastMessage(false); flCenterCardView receives the cards built by
     * setCardView.
     */
    private LinearLayout llAiMenu, flCenterCardView;
    /**
     * Looked up only for AI messages, so they stay null for other sources; initListener and the
     * play branch of onClick rely on that.
     */
    private ImageView ivPlay, ivCopy;
    /**
     * Container that receives the follow-up question views and from which removeTextViews strips
     * ShapeTextView children.
     */
    private LinearLayout content;

    //震动帮助类
    private VibrationHelper vibrator;

    //文本点击监听
    private MessageStatusListener messageStatusListener;
    //播放点击监听
    private OnNuiAudioResult onNuiAudioResult;
    //语音播放定时器
    private Timer speechTimer;



    /**
     * Does not call init, so no layout is inflated and every view field stays null until a
     * MessageItem-based constructor is used.
     */
    public MessageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used for XML inflation; like the single-argument constructor it inflates nothing.
     */
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Inflates immediately, so messageItem must be non-null because init reads its source and
     * type.
     */
    public MessageView(Context context, MessageItem messageItem) {
        super(context);
        this.context = context;
        this.messageItem = messageItem;
        init(context);
    }

    /**
     * isLastMessage is set before init so setMessageText can pick the last-message style for a
     * user message.
     */
    public MessageView(Context context, MessageItem messageItem, boolean isLastMessage) {
        super(context);
        this.context = context;
        this.messageItem = messageItem;
        this.isLastMessage = isLastMessage;
        init(context);
    }

    /**
     * Can run more than once: update calls it again for service messages, and removeAllViews
     * clears the previous layout before re-inflating.
     */
    private void init(Context context) {
        vibrator = new VibrationHelper(context);
        // This view is passed to MessageUtils as its OnLinkClickListener, which is how link taps
        // reach onLinkClick.
        markwon = new MessageUtils(context, this).getMarkwon();
        this.removeAllViews();
        //加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //判断消息类型，选择不同的消息展示布局
        inflater.inflate(isMeMessage() ? R.layout.message_item_me_view_layout : (isAiMessage() ? R.layout.message_item_ai_view_layout : R.layout.message_item_service_view_layout), this, true);

        //加载控件
        initView();
        //设置监听器
        initListener();

        //设置markdown
        if (messageItem.getMsgType() == MESSAGE_TYPE) {
            // Only type MESSAGE_TYPE goes here; every other type, including 0, takes the card
            // branch, which builds cards and renders prefix and suffix in final form (no loading
            // image, menu shown if last).
            setMessageText();
        } else {
            // Sets cardIsShow, so the later typing timer will not add the cards a second time.
            setCardView();
            if (!TextUtils.isEmpty(messageItem.getPrefixContent())) {
                setMarkdown(tvPrefixContent, messageItem.getPrefixContent(), true, true);
            }
            if (!TextUtils.isEmpty(messageItem.getSuffixContent())) {
                setMarkdown(tvSuffixContent, messageItem.getSuffixContent(), true, true);
            }
        }
        //设置消息文本点击事件
        if (this.isAiMessage()) {
            // LinkMovementMethod makes link spans in the rendered markdown respond to taps.
            this.tvPrefixContent.setMovementMethod(LinkMovementMethod.getInstance());
            this.tvSuffixContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 设置监听
     */
    private void initListener() {
        // Only the prefix text watches touches; onTouch uses it to tell a short tap from a long
        // press.
        this.tvPrefixContent.setOnTouchListener(this);
        if (this.isAiMessage()) {
            this.ivPlay.setOnClickListener(this);
            this.ivCopy.setOnClickListener(this);
        }

    }

    /**
     * 设置我发的消息以及新建一条消息（提示）文本消息
     */
    private void setMessageText() {
        // Picks one of three renderings by source: markdown for AI, plain or styled text for the
        // user, and an icon-prefixed hint for anything else.
        String text = messageItem.getSourceText();
        if (this.isAiMessage()) {//设置ai消息
            // Run before rendering so an empty AI reply shows the loading image instead of an
            // empty bubble.
            changeTextOrLoading();//改变加载动画
            markwon.setMarkdown(tvPrefixContent, text);//转markdown
        } else if (this.isMeMessage()) {//设置我发的消息
            //根据是否最后一条消息使用不同的气泡布局
            if (isLastMessage) {
                // The last user message is rendered through
                // SpannableUtils.createCustomUnderlinedString; earlier ones get plain text.
                tvPrefixContent.setText(SpannableUtils.createCustomUnderlinedString(messageItem.getSourceText(), tvPrefixContent));
            } else {
                tvPrefixContent.setText(text);
            }
        } else {//设置新建一条消息布局
            // If the drawable is missing the text is never set, so the hint bubble stays empty.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_hint);
            if (drawable != null) {
                //设置图片大小
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                //创建图片span，底部对齐
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                //创建一个新的SpannableString对象
                SpannableString spannableString = new SpannableString(" " + text);

                //将imageSpan应用到文本中的图片位置
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //在TextView中显示文本和图片
                this.tvPrefixContent.setText(spannableString);
            }
        }
    }

    /**
     * 判断是否是ai消息
     *
     * @return
     */
    private boolean isAiMessage() {
        // Source is compared by name through match, not by enum identity.
        return this.messageItem.getSource().match(SourceType.AI.getName());
    }

    /**
     * 判断是否是我发的消息
     *
     * @return
     */
    private boolean isMeMessage() {
        return this.messageItem.getSource().match(SourceType.ME.getName());
    }

    /**
     * Takes the item as a parameter so update can test the incoming snapshot before it replaces
     * this.messageItem.
     */
    private boolean isServiceMessage(MessageItem messageItem) {
        return messageItem.getSource().match(SourceType.SERVICE.getName());
    }

    /**
     * 加载控件
     */
    private void initView() {
        this.tvPrefixContent = findViewById(R.id.tvPrefixContent);
        this.llAiMenu = findViewById(R.id.llAiMenu);
        this.flCenterCardView = findViewById(R.id.flCenterCardView);
        this.tvSuffixContent = findViewById(R.id.tvSuffixContent);
        this.ivLoading = findViewById(R.id.ivLoading);
        this.content = findViewById(R.id.content);
        // Only the AI layout is expected to hold the play and copy buttons.
        if (this.isAiMessage()) {
            this.ivPlay = findViewById(R.id.ivPlay);
            this.ivCopy = findViewById(R.id.ivCopy);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //释放资源
        mainHandler.removeCallbacksAndMessages(null);  // 清理所有回调和消息
        cancelTimer();
    }

    /**
     * 更新数据
     *
     * @param messageItem
     */
    public void update(MessageItem messageItem, boolean openTts) {
        // setNeedUpdate(false) turns every later update into a no-op.
        if (!needUpdate) {//如果不需要更新则直接返回
            return;
        }
        // A service message is rebuilt from scratch instead of diffed.
        if (this.isServiceMessage(messageItem)) {//如果是提示消息，则直接调用初始化，并返回
            this.messageItem = messageItem;
            init(context);
        } else {//否则都是ai消息，因为自己发的消息不会进行更新
            String newStr;//用于获取打印延迟的时候，消息更新后的最后增量
            // Types 1 and 0 both use the typing path here, while init sends type 0 to the card
            // branch.
            if (this.messageItem.getMsgType() == MESSAGE_TYPE || this.messageItem.getMsgType() == 0) {//消息分类：打字消息
                // Removing the old text from the new one leaves the increment, e.g. old "你好" and
                // new "你好，世界" give "，世界"; with empty old text the whole new text is the increment.
                newStr = messageItem.getSourceText().replace(this.messageItem.getSourceText(), "");//新增消息，在更新后消息背景基础上
                //更新语音文字
                this.speechText += newStr;
                if (openTts) {
                    // Passes whether the new snapshot is finished, so autoSpeech flushes the
                    // remaining text on the final update.
                    autoSpeech(messageItem.getStatus().match(AIAnswerStatus.FINISH.getName()));
                }
                //首次打印，即消息内容从无到有的首次打印
                //判断上次消息的打字内容长度不等于此次更新的长度，代表消息有更新
                if (this.messageItem.getSourceText().length() != messageItem.getSourceText().length()) {
                    // timer is null when no typing is running, because cancelTimer clears it once
                    // typing finishes.
                    if (this.timer == null) {//是否已经开启满定时器--打字状态
                        this.vibrator.vibrate(50);
                        this.startDisplayingText();//开启定时器----
                        if (this.messageStatusListener != null) {
                            this.messageStatusListener.onPrintStart();//开始打字的状态回调
                        }
                    }
                }
            } else if (this.messageItem.getMsgType() == MESSAGE_CARD_SHIP_REQUIRE || this.messageItem.getMsgType() == MESSAGE_CARD_HISTORY_SHIP_REQUIRE) {//消息分类：卡片消息
                // The new prefix and suffix, rendered to plain text. Only what was not added on an
                // earlier update is appended to the pending speech text.
                newStr = markwon.toMarkdown(messageItem.getPrefixContent() + messageItem.getSuffixContent()).toString();
                // Example: cardSpeechText "A" and new text "AB" append "B" to speechText.
                this.speechText += newStr.replace(this.cardSpeechText, "");
                this.cardSpeechText = newStr;
                if (openTts) {
                    this.autoSpeech(messageItem.getStatus().match(AIAnswerStatus.FINISH.getName()));
                }
                // Tests the stored, previous snapshot, so typing starts on the first update after
                // the prefix has appeared.
                if (!TextUtils.isEmpty(this.messageItem.getPrefixContent())) {
                    if (this.timer == null) {
                        this.vibrator.vibrate(50);
                        this.startPrefixContentText();//开启定时器
                        if (this.messageStatusListener != null) {
                            this.messageStatusListener.onPrintStart();//开始打字的状态回调
                        }
                    }
                }
            }
            //保存此时数据，用于记录下次消息更新的时候与此次的消息是否有增量
            this.messageItem = messageItem;
        }
    }

    /**
     * 打字展示
     */
    private void startPrefixContentText() {
        // currentIndex counts revealed prefix characters, then continues as prefix length plus
        // revealed suffix characters.
        currentIndex = 0;
        //启用延迟打印
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String text = messageItem.getPrefixContent();
                String suffixText = messageItem.getSuffixContent();
                // Reveals two characters per 100 ms tick; for a 5-character prefix the ticks show
                // 2, 4 and 5 characters, and since 4+2 >= 5 only the first chunk carries the
                // trailing loading image.
                if (currentIndex < text.length()) {
                    // 获取当前需要显示的文本片段
                    int endIndex = Math.min(currentIndex + 2, text.length());
                    String subText = text.substring(0, endIndex);
                    currentIndex = endIndex;

                    //设置前缀文本markdown
                    setMarkdown(tvPrefixContent, subText, (currentIndex + 2 >= text.length()), false);

                } else {//打印完毕
                    // Runs on every tick after the prefix, but cardIsShow makes it add cards only
                    // once.
                    setCardView();//设置打印完毕后，展示卡片和后缀文本
                    if (!TextUtils.isEmpty(suffixText)) {
                        // Example: prefix 5 and suffix 3 give suffixIndex 0, then 2, showing 2
                        // then 3 suffix characters with currentIndex 7 then 8; at 8 suffixIndex is
                        // 3 and the finish check runs.
                        int suffixIndex = currentIndex - text.length();
                        if (suffixIndex < suffixText.length()) {
                            int endIndex = Math.min(suffixIndex + 2, suffixText.length());
                            String subText = suffixText.substring(0, endIndex);
                            currentIndex = endIndex + text.length();
                            setMarkdown(tvSuffixContent, subText, false, false);
                            // Ends this tick so the finish check waits until the suffix is fully
                            // shown.
                            return;
                        }
                    }

                    // Until the status is FINISH the tick does nothing and the timer keeps
                    // polling, so text added by later updates is still typed out.
                    if (AIAnswerStatus.FINISH.match(messageItem.getStatus().getName())) {
                        // Also cancels speechTimer, so finishing typing stops any manual playback
                        // sequence.
                        cancelTimer();
                        vibrator.vibrate(50);
                        if (!TextUtils.isEmpty(text)) {
                            // Final renders drop the loading image and may show the menu.
                            setMarkdown(tvPrefixContent, text, true, true);
                        }
                        if (!TextUtils.isEmpty(suffixText)) {
                            setMarkdown(tvSuffixContent, suffixText, true, true);
                        }
                        if (messageItem.getFollowUpList() != null && !messageItem.getFollowUpList().isEmpty()) {//展示推荐问题
                            // 在 ContentView 下放置新的视图内容
                            addFollowListItem();
                        }
                        if (messageStatusListener != null) {//消息状态回调
                            // Called on the Timer thread, not the main thread.
                            messageStatusListener.onPrintComplete();
                        }
                    }
                }
            }
        }, 0, 100);
    }

    /**
     * 设置卡片view
     */
    private void setCardView() {
        // cardIsShow is set before the data checks, so an item with missing card data is not
        // retried on later calls.
        if (this.cardIsShow) {//如果卡片已经展示，则直接返回，避免重复展示
            return;
        }
        cardIsShow = true;
        //单一引导找船需求
        if (this.messageItem.getMsgType() == MESSAGE_CARD_SHIP_REQUIRE) {
            ShippingDemand cardData = this.messageItem.getCardData();
            if (cardData == null) {
                return;
            }
            ShipRequireCardView shipRequireCardView = new ShipRequireCardView(this.context);
            shipRequireCardView.setData(cardData);
            // Card width is the screen width less dp2px(70), applied as a fixed width.
            int screenWidth = AppUtils.getScreenWidth(this.context);
            screenWidth -= AppUtils.dp2px(context, 70f);
            // Copied into an effectively final local so the lambda can capture it.
            int finalScreenWidth = screenWidth;
            // Posted because setCardView is also called from the typing timer thread.
            this.mainHandler.post(() -> flCenterCardView.addView(shipRequireCardView,
                    new FrameLayout.LayoutParams(finalScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)));
        }
        //多条历史找船需求
        if (this.messageItem.getMsgType() == MESSAGE_CARD_HISTORY_SHIP_REQUIRE) {
            if (this.messageItem.getCardList() == null || this.messageItem.getCardList().isEmpty()) {
                return;
            }
            List<ShippingDemand> cardList = this.messageItem.getCardList();
            // The index is looked up in the current messageItem's card list at click time and only
            // the card id is sent.
            ShipRequireHistoryCardView.OnAddRequireShipClick onAddRequireShipClick = (i -> {
                if (this.onNuiAudioResult == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", this.messageItem.getCardList().get(i).getId());
                this.onNuiAudioResult.invokeMethod("goToShipDemandAddPage", jsonObject);
            });
            //最多展示3条
            int maxVisibleCards = 3;
            // At most three cards are added, e.g. a list of 5 shows indices 0, 1 and 2.
            for (int i = 0; i < Math.min(cardList.size(), maxVisibleCards); i++) {
                ShipRequireHistoryCardView shipRequireHistoryCardView = new ShipRequireHistoryCardView(this.context);
                shipRequireHistoryCardView.setData(cardList.get(i), i);
                shipRequireHistoryCardView.setOnAddRequireShipClick(onAddRequireShipClick);
                // Each card's view id is its list index.
                shipRequireHistoryCardView.setId(i);
                // Handler posts run in order, so cards appear in list order.
                this.mainHandler.post(() -> flCenterCardView.addView(shipRequireHistoryCardView));
            }
        }
    }

    /**
     * 播放文本
     *
     * @param isFinish 是否是解析完成后的播放
     */
    public void autoSpeech(boolean isFinish) {
        // speechText is a buffer of text not yet spoken; each call speaks at most one piece,
        // unless isFinish flushes the rest.
        this.speechText = this.speechText.trim();
        if (this.onNuiAudioResult != null && this.onNuiAudioResult.onPageShow() && !this.speechText.isEmpty()) {
            // Leading full-width commas, full stops and newlines are stripped so the first clause
            // starts with real text.
            while (!this.speechText.isEmpty() && (this.speechText.charAt(0) == '，' || this.speechText.charAt(0) == '。' || this.speechText.charAt(0) == '\n')) {
                this.speechText = this.speechText.substring(1);
            }

            // Splitting on the same separators and dropping empty pieces yields the clauses.
            String[] split = this.speechText.split("[，。\\n]");
            List<String> clauses = new ArrayList<>();
            for (String s : split) {
                if (!s.isEmpty()) {
                    clauses.add(s);
                }
            }
            // With two or more clauses the first is spoken and cut off by its length; the
            // separator after it stays and is stripped next call. Example: "你好，今天天气。明" speaks "你好"
            // and leaves "，今天天气。明".
            if (clauses.size() > 1) {
                String clause = clauses.get(0);
                this.speechText = this.speechText.substring(clause.length());
                clauses.remove(0);
                this.onNuiAudioResult.startSpeech(markwon.toMarkdown(clause).toString());
            } else if (this.speechText.length() > 25) {
                String clause = this.speechText.substring(0, 25);
                this.speechText = this.speechText.substring(25);
                this.onNuiAudioResult.startSpeech(markwon.toMarkdown(clause).toString());
            }
            //如果是结束添加播放位之前的剩余文字
            if (isFinish) {
                // clauses has already lost the spoken clause. If little is left, it is spoken at
                // once. Otherwise the method recurses until the remainder is short enough.
                if (clauses.size() <= 2 && this.speechText.length() <= 25) {
                    // Speaks everything left, e.g. one short clause still in the buffer when the
                    // reply finishes.
                    this.onNuiAudioResult.startSpeech(markwon.toMarkdown(this.speechText).toString());
                } else {
                    // Each recursive call speaks one clause or 25 characters, so the buffer
                    // shrinks until the flush condition holds.
                    this.autoSpeech(true);
                }
            }
        }
    }

    /**
     * 用于定时播放语音，可以停止
     *
     * @param text 要播放的语音
     */
    public void sendSpeechText(String text) {
        // Only one playback sequence runs at a time; a new request cancels the previous timer.
        if (this.speechTimer != null) {
            this.speechTimer.cancel();
            this.speechTimer = null;
        }
        // Splits on full-width comma, full stop and newline and keeps non-empty clauses.
        String[] split = text.trim().split("[，。\\n]");
        List<String> clauses = new ArrayList<>();
        for (String s : split) {
            if (!s.isEmpty()) {
                clauses.add(s);
            }
        }
        this.speechTimer = new Timer();
        // Speaks one clause per second from the start, whatever the clause length.
        this.speechTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                while (!clauses.isEmpty()) {
                    if (clauses.get(0).isEmpty()) {
                        clauses.remove(0);
                    } else {
                        break;
                    }
                }
                // The timer stops itself once all clauses are spoken or no audio listener is set.
                if (clauses.isEmpty() || onNuiAudioResult == null) {
                    speechTimer.cancel();
                    speechTimer = null;
                } else {
                    onNuiAudioResult.startSpeech(clauses.get(0));
                    clauses.remove(0);
                }
            }
        }, 0, 1000);
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // Both the typing timer and the speech timer are stopped and cleared, so a later update
        // can start typing again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (this.speechTimer != null) {
            this.speechTimer.cancel();
            this.speechTimer = null;
        }
    }

    /**
     * 开始显示文本并逐字更新
     */
    public void startDisplayingText() {
        // Same two-characters-per-100 ms reveal as startPrefixContentText, reading the latest
        // source text on each tick.
        currentIndex = 0;
        //启用延迟打印
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String text = messageItem.getSourceText();

                if (currentIndex < text.length()) {
                    // 获取当前需要显示的文本片段
                    int endIndex = Math.min(currentIndex + 2, text.length());
                    String subText = text.substring(0, endIndex);
                    currentIndex = endIndex;

                    // 更新文本内容
                    setMarkdown(tvPrefixContent, subText, false, false);
                } else {
                    // Once typing has caught up, the timer idles every 100 ms until the status is
                    // FINISH.
                    if (AIAnswerStatus.FINISH.match(messageItem.getStatus().getName())) {
                        cancelTimer();
                        vibrator.vibrate(50);
                        setMarkdown(tvPrefixContent, messageItem.getSourceText(), true, true);
                        if (messageItem.getFollowUpList() != null && !messageItem.getFollowUpList().isEmpty()) {
                            // 在 ContentView 下放置新的视图内容
                            addFollowListItem();
                        }
                        if (messageStatusListener != null) {
                            messageStatusListener.onPrintComplete();
                        }
                    }
                }
            }
        }, 0, 100);
    }

    /**
     * 添加子问题列表
     */
    private void addFollowListItem() {
        // A tap removes the question views, then sends the tapped text to the audio listener as
        // recognized input.
        View.OnClickListener onClickListener = view -> {
            this.removeTextViews();
            if (this.onNuiAudioResult == null) {
                return;
            }
            this.onNuiAudioResult.onAudioToTextResult(((TextView) view).getText().toString());
        };
        // Posted because this runs from the typing timer thread.
        this.mainHandler.post(() -> {
            if (this.messageItem.getFollowUpList() != null) {
                for (FollowUp followUp : this.messageItem.getFollowUpList()) {
                    // 在这里更新 UI，例如设置 TextView 的文本
                    View view = LayoutInflater.from(context).inflate(R.layout.suggested_questions_item_view_layout, this, false);
                    ShapeTextView textView = view.findViewById(R.id.tvTitle);
                    SpannableString spannableString = new SpannableString(followUp.getText());
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    // The bold span covers the whole question text.
                    spannableString.setSpan(boldSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                    textView.setOnClickListener(onClickListener);
                    content.addView(view);
                }
            }
        });
    }

    /**
     * 移除加载到设置视图中的子问题上去
     */
    private void removeTextViews() {
        // Walks backwards so removing a child does not shift the indices still to be visited.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View childAt = content.getChildAt(i);
            if (childAt instanceof ShapeTextView) {
                content.removeViewAt(i);
            }
        }
    }

    /**
     * 设置转markdown文本
     *
     * @param shapeTextView 用于展示的textview
     * @param content       内容
     * @param isFinish      是否打印完成
     * @param showMenu      是否展示底部菜单
     */
    private void setMarkdown(ShapeTextView shapeTextView, String content, boolean isFinish, boolean showMenu) {
        // All rendering is posted to the main thread because the timer tasks call this from a
        // background thread.
        this.mainHandler.post(() -> {
            shapeTextView.setVisibility(VISIBLE);  // 在设置文本前确保 TextView 可见
            changeTextOrLoading();
            // While typing, a markdown image is appended so a loading image trails the partial
            // text.
            markwon.setMarkdown(shapeTextView, isFinish ? content : appendImage(content));
            if (showMenu) {
                // The menu is shown only on the last message.
                if (this.isLastMessage) {
                    // 显示底部菜单
                    this.llAiMenu.setVisibility(VISIBLE);
                }
            }

            // 延迟触发进度通知
            mainHandler.postDelayed(() -> {
                if (messageStatusListener != null) {
                    messageStatusListener.onPrintProgress();
                }
            }, 100);
        });
    }

    /**
     * 在没有内容的时候显示加载动画，等待内容
     */
    private void changeTextOrLoading() {
        // Loading shows only when all three texts are empty; any non-empty one shows the prefix
        // view.
        if (TextUtils.isEmpty(this.messageItem.getSourceText()) && TextUtils.isEmpty(this.messageItem.getPrefixContent()) && TextUtils.isEmpty(this.messageItem.getSuffixContent())) {
            this.tvPrefixContent.setVisibility(GONE);
            this.ivLoading.setVisibility(VISIBLE);
            // 加载动画图片到 ImageView
            Glide.with(this.context).load(R.mipmap.ic_loading).override(this.ivLoading.getWidth(), this.ivLoading.getHeight()).into(this.ivLoading);
        } else {
            this.ivLoading.setVisibility(GONE);
            this.tvPrefixContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 拼接加载等待的图片
     */
    private String appendImage(String content) {
        // Markdown image syntax with empty alt text, rendered by Markwon after the partial text.
        return content + "![](https://static.example/miniprogram/loading.png)";
    }

    /**
     * Called when the message's position changes; an AI message that stops being last is frozen in
     * its current state.
     */
    public void setLastMessage(boolean lastMessage) {
        this.isLastMessage = lastMessage;
        //避免不是最新一条信息的时候的样式错乱
        if (!lastMessage && this.isAiMessage()) {
            if (TextUtils.isEmpty(this.messageItem.getSourceText()) && TextUtils.isEmpty(this.messageItem.getPrefixContent()) && TextUtils.isEmpty(this.messageItem.getSuffixContent())) {
                // Writes into the shared MessageItem, so an empty reply shows "..." instead of the
                // loading image.
                this.messageItem.setSourceText("...");
                this.messageItem.setPrefixContent("...");
            }
            if (messageItem.getMsgType() == 0 || messageItem.getMsgType() == MESSAGE_TYPE) {
                String sourceText = this.messageItem.getSourceText();
                // A non-zero currentIndex means typing had started; e.g. currentIndex 4 on a
                // 10-character text shows the first 6 characters.
                if (this.currentIndex != 0) {
                    sourceText = sourceText.substring(0, Math.min(this.currentIndex + 2, this.messageItem.getSourceText().length()));
                }
                markwon.setMarkdown(tvPrefixContent, sourceText);
            } else {
                markwon.setMarkdown(tvPrefixContent, this.messageItem.getPrefixContent());
                if (!TextUtils.isEmpty(this.messageItem.getSuffixContent())) {
                    markwon.setMarkdown(tvSuffixContent, this.messageItem.getSuffixContent());
                }
            }
            // Timers are cancelled and the menu hidden so the frozen message stops animating and
            // loses its actions.
            this.changeTextOrLoading();
            this.cancelTimer();
            this.llAiMenu.setVisibility(GONE);
        } else if (messageItem.getMsgType() == MESSAGE_TYPE) {
            // As in init, only text messages take their text from the source text.
            this.setMessageText();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press counts as a tap when ACTION_UP comes within 200 ms of ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long elapsedTime = System.currentTimeMillis() - this.downTime;
                if (elapsedTime <= CLICK_TIME_THRESHOLD) {
                    // 判断消息是否已经进入编辑状态，如果编辑状态，则退出编辑。
                    if (this.getAlpha() == 0.5f && this.messageStatusListener != null) {
                        this.messageStatusListener.cancelEdit();
                    }
                    // 点击事件的逻辑写在这里
                    if (this.isLastMessage && !this.isAiMessage()) {
                        if (this.messageStatusListener != null) {
                            this.vibrator.vibrate(50);
                            this.messageStatusListener.onEditMessage(this.messageItem);
                        }
                    }
                }
                break;
        }
        // Consumes the event only in the edit state; otherwise the text view handles it too,
        // keeping link taps working.
        return this.getAlpha() == 0.5f;
    }

    /**
     * 播放完毕
     */
    public void playOver() {
        // Resets the toggle and restores the idle icon on the main thread.
        this.isPlaying = false;
        this.mainHandler.post(() -> this.ivPlay.setImageResource(R.drawable.icon_read));
        if (this.speechTimer != null) {
            this.speechTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Copies the rendered text of both views, so markdown syntax is already gone.
        if (v.getId() == this.ivCopy.getId()) {
            this.copyTextToClipboard(this.tvPrefixContent.getText().toString() + this.tvSuffixContent.getText().toString());
        } else if (v.getId() == this.ivPlay.getId()) {
            if (this.onNuiAudioResult == null) {
                return;
            }
            // isPlaying toggles the button between play and stop. Any speech already in progress
            // is stopped before manual playback starts.
            if (!this.isPlaying) {
                this.onNuiAudioResult.stopSpeech();
                this.isPlaying = true;
                Glide.with(this.context).load(R.mipmap.ic_playing).override(this.ivPlay.getWidth(), this.ivPlay.getHeight()).into(this.ivPlay);
                // Text messages speak the source text; other types speak prefix plus suffix,
                // rendered to plain text first.
                if (this.messageItem.getMsgType() == MESSAGE_TYPE) {
                    this.sendSpeechText(markwon.toMarkdown(this.messageItem.getSourceText()).toString());
                } else {
                    this.sendSpeechText(markwon.toMarkdown(this.messageItem.getPrefixContent() + this.messageItem.getSuffixContent()).toString());
                }
            } else {
                this.onNuiAudioResult.stopSpeech();
                this.playOver();
            }
        }
    }

    /**
     * 把内容复制到粘贴板，并提示复制成功
     *
     * @param text 要复制的内容
     */
    @SuppressLint("ServiceCast")
    private void copyTextToClipboard(String text) {
        // The toast is shown right after setting the clip.
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLinkClick(String url) {
        if (this.onNuiAudioResult == null) {
            return;
        }
        // Two fixed link targets open pages; the first sends the card data as JSON under "data".
        // Any other link text is sent as user input.
        switch (url) {
            case "新增找船需求":
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", JSON.toJSON(messageItem.getCardData()));
                this.onNuiAudioResult.invokeMethod("goToShipDemandAddPage", jsonObject);
                break;
            case "个人认证":
                this.onNuiAudioResult.invokeMethod("goToPersonalAuthPage", "");
                break;
            default:
                this.onNuiAudioResult.onAudioToTextResult(url);
                break;
        }
    }

    /**
     * 设置消息状态监听
     *
     * @param listener 监听
     */
    public void setMessageListener(MessageStatusListener listener) {
        // Receives typing start, progress, completion and edit callbacks.
        this.messageStatusListener = listener;
    }

    /**
     * @param needUpdate 设置是否需要更新
     */
    public void setNeedUpdate(boolean needUpdate) {
        // false makes update return at once.
        this.needUpdate = needUpdate;
    }

    /**
     * 设置播放监听
     *
     * @param listener 播放监听
     */
    public void setOnNuiAudioResult(OnNuiAudioResult listener) {
        // Required for speech, follow-up taps, card clicks and link handling; each of these does
        // nothing while it is null.
        this.onNuiAudioResult = listener;
    }

    /**
     * 单一引导找船需求
     */
    public static final int MESSAGE_CARD_SHIP_REQUIRE = 2;
    /**
     * 历史找船需求
     */
    public static final int MESSAGE_CARD_HISTORY_SHIP_REQUIRE = 3;
    /**
     * 文本消息
     */
    public static final int MESSAGE_TYPE = 1;
}
