/*
 * Represents one chat message: its text forms, its sender as a SourceType, its answer state as an
 * AIAnswerStatus, and any attached ShippingDemand cards and FollowUp entries.
 * MessageStatusListener.onEditMessage receives instances of it. With only the default constructor,
 * every reference field starts null and the int fields start at 0 until a setter runs.
 */
package com.selnevio.lianyun.ai.model;

import com.selnevio.lianyun.ai.mate.AIAnswerStatus;
import com.selnevio.lianyun.ai.mate.SourceType;

import java.util.List;

public class MessageItem {
    private String sourceText;
    /**
     * A list of cards held alongside the single cardData. The two are stored independently and
     * nothing here keeps them consistent.
     */
    private List<ShippingDemand> cardList;
    private String talkId;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int msgType;
    private List<FollowUp> followUpList;
    private String customSessionId;
    private String prefixContent;
    private String text;
    /**
     * Typed as Object, so readers must cast to whatever type the writer stored.
     */
    private Object renderText;
    private AIAnswerStatus status;
    private SourceType source;
    private String suffixContent;
    /**
     * Explicitly set to 0, which matches the int default.
     */
    private int zIndex = 0;
    private ShippingDemand cardData;

    // Getter 和 Setter 方法
    public ShippingDemand getCardData() {
        return cardData;
    }

    public List<ShippingDemand> getCardList() {
        return cardList;
    }

    public String getCustomSessionId() {
        return customSessionId;
    }

    public List<FollowUp> getFollowUpList() {
        return followUpList;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPrefixContent() {
        return prefixContent;
    }

    /**
     * Returns the stored Object unchanged, and a wrong cast by the caller fails at runtime.
     */
    public Object getRenderText() {
        return renderText;
    }

    public SourceType getSource() {
        return source;
    }

    public String getSourceText() {
        return sourceText;
    }

    public AIAnswerStatus getStatus() {
        return status;
    }

    public String getSuffixContent() {
        return suffixContent;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getText() {
        return text;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setCardData(ShippingDemand cardData) {
        this.cardData = cardData;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this item.
     */
    public void setCardList(List<ShippingDemand> cardList) {
        this.cardList = cardList;
    }

    public void setCustomSessionId(String customSessionId) {
        this.customSessionId = customSessionId;
    }

    /**
     * Stores the list reference as given, and null is accepted.
     */
    public void setFollowUpList(List<FollowUp> followUpList) {
        this.followUpList = followUpList;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPrefixContent(String prefixContent) {
        this.prefixContent = prefixContent;
    }

    public void setRenderText(Object renderText) {
        this.renderText = renderText;
    }

    public void setSource(SourceType source) {
        this.source = source;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setStatus(AIAnswerStatus status) {
        this.status = status;
    }

    public void setSuffixContent(String suffixContent) {
        this.suffixContent = suffixContent;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
