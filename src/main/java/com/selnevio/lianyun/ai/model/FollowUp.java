/*
 * Holds one follow-up question's text, exposed only through a getter.
 */
package com.selnevio.lianyun.ai.model;

/**
 * AI回复后推荐的追问问题，随MessageItem的followUpList从Flutter传入
 */
public class FollowUp {
    //问题文本
    private String text;

    public String getText() {
        return text;
    }
}
